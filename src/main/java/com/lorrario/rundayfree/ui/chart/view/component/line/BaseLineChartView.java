/*
 * Wraps a LineChart inflated from a layout and turns a list of ChartItem points into one styled
 * line. Construction loads default colors, inflates the layout, and applies fixed axis, touch and
 * legend settings to an empty data set. The setters only store options in fields. setData later
 * reads all of them to configure both axes, an optional limit line and a fresh data set, so
 * options must be set before setData to take effect. A null or empty list hides the chart and
 * shows a message view instead.
 */
package com.lorrario.rundayfree.ui.chart.view.component.line;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.chart.common.model.ChartItem;
import com.lorrario.rundayfree.chart.common.view.marker.ChartMarker;

import f.b.a.a.a.b;
import f.b.a.a.c.f_2;

import java.util.ArrayList;

public class BaseLineChartView extends FrameLayout {

	//-- view --//
    TextView emptyText;
    LineChart lineChart;


    //-- Data --//
    int graphColor;
    /**
     * Together with graphColor above, this is read by styleDataSet each time a data set is built,
     * so the color setters only reach the line on the next setData call.
     */
    int highlightColor;
	/** X축 Label 갯수, -1이면 Data 개수로 자동으로 결정 */
	int xLabelCount = -1;
	/** Y축 Label 갯수, -1이면 Data 개수로 자동으로 결정 */
	int yLabelCount  = -1;
	/** Label을 꼭 지정한 개수로 할 것인지. */
	boolean xLabelForce = false;
	/** Label을 꼭 지정한 개수로 할 것인지. */
	boolean yLabelForce = false;
    float xGranularity = 1;
    /**
     * For xMin, xMax, yMin and yMax, -1 means unset: setData forwards a bound only when it is
     * greater than -1, so any value of -1 or less skips the call. The granularities are forwarded
     * unconditionally.
     */
    float xMin = -1;
    float xMax = -1;
    float yGranularity = 1;
    float yMin = -1;
    float yMax = -1;
    int limitLineColor;
    /**
     * The default of 0 adds no limit line; setData draws one only for values above 0.
     */
    float limitValue;

    /**
     * If none was given through setMarkerView, one is created on the first non-empty setData and
     * then reused on later calls.
     */
    ChartMarker markerView;
    f_2 xAxisFormatter;
    f_2 yAxisFormatter;
	/** 위아래 반전 여부 */
	boolean invert;
	/** 점 연결선을 곡선으로 그릴 것인지 */
	boolean curve;

	public BaseLineChartView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BaseLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseLineChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Colors must be loaded before inflating, because bindViews calls styleDataSet, which reads
     * graphColor and highlightColor for the initial empty data set.
     */
    private void init(Context context, AttributeSet attrs) {
        loadColors(context, attrs);
        inflateLayout();
    }

    private void loadColors(Context context, AttributeSet attrs) {
        graphColor = ContextCompat.getColor(context, R.color.colorPrimary);
        highlightColor = ContextCompat.getColor(context, R.color.color_7865fd);
        limitLineColor = ContextCompat.getColor(context, R.color.color_7865fd);
    }

    public void setCurve(boolean curve) {
        this.curve = curve;
    }

    /**
     * Rebuilds the chart from the list on each call: both axes are reconfigured from the current
     * fields, the previous data is replaced, and the chart is redrawn.
     */
    public void setData(ArrayList<ChartItem> data) {
    	// Data가 없을 때.
    	if(data == null || data.size()< 1) {
			lineChart.setVisibility(GONE);
			emptyText.setVisibility(VISIBLE);
			emptyText.setText(R.string.text_5091);
			// The previous chart data stays in place, only hidden.
			return;
		}

    	// UI 초기화.
		emptyText.setVisibility(GONE);
		lineChart.setVisibility(VISIBLE);

		// Marker 설정
		if(markerView == null) {
			Context context = getContext();
			markerView = new ChartMarker(context);
		}
		// Binding happens on every call, so a marker supplied through setMarkerView after an
		// earlier setData is still attached to this chart.
		markerView.setChartView(lineChart);
		lineChart.setMarker(markerView);

		//////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////

        // X축 설정.
        AxisBase xAxis = lineChart.getXAxis();
        // 라벨 간격 설정.
		xAxis.f(xGranularity);
		if(xMin > -1) {
			xAxis.e(xMin);
		}
		if(xMax > -1) {
			xAxis.d(xMax);
		}

		// A label count of -1 or less means one label per item: 7 items with the default -1
		// request 7 x labels, while an explicit 0 is passed on as-is.
		int xLabelCount = this.xLabelCount <= -1 ?
				data.size() : this.xLabelCount;
		xAxis.setLabelCount(xLabelCount, xLabelForce);
		xAxis.a(8f, 24f, 0f);
		if(xAxisFormatter != null) {
			xAxis.setValueFormatter(xAxisFormatter);
		}

		//////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////

		// Y축 설정.
        YAxis yAxis = lineChart.getAxisLeft();
        // 라벨 간격 설정.
        yAxis.f(yGranularity);
		if(yMin > -1) {
			yAxis.e(yMin);
		}
		if(yMax > -1) {
			yAxis.d(yMax);
		}

		// Same rule as for X: with the default -1, a list of 5 points requests 5 y labels whatever
		// the y range is.
		int yLabelCount = this.yLabelCount <= -1 ?
				data.size() : this.yLabelCount;
        yAxis.setLabelCount(yLabelCount, yLabelForce);

		yAxis.f(invert);

        if(yAxisFormatter != null) {
        	yAxis.setValueFormatter(yAxisFormatter);
		}

        // y 축 하한선.
		yAxis.removeAllLimitLines();
		if(limitValue > 0) {
			LimitLine limitLine = new LimitLine(limitValue);
			limitLine.b(limitLineColor);
			limitLine.d(1f);
			limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
			yAxis.a(limitLine);
		}

		//////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////

		// Data 설정.
        ArrayList<Entry> values = new ArrayList<>();

        // Each item becomes one Entry with its own x and y, in list order; the x values are not
        // sorted here.
        for(int i=0; i<data.size(); i++) {
        	float x = data.get(i).getX();
			float y = data.get(i).getY();

        	values.add(new Entry(x, y));
		}
		// 설정 및 애니메이션.
        LineDataSet lineDataSet = styleDataSet(new LineDataSet(values, ""));
        lineChart.setData(new LineData(lineDataSet));
		lineChart.a(2000, b.c);

		// update
		lineChart.invalidate();
    }

