/*
 * Runs the audio of a training session: voice cues for each section and step, background music
 * from playlists, text-to-speech cheers, and audio focus. A caller moves through the session with
 * playNextStep, nextSection and previousSection, using sectionPosition and stepPosition. Each
 * step's Training picks a sound path, which is queued as a FlaggedList in voiceQueue. The voice
 * listener drains that queue one item at a time, fading music out while speech plays and back in
 * when the queue is empty. Music indexes into a ListGroup built from preferences, and walk/run
 * courses keep separate walk and run indexes. releaseAll tears down the timer, media control,
 * players and TTS, and leaves those fields null.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.UtteranceProgressListener;

import app.course.PlanCourseManager;
import logging.Logger;
import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.eventbus.EventBus;
import com.lorrario.rundayfree.common.eventbus.MusicEvent;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.json.model.Training;
import com.lorrario.rundayfree.common.media.CMediaControl;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.DebugLogger;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextToSpeechHelper;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.model.UserData;

import data.FlaggedList;
import data.ListGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Passed as the callback to CMediaControl. Its onNextTrack, onPreviousTrack and onStop post
 * MusicEvents on the EventBus instead of changing tracks directly.
 */
public class StepPlayer implements PlaybackCallback {

    private final Context context;

    /**
     * Both feed isWalkOrRunCourse and the course lookup for music type 6. In initSettings,
     * trainingType also overrides the music type, scales the speech rate for marathon plans and
     * can turn off BGM notify.
     */
    private final int courseId;
    private final int trainingType;

    // 1레벨 세트 설정 (ex. 웜업, 인터벌, 조깅, 쿨다운 ...)
    private int sectionPosition = 0;
    // 2레벨 스탭 설정 (ex. 인터벌 A, 인터벌 B ...)
    private int stepPosition = 0;
    //제이슨으로 받은 링크가 존재하는 트레이닝 오브젝트 리스트
    private List<Training> trainings;
    //현재 플레이되는 트레이닝 객체
    private Training currentTraining;
    /**
     * Plays queued voice files. Its listener, voiceListener, moves the queue forward on each
     * completion. Null after releaseVoicePlayer.
     */
    private AssetPlayer voicePlayer;
    /**
     * Background music. Its finish callback advances to the next track. It is null after
     * releaseBgmPlayer, so most callers check it first.
     */
    private FadePlayer bgmPlayer;
    private MintyPreferenceManager prefStore;
    private CMediaControl mediaControl;
    /**
     * Last path handed to the playlist lookup, as stored in the list (relative to an app folder
     * for types 1 and 6). getCurrentMusicName takes its last segment.
     */
    private String currentMusicPath;
    /**
     * Position in ttsPaths of the marathon cheer now being spoken. It only ever increases, so
     * texts added later by playMarathonTtsList carry on from where the last run stopped.
     */
    private int marathonIndex;
    /**
     * Picks one of three pace bands in selectSoundPath condition 6. Any value other than 0 or 1
     * uses the third band.
     */
    private int paceSection;

    /**
     * musicIndex serves single-list playback (music type 3, or a course that is not walk/run).
     * walkMusicIndex and runMusicIndex track the first and second lists of a walk/run course
     * separately.
     */
    private int musicIndex;
    private int walkMusicIndex;
    private int runMusicIndex;

    /**
     * 0 means no music. initSettings reads it from preferences and may override it by
     * trainingType. Values 1, 3, 4 and 6 choose the playlist source in initMusicPlaylist.
     */
    private int musicType = 0;
    /**
     * Preference percent scaled to a fraction, times 0.7 on marathon plans. It is passed to
     * AssetPlayer and reused as the voice volume in raiseVolume. When zero, onPrepared skips its
     * fade and focus handling.
     */
    private float speechRate = 1.0f;

    /**
     * shuffleMusic shuffles the lists and randomizes the start indexes. changeMusic lets
     * nextSection request a new track.
     */
    private boolean shuffleMusic;
    private boolean changeMusic;

    /**
     * Set by pauseTraining. The TTS completion callbacks check it and stop chaining further speech
     * while it is true.
     */
    private boolean paused;
    /**
     * True from a voice clip's onPrepared until the queue empties. Music and focus decisions read
     * it to keep the fade and transient focus in place during speech.
     */
    private boolean playing;
    /**
     * Set when playMusicFile throws. It lets canChangeMusic allow a skip even though nothing is
     * playing, so a broken track can be passed over.
     */
    private boolean musicError;
    /**
     * Guards playMarathonTtsList from starting a second speaking chain while one is running.
     */
    private boolean marathonPlaying;
    /**
     * Set on a duckable transient focus loss. On the next focus gain it decides between restoring
     * volume and giving focus back.
     */
    private boolean alarmActive;

    /**
     * Source of the hour, average pace, calories and distance used to choose conditional sounds.
     */
    private UserData userData;
    private TextToSpeechHelper ttsController;
    /**
     * Created with this player and the walk/run flag. saveTrainingDate starts it with a date, and
     * nextSection and previousSection reset it.
     */
    private ModuleTimer trainingTimer;

    /**
     * Builds the comma-separated pace and distance clip list that plan 3 speaks for condition 31.
     */
    private SpeechTextBuilder weatherInfo;

    /**
     * Target of synthesizeToFile in playTtsToFile. Each call resolves the same path, and
     * releaseAll deletes it.
     */
    private File tempAudioFile;

    private final List<Step> steps;
    private boolean distanceInMiles;
    private boolean paceAsSpeed;
    /**
     * Either one list or a first/second pair. getAllItems serves single-list modes, and the
     * first/second accessors serve walk/run courses.
     */
    private ListGroup musicPlaylist;
    /**
     * Marathon cheer texts, spoken in order by playMarathonTts. Each entry is passed straight to
     * speak.
     */
    private List<String> ttsPaths;

