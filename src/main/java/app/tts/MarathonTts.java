/*
 * Holds a process-wide singleton that loads a group of spoken-message templates through GsonParser
 * and fills their placeholders from a RunnerProfile. speakTts and buildTtsText both search the
 * list that loadGroup sets, so until a group is loaded, and for a type that is not in it, speakTts
 * does nothing and buildTtsText returns an empty string. speakTts hands the filled text to the
 * TtsListener given by setListener, while buildTtsText only returns it, which is how RankAnnouncer
 * composes its announcements.
 */
package app.tts;

import android.content.Context;

import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.MarathonTTS;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.marathon.model.RunnerProfile;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

import app.callback.TtsListener;

import java.util.List;

import logging.Logger;

public class MarathonTts {
    Context context;
    GsonParser parser;
    List<MarathonTTS> ttsList;
    TtsListener listener;
    public static MarathonTts instance;

    private void playText(String text) {
        if(listener != null) {
            listener.playOnTTS(text);
        }
    }

    /**
     * Linear search that returns the first template whose TTS_TYPE equals type, so later
     * duplicates are never reached; null when the list is unset or has no match.
     */
    private MarathonTTS findTts(int type, List<MarathonTTS> list) {
        if(list == null) {
            return null;
        }
        for(int i = 0; i < list.size(); i++) {
            MarathonTTS tts = list.get(i);
            if(type == tts.getTTS_TYPE()) {
                return tts;
            }
        }
        return null;
    }

    private MarathonTts(Context context) {
        this.context = context;
        parser = new GsonParser(context);
    }

    /**
     * Lazily creates the single instance, so the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static MarathonTts getInstance(Context context) {
        if(instance == null) {
            instance = new MarathonTts(context);
        }
        return instance;
    }

    public void speakTts(int ttsType, RunnerProfile profile) {
        MarathonTTS tts = findTts(ttsType, ttsList);

        if(tts != null) {
            // Null strings and negative numbers become empty text, so their placeholders vanish
            // from the sentence, and any gender other than MALE is spoken with the second word.
            String tempPhone = (profile.getPhone() == null) ? "" : profile.getPhone();
            String tempAge = (profile.getAge() < 0) ? "" : ""+profile.getAge();
            String tempGender = (profile.getGender() == RaceEnum.GenderType.MALE) ? "남자" : "여자";

            String tempRank = (profile.getRank() < 0) ? "" : ""+profile.getRank();
            String tempDistance = (profile.getDistance() < 0) ? "" : AppUtils.formatDecimal(AppUtils.floorToScale(profile.getDistance(), 2));
            String tempCount = (profile.getCount() < 0) ? "" : ""+profile.getCount();
            String tempTeam = (profile.getTeam() == null) ? "" : profile.getTeam();
            // Each token includes its braces, so replacing {1} leaves {10}, {11} and {14} intact.
            // {1} is filled from the phone field, which RankAnnouncer uses to carry a nickname.
            String ttsStr = tts.getTTS_Str_Data()
                    .replace("{1}", tempPhone)
                    .replace("{2}", tempAge)
                    .replace("{3}", tempGender)
                    .replace("{4}", tempRank)
                    .replace("{10}", tempDistance)
                    .replace("{11}", tempCount)
                    .replace("{14}", tempTeam);


            playText(ttsStr);
            Logger.log("#### callTTS : "+ttsStr);
        }
    }

    /**
     * Uses the same substitution as speakTts but returns the text instead of playing it, and
     * leaves {14} unfilled because no team value is read here.
     */
    public String buildTtsText(int ttsType, RunnerProfile profile) {
        MarathonTTS tts = findTts(ttsType, ttsList);
        if(tts != null) {
            String tempPhone = (profile.getPhone() == null) ? "" : profile.getPhone();
            String tempAge = (profile.getAge() < 0) ? "" : ""+profile.getAge();
            String tempGender = (profile.getGender() == RaceEnum.GenderType.MALE) ? "남자" : "여자";
            String tempRank = (profile.getRank() < 0) ? "" : ""+profile.getRank();
            String tempDistance = (profile.getDistance() < 0) ? "" : AppUtils.formatDecimal(AppUtils.floorToScale(profile.getDistance(), 2));
            String tempCount = (profile.getCount() < 0) ? "" : ""+profile.getCount();
            return tts.getTTS_Str_Data()
                    .replace("{1}", tempPhone)
                    .replace("{2}", tempAge)
                    .replace("{3}", tempGender)
                    .replace("{4}", tempRank)
                    .replace("{10}", tempDistance)
                    .replace("{11}", tempCount);
        }
        return "";
    }

    /**
     * Replaces the template list and returns the singleton for chaining, for example
     * getInstance(ctx).loadGroup(g).setListener(l).
     */
    public MarathonTts loadGroup(String group) {
        ttsList = parser.getMarathonTTSGroup(group);
        return this.instance;
    }
    public MarathonTts setListener(TtsListener listener) {
        this.listener = listener;
        return this.instance;
    }
}
