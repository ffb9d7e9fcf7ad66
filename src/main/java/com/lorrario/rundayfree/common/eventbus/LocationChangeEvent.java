/*
 * Immutable event that carries the exercise totals, the current section and the latest location
 * fix together. Any of the three may be null, and each getter returns its reference as stored.
 */
package com.lorrario.rundayfree.common.eventbus;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.LocationObject;
import com.lorrario.rundayfree.common.eventbus.model.SectionObject;

public class LocationChangeEvent {

    /**
     * 클래스 : LocationChange(위치 값) 이벤트 객체
     */

    // 멤버변수
    @Nullable
    private final ExerciseObject exerciseObj;
    @Nullable
    private final SectionObject sectionObj;
    @Nullable
    private final LocationObject locationObj;


    // Constructor
    public LocationChangeEvent(@Nullable ExerciseObject exerciseObject, @Nullable SectionObject sectionObject, @Nullable LocationObject locationObject) {
        // Only references are kept, and the model objects have public mutable fields, so later
        // changes by the sender show through to subscribers.
        this.exerciseObj = exerciseObject;
        this.sectionObj = sectionObject;
        this.locationObj = locationObject;
    }


    // Getter method
    @Nullable
    public ExerciseObject getExerciseObj() {
        return exerciseObj;
    }

    @Nullable
    public LocationObject getLocationObj() {
        return locationObj;
    }

    @Nullable
    public SectionObject getSectionObj() {
        return sectionObj;
    }
}
