/*
 * Singleton that loads a training script through GsonParser and fires voice cues as a run
 * progresses. The start list is stepped by elapsed time and the run list by distance. Each list
 * keeps a cursor that, when -1, is first placed at the earliest entry not yet passed, then
 * advances one entry per update once that entry's threshold is reached, handing the entry to the
 * VoiceListener. reset sets both cursors to -1 so that already-passed cues are skipped; without
 * reset, the int fields start at 0 and each earlier cue plays, one per update.
 */
package app.tts;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.MarathonTraining;
import com.lorrario.rundayfree.common.json.model.Training;

import app.callback.VoiceListener;

import java.util.List;
import java.util.Random;

public class TrainingVoiceGuide {
    Context context;
    GsonParser parser;
    private MarathonTraining marathonTraining;
    List<Training> runList, startList;
    @Nullable
    private List<Training> finishList;
    int runIndex, startIndex;
    VoiceListener listener;
    public static TrainingVoiceGuide instance;


    final int cueTypeOne = 13;
    final int cueTypeTwo = 14;
    final int cueTypeThree = 16;

    /**
     * Type 14 is passed with empty text; every other type, 13 and 16 included, gets the formatted
     * voice id.
     */
    private void playCue(Training training) {
        if(listener != null) {
            int cueType = training.getM_Con();

            if(cueType == 13 || cueType == 16) {
                listener.playOnVoice(cueType, buildCueText(training), training);
            } else if(cueType == 14) {
                listener.playOnVoice(cueType, "", training);
            } else {
                listener.playOnVoice(cueType, buildCueText(training), training);
            }
        }
    }

    /**
     * Scans in list order for the first entry whose distance threshold is at or above distance.
     * For example, thresholds 1, 2, 3 with distance 1.5 give index 1. Returns -1 when every
     * threshold is lower.
     */
    private int findDistanceIndex(List<Training> list, float distance) {
        for(int i = 0; i < list.size(); i++) {
            Training training = list.get(i);
            if(distance <= training.getM_Dist()) {
                return i;
            }
        }
        return -1;
    }

    private int findTimeIndex(List<Training> list, float time) {
        for(int i = 0; i < list.size(); i++) {
            Training training = list.get(i);
            if(time <= training.getM_Time()) {
                return i;
            }
        }
        return -1;
    }

    public static TrainingVoiceGuide getInstance(Context context) {
        if(instance == null) {
            instance = new TrainingVoiceGuide(context);
        }
        return instance;
    }

    private TrainingVoiceGuide(Context context) {
        this.context = context;
        parser = new GsonParser(context);
    }

    /**
     * Type 1 picks among M_ID1 to M_ID5 using nextInt(M_CntValue), which throws when that count is
     * not positive; other types use M_ID1. The id is zero-padded to four digits, so 7 becomes
     * "0007".
     */
    private String buildCueText(Training train) {
        int guideType = train.getM_Con();
        int voiceCount = train.getM_CntValue();
        String guideStr = "";
        if(guideType != 1) {
            guideStr = String.format("%04d", train.getM_ID1());
        } else {
            // pick one of up to five alternative voice ids at random
            Random random = new Random();
            int selectedValue = random.nextInt(voiceCount);
            if(selectedValue == 0) {
                guideStr = String.format("%04d", train.getM_ID1());
            }
            else if(selectedValue == 1) {
                guideStr = String.format("%04d", train.getM_ID2());
            }
            else if(selectedValue == 2) {
                guideStr = String.format("%04d", train.getM_ID3());
            } else if(selectedValue == 3) {
                guideStr = String.format("%04d", train.getM_ID4());
            } else if(selectedValue == 4) {
                guideStr = String.format("%04d", train.getM_ID5());
            }
        }
        return guideStr;
    }

    /**
     * Plays at most one cue per call, so when the distance jumps past several thresholds, the rest
     * play on later calls. A failed search leaves the cursor at -1, so the search repeats on the
     * next update.
     */
    public void onDistanceUpdate(float distance) {
        if(runList != null) {
            if(runIndex == -1) {
                runIndex = findDistanceIndex(runList, distance);
            }
            if(runIndex > -1 && runIndex < runList.size() ) {
                Training train = runList.get(runIndex);
                if(distance >= train.getM_Dist()) {
                    runIndex++;
                    playCue(train);
                }
            }
        }
    }

    /**
     * Same stepping as onDistanceUpdate, comparing elapsed time against each entry's M_Time.
     */
    public void onTimeUpdate(float time) {
        if(startList != null) {
            if(startIndex == -1) {
                startIndex = findTimeIndex(startList, time);
            }
            if(startIndex > -1 && startIndex < startList.size() ) {
                Training train = startList.get(startIndex);
                if( time >= train.getM_Time() ) {
                    startIndex++;
                    playCue(train);
                }
            }
        }
    }

    /**
     * Not used by either update path; null until a loaded training provides it.
     */
    @Nullable
    public List<Training> getFinishList() {
        return finishList;
    }

    public void reset() {
        startIndex = -1;
        runIndex = -1;

    }

    /**
     * When parsing yields null, the previous lists stay in place, and the cursors are never reset
     * here.
     */
    public TrainingVoiceGuide loadTraining(String training) {
        marathonTraining = parser.getMarathonTraining(training);
        if(marathonTraining != null) {
            startList = marathonTraining.getStart();
            runList = marathonTraining.getRun();
            finishList = marathonTraining.getFinish();
        }
        return this.instance;
    }

    public TrainingVoiceGuide setListener(VoiceListener listener) {
        this.listener = listener;
        return this.instance;
    }
}
