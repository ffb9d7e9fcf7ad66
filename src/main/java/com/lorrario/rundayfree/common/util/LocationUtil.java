/*
 * Unit conversion and formatting helpers for exercise records: calories, pace and speed, km and
 * mile distances, and the split lists shown on the record screen. buildLapList and buildStepUpList
 * walk stored Location or Pressure samples in order. They emit a SplitRecord each time a distance
 * threshold is crossed, plus a closing partial split taken from the Exercise totals. Pace math in
 * both builders goes through calculatePaceFromSpeed, and the formatting methods share formatPace
 * and formatValue.
 */
package com.lorrario.rundayfree.common.util;

import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import records.SplitRecord;
import logging.Logger;

public class LocationUtil {

	/**
	 * Pace is scaled down by 0.65 up to 7.5 and by 0.98 up to 8.5, and left as is above that.
	 * Example: weight 60, time 600000 ms (10 min), pace 7 gives 3.5 × 4.55 × 60 × 10 × 0.005 ×
	 * exponential, which is 47.775 when exponential is 1. A zero or negative time is raised to
	 * 0.0001 minutes.
	 */
	public static float calculateCalorie(double weight, long time, float pace, double exponential) {
		double minutes = time / 60000.0d;
		double kilocalories = 3.5d;
		double adjustedPace = pace;

		if (minutes <= 0) {
			minutes = 0.0001d;
		}
		
		if (adjustedPace <= 7.5d) {
			adjustedPace = adjustedPace * 0.65d;
		} else if (adjustedPace <= 8.5d) {
			adjustedPace = adjustedPace * 0.98d;
		}
		return (float) (kilocalories * adjustedPace * weight * minutes * 0.005 * exponential);
	}

    public static double mileToKm(double mile) {
        return AppUtils.roundDecimal(mile / 0.621371, 2);
    }

    /**
	 * 분, 초를 분으로 변환
	 */
	public static double minuteSecondToMinutes(int min, int sec) {
		// Example: 5 min 30 s becomes 330 seconds, which is 5.5 minutes.
		return secondsToMinutes(sec + min * 60);
	}

	/**
	 * 운동 시간과 거리로 페이스를 계산한다.
	 */
	@Deprecated
	public static double calculatePace(double realDistance, long realExerciseTime) {
		double pace = realExerciseTime / 60.0 / realDistance;
		// A zero distance with a nonzero time gives infinity, and that is reported as 0.
		if (Double.isInfinite(pace)) {
			pace = 0.0f;
		}

		return pace;
	}
	
	@Deprecated
	public static String formatPace(final boolean isMile, final double pace) {
		String paceString = "";
		if (isMile) {
			// In the first branch the value is floored to two decimals and printed as a number. In
			// the other branch it is read as seconds and shown as minutes'seconds''. Values of 0,
			// or of 5940 seconds (99 minutes) and above, print the placeholder.
			paceString = Math.abs(pace) > 0 ? String.format("%.2f", AppUtils.floorDecimal(pace, 2)) : "0";
		} else {
			if (Math.abs(pace) > 0 && Math.abs(pace) < 99 * 60) { // 5940초
				int[] paceArr = toMinutesSeconds(pace);
				paceString = paceArr[0] + "\'" + String.format("%02d", paceArr[1]) + "\'\'";
			} else {
				paceString = "-\'--\'\'";

			}
		}
		return paceString;
	}

    public static String formatPaceOrSpeed(final boolean isMile, final boolean isKPh, double value) {
        double pace = 0.0;

        // When isKPh is set, value is taken as a speed and turned into minutes per unit by 60 /
        // value. Otherwise value is multiplied by 60, for example 5.5 becomes 330, which
        // formatPace prints as 5'30''. The isKPh flag is then passed as formatPace's first
        // argument.
        if (isKPh) {
            pace = value > 0 ? 60d / value : 0;
        } else {
            pace = value * 60d;
        }

        if (isMile) {
            if (isKPh) {
                pace = pace * 0.621371;
            } else {
                pace = pace / 0.621371;
            }
        }

        return formatPace(isKPh, pace);
    }
	
	@Deprecated
	public static String formatPaceFromDuration(final boolean isMile, final boolean isKPh, final double distance, final long duration) {
		String paceString = "";
		double pace = 0.0;
		double localDistance = distance;

		// Distance is converted to miles first, and then isKPh picks speed (distance per hour) or
		// seconds per distance unit.
		if (isMile) {
			localDistance = distance * 0.621371;
		}

		if (isKPh) {
			pace = localDistance / (duration / 3600.0);
		} else {
			if (localDistance == 0) {
				pace = 0;
			} else {
				pace = duration / localDistance;
			}
		}
		paceString = LocationUtil.formatPace(isKPh, pace);

		return paceString;
	}

