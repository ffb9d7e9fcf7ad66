// Stand-in for Google Play services location: receives location batches.
package com.google.android.gms.location;

/**
 * The real callback's onLocationAvailability is not defined here.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
