package app.chart;

public class YMinimumCalculator implements m2.d_2 {

    @Override
    public float a(p2.e_2 dataSet, o2.d_2 provider) {

        float minimumValue;

        float yMin = provider.getYChartMin();
        float yMax = provider.getYChartMax();

        l2.i_2 data = provider.getLineData();

        //음수값이 있을 경우 최소값은 최저값.
        if (dataSet.d() > 0 && dataSet.l() < 0) {
            minimumValue = dataSet.l();
        } else {
            // Each chart bound snaps to 0 when the line data crosses that side. A non-negative l()
            // takes the lower bound, otherwise the upper one.
            float max = yMax;
            if (data.q() > 0)
                max = 0;

            float min = yMin;
            if (data.s() < 0)
                min = 0;

            minimumValue = (dataSet.l() >= 0 ?  min : max);
        }

        return minimumValue;
    }
}
