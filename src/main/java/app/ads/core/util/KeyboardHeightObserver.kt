package app.ads.core.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * From start() until stop(), tells its listener the soft keyboard's height in px (0 when hidden)
 * each time it changes, read from what the activity window's visible frame leaves out at the
 * bottom.
 */
class KeyboardHeightObserver(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    private var listener: ((Int) -> Unit)? = null
    private var keyboardHeight = 0

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun start() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun stop() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val root = activity.window.decorView.rootView
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        val height = maxOf(0, root.height - frame.bottom)
        if (height != keyboardHeight) {
            keyboardHeight = height
            listener?.invoke(height)
        }
    }
}
