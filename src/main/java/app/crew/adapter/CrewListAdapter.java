/*
 * Lists crews in a layout chosen by the caller, showing each crew's cover image, title, first
 * location and a localized member count, and passes a tapped crew to an optional listener. An
 * optional limit caps how many rows RecyclerView sees without trimming the backing list. addItems
 * appends pages to that same list and clear empties it, each with a matching range notification.
 * Binding adapts to the layout: views the layout lacks are skipped, and the square detail layout
 * gets a smaller corner and another background.
 */
package app.crew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import listener.ItemClickListener;

import java.util.List;

public class CrewListAdapter extends RecyclerView.Adapter<CrewListAdapter.CrewListViewHolder> {

	Context context;
	List<CrewObject> items;

	int layoutResId;

	/**
	 * -1 means no cap, and any value from 0 up caps the row count in getItemCount.
	 */
	int limit = -1;

	ItemClickListener<CrewObject> listener;

	public CrewListAdapter(Context context,  List<CrewObject> items, int layoutResId) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
	}

	public CrewListAdapter(Context context,  List<CrewObject> items, int layoutResId, int limit) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		this.limit = limit;
	}

	/**
	 * Appends in place and notifies the inserted range starting at the old size. For example, 10
	 * items plus 5 new ones notifies positions 10 through 14. Null or empty input does nothing.
	 */
	public void addItems(List<CrewObject> objects) {
		if (objects != null && objects.size() > 0) {
			int sz = items.size();
			items.addAll(objects);
			notifyItemRangeInserted(sz, objects.size());
		}
	}

	public void clear() {
		// The count is read before clearing because the removed range must be reported with the
		// old size.
		int cnt = items.size();
		items.clear();
		notifyItemRangeRemoved(0, cnt);
	}

	@Override
	public int getItemCount() {
		if (limit > -1) {
			// Example: limit 3 with 8 items shows 3 rows, and with 2 items it shows 2.
			return items.size() > limit ? limit : items.size();
		} else {
			return items.size();
		}
	}

	@NonNull
	@Override
	public CrewListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layoutResId, parent, false);
		return new CrewListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull CrewListViewHolder holder, int position) {
		CrewObject object = items.get(position);

		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(object);
				}
			}
		});

		// Each view is null-checked because the layout id varies and not every layout contains
		// every view.
		if (holder.photoView != null) {
			holder.photoView.setIvBackground(R.drawable.bg_ea_25);
			// Corner size 24 and the first background are the defaults. Only the square detail
			// layout switches to 12 and its own background.
			int cornerSize = 24;

			if (layoutResId == R.layout.crew_list_square_detail_item) {
				holder.photoView.setIvBackground(R.drawable.bg_ea_13);
				cornerSize = 12;
			}

			if (TextUtil.isNullOrEmpty(object.getCoverImage())) {
				holder.photoView.setRoundedUrl("", cornerSize);
			} else {
				holder.photoView.setRoundedUrl(String.format("%s%s", "https://crew-server.example:2941", object.getCoverImage()), cornerSize);
			}
		}

		if (holder.nameView != null) {
			holder.nameView.setText(object.getTitle());
		}

		if (holder.addressView != null) {
			holder.addressView.setText(object.getLocation1());
		}

		if (holder.memberCountView != null) {
			String fmt = AppUtilKt.getLocalizedText(context, 5222);
			// The localized template has a {54} placeholder, which is replaced by the member
			// count.
			String txt = fmt.replace("{54}", object.getMemberCount() + "");

			holder.memberCountView.setText(txt);
		}
	}

	public void setItemClickListener(ItemClickListener<CrewObject> listener) {
		this.listener = listener;
	}

	class CrewListViewHolder extends RecyclerView.ViewHolder {

		View rootView;

		PhotoView photoView;

		TextView nameView;

		TextView addressView;

		TextView memberCountView;

		CrewListViewHolder(@NonNull View itemView) {
			super(itemView);

			rootView = itemView;

			photoView = itemView.findViewById(R.id.pvCrewProfile);
			nameView = itemView.findViewById(R.id.tvCrewName);
			addressView = itemView.findViewById(R.id.tvAddress);
			memberCountView = itemView.findViewById(R.id.tvMemberNum);
		}
	}
}
