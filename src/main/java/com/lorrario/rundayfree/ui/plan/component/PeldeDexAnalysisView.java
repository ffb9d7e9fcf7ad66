/*
 * Inflates a training analysis layout into this FrameLayout and fills it through three public
 * calls that each work on their own. bindAnalysis shows the level texts and a two-bar chart that
 * compares a current value with a target value. Those values come from a ComparisonInfo, which
 * also builds the comparison sentence. setPlanLists fills two RecyclerViews with result items, and
 * showSummary formats total time, pace and item count. All three use child views that are looked
 * up during construction, so any of them may be called once the view exists.
 */
package com.lorrario.rundayfree.ui.plan.component;

import chartaxis.XAxisLabelFormatter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.bar.BaseBarChartView;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.ArrayList;

import planinfo.ResultItem;

import chartdata.ChartEntry;

public class PeldeDexAnalysisView extends FrameLayout {
	
	private TextView emojiView;
	private TextView levelGroupNameView;
	private TextView levelGroupDescView;
	private TextView levelView;
	private BaseBarChartView barChartView;
	/**
	 * Two bar colours, applied by entry index in bindAnalysis: the first goes to the current entry
	 * and the second to the target entry.
	 */
	private final int[] barColors = new int[]{
			Color.rgb(116, 96, 217),
			Color.rgb(229, 229, 229)
	};
	private TextView timeView;
	private TextView paceView;
	private TextView paceUnitView;
	private TextView countView;
	private TextView composedPlanTitleView;
	private RecyclerView integratedInfoList;
	private RecyclerView planInfoList;
	
	public PeldeDexAnalysisView(@NonNull Context context, @Nullable AttributeSet attrs) {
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
		// Inflating with attachToRoot false and then calling addView makes the layout root the
		// single child of this FrameLayout, and every findViewById below searches inside that
		// child.
		View view = layoutInflater.inflate(R.layout.smart_training_analysis_view, this, false);
		addView(view);
		
		emojiView = view.findViewById(R.id.tvEmoji);
		levelGroupNameView = view.findViewById(R.id.tvLevelGroupName);
		levelGroupDescView = view.findViewById(R.id.tvLevelGroupDesc);
		levelView = view.findViewById(R.id.tvLevel);
		barChartView = view.findViewById(R.id.vBaseBarChart);
		timeView = view.findViewById(R.id.tvTime);
		paceView = view.findViewById(R.id.tvPace);
		paceUnitView = view.findViewById(R.id.tvPaceUnit);
		countView = view.findViewById(R.id.tvCount);
		composedPlanTitleView = view.findViewById(R.id.tvComposedPlanTitle);
		integratedInfoList = view.findViewById(R.id.rvIntegratedInfo);
		planInfoList = view.findViewById(R.id.rvPlanInfo);
		
	}
	
