/*
 * Lists DayTrainingObject entries, each row showing its date in the caller's format, the localized
 * course name, the target time and pace, and a completion icon. The constructor captures today
 * truncated to midnight and loads the "Smart_Training" course modules once. bind uses each day's
 * course id as an index into that module list. When a day has no completion flag, bind compares
 * its date with today to choose the icon. Row taps pass the bound day to the optional listener.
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
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.DayTrainingObject;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import app.course.PlanCourseManager;
import listener.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrainingDayAdapter extends RecyclerView.Adapter<TrainingDayAdapter.DayViewHolder> {

	private Context context;
	private List<DayTrainingObject> days;
	private int layoutRes;
	private SimpleDateFormat dateFormat;
	private ItemClickListener<DayTrainingObject> listener;
	private Date today;
	private List<CourseModule> courseModules;


	public TrainingDayAdapter(Context context,
							  List<DayTrainingObject> days,
							  int layoutRes,
							  SimpleDateFormat dateFormat,
							  ItemClickListener<DayTrainingObject> listener) {
		this.context = context;
		this.days = days;
		this.layoutRes = layoutRes;
		this.dateFormat = dateFormat;
		this.listener = listener;

		// Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving midnight in the
		// default time zone. On a ParseException the full current time stays.
		today = new Date();
		try {
			SimpleDateFormat tempDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			today = tempDateFormat.parse(tempDateFormat.format(today));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		PlanCourseManager manager = new PlanCourseManager(context);
		// Loaded once per adapter; bind indexes this list directly by course id.
		this.courseModules = manager.getCourseListByKey("Smart_Training");
	}


	@Override
	public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
		holder.bind(days.get(position));
	}


	@NonNull
	@Override
	public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(layoutRes, parent, false);
		DayViewHolder holder = new DayViewHolder(view);
		return holder;
	}

	@Override
	public int getItemCount() {
		return days.size();
	}



	class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private DayTrainingObject item;
		private TextView dateView;
		private TextView nameView;
		private TextView valueView;
		private ImageView stateView;


		public DayViewHolder(@NonNull View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			dateView = itemView.findViewById(R.id.tvDate);
			nameView = itemView.findViewById(R.id.tvPlanName);
			valueView = itemView.findViewById(R.id.tvValue);
			stateView = itemView.findViewById(R.id.ivState);
		}


		public void bind(DayTrainingObject item) {
			this.item = item;

			String date = dateFormat.format(item.getTrainingDate());
			dateView.setText(date);

			String name = AppUtilKt.getLocalizedText(context,
					courseModules.get(item.getCourseID()).getT_Name());
			nameView.setText(name);

			int[] hms = AppUtil.splitSeconds(item.getTargetTime());
			// The three parts are printed zero-padded as hh:mm:ss, so parts 1, 5 and 9 give
			// 01:05:09; the pace string follows after " / ".
			String time = String.format("%02d:%02d:%02d", hms[0], hms[1], hms[2]);
			String pace = LocationUtil.formatPaceOrSpeed(false, false, item.getTargetPace());
			valueView.setText(time + " / " + pace);

			// 1: failed, 2: completed, otherwise decided by the training date
			switch (item.getCompletionFlag()) {
				case 1:
					stateView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_schedule_list_fail));
					break;

				case 2:
					stateView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_schedule_list_complete));
					break;

				default:
					// Because today is midnight, a training date anywhere on today's date is not
					// earlier than today, so it shows the wait icon. Only dates on earlier days
					// fall through to the fail icon.
					if (today.compareTo(item.getTrainingDate()) <= 0) {
						// 오늘 또는 미래
						stateView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_schedule_list_wait));

					} else {
						stateView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_schedule_list_fail));
					}

					break;
			}
		}


		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick(item);
			}
		}

	}
}
