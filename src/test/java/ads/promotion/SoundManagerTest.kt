/*
 * Tests the SoundManager singleton through its private bgmPlayer and soundPool fields, which are
 * read by reflection. The launcher plays music only while resumed. The four effect sounds play
 * when the setting is on and stay silent when it is off.
 */
package ads.promotion

import android.media.MediaPlayer
import android.media.SoundPool
import com.torvovan.support.MainActivity
import com.torvovan.support.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoundManagerTest {
    private val sounds = SoundManager.instance

    private fun <T> field(name: String): T =
        SoundManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(sounds) as T

    private val music: MediaPlayer get() = field("bgmPlayer")

    private fun played() = shadowOf(field<SoundPool>("soundPool")).let { pool ->
        listOf(R.raw.click, R.raw.reward_show, R.raw.reward_get, R.raw.gift_task_take).filter { pool.wasResourcePlayed(it) }
    }

    private fun playAll() {
        // Clearing the pool's record first means played() sees only these four calls.
        shadowOf(field<SoundPool>("soundPool")).clearPlayed()
        sounds.playClickSound()
        sounds.playRewardShowSound()
        sounds.playRewardGetSound()
        sounds.playGiftTaskSound()
    }

    @Test
    fun launcherPlaysMusicInFrontAndSoundsPlay() {
        sounds.setMusicEnabled(true)
        sounds.pauseMusic()
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(music.isPlaying)
        launcher.pause()
        assertFalse(music.isPlaying)

        playAll()
        assertEquals(listOf(R.raw.click, R.raw.reward_show, R.raw.reward_get, R.raw.gift_task_take), played())
    }

    @Test
    fun soundsStaySilentWhenTheSettingIsOff() {
        // With the setting off, the launcher's onResume leaves the music stopped.
        sounds.setMusicEnabled(false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(music.isPlaying)
        playAll()
        assertTrue(played().isEmpty())
        sounds.setMusicEnabled(true)
    }
}