    /**
     * FIFO of voice lists waiting to play. Each FlaggedList is a sequence of file paths played
     * back to back, and its flag is passed to AssetPlayer.play.
     */
    private LinkedList<FlaggedList> voiceQueue;

    /**
     * currentVoice is the list now playing, and voicePathIndex is the next item in it. A null
     * currentVoice means playNextVoice may take the next queued list.
     */
    private FlaggedList currentVoice;
    private int voicePathIndex;


    /**
     * Units, music settings and speech rate are read once here through initSettings. Only the
     * guide-voice mask and the phase group position are read again for each step.
     */
    public StepPlayer(Context context, int trainingType, int courseId, List<Step> stepList) {
        this.context = context;
        this.trainingType = trainingType;
        this.courseId = courseId;
        this.steps = stepList;
        initSettings();
    }

    private void releaseVoicePlayer() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    private void resetVoiceIndex() {
        currentVoice = null;
        voicePathIndex = 0;
    }

    /**
     * Drops queued lists and forgets the current one, but does not stop the clip already in
     * voicePlayer. When that clip completes, onComplete finds currentVoice null and ends the voice
     * through onVoiceFinished.
     */
    private void clearVoiceQueue() {
        voiceQueue.clear();
        resetVoiceIndex();
    }

    /**
     * Adds under the queue lock, then tries to start playback. If a list is already playing,
     * playNextVoice does nothing and the item waits for onVoiceFinished.
     */
    private void enqueueVoice(FlaggedList tts) {
        synchronized (voiceQueue) {
            voiceQueue.add(tts);
        }
        playNextVoice();
    }

    //fade in bgm
    private void stopBgmPlayer() {
        if (bgmPlayer != null) {
            bgmPlayer.fadeIn();
        }
    }

    //fade out bgm
    private void pauseBgmPlayer() {
        if (bgmPlayer != null) {
            bgmPlayer.fadeOut();
        }
    }

    /**
     * A track switch is allowed only while music is audible or after a load error. The finish
     * callback calls nextMusic(true), which bypasses this check.
     */
    private boolean canChangeMusic() {
        boolean result = (bgmPlayer != null && bgmPlayer.isPlaying()) || musicError;
        Logger.debug("canChangeMusic result : " + result);
        return result;
    }

    /**
     * Only called from releaseAll, after the TTS helper has been shut down.
     */
    private void deleteTempFile() {
        if (tempAudioFile != null && tempAudioFile.exists()) {
            FileUtil.deleteFileTree(context, tempAudioFile);
        }
    }

