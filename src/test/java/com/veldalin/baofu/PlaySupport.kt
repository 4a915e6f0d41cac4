package com.veldalin.baofu

import android.os.Looper
import android.view.View
import com.veldalin.baofu.app.LateInitSdkManager
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.backend.Backend
import com.veldalin.baofu.support.LoginManager
import com.veldalin.baofu.utils.ClickListenerUtils
import com.veldalin.baofu.utils.SharedPreferencesUtils
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared set-up of the drama/feed/mine/teen tests: backend stand-in, privacy agreed, a logged-in user. */
object PlaySupport {

    /**
     * Points the app at the backend stand-in, agrees to the privacy terms as the splash does (stores the flag,
     * starts the SDKs), logs [mobile] in.
     */
    fun loggedIn(mobile: String) {
        newProcess()
        Backend.start()
        RuntimeEnvironment.getApplication()
        startProviders()
        SharedPreferencesUtils.commitBoolean("Welcome_privacy_Fragment", true)
        LateInitSdkManager.initSDk(ZhuanYuApp.context)
        runBlocking { LoginManager.phoneLogin(mobile) {} }
        idle()
    }

    /**
     * Robolectric creates the application again for each test within one JVM, where a phone has one process:
     * what the app sets up once per process (the default EventBus) is let go first. Test classes that call this
     * use @LazyApplication(ON), so the application is created after it.
     */
    fun newProcess() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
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

    /**
     * A user's tap, coming well after the one before: the app's double-click guard (500 ms of the wall clock)
     * is told its last click was long ago, as a test taps faster than a hand.
     */
    fun tap(view: View) {
        ClickListenerUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        assertTrue(view.performClick())
        idle()
    }
}
