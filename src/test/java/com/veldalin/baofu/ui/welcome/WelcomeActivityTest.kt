/*
 * Launches the welcome screen three ways through the host. Agreeing in the privacy dialog stores
 * the consent flag and opens login. Exiting brings up a confirmation whose agree button also opens
 * login. With consent already stored, skipping while DNS lookups are held must still end on login,
 * both at once and after the host settles.
 */
package com.veldalin.baofu.ui.welcome

import com.veldalin.baofu.HostTest
import com.veldalin.baofu.network
import com.veldalin.baofu.ui.login.LoginActivity
import com.veldalin.baofu.utils.SharedPreferencesUtils
import java.util.concurrent.CountDownLatch
import okhttp3.Dns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J1: the first start shows the privacy dialog; agreeing (directly or in the exit confirmation) leads to login. */
class WelcomeActivityTest : HostTest() {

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

    @Test
    fun skippingBeforeTheChannelAnswersStillChecksLogin() {
        // Stored consent skips the privacy dialog, so the skip button can be tapped at once.
        SharedPreferencesUtils.commitBoolean("Welcome_privacy_Fragment", true)
        val slow = CountDownLatch(1)
        // Every DNS lookup blocks on the latch, so network answers stay pending while the skip is
        // tapped; finally releases them even if a click throws.
        network({ slow.await(); Dns.SYSTEM.lookup(it) }) {
            try {
                host.launch()
                host.click("tv_jump")
            } finally {
                slow.countDown()
            }
        }
        assertTrue(host.screenName(), host.front is LoginActivity)
        // Once the held network answers arrive and the host settles, login must still be in front.
        host.settle()
        assertTrue(host.screenName(), host.front is LoginActivity)
    }
}
