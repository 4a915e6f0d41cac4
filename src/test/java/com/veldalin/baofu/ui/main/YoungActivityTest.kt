/*
 * Drives YoungActivity on its own; enter sets the code view's text and then taps tv_action.
 * Turning on takes tv_confirm and the same four digits twice. That stores them under YoungPsd,
 * shows the on status, hides the back arrow and makes back presses keep the activity open. Turning
 * off takes tv_confirm and the code: a wrong code toasts an error and stays, while the right one
 * clears YoungPsd and finishes the activity.
 */
package com.veldalin.baofu.ui.main

import android.view.View
import android.widget.TextView
import com.veldalin.baofu.JobSupport
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.R
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.widgets.input.InputCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J19: teen mode is set with a 4-digit code, holds the user, refuses a wrong code and closes with the right one. */
@RunWith(RobolectricTestRunner::class)
class YoungActivityTest {

    @Test
    fun setEnterRefuseAndCloseWithTheCode() {
        val young = Robolectric.buildActivity(YoungActivity::class.java).setup().get()
        val code = young.findViewById<InputCodeView>(R.id.password_view)
        val action = young.findViewById<TextView>(R.id.tv_action)
        fun enter(digits: String) {
            code.setText(digits)
            tap(action)
        }

        tap(young.findViewById(R.id.tv_confirm))
        // The code is entered twice, first to set it and then to confirm it.
        enter("1234")
        enter("1234")
        assertEquals("青少年模式开启成功", ShadowToast.getTextOfLatestToast())
        assertEquals("1234", SPUtils.getString("YoungPsd", ""))
        assertEquals("青少年模式已开启", young.findViewById<TextView>(R.id.tv_status).text)
        assertEquals(View.GONE, young.findViewById<View>(R.id.ivback).visibility)
        // With teen mode on, back must not finish the activity.
        young.onBackPressed()
        assertFalse(young.isFinishing)

        tap(young.findViewById(R.id.tv_confirm))
        enter("9999")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(young.isFinishing)
        // The right code after a wrong one still closes the mode, so a refusal does not lock the
        // user out.
        enter("1234")
        assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast())
        assertEquals("", SPUtils.getString("YoungPsd", ""))
        assertTrue(young.isFinishing)
    }
}
