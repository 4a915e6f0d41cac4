/*
 * Logs in and opens the main screen until NewerRewardDialog appears showing 3000 coins. It opens
 * the packet, checks the balance rose by exactly 3000, then closes it and destroys that activity.
 * A second main screen waits for the box task before its check. It must not show the packet again,
 * and the balance must stay where the first opening left it.
 */
package com.veldalin.baofu.ui.main

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldalin.baofu.JobSupport.beans
import com.veldalin.baofu.JobSupport.settle
import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.JobSupport.waitUntil
import com.veldalin.baofu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J12: a new user's red packet opens once, is credited, and is not offered again. */
@RunWith(RobolectricTestRunner::class)
class MoneyRedPacketTest {

    @Test
    fun theNewUserRedPacketIsPaidOnce() {
        logIn("13910000012")
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun packet(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("NewerRewardDialog") as DialogFragment?

        waitUntil("the red packet") { packet(first.get())?.isAdded == true }
        // The view is kept so the opened state can be read from the same dialog after the tap.
        val view = packet(first.get())!!.requireView()
        assertEquals("3000", view.findViewById<TextView>(R.id.tvCoin).text.toString())
        settle()
        val before = beans()
        tap(view.findViewById(R.id.ivOpen))
        waitUntil("the opened packet") { view.findViewById<TextView>(R.id.tvGetCoin).text.toString() == "3000" }
        assertEquals(before + 3000, beans())
        tap(view.findViewById(R.id.ivGet))
        // Either the fragment is gone or it is no longer added; both count as closed.
        assertTrue(packet(first.get())?.isAdded != true)
        // The first activity is taken fully down so the second build is a fresh main screen
        // instance.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val box = again.findViewById<View>(R.id.cl_box_task)
        // Waiting for the box keeps the check below from running before this page could have
        // offered the packet.
        waitUntil("the main page's other answers") { box.visibility == View.VISIBLE }
        settle()
        assertTrue(packet(again)?.isAdded != true)
        assertEquals(before + 3000, beans())
    }
}
