/*
 * Binds a list of terms to check-box rows and reports user actions to a TermListener by row
 * position. Each bind sets the check box from the term's agreed flag, fills or hides the subtitle
 * and detail, and shows the view button only when the term has a URL. The positions sent are read
 * when the tap happens, so they follow the list even after rows move.
 */
package termlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import java.util.List;

import model.TermItem;

/**
 * Rows of the sign-up terms list: a check box with the term's title, its subtitle and detail
 * lines (hidden when empty), and a link that opens the full text when the term has a page.
 */
public class TermAdapter extends RecyclerView.Adapter<TermAdapter.TermViewHolder> {

    private final Context context;
    private final List<TermItem> terms;
    private final TermListener listener;

    public TermAdapter(Context context, List<TermItem> terms, TermListener listener) {
        this.context = context;
        this.terms = terms;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TermViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TermViewHolder(LayoutInflater.from(context).inflate(R.layout.term_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TermViewHolder holder, int position) {
        TermItem term = terms.get(position);
        // The listener is dropped before the box is set, so redrawing a row reports no change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(term.isAgreed());
        holder.checkBox.setText(term.getTitle());
        // getAdapterPosition is read at change time; it is RecyclerView.NO_POSITION (-1) while the
        // row is being removed, and the listener receives that value as is.
        holder.checkBox.setOnCheckedChangeListener((button, checked) ->
                listener.onTermCheckChanged(checked, holder.getAdapterPosition()));

        showText(holder.subtitleText, term.getSubtitle());
        showText(holder.detailText, term.getDetail());
        // An empty URL hides the button, so no detail tap can come from a term without a page.
        holder.viewButton.setVisibility(term.getUrl().isEmpty() ? View.GONE : View.VISIBLE);
        holder.viewButton.setOnClickListener(v -> listener.onTermDetailClick(holder.getAdapterPosition()));
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // isEmpty is called on the text, so a null subtitle or detail would throw here; terms must
        // supply an empty string when there is nothing to show.
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    static class TermViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView subtitleText;
        final TextView detailText;
        final TextView viewButton;

        TermViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbTerm);
            subtitleText = itemView.findViewById(R.id.tvTermSubtitle);
            detailText = itemView.findViewById(R.id.tvTermDetail);
            viewButton = itemView.findViewById(R.id.tvTermView);
        }
    }
}