    /**
     * Takes a color int, not a resource id.
     */
    public void setGraphColor(int graphColor) {
        this.graphColor = graphColor;
    }

    public void setHighLightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

	public void setInvert(boolean invert) {
		this.invert = invert;
	}

	public void setLimitLineColor(int limitLineColor) {
		this.limitLineColor = limitLineColor;
	}

	public void setLimitValue(float limitValue) {
		this.limitValue = limitValue;
	}

	public void setMarkerView(ChartMarker markerView) {
		this.markerView = markerView;
	}

	public void setXAxisValueFormatter(f_2 xAxisFormatter) {
		this.xAxisFormatter = xAxisFormatter;
	}

	public void setXGranularity(float xGranularity) {
		this.xGranularity = xGranularity;
	}

	/**
	 * Pass -1 or less to return to one label per data item.
	 */
	public void setXLabelCount(int xLabelCount) {
		this.xLabelCount = xLabelCount;
	}

	public void setXLabelForce(boolean xLabelForce) {
		this.xLabelForce = xLabelForce;
	}

	public void setXMax(float xMax) {
		this.xMax = xMax;
	}

	/**
	 * setData applies this only when it is above -1. Setting -1 again skips the call, so it does
	 * not undo a bound the axis already received.
	 */
	public void setXMin(float xMin) {
		this.xMin = xMin;
	}

	public void setYAxisValueFormatter(f_2 yAxisFormatter) {
		this.yAxisFormatter = yAxisFormatter;
	}

	public void setYGranularity(float yGranularity) {
		this.yGranularity = yGranularity;
	}

	public void setYLabelCount(int yLabelCount) {
		this.yLabelCount = yLabelCount;
	}

	public void setYLabelForce(boolean yLabelForce) {
		this.yLabelForce = yLabelForce;
	}

	public void setYMax(float yMax) {
		this.yMax = yMax;
	}

	public void setYMin(float yMin) {
		this.yMin = yMin;
	}

	/**
	 * Inflates without attaching and then adds the root explicitly, so the layout becomes this
	 * FrameLayout's child; bindViews must follow, because it looks up views inside that root.
	 */
	private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.view_base_graph, this, false);
        addView(content);

        bindViews(content);
    }

    private void bindViews(View content) {
        emptyText = content.findViewById(R.id.tvNotPossible);
        lineChart = content.findViewById(R.id.lineChart);

        // x축 설정.
        XAxis xAxis = lineChart.getXAxis();
        // These settings are applied once at construction; setData later touches only granularity,
        // bounds, label count and formatter on this same axis.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(Color.BLACK);
        xAxis.d(true);
        xAxis.a(8f, 24f, 0f);

        // y축 설정.
		YAxis yAxis = lineChart.getAxisLeft();

        yAxis.a(Color.BLACK);

        yAxis.d(true);//격자선.

        yAxis.a(8f, 24f, 0f);

        // y축 비활성화.
        AxisBase yAxis2 = lineChart.getAxisRight();
        yAxis2.e(false);
        yAxis2.c(false);
        yAxis2.d(false);

        // 데이터 설정.
        LineDataSet data = styleDataSet(new LineDataSet(null, ""));
        lineChart.setData(new LineData(data));
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);

        // 기타 설정.
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().a(false);
        lineChart.getDescription().a("");
        lineChart.setVisibleXRangeMinimum(0f);
		lineChart.a(2000, b.c);

        lineChart.invalidate();
    }

    /**
     * Mutates and returns the given data set. Because it reads graphColor, highlightColor and
     * curve, the result depends on when it is called.
     */
    private LineDataSet styleDataSet(LineDataSet dataSet) {
        dataSet.c(2f);// 선의 굵기를 설정
        dataSet.h(false);// 꺾인 부분이 동그랗게 표시할 것인지 설정
        dataSet.g(false);// 동그라미 부분에 구멍을 뚫을 것인지 설정
        dataSet.d(6f); // 동그라미 부분의 크기 설정
        dataSet.k(graphColor);// 선의 색상을 설정
        dataSet.g(graphColor); // 동그라미의 색깔을 설정
        dataSet.f(false);//그래프를 채우지 않음.
        dataSet.j(graphColor);
        dataSet.i(255);
        dataSet.h(highlightColor);
        dataSet.e(true);
        dataSet.d(false);
		dataSet.b(false);
        // Without curve the data set keeps its default mode. Each setData builds a fresh data set,
        // so turning curve off takes effect on the next call.
        if(curve) {
			dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        }

        return dataSet;
    }

}
