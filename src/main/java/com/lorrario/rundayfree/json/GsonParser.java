/*
 * Turns JSON tables bundled in the app's assets, and optionally a master table saved as a
 * preference string, into model lists for courses, plans, training steps, audio, tips, levels,
 * countries and personal marathon data. Most readers go through getGsonList, which reads an asset
 * with the held Context, takes the array under a named key and hands it to the shared Gson from
 * JsonUtil, logging failures and returning an empty list. Running and stretching rows go through
 * getTrainingList instead, and getRunningList, getStretchingList and getWeightList group those
 * Training rows into Step objects with their sound file names filled in. The held Context is
 * replaced only through updateContext.
 */
package com.lorrario.rundayfree.json;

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
import com.lorrario.rundayfree.json.model.Bgm;
import com.lorrario.rundayfree.json.model.BgmList;
import com.lorrario.rundayfree.json.model.Country;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.ExerciseMedia;
import com.lorrario.rundayfree.json.model.GroupListModule;
import com.lorrario.rundayfree.json.model.LululemonExerciseMedia;
import com.lorrario.rundayfree.json.model.MarathonTTS;
import com.lorrario.rundayfree.json.model.MarathonTraining;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.json.model.SfxList;
import com.lorrario.rundayfree.json.model.Step;
import com.lorrario.rundayfree.json.model.StepupTTS;
import com.lorrario.rundayfree.json.model.StepupTraining;
import com.lorrario.rundayfree.json.model.Strength;
import com.lorrario.rundayfree.json.model.TTSCondition;
import com.lorrario.rundayfree.json.model.TTSString;
import com.lorrario.rundayfree.json.model.Tip;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.json.model.level.UserLevel;
import com.lorrario.rundayfree.json.model.level.UserLevelGroup;
import com.lorrario.rundayfree.json.model.pmarathon.Difficulty;
import com.lorrario.rundayfree.json.model.pmarathon.PersonalMarathonVoice;
import com.lorrario.rundayfree.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.json.model.pmarathon.RunningGraph;
import com.lorrario.rundayfree.network.remotecofig.RemoteConfigManager;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.TTSTodayResponse;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import course.CourseDataManager;
import common.LanguageUtil;
import common.PrefsHelper;

public class GsonParser {
    /**
     * Used for every asset read, for PrefsHelper lookups and for section names, so it must be set
     * before any reader is called.
     */
    private Context context;

    public GsonParser(Context context) {
        this.context = context;
    }

    /**
     * Reads every row of the "bgm_basic" array; getBgmTypeList filters this list on each call
     * rather than caching it.
     */
    private List<Bgm> getBaseBgm() {
        String path = BGM_TABLE_PATH;
        String tag = "bgm_basic";
        Type type = new TypeToken<List<Bgm>>() {
        }.getType();
        return getGsonList(path, tag, type);
    }

    /**
     * Builds the audio file name for one voice id by zero-padding it to four digits, so id 7 gives
     * "0007.m4a" and id 1234 gives "1234.m4a". Id 0 means no numbered clip: it becomes "start", or
     * "finish" when the row's section is 200009.
     */
    private String getSoundPath(int m_Id, Training training) {
        String format = String.format("%04d", m_Id) + ".m4a";
        String soundPath = format.trim();
        if (m_Id == 0) {
            if (training.getM_Section() != 200009) soundPath = "start";
            else soundPath = "finish";
        }
        return soundPath;
    }

    /**
     * Linear search that returns the first media entry whose St_Type equals tag, or null when none
     * matches, so callers must accept a Step without media.
     */
    private ExerciseMedia getStretchingMedia(List<ExerciseMedia> mediaList, int tag) {
        for (ExerciseMedia exerciseMedia : mediaList) {
            if (exerciseMedia.getSt_Type() == tag) return exerciseMedia;
        }
        return null;
    }

    /**
     * Keys are the four condition tags, each read as its own array from the TTS condition table;
     * the LinkedHashMap keeps them in the order bad, normal, good, best when iterated.
     */
    private HashMap<String, List<TTSCondition>> getTTSConditionList() {
        String[] languageList = new String[]{"bad", "normal", "good", "best"};
        HashMap<String, List<TTSCondition>> listHashMap = new LinkedHashMap<>();
        for (String language : languageList) {
            listHashMap.put(language, getTtsCondition(language));
        }
        return listHashMap;
    }

