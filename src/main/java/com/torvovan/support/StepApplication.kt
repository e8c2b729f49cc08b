/*
 * On creation it stores itself in a static field, then initialises the attribution reporter and
 * the sound manager. The companion getters hand out that instance or its context.
 */
package com.torvovan.support

import ads.promotion.AttributionEventReporter
import ads.promotion.SoundManager
import android.app.Application
import android.content.Context

open class StepApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
        AttributionEventReporter.getInstance().init(this)
        SoundManager.instance.init()
    }

    companion object {
        /**
         * This field is lateinit, so any getter called before onCreate throws.
         */
        private lateinit var application: StepApplication

        fun getApplication(): Application = application

        fun getAppContext(): Context = application.applicationContext

        fun getContext(): Context = application
    }
}