    /**
     * @param distance (km)
     * @param duration (초)
     * @return pace (분/km)
     */
    public static double calculatePaceFromSpeed(double distance, double duration) {
        // Speed is in m/s, and 16.6667 (1000 / 60) divided by it gives minutes per km. Example: 1
        // km in 300 s is 3.333 m/s, which gives 5.0. With a zero distance, speed is 0 and the
        // result is positive infinity.
        double speed = distance != 0 ? (distance * 1000.0) / duration : 0.0;
        // 1000 / 60 : m/s 를 분/km 로 변환
        return 16.666666666667 / speed;
    }

	/**
	 * 분을 분 , 초(분)로 변환해 준다.
	 * 
	 * @param mins
	 *            : 분
	 * @return {분,초}
	 */
	public static int[] toMinutesSeconds(final double mins) {
		double local = Math.abs(mins);
		// The input is read as a seconds total: 330 gives {5, 30}, and the sign is dropped.
		int min = (int) (local / 60);

		int sec = (int) (local - (min * 60));

		return new int[] { min, (int) (Math.round(sec * 100.0) / 100.0) };
	}

	public static int[] hoursToMinutesSeconds(final double hour) {
		// Example: 1.5 gives 90, and toMinutesSeconds returns {1, 30}.
		return toMinutesSeconds(hour * 60);
	}

	public static double secondsToMinutes(final int seconds) {
		return seconds / 60.0;
	}

	public static float speedToPace(final boolean isMile, final double speed) {

		// Example: speed 10 gives 6.0, and with isMile it gives 3.72828, floored to 3.72. A
		// non-positive speed yields 0.
		double speedPace = (speed > 0) ? (60.0D / speed) : 0.0D;

		if (isMile) {
            speedPace = speedPace * 0.621371;
		}

		return (Math.abs(speedPace) > 0) ? (float) AppUtils.floorDecimal(speedPace, 2) : 0;
	}

	public static int[] splitDecimal(final double pace) {
		int min = (int) pace;
		// The fraction is rounded to two places and scaled by 100, so 5.5 gives {5, 50}.
		int sec = (int) (AppUtils.roundDecimal((pace - min), 2) * Math.pow(10, 2));

		return new int[] { min, sec, };
	}

    /**
     * 기록 화면 구간 기록 DB 데이터 파싱
     */
    public static List<SplitRecord> buildLapList(final List<Location> locationList, final Exercise exercise, final boolean isMile, final boolean isKPh)
            throws Exception {
        // A null input returns null, while an empty list returns an empty list.
        if (locationList == null) {
            return null;
        }

        List<SplitRecord> paceList = new ArrayList<SplitRecord>();

        // 이동거리 단위 km 또는 mile
        double localDistance = 0.0d;

        double localPerDistance = 0.0d;

        // 마지막 구간의 실제 이동거리 (km)
        double lastRealDistance = 0.0d;

        // 랩타임 (밀리초 단위)
        float localYardAge = 0;

        double localPace = 0;

        // 마지막 구간 기록의 인덱스
        int lastIndex = 0;

        // Example in km: real distances 0.5, 1.2, 1.8, 2.1 truncate to 0, 1, 1, 2. Splits are
        // added at indexes 1 and 3, and since the last split sits at the final index no closing
        // split follows.
        int listSize = locationList.size() - 1;

        for (int i = 0; i <= listSize; i++) {
            Location item = locationList.get(i);

            // 이동거리 km
            double distance = item.getRealDistance();

            // 구간기록 (밀리초 단위)
            float yardAge = item.getRealExerciseTime();

            // A time below the previous split's time is treated as a restarted counter, so the
            // previous split time is added back to keep times rising.
            if (yardAge < localYardAge) {
                yardAge += localYardAge;
            }

            // 이동거리 소수점 버림
            int intDistance;

            if (isMile) {
                intDistance = (int) (distance * 0.621371);
            } else {
                intDistance = (int) distance;
            }

            if (intDistance > localDistance) {

                double difDistance = intDistance - localDistance; // 현재 구간의 이동거리
                float difYardAge = (yardAge - localYardAge) / 1000; // 현재 구간의 이동시간 (초 단위)

                // calculatePaceFromSpeed expects km, so a mile difference is converted back before
                // the call.
                double pace = calculatePaceFromSpeed(isMile ? difDistance / 0.621371 : difDistance, difYardAge);

                // 구간 기록의 페이스를 계산

                if (isKPh) {
                    localPace = difDistance / (difYardAge / 3600.0d); // 1시간 기준의 속도
                } else {
                    // localPace is either speed per hour or whole seconds per unit. It is kept
                    // only to compute the gap to the next split, and the first split's gap is 0.
                    localPace = (int) (difYardAge / difDistance); // 1km 기준의 페이스
                }

                double gap;

                if (paceList.size() == 0) {
                    gap = 0.0;
                } else {
                    gap = localPace - localPerDistance;
                }

                Logger.debug("recordFragment lap/distance/time/pace/gap : " + difDistance + "/" + difYardAge + "/" + pace + "/" + gap);

                // The split stores the whole-unit distance and cumulative time. The last argument,
                // -1, marks it as not a stair split.
                paceList.add(new SplitRecord(intDistance, yardAge, pace, gap, -1));

                localDistance = intDistance;
                localPerDistance = localPace;
                lastIndex = i;
                lastRealDistance = distance;
                localYardAge = yardAge;
            }
        }

        // 운동종료 체크
        if (listSize >= 0 && listSize > lastIndex) {
            double distance = exercise.getDistance();
            float yardAge = exercise.getRunningTime();

            // 마지막에 떨어진 구간의 이동거리 뽑아내고..

            double difDistance = distance - lastRealDistance; // 현재 구간의 이동거리
            float difYardAge = (yardAge - localYardAge) / 1000; // 현재 구간의 이동시간 (초 단위)

            if (isMile) {
                distance = distance * 0.621371;
                // lastRealDistance is stored in km, so in mile mode both the total and the
                // subtraction are converted to miles.
                difDistance = distance - lastRealDistance * 0.621371;
            }

            double pace = calculatePaceFromSpeed(isMile ? difDistance / 0.621371 : difDistance, difYardAge);

            // 구간 기록의 페이스를 계산
            if (isKPh) {
                localPace = difDistance / (difYardAge / 3600.0d);
            } else {
                localPace = (int) (difYardAge / difDistance);
            }

            double gap;

            if (paceList.size() == 0) {
                gap = 0.0;
            } else {
                gap = localPace - localPerDistance;
            }

            Logger.debug("recordFragment lap/distance/time/pace/gap : " + distance + "/" + yardAge + "/" + pace + "/" + gap);

            paceList.add(new SplitRecord((float) distance, yardAge, pace, gap, -1));
        }

        return paceList;
    }

