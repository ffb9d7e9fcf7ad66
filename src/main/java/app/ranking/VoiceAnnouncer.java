/*
 * Loads marathon voice entries once, sorts them by priority, and groups them by group number. On
 * each whole-second tick, onProgress walks the groups in order and calls the matching announce
 * method, stopping at the first one that speaks. Announcements go out through speak to the
 * listener as a script and a feedback text. Rank state comes from updateRanks, which should be
 * called before onProgress so the rank checks compare fresh values.
 */
package app.ranking;

import android.content.Context;

import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.pmarathon.PersonalMarathonVoice;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.TextUtil;

import app.media.SpeechTextBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import logging.Logger;

/**
 * 개인 마라톤 달리기 중 음성 안내와 자막 피드백을 관리하는 클래스이다.
 */
public class VoiceAnnouncer {
    /**
     * The half-width of the band around targetPace. The pace checks treat anything inside
     * targetPace ± paceRange as on target.
     */
    private static final double paceRange = LocationUtil.secondsToMinutes(10);

    private GsonParser parser;
    /**
     * Maps a group number to its entries in priority order. Iteration follows the order in which
     * each group first appeared after sorting.
     */
    private LinkedHashMap<Integer, ArrayList<PersonalMarathonVoice>> voicesByGroup;
    private VoiceListener listener;
    private SpeechTextBuilder scriptBuilder;

    /**
     * Never reset, so the half-way announcement plays at most once per instance.
     */
    private boolean halfwayAnnounced; //하프지점을 안내했는가?
    private int myCurRank;
    private int myPreRank;
    private int curUnderRankRunnerId;
    private int preUnderRankRunnerId;
    private double targetPace;
    private int targetRank;

    private int courseId;
    private float targetDistance;
    private boolean voiceEnabled;
    /**
     * The remaining-distance threshold for the next group-7 marker. It drops to 0 after the last
     * marker.
     */
    private float nextMarkerDistance;
    /**
     * Meters already announced by announceDistance. It only grows, in whole steps of the group-1
     * interval.
     */
    private int lastAnnouncedMeters;
    /**
     * Advances by exactly 1 per processed tick, not to the current second. After a gap of several
     * seconds, later calls keep processing until it catches up.
     */
    private int nextCheckSecond;

    private Context context;

    public interface VoiceListener {
        /**
         * 음성안내 재생이 필요할 시.
         *
         * @param script : 음성 안내에 사용될 자막.
         */
        void onPlayVoice(String script);

        /**
         * 달리는중 출력되는 자막의 변화가 필요할때
         *
         * @param feedback : 출력될 자막
         */
        void onRunFeedback(String feedback);
    }

    /**
     * @param context        : 컨텍스트
     * @param targetDistance : 목표거리(km)
     * @param targetPace     : 목표페이스
     * @param targetRank     : 목표등수.
     */
    public VoiceAnnouncer(Context context, float targetDistance, double targetPace, int targetRank, int courseId, boolean voiceEnabled) {
        this.context = context;
        this.targetDistance = targetDistance;
        this.targetPace = targetPace;
        this.targetRank = targetRank;
        this.courseId = courseId;
        this.voiceEnabled = voiceEnabled;

        parser = new GsonParser(context);
        scriptBuilder = new SpeechTextBuilder();
        voicesByGroup = new LinkedHashMap<>();
        // Must run after targetDistance is set, because loadVoices uses it to choose the first
        // marker.
        loadVoices();
    }

    /**
     * 음성안내를 해당 리스너로 보낸다.
     */
    private void speak(String script, String feedback) {
        // With no listener nothing happens. A blank script or a blank feedback is skipped on its
        // own, so either one can be sent without the other.
        if (listener != null) {
            if (!TextUtil.isBlank(script)) {
                listener.onPlayVoice(script);
            }
            if (!TextUtil.isBlank(feedback)) {
                listener.onRunFeedback(feedback);
            }
        }
    }

