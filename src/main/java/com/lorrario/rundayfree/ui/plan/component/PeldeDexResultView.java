/*
 * Inflates a result layout and, through showResult, shows whether a target was achieved along with
 * the formatted target time and pace. Its views are found once during construction, and showResult
 * can be called repeatedly to overwrite them.
 */
package com.lorrario.rundayfree.ui.plan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.TimeUtil;

public class PeldeDexResultView extends FrameLayout {
	
	
	private TextView achievementView;
	private TextView targetTimeView;
	private TextView targetPaceView;
	
	public PeldeDexResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		initAttributes(context, attrs);
		initViews();
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		
	}
	
	private void initViews() {
		
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.smart_training_result_view, this, false);
		addView(view);
		
		achievementView = view.findViewById(R.id.tvAchievementResult);
		targetTimeView = view.findViewById(R.id.tvTargetTime);
		targetPaceView = view.findViewById(R.id.tvTargetPace);
		
		
	}
	
	public void showResult(boolean isAchieved, int targetTime, double targetPace) {
		
		int[] times = TimeUtil.splitTime(targetTime);
		String strTime;
		String strPace;
		// Hours appear only when index 0 is above zero. Values 1, 5 and 9 give "01:05:09", while
		// 0, 5 and 9 give "05:09". String.format uses the default locale here.
		if (times[0] > 0) {
			strTime = String.format("%02d:%02d:%02d", times[0], times[1], times[2]);
		} else {
			strTime = String.format("%02d:%02d", times[1], times[2]);
		}
		
		// Both flags passed to the pace formatter are false in this view.
		strPace = LocationUtil.formatPaceFromSpeed(false, false, targetPace);
		
		// Uses the resource-id overload of setText, so the text is looked up from one of two
		// string resources.
		achievementView.setText(isAchieved ? R.string.text_6241 : R.string.text_6242);
		targetTimeView.setText(strTime);
		targetPaceView.setText(strPace);
	}
	
	
}
