/*
 * Shape checks run before each KalmanFilter step, each throwing IllegalArgumentException at the
 * first size mismatch. The state is an n×1 column and the covariance is n×n; a transition needs an
 * n×n A, an n×m B and an m×m Q; a measurement of m rows needs an m×n H and an m×m R.
 */
package app.tracking.kalman;

abstract class KalmanValidator
{
  public static void validateInitialState(Matrix _x0, Matrix _P0) throws IllegalArgumentException
  {
    if (_x0.getColumns() != 1)
      throw new IllegalArgumentException("KFMeasurementVectorMalformed x0");

    if (_P0.getColumns() != _P0.getRows())
      throw new IllegalArgumentException("KFCovarianceNotSquare P0");

    if (_P0.getColumns() != _x0.getRows())
      throw new IllegalArgumentException("KFCovarianceIncorrectSize P0");
  }

  public static void validateTransition(Matrix _A, Matrix _B, Matrix _Q, StateHolder _holder) throws IllegalArgumentException
  {
    if (_A.getColumns() != _A.getRows() || _A.getColumns() != _holder.getState().getRows())
      throw new IllegalArgumentException("KFStateTransitionMalformed F");

    // B's column count must equal Q's row count so that B·Q·Bᵀ comes out n×n.
    if (_B.getRows() != _holder.getState().getRows() || _B.getColumns() != _Q.getRows())
      throw new IllegalArgumentException("KFNoiseCouplingMalformed G");

    if (_Q.getColumns() != _Q.getRows())
      throw new IllegalArgumentException("KFNoiseCovarianceMalformed Q");
  }

  public static void validateMeasurement(Matrix _z, Matrix _H, Matrix _R, StateHolder _holder) throws IllegalArgumentException
  {
    if (_z.getColumns() != 1)
      throw new IllegalArgumentException("KFMeasurementVectorMalformed z");

    // H maps the n-row state onto the z.getRows() measurement rows.
    if (_H.getRows() != _z.getRows() || _H.getColumns() != _holder.getState().getRows())
      throw new IllegalArgumentException("KFMeasureSensitivityMalformed H");

    if (_R.getColumns() != _R.getRows() || _R.getColumns() != _z.getRows())
      throw new IllegalArgumentException("KFMeasureCovarainceMalformed R");
  }
}