    private boolean announceStart(long currentTime, double currentDistance, ArrayList<PersonalMarathonVoice> saveVoicesByGroup) {
        PersonalMarathonVoice startVoiceInfo = saveVoicesByGroup.get(0);
        // Exact equality on raw millisecond time and distance, so this fires only when onProgress
        // is called with exactly the entry's values.
        if (currentTime == startVoiceInfo.getP_Time() && currentDistance == startVoiceInfo.getP_Dist()) {
            String startScript = pickVoiceId(startVoiceInfo);
            String missionProgramNick = scriptBuilder.numberToSpeech(courseId);

            startScript += ",";
            missionProgramNick += ",";
            // The script is a comma-separated id sequence: the picked id, fixed id 6356, the
            // spoken course number, then fixed id 6361.
            speak(startScript + "6356," + missionProgramNick + "6361", AppUtilKt.getLocalizedText(context, startVoiceInfo.getString_ID_RunFeedback()));
            return true;
        }
        return false;
    }

    private boolean announceDistance(double speed, double currentDistance, long currentTime, int rank, ArrayList<PersonalMarathonVoice> saveVoicesByGroup) {
        PersonalMarathonVoice distanceInfo = saveVoicesByGroup.get(0);

        // Example: P_Dist 0.5 gives 500 m. At 1.2 km with 500 already announced, 1200 > 1000, so
        // lastAnnouncedMeters becomes 1000 and 1.0 km is announced. A jump past several intervals
        // is caught up one interval per tick.
        int intervalMeter = (int) (distanceInfo.getP_Dist() * 1000);
        if ((int) (currentDistance * 1000) > intervalMeter + lastAnnouncedMeters) { //간격(m)만큼 더 달렸으면 안내한다.
            lastAnnouncedMeters = lastAnnouncedMeters + intervalMeter;

            // Floating-point division: 1500 m gives 1.5 km.
            double distanceKm = lastAnnouncedMeters / 1000.0;
            speak(scriptBuilder.buildDistanceSummary(speed, distanceKm, currentTime, rank), AppUtilKt.getLocalizedText(context, distanceInfo.getString_ID_RunFeedback()));
            return true;
        }
        return false;
    }

    private boolean announceRankChange(double currentDistance, long currentTime, ArrayList<PersonalMarathonVoice> saveVoicesByGroup) {
        double startingDistance = saveVoicesByGroup.get(0).getP_Dist();
        int intervalSecond = saveVoicesByGroup.get(0).getP_Time();
        int currentSecond = (int) (currentTime / 1000); //현재 시간을 초단위로 변환

        // Shared time gate: distance must have reached the first entry's P_Dist, and the second
        // must be a positive multiple of its P_Time. A P_Time of 0 throws ArithmeticException.
        // With P_Time 60, a tick that lands on second 61 instead of 60 misses that slot.
        if (currentDistance >= startingDistance && currentSecond > 0 && currentSecond % intervalSecond == 0) {
            Logger.log(String.format("===== myPreRank : %d, myCurRank : %d, preUnderRankRunnerId : %d, curUnderRankRunnerId : %d",
                    myPreRank, myCurRank, preUnderRankRunnerId, curUnderRankRunnerId));
            // 1등으로 올라선 경우
            PersonalMarathonVoice rankInfo;
            // The first matching branch wins. Example: previous rank 5 and current rank 1 takes
            // this branch, not the three-place rise. Previous 2 and current 5 reaches the
            // three-place drop.
            if (myPreRank != 1 && myCurRank == 1) {
                rankInfo = findVoice(saveVoicesByGroup, 3);
            }
            // 1등 유지
            else if (myPreRank == 1 && myCurRank == 1) {
                rankInfo = findVoice(saveVoicesByGroup, 4);
            }
            // 1등을 2등에게 빼앗기는 경우
            else if (myPreRank == 1 && myCurRank == 2) {
                rankInfo = findVoice(saveVoicesByGroup, 5);
            }
            // 3등 이상 급상승
            else if (myCurRank <= myPreRank - 3) {
                rankInfo = findVoice(saveVoicesByGroup, 6);
            }
            // 3등 이상 급하락
            else if (myCurRank >= myPreRank + 3) {
                rankInfo = findVoice(saveVoicesByGroup, 7);
            }
            //목표등수로 추월
            else if (myPreRank != targetRank && myCurRank == targetRank) {
                rankInfo = findVoice(saveVoicesByGroup, 8);
            }
            //목표등수를 유지한경우
            else if (myPreRank == targetRank && myCurRank == targetRank) {
                rankInfo = findVoice(saveVoicesByGroup, 9);
            } else {
                // In the fallback case a voice plays only when the runner ranked directly below
                // has changed.
                if (preUnderRankRunnerId == curUnderRankRunnerId) {
                    return false;
                }
                rankInfo = findVoice(saveVoicesByGroup, 10);
            }

            // Each condition number chosen above must exist in the group's list, because the
            // result is used here without a null check.
            speak(pickVoiceId(rankInfo), AppUtilKt.getLocalizedText(context, rankInfo.getString_ID_RunFeedback()));
            return true;
        }
        return false;
    }

