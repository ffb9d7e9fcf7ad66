/*
 * Receives training events: step counts, exercise data and pressure readings each arrive through a
 * getEvent overload, and showStepDown takes no payload.
 */
package app.training;

import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.PressureObject;

/**
 * 트레이닝 중 센서/운동 이벤트를 받는 listener
 */
public interface TrainingEventListener {
    void getEvent(TrainingEvent.SensorStepCountModel stepCount);

    void getEvent(ExerciseObject exercise);

    void getEvent(PressureObject pressure);

    void showStepDown();
}
