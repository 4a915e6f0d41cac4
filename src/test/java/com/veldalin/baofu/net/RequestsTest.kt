/*
 * Exercises UserService through Requests against a local backend, logging in by mobile number and
 * storing the converted login response through SessionUtils. setUp must run before the lazy
 * service is first created, since it points ZhuanYuApp's base URL at the backend and sets its
 * context. The tests check three things. A daily sign-in credits beans once, and a second fails
 * with 501 leaving the balance unchanged. An over-balance withdrawal fails with busiCode 1005 and
 * leaves the balance alone. The mobile number never appears on standard output during login.
 */
package com.veldalin.baofu.net

import android.app.Application
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.backend.Backend
import com.veldalin.baofu.basic.ResponseError
import com.veldalin.baofu.bean.WeiXinForm
import com.veldalin.baofu.bean.WithDrawFrom
import com.veldalin.baofu.forms.SignInForm
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.utils.SessionUtils
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's UserService through Requests (encrypted, as the interceptor sends it) against the
 * backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestsTest {

    /**
     * Lazy, so the service is built only after setUp has set the base URL and context.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    @Before
    fun setUp() {
        ZhuanYuApp.mBaseUrl = Backend.start()
        ZhuanYuApp.context = RuntimeEnvironment.getApplication()
    }

    private suspend fun login(mobile: String) {
        // With loginType Mobile and a mobile number, the converted login response is stored as the
        // session used by later calls.
        SessionUtils.setSession(userService.weiXinLogin(WeiXinForm("", loginType = "Mobile", mobile = mobile)).dataConvert())
    }

    @Test
    fun signingInRaisesTheBalanceOnce() = runBlocking {
        login("13900000001")
        val before = userService.bean().dataConvert().beanNum
        userService.signIn(SignInForm(1, "")).dataConvert()
        val after = userService.bean().dataConvert().beanNum
        assertTrue(after > before)
        try {
            // Passing 501 marks it as a code this caller handles, so the refusal raises
            // ResponseError, as asserted, without the user-facing message the mapper otherwise
            // gives.
            userService.signIn(SignInForm(1, "")).dataConvert(501)
            fail("signed in twice on one day")
        } catch (e: ResponseError) {
            assertEquals(after, userService.bean().dataConvert().beanNum)
        }
    }

    @Test
    fun aWithdrawBeyondTheBalanceAnswers1005() = runBlocking {
        login("13900000002")
        val balance = userService.bean().dataConvert().beanNum
        try {
            // Amount option 3 is above this account's balance; passing 1005 marks the refusal as
            // handled by the caller.
            userService.submitWithDraw(WithDrawFrom(3, "Alipay")).dataConvert(1005)
            fail("withdrew more than the balance")
        } catch (e: ResponseError) {
            assertEquals(1005, e.busiCode)
        }
        assertEquals(balance, userService.bean().dataConvert().beanNum)
    }

    @Test
    fun anEncryptedBodyIsNotPrintedInPlainText() = runBlocking {
        val printed = ByteArrayOutputStream()
        val stdout = System.out
        // Captures everything printed during login with autoflush on; the finally restores
        // System.out even if login throws.
        System.setOut(PrintStream(printed, true))
        try {
            login("13900000003")
        } finally {
            System.setOut(stdout)
        }
        // The captured output itself is the failure message, so a failing run shows what was
        // printed.
        assertFalse(printed.toString(), printed.toString().contains("13900000003"))
    }
}
