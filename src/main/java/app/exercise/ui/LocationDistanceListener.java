/*
 * Callback that receives each new location together with the distance change reported with it.
 */
package app.exercise.ui;

import com.lorrario.rundayfree.common.eventbus.model.LocationObject;

public interface LocationDistanceListener {
    void onLocationDistanceChanged(LocationObject locationObject, double distanceChanged);
}
