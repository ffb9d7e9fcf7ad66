/*
 * Shows lap records of a race, one row per record, with the distance reached, the elapsed time and
 * clock time, and the pace. The clock time is the race start passed to the constructor plus each
 * record's running time in milliseconds. Distance comes from the record's preformatted string when
 * there is one, otherwise from its numeric distance.
 */
package app.marathon.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceRecordObject;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LapRecordAdapter extends RecyclerView.Adapter<LapRecordAdapter.LapViewHolder> {

	Context context;
	Date   startTime;
	/**
	 * Must be non-null, since getItemCount reads its size directly.
	 */
	List<RaceRecordObject> records;

	/**
	 * US 12-hour pattern with AM/PM in parentheses, for example "(02:05PM)". One instance is
	 * reused for every bind.
	 */
	final SimpleDateFormat timeFormat = new SimpleDateFormat("(hh:mma)", Locale.US);


	public LapRecordAdapter(
			Context context,
			Date startTime,
			List<RaceRecordObject> records
	) {
		this.context = context;
		this.startTime = startTime;
		this.records = records;
	}



	@Override
	public void onBindViewHolder(@NonNull LapViewHolder holder, int pos) {

		RaceRecordObject record = records.get(pos);

		// Treated as milliseconds: it is added with Calendar.MILLISECOND below and also passed to
		// formatElapsed.
		int lapTime = record.getRunningTime();

		// Clock time at which this lap was reached
		Calendar cal = Calendar.getInstance();
		// For example, a start of 9:00 AM plus 3,600,000 ms gives 10:00 AM, shown as "(10:00AM)".
		cal.setTime(startTime);
		cal.add(Calendar.MILLISECOND, lapTime);


		// The server's distance string wins; without it, the numeric distance goes through
		// floorToScale at scale 1 and formatDecimal, then gets a localized unit suffix.
		if(!TextUtil.isNullOrEmpty(record.getSDistance())) {
			holder.distanceText.setText(record.getSDistance());
		} else {
			String sDistance = AppUtils.formatDecimal(AppUtils.floorToScale(record.getDistance(), 1)) + AppUtilKt.getLocalizedText(context, 5205);
			holder.distanceText.setText(sDistance);
		}
		holder.timeText.setText(AppUtil.formatElapsed(record.getRunningTime()) + " " + timeFormat.format(cal.getTime()));

		// A zero or negative pace shows blank text, which also clears any pace left on a recycled
		// holder.
		if (record.getPace() > 0) {
			holder.paceText.setText(LocationUtil.formatPaceOrSpeed(false, false, record.getPace()));
		}
		else {
			holder.paceText.setText("");
		}
	}


	@NonNull
	@Override
	public LapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context)
				.inflate(R.layout.race_marathon_lap_item_act, parent, false);

		return new LapViewHolder(view);
	}



	@Override
	public int getItemCount() {
		return records.size();
	}



	class LapViewHolder extends RecyclerView.ViewHolder {

		View root;
		TextView distanceText;
		TextView timeText;
		TextView paceText;

		LapViewHolder(View root) {
			super(root);

			this.root = root;
			distanceText = root.findViewById(R.id.tvDistance);
			timeText = root.findViewById(R.id.tvTime);
			paceText = root.findViewById(R.id.tvPace);
		}
	}
}
