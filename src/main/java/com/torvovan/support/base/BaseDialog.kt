package com.torvovan.support.base

import android.widget.Toast
import androidx.fragment.app.DialogFragment

open class BaseDialog : DialogFragment() {
    /** Set when the dialog shows a native ad. */
    var showNative = false

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
