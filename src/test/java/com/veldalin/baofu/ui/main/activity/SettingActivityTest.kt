/*
 * Logs in through WeChat, then walks Mine, settings and about us, checking each screen's type and
 * the version text shown on the last one.
 */
package com.veldalin.baofu.ui.main.activity

import com.veldalin.baofu.HostTest
import com.veldalin.baofu.loginByWeChat
import org.junit.Assert.assertTrue
import org.junit.Test

/** J18: settings from the Mine tab, and about us from there. */
class SettingActivityTest : HostTest() {

    @Test
    fun settingsOpenAboutUs() {
        host.loginByWeChat()
        host.click("view_mine")
        host.click("tv_setting")
        // The message argument is the current screen's name, so a failed check reports where the
        // app actually landed.
        assertTrue(host.screenName(), host.front is SettingActivity)
        host.click("tv_about_we")
        assertTrue(host.screenName(), host.front is AboutUsActivity)
        assertTrue(host.screen(), host.screen().contains("版本号：1.0.0"))
    }
}
