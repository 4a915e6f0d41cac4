package com.veldalin.baofu

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldalin.baofu.app.LateInitSdkManager
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.support.LoginManager
import com.veldalin.baofu.utils.ClickListenerUtils
import com.veldalin.baofu.utils.SharedPreferencesUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Set-up shared by the job tests that start from a logged-in user rather than from the launcher (see Host). */
object JobSupport {

    /**
     * Created on first use and kept for the life of the sandbox.
     */
    val userService: UserService by lazy { Requests.create(UserService::class.java) }

    /**
     * Starts the process as the host does (backend stand-in, providers), stores the privacy
     * consent and starts the SDKs as WelcomeActivity does after "agree", then logs [mobile] in
     * through the app's LoginManager.
     */
    fun logIn(mobile: String) {
        startProcess()
        SharedPreferencesUtils.commitBoolean("Welcome_privacy_Fragment", true)
        LateInitSdkManager.initSDk(ZhuanYuApp.context)
        // The empty callback ignores the login result; idle() then runs what the login posted to
        // the main thread.
        runBlocking { LoginManager.phoneLogin(mobile) {} }
        idle()
    }

    /** The server's balance of the logged-in user. */
    fun beans(): Long = runBlocking { userService.bean().dataConvert().beanNum }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper, its clock moving 50 ms a round, until [done] holds (network answers
     * arrive on other threads).
     */
    fun waitUntil(what: String, done: () -> Boolean) {
        // Counted in real sleeps: the app's clocks are Robolectric's and stand still.
        repeat(1000) {
            // Each round moves the looper clock 50 ms. 1000 rounds are about 20 s of real time and
            // 50 s of looper time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The app's MyAlertDialog now showing whose [id] view reads [text], if any. */
    fun alert(id: Int, text: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        // lastOrNull: the most recently shown matching dialog wins.
        it.isShowing && it.findViewById<TextView>(id)?.text?.toString() == text
    }

    /** Lets answers already on their way land (about half a second of real time). */
    fun settle() = repeat(25) {
        Thread.sleep(20)
        idle()
    }

    /**
     * A user's tap, coming well after the one before: the app's double-tap guard (500 ms of the
     * wall clock) is told its last tap was long ago, as a test taps faster than a hand.
     */
    fun tap(view: View) {
        // The static field is reset through reflection, so its name must match the field in
        // ClickListenerUtils.
        ClickListenerUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // Fails the test when the view has no click listener, since performClick then returns
        // false.
        assertTrue(view.performClick())
        idle()
    }
}
