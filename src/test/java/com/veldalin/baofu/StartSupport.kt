package com.veldalin.baofu

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import com.tencent.mmkv.MMKV
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.backend.Backend
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.support.WXApiManager
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.viewmodel.ADViewModel
import com.veldalin.baofu.viewmodel.AppStartViewModel
import com.veldalin.baofu.viewmodel.ShareDataViewModel
import java.io.File
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The host: runs the app under Robolectric as Android would. The application from the manifest is
 * already created by the runner; launch() points the base-URL setting at the backend stand-in,
 * starts the launcher activity and from then on follows every activity the app starts (Robolectric
 * only records them) and drops every one that finishes. click() taps a view by its id name on the
 * front window, screen() tells what a user sees.
 */
class Host {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val state = HashMap<ActivityController<out Activity>, String>()
    private var toasts = ShadowToast.shownToastCount()

    val front: Activity get() = stack.last().get()

    fun launch(): Host {
        startProcess()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        return this
    }

    private fun start(intent: Intent) {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.takeIf { it.packageName == app.packageName }?.let { ComponentName(it.packageName, it.name) }
        if (component == null) {
            println("   (handed to another app: $intent)")
            return
        }
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        val below = stack.lastOrNull()
        if (below != null && state[below] == "resumed") below.pause().also { state[below] = "paused" }
        val c = Robolectric.buildActivity(cls, intent).setup()
        stack.add(c)
        state[c] = "resumed"
        if (below != null && state[below] == "paused" && !below.get().isFinishing) below.stop().also { state[below] = "stopped" }
    }

