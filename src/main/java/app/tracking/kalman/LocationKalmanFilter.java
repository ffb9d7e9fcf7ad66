/*
 * Smooths a scalar series with a two-element state of value and rate. The constructor seeds that
 * state from two samples; each filter call predicts over the elapsed t, then corrects with z and
 * returns the value element rounded to 6 decimals. The filter persists between calls, so samples
 * must arrive in order.
 */
package app.tracking.kalman;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtils;

import logging.Logger;

public class LocationKalmanFilter {

    private final double measurementVariance = 1e-3;
    private final double timeStep = 1;
    private final double processVariance = 0.0005;
    private final Matrix initialCovariance;
    private final Matrix measurementCovariance;
    private final Matrix measurementMatrix;

    private double previousValue, currentValue;
    private KalmanFilter kalman;

    public LocationKalmanFilter(Context context, double previousValue, double currentValue){
        Logger.log(String.format("LocationKalman r : %f, T : %f, q : %f",measurementVariance, timeStep,processVariance));

        // With r=1e-3 and T=1 this is [[0.001, 0.001], [0.001, 0.002]].
        initialCovariance = new Matrix(new double[][]{
                {measurementVariance, measurementVariance/timeStep},
                {measurementVariance/timeStep, 2*measurementVariance/(timeStep*timeStep)}
        });

        measurementCovariance = new Matrix(new double[][]{
                {measurementVariance}
        });

        measurementMatrix = new Matrix(new double[][]{
                {1,0}
        });
        this.previousValue = previousValue;
        this.currentValue = currentValue;
        this.initializeFilter();
    }

    private void initializeFilter(){
        // The rate is the difference of the two seeds over timeStep: previous 10 and current 12
        // give the state [12, 2].
        Matrix initialState = new Matrix(new double[][]{
                {currentValue},
                {(currentValue - previousValue)/timeStep}
        });

        this.kalman = new KalmanFilter(initialState, initialCovariance);
    }

    public double filter(double z, double t){
        // Advances the value by rate·t and leaves the rate as it is.
        Matrix F = new Matrix(new double[][]{
                {1,t},
                {0,1}
        });

        // Couples one scalar noise term into both state elements; t=2 gives [2, 2].
        Matrix B = new Matrix(new double[][]{
                {(t*t)/2},{t}
        });

        Matrix Q = new Matrix(new double[][]{
                {processVariance}
        });

        this.kalman.predict(F,B,Q);

        Matrix z_ = new Matrix(new double[][]{{z}});
        this.kalman.update(z_,this.measurementMatrix, this.measurementCovariance);

        // The state row 0 holds the value, not the rate.
        return AppUtils.roundDecimal(this.kalman.getState().getData()[0][0],6);
    }
}
