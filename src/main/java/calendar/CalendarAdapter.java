/*
 * Binds CalendarDay entries to grid cells inflated from calendar_day, one cell per position. Each
 * bind sets the day text and shows the marker when the day matches selectedDate. It colours
 * current-month days by weekday and greys the rest, and shows the stamp drawable when one was
 * given and the day has a stamp. Weekday colour comes from the position alone, so each row of
 * seven must start on Sunday.
 */
package calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import model.CalendarDay;

public class CalendarAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<CalendarDay> days;
    public Date selectedDate;
    protected int stampRes = -1;

    public CalendarAdapter(Context context, ArrayList<CalendarDay> days, Date selectedDate) {
        this.context = context;
        this.days = days;
        this.selectedDate = selectedDate;
    }

    public CalendarAdapter(Context context, ArrayList<CalendarDay> days, Date selectedDate, int stampRes) {
        this(context, days, selectedDate);
        this.stampRes = stampRes;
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
        // Every position reports id 0, so ids cannot tell days apart; use getItem or the view tag
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CalendarDay item = days.get(position);

        // Recycled views arrive with whatever the last bind left, so every branch below must reset
        // each child it might have changed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day, parent, false);
        }


        if (item != null) {
            TextView tvDay = convertView.findViewById(R.id.tv_day);        // 날짜 - 기간 외는 회색으로
            tvDay.setText(item.getDayText());

            ImageView ivSelected = convertView.findViewById(R.id.iv_selected);
            if (item.isSameDay(selectedDate)) {
                // 선택일자
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.INVISIBLE);
            }

            // 기간 내
            if (item.isCurrentMonth()) {
                // 요일
                int weekDay = position %7 + 1;
                if (weekDay == Calendar.SUNDAY) {
                    tvDay.setTextColor(ContextCompat.getColor(context, R.color.color_ef5350));
                } else if (weekDay == Calendar.SATURDAY) {
                    tvDay.setTextColor(ContextCompat.getColor(context, R.color.color_038fe6));
                } else {
                    tvDay.setTextColor(ContextCompat.getColor(context, R.color.color_55));
                }
            } else {
                // 기간 외
                tvDay.setTextColor(ContextCompat.getColor(context, R.color.color_ae));
            }


            ImageView ivStamp = convertView.findViewById(R.id.iv_stamp);   // 도장

            // The && binds tighter than ?:, so this is true only when a stamp drawable was
            // supplied (not -1) and the day has a stamp.
            if(stampRes > -1 && item.hasStamp() ?true:false){
                ivStamp.setImageResource(stampRes);
            } else {
                ivStamp.setImageResource(0);
            }
        } else {
            // A null entry is a blank cell, so its text, marker and stamp are all cleared for
            // reuse.
            TextView tvDay = convertView.findViewById(R.id.tv_day);
            tvDay.setText("");
            ImageView ivSelected = convertView.findViewById(R.id.iv_selected);
            ivSelected.setVisibility(View.INVISIBLE);
            ImageView ivStamp = convertView.findViewById(R.id.iv_stamp);
            ivStamp.setImageResource(0);
        }

        convertView.setTag(item);
        return convertView;
    }
}
