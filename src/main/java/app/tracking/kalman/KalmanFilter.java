package app.tracking.kalman;

class KalmanFilter implements StateHolder
{

  /**
   * constructor
   * @param _x0 initial state
   * @param _P0 initial covariance
   */
  public KalmanFilter(Matrix _x0, Matrix _P0)
  {
    KalmanValidator.validateInitialState(_x0, _P0);

    State = _x0;
    Covariance = _P0;
  }

  /**
   * state prediction
   * @param _A state transition
   * @param _B noise coupling
   * @param _Q noise covariance
   */
  public void predict(Matrix _A, Matrix _B, Matrix _Q)
  {
    KalmanValidator.validateTransition(_A, _B, _Q, this);

    State 	= _A.multiply(State);
    // P = A·P·Aᵀ + B·Q·Bᵀ. The noise term only widens the covariance, while the state moves by A
    // alone.
    Covariance = _A.multiply(Covariance).multiply(_A.transpose()).add(_B.multiply(_Q).multiply(_B.transpose()));
  }


  /**
   * measurement update
   * @param _z measurement
   * @param _H measurement sensitivity
   * @param _R measurement covariance
   */
  public void update(Matrix _z, Matrix _H, Matrix _R)
  {
    KalmanValidator.validateMeasurement(_z, _H, _R, this);

    Matrix _Ht         = _H.transpose();

    Matrix _eye        = new Matrix(State.getRows(), State.getRows());
    _eye.setIdentity();

    Matrix _S  	= _H.multiply(Covariance).multiply(_Ht).add(_R);
    // The gain uses the predicted covariance, so it must be computed before Covariance is
    // overwritten.
    Matrix _K  	= Covariance.multiply(_Ht).multiply(_S.inverse());

    // subtract returns the argument minus the receiver, so this is (I − K·H)·P, and the next line
    // is x + K·(z − H·x).
    Covariance = _K.multiply(_H).subtract(_eye).multiply(Covariance);
    State = State.add(_K.multiply(_H.multiply(State).subtract(_z)));
  }

  // --------Getters --------

  @Override
  public Matrix getState()
  {
    return State;
  }

  // --------Attributes --------

  protected Matrix Covariance;
  protected Matrix State;

}
