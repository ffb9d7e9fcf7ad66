/*
 * Single-selection adapter for ListItem rows whose layout may leave out any of the title,
 * subtitle, check or image views; each of these is null-checked before use. The adapter keeps one
 * selectedItem, which bind compares by reference to style a row. Tapping an unselected row makes
 * it the selection, redraws all rows so the previous one clears, and notifies the listener.
 * clearSelection drops the selection without calling the listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import app.model2.ListItem;
import listener.ItemClickListener;

import java.util.List;

public class SelectableGridAdapter<T extends ListItem> extends RecyclerView.Adapter<SelectableGridAdapter<T>.GridItemViewHolder> {

	private final List<T> items;
	private final int layoutRes;
	private final Context context;
	@Nullable
	protected T selectedItem;
	private final ItemClickListener<T> listener;


	public SelectableGridAdapter(Context context, @LayoutRes int viewLayoutId,
								 List<T> items, ItemClickListener<T> listener) {
		this.context = context;
		this.layoutRes = viewLayoutId;
		this.items = items;
		this.listener = listener;
	}


	@Override
	public void onBindViewHolder(@NonNull GridItemViewHolder holder, int position) {
		holder.bind(items.get(position));
	}


	@NonNull
	@Override
	public GridItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(layoutRes, parent, false);
		return new GridItemViewHolder(view);
	}

	public void clearSelection() {
		// Sets no selection and rebinds every row so all check marks hide; the listener is not
		// told.
		selectedItem = null;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	public class GridItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private T item;

		/**
		 * These views are nullable because findViewById returns null when the supplied layout
		 * lacks that id.
		 */
		@Nullable
		private final TextView titleView;
		@Nullable
		private final TextView subtitleView;
		@Nullable
		private final View checkView;
		@Nullable
		private final ImageView imageView;


		public GridItemViewHolder(View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);

			titleView = itemView.findViewById(R.id.tvTitle);
			subtitleView = itemView.findViewById(R.id.tvSubTitle);
			checkView = itemView.findViewById(R.id.ivCheck);
			imageView = itemView.findViewById(R.id.ivImg);
		}


		public void bind(T item) {
			this.item = item;

			if (titleView != null) {
				titleView.setText(item.getTitle());
			}
			if (subtitleView != null) {
				subtitleView.setText(item.getSubtitle());
			}
			if (imageView != null) {
				imageView.setImageDrawable(item.getIcon());
			}

			// The matching row gets selected text and a visible check; all other rows are reset,
			// which clears styling left on recycled holders.
			if (item == selectedItem) {
				if (titleView != null) {
					titleView.setSelected(true);
				}
				if (subtitleView != null) {
					subtitleView.setSelected(true);
				}
				if (checkView != null) {
					checkView.setVisibility(View.VISIBLE);
				}

			} else {
				if (titleView != null) {
					titleView.setSelected(false);
				}
				if (subtitleView != null) {
					subtitleView.setSelected(false);
				}
				if (checkView != null) {
					checkView.setVisibility(View.GONE);
				}

			}
		}


		@Override
		public void onClick(View v) {
			// Tapping the row that is already selected does nothing, so a tap never clears the
			// selection; only clearSelection does.
			if (item != selectedItem) {
				selectedItem = item;
				notifyDataSetChanged();

				if (listener != null) {
					listener.onClick(selectedItem);
				}
			}
		}
	}
}
