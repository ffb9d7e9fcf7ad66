/*
 * Groups four small immutable event payloads as static nested classes: elapsed and planned time,
 * an air-pressure reading with its exercise and section state, a step count, and a pair of
 * positions for the voice payload. Each sets final fields once in its constructor and exposes them
 * only through getters.
 */
package com.lorrario.rundayfree.common.eventbus;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.PressureObject;
import com.lorrario.rundayfree.common.eventbus.model.SectionObject;

public class TrainingEvent {


    // 시간
    public static class TimeModel{
        /**
         * Both values are plain longs with no unit conversion here, so the sender decides their
         * units.
         */
        private final long totalTime;
        private final long planTime;
        public TimeModel(long totalTime, long planTime){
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

    // 센서(기압)
    public static class SensorPressureModel{
        /**
         * Same nullable trio as LocationChangeEvent, with a PressureObject in place of the
         * location, so subscribers must null-check each getter.
         */
        @Nullable
        private final ExerciseObject exerciseObj;
        @Nullable
        private final SectionObject sectionObj;
        @Nullable
        private final PressureObject pressureObj;
        public SensorPressureModel(@Nullable ExerciseObject exerciseObject, @Nullable SectionObject sectionObject, @Nullable PressureObject pressureObject){
            this.exerciseObj = exerciseObject;
            this.sectionObj = sectionObject;
            this.pressureObj = pressureObject;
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
    // 센서(걸음수)
    public static class SensorStepCountModel{
        /**
         * The count is passed through unchanged and may be any int, including zero.
         */
        private final int stepCount;
        public SensorStepCountModel(int stepCount){
            this.stepCount = stepCount;
        }
        public int getStepCount() {
            return stepCount;
        }
    }
    //  음성
    public static class SoundModel{
        /**
         * Both positions are stored as given, with no range check.
         */
        private final int stepPosition;
        private final int voicePosition;
        public SoundModel(int stepPosition, int voicePosition){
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
}