    /**
     * 기록 화면 계단 기록 DB 데이터 파싱
     */
    public static List<SplitRecord> buildStepUpList(final List<Pressure> stepUpList, final Exercise mExercise, final boolean isMile, final boolean isKPh,
                                                    final double distanceKm)
            throws Exception {

        if (stepUpList == null) {
            return null;
        }

        List<SplitRecord> paceList = new ArrayList<SplitRecord>();

        // 이동거리 (M 단위)
        double localDistance = 0.0d;

        long localYardAge = 0;

        // 이동거리 M 단위
        double distance = 0.0d;

        // 이동시간 (밀리초 단위)
        long yardAge = 0;

        double pace = 0;

        // 마지막 계단 기록의 인덱스
        int lastIndex = 0;

        int listSize = stepUpList.size() - 1;

        // Splits are counted in floors, each goalDistance / goalFloor long.
        double distancePerFloor = mExercise.getGoalDistance() / mExercise.getGoalFloor();

        for (int i = 0; i <= listSize; i++) {
            Pressure item = stepUpList.get(i);

            distance = item.getRealDistance();
            yardAge = item.getRealExerciseTime();

            int intDistance = (int) distance;

            // 계단오르기 판단
            if (intDistance > localDistance && intDistance % 10 == 0) {

                // 현재 이동거리
                double difDistance = distance - localDistance;

                // 구간별 이동 시간
                double difYardAge = AppUtils.PaceUtils.millisToMinutes(yardAge - localYardAge);

                // Example: goalDistance 100 and goalFloor 10 give 10 per floor, so a 20 climb is 2
                // floors. If the elapsed time converts to 2, pace is 1 floor per minute. At
                // distance 30, stair is 3 + 1 = 4.
                double gapFloor = difDistance / (distancePerFloor);

                // 현재 층수
                int stair = (int) (distance / (mExercise.getGoalDistance() / mExercise.getGoalFloor())) + 1;

                if (mExercise.getCourseIndex() == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                    // The FREE_STEPUP_TIME course counts stairs against the distanceKm argument
                    // instead of the goal split, and the count is capped at goalFloor.
                    stair = (int) (distance / distanceKm);
                }
                if (stair >= mExercise.getGoalFloor()) {
                    stair = mExercise.getGoalFloor();
                }

                pace = gapFloor / difYardAge; // 1분당 몇층이 올라갔나..


                double gap;

                if (paceList.size() == 0) {
                    gap = 0.0;
                } else {
                    // Unlike the lap list, the gap compares against the previous SplitRecord's
                    // stored pace.
                    gap = pace - paceList.get((paceList.size() - 1)).getPace();
                }
                Logger.debug("setStepUpList curDistance/gapTime/gapFloor/stair/pace/gap : "
                        + difDistance + "/" + yardAge + "/" + gapFloor + "/" + distancePerFloor + "/" + pace + "/" + gap);

                paceList.add(new SplitRecord(distance, yardAge, pace, gap, stair));

                // The real distance is kept here, not the truncated one, and the closing split
                // measures from it.
                localDistance = distance;
                localYardAge = yardAge;
                lastIndex = i;
            }
        }

        // 운동종료 체크
        if (listSize >= 0 && listSize > lastIndex) {

            distance = mExercise.getDistance();
            yardAge = mExercise.getRunningTime();

            double difDistance = distance - localDistance;

            double gapFloor = difDistance / (distancePerFloor);

            double difYardAge = AppUtils.PaceUtils.millisToMinutes(yardAge - localYardAge);

            int stairIndex = 0;
            double goalDistance = mExercise.getGoalDistance();
            int goalFloor = mExercise.getGoalFloor();

            if (mExercise.getCourseIndex() == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                stairIndex = (int) (distance / distanceKm);
            } else {
                stairIndex = (int) (distance / (goalDistance / goalFloor)) + 1;
            }
            if (stairIndex >= goalFloor) {
                stairIndex = goalFloor;
            }

            pace = gapFloor / difYardAge;

            double gap = 0.0d;

            if (paceList.size() == 0) {
                gap = 0.0;
            } else {
                gap = pace - paceList.get((paceList.size() - 1)).getPace();
            }
            Logger.debug("setStepUpList curDistance/gapTime/gapFloor/stair/pace/gap : "
                    + difDistance + "/" + yardAge + "/" + gapFloor + "/" + distancePerFloor + "/" + pace + "/" + gap);

            paceList.add(new SplitRecord((float) distance, yardAge, pace, gap, stairIndex));
        }
        return paceList;
    }

