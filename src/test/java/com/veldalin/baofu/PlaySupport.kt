package com.veldalin.baofu

import android.os.Looper
import android.view.View
import com.veldalin.baofu.app.LateInitSdkManager
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.backend.Backend
import com.veldalin.baofu.support.LoginManager
import com.veldalin.baofu.utils.SharedPreferencesUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Shared set-up of the drama/feed/mine/teen tests: backend stand-in, privacy agreed, a logged-in user. */
object PlaySupport {

    /**
     * Points the app at the backend stand-in, agrees to the privacy terms as the splash does (stores the flag,
     * starts the SDKs), logs [mobile] in.
     */
    fun loggedIn(mobile: String) {
        ZhuanYuApp.mBaseUrl = Backend.start()
        SharedPreferencesUtils.commitBoolean("Welcome_privacy_Fragment", true)
        LateInitSdkManager.initSDk(ZhuanYuApp.context)
        runBlocking { LoginManager.phoneLogin(mobile) {} }
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper while the network answers, until [done] holds (fails after 10 s). */
    fun waitFor(what: String, done: () -> Boolean) {
        // counted rounds, not the clock: the sandbox's clock stands still while the looper is idle
        repeat(500) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", done())
    }

    /** A user's tap: past the app's double-click guard (500 ms), then a click. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
        assertTrue(view.performClick())
        idle()
    }
}
