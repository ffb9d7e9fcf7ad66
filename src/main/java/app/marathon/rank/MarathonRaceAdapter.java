/*
 * Lists marathon races, with an optional sort header as the first row. The header's label comes
 * from the sortType of the list entry at index 0, and a tap on it calls onSortClick. All other
 * rows show banner, title, date, status badge and dimming, and a tap calls onRaceClick. The header
 * takes an index in the same races list, so when showHeader is on, the entry at index 0 drives the
 * header instead of being shown as a race. The list is held by reference, grown by addItems and
 * changed one row at a time by updateItem.
 */
package app.marathon.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMarathonObject;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.MarathonRaceState;

import java.util.Date;
import java.util.List;

import app.marathon.list.MarathonItemListener;
import app.prefs.MintyPreferenceManager;
import util.SingleClickListener;

public class MarathonRaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	Context context;
	/**
	 * Both getItemViewType and onCreateViewHolder check it, so the header only appears at position
	 * 0 while it is true.
	 */
	boolean showHeader;
	List<RaceMarathonObject> races;
	/**
	 * Passed to each race's getTitle when the title is built.
	 */
	MintyPreferenceManager helper;
	
	
	public MarathonRaceAdapter(
			Context context,
			List<RaceMarathonObject> races,
			boolean showHeader
	) {
		this.context = context;
		this.races = races;
		this.showHeader = showHeader;
		this.helper = MintyPreferenceManager.getInstance();
	}
	
	
	/**
	 * A null or empty list is ignored with no refresh. Otherwise the races are appended to the
	 * held list, which must be non-null and is shared with the caller, and every row is rebound.
	 */
	public void addItems(List<RaceMarathonObject> races) {
		if (races != null && races.size() > 0) {
			this.races.addAll(races);
			notifyDataSetChanged();
		}
	}

	
	MarathonItemListener listener;

	public void setListener(MarathonItemListener listener) {
		this.listener = listener;
	}

	/**
	 * The position must be a valid index. Only that row is replaced and rebound, so a header at
	 * index 0 is rebound as a header.
	 */
	public void updateItem(int position, RaceMarathonObject race) {
		races.set(position, race);
		notifyItemChanged(position);
	}


	@Override
	public int getItemCount() {
		return races == null ? 0: races.size();
	}

	
	// 1 = sort header (first row only, when enabled), 2 = race item
	@Override
	public int getItemViewType(int position) {
		if (position == 0 && showHeader)
			return 1;
		
		return 2;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

		if (holder instanceof HeaderViewHolder) {

			// A sortType of 1 or 2 picks its own label, and any other value falls back to the
			// third label.
			RaceMarathonObject  race = races.get(pos);

			HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

			if (race.getSortType() == 1)
				viewHolder.sortText.setText(AppUtilKt.getLocalizedText(context, 5772));
			else if (race.getSortType() == 2)
				viewHolder.sortText.setText(AppUtilKt.getLocalizedText(context, 5773));
			else
				viewHolder.sortText.setText(AppUtilKt.getLocalizedText(context, 5774));

			// The listener is read at tap time, so one set after binding still takes effect.
			viewHolder.root.setOnClickListener(new SingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					if (listener != null)
						listener.onSortClick();
				}
			});
		}
		else {
			final RaceMarathonObject  race = races.get(pos);

			ItemViewHolder viewHolder = (ItemViewHolder) holder;
			viewHolder.root.setOnClickListener(new SingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					if (listener != null)
						listener.onRaceClick(race);
				}
			});
			viewHolder.titleText.setText(race.getTitle(context, helper));

			// The start is always formatted with date and time of day; the end, when shown, has
			// only the time of day.
			String startDate =
					AppUtil.formatDate(
							context,
							"yyyy.MM.dd a hh:mm",
							new Date(race.getStartTime().getTime())
					);

			// View type 1 shows the start only. View type 2 shows "start ~ end". Any other value
			// sets no text here.
			if (race.getTimeViewType() == 1) {
				viewHolder.dateText.setText(startDate);
			}
			else if (race.getTimeViewType() == 2) {
				String endDate = AppUtil.formatDate(
						context,
						"a hh:mm",
						new Date(race.getEndTime().getTime())
				);

				viewHolder.dateText.setText(String.format("%s ~ %s", startDate, endDate));
			}

			// Reset before the status check because only END_RACE dims the row again; without
			// this, a recycled holder from an ended race would stay dimmed.
			viewHolder.bannerImage.setAlpha(1.f);
			viewHolder.dimView.setVisibility(View.GONE);

			// The status int is compared with enum ordinals, so it must follow the declaration
			// order of MarathonRaceState; a status matching none leaves the badge as it was.
			if (race.getStatus() == MarathonRaceState.BEFORE_RACE_FEW_DAYS.ordinal()) {
				viewHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
				// Shows a countdown such as "D - 3" when daysFromToday returns 3.
				viewHolder.statusText.setText(String.format("D - %d", AppUtil.daysFromToday(race.getStartTime())));
			}
			else if (race.getStatus() == MarathonRaceState.BEFORE_RACE_D_DAY.ordinal()) {
				viewHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
				viewHolder.statusText.setText(AppUtilKt.getLocalizedText(context, 5763));
			}
			else if (race.getStatus() == MarathonRaceState.START_RACE_BROADCASTING.ordinal()) {
				viewHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_16));
				viewHolder.statusText.setText(AppUtilKt.getLocalizedText(context, 5764));
			}
			else if (race.getStatus() == MarathonRaceState.START_RACE_NO_BROADCASTING.ordinal()) {
				viewHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_16));
				viewHolder.statusText.setText(AppUtilKt.getLocalizedText(context, 5765));
			}
			else if (race.getStatus() == MarathonRaceState.END_RACE.ordinal()) {
				viewHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
				viewHolder.statusText.setText(AppUtilKt.getLocalizedText(context, 5766));
				viewHolder.bannerImage.setAlpha(.5f);
				viewHolder.dimView.setVisibility(View.VISIBLE);
			}

			// The banner is reloaded on every bind, replacing any image a recycled holder showed.
			Glide
					.with(holder.itemView)
					.load("https://race-server.example:4010" + race.getBannerImage())
					.into(viewHolder.bannerImage);
		}
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// The showHeader check keeps a header layout from being built when the header is off.
		if (viewType == 1 && showHeader) {
			View view = LayoutInflater.from(context)
					.inflate(R.layout.race_marathon_header, parent, false);

			return new HeaderViewHolder(view);
		}

		View view = LayoutInflater.from(context)
				.inflate(R.layout.race_marathon_item, parent, false);

		return new ItemViewHolder(view);
	}


	/**
	 * Caches the race row's views; dimView is only made visible for ended races.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {

		View root;
		ImageView bannerImage;
		TextView statusText;
		TextView titleText;
		TextView dateText;
		View dimView;



		public ItemViewHolder(View view) {
			super(view);

			root = view;
			bannerImage = view.findViewById(R.id.ivImg);
			statusText = root.findViewById(R.id.tvMissionStatus);
			titleText = root.findViewById(R.id.tvTitle);
			dateText = root.findViewById(R.id.tvDate);
			dimView = root.findViewById(R.id.vDim);
		}
	}


	/**
	 * Caches the header row and its sort label view.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {

		View root;
		TextView sortText;

		public HeaderViewHolder(View view) {
			super(view);

			root = view;
			sortText = view.findViewById(R.id.tvSort);
		}
	}
}