    private boolean announcePaceGroup3(double currentPace, double currentDistance, long currentTime, ArrayList<PersonalMarathonVoice> saveVoicesByGroup) {

        double startingDistance = saveVoicesByGroup.get(0).getP_Dist();
        int intervalSecond = saveVoicesByGroup.get(0).getP_Time();
        int currentSecond = (int) (currentTime / 1000); //현재 시간을 초단위로 변환

        if (currentDistance >= startingDistance && currentSecond > 0 && currentSecond % intervalSecond == 0) {
            Logger.log(String.format("===== callGroup3 pace : %f, targetPace : %f, PACE_RANGE : %f", currentPace, targetPace, paceRange));
            PersonalMarathonVoice paceInfo;
            // Example: with targetPace 5.0, a pace of 5.0 + paceRange or more picks condition 13,
            // 5.0 − paceRange or less picks 12, and anything in between picks 11. Groups 4 and 5
            // follow the same layout with 14–16 and 17–19.
            if (currentPace >= targetPace + paceRange) {
                paceInfo = findVoice(saveVoicesByGroup, 13);
            } else if (currentPace <= targetPace - paceRange) {
                paceInfo = findVoice(saveVoicesByGroup, 12);
            } else {
                paceInfo = findVoice(saveVoicesByGroup, 11);
            }

            speak(pickVoiceId(paceInfo), AppUtilKt.getLocalizedText(context, paceInfo.getString_ID_RunFeedback()));
            return true;
        }
        return false;
    }

    private boolean announcePaceGroup4(double currentPace, double currentDistance, long currentTime, ArrayList<PersonalMarathonVoice> saveVoicesByGroup) {

        double startingDistance = saveVoicesByGroup.get(0).getP_Dist();
        int intervalSecond = saveVoicesByGroup.get(0).getP_Time();
        int currentSecond = (int) (currentTime / 1000); //현재 시간을 초단위로 변환

        if (currentDistance >= startingDistance && currentSecond > 0 && currentSecond % intervalSecond == 0) {
            Logger.log(String.format("===== callGroup4 pace : %f, targetPace : %f, PACE_RANGE : %f", currentPace, targetPace, paceRange));
            PersonalMarathonVoice paceInfo;
            if (currentPace >= targetPace + paceRange) {
                paceInfo = findVoice(saveVoicesByGroup, 16);
            } else if (currentPace <= targetPace - paceRange) {
                paceInfo = findVoice(saveVoicesByGroup, 15);
            } else {
                paceInfo = findVoice(saveVoicesByGroup, 14);
            }

            speak(pickVoiceId(paceInfo), AppUtilKt.getLocalizedText(context, paceInfo.getString_ID_RunFeedback()));
            return true;
        }
        return false;
    }

    private boolean announcePaceGroup5(double currentPace, double currentDistance, long currentTime, ArrayList<PersonalMarathonVoice> saveVoicesByGroup) {

        double startingDistance = saveVoicesByGroup.get(0).getP_Dist();
        int intervalSecond = saveVoicesByGroup.get(0).getP_Time();
        int currentSecond = (int) (currentTime / 1000); //현재 시간을 초단위로 변환

        if (currentDistance >= startingDistance && currentSecond > 0 && currentSecond % intervalSecond == 0) {
            Logger.log(String.format("===== callGroup5 pace : %f, targetPace : %f, PACE_RANGE : %f", currentPace, targetPace, paceRange));
            PersonalMarathonVoice paceInfo;
            if (currentPace >= targetPace + paceRange) {
                paceInfo = findVoice(saveVoicesByGroup, 19);
            } else if (currentPace <= targetPace - paceRange) {
                paceInfo = findVoice(saveVoicesByGroup, 18);
            } else {
                paceInfo = findVoice(saveVoicesByGroup, 17);
            }

            speak(pickVoiceId(paceInfo), AppUtilKt.getLocalizedText(context, paceInfo.getString_ID_RunFeedback()));
            return true;
        }
        return false;
    }

