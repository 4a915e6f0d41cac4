package com.veldalin.baofu.ui.main.activity

import com.veldalin.baofu.Host
import com.veldalin.baofu.loginByWeChat
import com.veldalin.baofu.newProcess
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J18: settings from the Mine tab, and about us from there. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private val host = Host()

    @After
    fun tearDown() {
        host.end()
        newProcess()
    }

    @Test
    fun settingsOpenAboutUs() {
        host.loginByWeChat()
        host.click("view_mine")
        host.click("tv_setting")
        assertTrue(host.screenName(), host.front is SettingActivity)
        host.click("tv_about_we")
        assertTrue(host.screenName(), host.front is AboutUsActivity)
        assertTrue(host.screen(), host.screen().contains("版本号：1.0.0"))
    }
}
