package com.torvovan.support

import ads.promotion.AttributionEventReporter
import ads.promotion.SoundManager
import android.os.Bundle
import com.rm.game.support.net.bean.WithdrawInfo
import com.torvovan.support.base.BaseActivity
import com.torvovan.support.withdraw.WithdrawView_NOR

/**
 * The launcher: plays the music while in front and opens the PayPal withdraw dialog, finishing
 * when the dialog does.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AttributionEventReporter.getInstance().scheduleRetry()
        WithdrawView_NOR(WithdrawInfo()) { finish() }.show(supportFragmentManager, "withdraw")
    }

    override fun onResume() {
        super.onResume()
        SoundManager.instance.playMusic()
    }

    override fun onPause() {
        super.onPause()
        SoundManager.instance.pauseMusic()
    }
}
