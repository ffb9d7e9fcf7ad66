/*
 * Shows one cell per SessionInfo day in a BaseAdapter, with the day's label and count and, for
 * enabled days, a state icon. The constructor computes todayIndex once from the current weekday.
 * getView compares each position with todayIndex to pick the highlighted style. For days with no
 * rank, the same comparison chooses between a pending marker and a fail icon.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;

import app.model2.SessionInfo;
import util.DpUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDayAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SessionInfo> days;
	private int todayIndex;


	public CalendarDayAdapter(Context context, ArrayList<SessionInfo> days) {
		this.context = context;
		this.days = days;
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives 0–6 and positions are
		// read as if the list starts on Sunday; on a Wednesday (4) todayIndex is 3. It is computed
		// only at construction, so an adapter kept past midnight still points at the old day.
		this.todayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}


	@Override
	public int getCount() {
		return days.size();
	}


	@Override
	public Object getItem(int position) {
		return days.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps whatever styling its earlier position had, which is why
		// each branch below sets colors, background, padding and visibility explicitly.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.smart_training_course_day_item, parent, false);
		}

		SessionInfo item = days.get(position);

		TextView dayNameView = convertView.findViewById(R.id.tvDay01);
		TextView dayNumberView = convertView.findViewById(R.id.tvDay02);
		ImageView stateView = convertView.findViewById(R.id.ivState);

		dayNameView.setText(item.getLabel());
		dayNumberView.setText("" + item.getCount());

		// Both branches set text colors and the number background, so a recycled cell that was
		// once today's loses its highlight.
		if (position == todayIndex) {
			dayNameView.setTextColor(ContextCompat.getColor(context, R.color.color_33));
			dayNumberView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
			dayNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_7460d9));

		} else {
			dayNameView.setTextColor(ContextCompat.getColor(context, R.color.color_99));
			dayNumberView.setTextColor(ContextCompat.getColor(context, R.color.color_33));
			dayNumberView.setBackground(null);
		}

		if (item.isEnabled()) {
			stateView.setVisibility(View.VISIBLE);

			// 1: failed, 2: completed, otherwise decided by the day's position
			switch (item.getRank()) {
				case 1:
					stateView.setPadding(0, 0, 0, 0);
					stateView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_schedule_check_fail));
					break;
				case 2:
					stateView.setPadding(0, 0, 0, 0);
					stateView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_schedule_check_complete));
					break;
				default:
					// An unranked day at or after todayIndex shows a padded circle as a pending
					// marker, and an earlier one shows the fail icon. With todayIndex 3, position
					// 5 gets the circle and position 1 the fail icon.
					if (position >= todayIndex) {
						stateView.setPadding(DpUtil.dpToPx(6), DpUtil.dpToPx(6), DpUtil.dpToPx(6), DpUtil.dpToPx(6));
						stateView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_7460d9));

					} else {
						stateView.setPadding(0, 0, 0, 0);
						stateView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_schedule_check_fail));
					}
					break;
			}

		} else {
			// INVISIBLE rather than GONE, so the icon still takes up its layout space.
			stateView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
