package com.veldalin.baofu

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.veldalin.baofu.app.LateInitSdkManager
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.backend.Backend
import com.veldalin.baofu.helper.AppHelper
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.support.LoginManager
import com.veldalin.baofu.utils.SharedPreferencesUtils
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Set-up shared by the money tests (sign-in, tasks, box, red packet, withdraw, update). */
object MoneySupport {

    val userService: UserService by lazy { Requests.create(UserService::class.java) }

    /**
     * Points the app at the backend stand-in, stores the privacy consent and starts the SDKs as
     * WelcomeActivity does after "agree", then logs [mobile] in through the app's LoginManager.
     */
    fun logIn(mobile: String) {
        ZhuanYuApp.mBaseUrl = Backend.start()
        startProviders()
        SharedPreferencesUtils.commitBoolean("Welcome_privacy_Fragment", true)
        LateInitSdkManager.initSDk(ZhuanYuApp.context)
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
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The app's MyAlertDialog now showing whose [id] view reads [text], if any. */
    fun alert(id: Int, text: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        it.isShowing && it.findViewById<TextView>(id)?.text?.toString() == text
    }

    /** Lets answers already on their way land (about half a second of real time). */
    fun settle() = repeat(25) {
        Thread.sleep(20)
        idle()
    }

    /** A tap past the app's double-click guard (500 ms of the app's clock, which may be the real one). */
    fun tap(view: View) {
        Thread.sleep(510)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        view.performClick()
        idle()
    }
}

/**
 * Each test's application starts as a fresh main process would on a device: /proc/self/cmdline
 * names the package (here it names java, so ZhuanYuApp would skip its set-up); the manifest's
 * UtilsFileProvider has run Utils.init on the main thread before Application.onCreate; and no
 * default EventBus is left from an earlier test (ZhuanYuApp installs it once per process). Use
 * with @Config(shadows = [MainProcessShadow::class]).
 */
@Implements(AppHelper::class)
class MainProcessShadow {
    @Implementation
    fun isMainProcess(context: Context): Boolean {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        Utils.init(context as Application)
        return true
    }
}
