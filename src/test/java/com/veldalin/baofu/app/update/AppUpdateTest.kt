/*
 * Checks the in-app update path two ways. An end-to-end run has the main screen's update check
 * lead to an install prompt, whose confirm button starts an ACTION_VIEW intent with the
 * package-archive MIME type. A rule test calls DownLoadWorkManager.getIsDownLoadAndShow against
 * install_info records written to shared preferences. newProcess runs after each test.
 */
package com.veldalin.baofu.app.update

import android.content.Intent
import com.veldalin.baofu.JobSupport.alert
import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.JobSupport.waitUntil
import com.veldalin.baofu.R
import com.veldalin.baofu.newProcess
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.utils.SharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J21: the main screen's update check downloads the new package in the background and offers to install it. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    @After
    fun tearDown() = newProcess()

    @Test
    fun theNewPackageIsDownloadedAndOfferedForInstall() {
        logIn("13910000021")
        Robolectric.buildActivity(MainActivity::class.java).setup()

        waitUntil("the install prompt") { alert(R.id.alert_msg, "最新版本准备就绪，是否立即安装") != null }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every activity start already queued, so the one read after the tap is the intent
        // the confirm button launched.
        while (app.nextStartedActivity != null) Unit
        tap(alert(R.id.alert_msg, "最新版本准备就绪，是否立即安装")!!.findViewById(R.id.alert_right))
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun theInstallPromptComesTwiceADayApartThenNoMore() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
        val day = 86400000L
        val now = System.currentTimeMillis()
        // With no install_info stored yet, the prompt is allowed.
        assertTrue(DownLoadWorkManager.getIsDownLoadAndShow())
        // Shown once, just now: refused, because less than a day has passed.
        SharedPreferencesUtils.commitObject("install_info", InstallShowBean(1000000, 1, now))
        assertFalse(DownLoadWorkManager.getIsDownLoadAndShow())
        // Shown once, a full day ago: allowed again.
        SharedPreferencesUtils.commitObject("install_info", InstallShowBean(1000000, 1, now - day))
        assertTrue(DownLoadWorkManager.getIsDownLoadAndShow())
        // Shown twice already: refused even though a day has passed, so the count stops the prompt
        // at two.
        SharedPreferencesUtils.commitObject("install_info", InstallShowBean(1000000, 2, now - day))
        assertFalse(DownLoadWorkManager.getIsDownLoadAndShow())
    }
}
