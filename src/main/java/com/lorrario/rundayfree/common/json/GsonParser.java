/*
 * Loads bundled JSON asset tables and maps them into app model objects with Gson. Most getters
 * read an asset through FileUtil.readAsset, pull one named array out of the top-level object and
 * pass it to the shared getGsonList or getGson helpers, which log errors and return an empty list
 * or null instead of throwing. Course, group and plan lists first look for a master table JSON
 * string saved in preferences when AppConfig.isSupported allows it, and use the bundled master
 * asset when that string is empty or unparseable. Running and strength steps go through a
 * hand-written Training deserializer, then get sound file names derived from their ID fields
 * before being grouped into Step objects. Every read uses the one held Context, which
 * updateContext can replace.
 */
package com.lorrario.rundayfree.common.json;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.common.billing.model.membership.WearOSMembershipData;
import com.lorrario.rundayfree.common.json.model.Bgm;
import com.lorrario.rundayfree.common.json.model.BgmList;
import com.lorrario.rundayfree.common.json.model.Country;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.ExerciseMedia;
import com.lorrario.rundayfree.common.json.model.GroupListModule;
import com.lorrario.rundayfree.common.json.model.LululemonExerciseMedia;
import com.lorrario.rundayfree.common.json.model.MarathonTTS;
import com.lorrario.rundayfree.common.json.model.MarathonTraining;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.json.model.SfxList;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.json.model.StepupTTS;
import com.lorrario.rundayfree.common.json.model.StepupTraining;
import com.lorrario.rundayfree.common.json.model.Strength;
import com.lorrario.rundayfree.common.json.model.TTSCondition;
import com.lorrario.rundayfree.common.json.model.TTSString;
import com.lorrario.rundayfree.common.json.model.Tip;
import com.lorrario.rundayfree.common.json.model.Training;
import com.lorrario.rundayfree.common.json.model.level.UserLevel;
import com.lorrario.rundayfree.common.json.model.level.UserLevelGroup;
import com.lorrario.rundayfree.common.json.model.pmarathon.Difficulty;
import com.lorrario.rundayfree.common.json.model.pmarathon.PersonalMarathonVoice;
import com.lorrario.rundayfree.common.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.common.json.model.pmarathon.RunningGraph;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.TTSTodayResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.TableRoomComplete;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.TableRoomExercise;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword.TableRoomKeyword;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

