/*
 * Walks the WeChat login screen through HostTest's host by view id names: accepting the agreement,
 * pressing the WeChat button and accepting the personal information dialog. With the network up,
 * MainActivity comes to the front and a session with a nonzero user id is stored. Inside offline,
 * the same last tap leaves LoginActivity in front, shows the network toast and stores no session.
 */
package com.veldalin.baofu.ui.login

import com.veldalin.baofu.HostTest
import com.veldalin.baofu.offline
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.utils.SessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** J2: WeChat login through the stand-in WeChat app stores the session and opens the main screen. */
class LoginActivityTest : HostTest() {

    @Test
    fun weChatLoginStoresTheSessionAndOpensMain() {
        host.launch()
        host.click("tvAgree")
        host.click("wxLogin")
        // The first tvAgree and wxLogin open this protection dialog; the second tvAgree belongs to
        // the dialog.
        assertEquals("LoginActivity / dialog LoginPersonalInformationProtectionFragment", host.screenName())
        host.click("tvAgree")
        assertTrue(host.screenName(), host.front is MainActivity)
        assertTrue(SessionUtils.isLogin())
        assertTrue(SessionUtils.getUserId() != 0L)
    }

    @Test
    fun aLoginWithoutNetworkSaysSoAndStaysOnLogin() {
        host.launch()
        host.click("tvAgree")
        host.click("wxLogin")
        // Only the final tap runs offline, so the dialog opens normally and just the login request
        // fails.
        offline { host.click("tvAgree") }
        assertTrue(host.screenName(), host.front is LoginActivity)
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertFalse(SessionUtils.isLogin())
    }
}
