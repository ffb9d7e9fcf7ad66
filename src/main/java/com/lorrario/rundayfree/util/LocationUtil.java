/*
 * Converts and formats distances, paces and speeds between kilometres and miles, and builds lap
 * splits from recorded location or pressure samples. The format helpers go through String.format,
 * CommonUtil rounding or formatPace. buildDistanceLaps and buildFloorLaps walk their samples in
 * list order and emit a LapSplit each time the integer distance passes a lap boundary; if samples
 * remain after the last boundary, they add one closing entry from the Exercise totals. Each lap's
 * gap is its pace minus the previous lap's, and zero for the first. calculateCalories is a
 * separate estimate from distance, time and speed.
 */
package com.lorrario.rundayfree.util;

import lap.LapSplit;

import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.Pressure;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationUtil {
	public static enum UNIT {
		DISTANCE_KM,
		DISTANCE_MILE,
		PACE_mPK,
		PACE_mPM,
		PACE_KPh,
		PACE_MPH,
		CALORIE,
		STEP,
	}

	public static <T> String formatDistance(UNIT type, T val) {
		String valStr = "";

		try {
			// val is cast to Double, so any other type throws, is logged, and the method returns
			// the empty string. The km branch rounds to 3 places before printing 2.
			if (type == UNIT.DISTANCE_KM) {
				valStr = String.format("%.2f", CommonUtil.roundDecimal((Double) val, 3));
			} else if (type == UNIT.DISTANCE_MILE) {
				// The mile branch multiplies kilometres by 0.621371, so 10.0 becomes about 6.21.
				valStr = String.format("%.2f", CommonUtil.fixDecimal((Double) val * 0.621371, 3));
			} else if (type == UNIT.CALORIE) {
				// Calories are printed as a whole number; every other unit falls to the
				// one-decimal branch.
				valStr = String.format("%d", Math.round((Double) val));
			} else {
				valStr = String.format("%.1f", CommonUtil.roundDecimal((Double) val, 1));
			}
		} catch (Exception e) {
			LogUtil.error(e.toString());
		}

		return valStr;
	}

	//(Km , Mile)에 대한 Value 값만 넘겨주면 타입처리해서 돌려줌
	public static String formatDistanceUnit(boolean isMile, double val) {
		return formatDistance(isMile ? UNIT.DISTANCE_MILE : UNIT.DISTANCE_KM, val);
	}

	public static <T> String formatKm(T val) {
		String valStr = "";
		try {
			// Multiplies by the miles-to-kilometres factor, so 5.0 gives "8.05".
			valStr = String.format("%.2f", (Double) val * 1.609344000000865d);
		} catch (Exception e) {
			LogUtil.error(e.toString());
		}

		return valStr;
	}

	public static double kmToMiles(double km, int decimals) {
		return CommonUtil.fixDecimal(km / 1.609344000000865d, decimals);
	}

	public static float kmToMilesFloat(double km) {
		// Locale.US keeps "." as the decimal mark, so parseFloat can read the text in any device
		// locale; the result has one decimal, e.g. 10 km gives 6.2.
		return Float.parseFloat(String.format(Locale.US, "%.1f", km / 1.609344000000865d));
	}

	public static double milesToKm(double km, int decimals) {
		return CommonUtil.fixDecimal(km * 1.609344000000865d, decimals);
	}

	public static float milesToKmFloat(float mi) {
		String valStr = "";
		try {
			// Locale.US is used for the same reason as in kmToMilesFloat; "%f" keeps six decimals
			// before parsing back.
			valStr = String.format(Locale.US, "%f", (double) mi * 1.609344000000865d);
		} catch (Exception e) {
			LogUtil.error(e.toString());
		}

		return Float.valueOf(valStr);
	}

	public static double milesToKm(double miles) {
		return CommonUtil.fixDecimal(miles / 0.621371d, 2);
	}

	public static double timeToHours(int minute, int second) {
		// The result is the total seconds divided by 60, which is the number of minutes: (5, 30)
		// gives 330 / 60 = 5.5.
		return minutesToHours(minute * 60 + second);
	}

	public static double minutesToHours(int sec) {
		double val = 0.d;

		val = (double) sec / 60.d;

		return val;
	}

	public static double paceMinutes(double distance, long time) {
		// Time is in seconds and the result is minutes per distance unit; only an infinite result,
		// from zero distance with nonzero time, is mapped to 0.
		Double pace = ((double) time / 60.d) / distance;
		return pace.isInfinite() ? 0d : pace;
	}

	public static String formatPace(boolean isPace, double val) {
		String valStr = "";

		if (isPace) {
			// With isPace the value is printed as a number with two decimals; otherwise it is
			// seconds shown as m'ss'' and is accepted only between 0 and 99 minutes, so 330 gives
			// "5'30''" and 0 or 5940 or more gives "--".
			if (Math.abs(val) > 0)
				valStr = String.format("%.2f", CommonUtil.roundDecimal(val, 2));
			else
				valStr = "0";
		} else {
			if (Math.abs(val) > 0 && Math.abs(val) < (99 * 60)) {
				int[] time = toMinutesSeconds(val);
				valStr = "" + time[0] + "'" + String.format("%02d", time[1]);
				valStr += "''";
			} else
				valStr = "--";
		}

		return valStr;
	}

	public static String formatPaceFromSpeed(boolean isKm, boolean isPace, double val) {
		double pace = 0.d;

		// With isPace, val is inverted as 60 / val, and zero or negative values give 0. Otherwise
		// val is scaled by 60 into seconds: 5.5 gives 330.
		if (isPace)
			pace = val > 0 ? (60.0 / val) : 0;
		else
			pace = val * 60.0;

		// With isKm the result is scaled by the km-to-mile factor: in pace mode 330 becomes about
		// 531.1, shown as "8'51''".
		if (isKm) {
			if (isPace)
				pace = pace * 0.621371;
			else
				pace = pace / 0.621371;
		}

		return formatPace(isPace, pace);
	}

	public static String formatPaceFromDistance(boolean isKm, boolean isPace, double distanceMeter, long time) {
		double speed = 0.d;
		double tempDistance = distanceMeter;
		double pace = 0.d;

		// With isKm the distance is scaled by the km-to-mile factor first. Speed divides it by the
		// time in hours (time in seconds / 3600); pace is seconds per unit and is 0 at zero
		// distance.
		if (isKm)
			tempDistance *= 0.621371;

		if (isPace)
			speed = tempDistance / ((double) time / 3600.d);

		if (isPace == false)
			pace = tempDistance == 0 ? 0 : (double) time / tempDistance;

		return formatPace(isPace, isPace ? speed : pace);
	}

	public static int[] toMinutesSeconds(double sec) {
		sec = Math.abs(sec);
		int minute = (int) (sec / (double) 60);
		// Seconds are truncated, not rounded, because the int cast happens before Math.round:
		// 125.7 gives {2, 5}. Negative input is treated by its absolute value.
		int second = (int) ((double) Math.round((int) (sec - minute * 60) * 100.0) / 100.0);

		int[] result = { minute, second };
		return result;
	}

	public static int[] hoursToMinutesSeconds(double hour) {
		int[] result = toMinutesSeconds(hour * 60d);
		return result;
	}

	public static float speedFromPace(boolean isKm, double pace) {
		// Pace is minutes per unit, so 60 / pace is units per hour; with isKm it is scaled by
		// 0.621371, e.g. pace 6 gives 10 and then 6.21.
		double val = pace > 0 ? (60.d / pace) : 0;
		if (isKm)
			val = val * 0.621371;

		return Math.abs(val) > 0 ? (float) CommonUtil.roundDecimal(val, 2) : 0f;
	}

	public static int[] toIntegerFraction(double val) {
		int intVal = (int) val;

		int point = 2;
		// The fractional part is reduced to two places by CommonUtil.fixDecimal and scaled by 100,
		// then cut to int, giving the whole part and hundredths.
		double fraction = CommonUtil.fixDecimal((val - (double) intVal), point);
		return new int[] { intVal, (int) (fraction * Math.pow(10, point)) };
	}

	public static List<LapSplit> buildDistanceLaps(List<com.lorrario.rundayfree.db.table.Location> locations, Exercise exercise, boolean isMile,
	                                               boolean isPace) throws Exception {
		if (locations == null)
			return null;

		List<LapSplit> _laps = new ArrayList<LapSplit>();

		// prevDistance ends each step as the real distance at the last emitted lap (0 before any
		// lap): a sample that does not pass a boundary restores it from targetDistance. The
		// closing entry uses it as the start of the last stretch.
		double prevDistance = 0.d;
		double targetDistance = 0.d;
		double prevLapDistance = 0.d;
		float prevTime = 0;
		float time = 0;
		double result = 0.d;
		double gap = 0.d;
		double prevPace = 0.d;
		int size = locations.size();
		int beforeIndex = 0;

		for (int i = 0; i < size; i++) {
			com.lorrario.rundayfree.db.table.Location curLocation = locations.get(i);

			targetDistance = prevDistance;
			prevDistance = curLocation.getRealDistance();

			// 이전 시간보다 작으면 이전 시간에 더한다
			time = curLocation.getRealExerciseTime() < prevTime ? curLocation.getRealExerciseTime() + prevTime : curLocation.getRealExerciseTime();

			int tempDistance = 0;
			if (isMile) {
				// The lap boundary is the integer part of the distance, in miles when isMile, else
				// in the stored unit. For distances 0.4, 0.9, 1.2, 1.8 and 2.05, laps are emitted
				// at the third and fifth samples.
				tempDistance = (int) (prevDistance * 0.621371);
			} else {
				tempDistance = (int) (prevDistance);
			}

			// 단위 거리가 늘어나면 랩으로 기록
			if (tempDistance > prevLapDistance) {

				// A jump over several units yields one lap covering all of them, e.g. 1 to 3 gives
				// a lap of 2.
				double lap = tempDistance - prevLapDistance;
				if (isPace) {
					LogUtil.log("ResultIntervalFragment : " + lap + "/" + (time - prevTime) / (float) 1000);
					result = CommonUtil.Pace.calculate((float) lap, (time - prevTime) / (float) 1000 / (float) 3600);
				} else {
					result = CommonUtil.Pace.calculate((float) (lap * 1000), (time - prevTime) / (float) 1000);
				}

				double pace = 0.d;

				if (isPace) {
					// Times are in milliseconds: with isPace this is distance per hour, otherwise
					// whole seconds per unit truncated to int.
					pace = lap / ((time - prevTime) / (float) 1000 / 3600.d);
				} else {
					pace = (int) ((time - prevTime) / (float) 1000 / lap);
				}

				gap = _laps.size() == 0 ? 0.d : (pace - prevPace);

				LogUtil.log("recordFragment lap/distance/time/pace/gap : " + prevDistance + "/" + time + "/" + result + "/" + gap);
				_laps.add(new LapSplit(tempDistance, time, result, gap, -1));

				prevTime = time;
				prevPace = pace;
				prevLapDistance = tempDistance;
				beforeIndex = i;
			} else
				prevDistance = targetDistance;
		}

		// 마지막
		if (locations.size() > 0 && (size - 1) > beforeIndex) {
			// The closing entry covers the span from the last lap's real distance to the exercise
			// total, timed from the last lap to the running time; with isMile both ends are
			// converted, so the lap is in miles.
			double distance = exercise.getDistance();
			float exerciseTime = exercise.getRunningTime();
			double lap = distance - prevDistance;

			if (isMile) {
				distance *= 0.621371;
				lap = distance - prevDistance * 0.621371;
			}

			if (isPace) {
				result = CommonUtil.Pace.calculate(lap, (exerciseTime - prevTime) / (float) 1000 / (float) 3600);
			} else {
				result = CommonUtil.Pace.calculate(lap * 1000, (exerciseTime - prevTime) / (float) 1000);
			}

			double pace = 0.d;
			if (isPace) {
				pace = lap / ((exerciseTime - prevTime) / (float) 1000 / 3600.d);
			} else {
				pace = (int) ((exerciseTime - prevTime) / (float) 1000 / lap);
			}

			gap = _laps.size() == 0 ? 0.d : (pace - prevPace);

			LogUtil.log("recordFragment lap/distance/time/pace/gap : " + distance + "/" + exerciseTime + "/" + result + "/" + gap);

			_laps.add(new LapSplit((float) distance, exerciseTime, result, gap, -1));
		}

		return _laps;
	}

	public static List<LapSplit> buildFloorLaps(List<Pressure> Pressures, Exercise exercise, boolean isMile,
	                                            boolean isPace) throws Exception {
		if (Pressures == null)
			return null;

		List<LapSplit> _laps = new ArrayList<LapSplit>();

		long prevTime = 0;
		int size = Pressures.size();
		int prevLapDistance = 0;
		int beforeIndex = 0;
		double prevDistance = 0.d;

		for (int i = 0; i < size; i++) {
			Pressure curLocation = Pressures.get(i);

			// Laps here need both a larger integer distance and a multiple of 10: going from 19
			// straight to 21 gives no lap at 20, and the next lap at 30 spans 20 units from the
			// previous one.
			double realDistance = curLocation.getRealDistance();
			long time = curLocation.getRealExerciseTime();
			int tempDistance = (int) realDistance;

			// 10 단위 거리마다 랩으로 기록
			if (tempDistance > prevLapDistance && tempDistance % 10 == 0) {

				double lap = tempDistance - prevLapDistance;
				double lapTime = CommonUtil.Pace.convertTime(time) - CommonUtil.Pace.convertTime(prevTime);
				double distance = tempDistance;

				//(_exercise.getGoalDistance() / _exercise.getGoalFloor()) : 한층당 이동거리
				int goalFloor = (int) (distance / (exercise.getGoalDistance() / exercise.getGoalFloor())) + 1;
				if (goalFloor >= (int) exercise.getGoalFloor())
					goalFloor = (int) exercise.getGoalFloor();

				// Speed is floors climbed in this lap divided by the lap time from
				// CommonUtil.Pace.convertTime; the gap compares it with the previous entry's
				// getPace().
				double speed = lap / (exercise.getGoalDistance() / exercise.getGoalFloor()) / lapTime;

				double gap = _laps.size() == 0 ? 0.d : (speed - _laps.get(_laps.size() - 1).getPace());

				LogUtil.log("lap/distance/time/pace/gap : " + realDistance + "/" + (CommonUtil.Pace.convertTime(time)) + "/" + goalFloor + "/" + speed);
				_laps.add(new LapSplit(distance, time, speed, gap, goalFloor));

				prevLapDistance = tempDistance;
				prevDistance = realDistance;
				prevTime = time;
				beforeIndex = i;
			}
		}

		// After the decrement, size is the last index, so the closing entry is added only when
		// samples remain after the last lap.
		size--;
		// 마지막
		if (Pressures.size() > 0 && size > beforeIndex) {
			double distance = exercise.getDistance();
			long exerciseTime = exercise.getRunningTime();
			double lapTime = CommonUtil.Pace.convertTime(exerciseTime) - CommonUtil.Pace.convertTime(prevTime);
			//(_exercise.getGoalDistance() / _exercise.getGoalFloor()) : 한층당 이동거리
			double mileUnit = (int) (distance / (exercise.getGoalDistance() / exercise.getGoalFloor())) + 1;
			if (mileUnit >= (int) exercise.getGoalFloor())
				mileUnit = (int) exercise.getGoalFloor();
			double result = (distance - prevDistance) / (exercise.getGoalDistance() / exercise.getGoalFloor()) / lapTime;

			double gap = _laps.size() == 0 ? 0.d : (result - _laps.get(_laps.size() - 1).getPace());

			LogUtil.log("lap/distance/time/pace/gap : " + distance + "/" + exerciseTime + "/" + result + "/" + gap);
			// The final entry's floor follows the same rule as the laps: truncated, plus 1, capped.
			_laps.add(new LapSplit((float) distance, exerciseTime, result, gap, (int) mileUnit));
		}


		return _laps;
	}

	//칼로리 소모량 구하기
	public static float calculateCalories(double distance, long time, float kmh) {
		double timeForHour = (double) time;

		timeForHour = (double) time / 60000.d;

		// time is divided by 60000, giving minutes from milliseconds; a non-positive value is
		// replaced by 0.0001 so the product stays above zero.
		timeForHour = timeForHour <= 0 ? 0.0001 : timeForHour;
		double avgSpeed = kmh;

		// The speed factor is 0.65 up to 7.5, 0.98 above 7.5 up to 8.5, and unchanged above that.
		if (avgSpeed <= 7.5) {
			avgSpeed *= 0.65;
		} else if (avgSpeed <= 8.5) {
			avgSpeed *= 0.98;
		}

		double result = 0.d;

		// For example kmh 8, distance 2 and time 600000 give 10 minutes and speed 7.84, so 3.5 ×
		// 7.84 × 2 × 10 × 0.005 ≈ 2.744.
		result = 3.5 * avgSpeed * distance * timeForHour * 0.005d;

		return (float) result;
	}
}
