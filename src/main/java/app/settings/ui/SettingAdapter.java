/*
 * Renders a list of SettingItem rows in a RecyclerView, choosing each row's layout and holder from
 * the item's layout resource. Row taps, switch flips and seek-bar releases are reported by item
 * key to an optional SettingActionListener. Outside code updates rows by key through the setter
 * methods, and each setter edits the item and then rebinds only that row. Holders keep the bound
 * item and read it when an event fires, so a recycled holder reports the item it currently shows.
 * When the adapter is expandable, tapping a header folds the type-2 rows that follow it into the
 * header, and a second tap puts them back, editing the supplied list in place.
 */
package app.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.TextUtil;

import util.SingleClickListener;

import app.settings.listener.SettingActionListener;

import setting.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the caller passed in; header collapsing removes and reinserts
     * its elements, so the caller sees those changes.
     */
    List<SettingItem> settings;
    Context context;
    SettingActionListener listener;
    /**
     * Header taps collapse or expand child rows only when this is true; the two-argument
     * constructor passes false.
     */
    boolean expandable;

    public SettingAdapter(Context context, List<SettingItem> list) {
        this(context, list, false);
    }

    public SettingAdapter(Context context, List<SettingItem> list, boolean expandable) {
        this.context = context;
        settings = list;
        this.expandable = expandable;
    }

    /**
     * Returns the first position whose key equals the given one, or -1. Every stored item's key
     * must be non-null, because equals is called on it.
     */
    private int indexOfKey(String key) {
        for (int i = 0; i < settings.size(); i++) {
            if (settings.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public boolean allChildrenChecked(List<SettingItem> list) {

        // Index 0 is skipped, and items with an empty key are ignored; any other untoggled item
        // gives false. For [header, A on, blank-key off, B on] the result is true, and a list of
        // zero or one items also gives true.
        for (int i = 1; i < list.size(); i++) {
            SettingItem item = list.get(i);
            if (item.getKey().isEmpty()) {
                continue;
            }
            if (!item.isToggled()) {
                return false;
            }
        }
        return true;
    }

    public boolean isChecked(String key) {
        // An unknown key reads as false.
        int position = indexOfKey(key);
        if (position > -1) {
            return settings.get(position).isToggled();
        }
        return false;
    }

    public void setChecked(String key, boolean checked) {
        // The state is stored through setSwitchState, which isToggled then reports; an unknown key
        // is ignored.
        int position = indexOfKey(key);
        if (position > -1) {
            settings.get(position).setSwitchState(checked);
            notifyItemChanged(position);
        }
    }

    public void setSubtitle(String key, String subtitle) {
        int position = indexOfKey(key);
        if (position > -1) {
            settings.get(position).setValue(subtitle);
            notifyItemChanged(position);
        }
    }

    public void setEnabledFlag(String key, boolean enabled) {
        // Writes the item's checked flag. SwitchViewHolder.bind disables the switch while that
        // flag is true, so passing true here makes the switch non-interactive.
        int position = indexOfKey(key);
        if (position > -1) {
            settings.get(position).setChecked(enabled);
            notifyItemChanged(position);
        }
    }

    public void setListener(SettingActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
        // directly and pick the holder from it.
        return settings.get(position).getLayoutRes();
    }

    public void setInitialFlag(String key, boolean initial) {
        // The initial flag controls whether ItemViewHolder shows the chevron.
        int position = indexOfKey(key);
        if (position > -1) {
            settings.get(position).setInitial(initial);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(settings.get(position));
        } else if (holder instanceof ItemViewHolder) {
            SettingItem item = settings.get(position);
            ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
            itemViewHolder.bind(item);

            // Login, logout and delete-account rows get the color_75 title. Every other plain row
            // gets color_21, which also resets the color on a recycled holder.
            if (item.getKey().equals("LOGIN_IN") || item.getKey().equals("LOGIN_OUT")
                    || item.getKey().equals(context.getString(R.string.setting_delete_account))) {
                itemViewHolder.setTitleColor(ContextCompat.getColor(context, R.color.color_75));
            } else {
                itemViewHolder.setTitleColor(ContextCompat.getColor(context, R.color.color_21));
            }

            if (item.getKey().equals("APP_VERSION")) {
                itemViewHolder.setContentColor(ContextCompat.getColor(context, R.color.color_7460d9));
                // The version row gets a plain click listener instead of the single-click one,
                // replacing whatever listener was set before.
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(item.getKey());
                        }
                    }
                });
            } else {
                itemViewHolder.setContentColor(ContextCompat.getColor(context, R.color.color_75));
                // The single-click listener is installed again because a recycled holder may still
                // carry the version row's plain listener.
                itemViewHolder.bindClick(itemViewHolder.itemView);
            }
        } else if (holder instanceof CheckViewHolder) {
            ((CheckViewHolder) holder).bind(settings.get(position));
        } else if (holder instanceof SwitchViewHolder) {
            ((SwitchViewHolder) holder).bind(settings.get(position));
        } else if (holder instanceof SeekBarViewHolder) {
            ((SeekBarViewHolder) holder).bind(settings.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.setting_item_header:
                return new HeaderViewHolder(view);
            case R.layout.setting_item_child:
                return new ItemViewHolder(view);
            case R.layout.setting_item_child_check:
                return new CheckViewHolder(view);
            case R.layout.setting_item_child_switch:
                return new SwitchViewHolder(view);
            case R.layout.setting_item_child_seekbar:
                return new SeekBarViewHolder(view);
            case R.layout.setting_item_divider:
                return new DividerViewHolder(view);
        }
        // Any layout id not listed above yields no holder.
        return null;
    }

    /**
     * Holder with no bound data; it is also the base class of HeaderViewHolder.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public class HeaderViewHolder extends DividerViewHolder implements View.OnClickListener {

        TextView titleView;
        SettingItem item;

        public HeaderViewHolder(@NonNull View view) {
            super(view);
            view.setOnClickListener(this);
            titleView = view.findViewById(R.id.tvTitle);
        }

        private void bind(SettingItem item) {
            this.item = item;
            // A null or empty summary clears the text, so a recycled row does not keep an old
            // title.
            if (TextUtil.isNullOrEmpty(item.getSummary())) {
                titleView.setText("");
            } else {
                titleView.setText(this.item.getSummary());
            }
        }

        // Collapses the child rows (type 2) below this header into it, or puts them back.
        private void toggleChildren() {
            // A null children list marks the header as expanded; a non-null list holds its
            // collapsed rows, even when that list is empty.
            if (item.getChildren() == null) {
                List<SettingItem> children = new ArrayList<>();
                // The header's position is found with List.indexOf each time, because earlier
                // collapses shift positions.
                int headerIndex = settings.indexOf(item);
                int index = headerIndex + 1;
                int removes = 0;
                // Takes the consecutive type-2 rows directly after the header, always removing at
                // the same index as the list shifts left. With the header at 3 and children at 4
                // to 6, there are three removals at 4, then notifyItemRangeRemoved(4, 3).
                while (settings.size() > index && settings.get(index).getType() == 2) {
                    children.add(settings.remove(index));
                    removes++;
                }
                notifyItemRangeRemoved(index, removes);
                // If no type-2 rows follow the header, this stores an empty list, so the next tap
                // inserts nothing and sets the list back to null.
                item.setChildren(children);
            } else {
                int headerIndex = settings.indexOf(item);
                int index = headerIndex + 1;
                int adds = headerIndex;
                // Children go back in their original order just after the header. With the header
                // at 3 and three children, index ends at 7, so the call is
                // notifyItemRangeInserted(4, 7 - 3 - 1 = 3).
                for (SettingItem child: item.getChildren()) {
                    settings.add(index++, child);
                }
                notifyItemRangeInserted(adds + 1, index - adds - 1);
                item.setChildren(null);
            }
        }

        @Override
        public void onClick(View v) {
            if (expandable) {
                toggleChildren();
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        ImageView chevronView;
        SettingItem item;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            // bindClick runs before any item is bound; the listener reads the item field at tap
            // time, so it reports whichever item was bound last.
            bindClick(view);
            titleView = view.findViewById(R.id.tvTitle);
            contentView = view.findViewById(R.id.tvContent);
            chevronView = view.findViewById(R.id.ivChevron);
        }

        private void bind(SettingItem item) {
            this.item = item;
            if (TextUtil.isNullOrEmpty(item.getSummary())) {
                titleView.setText("");
            } else {
                titleView.setText(this.item.getSummary());
            }

            // An empty value hides the content view entirely.
            if (TextUtil.isNullOrEmpty(this.item.getValue())) {
                contentView.setText("");
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(this.item.getValue());
                contentView.setVisibility(View.VISIBLE);
            }

            // The chevron shows only for items flagged as initial through setInitialFlag.
            if (this.item.isInitial()) {
                chevronView.setVisibility(View.VISIBLE);
            } else {
                chevronView.setVisibility(View.GONE);
            }
        }

        private void bindClick(View view) {
            view.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(item.getKey());
                    }
                }
            });
        }

        public void setContentColor(int contentColor) {
            contentView.setTextColor(contentColor);
        }

        public void setTitleColor(int titleColor) {
            titleView.setTextColor(titleColor);
        }
    }

    public class CheckViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        CheckBox checkBox;
        SettingItem item;

        public CheckViewHolder(@NonNull View view) {
            super(view);
            bindClick(view);
            titleView = view.findViewById(R.id.tvTitle);
            checkBox = view.findViewById(R.id.vCheckBox);
        }

        private void bind(SettingItem item) {
            this.item = item;
            if (TextUtil.isNullOrEmpty(item.getSummary())) {
                titleView.setText("");
            } else {
                titleView.setText(this.item.getSummary());
            }

            checkBox.setChecked(this.item.isToggled());
        }

        /**
         * A tap only reports the key; the check box changes only when the item is rebound, for
         * example after setChecked.
         */
        private void bindClick(View view) {
            view.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(item.getKey());
                    }
                }
            });
        }
    }

    /**
     * Switch row; user flips are written back to the item and reported with its key.
     */
    public class SwitchViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        Switch switchView;

        SettingItem item;

        public SwitchViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            contentView = view.findViewById(R.id.tvContent);
            switchView = view.findViewById(R.id.vSwitch);
        }

        private void bind(SettingItem item) {
            this.item = item;
            if (TextUtil.isNullOrEmpty(item.getSummary())) {
                titleView.setText("");
            } else {
                titleView.setText(this.item.getSummary());
            }

            if (TextUtil.isNullOrEmpty(this.item.getValue())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(this.item.getValue());
                contentView.setVisibility(View.VISIBLE);
            }
            // The old listener is detached first, so setting the checked state for a recycled row
            // does not write into the previously bound item or report a change.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(this.item.isToggled());
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item is updated before the listener is told, so the reported value is
                    // read back from the item.
                    item.setSwitchState(isChecked);
                    if (listener != null) {
                        listener.onValueChanged(item.getKey(), item.isToggled());
                    }
                }
            });
            // The switch is enabled unless the item's checked flag is set (see setEnabledFlag).
            switchView.setEnabled(!this.item.isChecked());
        }
    }

    /**
     * Seek-bar row that shows progress as a percentage; changes are written back as they happen
     * and reported on release.
     */
    public class SeekBarViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        SeekBar seekBar;
        TextView valueView;

        SettingItem item;

        public SeekBarViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            seekBar = view.findViewById(R.id.vSeekbar);
            valueView = view.findViewById(R.id.tvValue);
        }

        private void bind(SettingItem item) {
            this.item = item;
            if (TextUtil.isNullOrEmpty(item.getSummary())) {
                titleView.setText("");
            } else {
                titleView.setText(this.item.getSummary());
            }

            // The same detach-before-set step as for the switch, so the programmatic setProgress
            // does not fire the previous row's callbacks.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(this.item.getSeekProgress());
            // Padding is in pixels, 36 on each side.
            seekBar.setPadding(36,0,36,0);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every step updates the item and the label, so for example 40 shows as "40%";
                    // the listener hears only the final value, when the drag ends.
                    item.setSeekProgress(progress);
                    if (valueView != null) valueView.setText(progress + "%");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // no op
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onValueChanged(item.getKey(), item.getSeekProgress());
                    }
                }
            });

            // The label is set here because onProgressChanged did not run for the bound value
            // while the listener was detached; getProgress reflects the bar's own clamping to its
            // range.
            if (valueView != null) valueView.setText(seekBar.getProgress() + "%");
        }
    }

}