	public static float mileToKmFloat(final float mile) {
		String value = "";

		try {
            // Locale.US keeps the decimal point as '.', so Float.valueOf can parse the string. If
            // formatting fails, value stays empty and Float.valueOf throws.
            value = String.format(Locale.US, "%f", mile * 1.609344000000865);
		} catch (Exception e) {
            Logger.error(e.toString());
		}
		return Float.valueOf(value);
	}

	public static double mileToKmRounded(final double mile, int digit) {
        return AppUtils.roundDecimal(mile * 1.609344000000865, digit);
	}

	public static float kmToMileFloat(final double km) {
        // The value is rounded to one decimal through the string, for example 10 km becomes 6.2.
        return Float.parseFloat(String.format(Locale.US, "%.1f", km / 1.609344000000865));
	}

	public static double kmToMileRounded(final double km, int digit) {
        return AppUtils.roundDecimal(km / 1.609344000000865, digit);
	}

	public static <T> String formatMileAsKm(T mile) {
		String value = "";

		try {
            // Only a Double argument works. Any other type throws ClassCastException, which is
            // logged, and an empty string is returned.
            value = String.format("%.2f", (Double) mile * 1.609344000000865d);
		} catch (Exception e) {
            Logger.error(e.toString());
		}

		return value;
	}

	public static String formatDistance(boolean isMile, double distance) {
		return formatValue(isMile ? UNIT.DISTANCE_MILE : UNIT.DISTANCE_KM, distance);
	}

	public static <T> String formatValue(final UNIT format, T value) {
		String formattedValue = "";
		try {

			// Example: km 1.2399 is floored to 1.239 and then printed as 1.24. The mile branch
			// converts km to miles and rounds to three places before printing two. CALORIE prints
			// a whole number, and every other unit is floored to one decimal. A non-Double value
			// returns an empty string.
			if (format == UNIT.DISTANCE_KM) {
				double doubleValue = AppUtils.floorDecimal((Double) value, 3);
				formattedValue = String.format("%.2f", doubleValue);
			} else if (format == UNIT.DISTANCE_MILE) {

				double doubleValue = (Double) value * 0.621371;

				formattedValue = String.format("%.2f", AppUtils.roundDecimal(doubleValue, 3));
			} else if (format == UNIT.CALORIE) {

                formattedValue = String.format("%d", Math.round((Double) value));
			} else {
				formattedValue = String.format("%.1f", AppUtils.floorDecimal((Double) value, 1));
			}

		} catch (Exception e) {
            Logger.error(e.toString());
		}
		return formattedValue;
	}

	public enum UNIT {
		DISTANCE_KM, DISTANCE_MILE, PACE_mPK, PACE_mPM, PACE_KPh, PACE_MPH, CALORIE, STEP
	}
}
