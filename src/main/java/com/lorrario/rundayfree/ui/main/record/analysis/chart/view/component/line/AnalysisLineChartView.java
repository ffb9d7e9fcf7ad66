/*
 * Shows one titled line chart with optional header texts, x and y value texts, a guide icon and
 * two overlays: a message for unusable data and a not-watch panel with a blurred image. The
 * constructor reads the title, subtitles and drawValues from XML attributes before inflating,
 * because both header setup and data styling read them. After construction, colors, marker and
 * axis formatters are plain fields that take effect only when styleDataSet and the axis code next
 * run, that is on the next setChartData or setChartDataWithoutEmptyCheck call. Each such call
 * replaces the chart's whole data with a newly styled set rather than appending to it.
 */
package com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.line;

import aa.DataValueFormatter;
import aa.TimeAxisValueFormatter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ba.ChartMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.List;

import t8.SingleClickListener;

import u1.a_2;

import v1.j_2;
import v1.k_2;

import w1.f_2;

import x7.StyleableAttrs;

import s1.b_2;

public class AnalysisLineChartView extends FrameLayout {
    String title;
    /**
     * Defaults to true and keeps that value when the view is built without attributes or when the
     * attribute is absent.
     */
    boolean drawValues = true;
    int graphColor;
    int highlightColor;
    /**
     * Created lazily by the first data call unless setMarkerView supplied one; the same instance
     * is reused by later calls.
     */
    ChartMarkerView marker;
    /**
     * Null means the data calls leave the axis formatter untouched; setXAxisTime acts only when
     * this holds a TimeAxisValueFormatter.
     */
    f_2 xAxisValueFormatter;
    f_2 yAxisValueFormatter;


    TextView tvSubGraphTitle01;
    TextView tvSubGraphValue01;
    TextView tvSubGraphValue02;

    TextView tvXvalue;
    TextView tvYvalue;
    String subTitle01;
    String subTitle02;
    ImageView ivGuide;

    LineChart chart;
    TextView tvNotPossible;
    RelativeLayout rlNotWatch;
    TextView tvNotWatch;
    ImageView ivNotWatch;
    ImageView ivBlur;

