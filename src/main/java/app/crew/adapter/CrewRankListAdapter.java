/*
 * Renders a ranking in which each row shows its rank number, photo, nickname and distance rounded
 * to one decimal with a localized unit label chosen by useMile. A tapped entry goes to an optional
 * listener. The caller supplies the layout and can cap the visible rows with limit, while addItems
 * keeps appending to the backing list. The rank shown comes from the row position, so the list has
 * to be in rank order already.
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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import listener.ItemClickListener;

import java.util.List;

public class CrewRankListAdapter extends RecyclerView.Adapter<CrewRankListAdapter.CrewRankViewHolder> {

	Context context;
	List<CrewRankObject> ranks;

	/**
	 * Fixed in the constructor. It only picks the unit label; the distance value itself is not
	 * converted here.
	 */
	boolean useMile;

	int layoutResId;

	ItemClickListener<CrewRankObject> listener;

	/**
	 * -1 shows all rows, and a value from 0 up caps getItemCount.
	 */
	int limit = -1;

	public CrewRankListAdapter(Context context,  List<CrewRankObject> ranks, boolean useMile, int layoutResId) {
		this.context = context;
		this.ranks = ranks;
		this.useMile = useMile;

		this.layoutResId = layoutResId;
	}

	public CrewRankListAdapter(Context context,  List<CrewRankObject> ranks, boolean useMile, int layoutResId, int limit) {
		this.context = context;
		this.ranks = ranks;
		this.useMile = useMile;
		this.layoutResId = layoutResId;

		this.limit = limit;
	}

	/**
	 * Appends a page in place and notifies the new range starting at the old size. Null or empty
	 * input is ignored.
	 */
	public void addItems(List<CrewRankObject> objects) {
		if (objects != null && objects.size() > 0) {
			int sz = ranks.size();
			ranks.addAll(objects);
			notifyItemRangeInserted(sz, objects.size());
		}
	}

	@Override
	public int getItemCount() {
		// A null list gives no rows.
		if (ranks == null) {
			return 0;
		}

		if (limit > -1) {
			// Example: limit 5 with 12 ranks shows the first 5 rows.
			return ranks.size() > limit ? limit : ranks.size();
		} else {
			return ranks.size();
		}
	}

	@NonNull
	@Override
	public CrewRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layoutResId, parent, false);
		return new CrewRankViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull CrewRankViewHolder holder, int position) {
		final CrewRankObject rank = ranks.get(position);

		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(rank);
				}
			}
		});

		if (holder.photoView != null) {
			if (TextUtil.isNullOrEmpty(rank.getProfileImage())) {
				holder.photoView.setImgPhotoCircle("");
			} else {
				holder.photoView.setImgPhotoCircle(String.format("%s%s", "https://crew-server.example:2941", rank.getProfileImage()));
			}
		}

		if (holder.rankView != null) {
			// The rank is position + 1, so row 0 shows 1; it follows list order, not a field of
			// the rank object.
			holder.rankView.setText((position + 1) + "");
		}

		if (holder.nameView != null) {
			holder.nameView.setText(rank.getNickname());
		}

		if (holder.distanceView != null) {
			String distanceUnit;

			// useMile picks which localized unit text follows the number.
			if (useMile) {
				distanceUnit = AppUtilKt.getLocalizedText(context, 5206);
			} else {
				distanceUnit = AppUtilKt.getLocalizedText(context, 5205);
			}

			// Rounds to one decimal: 12.345 times 10 is 123.45, which rounds to 123 and divides
			// back to 12.3.
			double distance = Math.round(rank.getDistance() * 10.0) / 10.0d;

			// The number and the unit are joined with no space between them.
			holder.distanceView.setText(String.format("%s%s", AppUtils.formatDecimal(distance), distanceUnit));
		}
	}

	public void setItemClickListener(ItemClickListener<CrewRankObject> listener) {
		this.listener = listener;
	}

	class CrewRankViewHolder extends RecyclerView.ViewHolder {

		View rootView;

		PhotoView photoView;

		TextView rankView;

		TextView nameView;

		TextView distanceView;

		CrewRankViewHolder(@NonNull View itemView) {
			super(itemView);

			rootView = itemView;

			photoView = itemView.findViewById(R.id.pvProfile);
			rankView = itemView.findViewById(R.id.tvRankNum);
			nameView = itemView.findViewById(R.id.tvName);
			distanceView = itemView.findViewById(R.id.tvDistance);
		}
	}
}
