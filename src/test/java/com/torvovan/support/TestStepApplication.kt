package com.torvovan.support

import android.app.Activity
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The app as the host runs it, with the background music made known to the host's player. */
class TestStepApplication : StepApplication() {
    override fun onCreate() {
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://$packageName/${R.raw.bgm}"),
            ShadowMediaPlayer.MediaInfo(100, 0)
        )
        super.onCreate()
    }
}

/** Starts the activity that the manifest names as the launcher, as a phone's home screen does. */
fun launchApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Lets the server stand-in's answers arrive. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