    private boolean announceHalfway(double currentDistance, ArrayList<PersonalMarathonVoice> saveVoicesByGroup) {
        PersonalMarathonVoice halfwayInfo = saveVoicesByGroup.get(0);
        // Example: a 10 km target fires on the first tick with distance 5 or more.
        if (currentDistance >= targetDistance / 2 && !halfwayAnnounced) {
            halfwayAnnounced = true;

            speak(pickVoiceId(halfwayInfo), AppUtilKt.getLocalizedText(context, halfwayInfo.getString_ID_RunFeedback()));
            return true;
        }
        return false;
    }

    private boolean announceMarker(double leftDistance, ArrayList<PersonalMarathonVoice> saveVoicesByGroup) {
        for (int i = 0; i < saveVoicesByGroup.size(); i++) {
            PersonalMarathonVoice markerInfo = saveVoicesByGroup.get(i);
            // Scans the markers in priority order and speaks the first one that matches. Example:
            // markers 3, 2 and 1 km with a 5 km target start at 3; at 2.9 left the 3 km marker
            // speaks and the threshold moves to 2.
            if (markerInfo.getP_Dist() <= nextMarkerDistance && leftDistance <= nextMarkerDistance) {
                nextMarkerDistance = 0;
                if (i < saveVoicesByGroup.size() - 1) {
                    nextMarkerDistance = saveVoicesByGroup.get(i + 1).getP_Dist();
                }

                speak(pickVoiceId(markerInfo), AppUtilKt.getLocalizedText(context, markerInfo.getString_ID_RunFeedback()));
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search returning the first entry with that condition number, or null if none has it.
     */
    private PersonalMarathonVoice findVoice(ArrayList<PersonalMarathonVoice> saveVoicesByGroup, int con) {
        for (PersonalMarathonVoice voiceInfo : saveVoicesByGroup) {
            if (voiceInfo.getP_Con() == con) {
                return voiceInfo;
            }
        }
        return null;
    }

    private String pickVoiceId(PersonalMarathonVoice voiceInfo) {
        // voiceCount must be positive, or nextInt throws. Values above 5 can give selectedValue
        // of 5 or more, which leaves the id empty.
        int voiceCount = voiceInfo.getP_CntValue();

        Random rand = new Random();
        // A new Random is created per call, and the choice is uniform over the first voiceCount
        // ids. Example: id 42 formats as "0042".
        int selectedValue = rand.nextInt(voiceCount);
        String resId = "";


        if (selectedValue == 0) {
            resId = String.format("%04d", voiceInfo.getP_ID1());

        } else if (selectedValue == 1) {
            resId = String.format("%04d", voiceInfo.getP_ID2());

        } else if (selectedValue == 2) {
            resId = String.format("%04d", voiceInfo.getP_ID3());

        } else if (selectedValue == 3) {
            resId = String.format("%04d", voiceInfo.getP_ID4());

        } else if (selectedValue == 4) {
            resId = String.format("%04d", voiceInfo.getP_ID5());

        }

        return resId;
    }

    private void loadVoices() {

        //1- 제일 먼저 모든 음성 리스트를 받아온다
        List voiceList = parser.getPersonalMarathonVoiceList();

        //2- 우선 순위 순으로 정렬한다.
        Collections.sort(voiceList, (firstVoice, secondVoice) -> comparePriority((PersonalMarathonVoice) firstVoice, (PersonalMarathonVoice) secondVoice)); //우선순위로 정렬

        //3- 그룹별로 리스트를 따로 구성한다.
        for (int i = 0; i < voiceList.size(); i++) {
            PersonalMarathonVoice voice = (PersonalMarathonVoice) voiceList.get(i);
            ArrayList<PersonalMarathonVoice> vList;

            // Because a LinkedHashMap keeps first-insertion order, the group holding the
            // top-priority entry is checked first in onProgress and wins a shared tick.
            if (voicesByGroup.containsKey(voice.getP_Group())) {
                vList = voicesByGroup.get(voice.getP_Group());
            } else {
                vList = new ArrayList<>();
            }
            vList.add(voice);

            voicesByGroup.put(voice.getP_Group(), vList);
        }

        //4- 구간음성 중 목표거리보다 작은 첫 번째 거리를 다음 안내 거리로 정한다.
        ArrayList<PersonalMarathonVoice> saveVoicesByGroup = voicesByGroup.get(7); //구간음성

        // Takes the first entry, in priority order, that is shorter than the target. If none is,
        // nextMarkerDistance stays 0.
        for (PersonalMarathonVoice voice : saveVoicesByGroup) {
            if (voice.getP_Dist() < targetDistance) {
                nextMarkerDistance = voice.getP_Dist();
                break;
            }
        }
    }

    private static int comparePriority(PersonalMarathonVoice firstEntry, PersonalMarathonVoice secondEntry) {
        return Integer.compare(firstEntry.getP_Priority(), secondEntry.getP_Priority());
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    public void updateRanks(int curRank, int curUnderRankRunnerId) {
        // Each call shifts the current values into the previous ones. Two calls between ticks
        // therefore drop the older rank from the comparison.
        myPreRank = myCurRank;
        myCurRank = curRank;

        preUnderRankRunnerId = this.curUnderRankRunnerId;
        this.curUnderRankRunnerId = curUnderRankRunnerId;
    }

    public void onProgress(double currentPace, double currentDistance, long currentTime) {
        int currentSecond = (int) (currentTime / 1000);

        if (currentSecond >= nextCheckSecond) { //1초가 지났으면 계산
            nextCheckSecond = nextCheckSecond + 1;

            // Uses the same unit as targetDistance; the 0.5 cutoff below is measured in it too.
            double leftDistance = targetDistance - currentDistance;
            for (Integer key : voicesByGroup.keySet()) {
                int group = key;
                ArrayList<PersonalMarathonVoice> saveVoicesByGroup = voicesByGroup.get(group);

                //1. 끝날시점과 너무 가까워지면 스킵. 구간음성은예외다.
                if (leftDistance <= 0.5 && group != 7) {
                    continue;
                }

                //2. 음성이 켜져있거나 강제로 켜야하는 애만 가능하다.
                if (voiceEnabled || saveVoicesByGroup.get(0).getP_VoiceOff() == 1) {
                    boolean hasProcessed = false;
                    switch (group) {
                        case 0: //시작알림
                            hasProcessed = announceStart(currentTime, currentDistance, saveVoicesByGroup);
                            break;
                        case 1: //일정간격주행
                            hasProcessed = announceDistance(currentPace, currentDistance, currentTime, myCurRank, saveVoicesByGroup);
                            break;
                        case 2: //순위간격(등수변화)
                            hasProcessed = announceRankChange(currentDistance, currentTime, saveVoicesByGroup);
                            break;
                        case 3: //그룹3(내 기록이 목표 기록보다 위나 아래.)
                            hasProcessed = announcePaceGroup3(currentPace, currentDistance, currentTime, saveVoicesByGroup);
                            break;
                        case 4: //그룹4(내 기록이 목표 기록보다 위나 아래.)
                            hasProcessed = announcePaceGroup4(currentPace, currentDistance, currentTime, saveVoicesByGroup);
                            break;
                        case 5: //그룹5(내 기록이 목표 기록보다 위나 아래.)
                            hasProcessed = announcePaceGroup5(currentPace, currentDistance, currentTime, saveVoicesByGroup);
                            break;
                        case 6: //하프지점
                            hasProcessed = announceHalfway(currentDistance, saveVoicesByGroup);
                            break;
                        case 7: //구간음성
                            hasProcessed = announceMarker(leftDistance, saveVoicesByGroup);
                            break;
                        // Group 8 is matched but does nothing, and groups with no case are
                        // ignored.
                        case 8:
                            break;
                    }

                    //한번의 액션만 실행되게 하기위해서 하나의 액션이 취해졌을때는 하나만 실행.
                    if (hasProcessed) {
                        // Stops after the first group that speaks, so at most one announcement
                        // plays per tick and later groups wait for another tick.
                        break;
                    }
                }
            }
        }
    }
}