    /**
     * Unlike getGsonList, this builds its own Gson from a fresh GsonBuilder for Training rows, and
     * the returned list is still empty rather than null when the file, the tag or the parse fails.
     */
    private List<Training> getTrainingList(String filename, String tag, Type type) {
        List<Training> trainingList = new ArrayList<>();
        try {
            String string = new JSONObject(FileUtil.readAsset(context, filename)).getJSONArray(tag).toString();
            GsonBuilder builder = new GsonBuilder();
            builder.c(Training.class, new CostTypeAdapter());
            Gson gson = builder.create();
            trainingList = gson.fromJson(string, type);
        } catch (FileNotFoundException e) {
            LogUtil.e("해당 파일이 없습니다.: " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        return trainingList;
    }

    /**
     * Same naming rule as getSoundPath but fixed to the first voice id, so id 42 gives "0042.m4a";
     * stretching and strength steps use only this single path.
     */
    private String getVoicePath(Training training) {
        int m_Id = training.getM_ID1();
        String path = String.format("%04d", m_Id) + ".m4a";
        if (m_Id == 0) {
            if (training.getM_Section() != 200009) path = "start";
            else path = "finish";
        }
        return path;
    }

    /**
     * Fills all five sound slots from the five ids; each slot applies the id 0 rule on its own, so
     * a row with ids 5, 0, 0, 0, 0 outside section 200009 gets "0005.m4a" followed by four "start"
     * entries.
     */
    private void makeSoundPath(Training training) {
        training.setSoundPath1(getSoundPath(training.getM_ID1(), training));
        training.setSoundPath2(getSoundPath(training.getM_ID2(), training));
        training.setSoundPath3(getSoundPath(training.getM_ID3(), training));
        training.setSoundPath4(getSoundPath(training.getM_ID4(), training));
        training.setSoundPath5(getSoundPath(training.getM_ID5(), training));
    }

    /**
     * Puts a single prepared file name into the first sound slot, replacing it with "finish" when
     * the row's section type is 11.
     */
    private void makeSoundPathTTS(String file, Training training) {
        if (training.getM_SecType() == 11) file = "finish";
        training.setSoundPath1(file);
    }

    /**
     * Sorts the given list in place with the ascending T_ID comparator and returns that same list
     * object.
     */
    private List<CourseModule> sortAscTID(List<CourseModule> datas) {
        Collections.sort(datas, CommonUtil.PlanComparators.ascTid());
        return datas;
    }

    /**
     * Gives null rather than throwing when the download fails, so callers must check for null
     * before parsing.
     */
    private String urlFileReadToString(String urlName) {
        String jsonResult = null;
        try {
            jsonResult = FileUtil.downloadText(urlName);
        } catch (IOException e) {
            LogUtil.d("url : " + urlName + " / urlFileReadToString Fail");
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Each pack's directory is set to its BP_Pack value before the list is returned, so callers
     * can build file locations straight from getDir.
     */
    public List<BgmList> getBgmList() {
        String tag = BGM_TABLE_PATH;
        String name = "BGM_Pack_list";
        Type type = new TypeToken<List<BgmList>>() {
        }.getType();
        List<BgmList> list = getGsonList(tag, name, type);
        for (BgmList it : list) {
            it.setDir(it.getBP_Pack());
            String fileName = it.getBP_Pack();
            LogUtil.d("bgm dir : " + fileName);
        }
        return list;
    }

    /**
     * Keeps only BGM entries whose run type equals mRunType and appends the ".m4a" extension, e.g.
     * file name "walk01" becomes "walk01.m4a"; no match gives an empty list.
     */
    public ArrayList<String> getBgmTypeList(int mRunType) {
        ArrayList<String> bgmList = new ArrayList<>();
        for (Bgm bgm : getBaseBgm()) {
            if (bgm.getB_RunType() == mRunType) {
                bgmList.add(bgm.getB_FileName() + ".m4a");
            }
        }
        return bgmList;
    }

    /**
     * The country asset is parsed as a top-level array rather than an array under a key, and any
     * failure leaves the result null, unlike getGsonList, which gives an empty list.
     */
    public List<Country> getCountryList() {
        List<Country> list = null;
        try {
            String path = COUNTRY_TABLE;

            Gson gson = JsonUtil.getGson();
            list = gson.fromJson(FileUtil.readAsset(context, path), new TypeToken<List<Country>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * When LanguageUtil reports enabled and a master table JSON string is stored in preferences
     * under RemoteConfigManager.MASTER_TABLE, courses come from that string; otherwise, or if it
     * is empty, they come from the bundled master asset.
     */
    public List<CourseModule> getCourseList(String tag) {
        List<CourseModule> list = new ArrayList<CourseModule>();
        try {
            if (LanguageUtil.isEnabled(context)) {
                PrefsHelper mPref = PrefsHelper.getInstance();
                String mobile_url = mPref.getString("app_pref", RemoteConfigManager.MASTER_TABLE, "");

                if (StringUtil.isEmpty(mobile_url)) {
                    list = getGsonList(MASTER_TABLE, tag, new TypeToken<List<CourseModule>>() {
                    }.getType());
                } else {
                    // A stored string that is not a valid JSON object throws here; the catch below
                    // then reloads from the bundled asset and reports the exception to
                    // Crashlytics, so a bad stored table never leaves the list empty by itself.
                    JSONObject jsonObject = new JSONObject(mobile_url);
                    list = getGsonList(jsonObject, tag, new TypeToken<List<CourseModule>>() {
                    }.getType());
                }
            } else {
                list = getGsonList(MASTER_TABLE, tag, new TypeToken<List<CourseModule>>() {
                }.getType());
            }
        } catch (JSONException e) {
            list = getGsonList(MASTER_TABLE, tag, new TypeToken<List<CourseModule>>() {
            }.getType());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    public List<Difficulty> getDifficultyList() {
        String filename = PERSONAL_MARATHON_TABLE;
        String tag = "Difficulty";
        Type type = new TypeToken<List<Difficulty>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    /**
     * Builds the asset path from the graph folder, e.g. "abc" reads
     * "json/personal_marathon/graph/abc.json", and returns its "value" array as numbers.
     */
    public List<Double> getGraphValues(String filename) {
        return getGsonList(GRAPH_TABLE_PATH + filename + ".json", "value", new TypeToken<List<Double>>() {
        }.getType());
    }

    /**
     * Follows the same source choice as getCourseList for the "GroupList" array: stored master
     * table when enabled and non-empty, bundled asset otherwise or when the stored string fails to
     * parse as JSON.
     */
    public List<GroupListModule> getGroupList() {
        List<GroupListModule> groupListModules;
        try {
            if (LanguageUtil.isEnabled(context)) {
                PrefsHelper mPref = PrefsHelper.getInstance(context);

                String mobile_url = "";

                mobile_url = mPref.getString("app_pref", RemoteConfigManager.MASTER_TABLE, "");
                if (StringUtil.isEmpty(mobile_url) || mobile_url.equals("")) {
                    groupListModules = getGsonList(MASTER_TABLE, "GroupList", new TypeToken<List<GroupListModule>>() {
                    }.getType());
                } else {
                    JSONObject jsonObject = new JSONObject(mobile_url);
                    groupListModules = getGsonList(jsonObject, "GroupList", new TypeToken<List<GroupListModule>>() {
                    }.getType());
                }
            } else {
                groupListModules = getGsonList(MASTER_TABLE, "GroupList", new TypeToken<List<GroupListModule>>() {
                }.getType());
            }
        } catch (JSONException e) {
            groupListModules = getGsonList(MASTER_TABLE, "GroupList", new TypeToken<List<GroupListModule>>() {
            }.getType());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return groupListModules;
    }

    /**
     * Parses a whole asset as one object of the given class; the round trip through JSONObject
     * rejects text whose top level is not an object. Returns null for an empty filename or on any
     * failure.
     */
    public <T> T getGson(String filename, Class<T> tag) {
        T gsonData = null;
        try {
            if (!StringUtil.isEmpty(filename)) {
                String string = new JSONObject(FileUtil.readAsset(context, filename)).toString();
                Gson gson = JsonUtil.getGson();
                gsonData = gson.fromJson(string, tag);
            }
        } catch (JSONException e) {
            LogUtil.e(e.toString());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return gsonData;
    }

    /**
     * An empty filename skips the read and returns the empty list; a missing file, a missing tag
     * or a type mismatch is printed and logged, and also returns an empty list rather than
     * throwing.
     */
    public <T> List<T> getGsonList(String filename, String tag, Type type) {
        List<T> gsonData = new ArrayList<>();
        try {
            if (!StringUtil.isEmpty(filename)) {
                String string = new JSONObject(FileUtil.readAsset(context, filename)).getJSONArray(tag).toString();
                Gson gson = JsonUtil.getGson();
                gsonData = gson.fromJson(string, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return gsonData;
    }

    /**
     * Reads the "LuLulemon" array, spelled exactly as the key in the stretching media asset.
     */
    public List<LululemonExerciseMedia> getLululemonStretchingList() {
        String filename = STRETCHING_LULULEMON_TABLE;
        String tag = "LuLulemon";
        Type type = new TypeToken<List<LululemonExerciseMedia>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    /**
     * The caller supplies the asset path; the rows always come from its "TTS_SQC" array.
     */
    public List<MarathonTTS> getMarathonTTSGroup(String filename) {
        String tag = "TTS_SQC";
        Type type = new TypeToken<List<MarathonTTS>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    /**
     * Returns null when the file is missing or does not parse, as getGson does.
     */
    public MarathonTraining getMarathonTraining(String filename) {
        return getGson(filename, MarathonTraining.class);
    }

    public List<PersonalMarathonVoice> getPersonalMarathonVoiceList() {
        String filename = PERSONAL_MARATHON_VOICE_DATATABLE;
        String tag = "Personal_Marathon";
        Type type = new TypeToken<List<PersonalMarathonVoice>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    /**
     * Loads the "PlanList" array using the same stored-table-or-asset choice and JSONException
     * fallback as getCourseList and getGroupList.
     */
    public List<PlanModule> getPlanList() {

        List<PlanModule> planModules;
        try {
            if (LanguageUtil.isEnabled(context)) {
                PrefsHelper mPref = PrefsHelper.getInstance(context);

                String mobile_url = "";

                mobile_url = mPref.getString("app_pref", RemoteConfigManager.MASTER_TABLE, "");
                if (StringUtil.isEmpty(mobile_url) || mobile_url.equals("")) {
                    planModules = getGsonList(MASTER_TABLE, "PlanList", new TypeToken<List<PlanModule>>() {
                    }.getType());
                } else {
                    JSONObject jsonObject = new JSONObject(mobile_url);
                    planModules = getGsonList(jsonObject, "PlanList", new TypeToken<List<PlanModule>>() {
                    }.getType());
                }

            } else {
                planModules = getGsonList(MASTER_TABLE, "PlanList", new TypeToken<List<PlanModule>>() {
                }.getType());
            }
        } catch (JSONException e) {
            planModules = getGsonList(MASTER_TABLE, "PlanList", new TypeToken<List<PlanModule>>() {
            }.getType());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return planModules;
    }

    /**
     * A negative tid or pid returns an empty list before any file is read; any exception while
     * building the steps turns the result into null, which is why the method is marked Nullable.
     */
    @Nullable
    public List<Step> getRunList(CourseModule courseModule, int tid, int pid) {
        List<Step> runningList = null;
        try {
            runningList = new ArrayList<>();
            if (tid < 0) return runningList;
            if (pid < 0) return runningList;
            // The course's T_File names the asset, e.g. T_File "run_01" reads "json/run_01.json".
            String filename = "json/" + courseModule.getT_File() + ".json";
            LogUtil.d("fileName : "+filename);
            runningList = getRunningList(courseModule, filename, runningList);
            return runningList;
        } catch (Exception e) {
            return null;
        }
    }

    public List<Runner> getRunnerList() {
        String filename = PERSONAL_MARATHON_TABLE;
        String tag = "Runner";
        Type type = new TypeToken<List<Runner>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    public List<RunningGraph> getRunningGraphList() {
        String filename = PERSONAL_MARATHON_TABLE;
        String tag = "RunningGraph";
        Type type = new TypeToken<List<RunningGraph>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    /**
     * Each name in the course's T_trn list is an array key in the same file, and each non-empty
     * array becomes one Step appended to runningList in that order.
     */
    public List<Step> getRunningList(CourseModule courseModule, String filename, List<Step> runningList) {
        for (String tag : courseModule.getT_trn()) {
            List<Training> trainingList = getTrainingList(filename, tag, new TypeToken<List<Training>>() {
            }.getType());
            // Sound paths are filled only until the first row that carries TTS text; that row and
            // every row after it keep the sound paths they were parsed with.
            for (Training training : trainingList) {
                if (StringUtil.isEmpty(training.getTtsText())) {
                    makeSoundPath(training);
                } else {
                    break;
                }
            }
            int size = trainingList.size();
            // An empty array ends the whole build here, so the tags after it are skipped and only
            // the steps added so far are returned.
            if (size < 1) return runningList;
            int m_section = trainingList.get(0).getM_Section();
            String sectionName = TimeUtil.getSectionName(context, m_section);
            // The step's time comes from the last row, while its section and type come from the
            // first row; e.g. rows with times 0, 60, 120 give a step time of 120.
            float m_time = trainingList.get(size - 1).getM_Time();
            int mSecType = trainingList.get(0).getM_SecType();
            Step step = new Step(sectionName, m_time, trainingList);
            step.setTrainingType(mSecType);
            runningList.add(step);
        }
        return runningList;
    }

    /**
     * Each entry's directory is set from its S_Route value before the list is returned.
     */
    public List<SfxList> getSFXList() {
        String tag = SFX_TABLE;
        String name = "Voice_Index";
        Type type = new TypeToken<List<SfxList>>() {
        }.getType();
        List<SfxList> list = getGsonList(tag, name, type);
        for (SfxList it : list) {
            it.setDir(it.getS_Route());
            String fileName = it.getS_Route();
            LogUtil.d("sfx dir : " + fileName);
        }
        return list;
    }

    /**
     * Same "TTS_SQC" key as getMarathonTTSGroup, parsed into step-up TTS rows.
     */
    public List<StepupTTS> getStepupTTSGroup(String filename) {
        String tag = "TTS_SQC";
        Type type = new TypeToken<List<StepupTTS>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    public StepupTraining getStepupTraining(String filename) {
        return getGson(filename, StepupTraining.class);
    }

    /**
     * Media rows are read before the tid check, and a negative tid returns null rather than an
     * empty list. The course is fetched through CourseDataManager with tid and pid, and each key
     * in its T_Str list becomes one stretching Step.
     */
    public List<Step> getStretchingList(int tid, int pid, int mSecType) {
        List<ExerciseMedia> stretchingMediaList = getGsonList(STRETCHING_MEDIA_TABLE
                , "Media_Sequence", new TypeToken<List<ExerciseMedia>>() {
                }.getType());
        if (tid < 0) return null;
        CourseDataManager manager = new CourseDataManager(context);
        CourseModule courseModule = manager.getCourse(tid, pid);
        List<Step> stepList = new ArrayList<>();
        for (String tag : courseModule.getT_Str()) {
            List<Training> list = getTrainingList(STRETCHING_TABLE, tag, new TypeToken<List<Training>>() {
            }.getType());
            // Only the first sound slot is set, from the first voice id via getVoicePath.
            for (Training training : list) {
                training.setSoundPath1(getVoicePath(training));
            }
            // Section, time and type for the step all come from the first row, and the first row's
            // section type is what picks the matching media entry.
            int m_section = list.get(0).getM_Section();
            list.get(0).getM_Section();
            float m_time = list.get(0).getM_Time();
            int m_SecType = list.get(0).getM_SecType();
            String sectionName = TimeUtil.getSectionName(context, m_section);
            Step step = new Step(sectionName, m_time
                    , list, getStretchingMedia(stretchingMediaList, m_SecType));
            stepList.add(step);
        }
        return stepList;
    }

    /**
     * Reads the "Tip" array from the tip asset, empty on any failure.
     */
    public List<Tip> getTipList() {
        String tag = TIP_TABLE;
        String name = "Tip";
        Type type = new TypeToken<List<Tip>>() {
        }.getType();
        return getGsonList(tag, name, type);
    }

    /**
     * The tag is one of the condition names used as array keys in the TTS condition asset.
     */
    public List<TTSCondition> getTtsCondition(String tag) {
        String name = TTS_CONDITION_TABLE;
        Type type = new TypeToken<List<TTSCondition>>() {
        }.getType();
        return getGsonList(name, tag, type);
    }

    /**
     * Reads the TTS position from preferences with 1 as the default and zero-pads it into the file
     * name, so position 3 reads "json/TTS_30mRun_03_kor.json"; the result is the map held by that
     * parsed response.
     */
    public HashMap<String, String> getTtsDefault() {

        int TTS_State = PrefsHelper.getInstance(context).getInt("MintyPreferenceManager.USER_PREF", "TTS_POS", 1);
        String fileName = String.format("json/TTS_30mRun_%02d_%s.json", TTS_State, "kor");
        TTSTodayResponse response = getGson(fileName, TTSTodayResponse.class);
        LogUtil.d("json : "+fileName);
        return response.getMap();
    }

    /**
     * Same file naming as getTtsDefault, but takes the position directly instead of reading it
     * from preferences.
     */
    public HashMap<String, String> getTtsDefaultTest(int TTS_State) {

        String fileName = String.format("json/TTS_30mRun_%02d_%s.json", TTS_State, "kor");
        TTSTodayResponse response = getGson(fileName, TTSTodayResponse.class);
        LogUtil.d("json : "+fileName);
        return response.getMap();
    }

    /**
     * Reads the "TTS_StringData" array from the asset of the same name.
     */
    public List<TTSString> getTtsString() {
        String tag = TTS_STRING_TABLE;
        String name = "TTS_StringData";
        Type type = new TypeToken<List<TTSString>>() {
        }.getType();
        return getGsonList(tag, name, type);
    }

    public List<UserLevelGroup> getUserLevelGroupList() {
        String filename = USER_LEVEL_GROUP_TABLE;
        String tag = "UserLevelGroup";
        Type type = new TypeToken<List<UserLevelGroup>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    public List<UserLevel> getUserLevelList() {
        String filename = USER_LEVEL_TABLE;
        String tag = "UserLevel";
        Type type = new TypeToken<List<UserLevel>>() {
        }.getType();
        return getGsonList(filename, tag, type);
    }

    /**
     * The strength tags come from the first "Strength" entry of the stretching media asset, and
     * each tag names an array in the strength table that becomes one Step with its matching media
     * entry.
     */
    public List<Step> getWeightList() {
        List<Step> stepList = new ArrayList<>();
        List<ExerciseMedia> stretchingMediaList = getGsonList(STRETCHING_MEDIA_TABLE
                , "Media_Sequence", new TypeToken<List<ExerciseMedia>>() {
                }.getType());
        List<Strength> strengthList = getGsonList(STRETCHING_MEDIA_TABLE
                , "Strength", new TypeToken<List<Strength>>() {
                }.getType());
        for (String tag : strengthList.get(0).getStrth()) {
            // These rows are parsed with the shared JsonUtil Gson through getGsonList, not with
            // the separately built Gson used by getTrainingList.
            List<Training> list = getGsonList(STRENGTH_TABLE, tag, new TypeToken<List<Training>>() {
            }.getType());
            for (Training training : list) {
                training.setSoundPath1(getVoicePath(training));
            }
            // As in getStretchingList, section, time and media type are all taken from the first
            // row of each tag's array.
            int m_section = list.get(0).getM_Section();
            float m_time = list.get(0).getM_Time();
            int m_SecType = list.get(0).getM_SecType();
            String sectionName = TimeUtil.getSectionName(context, m_section);
            Step step = new Step(sectionName, m_time
                    , list, getStretchingMedia(stretchingMediaList, m_SecType));
            stepList.add(step);
        }
        return stepList;
    }

    /**
     * Later reads, preference lookups and section names use the new Context; lists already
     * returned are not reloaded.
     */
    public void updateContext(Context context) {
        this.context = context;
    }

    /**
     * Asset paths relative to the assets folder; GRAPH_TABLE_PATH is a folder prefix that
     * getGraphValues completes with a file name.
     */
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
    private String GRAPH_TABLE_PATH = "json/personal_marathon/graph/";
    private String PERSONAL_MARATHON_VOICE_DATATABLE = "json/personal_marathon/Personal_Marathon_Voice_DataTable.json";
    private String COUNTRY_TABLE = "json/ISO3166_1.json";


    /**
     * Variant for a JSON object already in memory, such as the stored master table; a null object
     * or a missing tag gives an empty list, with the error logged.
     */
    public <T> List<T> getGsonList(JSONObject jsonObject, String tag, Type type) {
        List<T> gsonData = new ArrayList<>();
        try {
            if (jsonObject != null) {
                String string = jsonObject.getJSONArray(tag).toString();
                Gson gson = JsonUtil.getGson();
                gsonData = gson.fromJson(string, type);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return gsonData;
    }

    /**
     * Parses JSON text that is already an array of Training rows, building its Gson the same way
     * as the file-based overload; any failure is logged and gives an empty list.
     */
    private List<Training> getTrainingList(String jsonElement, Type type) {
        List<Training> trainingList = new ArrayList<>();
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.c(Training.class, new CostTypeAdapter());
            Gson gson = builder.create();
            trainingList = gson.fromJson(jsonElement, type);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return trainingList;
    }

    // Reads a Training field by field; on a malformed number the fields read so far are kept and the rest stay 0.
    private class CostTypeAdapter implements JsonDeserializer<Training> {

        /**
         * Every field starts at 0, or "" for the image name, and is read in the order below; e.g.
         * a malformed "M_Con" leaves M_Con, the five ids, the image, spm, M_Dist and M_Voice at
         * their defaults. The image name and spm sit in their own try, so a problem there skips
         * only those two. M_Dist and M_Voice are read only when their lookup is not null. The
         * element is cast to JsonObject, and a cast failure is not caught here.
         */
        @Override
        public Training deserialize(JsonElement json, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject jo = (JsonObject) json;
            float M_Time = 0;
            float M_Dist = 0;
            int M_SecType = 0;
            int M_Section = 0;
            float M_Keep = 0;
            int M_Con = 0;
            int M_MusicType = 0;
            int M_CntValue = 0;
            int M_ID1 = 0;
            int M_ID2 = 0;
            int M_ID3 = 0;
            int M_ID4 = 0;
            int M_ID5 = 0;
            String M_Section_Img = "";
            int M_Section_spm = 0;
            int M_Voice = 0;
            try {
                M_Time = jo.w("M_Time").getAsFloat();
                M_SecType = jo.w("M_SecType").getAsInt();
                M_Section = jo.w("M_Section").getAsInt();
                M_Keep = jo.w("M_Keep").getAsFloat();
                M_Con = jo.w("M_Con").getAsInt();
                M_MusicType = jo.w("M_MusicType").getAsInt();
                M_CntValue = jo.w("M_CntValue").getAsInt();
                M_ID1 = jo.w("M_ID1").getAsInt();
                M_ID2 = jo.w("M_ID2").getAsInt();
                M_ID3 = jo.w("M_ID3").getAsInt();
                M_ID4 = jo.w("M_ID4").getAsInt();
                M_ID5 = jo.w("M_ID5").getAsInt();
                try {
                    M_Section_Img = jo.w("M_Section_Img").getAsString();
                    M_Section_spm = jo.w("M_Section_spm").getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JsonElement jsonElement = jo.w("M_Dist");
                if (jsonElement != null) {
                    M_Dist = jsonElement.getAsFloat();
                }
                if (jo.w("M_Voice") != null) {
                    M_Voice = jo.w("M_Voice").getAsInt();
                }
            } catch (NumberFormatException e) {
                LogUtil.e(e.toString());
            }
            // The constructor takes M_Dist second and M_Voice before the image name and spm, an
            // order that differs from the reads above, so match the Training constructor's
            // parameter order when adding fields.
            return new Training(M_Time, M_Dist
                    , M_SecType, M_Section, M_Keep, M_Con, M_MusicType
                    , M_CntValue, M_ID1, M_ID2, M_ID3, M_ID4, M_ID5
                    , M_Voice, M_Section_Img, M_Section_spm);
        }
    }

}
