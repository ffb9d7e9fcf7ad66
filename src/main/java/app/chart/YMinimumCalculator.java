package app.chart;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class YMinimumCalculator implements IFillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider provider) {

        float minimumValue;

        float yMin = provider.getYChartMin();
        float yMax = provider.getYChartMax();

        LineData data = provider.getLineData();

        //음수값이 있을 경우 최소값은 최저값.
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) {
            minimumValue = dataSet.getYMin();
        } else {
            // Each chart bound snaps to 0 when the line data crosses that side. A non-negative getYMin()
            // takes the lower bound, otherwise the upper one.
            float max = yMax;
            if (data.getYMax() > 0)
                max = 0;

            float min = yMin;
            if (data.getYMin() < 0)
                min = 0;

            minimumValue = (dataSet.getYMin() >= 0 ?  min : max);
        }

        return minimumValue;
    }
}
