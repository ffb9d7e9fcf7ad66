/*
 * Stacks an optional title above a BasePieChartView, with both views taken from an inflated
 * layout. The title text comes from the view's styled XML attributes. It must be read before
 * inflation, because bindTitle decides right away whether to show or hide the title view. setData
 * passes the list unchanged to the inner chart, which handles the empty case itself.
 */
package com.lorrario.rundayfree.ui.chart.view.component.pie;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.StyleableAttrs;
import com.lorrario.rundayfree.chart.common.model.ChartItem;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.ArrayList;

public class TitlePieChartView extends FrameLayout {

	TextView titleView;
	BasePieChartView pieChartView;

	/**
	 * Read only once, in the constructor; with no setter, it can't change after inflation.
	 */
	String title;

	public TitlePieChartView(@NonNull Context context) {
		super(context);
		init(context, null);
	}

	public TitlePieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TitlePieChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The order matters: bindTitle, called from inflateLayout, reads title.
		readAttributes(context, attrs);
		inflateLayout();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TitlePieChartView);

			// Index 0 is the first attribute declared in StyleableAttrs.TitlePieChartView. Without
			// attrs, as in the code-only constructor, title stays null.
			title = a.getString(0);
		}
	}

	public void setData(ArrayList<ChartItem> data) {
		pieChartView.setData(data);
	}

	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.view_base_title_pie_graph, this, false);
		addView(content);

		bindTitle(content);
		bindViews(content);
	}

	private void bindTitle(View content) {
		titleView = content.findViewById(R.id.tvGraphTitle);

		// When StringUtil.isEmpty reports the title empty, GONE hides the view and leaves no blank
		// space above the chart.
		if(StringUtil.isEmpty(title)) {
			titleView.setVisibility(GONE);
		} else {
			titleView.setVisibility(VISIBLE);
			titleView.setText(title);
		}
	}

	private void bindViews(View content) {
		// setData forwards to this inner view, so the layout must contain vBasePieChart.
		pieChartView = content.findViewById(R.id.vBasePieChart);
	}
}
