/*
 * A progress panel that inflates a fixed layout with a bar, a title, a subtitle and a time label,
 * styled from XML attributes. Construction reads the attributes and then builds the views, so
 * every field used in initViews is set first. updateProgress turns a position within a list of
 * locations into a percentage and an elapsed time taken from the last location's exercise time.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;


import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.util.AppUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class RundayProgressView extends RelativeLayout {
    ProgressBar progressBar;
    TextView titleView, subTitleView, timeView;
    String title, subTitle;
    /**
     * Overwritten in readAttributes by the attribute or the fallback color resource; this value
     * remains only if reading the attributes throws.
     */
    int titleColor = 0xFFE1E1E1;
    int progressDrawableRes;

    public RundayProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached to this view, so v is this layout and the children are found through it.
        View v = inflater.inflate(R.layout.progress_runday, this, true);
        progressBar = v.findViewById(R.id.progressBar);
        titleView = v.findViewById(R.id.tvProgressTitle);
        subTitleView = v.findViewById(R.id.tvProgressSubTitle);
        timeView = v.findViewById(R.id.tvProgressTime);

        titleView.setText(title);
        subTitleView.setText(subTitle);
        progressBar.setProgressDrawable(getResources().getDrawable(progressDrawableRes));
        titleView.setTextColor(titleColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RundayProgressView, 0, 0);
        try {
            // Missing attributes fall back to these defaults.
            titleColor = typedArray.getColor(R.styleable.RundayProgressView_progressTitleColor, ContextCompat.getColor(getContext(), R.color.color_7460d9));
            progressDrawableRes = typedArray.getResourceId(R.styleable.RundayProgressView_progressDrawable, R.drawable.bg_7460d9_4);
            title = typedArray.getString(R.styleable.RundayProgressView_progressTitle);
            subTitle = typedArray.getString(R.styleable.RundayProgressView_progressSubTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
    }

    public void updateProgress(String title, int time, List<Location> list){
        // The title argument goes into the subtitle view; the title view keeps its attribute text.
        subTitleView.setText(title);
        // With an empty list only the subtitle changes, and the bar and time label keep their old
        // values.
        if(list.size() > 0){
            // time is a position out of list.size(); for example, time 5 of 20 locations gives 25,
            // truncated toward zero.
            int progress = (int) (((double) time / (list.size())) * 100);
            long totalTimeSec = TimeUnit.MILLISECONDS.toSeconds(list.get(list.size() - 1).getRealExerciseTime());
            // Example: a last location at 1,200,000 ms gives 1200 s, and 25 percent of it is 300
            // s, converted back to milliseconds for formatDuration.
            int totalTimeSecProgress = (int) totalTimeSec * progress / 100;
            String txtTime = AppUtil.formatDuration(totalTimeSecProgress*1000);

            Logger.log("updateBpm txtTime : "+ txtTime+" / time : "+time+"/ progress : "+progress+"/ totalTimeSec : "+TimeUnit.MILLISECONDS.toSeconds(list.get(list.size() - 1).getRealExerciseTime()));
            timeView.setText(txtTime);
            if(time == 0){
                progressBar.setProgress(0);
            }else{
                progressBar.setProgress(progress);
            }

        }

    }





}
