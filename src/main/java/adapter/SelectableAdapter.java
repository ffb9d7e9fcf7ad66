/*
 * Multi-select adapter: each row shows a CheckableListItem's title and mirrors its checked flag on
 * both the title's selected state and a CheckBox. A tap flips the flag on the item itself, redraws
 * every row and then reports the item to the optional listener, so checked state lives in the
 * items list, not in the adapter. The supplied layout needs tvTitle and ivCheck views, since bind
 * uses them without null checks.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import app.model2.CheckableListItem;
import listener.ItemClickListener;

import java.util.List;

public class SelectableAdapter<T extends CheckableListItem> extends RecyclerView.Adapter<SelectableAdapter<T>.SelectableViewHolder> {

	private Context context;
	private int layoutRes;
	private List<T> items;
	private ItemClickListener<T> listener;


	public SelectableAdapter(Context context, int layoutRes, List<T> items, ItemClickListener<T> listener) {
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
		this.listener = listener;
	}


	@Override
	public void onBindViewHolder(@NonNull SelectableViewHolder holder, int position) {
		holder.bind(items.get(position));
	}


	@NonNull
	@Override
	public SelectableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(layoutRes, parent, false);
		SelectableViewHolder holder = new SelectableViewHolder(view);
		return holder;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}



	class SelectableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * The item most recently bound to this holder. bind sets it and onClick reads it, so a tap
		 * acts on whatever the holder currently shows.
		 */
		private T item;

		private TextView titleView;

		private CheckBox checkBox;


		public SelectableViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			titleView = itemView.findViewById(R.id.tvTitle);
			checkBox = itemView.findViewById(R.id.ivCheck);
		}


		public void bind(T item) {
			this.item = item;
			titleView.setText(item.getTitle());

			if (item.getChecked()) {
				titleView.setSelected(true);
				checkBox.setChecked(true);
			} else {
				titleView.setSelected(false);
				checkBox.setChecked(false);
			}
		}


		@Override
		public void onClick(View v) {
			// The item is changed before the listener runs, so the callback sees the new checked
			// value. notifyDataSetChanged rebinds every row, not only this one.
			item.setChecked(!item.getChecked());
			notifyDataSetChanged();
			if (listener != null) {
				listener.onClick(item);
			}
		}


	}
}
