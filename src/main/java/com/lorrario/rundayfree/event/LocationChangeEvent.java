/*
 * Bundles the exercise totals, section totals and location state into one event. The constructor
 * stores the three references as passed, without null checks or copies, and no setters exist, so
 * receivers read the very objects the sender holds.
 */
package com.lorrario.rundayfree.event;

import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.LocationObject;
import com.lorrario.rundayfree.event.model.SectionObject;

public class LocationChangeEvent {

    private ExerciseObject exerciseObj;
    private SectionObject sectionObj;
    private LocationObject locationObj;

    public LocationChangeEvent(ExerciseObject exerciseObj, SectionObject sectionObj, LocationObject locationObj){
        this.exerciseObj = exerciseObj;
        this.sectionObj = sectionObj;
        this.locationObj = locationObj;
    }

    public ExerciseObject getExerciseObj() {
        return exerciseObj;
    }

    public LocationObject getLocationObj() {
        return locationObj;
    }

    public SectionObject getSectionObj() {
        return sectionObj;
    }
}
