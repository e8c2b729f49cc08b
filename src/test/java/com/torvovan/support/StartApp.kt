/*
 * Renders every window root the app has open onto one screen-sized bitmap and writes it as a PNG.
 * The activity window is drawn first, then each dialog centred on the screen. A dark wash is laid
 * down before any window that dims what is behind it.
 */
package com.torvovan.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION
import android.view.WindowManagerGlobal
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test (surefire leaves it out unless named): launches the app as a phone does
 * and saves what the screen shows to target/screen.png (or -Dscreen=FILE).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val activity = launchApp()
        idle()
        val metrics = activity.resources.displayMetrics
        val screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        val windows = WindowManagerGlobal.getInstance()
        // Collects each root view registered with the window manager, in registration order before
        // sorting.
        val roots = windows.viewRootNames.map { windows.getRootView(it) }
        // The activity's window first, then the dialogs over it.
        for (root in roots.sortedBy { (it.layoutParams as WindowManager.LayoutParams).type != TYPE_BASE_APPLICATION }) {
            val params = root.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                // A dimAmount of 0.6 gives alpha 153, a black layer over everything drawn so far.
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            canvas.save()
            // A 300 px wide dialog on the 720 px wide xhdpi screen is shifted 210 px to centre it.
            canvas.translate((screen.width - root.width) / 2f, (screen.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("screen") ?: "target/screen.png")
        // PNG ignores the quality value of 100, so the output is lossless.
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.absolutePath}")
    }
}
