/*
 * Plays the app's looping background track and short sound effects, each gated by the sound flag
 * stored in AppPrefs. The single shared instance loads every clip when it is built, so the first
 * access to instance does that work. After that, the play methods only check the flag and start
 * playback, while pauseMusic runs whatever the flag says.
 */
package ads.promotion

import android.app.Application
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import app.util.AppPrefs
import com.torvovan.support.R
import com.torvovan.support.StepApplication

class SoundManager {
    companion object {
        val instance = SoundManager()
    }

    /**
     * Up to four effects can sound at once on the music stream.
     */
    private val soundPool = SoundPool(4, AudioManager.STREAM_MUSIC, 0)
    private val bgmPlayer: MediaPlayer

    private val clickSoundId: Int
    private val rewardShowSoundId: Int
    private val rewardGetSoundId: Int
    private val giftTaskTakeSoundId: Int

    init {
        val context: Application = StepApplication.getApplication()

        bgmPlayer = MediaPlayer.create(context, R.raw.bgm)
        bgmPlayer.isLooping = true

        clickSoundId = soundPool.load(context, R.raw.click, 1)
        rewardShowSoundId = soundPool.load(context, R.raw.reward_show, 1)
        rewardGetSoundId = soundPool.load(context, R.raw.reward_get, 1)
        giftTaskTakeSoundId = soundPool.load(context, R.raw.gift_task_take, 1)
    }

    /**
     * Has no body; calling it through instance is enough to build the object and start loading the
     * clips early.
     */
    fun init() {
        // do nothing
    }

    fun isMusicEnabled() = AppPrefs.soundOpen

    fun playMusic() {
        if (!isMusicEnabled()) return

        if (!bgmPlayer.isPlaying) {
            bgmPlayer.start()
        }
    }

    /**
     * Not gated by the flag, so music can still be stopped after sound has been turned off.
     */
    fun pauseMusic() {
        if (bgmPlayer.isPlaying) {
            bgmPlayer.pause()
        }
    }

    fun playClickSound() {
        if (!isMusicEnabled()) return

        soundPool.play(clickSoundId, 1.0f, 1.0f, 1, 0, 1.0f)
    }

    fun playGiftTaskSound() {
        if (!isMusicEnabled()) return

        soundPool.play(giftTaskTakeSoundId, 1.0f, 1.0f, 1, 0, 1.0f)
    }

    fun playRewardGetSound() {
        if (!isMusicEnabled()) return

        soundPool.play(rewardGetSoundId, 1.0f, 1.0f, 1, 0, 1.0f)
    }

    fun playRewardShowSound() {
        if (!isMusicEnabled()) return

        soundPool.play(rewardShowSoundId, 1.0f, 1.0f, 1, 0, 1.0f)
    }

    /**
     * Only stores the flag; a track already playing keeps going until pauseMusic is called.
     */
    fun setMusicEnabled(enabled: Boolean) {
        AppPrefs.soundOpen = enabled
    }
}
