// Stand-in for a guide-highlight library's position callback: places the tip a px below the
// highlighted area, moved by the offsets.
package j.a.a.c

import android.graphics.RectF
import j.a.a.a_2

open class c_2(protected val a: Float) {
    open fun b(offsetX: Float, offsetY: Float, rectF: RectF?, info: a_2.d_2?) {
        if (rectF == null || info == null) return
        info.c = rectF.left + offsetX
        info.d = rectF.bottom + offsetY + a
    }
}
