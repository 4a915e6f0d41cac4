/*
 * Checks the response rules behind dataConvert on Root envelopes built in the test, and a session
 * expiry through the UI. raised calls dataConvert with the given passed codes and returns the
 * ResponseError it throws, failing the test if data comes back instead. In the first test, an
 * unpassed 501 raises and toasts its message. A passed 501 and an unpassed 1005 both raise without
 * a toast. The second test logs out on the backend, then taps the money tab to see the app finish
 * main, open LoginActivity and clear the session.
 */
package com.veldalin.baofu.suger

import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.JobSupport.userService
import com.veldalin.baofu.JobSupport.waitUntil
import com.veldalin.baofu.R
import com.veldalin.baofu.newProcess
import com.veldalin.baofu.basic.ResponseError
import com.veldalin.baofu.basic.Root
import com.veldalin.baofu.basic.VoidResult
import com.veldalin.baofu.ui.login.LoginActivity
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.utils.SessionUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The envelope rules every money job rests on: the mapper's codes and the session expiry on 500. */
@RunWith(RobolectricTestRunner::class)
class MoneyRulesTest {

    @After
    fun tearDown() = newProcess()

    private fun raised(root: Root<VoidResult>, vararg passed: Int): ResponseError {
        try {
            root.dataConvert(*passed)
        } catch (e: ResponseError) {
            return e
        }
        // fail always throws, so the throw after it is never reached; it only lets the function
        // end without a return.
        fail("code ${root.code} gave data")
        throw AssertionError()
    }

    @Test
    fun aFailedCodeRaisesAndOnlyTellsTheUserWhenTheCallerDidNotPassIt() {
        assertEquals(501, raised(Root(501, "今天已经签到过了")).busiCode)
        // waitUntil gives the posted toast its turn before the text is compared.
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" }

        // Reset so that any latest toast below can only come from the next two calls.
        ShadowToast.reset()
        assertEquals(501, raised(Root(501, "任务还没有完成"), 501).busiCode)
        assertEquals(1005, raised(Root(1005, "金币余额不足")).busiCode)
        // An always-true condition, used only to let pending toasts run before checking that none
        // arrived.
        waitUntil("the toasts to have had their turn") { true }
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anExpiredSessionSendsTheUserToLogin() {
        logIn("13910000032")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Logging out on the backend ends the session there while the app still holds it locally,
        // so the money tab's next request meets an expired session.
        runBlocking { userService.logout().dataConvert() }

        tap(main.findViewById(R.id.view_money))
        waitUntil("the login page") { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(SessionUtils.isLogin())
    }
}