    /**
     * Full focus is requested before music starts or resumes. The transient duck-allowed request
     * below is used while a voice clip plays.
     */
    private void requestAudioFocus() {
        if (mediaControl != null) {
            Logger.debug("############req AUDIOFOCUS_GAIN");
            mediaControl.requestAudioFocus(audioFocusListener, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void requestTransientFocus() {
        if (mediaControl != null) {
            Logger.debug("############req AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
            mediaControl.requestAudioFocus(audioFocusListener, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
    }

    /**
     * Maps the training's condition code to one of its five sound paths by random choice, hour,
     * average pace or calories. Condition 31 returns the literal marker "31", and condition 30
     * builds a file name from the stored phase group.
     */
    private String selectSoundPath(Training training) {
        String path = "";
        int con = training.getM_Con();
        int cntVal = training.getM_CntValue();
        Logger.info("CONDITION : " + con + " / COUNT : " + cntVal);

        // Conditions not listed here return an empty path, which playTrainingSound treats as
        // nothing to play.
        switch (con) {
            case 0:
                path = training.getSoundPath1();
                break;
            case 1:
                // nextInt(cntVal) gives 0 to cntVal-1 and throws unless cntVal is positive. With
                // cntVal 3, only paths 1 to 3 can be chosen, and a result of 5 or more matches no
                // branch and leaves the path empty.
                Random random = new Random();
                //랜덤 범위
                int randomNum = random.nextInt(cntVal);
                //0~4
                if (randomNum == 0) {
                    path = training.getSoundPath1();
                    Logger.info("RANDOM : 1");
                } else if (randomNum == 1) {
                    path = training.getSoundPath2();
                    Logger.info("RANDOM : 2");
                } else if (randomNum == 2) {
                    path = training.getSoundPath3();
                    Logger.info("RANDOM : 3");
                } else if (randomNum == 3) {
                    path = training.getSoundPath4();
                    Logger.info("RANDOM : 4");
                } else if (randomNum == 4) {
                    path = training.getSoundPath5();
                    Logger.info("RANDOM : 5");
                }
                break;
            case 4:
                // by time of day
                int hour = userData.time;
                // Hours 1–6 give path1, 7–12 path2, 13–18 path3 and 19–24 path4. Hour 0 or any
                // other value falls back to path1, so hour 13 gives path3 and hour 0 gives path1.
                if (hour > 0 && hour <= 6) {
                    path = training.getSoundPath1();
                    Logger.info("TIME : 1/" + hour);
                } else if (hour > 6 && hour <= 12) {
                    path = training.getSoundPath2();
                    Logger.info("TIME : 2/" + hour);
                } else if (hour > 12 && hour <= 18) {
                    path = training.getSoundPath3();
                    Logger.info("TIME : 3/" + hour);
                } else if (hour > 18 && hour <= 24) {
                    path = training.getSoundPath4();
                    Logger.info("TIME : 4/" + hour);
                } else {
                    path = training.getSoundPath1();
                    Logger.info("TIME : 1/" + hour);
                }
                break;
            case 6:
                // by average pace
                double pace = userData.runAvgPace;
                // Lower pace values pick path3, and the middle band moves up 0.5 per section:
                // 6.5–7.0, then 7.0–7.5, then 7.5–8.0. For example, pace 7.2 gives path2 in
                // section 1 but path3 in section 2.
                if (paceSection == 0) {
                    if (pace < 6.5) {
                        path = training.getSoundPath3();
                    } else if (pace >= 6.5 && pace <= 7.0) {
                        path = training.getSoundPath2();
                    } else {
                        path = training.getSoundPath1();
                    }
                } else if (paceSection == 1) {
                    if (pace < 7.0) {
                        path = training.getSoundPath3();
                    } else if (pace >= 7.0 && pace <= 7.5) {
                        path = training.getSoundPath2();
                    } else {
                        path = training.getSoundPath1();
                    }
                } else {
                    if (pace < 7.5) {
                        path = training.getSoundPath3();
                    } else if (pace >= 7.5 && pace <= 8.0) {
                        path = training.getSoundPath2();
                    } else {
                        path = training.getSoundPath1();
                    }
                }
                Logger.info("Run pace : " + pace + " , path : " + path);
                break;
            case 7:
                // by burned calories
                double calorie = userData.calorie;
                // Bands are 100 wide above 200. For example, 250 gives path2, 450 and exactly 500
                // give path4, and 501 gives path5. A value of 200 or less, including zero, gives
                // path1.
                if (calorie > 500) {
                    path = training.getSoundPath5();
                } else if (calorie > 400 && calorie <= 500) {
                    path = training.getSoundPath4();
                } else if (calorie > 300 && calorie <= 400) {
                    path = training.getSoundPath3();
                } else if (calorie > 200 && calorie <= 300) {
                    path = training.getSoundPath2();
                } else {
                    path = training.getSoundPath1();
                }
                Logger.info("CALORIE : " + calorie);
                break;
            case 31:
                path = "31";
                break;
            case 30:
                int phaseGroupPosition = prefStore.getInt("app_pref",
                        context.getString(R.string.app_phase_group_position), -1);
                // -1 means no phase group is stored, which leaves the path empty. Example: group 2
                // and M_ID1 3 give 5000 + 12 + 3 - 1 = 5014, so the path is "5014.m4a".
                if (phaseGroupPosition > -1) {
                    int lastTrainingIdx = 5 * 1000 + 6 * phaseGroupPosition + training.getM_ID1() - 1;
                    path = lastTrainingIdx + ".m4a";
                }
                break;
        }
        return path;
    }

    /**
     * Removes and returns the head under the same lock as enqueueVoice, or returns null when the
     * queue is empty.
     */
    private FlaggedList dequeueVoice() {
        synchronized (voiceQueue) {
            if (voiceQueue.size() > 0) {
                FlaggedList tts = voiceQueue.get(0);
                voiceQueue.remove(0);
                return tts;
            }
        }
        return null;
    }

    /**
     * Hands the date to the timer's start. Called on training start and when the activity pauses.
     */
    private void saveTrainingDate(Date date) {
        if (trainingTimer != null) {
            trainingTimer.start(date);
        }
    }

    private void stopTimer() {
        if (trainingTimer != null) {
            trainingTimer.stop();
        }
    }

    /**
     * Reads preferences and applies trainingType overrides, then builds the media control, timer,
     * queue, TTS helper and both players, and builds the playlist last. initMusicPlaylist and
     * initMusicIndexes read musicType and shuffleMusic set above, and speechRate must exist before
     * the AssetPlayer is created.
     */
    private void initSettings() {
        userData = new UserData(context);
        prefStore = MintyPreferenceManager.getInstance(context);
        distanceInMiles = prefStore.getString2("setting_pref",
                context.getString(R.string.setting_distance_unit), "0").equals("1");
        paceAsSpeed = prefStore.getString2("setting_pref",
                context.getString(R.string.setting_pace_unit), "0").equals("1");
        paceSection = prefStore.getInt("setting_pref",
                context.getString(R.string.setting_pace_section), 0);
        shuffleMusic = prefStore.getBoolean("setting_pref",
                context.getString(R.string.setting_music_shuffle), true);
        changeMusic = prefStore.getBoolean("setting_pref",
                context.getString(R.string.setting_music_change), true);
        // The preference default is 1. trainingType 1204 forces 0 (no music) and 21 forces 6
        // (course music). Type 21 also turns notifyBgm off below.
        musicType = prefStore.getInt("music_set_pref",
                "key", 1);
        if (trainingType == 1204) {
            musicType = 0;
        } else if (trainingType == 21) {
            musicType = 6;
        }
        boolean notifyBgm = prefStore.getBoolean("setting_pref",
                context.getString(R.string.setting_music_middle_play), true);
        if (trainingType == 21) {
            notifyBgm = false;
        }
        int rate = prefStore.getInt("setting_pref",
                context.getString(R.string.setting_speechRate), 100);
        // Example: a stored 100 gives 1.0, or 0.7 on a marathon plan, and a stored 80 gives 0.8,
        // or 0.56. FadePlayer gets the raw percent instead.
        speechRate = (float) (rate * 0.01) * (RundayUtil.isMarathonPlan(trainingType) ? 0.7f : 1f);

        createMediaControl();

        trainingTimer = new ModuleTimer(this, isWalkOrRunCourse(trainingType, courseId));

        // 트레이닝 음성재생 음성 객체 초기화
        voiceQueue = new LinkedList<>();

        weatherInfo = new SpeechTextBuilder();

        ttsController = new TextToSpeechHelper(context);
        ttsPaths = new ArrayList<>();

        //voice player init
        voicePlayer = new AssetPlayer(context, speechRate, voiceListener);

        //bgm player init
        bgmPlayer = new FadePlayer(context, notifyBgm, rate, bgmFinishCallback);

        initMusicPlaylist();
    }

    /**
     * Only stops current speech, so the helper stays usable. releaseAudioHelper, by contrast,
     * shuts it down and nulls it.
     */
    private void releaseTtsController() {
        if (ttsController != null) {
            ttsController.stopSpeaking();
        }
    }

    private void createMediaControl() {
        mediaControl = new CMediaControl(context, this);
    }

    /**
     * Runs when a list is used up or a clip fails. It either starts the next queued list, or marks
     * the voice idle, fades music back in and drops focus if isVoiceIdle is true.
     */
    private void onVoiceFinished() {
        resetVoiceIndex();
        if (voiceQueue.size() > 0) {
            //continue to play next voice
            playNextVoice();
        } else {
            //stop voice
            playing = false;
            stopBgmPlayer();
            if (isVoiceIdle()) {
                abandonAudioFocus();
            }
        }

    }

    private final AssetPlayer.PlayerListener voiceListener = new AssetPlayer.PlayerListener() {

        @Override
        public void onComplete() {
            // Plays the next item of the current list until voicePathIndex reaches its size.
            // Example: for a list of 3, playNextVoice plays item 0 (index becomes 1), two
            // completions play items 1 and 2, and the third completion finishes the list. A
            // failing play ends the list through onVoiceFinished.
            if (currentVoice != null && voicePathIndex < currentVoice.getItems().size()) {
                try {
                    Logger.info("====== playVoice.getVoicePathList().get(playVoicePos) : " + currentVoice.getItems().get(voicePathIndex));
                    voicePlayer.play(currentVoice.getItems().get(voicePathIndex), currentVoice.isEnabled());
                    voicePathIndex++;
                } catch (Exception e) {
                    onVoiceFinished();
                    e.printStackTrace();
                }
            } else {
                onVoiceFinished();
            }
        }

        @Override
        public void onPrepared() {
            Logger.info("voiceEventListener : " + trainingType + "/" + (bgmPlayer == null));
            // A zero speechRate returns at once, so playing stays false and the music is not
            // faded. Voice type 5 keeps the music at full level. With no current training, the
            // music always fades.
            if (speechRate == 0) {
                return;
            }
            playing = true;
            if (currentTraining != null) {
                if (currentTraining.getM_Voice() != 5) {
                    pauseBgmPlayer();
                }
            } else {
                pauseBgmPlayer();
            }
            if (isVoiceIdle()) {
                requestTransientFocus();
            }
        }
    };

    /**
     * Passing true skips the canChangeMusic check, so the playlist advances whenever a track ends.
     */
    private FadePlayer.FadeListener bgmFinishCallback = this::nextMusicOnFinish;

    /**
     * A duckable loss sets alarmActive and lowers volume. The next gain restores volume, while a
     * gain with no duck pending gives focus back. A full loss re-requests transient focus if a
     * voice is playing, and posts a pause MusicEvent if music is playing.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.debug("onAudioFocusChange " + focusChange);

            switch (focusChange) {

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.debug("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    alarmActive = true;
                    lowerVolume();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger.debug("AUDIOFOCUS_LOSS_TRANSIENT");
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger.debug("AUDIOFOCUS_GAIN");
                    if (alarmActive) {
                        Logger.info("isAlarm  : true");
                        raiseVolume();
                        alarmActive = false;
                    } else {
                        abandonAudioFocus();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger.debug("AUDIOFOCUS_LOSS");
                    if (playing) {
                        requestTransientFocus();
                    }
                    if (bgmPlayer.isPlaying()) {
                        sendMusicPause();
                    }

                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Logger.debug("AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Logger.debug("AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
            }
        }
    };

    /**
     * Builds musicPlaylist from the source for musicType. Type 1 uses the base walk/run lists, 4
     * the user walk/run lists, 3 one folder list, and 6 one course file named from the course
     * module plus ".m4a". Any other type, including 0, gets an empty group. Null lists become
     * empty, and lists are shuffled in place before being wrapped.
     */
    private void initMusicPlaylist() {
        ArrayList<String> baseMusicFirstList;
        ArrayList<String> baseMusicSecondList;
        switch (musicType) {
            case 1:
                baseMusicFirstList = userData.getBaseWalkList();
                if (baseMusicFirstList == null) {
                    baseMusicFirstList = new ArrayList<>();
                }

                baseMusicSecondList = userData.getBaseRunList();
                if (baseMusicSecondList == null) {
                    baseMusicSecondList = new ArrayList<>();
                }
                if (shuffleMusic) {
                    Collections.shuffle(baseMusicFirstList);
                    Collections.shuffle(baseMusicSecondList);
                }
                musicPlaylist = new ListGroup(baseMusicFirstList, baseMusicSecondList);
                Logger.info("MUSIC TYPE : BASE");
                break;
            case 4:
                baseMusicFirstList = userData.getWalkMusicList();
                if (baseMusicFirstList == null) {
                    baseMusicFirstList = new ArrayList<>();
                }

                baseMusicSecondList = userData.getRunMusicList();
                if (baseMusicSecondList == null) {
                    baseMusicSecondList = new ArrayList<>();
                }
                if (shuffleMusic) {
                    Collections.shuffle(baseMusicFirstList);
                    Collections.shuffle(baseMusicSecondList);
                }
                musicPlaylist = new ListGroup(baseMusicFirstList, baseMusicSecondList);
                Logger.info("MUSIC TYPE : SELECT_FOLDER");
                break;
            case 3:
                baseMusicFirstList = userData.getFolderMusicList();
                if (baseMusicFirstList == null) {
                    baseMusicFirstList = new ArrayList<>();
                }
                if (shuffleMusic) {
                    Collections.shuffle(baseMusicFirstList);
                }
                musicPlaylist = new ListGroup(baseMusicFirstList);
                Logger.info("MUSIC TYPE : FOLDER");
                break;
            case 6:
                // course background music
                baseMusicFirstList = new ArrayList<>();
                CourseModule courseModule = new PlanCourseManager(context).getCourse(trainingType, courseId);
                baseMusicFirstList.add(courseModule.T_EDM_BGM_File + ".m4a");
                musicPlaylist = new ListGroup(baseMusicFirstList);
                break;
            default:
                musicPlaylist = new ListGroup();
                Logger.info("MUSIC TYPE : NONE");
                break;
        }
        initMusicIndexes();
    }

    /**
     * Indexes start at 0, or at a random position when shuffling. Empty lists keep 0, since
     * nextInt(0) would throw. Single-list modes randomize only musicIndex, and walk/run courses
     * randomize the walk and run indexes independently.
     */
    private void initMusicIndexes() {
        musicIndex = 0;
        walkMusicIndex = 0;
        runMusicIndex = 0;
        if (shuffleMusic) {
            if (musicType == 3 || !isWalkOrRunCourse(trainingType, courseId)) {
                int maxSize = musicPlaylist.sizeAll();
                if (maxSize > 0) {
                    Random random = new Random();
                    musicIndex = random.nextInt(maxSize);
                }
            } else {
                int walkMaxSize = musicPlaylist.sizeFirst();
                if (walkMaxSize > 0) {
                    Random randomWalk = new Random();
                    walkMusicIndex = randomWalk.nextInt(walkMaxSize);
                }
                int runMaxSize = musicPlaylist.sizeSecond();
                if (runMaxSize > 0) {
                    Random randomRun = new Random();
                    runMusicIndex = randomRun.nextInt(runMaxSize);
                }
            }
        }
    }

    /**
     * Normalizes the plan id, then returns false for plans 4, 5, 7, 16, 18, 42 and 95–99, and true
     * for all others. Plan 17 counts as walk/run only when RundayUtil says it is not a virtual
     * run. The result decides between one combined index and separate walk/run indexes.
     */
    private boolean isWalkOrRunCourse(int trainingType, int courseId) {
        int planId = AppUtilKt.normalizePlanId(trainingType);
        switch (planId) {
            case 4:
            case 5:
            case 7:
            case 42:
            case 16:
            case 18:
                return false;
            case 17:
                return !RundayUtil.isVirtualRun(context, trainingType, courseId);
        }
        switch (planId) {
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
                return false;
        }
        return true;
    }

    private void nextMusicOnFinish() {
        nextMusic(true);
    }

    /**
     * Drops the voice to 0.1 on both channels and fades the music out while another app holds
     * ducked focus. raiseVolume undoes this.
     */
    private void lowerVolume() {
        if (voicePlayer != null) {
            voicePlayer.setVolume(0.1f, 0.1f);
        }
        pauseBgmPlayer();
        Logger.info("lowVolume");
    }

    private void abandonAudioFocus() {
        if (mediaControl != null) {
            Logger.debug("############req abandonAudioFocus");
            mediaControl.releaseAudioFocus(audioFocusListener);
        }
    }

    private void sendMusicPause() {
        EventBus.post(new MusicEvent(MusicEvent.Type.PAUSE));
    }

    /**
     * Type 1 entries are relative to the app's bgm folder and type 6 entries to its language
     * folder; other types store full paths. An index outside the list throws into the catch, which
     * sets musicError. An empty list or music type 0 returns without touching musicError.
     */
    private void playMusicFile(ArrayList<String> musicPlaylist, int index, boolean isAlarmPlaying) {
        Logger.debug("playMusic");
        try {
            if (musicType == 0 || musicPlaylist == null || musicPlaylist.size() < 1) {
                return;
            }
            currentMusicPath = musicPlaylist.get(index);
            if (musicType == 1) {
                bgmPlayer.play("data/data/com.lorrario.rundayfree/files/bgm/" + currentMusicPath, playing, isAlarmPlaying);
            } else if (musicType == 6) {
                bgmPlayer.play("data/data/com.lorrario.rundayfree/files/language/" + currentMusicPath, playing, isAlarmPlaying);
            } else {
                bgmPlayer.play(currentMusicPath, playing, isAlarmPlaying);
            }
            musicError = false;
        } catch (Exception e) {
            musicError = true;
            Logger.debug("playMusic() :" + e.toString());
        }
    }

    private void playTrainingSound(int section, int step) {
        if (steps == null) {
            return;
        }
        if (steps.size() <= 0) return;

        Logger.verbose("playTrainingSound stepList.size():" + steps.size());
        Logger.verbose("playTrainingSound step:" + section);

        // Saves the section's trainings in the field that playNextStep and getTrainingTime read
        // afterwards.
        trainings = steps.get(section).getTrainingList();
        currentTraining = trainings.get(step);
        // The step plays only if its voice bits overlap the guide-voice mask, which defaults to
        // 255. Example: mask 6 and voice 4 give 4, so it plays, while voice 1 gives 0 and is
        // skipped.
        int voice = prefStore.getInt("setting_pref", context.getString(R.string.setting_trainer_guide_voice_i), 255);
        if ((voice & currentTraining.getM_Voice()) <= 0) {
            return;
        }
        String path = "";
        // TTS text on the training takes priority over condition-based selection.
        if (!TextUtil.isNullOrEmpty(currentTraining.getTtsText())) {
            path = currentTraining.getTtsText();
        } else {
            path = selectSoundPath(currentTraining);
        }
        // Blank, "start" and "finish" mark section boundaries and play nothing.
        if (TextUtil.isBlank(path) || path.equals("start") || path.equals("finish")) {
            Logger.info("-----section-----> " + path);
            return;
        } else if (path.equals("")) {
            //path empty log
            Logger.info("weather have not info");
            return;
        }

        try {
            // Plan 3 with condition 31 speaks the runner's pace and distance in place of the "31"
            // marker.
            if (AppUtilKt.normalizePlanId(trainingType) == 3 && currentTraining.getM_Con() == 31) {
                playVoiceList(this.weatherInfo.buildPaceAndDistance(this.distanceInMiles, this.paceAsSpeed, this.userData.runAvgPace, this.userData.distance));
                return;
            }
            //재생할 음성 대기열에 추가
            String filePath = AppConfig.getLanguageFilePath(path);
            ArrayList<String> voicePaths = new ArrayList<>();
            voicePaths.add(filePath);
            enqueueVoice(new FlaggedList(voicePaths, false));
        } catch (Exception e) {
            Logger.debug("playTrainingSound() :" + e.toString());
        }
    }

    /**
     * Speaks ttsPaths[marathonIndex]; running past the end clears marathonPlaying and fades the
     * music back in. With afterDelay, speech starts 1000 ms later on a Timer thread. That thread
     * reads ttsController at run time, so a helper released in between is skipped.
     */
    private void playMarathonTts(boolean afterDelay) {
        DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : playTtsTextToFile");
        if (marathonIndex >= ttsPaths.size()) {
            stopBgmPlayer();
            marathonPlaying = false;
            return;
        }

        marathonPlaying = true;

        final String path = ttsPaths.get(marathonIndex);

        if (afterDelay) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    TextToSpeechHelper helper = ttsController;
                    if (helper != null) {
                        helper.speak(path);
                    }
                }
            }, 1000);
        } else {
            ttsController.speak(path);
        }
    }

    /**
     * Acts only when no list is current. It takes the head, drops an empty list, plays item 0 and
     * leaves voicePathIndex at 1 for onComplete. Any exception resets the current voice so a later
     * enqueue can start again.
     */
    private void playNextVoice() {
        try {
            if (currentVoice == null) {
                Logger.info("====== voiceQueue : " + AppUtilKt.createGson().toJson(voiceQueue));
                FlaggedList queued = dequeueVoice();
                if (queued != null) {
                    if (queued.getItems() == null || queued.getItems().size() < 1) {
                        return;
                    }
                    currentVoice = queued;
                    voicePathIndex = 0;
                    Logger.info("====== playVoice.getVoicePathList().get(playVoicePos) : " + currentVoice.getItems().get(voicePathIndex));
                    voicePlayer.play(currentVoice.getItems().get(voicePathIndex), currentVoice.isEnabled());
                }
                voicePathIndex++;
            }
        } catch (Exception e) {
            resetVoiceIndex();
            DebugLogger.debugWithTag("voice", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Restores the voice volume to speechRate. It fades the music back in only when no voice is
     * playing, so an ongoing clip stays over quiet music.
     */
    private void raiseVolume() {
        if (voicePlayer != null) {
            voicePlayer.setVolume(speechRate, speechRate);
        }
        if (!playing) {
            stopBgmPlayer();
        }
        Logger.info("raiseVolume");
    }

    private void releaseBgmPlayer() {
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
    }

    /**
     * Focus is given up while mediaControl is still set, because abandonAudioFocus does nothing
     * once it is null.
     */
    private void releaseMediaControl() {
        if (mediaControl != null) {
            abandonAudioFocus();
            mediaControl.releaseMediaSession();
            mediaControl = null;
        }
    }

    private void releaseTimer() {
        if (trainingTimer != null) {
            trainingTimer.stop();
            trainingTimer = null;
        }
    }

    private void releaseAudioHelper() {
        if (ttsController != null) {
            ttsController.shutdown();
            ttsController = null;
        }
    }

    /**
     * Jumps to the start of a section after a restore: it drops pending voice, sets the positions,
     * applies the stopped time, then resets the timer. It needs trainingTimer, which releaseAll
     * nulls.
     */
    public void restoreSectionTime(int section, long stoppedTime) {
        Logger.debug(String.format("restore time : %d, sectionPosition : %d", stoppedTime, section));
        clearVoiceQueue(); //재생대기열 중지
        stepPosition = 0;
        sectionPosition = section;
        trainingTimer.setTotalStoppedTime(stoppedTime);
        trainingTimer.reset();
    }

    /**
     * Like restoreSectionTime, but keeps the current position and does not reset the timer.
     */
    public void restoreTime(long stoppedTime) {
        Logger.debug(String.format("restore time : %d", stoppedTime));
        clearVoiceQueue(); //재생대기열 중지
        trainingTimer.setTotalStoppedTime(stoppedTime);
    }

    /**
     * Clears paused, calls stopVoicePlayer, then passes the current time to the timer's start.
     */
    public void onActivityPause() {
        paused = false;
        stopVoicePlayer();
        saveTrainingDate(new Date());
    }

    public void resumeBgmPlayer() {
        Logger.debug("resumeBgmPlayer");
        if (bgmPlayer != null) {
            requestAudioFocus();
            bgmPlayer.resumePlayback(playing);
        }
    }

    /**
     * Seeks before resuming. The flag passed is true only when a voice is playing and the current
     * training's voice type is not 5. currentTraining must already be set by an earlier step.
     */
    public void resumeBgmPlayerAt(int msec) {
        Logger.debug("resumeBgmPlayer");

        if (bgmPlayer != null) {
            requestAudioFocus();
            bgmPlayer.setStopPosition(msec);
            bgmPlayer.resumePlayback(!(currentTraining.getM_Voice() == 5 || !playing));
        }
    }

    public void stopVoicePlayer() {
        if (voicePlayer != null) {
            voicePlayer.resume();
        }
    }

    /**
     * Publishes the current section and step. nextSection posts it even after stepping past the
     * last section.
     */
    public void postSoundModelEvent() {
        EventBus.post(new TrainingEvent.SoundModel(sectionPosition, stepPosition));
    }

    /**
     * @param voiceList comma separated
     */
    public void playVoiceList(String voiceList) {
        if (TextUtil.isNullOrEmpty(voiceList)) {
            return;
        }
        String[] blocks = voiceList.split(",");
        if (blocks != null && blocks.length > 0) {
            ArrayList<String> voicePaths = new ArrayList<>();
            for (String voiceBlock : blocks) {
                voicePaths.add(AppConfig.getLanguageFilePath(voiceBlock + ".m4a"));
            }
            enqueueVoice(new FlaggedList(voicePaths, false));
        }
    }

    /**
     * Returns the last path segment, for example "bgm/track1.mp3" gives "track1.mp3". Before any
     * track has played it returns an empty string.
     */
    public String getCurrentMusicName() {
        if (TextUtil.isNullOrEmpty(currentMusicPath)) {
            return "";
        }

        String[] segments = currentMusicPath.split("/");
        return segments[segments.length - 1];
    }

    public void playTrainingVoice(String voiceList, Training currentTraining) {
        if (TextUtil.isNullOrEmpty(voiceList)) {
            return;
        }
        // Set first so onPrepared can read this training's voice type when deciding whether to
        // fade the music.
        this.currentTraining = currentTraining;
        playVoiceList(voiceList);
    }

    /**
     * Reads from the section last loaded by playTrainingSound, and returns null before any step
     * has played. stepPosition must fall within that section.
     */
    public Float getTrainingTime(int stepPosition) {
        if (trainings != null && trainings.size() > 0) {
            return trainings.get(stepPosition).getM_Time();
        }
        return null;
    }

    public void onTrainingStart() {
        saveTrainingDate(new Date());
        playCurrentMusic();
    }

    public int getStepPosition() {
        return stepPosition;
    }

    public boolean isBgmPlaying() {
        return (bgmPlayer != null && bgmPlayer.isPlaying());
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * True when this class's music is stopped while CMediaControl reports music playing. Any
     * exception, including one from a released player, also counts as true.
     */
    public boolean isVoiceIdle() {
        try {
            return !bgmPlayer.isPlaying() && mediaControl.isMusicPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public boolean isVoicePlaying() {
        return playing;
    }

    @Override
    public void onNextTrack() {
        if (canChangeMusic()) {
            EventBus.post(new MusicEvent(MusicEvent.Type.NEXT));
        }
    }

    /**
     * Wraps forward through the active list; for example, 3 tracks at index 2 wrap to 0. In
     * walk/run courses, the local musicType comes from the section's first training, not the
     * field: 2 advances the walk index, 4 the run index, and other values do nothing.
     */
    public void nextMusic(boolean isAlarmPlaying) {
        Logger.debug("nextMusic");

        if (musicType == 0) {
            return;
        }

        if (!isAlarmPlaying && !canChangeMusic()) {
            return;
        }

        if (musicType == 3 || !isWalkOrRunCourse(trainingType, courseId)) {
            musicIndex++;
            if (musicIndex >= musicPlaylist.sizeAll()) {
                musicIndex = 0;
            }
            playMusicAt(musicPlaylist.getAllItems(), musicIndex);
        } else {
            Training currentTraining = steps.get(sectionPosition).getTrainingList().get(0);
            int musicType = currentTraining.getM_MusicType();
            if (musicType == 2) {
                walkMusicIndex++;
                if (walkMusicIndex >= musicPlaylist.sizeFirst()) {
                    walkMusicIndex = 0;
                }
                playMusicAt(musicPlaylist.getFirstItems(), walkMusicIndex);
            } else if (musicType == 4) {
                runMusicIndex++;
                if (runMusicIndex >= musicPlaylist.sizeSecond()) {
                    runMusicIndex = 0;
                }
                playMusicAt(musicPlaylist.getSecondItems(), runMusicIndex);
            }
        }
    }

    @Override
    public void onStop() {
        EventBus.post(new MusicEvent(MusicEvent.Type.EX_PLAY_AND_PAUSE));
    }

    //현재 3레벨이 아닌 1레벨
    public void nextSection() {
        clearVoiceQueue();
        stepPosition = 0;
        sectionPosition++;
        if (sectionPosition < steps.size()) {
            postSoundModelEvent();
            trainingTimer.reset();
            if (changeMusic) {
                onNextTrack();
            }
        } else {
            stopTimer();
            postSoundModelEvent();
        }
    }

    @Override
    public void onPreviousTrack() {
        if (canChangeMusic()) {
            EventBus.post(new MusicEvent(MusicEvent.Type.PRE));
        }
    }

    /**
     * paused is set first so TTS callbacks stop chaining. Then the music is paused and focus
     * adjusted, the voice clip paused, speech stopped and the timer stopped.
     */
    public void pauseTraining() {
        paused = true;
        pauseBgmAndFocus();
        stopVoiceOnly();
        releaseTtsController();
        stopTimer();
    }

    /**
     * pause bgm player and update audio focus
     */
    public void pauseBgmAndFocus() {
        Logger.debug("pauseBgmPlayer");
        if (bgmPlayer != null) {
            bgmPlayer.pause();
            if (playing && isVoiceIdle()) {
                requestTransientFocus();
            } else {
                abandonAudioFocus();
            }
        }
    }

    public void stopVoiceOnly() {
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
    }

    /**
     * Leaves music that is already playing alone. Full focus is requested only when isVoiceIdle is
     * false, and that value is passed on as isAlarmPlaying. Walk/run courses start from the first
     * (walk) list.
     */
    public void playCurrentMusic() {
        if (isBgmPlaying()) return;

        boolean isAlarmPlaying = isVoiceIdle();
        if (!isAlarmPlaying) {
            requestAudioFocus();
        }

        if (musicType == 6) {
            playMusicFile(musicPlaylist.getAllItems(), musicIndex, isAlarmPlaying);
        } else if (musicType != 3 && isWalkOrRunCourse(trainingType, courseId)) {
            playMusicFile(musicPlaylist.getFirstItems(), walkMusicIndex, isAlarmPlaying);
        } else {
            playMusicFile(musicPlaylist.getAllItems(), musicIndex, isAlarmPlaying);
        }
    }

    /**
     * Restarts the track at musicIndex from the combined list whenever the player is stopped,
     * whatever the walk and run indexes are.
     */
    public void resumeMusicIfPaused() {
        if (bgmPlayer != null && !bgmPlayer.isPlaying()) {
            playMusicAt(musicPlaylist.getAllItems(), musicIndex);
        }
    }

    /**
     * Fades the music out and speaks the text. When speech finishes, it queues path as a voice
     * clip with flag false, unless paused. It replaces any utterance listener installed before.
     */
    public void playMarathonCheer(String text, final String path) {
        if (TextUtil.isNullOrEmpty(text)) {
            return;
        }
        pauseBgmPlayer();
        ttsController.setUtteranceListener(new UtteranceProgressListener() {

            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                try {
                    if (!paused) {
                        playVoice(path, false);
                    }
                } catch (Exception e) {
                    Logger.debug("tts startMarathonCheerUpVoice() :" + e.toString());
                }
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
        ttsController.speak(text);
    }

    public void playMusicAt(ArrayList<String> playList, int index) {
        playMusicFile(playList, index, false);
    }

    public void playNextStep() {
        // Plays the step at the current positions before advancing. trainings here is the list
        // just loaded by playTrainingSound.
        playTrainingSound(sectionPosition, stepPosition);
        postSoundModelEvent();
        // Advancing after the sound means the next call plays the following step. Example: with 3
        // trainings, calls at steps 0, 1 and 2 play them, and the third call moves on to the next
        // section, which resets stepPosition to 0.
        stepPosition++;
        if (stepPosition >= trainings.size()) {
            nextSection();
        }
    }

    /**
     * Queues one file, and the flag travels in the FlaggedList to AssetPlayer.play. Failures are
     * logged and sent to Crashlytics instead of being thrown.
     */
    public void playVoice(String path, boolean isAlarmPlaying) {
        try {
            DebugLogger.debug("#### 00 playVoice : " + path);
            if (voicePlayer != null) {
                DebugLogger.debug("#### 11 playVoice : " + path);
                ArrayList<String> voicePaths = new ArrayList<>();
                voicePaths.add(path);
                enqueueVoice(new FlaggedList(voicePaths, isAlarmPlaying));
            }
        } catch (Exception e) {
            DebugLogger.debug("#### playVoice : " + AppUtil.stackTraceToString(e));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Appends the texts to ttsPaths and installs a listener that advances marathonIndex and speaks
     * the next text one second after each one finishes. A chain starts only when none is running;
     * otherwise the running chain reaches the new texts.
     */
    public void playMarathonTtsList(String[] textList) {
        if (textList == null || textList.length < 1) {
            return;
        }
        ttsPaths.addAll(Arrays.asList(textList));

        ttsController.setUtteranceListener(new UtteranceProgressListener() {

            @Override
            public void onStart(String utteranceId) {
                DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : onStart");
            }

            @Override
            public void onDone(String utteranceId) {
                try {
                    DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : onDone");
                    if (!paused) {
                        marathonIndex++;
                        playMarathonTts(true);
                    }
                } catch (Exception e) {
                    Logger.debug("tts playTrainingSound() :" + e.toString());
                }
            }

            @Override
            public void onError(String utteranceId) {
            }
        });

        if (!marathonPlaying) {
            pauseBgmPlayer();
            playMarathonTts(false);
        }
    }

    /**
     * Synthesizes the text into the shared temp file. When synthesis completes, the utteranceId
     * reported to onDone is queued as the voice file path, unless paused.
     */
    public void playTtsToFile(String text) {
        if (TextUtil.isNullOrEmpty(text)) {
            return;
        }
        ttsController.setUtteranceListener(new UtteranceProgressListener() {

            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                try {
                    if (!paused) {
                        ArrayList<String> voicePaths = new ArrayList<>();
                        voicePaths.add(utteranceId);
                        FlaggedList queued = new FlaggedList(voicePaths, false);
                        enqueueVoice(queued);
                    }
                } catch (Exception e) {
                    Logger.debug("tts playTrainingSound() :" + e.toString());
                }
            }

            @Override
            public void onError(String utteranceId) {
            }
        });

        tempAudioFile = FileUtil.resolveFile(context, "/TTS/temp.m4a", FileUtil.FolderType.FOLDER_EXTERNAL_FILES,
                FileUtil.FolderMode.CREATE_IF_NEEDED, FileUtil.FileMode.CREATE_IF_NEEDED);
        ttsController.synthesizeToFile(text, tempAudioFile);
    }

    /**
     * Moves backwards through the list and wraps to the last item, but unlike nextMusic it always
     * requires canChangeMusic. Example: index 0 in a 4-track list goes to 3. An empty list gives
     * -1, and playMusicFile returns early on that list.
     */
    public void previousMusic() {
        Logger.debug("preMusic");

        if (musicType == 0) {
            return;
        }

        if (!canChangeMusic()) {
            return;
        }

        if (musicType == 3 || !isWalkOrRunCourse(trainingType, courseId)) {
            musicIndex--;
            if (musicIndex < 0) {
                musicIndex = musicPlaylist.sizeAll() - 1;
            }
            playMusicAt(musicPlaylist.getAllItems(), musicIndex);
        } else {
            Training currentTraining = steps.get(sectionPosition).getTrainingList().get(0);
            int musicType = currentTraining.getM_MusicType();
            if (musicType == 2) {
                walkMusicIndex--;
                if (walkMusicIndex < 0) {
                    walkMusicIndex = musicPlaylist.sizeFirst() - 1;
                }
                playMusicAt(musicPlaylist.getFirstItems(), walkMusicIndex);
            } else if (musicType == 4) {
                runMusicIndex--;
                if (runMusicIndex < 0) {
                    runMusicIndex = musicPlaylist.sizeSecond() - 1;
                }
                playMusicAt(musicPlaylist.getSecondItems(), runMusicIndex);
            }
        }
    }

    //현재 3레벨이 아닌 1레벨
    public void previousSection() {
        clearVoiceQueue();
        stepPosition = 0;
        sectionPosition--;
        if (sectionPosition < 0) {
            sectionPosition = 0;
        } else {
            postSoundModelEvent();
            trainingTimer.reset();
            onPreviousTrack();
        }
    }

    /**
     * Releases the timer, then the media control (which abandons focus first), then both players,
     * then shuts down TTS, and deletes the temp file last. Methods that use trainingTimer or
     * ttsController directly must not run after this.
     */
    public void releaseAll() {
        releaseTimer();
        releaseMediaControl();
        releaseBgmPlayer();
        releaseVoicePlayer();
        releaseAudioHelper();
        deleteTempFile();
    }
}
