/*
 * Shows multiple-choice items as rows with a title and a checkbox, writing each checkbox change
 * straight back into its MultipleChoiceObject. The list objects themselves carry the checked
 * state, so the caller reads the choices from the same list it passed in. Binding copies each
 * item's state into its row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.model.MultipleChoiceObject;

import java.util.List;

public class ChoiceListAdapter extends RecyclerView.Adapter<ChoiceListAdapter.ChoiceViewHolder> {

    Context context;
    /**
     * Shared with the caller and modified in place as boxes are toggled.
     */
    List<MultipleChoiceObject> items;

    public ChoiceListAdapter(Context context, List<MultipleChoiceObject> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {
        MultipleChoiceObject choice = items.get(position);
        holder.titleView.setText(choice.getTitle());
        // Detach the listener of a recycled holder so it does not update its previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        // Runs while no listener is attached, so setting the state during binding does not write
        // into any item.
        holder.checkBox.setChecked(choice.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener captures this bind's item, so a change goes only to the item the
                // row currently shows.
                choice.setChecked(isChecked);
            }
        });
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.multiple_choices_item, parent, false);
        return new ChoiceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, unlike the null check in CheckListAdapter.
        return items.size();
    }

    class ChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CheckBox checkBox;

        ChoiceViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.textView);
            checkBox = view.findViewById(androidx.appcompat.R.id.checkbox);
        }
    }
}