	/**
	 * Builds two entries, current first and target second, and hands them to the chart view. It
	 * then restyles the data the chart holds, so setData must run first: the loop reads that data
	 * back and casts it to BarData.
	 */
	public void bindAnalysis(String emoji, String levelGroupName, String levelGroupDesc, @NonNull ComparisonInfo c) {
		
		emojiView.setText(emoji);
		levelGroupNameView.setText(levelGroupName);
		levelGroupDescView.setText(levelGroupDesc);
		// The SPANNABLE buffer type keeps the text as a Spannable, so spans can be changed on it
		// later.
		levelView.setText(c.describe(getContext()), TextView.BufferType.SPANNABLE);
		
		ArrayList<ChartEntry> barChartEntries = new ArrayList<>();
		// The current bar's label is a fixed string resource.
		ChartEntry currentEntry = new ChartEntry(c.getCurrent(), getContext().getString(R.string.text_6173));
		barChartEntries.add(currentEntry);
		// The target label joins the value text and the unit in brackets, e.g. valueText "5" and
		// unit "km" give "5(km)".
		String textLevel2 = c.getValueText() + "(" + c.getUnit() + ")";
		ChartEntry targetEntry = new ChartEntry(c.getTarget(), textLevel2);
		barChartEntries.add(targetEntry);
		barChartView.setXAxisValueFormatter(new XAxisLabelFormatter(getContext(), barChartEntries));
		barChartView.setData(barChartEntries);
		
		BarChart barChart = barChartView.getBarChart();
		YAxis mLeftAxis;
		
		mLeftAxis = barChart.getAxisLeft();
		mLeftAxis.M(false);
		mLeftAxis.K(false);
		mLeftAxis.L(false);
		
		barChart.setTouchEnabled(false);
		
		BarData barData = (BarData) barChart.getData();
		for (IBarDataSet iBarDataSet : barData.getDataSets()) {
			
			iBarDataSet.I(!iBarDataSet.F());
			// Each data set gets a formatter that prints bar values as whole numbers.
			iBarDataSet.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value) {
					
					// The int cast truncates toward zero, so 12.9 prints as "12" and -0.5 prints
					// as "0".
					return (int) value + "";
				}
			});
			
			
		}
		barChart.getBarData().A(0.5f); // 차트 두께
		
		// Only the first data set is recoloured. MPAndroidChart picks each entry's colour by
		// index, cycling through the array, so with both entries in that set the current bar takes
		// barColors[0] and the target bar takes barColors[1].
		BarDataSet barDataSet = (BarDataSet) barChart.getBarData().getDataSets().get(0);
		int colors[] = {
				barColors[0], barColors[1]
		};
		barDataSet.setColors(colors);
		// The redraw makes the styling, which was applied straight to the chart and its data,
		// visible.
		barChart.invalidate();
		
	}
	
	/**
	 * Each call creates new adapters and replaces the ones already set on both lists.
	 */
	public void setPlanLists(String composedPlanTitle, @NonNull ArrayList<ResultItem> integratedInfo, @NonNull ArrayList<ResultItem> planInfo) {
		
		composedPlanTitleView.setText(composedPlanTitle);
		
		infolist.InfoListAdapter iInfoAdapter = new infolist.InfoListAdapter(getContext(), integratedInfo);
		integratedInfoList.setAdapter(iInfoAdapter);
		
		infolist.InfoListAdapter pInfoAdapter = new infolist.InfoListAdapter(getContext(), planInfo);
		planInfoList.setAdapter(pInfoAdapter);
	}
	
	public void showSummary(int totalPlanTime, double totalPlanPace, int allPlanItemCount, boolean isMile) {
		
		int[] times = TimeUtil.splitTime(totalPlanTime);
		String strTime;
		String strPace;
		String strCount;
		String strPaceUnit;
		// Hours appear only when index 0 is above zero. Values 1 and 5 at indexes 0 and 1 give "1h
		// 05m", while 0 and 7 give "07m". Any seconds value is not shown.
		if (times[0] > 0) {
			strTime = String.format("%dh %02dm", times[0], times[1]);
		} else {
			strTime = String.format("%02dm", times[1]);
		}
		
		strPace = LocationUtil.formatPaceFromSpeed(isMile, false, totalPlanPace);
		strCount = String.valueOf(allPlanItemCount);
		// The unit label follows the same isMile flag that is passed to the pace formatter, so the
		// number and its unit stay consistent.
		strPaceUnit = isMile ? getContext().getString(R.string.text_42) : getContext().getString(R.string.text_41);
		
		timeView.setText(strTime);
		paceView.setText(strPace);
		// The chosen unit text replaces the {166} placeholder in the label resource.
		paceUnitView.setText(getContext().getString(R.string.text_6183).replace("{166}", strPaceUnit));
		countView.setText(strCount);
	}
	
	/**
	 * Holds a current and a target integer with a unit and a value text, and has no setters. Note
	 * that the constructor takes current before target.
	 */
	public static class ComparisonInfo {
		private String unit;
		private String valueText;
		private int target;
		private int current;
		
		public ComparisonInfo(String unit, String valueText, int current, int target) {
			this.unit = unit;
			this.valueText = valueText;
			this.current = current;
			this.target = target;
		}
		
		public String getUnit() {
			return unit;
		}
		
		public int getTarget() {
			return target;
		}
		
		public String getValueText() {
			return valueText;
		}
		
		/**
		 * Picks one of three string resources by comparing current with target, then fills {162}
		 * with valueText and {163} with the absolute difference. For example, current 30 and
		 * target 25 pick text_6170 with 5, current 20 and target 25 pick text_6171 with 5, and
		 * equal values pick text_6172 with 0. A placeholder absent from the resource is left as
		 * is, while a null unit or valueText makes replace throw NullPointerException.
		 */
		public String describe(Context ctx) {
			
			// The subtraction is done in int, so it wraps when the two values are near opposite
			// int limits.
			int reduce = Math.abs(current - target);
			
			String format;
			if (current > target) {
				format = ctx.getString(R.string.text_6170);
			} else if (current < target) {
				format = ctx.getString(R.string.text_6171);
			} else { //current == target
				format = ctx.getString(R.string.text_6172);
			}
			
			format = format.replace("{161}", unit); //단위
			format = format.replace("{162}", valueText);
			format = format.replace("{163}", reduce + "");
			return format;
		}
		
		public int getCurrent() {
			return current;
		}
	}
	
	
}
