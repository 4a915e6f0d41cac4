/*
 * Drives a logged-in MainActivity under Robolectric with RxJava's computation scheduler swapped
 * for a TestScheduler, so the heartbeat's one-minute wait passes by advancing that clock. Every
 * step after that waits on ShadowLog output or on fragment state. It taps the money tab, declines
 * the sign-in award through tv_no, then moves to the mine tab and counts the CHANGE_TABLE ad
 * lines.
 */
package com.veldalin.baofu.viewmodel

import androidx.fragment.app.DialogFragment
import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.JobSupport.waitUntil
import com.veldalin.baofu.R
import com.veldalin.baofu.dialog.SignInAwardDialog
import com.veldalin.baofu.manager.UserHeartManager
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.ui.main.fragment.MineFragment
import com.veldalin.baofu.ui.main.fragment.MoneyFragment
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/**
 * J22: the heartbeat's first alive, a minute after login, brings the full-screen ads; a tab change
 * shows CHANGE_TABLE's, an award taken without doubling GET_BEANS's, each once.
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {

    @Test
    fun theHeartbeatsAdsShowOnATabChangeAndOnAnAwardTakenWithoutDoubling() {
        val clock = TestScheduler()
        // Set before logIn and before the activity is built, so that work scheduled on the
        // computation scheduler during startup runs on this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        logIn("13910000022")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        waitUntil("the first alive") { logged(UserHeartManager.javaClass.simpleName, "alive adInfoList=2") }

        tap(main.findViewById(R.id.view_money))
        waitUntil("the tab change's ad") { logged(ADViewModel.TAG, "onAdShow scene = CHANGE_TABLE") }
        val money = main.supportFragmentManager.findFragmentByTag(MoneyFragment::class.java.name) as MoneyFragment
        // A lambda, not a value, so that each poll looks the dialog up again after the tab change
        // has added it; isAdded skips a dialog that has already been dismissed.
        val sign = { money.childFragmentManager.fragments.lastOrNull { it is SignInAwardDialog && it.isAdded } as DialogFragment? }
        waitUntil("the sign-in award") { sign() != null }
        tap(sign()!!.requireView().findViewById(R.id.tv_no))
        waitUntil("the award's ad") { logged(ADViewModel.TAG, "onAdShow scene = GET_BEANS") }

        // each setting is used once: a second tab change shows none
        tap(main.findViewById(R.id.view_mine))
        // Waiting until MineFragment is visible means the second tab change has finished before
        // the log is counted.
        waitUntil("the mine tab") { main.supportFragmentManager.fragments.any { it is MineFragment && it.isVisible } }
        assertEquals(1, ShadowLog.getLogsForTag(ADViewModel.TAG).count { it.msg == "onAdShow scene = CHANGE_TABLE" })
    }

    /**
     * Compares whole messages, so a line that only starts with msg does not count.
     */
    private fun logged(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).any { it.msg == msg }
}
