/*
 * Logs in, opens the main screen and waits for the box task to show its ready tip. It then taps
 * the box, opens BoxRewardDialog and takes the reward through ivGet, expecting a balance of
 * exactly 200. Once the tip counts down from ten minutes, a second tap must only toast a wait
 * message, open no dialog and leave the balance at 200.
 */
package com.veldalin.baofu.ui.main

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldalin.baofu.JobSupport.beans
import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.JobSupport.waitUntil
import com.veldalin.baofu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J11: the box opens by its ad; then the backend's cooling time keeps it shut. */
@RunWith(RobolectricTestRunner::class)
class MoneyBoxTest {

    @Test
    fun theBoxOpensByTheAdThenCoolsDown() {
        logIn("13910000011")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val box = main.findViewById<View>(R.id.cl_box_task)
        val tip = main.findViewById<TextView>(R.id.tv_box_tip)
        // Returns null when no fragment has the tag, so callers can test isAdded through a safe
        // call.
        fun dialog(tag: String) = main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

        waitUntil("the box to be ready") { box.visibility == View.VISIBLE && tip.text.toString() == "点我得金币" }
        tap(box)
        waitUntil("the box dialog") { dialog("BoxRewardDialog")?.isAdded == true }
        tap(dialog("BoxRewardDialog")!!.requireView().findViewById(R.id.ivGet))
        waitUntil("the box award") { beans() == 200L }
        // Matches 10:00 or 09:00 through 09:59, so the countdown must start at ten minutes and
        // still be in its first minute when checked.
        waitUntil("the cooling countdown") { tip.text.matches(Regex("(10:00|09:[0-5]\\d)")) }

        // Still cooling: a tap only tells how long to wait.
        main.supportFragmentManager.findFragmentByTag("BoxRewardDialog")?.let { assertTrue(!it.isAdded) }
        tap(box)
        // The toast text doubles as the failure message, and it must start with the wait prefix.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("还有"))
        assertNull(dialog("BoxRewardDialog")?.takeIf { it.isAdded })
        assertEquals(200L, beans())
    }
}