import remoteconfig.RemoteConfigManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class GsonParser {
    //main table
    private String MASTER_TABLE = "json/Master_TrainingDataTable.json";

    private String TTS_CONDITION_TABLE = "json/TTS_Condition.json";
    private String TTS_STRING_TABLE = "json/TTS_StringData.json";

    private String STRETCHING_TABLE = "json/Module_StretchingDataTable.json";
    private String STRETCHING_MEDIA_TABLE = "json/StretchingMedia_SQCTable.json";
    private String STRENGTH_TABLE = "json/Module_StrengthDataTable.json";
    private String STRETCHING_LULULEMON_TABLE = "json/Stretching_Lululemon_DataTable.json";

    private String TIP_TABLE = "json/Tip_DataTable.json";

    private String SFX_TABLE = "json/SFX_DataTable.json";
    private String BGM_TABLE_PATH = "json/BGM_DataTable.json";

    private String USER_LEVEL_TABLE = "json/UserLevelTable.json";
    private String USER_LEVEL_GROUP_TABLE = "json/UserLevelGroupTable.json";

    private String PERSONAL_MARATHON_TABLE = "json/personal_marathon/PersonalMarathon.json";
    /**
     * Directory prefix rather than a file; getGraphValues appends the graph name and ".json".
     */
    private String GRAPH_TABLE_PATH = "json/personal_marathon/graph/";

    private String PERSONAL_MARATHON_VOICE_DATATABLE = "json/personal_marathon/Personal_Marathon_Voice_DataTable.json";

    private String COUNTRY_TABLE = "json/ISO3166_1.json";


    private final String ROOM_EXCERCIESE_TABLE = "json/RoomExerciseTable.json";
    private final String ROOM_KEYWORD_TABLE = "json/RoomKeywordTable.json";
    private final String ROOM_EXERCISE_COMPLETE = "json/RoomCompleteTable.json";

    private final String PAYMENTS_DATATABLE = "json/Payments_DataTable.json";


    /**
     * Used for every asset read and for most preference lookups; not final so updateContext can
     * swap it.
     */
    private Context context;


    public GsonParser(Context context) {
        this.context = context;
    }

    /**
     * context update
     *
     * @param context
     */
    public void updateContext(Context context) {
        // Nothing is cached from earlier reads, so every later getter reads through the new
        // context.
        this.context = context;
    }

    public List<CourseModule> getCourseList(String groupName) {
        List<CourseModule> list;
        try {
            // When supported, the saved master table wins over the asset. This branch calls
            // getInstance() without a context, while the group and plan getters pass one.
            if (AppConfig.isSupported(context)) {
                String saveJson = MintyPreferenceManager.getInstance().getString2("app_pref", RemoteConfigManager.MASTER_TABLE, "");
                if (TextUtil.isNullOrEmpty(saveJson)) {
                    list = getGsonList(MASTER_TABLE, groupName,
                            new TypeToken<List<CourseModule>>() {
                            }.getType());
                } else {
                    // Only the JSONObject constructor can throw JSONException here. getGsonList
                    // catches its own errors, so a saved table that parses but lacks groupName
                    // yields an empty list, not the asset's data.
                    list = getGsonList(new JSONObject(saveJson), groupName,
                            new TypeToken<List<CourseModule>>() {
                            }.getType());
                }
            } else {
                list = getGsonList(MASTER_TABLE, groupName,
                        new TypeToken<List<CourseModule>>() {
                        }.getType());
            }
        } catch (JSONException e) {
            // Malformed saved JSON falls back to the bundled table, and the parse error is
            // reported to Crashlytics after the fallback list is built.
            list = getGsonList(MASTER_TABLE, groupName,
                    new TypeToken<List<CourseModule>>() {
                    }.getType());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * Parses the whole file as a top-level array. Any failure leaves null, unlike getGsonList,
     * which returns an empty list.
     */
    public List<Country> getCountryList() {
        List<Country> list = null;
        try {
            list = AppUtilKt.createGson().fromJson(FileUtil.readAsset(context, COUNTRY_TABLE),
                    new TypeToken<List<Country>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * The parameter is an asset path, not JSON text: getGson reads the file itself and returns
     * null on any failure.
     */
    public MarathonTraining getMarathonTraining(String json) {
        return getGson(json, MarathonTraining.class);

    }

    public StepupTraining getStepupTraining(String json) {
        return getGson(json, StepupTraining.class);

    }

    /**
     * Reads the asset at the given path and maps its "TTS_SQC" array; the step-up variant below
     * reads the same key into a different model.
     */
    public List<MarathonTTS> getMarathonTTSGroup(String json) {

        return getGsonList(json, "TTS_SQC",
                new TypeToken<List<MarathonTTS>>() {
                }.getType());

    }

    public List<StepupTTS> getStepupTTSGroup(String json) {

        return getGsonList(json, "TTS_SQC",
                new TypeToken<List<StepupTTS>>() {
                }.getType());

    }


    /**
     * Same preference-then-asset selection as getCourseList, applied to the "GroupList" array.
     */
    public List<GroupListModule> getGroupList() {
        List<GroupListModule> list;
        try {
            if (AppConfig.isSupported(context)) {
                String saveJson = MintyPreferenceManager.getInstance(context).getString2("app_pref", RemoteConfigManager.MASTER_TABLE, "");
                // An empty saved string means no table was stored, so the bundled asset is used.
                if (TextUtil.isNullOrEmpty(saveJson) || saveJson.equals("")) {
                    list = getGsonList(MASTER_TABLE, "GroupList",
                            new TypeToken<List<GroupListModule>>() {
                            }.getType());
                } else {
                    JSONObject object = new JSONObject(saveJson);
                    list = getGsonList(object, "GroupList",
                            new TypeToken<List<GroupListModule>>() {
                            }.getType());
                }
            } else {
                list = getGsonList(MASTER_TABLE, "GroupList",
                        new TypeToken<List<GroupListModule>>() {
                        }.getType());
            }
        } catch (JSONException e) {
            list = getGsonList(MASTER_TABLE, "GroupList",
                    new TypeToken<List<GroupListModule>>() {
                    }.getType());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * Same selection rule as getGroupList, applied to the "PlanList" array.
     */
    public List<PlanModule> getPlanList() {
        List<PlanModule> list;
        try {
            if (AppConfig.isSupported(context)) {
                String saveJson = MintyPreferenceManager.getInstance(context).getString2("app_pref", RemoteConfigManager.MASTER_TABLE, "");
                if (TextUtil.isNullOrEmpty(saveJson) || saveJson.equals("")) {
                    list = getGsonList(MASTER_TABLE, "PlanList",
                            new TypeToken<List<PlanModule>>() {
                            }.getType());
                } else {
                    JSONObject object = new JSONObject(saveJson);
                    list = getGsonList(object, "PlanList",
                            new TypeToken<List<PlanModule>>() {
                            }.getType());
                }
            } else {
                list = getGsonList(MASTER_TABLE, "PlanList",
                        new TypeToken<List<PlanModule>>() {
                        }.getType());
            }
        } catch (JSONException e) {
            list = getGsonList(MASTER_TABLE, "PlanList",
                    new TypeToken<List<PlanModule>>() {
                    }.getType());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }


    public List<BgmList> getBgmList() {

        // Each pack's directory is taken from its BP_Pack value. An unreadable table gives an
        // empty list, so the loop does nothing.
        List<BgmList> list = getGsonList(BGM_TABLE_PATH, "BGM_Pack_list",
                new TypeToken<List<BgmList>>() {
                }.getType());

        for (BgmList bgm : list) {
            bgm.setDir(bgm.getBP_Pack());
            Logger.debug("bgm dir : " + bgm.getBP_Pack());
        }
        return list;


    }

    /**
     * Re-reads the BGM asset on every call; nothing is cached.
     */
    private List<Bgm> getBaseBgm() {
        return getGsonList(BGM_TABLE_PATH, "bgm_basic",
                new TypeToken<List<Bgm>>() {
                }.getType());
    }

    /**
     * Keeps only basic tracks whose B_RunType equals type and appends the ".m4a" extension, so a
     * file name "walk" becomes "walk.m4a". No match returns an empty list, never null.
     */
    public ArrayList<String> getBgmTypeList(int type) {

        ArrayList<String> list = new ArrayList<>();

        List<Bgm> baseBgmList = getBaseBgm();
        for (Bgm bgm : baseBgmList) {
            if (bgm.getB_RunType() == type) {
                list.add(bgm.getB_FileName() + ".m4a");
            }
        }
        return list;
    }


    public List<SfxList> getSFXList() {
        // Each sound effect's directory is copied from its S_Route value, the same pattern
        // getBgmList uses for packs.
        List<SfxList> list = getGsonList(SFX_TABLE, "Voice_Index",
                new TypeToken<List<SfxList>>() {
                }.getType());

        for (SfxList sfx : list) {
            sfx.setDir(sfx.getS_Route());
            Logger.debug("sfx dir : " + sfx.getS_Route());
        }

        return list;

    }

    public List<TTSString> getTtsString() {
        return getGsonList(TTS_STRING_TABLE, "TTS_StringData",
                new TypeToken<List<TTSString>>() {
                }.getType());
    }

    public List<Tip> getTipList() {
        return getGsonList(TIP_TABLE, "Tip",
                new TypeToken<List<Tip>>() {
                }.getType());
    }

    /**
     * Builds one Step per group name listed in the first Strength entry. It needs at least one
     * Strength entry and a non-empty training array per group, otherwise get(0) throws
     * IndexOutOfBoundsException. Trainings here are parsed with the shared Gson, not
     * CostTypeAdapter.
     */
    public List<Step> getWeightList() {
        List<Step> list = new ArrayList<>();
        List<ExerciseMedia> mediaList = getGsonList(STRETCHING_MEDIA_TABLE, "Media_Sequence",
                new TypeToken<List<ExerciseMedia>>() {
                }.getType());

        List<Strength> strengthList = getGsonList(STRETCHING_MEDIA_TABLE, "Strength",
                new TypeToken<List<Strength>>() {
                }.getType());
        // Only the first Strength entry is used; any later entries are ignored.
        Strength strength = strengthList.get(0);
        for (String groupName : strength.getStrth()) {

            List<Training> trainingList = getGsonList(STRENGTH_TABLE, groupName,
                    new TypeToken<List<Training>>() {
                    }.getType());

            for (Training training : trainingList) {


                // Only the first sound slot is filled here, derived from M_ID1 by getVoicePath.
                training.setSoundPath1(getVoicePath(training));
            }
            // Title, duration and media all come from the group's first training, whereas
            // getRunningList takes the duration from the last one. The media is null when no entry
            // shares the section type.
            Step step = new Step(
                    AppUtilKt.getLocalizedText(context, trainingList.get(0).getM_Section()),
                    trainingList.get(0).getM_Time(),
                    trainingList,
                    getStretchingMedia(mediaList, trainingList.get(0).getM_SecType())
            );
            list.add(step);
        }

        return list;
    }


    public List<LululemonExerciseMedia> getLululemonStretchingList() {
        // Returned as parsed, with no directory or sound-path post-processing.
        List<LululemonExerciseMedia> list = getGsonList(STRETCHING_LULULEMON_TABLE, "LuLulemon",
                new TypeToken<List<LululemonExerciseMedia>>() {
                }.getType());

        return list;

    }


    /**
     * Linear search returning the first media whose St_Type equals type, or null when none does.
     */
    private ExerciseMedia getStretchingMedia(List<ExerciseMedia> list, int type) {
        for (ExerciseMedia media : list) {
            if (media.getSt_Type() == type) {
                return media;
            }
        }
        return null;

    }


    /**
     * Negative section or cnt returns an empty list without touching assets. Otherwise the file
     * name comes from the module, e.g. T_File "Run01" gives "json/Run01.json". Any exception, such
     * as a null module, returns null.
     */
    @Nullable
    public List<Step> getRunList(CourseModule module, int section, int cnt) {
        try {

            List<Step> list = new ArrayList<>();
            if (section < 0) {
                return list;
            }
            if (cnt < 0) {
                return list;
            }

            String fileName = "json/" + module.getT_File() + ".json";
            Logger.debug("fileName : " + fileName);
            return getRunningList(module, fileName, list);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the given file name as the first sound path, except that section type 11 is forced to
     * "finish".
     */
    private void makeSoundPathTTS(String fileName, Training training) {
        training.setSoundPath1(fileName);

        if (training.getM_SecType() == 11) { // 11 Finish
            training.setSoundPath1("finish");
        }
    }

    /**
     * Fills all five sound slots from the five ID fields, using the same zero-id rules as
     * getSoundPath.
     */
    private void makeSoundPath(Training training) {
        training.setSoundPath1(getSoundPath(training.getM_ID1(), training));
        training.setSoundPath2(getSoundPath(training.getM_ID2(), training));
        training.setSoundPath3(getSoundPath(training.getM_ID3(), training));
        training.setSoundPath4(getSoundPath(training.getM_ID4(), training));
        training.setSoundPath5(getSoundPath(training.getM_ID5(), training));
    }

    /**
     * Formats M_ID1 as at least four digits plus ".m4a": id 7 gives "0007.m4a" and id 12345 gives
     * "12345.m4a". Id 0 instead maps to "finish" in section 200009 and to "start" in any other
     * section.
     */
    private String getVoicePath(Training training) {
        String path;
        int id = training.getM_ID1();
        path = String.format("%04d", id) + ".m4a";
        if (id == 0 && training.getM_Section() == 200009) {
            path = "finish";
        } else if (id == 0) {
            path = "start";
        }
        return path;
    }

    /**
     * Same mapping as getVoicePath, but for an explicit id, so each of the five ID slots can share
     * it.
     */
    private String getSoundPath(int id, Training training) {
        String path;
        path = String.format("%04d", id) + ".m4a";
        path = path.trim();
        if (id == 0 && training.getM_Section() == 200009) {
            path = "finish";
        } else if (id == 0) {
            path = "start";
        }
        return path;
    }

    /**
     * Like getGsonList, but parses through CostTypeAdapter. A missing file, a missing or non-array
     * group, or an exception from the adapter is logged and leaves the empty list.
     */
    private List<Training> getTrainingList(String url, String groupName, Type type) {
        List<Training> list = new ArrayList<>();
        try {
            String jsonText;
            JSONObject jsonObject = new JSONObject(FileUtil.readAsset(context, url));
            JSONArray jsonArray = jsonObject.getJSONArray(groupName);
            jsonText = jsonArray.toString();
            list = new GsonBuilder()
                    .registerTypeAdapter(Training.class, new CostTypeAdapter()).create()
                    .fromJson(jsonText, type);

        } catch (FileNotFoundException e) {
            Logger.error("해당 파일이 없습니다.: " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Logger.error(e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.error(e.toString());
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Takes JSON array text directly instead of an asset path; any failure is logged and returns
     * an empty list.
     */
    private List<Training> getTrainingList(String json, Type type) {
        List<Training> list = new ArrayList<>();
        try {
            list = new GsonBuilder()
                    .registerTypeAdapter(Training.class, new CostTypeAdapter()).create()
                    .fromJson(json, type);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return list;
    }

    /**
     * Appends one Step per group name in the module's T_trn to the caller's list and returns that
     * same list.
     */
    public List<Step> getRunningList(CourseModule module, String url, List<Step> list) {
        for (String groupName : module.getT_trn()) {
            List<Training> trainingList = getTrainingList(url, groupName, new TypeToken<List<Training>>() {
            }.getType());
            // Sound paths are filled in order only up to the first training that has TTS text; the
            // break leaves it and every later training in the group unchanged.
            for (Training training : trainingList) {
                if (TextUtil.isNullOrEmpty(training.getTtsText())) {
                    makeSoundPath(training);
                } else {
                    break;
                }

            }
            int subScriptCount = trainingList.size();
            // An empty group ends the whole method: the steps built so far are returned and any
            // later groups are skipped.
            if (subScriptCount < 1) return list;

            int section = trainingList.get(0).getM_Section();
            String titleText = AppUtilKt.getLocalizedText(context, section);
            int lastSubScriptIndex = subScriptCount - 1;
            // The step duration is the last training's M_Time; with three trainings, that is index
            // 2.
            float time = trainingList.get(lastSubScriptIndex).getM_Time();
            int trainingType = trainingList.get(0).getM_SecType();
            Step step = new Step(titleText, time, trainingList);
            step.setTrainingType(trainingType);
            list.add(step);
        }

        return list;
    }


    /**
     * Builds each Training by hand from fixed "M_" keys instead of reflection. The input must be a
     * JSON object, or the cast throws ClassCastException. A missing required key makes obj.get
     * return null, and the resulting NullPointerException escapes the NumberFormatException catch,
     * so getTrainingList ends with an empty list.
     */
    private class CostTypeAdapter implements JsonDeserializer<Training> {
        // Values read before a number format error are kept; the rest stay 0.
        @Override
        public Training deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = (JsonObject) json;
            float mTime = 0;
            float mDist = 0;
            int mSecType = 0, mSection = 0;
            float mKeep = 0;
            int mCon = 0;
            int mMusicType = 0, mCntValue = 0, mID1 = 0, mID2 = 0, mID3 = 0, mID4 = 0, mID5 = 0, volume = 0;
            String mSectionImg = "";
            int mSectionSpm = 0;

            try {
                mTime = obj.get("M_Time").getAsFloat();
                mSecType = obj.get("M_SecType").getAsInt();
                mSection = obj.get("M_Section").getAsInt();
                mKeep = obj.get("M_Keep").getAsFloat();
                mCon = obj.get("M_Con").getAsInt();
                mMusicType = obj.get("M_MusicType").getAsInt();
                mCntValue = obj.get("M_CntValue").getAsInt();
                mID1 = obj.get("M_ID1").getAsInt();
                mID2 = obj.get("M_ID2").getAsInt();
                mID3 = obj.get("M_ID3").getAsInt();
                mID4 = obj.get("M_ID4").getAsInt();
                mID5 = obj.get("M_ID5").getAsInt();
                // Image and spm are optional. Any failure here is swallowed, leaving "" and 0 (or
                // just spm 0 if the image was read), and parsing goes on to distance and voice.
                try {
                    mSectionImg = obj.get("M_Section_Img").getAsString();
                    mSectionSpm = obj.get("M_Section_spm").getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Distance and voice default to 0 when the key is absent.
                mDist = obj.get("M_Dist") != null ? obj.get("M_Dist").getAsFloat() : 0;
                volume = obj.get("M_Voice") != null ? obj.get("M_Voice").getAsInt() : 0;

            } catch (NumberFormatException e) {
                Logger.error(e.toString());
            }
            return new Training(mTime, mDist, mSecType, mSection, mKeep, mCon, mMusicType, mCntValue,
                    mID1, mID2, mID3, mID4, mID5, volume, mSectionImg, mSectionSpm);
        }
    }

    /**
     * LinkedHashMap keeps the keys in the fixed order bad, normal, good, best. Each value is read
     * separately from the condition table by that key.
     */
    private HashMap<String, List<TTSCondition>> getTTSConditionList() {
        HashMap<String, List<TTSCondition>> conditionMap = new LinkedHashMap<>();
        String[] conditions = {"bad", "normal", "good", "best"};
        for (String condition : conditions) {
            conditionMap.put(condition, getTtsCondition(condition));
        }

        return conditionMap;
    }

    public List<TTSCondition> getTtsCondition(String groupName) {
        return getGsonList(TTS_CONDITION_TABLE, groupName,
                new TypeToken<List<TTSCondition>>() {
                }.getType());
    }


    /**
     * The name picks a file in the graph directory, e.g. "g1" reads
     * "json/personal_marathon/graph/g1.json", and its "value" array is returned.
     */
    public List<Double> getGraphValues(String name) {

        String path = GRAPH_TABLE_PATH + name + ".json";
        return getGsonList(path, "value",
                new TypeToken<List<Double>>() {
                }.getType());
    }

    /**
     * This getter and the next two read different arrays from the same personal marathon asset,
     * each one re-reading the file.
     */
    public List<Runner> getRunnerList() {
        return getGsonList(PERSONAL_MARATHON_TABLE, "Runner",
                new TypeToken<List<Runner>>() {
                }.getType());
    }

    public List<RunningGraph> getRunningGraphList() {
        return getGsonList(PERSONAL_MARATHON_TABLE, "RunningGraph",
                new TypeToken<List<RunningGraph>>() {
                }.getType());
    }

    public List<Difficulty> getDifficultyList() {
        return getGsonList(PERSONAL_MARATHON_TABLE, "Difficulty",
                new TypeToken<List<Difficulty>>() {
                }.getType());
    }

    public List<PersonalMarathonVoice> getPersonalMarathonVoiceList() {
        return getGsonList(PERSONAL_MARATHON_VOICE_DATATABLE, "Personal_Marathon",
                new TypeToken<List<PersonalMarathonVoice>>() {
                }.getType());
    }

    public List<UserLevelGroup> getUserLevelGroupList() {
        return getGsonList(USER_LEVEL_GROUP_TABLE, "UserLevelGroup",
                new TypeToken<List<UserLevelGroup>>() {
                }.getType());
    }

    public List<UserLevel> getUserLevelList() {
        return getGsonList(USER_LEVEL_TABLE, "UserLevel",
                new TypeToken<List<UserLevel>>() {
                }.getType());
    }

    /**
     * This getter and the next read differently named arrays from the room keyword table into the
     * same model type.
     */
    public List<TableRoomExercise> getModeGroup() {
        return getGsonList(ROOM_KEYWORD_TABLE, "ModeGroup",
                new TypeToken<List<TableRoomExercise>>() {
                }.getType());
    }

    public List<TableRoomExercise> getPickerSelect() {
        return getGsonList(ROOM_KEYWORD_TABLE, "PickerSelect",
                new TypeToken<List<TableRoomExercise>>() {
                }.getType());
    }

    /**
     * This mapper and the next two map a whole asset with getGson; each returns null if the file
     * cannot be read or parsed.
     */
    public TableRoomExercise getRoomExerciseTable() {
        return getGson(ROOM_EXCERCIESE_TABLE
                , TableRoomExercise.class);
    }

    public TableRoomKeyword getRoomKeywordTable() {
        return getGson(ROOM_KEYWORD_TABLE
                , TableRoomKeyword.class);
    }

    public TableRoomComplete getRoomCompleteTable() {
        return getGson(ROOM_EXERCISE_COMPLETE
                , TableRoomComplete.class);
    }

    /**
     * Reads a country-keyed map saved in preferences. An empty saved string makes Gson return
     * null, so getOrDefault throws and control drops to the bundled payments table. If that also
     * fails, getGson returns null, the second getOrDefault throws, and the result is an empty
     * list. An unknown country also yields an empty list.
     */
    public List<WearOSMembershipData> getWearOSMembershipDataList(String currentCountry) {
        Type typeOfObject2 = new TypeToken<Map<String, List<WearOSMembershipData>>>() {
        }.getType();
        List<WearOSMembershipData> wearOSMembershipDataList = new ArrayList<>();
        try {
            String json = MintyPreferenceManager.getInstance(context).getString2("app_pref", RemoteConfigManager.KEY_WEAR_OS_MEMBERSHIP, "");
            Map<String, List<WearOSMembershipData>> wearOSMembershipDataListMap = new Gson().fromJson(json, typeOfObject2);
            List<WearOSMembershipData> wearOSMembershipDataListTemp = wearOSMembershipDataListMap.getOrDefault(currentCountry, new ArrayList<>());
            wearOSMembershipDataList = wearOSMembershipDataListTemp;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Map<String, List<WearOSMembershipData>> wearOSMembershipDataListMap = getGson(PAYMENTS_DATATABLE, typeOfObject2);
                wearOSMembershipDataList = wearOSMembershipDataListMap.getOrDefault(currentCountry, new ArrayList<>());
            } catch (Exception ex) {
                ex.printStackTrace();
                wearOSMembershipDataList = new ArrayList<>();
            }
        }
        return wearOSMembershipDataList;
    }

    /**
     * Same lookup as getTtsDefault but with an explicit position: 3 reads
     * "json/TTS_30mRun_03_kor.json", and 100 keeps all three digits. A missing file makes getGson
     * return null, and getMap then throws NullPointerException.
     */
    public HashMap<String, String> getTtsDefaultTest(int position) {
        String json;


        String language = "kor";
        json = String.format("json/TTS_30mRun_%02d_%s.json", position, language);

        TTSTodayResponse response = getGson(json, TTSTodayResponse.class);

        Logger.debug("json : " + json);
        return response.getMap();
    }

    public HashMap<String, String> getTtsDefault() {
        String json;
        // The stored position defaults to 1, giving "json/TTS_30mRun_01_kor.json"; the language
        // part is always "kor".
        int position = MintyPreferenceManager.getInstance(context).getInt("MintyPreferenceManager.USER_PREF", "TTS_POS", 1);


        String language = "kor";
        json = String.format("json/TTS_30mRun_%02d_%s.json", position, language);

        TTSTodayResponse response = getGson(json, TTSTodayResponse.class);

        Logger.debug("json : " + json);
        return response.getMap();
    }

    /**
     * Needs a top-level JSON object: the text is round-tripped through JSONObject, so a top-level
     * array fails and yields null. An empty path returns null without reading. Mapping uses the
     * project Gson from createGson.
     */
    public <T> T getGson(String path, Class<T> cls) {
        String jsonText;
        T mapping = null;
        try {
            if (!TextUtil.isNullOrEmpty(path)) {

                JSONObject jsonObject = new JSONObject(FileUtil.readAsset(context, path));
                jsonText = jsonObject.toString();
                Gson gson = AppUtilKt.createGson();
                mapping = gson.fromJson(jsonText, cls);
            }

        } catch (JSONException e) {
            Logger.error(e.toString());
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return mapping;
    }

    /**
     * Generic over an arbitrary Type, so the result is an unchecked cast. Unlike the Class
     * overload, it has no empty-path check and uses a plain Gson, and any failure returns null.
     */
    public <T> T getGson(String path, Type type) {
        String jsonText;
        T mapping = null;
        try {
            JSONObject jsonObject = new JSONObject(FileUtil.readAsset(context, path));
            jsonText = jsonObject.toString();
            Gson gson = new Gson();
            mapping = gson.fromJson(jsonText, type);
        } catch (Exception e) {
            return null;
        }

        return mapping;
    }

    /**
     * A null object or a missing or non-array groupName is logged and returns the empty list. Only
     * a parsed array replaces it.
     */
    public <T> List<T> getGsonList(JSONObject object, String groupName, Type type) {
        List<T> mapping = new ArrayList<>();
        String jsonText;
        try {
            if (object != null) {
                JSONArray jsonArray = object.getJSONArray(groupName);
                jsonText = jsonArray.toString();
                Gson gson = AppUtilKt.createGson();
                mapping = gson.fromJson(jsonText, type);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return mapping;
    }


    /**
     * Reads the asset and maps one named array. An empty url returns the empty list without
     * reading, and read, JSON or mapping errors are logged with the same empty result.
     */
    public <T> List<T> getGsonList(String url, String groupName, Type type) {
        List<T> mapping = new ArrayList<>();
        String jsonText;

        try {
            if (!TextUtil.isNullOrEmpty(url)) {
                JSONObject jsonObject = new JSONObject(FileUtil.readAsset(context, url));
                JSONArray jsonArray = jsonObject.getJSONArray(groupName);
                jsonText = jsonArray.toString();
                Gson gson = AppUtilKt.createGson();
                mapping = gson.fromJson(jsonText, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }

        return mapping;
    }

    /**
     * Sorts the given list in place with the course id comparator and returns the same instance.
     */
    private List<CourseModule> sortAscTID(List<CourseModule> courseModuleList) {
        Collections.sort(courseModuleList, AppUtils.SortComparators.getCourseModuleIdComparator());
        return courseModuleList;
    }


    /**
     * Downloads text from the URL; an IOException is logged and gives null.
     */
    private String urlFileReadToString(String url) {
        String result = null;
        try {
            result = FileUtil.downloadTextFromUrl(url);
        } catch (IOException e) {
            Logger.debug("url : " + url + " / urlFileReadToString Fail");
            e.printStackTrace();
        }
        return result;
    }



}