    /**
     * The title, subtitles and drawValues are read only here, from attrs. Without attrs the title
     * stays null, and styleDataSet then uses the default line width and mode.
     */
    public AnalysisLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Must run before initView: initInfo reads the title and subtitles, and initChart's
        // styleDataSet reads title and drawValues, which would otherwise still be null or default.
        readAttributes(context, attrs);
        initView();
    }

    /**
     * Reads graphColor, highlightColor, drawValues and title at call time and returns the same
     * set, so a color change shows only on sets styled after it.
     */
    private LineDataSet styleDataSet(LineDataSet set) {
        //라인 두께
        if (TimeUtil.getString(getContext(), 5092).equals(title)) {
            set.a1(1.5f);
        } else {
            set.a1(1);
        }
        // circle dot 제거
        set.f1(false);
        set.e1(false);
        set.d1(6F);
        set.c1(graphColor);
        // 차트 색
        set.I0(graphColor);
        //차트 수치 표시
        set.X0(drawValues);
        // value 텍스트 색삭
        set.Z0(graphColor);
        set.Y0(179);
        set.U0(highlightColor);
        set.W0(true);
        // drawFill
        set.V0(false);
        set.I(false);
        set.g1(new DataValueFormatter());

        // 곡선 모드
        if (TimeUtil.getString(getContext(), 142).equals(title) || TimeUtil.getString(getContext(), 184).equals(title)) {
            set.h1(LineDataSet.Mode.CUBIC_BEZIER);
        }
        return set;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // a child of this FrameLayout.
        View v = inflater.inflate(R.layout.view_graph, this, false);
        addView(v);
        initInfo(v);
        initChart(v);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Defaults are set before the attrs check so both colors exist even without attributes;
        // setGraphColor and setHighLightColor can override them later.
        graphColor = ContextCompat.getColor(context, R.color.colorPrimary);
        highlightColor = Color.rgb(255, 187, 115);

        if (attrs != null) {
            // Indices into StyleableAttrs.attrs: 2 is the title, 0 and 1 the two subtitles, and 3
            // drawValues with default true; each value comes from its own obtainStyledAttributes
            // call.
            title = context.obtainStyledAttributes(attrs, StyleableAttrs.attrs)
                    .getString(2);
            subTitle01 = context.obtainStyledAttributes(attrs, StyleableAttrs.attrs)
                    .getString(0);
            subTitle02 = context.obtainStyledAttributes(attrs, StyleableAttrs.attrs)
                    .getString(1);

            drawValues = context.obtainStyledAttributes(attrs, StyleableAttrs.attrs)
                    .getBoolean(3, true);;
        }
    }

    private void initChart(View view) {
        tvNotPossible = view.findViewById(R.id.tvNotPossible);
        rlNotWatch = view.findViewById(R.id.rlNotWatch);
        tvNotWatch = view.findViewById(R.id.tvNotWatch);
        ivNotWatch = view.findViewById(R.id.ivNotWatch);
        ivBlur = view.findViewById(R.id.ivblur);
        chart = view.findViewById(R.id.chart);


        // Claims the gesture from scrolling parents while a finger is down so drags reach the
        // chart, and releases it on ACTION_UP. Every event is forwarded to the chart's
        // onTouchEvent by hand, and returning true keeps the view's dispatch from calling
        // onTouchEvent a second time.
        chart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });

        // Placeholder setup for the empty chart; setChartData calls most of these methods again
        // with the caller's granularity, bounds and formatters in place of these constants.
        XAxis xAxis = chart.getXAxis();
        xAxis.N(1f);
        xAxis.I(0f);
        xAxis.H(10f);
        xAxis.P(5, false);
        xAxis.W(XAxis.XAxisPosition.BOTTOM);
        xAxis.h(Color.BLACK);
        xAxis.m(5f, 2.5f, 0f);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.N(1f);
        yAxis.I(0f);
        yAxis.H(10f);
        yAxis.P(5, false);
        yAxis.h(Color.BLACK);

        yAxis.m(5f, 2.5f, 0f);

        a_2 rightAxis = chart.getAxisRight();
        rightAxis.M(false);
        rightAxis.K(false);
        rightAxis.L(false);

        // Starts with a styled set of null entries labelled with the title, so the chart holds a
        // data object before any data call.
        k_2 data = new k_2(styleDataSet(new LineDataSet(null, title)));
        chart.setData(data);

        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setDrawGridBackground(false);
        chart.getLegend().g(false);
        chart.getDescription().o("");

        chart.setVisibleXRangeMinimum(0);
        chart.f(2000, b_2.e);
        chart.invalidate();
    }

    /**
     * The whole sub-info row hides only when both subtitles are empty, and the divider is left as
     * inflated only when both are present. Example: subTitle01 empty and subTitle02 set hides
     * llSubInfo01, sets isOneHide, shows subtitle 02 and hides the divider.
     */
    private void initInfo(View view) {
        TextView tvGraphTitle = view.findViewById(R.id.tvGraphTitle);
        if (StringUtil.isEmpty(title)) {
            tvGraphTitle.setVisibility(GONE);
        } else {
            tvGraphTitle.setText(title);
        }

        LinearLayout llSubInfo = view.findViewById(R.id.llSubInfo);
        LinearLayout llSubInfo01 = view.findViewById(R.id.llSubInfo01);
        tvSubGraphTitle01 = view.findViewById(R.id.tvSubGraphTitle01);
        tvSubGraphValue01 = view.findViewById(R.id.tvSubGraphValue01);
        LinearLayout llSubInfo02 = view.findViewById(R.id.llSubInfo02);
        TextView tvSubGraphTitle02 = view.findViewById(R.id.tvSubGraphTitle02);
        tvSubGraphValue02 = view.findViewById(R.id.tvSubGraphValue02);

        tvXvalue = view.findViewById(R.id.tvXvalue);
        tvYvalue = view.findViewById(R.id.tvYvalue);

        ivGuide = view.findViewById(R.id.ivGuide);

        View vDivider = view.findViewById(R.id.vDivider);

        if (StringUtil.isEmpty(subTitle01) && StringUtil.isEmpty(subTitle02)) {
            llSubInfo.setVisibility(GONE);
        } else {
            boolean isOneHide = false;
            if (StringUtil.isEmpty(subTitle01)) {
                llSubInfo01.setVisibility(GONE);
                isOneHide = true;
            } else {
                tvSubGraphTitle01.setText(subTitle01);
            }
            if (StringUtil.isEmpty(subTitle02)) {
                llSubInfo02.setVisibility(GONE);
                vDivider.setVisibility(GONE);
            } else {
                tvSubGraphTitle02.setText(subTitle02);
                if (isOneHide) {
                    vDivider.setVisibility(GONE);
                }
            }
        }
    }

    /* public method */
    public void setGuideClickListener(final View.OnClickListener listener) {
        // The guide icon becomes visible only once a listener is set, and clicks reach that
        // listener through SingleClickListener's onSingleClick.
        ivGuide.setVisibility(VISIBLE);
        ivGuide.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onClick(v);
            }
        });

    }

    /**
     * A null list or one with fewer than 10 entries only shows the message text; the chart keeps
     * its previous data. For example, 9 entries give the message and 10 draw the chart. The x
     * lower bound is always 0.
     */
    public void setChartData(int notPossibleText, List<j_2> entries, float xMax, float xGranularity, float yMin, float yMax, float yGranularity) {
        if (entries == null || entries.size() < 10) {
            tvNotPossible.setVisibility(VISIBLE);
            tvNotPossible.setText(TimeUtil.getString(getContext(), notPossibleText));
        } else {
            tvNotPossible.setVisibility(GONE);
            k_2 data = new k_2(styleDataSet(new LineDataSet(entries, title)));
            chart.setData(data);

            // Reuses a marker from setMarkerView or an earlier call; setChartView rebinds it to
            // this chart each time before it is attached.
            if (marker == null) {
                marker = new ChartMarkerView(getContext());
            }

            marker.setChartView(chart);
            chart.setMarker(marker);

            XAxis xAxis = chart.getXAxis();
            xAxis.N(xGranularity);
            xAxis.I(0f);
            xAxis.H(xMax);
            xAxis.P(5, false);
            xAxis.W(XAxis.XAxisPosition.BOTTOM);
            xAxis.h(Color.BLACK);

            // Applied only when non-null; setting the field back to null makes no call here, so
            // the axis keeps the formatter it last received.
            if (xAxisValueFormatter != null) {
                xAxis.S(xAxisValueFormatter);
            }

            YAxis yAxis = chart.getAxisLeft();
            yAxis.N(yGranularity);
            // The y axis takes yMin from the caller where the x axis always gets 0f, so y bounds
            // may differ from zero.
            yAxis.I(yMin);
            yAxis.H(yMax);
            yAxis.P(5, false);
            yAxis.h(Color.BLACK);
            if (yAxisValueFormatter != null) {
                yAxis.S(yAxisValueFormatter);
            }



            chart.f(2000, b_2.e);
            chart.invalidate();
        }
    }

    /**
     * Draws any non-null list, even an empty one or one with 3 entries that setChartData would
     * refuse. On null only the message text changes; its visibility is not touched, so it stays
     * hidden if an earlier call hid it.
     */
    public void setChartDataWithoutEmptyCheck(int notPossibleText, List<j_2> entries, float xMax, float xGranularity, float yMin, float yMax, float yGranularity) {
        if (entries == null) {
            tvNotPossible.setText(TimeUtil.getString(getContext(), notPossibleText));
        } else {
            tvNotPossible.setVisibility(GONE);
            k_2 data = new k_2(styleDataSet(new LineDataSet(entries, title)));
            chart.setData(data);

            if (marker == null) {
                marker = new ChartMarkerView(getContext());
            }

            marker.setChartView(chart);
            chart.setMarker(marker);

            XAxis xAxis = chart.getXAxis();
            xAxis.N(xGranularity);
            xAxis.I(0f);
            xAxis.H(xMax);
            xAxis.P(5, false);
            xAxis.W(XAxis.XAxisPosition.BOTTOM);
            xAxis.h(Color.BLACK);

            if (xAxisValueFormatter != null) {
                xAxis.S(xAxisValueFormatter);
            }

            YAxis yAxis = chart.getAxisLeft();
            yAxis.N(yGranularity);
            yAxis.I(yMin);
            yAxis.H(yMax);
            yAxis.P(5, false);
            yAxis.h(Color.BLACK);
            if (yAxisValueFormatter != null) {
                yAxis.S(yAxisValueFormatter);
            }

            chart.f(2000, b_2.e);
            chart.invalidate();
        }
    }

    /**
     * Shows the panel with the given text and images and hides the message text; the chart is left
     * as it is, and the panel remains until hideNotWatch.
     */
    public void showNotWatch(String giudeText, int deviceImage, int blurImage) {
        tvNotPossible.setVisibility(GONE);
        rlNotWatch.setVisibility(VISIBLE);
        tvNotWatch.setText(giudeText);
        ivBlur.setImageResource(blurImage);
        ivNotWatch.setImageResource(deviceImage);
    }

    public void hideNotWatch() {
        rlNotWatch.setVisibility(GONE);
    }

    /**
     * Only stored: the line already drawn keeps its color until styleDataSet runs again in a data
     * call.
     */
    public void setGraphColor(int graphColor) {
        this.graphColor = graphColor;
    }

    public void setHighLightColor(int highLightColor) {
        this.highlightColor = highLightColor;
    }

    public void setMarkerView(ChartMarkerView marker) {
        this.marker = marker;
    }

    public void setStrSubGraphTitle01(String strSubGraphTitle01) {
        tvSubGraphTitle01.setText(strSubGraphTitle01);
    }

    public void setTvSubGraphValue01(String tvSubGraphValue01) {
        // A literal "0" or an empty string shows "--"; for example "0" gives "--" and "12" gives
        // "12".
        if (tvSubGraphValue01.equals("0") || StringUtil.isEmpty(tvSubGraphValue01)) {
            this.tvSubGraphValue01.setText("--");
        } else {
            this.tvSubGraphValue01.setText(tvSubGraphValue01);
        }


    }

    public void setTvSubGraphValue02(String tvSubGraphValue02) {
        if (tvSubGraphValue02.equals("0") || StringUtil.isEmpty(tvSubGraphValue02)) {
            this.tvSubGraphValue02.setText("--");
        } else {
            this.tvSubGraphValue02.setText(tvSubGraphValue02);
        }


    }

    public void setSubValue01(String value, boolean censoring) {
        // With censoring true a literal "0" is shown as is, while an empty value still gives "--".
        // Example: ("0", true) shows "0" and ("0", false) shows "--".
        tvSubGraphValue01.setText((!censoring && value.equals("0")) || StringUtil.isEmpty(value) ? "--" : value);
    }

    public void setSubValue02(String value, boolean censoring) {
        tvSubGraphValue02.setText((!censoring && value.equals("0")) || StringUtil.isEmpty(value) ? "--" : value);
    }

    public void setTvXvalue(String string) {
        // An empty string shows "--" in place of a blank readout.
        tvXvalue.setText(StringUtil.isEmpty(string) ? "--" : string);
    }

    public void setTvYvalue(String string) {
        tvYvalue.setText(StringUtil.isEmpty(string) ? "--" : string);
    }

    public void setXAxisTime(boolean isTime) {
        // Acts only when the x formatter is a TimeAxisValueFormatter, and then redraws at once so
        // the labels change without new data; otherwise the call does nothing.
        if (xAxisValueFormatter != null && xAxisValueFormatter instanceof TimeAxisValueFormatter) {
            ((TimeAxisValueFormatter)xAxisValueFormatter).setTimeMode(isTime);
            chart.invalidate();
        }
    }

    /**
     * Stored only; it reaches the axis on the next setChartData or setChartDataWithoutEmptyCheck
     * call.
     */
    public void setXAxisValueFormatter(f_2 xAxisValueFormatter) {
        this.xAxisValueFormatter = xAxisValueFormatter;
    }

    public void setYAxisValueFormatter(f_2 yAxisValueFormatter) {
        this.yAxisValueFormatter = yAxisValueFormatter;
    }
}
