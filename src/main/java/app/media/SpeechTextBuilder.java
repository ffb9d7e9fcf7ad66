/*
 * Builds spoken announcements as comma-separated strings of numeric codes. Templates hold fixed
 * codes around a {1} placeholder, which the private format methods fill with number codes from
 * numberToSpeech() or formatNumber(). The public build methods join several formatted parts in a
 * fixed order and pass the result through filterExcluded(), which drops certain codes unless
 * AppConfig.isKorean reports true. Most format methods return an empty string for zero or negative
 * values. A comma separates a part from whatever precedes it.
 */
package app.media;

import app.prefs.AppConfig;
import com.lorrario.rundayfree.common.MintyApplication;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class SpeechTextBuilder {
    /**
     * Templates are comma-separated code lists; the format methods replace {1} with a code list
     * built from the measured value.
     */
    String timeSpeechTemplate = "2000,{1},2009";

    // 러닝 페이스 템플릿
    String durationTemplate = "2010,{1},2009";


    String altDistanceTemplate = "2053,{1},2054";

    String mileDistanceTemplate = "2053,{1},2055";

    // 킬로미터 거리
    String kmDistanceTemplate = "2000,{1},2001";

    String mileDistanceStartTemplate = "2000,{1},2002";

    String kmDistanceSplitTemplate = "2000,{1},2085";

    // 마일 거리 템플릿 2086
    String mileDistanceSplitTemplate = "2000,{1},2086";

    // 소요 시간
    String timeTemplate = "2005,{1},2009";

    String speedTemplate = "2087,{1},2088";

    String calorieTemplate = "2096,{1},2097";

    // 분당 걸음수
    String cadenceTemplate = "2000,{1},2098";

    // 걸음 수
    String stepTemplate = "6357,{1},6361";

    /**
     * This is the only template whose slot is not the second token. buildTotalAnnouncement fills
     * it and, unlike the other builders, does not filter the result.
     */
    String totalTemplate = "6354,6359,{1},6360";

    /**
     * Entries are used by position only. formatTime adds entry 0 after hours, and entries 1 and 2
     * follow minutes and seconds in formatTime and formatPace.
     */
    String[] unitCodes = {"2006", "2007", "2008"};

    /**
     * Used only for hours in formatTime: entry hour-1 for hours 1 to 10, and entry 9 followed by
     * entry hour-11 for hours 11 to 19.
     */
    String[] tenCodes = {"2057", "2058", "2059", "2060", "2061", "2062", "2063", "2064", "2065", "2066"};

    // 소수점 코드
    String decimalSeparatorCode = "2052";

    /**
     * numberToSpeech picks from these tables by magnitude. digitCodes is indexed by value for 0 to
     * 9 and teenCodes by value-10. tensCodes is indexed by tens-2, with 8 entries for 20 to 90.
     * The hundreds, thousands and ten-thousands tables are indexed by leading digit-1, with 9
     * entries each.
     */
    String[] digitCodes = {"2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020"};

    // 10대
    String[] teenCodes = {"2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028", "2029", "2030"};

    // 20대~90대
    String[] tensCodes = {"2031", "2032", "2033", "2034", "2035", "2036", "2037", "2038"};

    // 100 - 900
    String[] hundredsCodes = {"2039", "2040", "2041", "2042", "2043", "2044", "2045", "2046", "2047"};

    // 1000 ~ 9000
    String[] thousandsCodes = {"2067", "2068", "2069", "2070", "2071", "2072", "2073", "2074", "2075"};

    // 10000 ~ 90000
    String[] tenThousandsCodes = {"2076", "2077", "2078", "2079", "2080", "2081", "2082", "2083", "2084"};

    /**
     * The resume, start, stop and pause code sets are handed out by the getters; pauseCodes also
     * supplies the opening code of buildRandomAnnouncement.
     */
    String[] resumeCodes = {"1271", "1272"};

    String[] startCodes = {"1209", "3548"};

    String[] stopCodes = {"1268"};

    String[] pauseCodes = {"1280", "1283"};

    /**
     * filterExcluded removes these codes when the app is not in Korean. 2009 ends the time and
     * duration templates and 2088 ends speedTemplate.
     */
    String[] excludedCodes = {"2009", "2088"};

    public SpeechTextBuilder() {
    }

    /**
     * Calories are truncated to a whole number before speaking, so 152.9 kcal is spoken as 152;
     * zero or less yields no part.
     */
    private String formatCalories(double calories) {
        if (calories <= 0) {
            return "";
        } else {
            return calorieTemplate.replace("{1}", numberToSpeech((int) calories));
        }
    }

    /**
     * Filtering works on tokens: the text is split on commas and only whole tokens equal to an
     * excluded code are dropped, so 2000,2011,2009 becomes 2000,2011. In Korean the text is
     * returned unchanged.
     */
    private String filterExcluded(String text) {
        boolean isKorean = AppConfig.isKorean(MintyApplication.getInstance());
        String[] units = text.split(",");
        List<String> excludes = Arrays.asList(excludedCodes);
        if (!isKorean) {
            text = Arrays.stream(units).filter(el -> notContained(excludes, el)).collect(Collectors.joining(","));
        }
        return text;
    }

    /**
     * Distance is formatted by LocationUtil in the chosen unit, and formatNumber then needs that
     * text to contain a decimal point. Miles use mileDistanceStartTemplate and kilometres use
     * kmDistanceTemplate.
     */
    private String formatDistance(boolean bDistanceUnitMile, double distance) {
        if (distance <= 0) {
            return "";
        }

        String text;

        if (bDistanceUnitMile) {
            text = LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, distance);
        } else {
            text = LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, distance);
        }

        String answer = "";
        if (bDistanceUnitMile) {
            answer = mileDistanceStartTemplate;
            answer = answer.replace("{1}", formatNumber(text));
        } else {
            answer = kmDistanceTemplate;
            answer = answer.replace("{1}", formatNumber(text));
        }

        return answer;
    }

    /**
     * Same steps as formatDistance, but using the split templates for each unit.
     */
    private String formatSplitDistance(boolean bDistanceUnitMile, double distance) {
        if (distance <= 0) {
            return "";
        }

        String text;

        if (bDistanceUnitMile) {
            text = LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, distance);
        } else {
            text = LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, distance);
        }

        String answer = "";
        if (bDistanceUnitMile) {
            answer = mileDistanceSplitTemplate;
            answer = answer.replace("{1}", formatNumber(text));
        } else {
            answer = kmDistanceSplitTemplate;
            answer = answer.replace("{1}", formatNumber(text));
        }

        return answer;
    }

    /// 주어진 형식 {?}.{?}같은 형식의 문자열을 음성 TTS 코드열로 변환한다.
    private String formatNumber(String text) {
        StringBuilder result = new StringBuilder();
        String[] strings = {};

        // The text must contain a decimal point, since strings[1] is read unconditionally. The
        // integer part is spoken as one number and the fraction digit by digit. For example, 3.50
        // gives numberToSpeech(3), the separator and 5; 3.05 gives 3, the separator, 0 and 5; 3.00
        // gives only 3.
        strings = text.split("\\.");
        result.append(numberToSpeech(Integer.parseInt(strings[0])));

        if (Integer.parseInt(strings[1]) > 0) {
            result.append("," + decimalSeparatorCode);

            // a trailing zero digit is not spoken
            for (int i = 0; i < strings[1].length(); i++) {
                if (i == strings[1].length() - 1) {
                    if (strings[1].charAt(i) - '0' == 0) {
                        break;
                    }
                }
                result.append(",");
                result.append(numberToSpeech(strings[1].charAt(i) - '0'));
            }
        }

        return result.toString();
    }

    private String formatCadence(int cadence) {
        if (cadence <= 0) {
            return "";
        }

        return cadenceTemplate.replace("{1}", numberToSpeech(cadence));
    }

    /// 주어진 정수를 음성 코드열로 변환한다
    public String numberToSpeech(int num) {
        // num must not be negative. Each band speaks its leading part from a table and recurses on
        // the remainder, which is skipped when zero. For example, 2305 gives thousandsCodes[1],
        // then 305 gives hundredsCodes[2], then digitCodes[5]. Values of 100000 or more fall
        // through to digitCodes[0].
        if (num < 10) {
            return digitCodes[num];
        } else if (num < 20) {
            return teenCodes[num - 10];
        } else if (num < 100) {
            // 47 gives tensCodes[2] then digitCodes[7]; 40 gives only tensCodes[2].
            int r = num % 10;

            if (r == 0) {
                return tensCodes[num / 10 - 2];
            }
            return tensCodes[num / 10 - 2] + "," + numberToSpeech(r);
        } else if (num < 1000) {
            int r = num % 100;

            if (r == 0) {
                return hundredsCodes[num / 100 - 1];
            }
            return hundredsCodes[num / 100 - 1] + "," + numberToSpeech(r);
        } else if (num < 10000) {
            int r = num % 1000;

            if (r == 0) {
                return thousandsCodes[num / 1000 - 1];
            }
            return thousandsCodes[num / 1000 - 1] + "," + numberToSpeech(r);
        } else if (num < 100000) {
            int r = num % 10000;

            if (r == 0) {
                return tenThousandsCodes[num / 10000 - 1];
            }
            return tenThousandsCodes[num / 10000 - 1] + "," + numberToSpeech(r) + "";
        }

        return digitCodes[0];
    }

    private static boolean notContained(List<String> list, String value) {
        return list.contains(value) == false;
    }

    private String formatPace(boolean bDistanceUnitMile, boolean bPaceUnitAverageSpeed, double pace) {
        if (pace <= 0) {
            return "";
        }

        String answer = "";
        // LocationUtil returns either a decimal speed, which formatNumber reads, or a pace with
        // minutes and seconds separated by apostrophes. For the two dash strings checked below,
        // the method returns an empty string.
        String text = LocationUtil.formatPaceOrSpeed(bDistanceUnitMile, bPaceUnitAverageSpeed, pace);

        if (bPaceUnitAverageSpeed) {
            if (bDistanceUnitMile) {
                answer = mileDistanceTemplate;
                answer = answer.replace("{1}", formatNumber(text));
            } else {
                answer = altDistanceTemplate;
                answer = answer.replace("{1}", formatNumber(text));
            }
        } else {
            if (text.equals("-'--''") || text.equals("--")) {
                return "";
            }

            StringBuilder buffer = new StringBuilder();

            // Splitting 5'30'' on apostrophes gives 5 and 30, because split drops trailing empty
            // pieces. This is spoken as 5 plus the minute code, then 30 plus the second code; zero
            // minutes or zero seconds are omitted.
            String[] items = text.split("'");
            int minutes = Integer.parseInt(items[0]);
            if (minutes > 0) {
                buffer.append(numberToSpeech(minutes));
                buffer.append(",");
                buffer.append(unitCodes[1]); // "분"
            }
            int seconds = Integer.parseInt(items[1]);
            if (seconds > 0) {
                if (!TextUtil.isNullOrEmpty(buffer)) {
                    buffer.append(",");
                }
                buffer.append(numberToSpeech(seconds));
                buffer.append(",");
                buffer.append(unitCodes[2]); // "초"
            }
            answer = durationTemplate;
            answer = answer.replace("{1}", buffer);
        }


        return answer;
    }

    private String formatSteps(int steps) {
        return stepTemplate.replace("{1}", numberToSpeech(steps));
    }

    /**
     * Values below standardSpeed are not announced. The double is turned into text with
     * String.valueOf, which gives a decimal point that formatNumber can split: 150 becomes 150.0
     * and is spoken as 150 alone.
     */
    private String formatSpeed(double speed, int standardSpeed) {
        if (speed < standardSpeed) {
            return "";
        }

        return speedTemplate.replace("{1}", formatNumber(String.valueOf(speed)));
    }

    private String formatTime(long referenceAliveTime) {
        StringBuilder bufferTime = new StringBuilder();

        String formatted = AppUtil.formatDuration(referenceAliveTime);
        // The AppUtil.formatDuration output is split on colons. With three or more fields the
        // first is hours, and timeIndex then moves minutes and seconds one place right.
        String[] flags = formatted.split(":");
        int timeIndex = 0;

        if (flags.length > 2) {
            int hour = Integer.parseInt(flags[timeIndex]);
            // Hours of 20 or more are not spoken. From 11 to 19 the tens code comes first and hour
            // is reduced by 10, so 13 speaks tenCodes[9] then tenCodes[2]. Hours 1 to 10 use
            // tenCodes[hour-1] alone.
            if (hour < 20) {
                if (hour >= 11) {
                    bufferTime.append(tenCodes[9]); // "열"
                    bufferTime.append(",");
                    hour -= 10;
                }

                bufferTime.append(tenCodes[hour - 1]);
                bufferTime.append(",");
                bufferTime.append(unitCodes[0]); // "시"
            }

            timeIndex++;
        }


        // Zero minutes or seconds are skipped; if every field is zero the template is filled with
        // nothing.
        int minutes = Integer.parseInt(flags[timeIndex]);
        if (minutes > 0) {
            if (!TextUtil.isNullOrEmpty(bufferTime)) {
                bufferTime.append(",");
            }

            bufferTime.append(numberToSpeech(minutes));
            bufferTime.append(",");
            bufferTime.append(unitCodes[1]); // "분"
        }

        int seconds = Integer.parseInt(flags[timeIndex + 1]);
        if (seconds > 0) {
            if (!TextUtil.isNullOrEmpty(bufferTime)) {
                bufferTime.append(",");
            }

            bufferTime.append(numberToSpeech(seconds));
            bufferTime.append(",");
            bufferTime.append(unitCodes[2]); // "초"
        }

        String answer = timeTemplate;
        answer = answer.replace("{1}", bufferTime);

        return answer;
    }

    /**
     * The getters return the arrays themselves, so a caller that changes an element changes it for
     * every later call.
     */
    public String[] getPauseCodes() {
        return pauseCodes;
    }

    public String[] getResumeCodes() {
        return resumeCodes;
    }

    public String[] getStopCodes() {
        return stopCodes;
    }

    public String[] getStartCodes() {
        return startCodes;
    }

    /**
     * avgPace is spoken as a pace, or as an average speed when bPaceUnitAverageSpeed is set.
     */
    public String buildPaceAndDistance(boolean bDistanceUnitMile, boolean bPaceUnitAverageSpeed, double avgPace, double distance) {
        // Pace comes first and distance second; if pace is empty, the distance stands alone
        // without a leading comma.
        String pace = formatPace(bDistanceUnitMile, bPaceUnitAverageSpeed, avgPace);
        String mileDistance = formatDistance(bDistanceUnitMile, distance);

        StringBuilder answer = new StringBuilder();
        answer.append(pace);

        if (TextUtil.isNullOrEmpty(answer)) {
            answer.append(mileDistance);
        } else {
            answer.append(",");
            answer.append(mileDistance);
        }

        return filterExcluded(answer.toString());
    }

    public String buildExtendedAnnouncement(boolean bDistanceUnitKm,
                                            boolean bPaceUnitAverageSpeed,
                                            boolean bSpeedVisibility,
                                            boolean bCalorieVisibility,
                                            double splitInfoSplitPace, double splitDistance, int steps,
                                            long splitAliveTime, double kcal) {

        String distance = "";
        // bDistanceUnitKm is passed where the formatters take their mile flag, so true selects the
        // mile templates. The split templates are used when speed or calories will be announced.
        if (bSpeedVisibility || bCalorieVisibility) {
            distance = formatSplitDistance(bDistanceUnitKm, splitDistance);
        } else {
            distance = formatDistance(bDistanceUnitKm, splitDistance);
        }

        String time = formatTime(splitAliveTime);
        String pace = formatPace(bDistanceUnitKm, bPaceUnitAverageSpeed, splitInfoSplitPace);
        // steps goes through formatSpeed with a threshold of 100, so fewer than 100 steps produce
        // no speed part.
        String speed = formatSpeed(steps, 100);
        String calories = formatCalories(kcal);

        StringBuilder answer = new StringBuilder();
        answer.append(distance);


        if (TextUtil.isNullOrEmpty(answer)) {
            answer.append(time);
        } else {
            answer.append(",");
            answer.append(time);
        }

        // Exactly one of speed, calories or pace ends the announcement. Speed wins over calories,
        // and pace is used only when neither is shown.
        if (bSpeedVisibility) {
            if (TextUtil.isNullOrEmpty(answer)) {
                answer.append(speed);
            } else {
                answer.append(",");
                answer.append(speed);
            }
        } else if (bCalorieVisibility) {
            if (TextUtil.isNullOrEmpty(answer)) {
                answer.append(calories);
            } else {
                answer.append(",");
                answer.append(calories);
            }
        } else {
            if (TextUtil.isNullOrEmpty(answer)) {
                answer.append(pace);
            } else {
                answer.append(",");
                answer.append(pace);
            }
        }

        return filterExcluded(answer.toString());
    }


    public String buildTimeAndDistance(boolean distanceUnitMile, double referenceDistance, int referenceCadence, long referenceAliveTime) {

        String time = formatTime(referenceAliveTime);
        String distanceText = formatSplitDistance(distanceUnitMile, referenceDistance);

        StringBuilder answer = new StringBuilder();
        // The order is speed, then split distance, then time; the speed part appears only when
        // referenceCadence is at least 1000.
        answer.append(formatSpeed(referenceCadence, 1000));

        if (TextUtil.isNullOrEmpty(answer)) {
            answer.append(distanceText);
        } else {
            answer.append(",");
            answer.append(distanceText);
        }

        if (TextUtil.isNullOrEmpty(answer)) {
            answer.append(time);
        } else {
            answer.append(",");
            answer.append(time);
        }

        return filterExcluded(answer.toString());
    }

    public String buildAnnouncement(boolean bDistanceUnitKm,
                                    boolean bPaceUnitAverageSpeed,
                                    boolean bSpeedVisibility,
                                    boolean bCalorieVisibility,
                                    double splitInfoSplitPace, double splitDistance,
                                    int referenceCadence, long splitAliveTime, double kcal) {

        // Unlike buildExtendedAnnouncement, time comes first here and the speed part comes from
        // referenceCadence. Distance and the final choice of speed, calories or pace follow the
        // same rules.
        String time = formatTime(splitAliveTime);

        String distance = "";
        if (bSpeedVisibility || bCalorieVisibility) {
            distance = formatSplitDistance(bDistanceUnitKm, splitDistance);
        } else {
            distance = formatDistance(bDistanceUnitKm, splitDistance);
        }

        String pace = formatPace(bDistanceUnitKm, bPaceUnitAverageSpeed, splitInfoSplitPace);
        String speed = formatSpeed(referenceCadence, 100);

        String calories = formatCalories(kcal);

        StringBuilder answer = new StringBuilder();
        answer.append(time);

        if (TextUtil.isNullOrEmpty(answer)) {
            answer.append(distance);
        } else {
            answer.append(",");
            answer.append(distance);
        }

        if (bSpeedVisibility) {
            if (TextUtil.isNullOrEmpty(answer)) {
                answer.append(speed);
            } else {
                answer.append(",");
                answer.append(speed);
            }
        } else if (bCalorieVisibility) {
            if (TextUtil.isNullOrEmpty(answer)) {
                answer.append(calories);
            } else {
                answer.append(",");
                answer.append(calories);
            }
        } else {
            if (TextUtil.isNullOrEmpty(answer)) {
                answer.append(pace);
            } else {
                answer.append(",");
                answer.append(pace);
            }
        }

        return filterExcluded(answer.toString());
    }

    public String buildDistanceSummary(double averagePace, double runningDistance, long runningDuration, int getRunningCadence) {
        String time = formatTime(runningDuration);
        // This always uses kilometres and per-distance pace. The steps part is never empty, since
        // formatSteps has no zero check: 0 steps speak digitCodes[0].
        String distance = formatDistance(false, runningDistance);
        String pace = formatPace(false, false, averagePace);
        String steps = formatSteps(getRunningCadence);

        StringBuilder answer = new StringBuilder();
        answer.append(distance);

        if (TextUtil.isNullOrEmpty(answer)) {
            answer.append(pace);
        } else {
            answer.append(",");
            answer.append(pace);
        }

        if (TextUtil.isNullOrEmpty(answer)) {
            answer.append(steps);
        } else {
            answer.append(",");
            answer.append(steps);
        }

        return filterExcluded(answer.toString());
    }

    public String buildRandomAnnouncement(long aliveTime, int spm, int ff) {
        String time = formatTime(aliveTime);
        String speed = formatSpeed(ff, 100);
        String cadence = formatCadence(spm);
        // One pauseCodes entry is chosen at random as the opening code. Every later part is added
        // after a comma even when it is empty, for example when spm is zero.
        int randomIndex = (int) (Math.random() * pauseCodes.length);
        String startCode = pauseCodes[randomIndex];

        StringBuilder builder = new StringBuilder();
        builder.append(startCode);
        builder.append(",");
        builder.append(time);
        builder.append(",");
        builder.append(cadence);
        builder.append(",");
        builder.append(speed);

        return filterExcluded(builder.toString());
    }

    public String buildDistanceAndTime(boolean bDistanceUnitMile, boolean bPaceUnitAverageSpeed, double averagePace,
                                       double activeSeconds, long getCurrentTime) {
        // activeSeconds is passed as the distance value, so it is spoken with the distance
        // template of the chosen unit and dropped when zero or less.
        String distanceText = formatDistance(bDistanceUnitMile, activeSeconds);
        String timeText = formatTime(getCurrentTime);
        StringBuilder answer = new StringBuilder();
        answer.append(distanceText);

        if (TextUtil.isNullOrEmpty(answer)) {
            answer.append(timeText);
        } else {
            answer.append(",");
            answer.append(timeText);
        }

        return filterExcluded(answer.toString());
    }

    public String buildTotalAnnouncement(int total) {
        return totalTemplate.replace("{1}", numberToSpeech(total));
    }
}
