/*
 * Read access to a filter's current state, which KalmanValidator uses for size checks.
 */
package app.tracking.kalman;

interface StateHolder
{
  // Getters

  Matrix getState();
}
