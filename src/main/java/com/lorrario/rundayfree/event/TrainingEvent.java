/*
 * TrainingEvent has no members of its own and only groups four static nested payload types: time
 * values, sound positions, a sensor step count and a pressure snapshot. Each sets its fields once
 * in its constructor and offers only getters. The first three hold final primitives, while the
 * pressure model holds three references that may be null, so receivers must check each one.
 */
package com.lorrario.rundayfree.event;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.PressureObject;
import com.lorrario.rundayfree.event.model.SectionObject;

public class TrainingEvent {

    /**
     * Two long values, the total time and the planned time, passed together; the code gives no
     * unit for either.
     */
    public static class TimeModel {
        private final long totalTime;
        private final long planTime;

        public TimeModel(final long totalTime, final long planTime) {
            this.totalTime = totalTime;
            this.planTime = planTime;
        }

        public long getPlanTime() {
            return planTime;
        }

        public long getTotalTime() {
            return totalTime;
        }
    }

    /**
     * Two int positions, one for a step and one for a voice, with no range checks.
     */
    public static class SoundModel {
        private final int stepPosition;
        private final int voicePosition;

        public SoundModel(final int stepPosition, final int voicePosition) {
            this.stepPosition = stepPosition;
            this.voicePosition = voicePosition;
        }

        public int getStepPosition() {
            return stepPosition;
        }

        public int getVoicePosition() {
            return voicePosition;
        }
    }

    /**
     * A single step count with no range check.
     */
    public static class SensorStepCountModel {
        private final int stepCount;

        public SensorStepCountModel(final int stepCount) {
            this.stepCount = stepCount;
        }

        public int getStepCount() {
            return stepCount;
        }
    }
    
    /**
     * A pressure snapshot that may carry exercise, section and pressure state; any of the three
     * may be null and is stored as given.
     */
    public static class SensorPressureModel {
        @Nullable
        private final ExerciseObject exerciseObj;
        @Nullable
        private final SectionObject sectionObj;
        @Nullable
        private final PressureObject pressureObj;

        public SensorPressureModel(@Nullable ExerciseObject exerciseObj, @Nullable SectionObject sectionObj, @Nullable PressureObject pressureObj) {
            this.exerciseObj = exerciseObj;
            this.sectionObj = sectionObj;
            this.pressureObj = pressureObj;
        }

        @Nullable
        public ExerciseObject getExerciseObj() {
            return exerciseObj;
        }

        @Nullable
        public PressureObject getPressureObj() {
            return pressureObj;
        }

        @Nullable
        public SectionObject getSectionObj() {
            return sectionObj;
        }

    }
}
