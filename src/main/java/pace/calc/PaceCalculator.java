/*
 * Static helpers for setting paces in the pace marathon, with no shared state. parseMatrix turns a
 * bracketed string into the double[][] rank ranges that estimateAdjustedPace reads.
 * estimateAdjustedPace combines averageRounded, divideToInt and scaleIndex to find a runner's
 * graph segment and range row, then applies a random factor. pickDistinctRunners draws runners
 * without a repeated Runner_ID. pickPaceTargets turns a user level index into lists of high,
 * middle and low target paces.
 */
package pace.calc;

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.common.json.model.level.UserLevel;
import com.lorrario.rundayfree.common.json.model.pmarathon.Difficulty;
import com.lorrario.rundayfree.common.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.common.json.model.pmarathon.RunningGraph;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.UserLevelType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaceCalculator {


    //Pacemarathon 페이스 설정 보조계산모듈들
    /**
     * @method : parseMatrix
     * @description : matrix형태로 저장된 string형을 기존 double[][]형으로 파싱한다
     */
    public static double[][] parseMatrix(String src) {
        // Drops every "[" and then the last two characters, so the input must be at least two
        // characters long and end in something like "]]". Example: "[[0.9, 1.1], [0.95, 1.05]]"
        // becomes "0.9, 1.1], 0.95, 1.05" and splits on "]," into two rows.
        src = src.replace("[", "");
        String[] rankRangeStr = src.substring(0, src.length() - 2).split("],");

        double[][] rankRange = new double[rankRangeStr.length][];
        for(int i = 0;  i < rankRangeStr.length; i++) {
            // Removes all spaces so each number parses cleanly; a row with a non-numeric value
            // throws NumberFormatException.
            rankRangeStr[i] = rankRangeStr[i].replace(" ","").trim();
            String[] tempStr = rankRangeStr[i].split(",");
            double[] tempArr = new double[tempStr.length];
            for(int j = 0; j < tempArr.length; j++)
                tempArr[j] = Double.parseDouble(tempStr[j]);

            rankRange[i] = tempArr;
        }

        return rankRange;
    }

    /**
     * @method : scaleIndex
     * @description : 입력값 및 크기에 따라 동일한 비율로 배열의 인덱스를 맞춰준다.
     */
    public static int scaleIndex(int originIndex, int originCnt, int destCnt) {
        // Integer division sizes each source section. originCnt 10 and destCnt 3 give sections of
        // 3, so index 9 maps to 3 and is capped to 2. originCnt must be at least destCnt, or
        // sectionCnt is 0 and the division throws.
        int sectionCnt = originCnt / destCnt;
        return Math.min(originIndex / sectionCnt, destCnt - 1);
    }

    /**
     * @method : toPacePerKm
     * @description : 1Km당 페이스로 변환
     */
    public static double toPacePerKm(double pace, int seconds) {
        // seconds is multiplied as an int before the cast; 300 seconds with pace 1000 gives 300.0.
        return (double)(seconds * 1000) / pace;
    }

    /**
     * @method : divideToInt
     * @description : 나눗셈 함수. 정수값으로 반환
     */
    public static int divideToInt(double dividend, double divisor) {
        // Truncates toward zero: 3500 / 1000 gives 3 and -1.5 gives -1.
        return (int) (dividend / divisor);
    }

    /**
     * @method : averageRounded
     * @description : 배열의 크기로 나눈 후 소수점 4자리로 내림한다.
     */
    public static double averageRounded(double sum, int cnt) {
        // Example: sum 10000 over 3 entries gives 3333.3333 after flooring to four places with
        // AppUtils.floorDecimal.
        return AppUtils.floorDecimal(sum / (double)(cnt), 4);
    }

    /**
     * @method : paceDeviation
     * @description : 평균 pace를 기준으로 랜덤범위 내에서 비율을 구한다, random값의 변동폭 보장
     */
    public static double paceDeviation(int userPace, RunningGraph runningGraph) {
        // Positive when the user's pace is above the graph's average. Example: 360 against 330
        // gives 30, which is then scaled by the value AppUtils.randomDouble returns for the first
        // two Init_Value entries.
        double diffPace = (double)userPace - runningGraph.getAvgPace();
        List<Float> deviation = runningGraph.getInit_Value();
        return diffPace * AppUtils.randomDouble(deviation.get(0), deviation.get(1));
    }

    /**
     * @method : estimateAdjustedPace
     * @description : 유저의 적정페이스(userPace)와 코스상의 요구페이스(paceGraph)을 기준으로 실제로 유저가 예상되어 지는 필드 페이스를 조정한다.
     */
    public static double estimateAdjustedPace(double userPace, double currDistance, double totalDistance, List<Double> paceGraph, double[][] filledRangeRank) {
        // This is the distance covered by each paceGraph entry: 10000 over 10 entries gives 1000, so a
        // currDistance of 3500 falls in entry 3. currDistance must stay below totalDistance.
        double segmentDistance = averageRounded(totalDistance, paceGraph.size());
        int currIdx = divideToInt(currDistance, segmentDistance);
        // The graph entry is added to the user's pace, so entries are offsets, not absolute paces.
        double adjustedPace = paceGraph.get(currIdx) + userPace;

        // Maps the segment onto the rank rows; this needs paceGraph to have at least as many
        // entries as filledRangeRank has rows.
        int rankingIdx = scaleIndex(currIdx, paceGraph.size(), filledRangeRank.length);
        double[] range = filledRangeRank[rankingIdx];
        // Each rank row supplies two bounds, range[0] and range[1], which are passed to
        // AppUtils.randomDouble for the factor that scales the adjusted pace.
        return adjustedPace * AppUtils.randomDouble(range[0], range[1]);
    }

    /**
     * @method : pickDistinctRunners
     * @description : runnerList에서 Runner_ID가 겹치지 않게 cnt명을 무작위로 뽑는다
     */
    public static List<Runner> pickDistinctRunners(List<Runner> runnerList, int cnt) {
        List<Runner> results = new ArrayList<>();
        // A null or empty source gives an empty list.
        if (runnerList == null || runnerList.size() <= 0) {
            return results;
        }
        // An empty list is also returned when runnerList has cnt or fewer entries.
        if (runnerList.size() <= cnt) {
            return results;
        }
        Random random = new Random();
        int index;
        for (int i=0; i<cnt; ++i) {
            // Draws an index at random from the whole source list, so the same entry can be drawn
            // more than once.
            index = random.nextInt(runnerList.size());
            results.add(i, runnerList.get(index));
            for (int j=0; j<i; ++j) {
                // If the new pick's Runner_ID matches an earlier pick, it is removed and i is
                // stepped back so that slot is drawn again.
                if (results.get(i).getRunner_ID() == results.get(j).getRunner_ID()) {
                    results.remove(i);
                    --i;
                }
            }
        }
        return results;
    }

    /**
     * 0 : high
     * 1 : middle
     * 2 : low
     */
    public static List<Integer> pickPaceTargets(int userPace, RunEnum.UserLevelType userLevelType, List<UserLevel> userLevelList, Difficulty difficulty) {
        // userPace is used as a 1-based level index into userLevelList, and rangeMax is the
        // highest valid index.
        int rangeMax = userLevelList.size();
        // Example: userPace 10, middle range -2..2, high range 3 and low range -3 give middle
        // 8..12, upper up to 15 and lower from 5. These bounds are then clamped to the range
        // 1..rangeMax.
        int middle_Max = userPace + difficulty.getMiddleRange_Max();
        int middle_Min = userPace + difficulty.getMiddleRange_Min();
        int upper_Max = middle_Max + difficulty.getHighRange();
        int lower_Min = middle_Min + difficulty.getLowRange();
        if (upper_Max > rangeMax) {
            upper_Max = rangeMax;
        }
        if (middle_Max > rangeMax) {
            middle_Max = rangeMax;
        }
        if (middle_Min < 1) {
            middle_Min = 1;
        }
        if (lower_Min < 1) {
            lower_Min = 1;
        }
        List<Integer> pickUpValueList = difficulty.getPickup_Value();
        // Pickup_Value gives how many paces to draw from the high, middle and low bands, in that
        // order, and the result keeps that order.
        int upperCount = pickUpValueList.get(0);
        int middleCount = pickUpValueList.get(1);
        int lowerCount = pickUpValueList.get(2);

        List<Integer> paceList = new ArrayList<>();
        int index;
        for (int i=0; i<upperCount; ++i) {
            // When the middle band already reaches the top level, every high pick uses rangeMax.
            // Otherwise the index is drawn by AppUtils.randomInt with middle_Max+1 and upper_Max
            // as bounds.
            index = middle_Max+1 >= rangeMax ? rangeMax : (AppUtils.randomInt(middle_Max+1, upper_Max));
            // The pace is the integer mean of the minimum paces of the chosen level and the level
            // below it.
            paceList.add((userLevelList.get(index-1).getUserPaceMin(userLevelType) + userLevelList.get(index-2).getUserPaceMin(userLevelType)) / 2);
        }
        for (int i=0; i<middleCount; ++i) {
            // A middle band of one level always uses that level; otherwise AppUtils.randomInt is
            // called with middle_Min+1 and middle_Max.
            index = middle_Max == middle_Min ? middle_Max : (AppUtils.randomInt(middle_Min+1, middle_Max));
            index = index-1;
            int pace = userLevelList.get(index).getUserPaceMin(userLevelType);
            // At index 0 there is no level below, so that level's own minimum pace is kept instead
            // of a mean.
            if (index == 0) {
                //패스
            } else {
                pace = (userLevelList.get(index).getUserPaceMin(userLevelType) + userLevelList.get(index-1).getUserPaceMin(userLevelType)) / 2;
            }
            paceList.add(pace);
        }
        for (int i=0; i<lowerCount; ++i) {
            // When middle_Min-1 is at most 1 the lowest level is used; otherwise
            // AppUtils.randomInt is called with lower_Min and middle_Min-1.
            index = middle_Min-1 <= 1 ? 1 : (AppUtils.randomInt(lower_Min, middle_Min-1));
            index = index-1;
            int pace = userLevelList.get(index).getUserPaceMin(userLevelType);
            if (index == 0) {
                //패스
            } else {
                // As in the middle band, the pace is the mean of the chosen level and the level
                // below it, except at index 0.
                pace = (userLevelList.get(index).getUserPaceMin(userLevelType) + userLevelList.get(index-1).getUserPaceMin(userLevelType)) / 2;
            }
            paceList.add(pace);
        }
        return paceList;
    }

}
