/*
 * Variant of CalendarAdapter that marks today instead of the selected date. The ring follows the
 * date captured when the adapter was built, while the purple text colour compares against a fresh
 * Date on each bind. Weekend colours are not used here, and stamps appear only on current-month
 * days.
 */
package calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;

import java.util.ArrayList;
import java.util.Date;

import model.CalendarDay;

public class TodayCalendarAdapter extends CalendarAdapter {
    /**
     * Set once in the constructor; in this class the selection marker ignores selectedDate and
     * follows this value.
     */
    public Date today;

    public TodayCalendarAdapter(Context context, ArrayList<CalendarDay> days, Date selectedDate, int stampRes) {
        super(context, days, selectedDate, stampRes);
        this.today = new Date();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarDay item = days.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day, parent, false);
        }
        if (item != null) {
            TextView tvDay = convertView.findViewById(R.id.tv_day);        // 날짜 - 기간 외는 회색으로
            tvDay.setText(item.getDayText());

            ImageView ivSelected = convertView.findViewById(R.id.iv_selected);
            if (item.isSameDay(today)) {
                // 선택일자
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.INVISIBLE);
            }
            if (item.isCurrentMonth()) {
                // Taken anew on each bind, so the colour tracks the current day even when today
                // was captured earlier.
                Date _today = new Date();
                if (item.isSameDay(_today)) {
                    tvDay.setTextColor(ContextCompat.getColor(context, R.color.color_7460d9));
                } else {
                    tvDay.setTextColor(ContextCompat.getColor(context, R.color.color_55));
                }
            } else {
                // 기간 외
                tvDay.setTextColor(ContextCompat.getColor(context, R.color.color_ae));
            }

            ImageView ivStamp = convertView.findViewById(R.id.iv_stamp);   // 도장

            // Unlike the parent, days outside the current month never show a stamp, even when
            // hasStamp is true.
            if (item.isCurrentMonth() && stampRes > -1 && item.hasStamp() ?true:false){
                ivStamp.setImageResource(stampRes);
            } else {
                ivStamp.setImageResource(0);
            }
        }

        convertView.setTag(item);
        return convertView;
    }
}
