/*
 * Radio list of RadioItem rows that starts with the item flagged as selected already marked, and
 * fills each row's title from its item.
 */
package app.settings.ui;

import android.content.Context;

import listener.ItemClickListener;

import setting.RadioItem;

import java.util.List;

public class TitledRadioAdapter extends RadioAdapter<RadioItem> {

    public TitledRadioAdapter(Context context, List<RadioItem> items, ItemClickListener<RadioItem> listener) {
        super(context, items, listener);

        // If several items are flagged, the last one wins; if none is flagged, the selection stays
        // at -1.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedPosition = i;
            }

        }
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base class sets the check state, and the title text is added here since the base
        // class never sets it.
        holder.getTitleView().setText(items.get(position).getTitle());
    }

}