    /** Idles the main looper along real time until no activity comes or goes and nothing is posted for a while. */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15000
        var quiet = 0
        while (quiet < 20 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            var busy = appAtWork()
            looper.idleFor(Duration.ofMillis(50))
            while (true) {
                start(shadowOf(app).nextStartedActivity ?: break)
                busy = true
            }
            val finished = stack.filter { it.get().isFinishing }
            for (c in finished) {
                if (state[c] == "resumed") c.pause()
                if (state[c] != "stopped") c.stop()
                c.destroy()
                stack.remove(c)
                state.remove(c)
                busy = true
            }
            stack.lastOrNull()?.let { top ->
                if (state[top] == "stopped") top.restart()
                if (state[top] != "resumed") top.resume().also { state[top] = "resumed" }
            }
            if (stack.isEmpty()) return
            quiet = if (busy) 0 else quiet + 1
        }
    }

    /**
     * Whether the main looper has work due other than Bugly's ANR watchdog, which posts to it every
     * few hundred milliseconds for as long as the process lives.
     */
    private fun appAtWork(): Boolean {
        var message = ReflectionHelpers.getField<Message?>(Looper.getMainLooper().queue, "mMessages")
        while (message != null && message.`when` <= SystemClock.uptimeMillis()) {
            if (message.callback?.javaClass?.name?.startsWith("com.tencent.bugly.") != true) return true
            message = ReflectionHelpers.getField(message, "next")
        }
        return false
    }

    /** The front activity's windows, the activity first and the dialogs above it after. */
    fun windows(): List<View> {
        if (stack.isEmpty()) return emptyList()
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        val views = ReflectionHelpers.getField<List<View>>(global, "mViews")
        val decor = front.window.decorView
        return listOf(decor) + views.filter { it != decor && it.isShown && activityOf(it.context) == front }
    }

    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    fun click(idName: String) {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        require(id != 0) { "no view id $idName" }
        val view = windows().asReversed().firstNotNullOfOrNull { find(it, id) }
            ?: error("no visible view $idName on ${screenName()}")
        // A disabled view takes no tap.
        if (view.isEnabled) view.performClick()
        // A tap takes its time: what the app does next (its own clicks among it) comes later
        // than the app's double-tap guard (500 ms).
        Thread.sleep(600)
        settle()
    }

    /** Lets time pass on the main looper (count-downs and delays run). */
    fun pass(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        settle()
    }

    private fun find(view: View, id: Int): View? {
        if (!view.isShown) return null
        if (view.id == id) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun fragments(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager.fragments) else emptyList() }

    /** The shown tab (or other page) fragments and dialog fragments of the front activity. */
    fun shownFragments(): List<Fragment> = (front as? FragmentActivity)?.let { activity ->
        fragments(activity.supportFragmentManager.fragments).filter {
            if (it is DialogFragment && it.showsDialog) it.dialog?.isShowing == true else it.isVisible
        }
    } ?: emptyList()

    fun screenName(): String {
        if (stack.isEmpty()) return "(no activity: the app has ended)"
        val parts = shownFragments().map { (if (it is DialogFragment && it.showsDialog) "dialog " else "fragment ") + it.javaClass.simpleName }
        return (listOf(front.javaClass.simpleName) + parts).joinToString(" / ")
    }

    /** What a user sees: the front screen and the visible texts and clickable ids of each of its windows. */
    fun screen(): String {
        val out = StringBuilder("== ").append(screenName()).append('\n')
        if (ShadowToast.shownToastCount() > toasts) {
            out.append("   toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n')
            toasts = ShadowToast.shownToastCount()
        }
        windows().forEachIndexed { i, window ->
            out.append(if (i == 0) "  activity window:\n" else "  dialog window:\n")
            texts(window, out)
        }
        return out.toString()
    }

    private fun texts(view: View, out: StringBuilder) {
        if (!view.isShown) return
        val name = if (view.id > 0) try { app.resources.getResourceEntryName(view.id) } catch (e: Exception) { null } else null
        when {
            view is TextView && (view.text.isNotEmpty() || view is EditText) -> {
                out.append("    ").append(if (view is EditText) "input " else if (view is CompoundButton) "check(${view.isChecked}) " else "")
                    .append(if (name != null) "$name: " else "").append('"')
                    .append(if (view.text.isEmpty()) view.hint ?: "" else view.text.toString().replace("\n", " ")).append("\"\n")
            }
            view.isClickable && name != null -> out.append("    [").append(name).append("]\n")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    /** Draws the front screen (the activity, its dialogs over it) into a PNG [file]. */
    fun png(file: File) {
        val decor = front.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows()) {
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Ends this run: destroys the activities left. */
    fun end() {
        for (c in stack.asReversed()) {
            if (state[c] == "resumed") c.pause()
            if (state[c] != "stopped") c.stop()
            c.destroy()
        }
        stack.clear()
    }
}

/** A test class whose tests run the app in a [Host]: after each, its activities end and the process is put back as new. */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    protected val host = Host()

    @After
    fun tearDown() {
        host.end()
        newProcess()
    }
}

/** Logs in through the app's WeChat login (the stand-in WeChat app answers) from the launcher on. */
fun Host.loginByWeChat(): Host {
    launch()
    click("tvAgree")
    click("wxLogin")
    click("tvAgree")
    return this
}

/**
 * Points the app's base-URL setting at the backend stand-in and creates the manifest's
 * androidx.startup provider, as a device does when the process starts (Robolectric creates
 * providers only when they are asked for): it starts WorkManager and the process lifecycle.
 */
fun startProcess() {
    ZhuanYuApp.mBaseUrl = Backend.start()
    Robolectric.setupContentProvider(InitializationProvider::class.java, RuntimeEnvironment.getApplication().packageName + ".androidx-startup")
}

/**
 * Robolectric keeps one sandbox's statics from test to test, where Android starts a new process:
 * what the app keeps once per process is put back as a new process has it.
 */
fun newProcess() {
    ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    ReflectionHelpers.setStaticField(MMKV::class.java, "defaultInstance", null)
    resetLazy(ZhuanYuViewModelManager::class.java, "adViewModel") { ADViewModel(ZhuanYuApp.context) }
    resetLazy(ZhuanYuViewModelManager::class.java, "shareDataViewModel") { ShareDataViewModel(ZhuanYuApp.context) }
    resetLazy(ZhuanYuViewModelManager::class.java, "appStartViewModel") { AppStartViewModel(ZhuanYuApp.context) }
    resetLazy(ZhuanYuApp::class.java, "wxApi") { WXApiManager.initWeiXin(ZhuanYuApp.context, "WX_APP_ID_PLACEHOLDER") }
    resetLazy(SPUtils::class.java, "sp") { ZhuanYuApp.context.getSharedPreferences("zhuanyu_sp", Context.MODE_PRIVATE) }
}

private fun resetLazy(owner: Class<*>, name: String, initializer: () -> Any) {
    val lazy = ReflectionHelpers.getStaticField<Any>(owner, "$name\$delegate")
    ReflectionHelpers.setField(lazy, "initializer", initializer)
    ReflectionHelpers.setField(lazy, "_value", ReflectionHelpers.getStaticField<Any>(Class.forName("kotlin.UNINITIALIZED_VALUE"), "INSTANCE"))
}
