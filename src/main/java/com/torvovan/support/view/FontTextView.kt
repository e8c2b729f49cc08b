/*
 * A plain TextView subclass; @JvmOverloads gives Java the one-, two- and three-argument
 * constructors, so layouts can inflate it.
 */
package com.torvovan.support.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr)
