/*
 * Shows a single line series together with a title, up to two labelled sub-values, x/y readouts,
 * an empty-state message, an optional guide icon and a not-watch overlay of text and two images.
 * Attributes are read first. Then the layout is inflated, the titles are bound, and the chart gets
 * placeholder axes and an empty styled data set. Callers then set formatters, colors and the
 * marker, and call showChart or showChartIfEnoughData. Both rebuild the data set through
 * styleDataSet and apply the axis ranges passed in. Sub-values and readouts are set as text, with
 * missing values, and zero in some setters, shown as "--".
 */
package com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line;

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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.util.List;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.ValueFormatter;

import app.chart.ToggleTimeFormatter;
import app.chart.YMinimumCalculator;

import app.chart.marker.ChartMarkerView;


import util.SingleClickListener;

public class AnalysisLineChartView extends FrameLayout {

    TextView xValueView, yValueView;
    TextView subTitle01View, subValue01View;
    TextView subValue02View;
    TextView emptyText;
    LineChart chart;

    ImageView guideImage, notWatchImage, blurImage;
    RelativeLayout notWatchLayout;
    TextView notWatchText;

    ValueFormatter xAxisFormatter;
    ValueFormatter yAxisFormatter;
    ChartMarkerView markerView;

    //속성
    String title, subTitle01, subTitle02; //그래프 제목, 서브 제목
    /**
     * styleDataSet uses this to decide whether the area under the line is filled. Value labels are
     * always off.
     */
    boolean valuesVisible = true; //그래프 데이터 위에 값을 표시할 것인가?

    //세팅
    int graphColor;
    int highlightColor;


