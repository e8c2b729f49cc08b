/*
 * Creates a progress spinner lazily and adds it to the activity's content on the first showLoading
 * call; later calls only toggle its visibility. hideLoading before any showLoading does nothing.
 */
package com.torvovan.support.base

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity

/**
 * Shows a spinner (id android.R.id.progress) over the content while a request is under way.
 */
open class BaseActivity : FragmentActivity() {
    private var loading: ProgressBar? = null

    fun showLoading() {
        // Once the spinner exists it is reused, so repeated calls never stack extra views.
        val view = loading ?: ProgressBar(this).also {
            // The fixed id lets tests find the spinner through findViewById.
            it.id = android.R.id.progress
            addContentView(
                it,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
            loading = it
        }
        view.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loading?.visibility = View.GONE
    }
}
