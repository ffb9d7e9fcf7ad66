/*
 * Shows a single-choice list in a RecyclerView where each row has a title and a check box, and at
 * most one position is marked as selected. The selected index lives in selectedPosition, and
 * binding checks the box and selects the title only for that index. Every change of selection
 * redraws the whole list. A row tap either hands the item to the listener, which must then call
 * selectItem or setSelectedPosition to move the mark, or, when there is no listener, moves the
 * mark directly.
 */
package app.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import listener.ItemClickListener;

import java.util.List;

public class RadioAdapter<T> extends RecyclerView.Adapter<RadioAdapter<T>.RadioViewHolder> {

    protected List<T> items;
    protected ItemClickListener<T> listener;
    Context context;
    /**
     * -1 means nothing is selected, so no row matches it when binding.
     */
    protected int selectedPosition = -1;

    public RadioAdapter(Context context, List<T> items, ItemClickListener<T> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    private int indexOf(T item) {
        for (int i =0; i < items.size(); i++) {
            // Items are matched by reference, not by equals, so an equal but distinct object is
            // not found and selectItem then does nothing.
            if (item == items.get(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        if (position == selectedPosition) {
            holder.getCheckBox().setChecked(true);
            holder.getTitleView().setSelected(true);
        } else {
            holder.getCheckBox().setChecked(false);
            holder.getTitleView().setSelected(false);
        }
    }


    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View  view = inflater.inflate(R.layout.rv_radio_item, parent, false);
        return new RadioViewHolder(view);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The whole list is refreshed so that both the previously selected row and the newly
        // selected row are rebound.
        notifyDataSetChanged();
    }

    public void selectItem(T item) {
        int position = indexOf(item);
        if (position > -1) {
            setSelectedPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        CheckBox checkBox;

        public RadioViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvTitle);
            itemView.setOnClickListener(this);
            this.checkBox = itemView.findViewById(R.id.vCheckBox);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            // The holder may be in the middle of a removal, in which case its position is unknown
            // and the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Taps on the row that is already selected are ignored.
            if (position != selectedPosition) {
                if (listener != null) {
                    // The selection is not moved here; the listener decides whether to call
                    // selectItem.
                    listener.onClick(items.get(position));
                } else {
                    setSelectedPosition(position);
                }
            }
        }
    }
}
