package app.media

import android.media.MediaPlayer
import android.os.CountDownTimer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.util.FileUtil
import data.EffectSoundPool
import data.VoiceTypes.StartVoiceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import time.ElapsedTime
import app.prefs.AppConfig
import java.io.File

/**
 * 짧은 보이스 플레이어
 */
class ShortVoicePlayer {

    /**
     * At most one player and one timer are held; each setter releases or cancels the previous one.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * 카운트다운 타이머 생성
     * CountDown 사운드를 함축
     * @param countDownMilliSeconds Long
     * @param listener CountDownListener
     */
    private fun createCountDownTimer(countDownMilliSeconds: Long, listener: CountDownListener): CountDownTimer {
        val context = MintyApplication.getContext()
        // A new EffectSoundPool is made for every timer.
        val effectSoundPool = EffectSoundPool(context)
        return object : CountDownTimer(countDownMilliSeconds, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val remainingSeconds = ElapsedTime.toLong(millisUntilFinished)
                // With a 1000 ms interval, a tick with under 1000 ms left is skipped, so the last
                // partial second has no tick sound and no onTick.
                if (ElapsedTime.compare(remainingSeconds, ElapsedTime.multiply(ElapsedTime.toLong(1), 1000)) >= 0) {
                    listener.onTick(ElapsedTime.toInt(remainingSeconds))
                    effectSoundPool.playCountDownSound()
                }
            }

            override fun onFinish() {
                this.cancel()

                // 카운트다운 종료 사운드 재생
                effectSoundPool.playEndSound()

                // The listener hears onFinish only after the end sound has been triggered.
                listener.onFinish()
            }
        }
    }

    private fun onVoiceCompleted(player: MediaPlayer) {
        releasePlayer()
        // The countdown starts only after the start voice finishes, so the voice and the tick
        // sounds never overlap.
        countDownTimer?.start()
    }

    private fun startOnPrepared(target: MediaPlayer, player: MediaPlayer) {
        target.start()
    }

    /**
     * 미디어 플레이어를 릴리즈한다
     */
    private fun releasePlayer() {
        // stop() is called only while playing; release() runs in either state.
        mediaPlayer?.apply {
            if (this.isPlaying) {
                this.stop()
            }
            this.release()
        }

        // Clears the reference so later calls see no player.
        setMediaPlayer(null)
    }

    /**
     * 기존에 작동중인 카운트 다운을 취소한다.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        setCountDownTimer(null)
    }

    /**
     * 현재 카운트다운을 취소하고 새로운 카운트다운을 설정한다.
     * @param value CountDownTimer
     */
    private fun setCountDownTimer(value: CountDownTimer?) {

        // 이전꺼가 있다면 취소한다.
        countDownTimer?.run {
            if (countDownTimer != null) {
                countDownTimer?.cancel()
            }
        }
        countDownTimer = value
    }

    /**
     * 미디어 플레이어를 세팅한다.
     * @param value MediaPlayer
     */
    private fun setMediaPlayer(value: MediaPlayer?) {

        // 기존 설정된 값이 있다면 모두 해제한다.
        mediaPlayer?.run {
            if (mediaPlayer != null) {
                mediaPlayer?.release()
            }
        }
        mediaPlayer = value
    }

    /**
     * 카운트다운을 제외하고 음성만 플레이
     * @param fileName String
     */
    suspend fun playOnlyVoice(fileName: String) {
        // The player is created and set up on the IO dispatcher; playback begins from the prepared
        // callback.
        withContext(Dispatchers.IO) {

            // 새로운 미디어 플레이어를 설정한다.
            setMediaPlayer(MediaPlayer())

            try {
                // 파일이름을 기반으로 음성 파일을 설정하고 준비된 후 플레이어를 설정한다.
                mediaPlayer?.apply {
                    this.setDataSource(AppConfig.getLanguageFilePath(fileName))
                    // No completion listener is set, so this player stays held until the next
                    // player replaces it or stop() runs.
                    this.setOnPreparedListener { this@ShortVoicePlayer.startPlayer(this, it) }
                    this.prepareAsync()
                }
            }
            catch (e: Exception) {
                // A failure is only logged and reported; no countdown belongs to this path.
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * 미디어 플레이어를 시작한다.
     */
    private fun startPlayer(player: MediaPlayer, preparedPlayer: MediaPlayer) {
        player.start()
    }

    /**
     * 카운트다운을 포함한 시작 음성을 플레이한다.
     * @param startVoiceType StartVoiceType
     * @param countDownMilliSeconds Long
     * @param listener CountDownListener
     */
    fun playVoice(startVoiceType: StartVoiceType, countDownMilliSeconds: Long, listener: CountDownListener) {

        // 플레이어 생성
        setMediaPlayer(MediaPlayer())

        // 카운트다운을 생성
        setCountDownTimer(createCountDownTimer(countDownMilliSeconds, listener))

        // If the file is missing, an exception is thrown below and the catch still starts the
        // countdown.
        val startVoiceFilePath = AppConfig.getLanguageFilePath(startVoiceType.getFileName())

        try {

            // 음성파일이 없는 경우 예외 발생
            if (FileUtil.fileExists(File(startVoiceFilePath)) == false) {
                throw IllegalArgumentException("start voice file not found $startVoiceFilePath".toString())
            }

            if (mediaPlayer == null) {
                throw IllegalArgumentException("mediaPlayer is null".toString())
            }

            mediaPlayer?.apply {

                // 음성 파일 설정
                this.setDataSource(startVoiceFilePath)

                // OnCompletionListener 설정, 음성 플레이가 완료되었을때 플레이어를 릴리즈한다.
                this.setOnCompletionListener { this@ShortVoicePlayer.onVoiceCompleted(it) }

                // OnPreparedListener 설정
                this.setOnPreparedListener { this@ShortVoicePlayer.startOnPrepared(this, it) }
                this.prepareAsync()
            }
        }
        catch (e: Exception) {
            // If the voice cannot be set up, the countdown starts at once, so the listener still
            // gets its ticks and onFinish.
            countDownTimer?.start()
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun stop() {
        // The timer is cleared first, so a late completion callback finds no timer to start.
        cancelCountDown()
        releasePlayer()
    }
}
