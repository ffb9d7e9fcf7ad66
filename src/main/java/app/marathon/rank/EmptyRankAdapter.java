/*
 * Supplies a RecyclerView with exactly one placeholder row. onCreateViewHolder inflates the
 * empty-rank layout, the holder finds its text view once, and onBindViewHolder fills that view
 * with a fixed string resource. Because getItemCount is constant and no data is held, the same
 * single row shows whenever this adapter is attached.
 */
package app.marathon.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

public class EmptyRankAdapter extends RecyclerView.Adapter<EmptyRankAdapter.EmptyRankViewHolder>
{
    Context context;

    public EmptyRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyRankViewHolder holder, int position) {
        holder.emptyText.setText( R.string.text_6363 );
    }

    @NonNull
    @Override
    public EmptyRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.race_marathon_rank_empty_item, parent, false);

        return new EmptyRankViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A constant 1 makes that single row the whole list, and no data here can change the
        // count.
        return 1;
    }

    class EmptyRankViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;

        EmptyRankViewHolder(View view) {
            super(view);

            emptyText = view.findViewById( R.id.tvRankEmpty );
        }
    }
}
