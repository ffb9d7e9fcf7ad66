/*
 * Callbacks for step training, where getEvent is overloaded by argument type for step counts,
 * exercise data and pressure readings, plus a separate stop signal.
 */
package app.callback;

import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.PressureObject;

/**
 * Step-up training events from the step and pressure sensors.
 */
public interface EventListener {

	/**
	 * With three overloads of getEvent, a bare null argument is ambiguous and does not compile;
	 * callers must cast it to pick one.
	 */
	void getEvent(TrainingEvent.SensorStepCountModel countModel);

	void getEvent(ExerciseObject exerciseObject);

	/** The pressure reading; null when the stepping has stopped. */
	void getEvent(PressureObject pressureObject);

	/** The runner stopped stepping. */
	void showStepDown();
}