    public AnalysisLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateView();
    }

    /**
     * Line width and curve mode depend on which localized title this view has, compared by string
     * equality. One title gets width 1.5 and two others get cubic Bézier smoothing; all other
     * titles get straight lines of width 1.
     */
    private LineDataSet styleDataSet(LineDataSet dataSet) {

        if (title.equals(AppUtilKt.getLocalizedText(getContext(), 5092))) {
            dataSet.setLineWidth(1.5f);
        } else {
            dataSet.setLineWidth(1f);
        }
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleRadius(6f);
        dataSet.setCircleColor(graphColor);
        dataSet.setColor(graphColor);
        dataSet.setDrawFilled(valuesVisible);
        dataSet.setFillColor(graphColor);
        // 179 out of 255 alpha, about 70% opacity.
        dataSet.setFillAlpha(179);
        dataSet.setHighLightColor(highlightColor);
        dataSet.setDrawVerticalHighlightIndicator(true);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        // YMinimumCalculator decides where the lower edge of the filled area is drawn.
        dataSet.setFillFormatter(new YMinimumCalculator());
        if (title.equals(AppUtilKt.getLocalizedText(getContext(), 142))
                || title.equals(AppUtilKt.getLocalizedText(getContext(), 184))) {
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        }
        return dataSet;
    }

    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_graph, this, false);
        addView(view);

        initTitles(view);
        initChart(view);

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // These defaults apply even when attrs is null, so both colors are set before styleDataSet
        // first runs.
        graphColor = ContextCompat.getColor(context, R.color.colorPrimary);
        highlightColor = Color.rgb(255, 187, 115);
        if (attrs != null) {
            // Index 2 is the title and indices 0 and 1 are the sub-titles. Each is an int key
            // localized by getLocalizedText, with -1 when absent. Index 3 defaults valuesVisible
            // to true.
            title = AppUtilKt.getLocalizedText(context, context.obtainStyledAttributes(attrs, R.styleable.analysisLineChartView).getInt(2, -1));
            subTitle01 = AppUtilKt.getLocalizedText(context, context.obtainStyledAttributes(attrs, R.styleable.analysisLineChartView).getInt(0, -1));
            subTitle02 = AppUtilKt.getLocalizedText(context, context.obtainStyledAttributes(attrs, R.styleable.analysisLineChartView).getInt(1, -1));
            valuesVisible = context.obtainStyledAttributes(attrs, R.styleable.analysisLineChartView).getBoolean(3, true);
        }
    }

    private void initChart(View view) {
        emptyText = view.findViewById(R.id.tvNotPossible);
        notWatchLayout = view.findViewById(R.id.rlNotWatch);
        notWatchText = view.findViewById(R.id.tvNotWatch);
        notWatchImage = view.findViewById(R.id.ivNotWatch);
        blurImage = view.findViewById(R.id.ivblur);

        chart = view.findViewById(R.id.chart);
        // On touch down, the parent is asked not to intercept, so a scrolling container does not
        // take over drags across the chart. On touch up it may intercept again. The chart still
        // receives every event, and returning true keeps the gesture here.
        chart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Let the chart handle the touch event.
                v.onTouchEvent(event);
                return true;
            }
        });

        // Placeholder axes from 0 to 10 until data arrives. setLabelCount(5, false) asks for about
        // five labels without forcing exactly five.
        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(10);
        xAxis.setLabelCount(5, false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.enableGridDashedLine(5f, 2.5f, 0f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setGranularity(1);

        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(10);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.enableGridDashedLine(5f, 2.5f, 0f);


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);


        // A data set with no entries, styled now so the empty chart already uses the title and
        // colors of real data.
        LineData data = new LineData(styleDataSet(new LineDataSet(null, title)));

        chart.setData(data);
        // Scaling is off, so unlike the bar chart this one never zooms.
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setText("");
        chart.setVisibleXRangeMinimum(0);

        chart.animateX(2000, Easing.EaseInCubic);
        chart.invalidate();
    }

    private void initTitles(View view) {
        TextView titleText = view.findViewById(R.id.tvGraphTitle);
        if (TextUtil.isNullOrEmpty(title)) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setText(title);
        }

        LinearLayout subInfoLayout = view.findViewById(R.id.llSubInfo);
        LinearLayout subInfo01Layout = view.findViewById(R.id.llSubInfo01);
        subTitle01View = view.findViewById(R.id.tvSubGraphTitle01);
        subValue01View = view.findViewById(R.id.tvSubGraphValue01);
        LinearLayout subInfo02Layout = view.findViewById(R.id.llSubInfo02);
        TextView subTitle02View = view.findViewById(R.id.tvSubGraphTitle02);
        subValue02View = view.findViewById(R.id.tvSubGraphValue02);
        xValueView = view.findViewById(R.id.tvXvalue);
        yValueView = view.findViewById(R.id.tvYvalue);
        guideImage = view.findViewById(R.id.ivGuide);
        View dividerView = view.findViewById(R.id.vDivider);

        // When both sub-titles are empty, the whole sub-info row is hidden.
        if (TextUtil.isNullOrEmpty(subTitle01) && TextUtil.isNullOrEmpty(subTitle02)) {
            subInfoLayout.setVisibility(GONE);
        } else {
            // The divider only shows when both sub infos are shown
            boolean isGone = false;

            // Example: with subTitle01 empty and subTitle02 set, the first block and the divider
            // are hidden and the second block shows its title.
            if (TextUtil.isNullOrEmpty(subTitle01)) {
                subInfo01Layout.setVisibility(GONE);
                isGone = true;
            } else {
                subTitle01View.setText(subTitle01);
            }

            if (TextUtil.isNullOrEmpty(subTitle02)) {
                subInfo02Layout.setVisibility(GONE);
                isGone = true;
            } else {
                subTitle02View.setText(subTitle02);
            }
            if (isGone) dividerView.setVisibility(GONE);
        }
    }

    /**
     * The guide icon appears only once a listener is given. Clicks reach the listener through
     * SingleClickListener's onSingleClick.
     */
    public void setGuideClickListener(View.OnClickListener listener) {
        guideImage.setVisibility(VISIBLE);
        guideImage.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onClick(v);
            }
        });

    }

    public void showChartIfEnoughData(int msg, List<Entry> chartEntries, float maxVal, float xUnits, float chartMinVal, float chartMaxVal, float granularity) {

        // At least 10 points are needed. With 9 entries, the chart is left as it was and only the
        // empty text changes to the localized msg; with 10 or more, the data is replaced.
        if (chartEntries != null && chartEntries.size() >= 10) {
            emptyText.setVisibility(GONE);

            // A fresh data set on each call picks up the current title, colors and fill setting.
            LineData data = new LineData(styleDataSet(new LineDataSet(chartEntries, title)));
            chart.setData(data);

            // The marker is created on demand unless setMarkerView supplied one, and it is
            // re-bound to this chart on every call.
            if (markerView == null) {
                markerView = new ChartMarkerView(getContext());
            }
            markerView.setChartView(chart);
            chart.setMarker(markerView);

            final XAxis xAxis = chart.getXAxis();
            // xUnits is the x label step and maxVal ends the x range, which starts at 0.
            // chartMinVal, chartMaxVal and granularity fix the y range. For example, maxVal 60
            // with xUnits 10 gives x label steps of at least 10, up to 60.
            xAxis.setGranularity(xUnits);
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(maxVal);
            xAxis.setLabelCount(5, false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(Color.BLACK);
            // Formatters apply only if they were set beforehand with setXAxisValueFormatter or
            // setYAxisValueFormatter.
            if (xAxisFormatter != null) {
                xAxis.setValueFormatter(xAxisFormatter);
            }

            final YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setGranularity(granularity); // 세로축 데이터 지정한 값 단위로
            leftAxis.setAxisMinimum(chartMinVal);
            leftAxis.setAxisMaximum(chartMaxVal);
            leftAxis.setLabelCount(5, false);
            leftAxis.setTextColor(Color.BLACK);
            if (yAxisFormatter != null) {
                leftAxis.setValueFormatter(yAxisFormatter);
            }

            chart.animateX(2000, Easing.EaseInCubic);
            chart.invalidate();


        } else {
            emptyText.setText(AppUtilKt.getLocalizedText(getContext(), msg));
        }
    }

    public void showChart(int msg, List<Entry> chartEntries, float maxVal, float xUnits, float chartMinVal, float chartMaxVal, float granularity) {
        // Unlike showChartIfEnoughData, any non-null list is drawn, even one with fewer than ten
        // entries or none. Null only changes the empty text.
        if (chartEntries == null) {
            emptyText.setText(AppUtilKt.getLocalizedText(getContext(), msg));
        } else {
            emptyText.setVisibility(GONE);

            LineData data = new LineData(styleDataSet(new LineDataSet(chartEntries, title)));
            chart.setData(data);

            if (markerView == null) {
                markerView = new ChartMarkerView(getContext());
            }
            markerView.setChartView(chart);
            chart.setMarker(markerView);

            final XAxis xAxis = chart.getXAxis();
            xAxis.setGranularity(xUnits);
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(maxVal);
            xAxis.setLabelCount(5, false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(Color.BLACK);
            if (xAxisFormatter != null) {
                xAxis.setValueFormatter(xAxisFormatter);
            }

            final YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setGranularity(granularity); // 세로축 데이터 지정한 값 단위로
            leftAxis.setAxisMinimum(chartMinVal);
            leftAxis.setAxisMaximum(chartMaxVal);
            leftAxis.setLabelCount(5, false);
            leftAxis.setTextColor(Color.BLACK);
            if (yAxisFormatter != null) {
                leftAxis.setValueFormatter(yAxisFormatter);
            }


            chart.animateX(2000, Easing.EaseInCubic);
            chart.invalidate();
        }
    }

    /**
     * Looks up the title views inside the view passed in, not necessarily this one, and treats the
     * three ints as string resource ids.
     */
    public void setTitles(AnalysisLineChartView view, int titleId, int subtitle01Id, int subTitle02Id) {

        TextView txtMainTitle = view.findViewById(R.id.tvGraphTitle);
        TextView txtSubTitle01 = view.findViewById(R.id.tvSubGraphTitle01);
        TextView txtSubTitle02 = view.findViewById(R.id.tvSubGraphTitle02);

        txtMainTitle.setText(titleId);
        txtSubTitle01.setText(subtitle01Id);
        txtSubTitle02.setText(subTitle02Id);

    }

    /**
     * Hides the empty text and shows the overlay. hideNotWatch hides only the overlay, so the
     * empty text stays hidden afterwards.
     */
    public void showNotWatch(String notWatchText, int notWatchImageId, int blurImageId) {
        emptyText.setVisibility(GONE);
        notWatchLayout.setVisibility(VISIBLE);
        this.notWatchText.setText(notWatchText);
        blurImage.setImageResource(blurImageId);
        notWatchImage.setImageResource(notWatchImageId);
    }

    /**
     * && binds before ||. With keepZero true, "0" stays "0"; with keepZero false, "0" becomes
     * "--"; an empty value becomes "--" either way.
     */
    public void updateSubValue01(String value, boolean keepZero) {
        //keepZero일 경우 값 그대로, 아닐 경우 값이 0이면 --, 값이 널이거나 비어 있으면 --
        subValue01View.setText(!keepZero && value.equals("0") || TextUtil.isNullOrEmpty(value) ? "--" : value);
    }

    /**
     * Same rule as updateSubValue01, for the second sub-value.
     */
    public void updateSubValue02(String value, boolean keepZero) {
        //keepZero일 경우 값 그대로, 아닐 경우 값이 0이면 --, 값이 널이거나 비어 있으면 --
        subValue02View.setText(!keepZero && value.equals("0") || TextUtil.isNullOrEmpty(value) ? "--" : value);
    }

    public void hideNotWatch() {
        notWatchLayout.setVisibility(GONE);
    }

    public void setGraphColor(int graphColor) {
        this.graphColor = graphColor;
    }

    public void setHighLightColor(int highLightColor) {
        this.highlightColor = highLightColor;
    }

    public void setMarkerView(ChartMarkerView markerView) {
        this.markerView = markerView;
    }

    public void setStrSubGraphTitle01(String str) {
        subTitle01View.setText(str);
    }

    /**
     * Behaves like updateSubValue01 with keepZero false.
     */
    public void setTvSubGraphValue01(String str) {
        //값이 0이거나 비어 있으면 -- 표시
        subValue01View.setText(str.equals("0") || TextUtil.isNullOrEmpty(str) ? "--" : str);
    }

    public void setTvSubGraphValue02(String str) {
        //값이 0이거나 비어 있으면 -- 표시
        subValue02View.setText(str.equals("0") || TextUtil.isNullOrEmpty(str) ? "--" : str);
    }

    public void setTvXvalue(String str) {
        //x값이 널일경우 -- 아니면 그대로
        xValueView.setText(TextUtil.isNullOrEmpty(str) ? "--" : str);
    }

    public void setTvYvalue(String str) {
        //y값이 널일경우 -- 아니면 그대로
        yValueView.setText(TextUtil.isNullOrEmpty(str) ? "--" : str);
    }

    /**
     * Only a ToggleTimeFormatter can switch modes; any other formatter, or none, leaves the axis
     * unchanged. invalidate redraws the labels in the new mode.
     */
    public void setXAxisTime(boolean isTime) {
        if (xAxisFormatter != null && xAxisFormatter instanceof ToggleTimeFormatter) {
            ((ToggleTimeFormatter) xAxisFormatter).setTimeMode(isTime);
            chart.invalidate();
        }
    }

    /**
     * Only stored here; the formatter is applied at the next showChart or showChartIfEnoughData
     * call.
     */
    public void setXAxisValueFormatter(ValueFormatter formatter) {
        xAxisFormatter = formatter;
    }

    public void setYAxisValueFormatter(ValueFormatter formatter) {
        yAxisFormatter = formatter;
    }
}
