package com.veldalin.baofu.ui.login

import com.veldalin.baofu.HostTest
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.utils.SessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J2: WeChat login through the stand-in WeChat app stores the session and opens the main screen. */
class LoginActivityTest : HostTest() {

    @Test
    fun weChatLoginStoresTheSessionAndOpensMain() {
        host.launch()
        host.click("tvAgree")
        host.click("wxLogin")
        assertEquals("LoginActivity / dialog LoginPersonalInformationProtectionFragment", host.screenName())
        host.click("tvAgree")
        assertTrue(host.screenName(), host.front is MainActivity)
        assertTrue(SessionUtils.isLogin())
        assertTrue(SessionUtils.getUserId() != 0L)
    }
}
