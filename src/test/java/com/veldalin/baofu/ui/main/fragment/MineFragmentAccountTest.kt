/*
 * Covers two flows from the Mine tab. In the first, logout is confirmed through the dialog's right
 * button. In the second, the account is cancelled through its dialog. Both must end on the login
 * screen with SessionUtils reporting no session. The cancellation flow then logs in again with the
 * same WeChat account and expects a new user id.
 */
package com.veldalin.baofu.ui.main.fragment

import com.veldalin.baofu.HostTest
import com.veldalin.baofu.loginByWeChat
import com.veldalin.baofu.ui.login.LoginActivity
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.utils.SessionUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J16 logout and J17 account cancellation from the Mine tab. */
class MineFragmentAccountTest : HostTest() {

    @Test
    fun logoutDropsTheSessionAndOpensLogin() {
        host.loginByWeChat()
        host.click("view_mine")
        host.click("tv_logout")
        host.click("alert_right")
        assertTrue(host.screenName(), host.front is LoginActivity)
        assertFalse(SessionUtils.isLogin())
    }

    @Test
    fun cancellingTheAccountDeletesItOnTheServer() {
        host.loginByWeChat()
        val userId = SessionUtils.getUserId()
        host.click("view_mine")
        host.click("tv_account_cancellation")
        assertTrue(host.screenName(), host.screenName().endsWith("dialog CloseAccountDialog"))
        // the server's notice is the dialog's text
        assertTrue(host.screen(), host.screen().contains("tv_content: \"注销账号后"))
        // Lets 10 000 ms pass on the host before tapping exit, so anything the dialog schedules
        // within that span has run.
        host.pass(10_000)
        host.click("tv_exit")
        assertTrue(host.screenName(), host.front is LoginActivity)
        assertFalse(SessionUtils.isLogin())
        // The same WeChat account now comes back as a new user.
        host.click("wxLogin")
        host.click("tvAgree")
        assertTrue(host.screenName(), host.front is MainActivity)
        // A different id shows the server deleted the account rather than only clearing the local
        // session.
        assertNotEquals(userId, SessionUtils.getUserId())
    }
}
