package com.veldalin.baofu.ui.welcome

import com.veldalin.baofu.Host
import com.veldalin.baofu.newProcess
import com.veldalin.baofu.ui.login.LoginActivity
import com.veldalin.baofu.utils.SharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the first start shows the privacy dialog; agreeing (directly or in the exit confirmation) leads to login. */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    private val host = Host()

    @After
    fun tearDown() {
        host.end()
        newProcess()
    }

    @Test
    fun agreeingStoresTheConsentAndOpensLogin() {
        host.launch()
        assertEquals("WelcomeActivity / dialog PersonalInformationProtectionFragment", host.screenName())
        host.click("tvAgree")
        assertTrue(host.front is LoginActivity)
        assertTrue(SharedPreferencesUtils.getBoolean("Welcome_privacy_Fragment", false))
    }

    @Test
    fun exitAsksAgainAndAgreeingThereOpensLogin() {
        host.launch()
        host.click("tv_exit")
        assertEquals("WelcomeActivity / dialog ExitConfirmDialog", host.screenName())
        host.click("tv_agree")
        assertTrue(host.front is LoginActivity)
    }
}
