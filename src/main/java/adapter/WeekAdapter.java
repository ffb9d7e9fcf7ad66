/*
 * Shows one collapsible header per WeekTrainingObject, with the week number, date range and
 * completed/total count. Tapping a header that has days expands it by putting a new
 * TrainingDayAdapter for that week's days into the nested RecyclerView. Tapping again collapses it
 * and removes the child views. Expanded state is not stored anywhere: it is read from the nested
 * list's visibility. bind always resets the header to collapsed, so a header that scrolls out and
 * back in is closed. Day taps go to the listener given here.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.DayTrainingObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.WeekTrainingObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import listener.ItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

	private Context context;
	private List<WeekTrainingObject> weeks;
	private ItemClickListener<DayTrainingObject> listener;

	/**
	 * rangeFormat builds the header's date range. shortFormat is handed to each child
	 * TrainingDayAdapter to format its day rows.
	 */
	private final SimpleDateFormat rangeFormat = new SimpleDateFormat("yyyy.MM.dd");
	private final SimpleDateFormat shortFormat = new SimpleDateFormat("MM/dd");


	public WeekAdapter(Context context, List<WeekTrainingObject> weeks, ItemClickListener<DayTrainingObject> listener) {
		this.context = context;
		this.weeks = weeks;
		this.listener = listener;
	}


	@Override
	public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
		holder.bind(weeks.get(position));
	}


	@NonNull
	@Override
	public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.smart_training_course_list_header_item, parent, false);
		WeekViewHolder holder = new WeekViewHolder(view);
		return holder;
	}

	@Override
	public int getItemCount() {
		return weeks.size();
	}



	class WeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private WeekTrainingObject week;

		private TextView weekLabel;
		private TextView completeCountView;
		private TextView trainingCountView;

		private ImageView chevronView;
		private View dividerView;
		private RecyclerView courseList;


		public WeekViewHolder(@NonNull View itemView) {
			super(itemView);
			weekLabel = itemView.findViewById(R.id.tvWeek);
			completeCountView = itemView.findViewById(R.id.tvCompleteCount);
			trainingCountView = itemView.findViewById(R.id.tvTrainingCount);
			chevronView = itemView.findViewById(R.id.ivChevron);
			dividerView = itemView.findViewById(R.id.vDivider);
			courseList = itemView.findViewById(R.id.rvCourse);
		}


		/**
		 * The nested list's visibility stands in for an expanded flag, so bind and onClick must
		 * keep the divider, list and chevron changing together.
		 */
		private boolean isExpanded() {
			return courseList.getVisibility() == View.VISIBLE;
		}


		public void bind(WeekTrainingObject week) {
			this.week = week;

			// The localized template fetched by that id has its {174} placeholder replaced with
			// the week number and, below, its {175} placeholder with the "start ~ end" date range.
			String indicator = AppUtilKt.getLocalizedText(
					context, 6216).replace("{174}", week.getWeekNum() + "");

			String dateRange = rangeFormat.format(week.getWeekStartDate())
					+ " ~ " + rangeFormat.format(week.getWeekEndDate());
			indicator = indicator.replace("{175}", dateRange);

			weekLabel.setText(indicator);

			String complete = String.valueOf(week.getWeekCompleteCount());
			completeCountView.setText(complete);

			// The slash prefix lets the two views read together as completed/total, for example
			// "2" next to "/5".
			String total = "/" + week.getWeekTrainingCount();
			trainingCountView.setText(total);

			// A recycled holder starts collapsed.
			dividerView.setVisibility(View.GONE);
			courseList.setVisibility(View.GONE);
			courseList.removeAllViews();

			// Weeks with a null or empty day list get no chevron and no click listener, so they
			// cannot expand. The listener is cleared because a recycled holder may still carry one
			// from an expandable week.
			if (week.getDayTrainingList() == null || week.getDayTrainingList().size() <= 0) {
				chevronView.setImageDrawable(null);
				itemView.setOnClickListener(null);

			} else {
				chevronView.setImageDrawable(
						ContextCompat.getDrawable(WeekAdapter.this.context, R.drawable.ic_arrow_drop_down_s_gray));
				itemView.setOnClickListener(this);
			}
		}


		@Override
		public void onClick(View v) {
			// Collapsing removes the child views and swaps the chevron back to the down arrow,
			// matching the state bind leaves behind.
			if (isExpanded()) {
				dividerView.setVisibility(View.GONE);
				courseList.setVisibility(View.GONE);
				courseList.removeAllViews();

				chevronView.setImageDrawable(
						ContextCompat.getDrawable(WeekAdapter.this.context, R.drawable.ic_arrow_drop_down_s_gray));

			} else {
				dividerView.setVisibility(View.VISIBLE);

				courseList.setVisibility(View.VISIBLE);

				// A new child adapter is built on every expand, so the course modules are reloaded
				// and today is recomputed each time a week opens.
				TrainingDayAdapter adapter = new TrainingDayAdapter(context,
						this.week.getDayTrainingList(),
						R.layout.smart_training_course_list_child_item,
						shortFormat, listener);

				courseList.setAdapter(adapter);

				chevronView.setImageDrawable(
						ContextCompat.getDrawable(WeekAdapter.this.context, R.drawable.ic_arrow_drop_up_s_gray));
			}
		}
	}
}
