package com.veldalin.baofu

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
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
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.support.WXApiManager
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.viewmodel.ADViewModel
import com.veldalin.baofu.viewmodel.AppStartViewModel
import com.veldalin.baofu.viewmodel.ShareDataViewModel
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.time.Duration
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The host: runs the app under Robolectric as Android would. The application from the manifest is
 * already created by the runner; launch() points the base-URL setting at the backend stand-in,
 * starts the launcher activity and from then on follows every activity the app starts (Robolectric
 * only records them) and drops every one that finishes. click() takes a user's step (a tap, typing,
 * Back) on the front window, screen() tells what a user sees.
 */
class Host {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Activities in start order; the last one is the front.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * The lifecycle state each controller was last driven to ("resumed", "paused", "stopped"), so
     * each transition is called once.
     */
    private val state = HashMap<ActivityController<out Activity>, String>()
    /**
     * The toast count already reported, so screen() only shows a toast newer than the last screen.
     */
    private var toasts = ShadowToast.shownToastCount()

    /**
     * Throws when no activity is left.
     */
    val front: Activity get() = stack.last().get()

    fun launch(): Host {
        startProcess()
        // The manifest must declare a launcher activity, or the !! throws.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        return this
    }

    private fun start(intent: Intent) {
        // Implicit intents are resolved here. Only activities of this app are run; anything else
        // is logged and dropped.
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.takeIf { it.packageName == app.packageName }?.let { ComponentName(it.packageName, it.name) }
        if (component == null) {
            println("   (handed to another app: $intent)")
            return
        }
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        val below = stack.lastOrNull()
        // Follows Android's order: the activity below pauses before the new one starts, and stops
        // only after the new one is resumed.
        if (below != null && state[below] == "resumed") below.pause().also { state[below] = "paused" }
        // setup() takes the new activity through create, start, post-create, resume and visible.
        val c = Robolectric.buildActivity(cls, intent).setup()
        stack.add(c)
        state[c] = "resumed"
        // An activity that finished while the new one started is left paused; settle() takes it
        // down.
        if (below != null && state[below] == "paused" && !below.get().isFinishing) below.stop().also { state[below] = "stopped" }
    }

    /** Idles the main looper along real time until no activity comes or goes and nothing is posted for a while. */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        // Gives up after 15 s of real time, even if the app keeps working.
        val end = System.currentTimeMillis() + 15000
        var quiet = 0
        // Quiet means 20 rounds in a row, at least 1 s, with nothing due, started or finished.
        while (quiet < 20 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            // Checked before idling, so work that is due counts even when the idle runs it.
            var busy = appAtWork()
            looper.idleFor(Duration.ofMillis(50))
            while (true) {
                // Robolectric only records started activities, so each one is taken from the queue
                // and built here until none is left.
                start(shadowOf(app).nextStartedActivity ?: break)
                busy = true
            }
            val finished = stack.filter { it.get().isFinishing }
            for (c in finished) {
                // A finishing activity is taken down in lifecycle order from whatever state it
                // reached.
                if (state[c] == "resumed") c.pause()
                if (state[c] != "stopped") c.stop()
                c.destroy()
                stack.remove(c)
                state.remove(c)
                busy = true
            }
            // The new top comes back to the front: restarted if stopped, then resumed.
            stack.lastOrNull()?.let { top ->
                if (state[top] == "stopped") top.restart()
                if (state[top] != "resumed") top.resume().also { state[top] = "resumed" }
            }
            // With no activity left the app has ended, and there is nothing more to wait for.
            if (stack.isEmpty()) return
            quiet = if (busy) 0 else quiet + 1
        }
    }

    /**
     * Whether the main looper has work due other than Bugly's ANR watchdog, which posts to it every
     * few hundred milliseconds for as long as the process lives.
     */
    private fun appAtWork(): Boolean {
        // Reads the queue's private list. Messages are sorted by due time, so the walk stops at
        // the first one not yet due.
        var message = ReflectionHelpers.getField<Message?>(Looper.getMainLooper().queue, "mMessages")
        while (message != null && message.`when` <= SystemClock.uptimeMillis()) {
            // A message without a callback, such as a plain handler message, also counts as work.
            if (message.callback?.javaClass?.name?.startsWith("com.tencent.bugly.") != true) return true
            message = ReflectionHelpers.getField(message, "next")
        }
        return false
    }

    /** The front activity's windows, the activity first and the dialogs above it after. */
    fun windows(): List<View> {
        if (stack.isEmpty()) return emptyList()
        // WindowManagerGlobal holds the root view of every window, dialogs included. It is hidden
        // API, hence the reflection.
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        val views = ReflectionHelpers.getField<List<View>>(global, "mViews")
        val decor = front.window.decorView
        // The activity's decor always comes first. Other windows are kept only if shown and owned
        // by the front activity, in the order they were added.
        return listOf(decor) + views.filter { it != decor && it.isShown && activityOf(it.context) == front }
    }

    /**
     * A dialog's context may wrap the activity in several layers; unwrapping finds the owner.
     */
    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    /**
     * One step of a user's on the front screen: `id` taps the view of that id name (`id#N` the N-th
     * shown one), `text:T` the view whose text shows T, `id=T` types T into that field, `back` presses
     * Back, `wait:S` lets S seconds of real time pass. As on a phone, only the top window takes it
     * (the one below too where the top window is not touch-modal), and a tap goes to the nearest
     * clickable view up the tree: none, or a disabled one, takes no tap.
     */
    fun click(step: String) {
        when {
            // Back goes only to the topmost window, as a key down followed by a key up.
            step == "back" -> windows().last().let { top ->
                top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            step.startsWith("wait:") -> {
                // Whole seconds only: wait:2 keeps settling for at least 2 s.
                val end = System.currentTimeMillis() + 1000 * step.removePrefix("wait:").toLong()
                while (System.currentTimeMillis() < end) settle()
            }
            // Substring match: text:OK also matches a view reading "OK now".
            step.startsWith("text:") -> tap(target(step, 1) { it is TextView && step.removePrefix("text:") in it.text })
            '=' in step -> (target(step, 1, idMatch(step.substringBefore('='))) as EditText).run {
                requestFocus()
                // Typed one character at a time, so text watchers see each keystroke.
                for (c in step.substringAfter('=')) text!!.append(c)
            }
            else -> tap(target(step, step.substringAfter('#', "1").toInt(), idMatch(step.substringBefore('#'))))
        }
        // A tap takes its time: what the app does next (its own clicks among it) comes later
        // than the app's double-tap guard (500 ms).
        Thread.sleep(600)
        settle()
    }

    /** Whether the front screen has a view of the id name [idName] that takes a tap. */
    fun takes(idName: String) = runCatching { target(idName, 1, idMatch(idName)) }.isSuccess

    private fun idMatch(idName: String): (View) -> Boolean {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        // An unknown id name fails the step at once, rather than reporting no visible view.
        require(id != 0) { "no view id $idName" }
        return { it.id == id }
    }

    /** The [n]-th shown view that [matches] in the windows that take a touch, the top one first. */
    private fun target(step: String, n: Int, matches: (View) -> Boolean): View {
        for (window in windows().asReversed()) {
            val found = ArrayList<View>()
            find(window, matches, found)
            // n counts from 1 over the shown matches, in tree order.
            if (found.size >= n) return found[n - 1]
            val flags = (window.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
            // A touch-modal window (flag clear) ends the search, since windows below it take no
            // touch.
            if (flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL == 0) break
        }
        error("no visible view for $step on the top window of ${screenName()}")
    }

    private fun tap(view: View) {
        var clickable: View? = view
        // Walks up to the nearest clickable ancestor. A disabled one swallows the tap, as on a
        // device.
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        if (clickable?.isEnabled == true) clickable.performClick()
    }

    /** Lets time pass on the main looper (count-downs and delays run). */
    fun pass(ms: Long) {
        // Moves the looper clock ms forward at once, so timers due within that span fire; then
        // settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        settle()
    }

    private fun find(view: View, matches: (View) -> Boolean, found: MutableList<View>) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (matches(view)) found.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), matches, found)
    }

    /**
     * Children are read only from added fragments; a child manager of an unattached fragment
     * throws.
     */
    private fun fragments(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager.fragments) else emptyList() }

    /** The shown tab (or other page) fragments and dialog fragments of the front activity. */
    fun shownFragments(): List<Fragment> = (front as? FragmentActivity)?.let { activity ->
        fragments(activity.supportFragmentManager.fragments).filter {
            // A dialog fragment counts only while its dialog shows. Other fragments use isVisible.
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
        // Only the newest toast is reported, even if several were shown since the last screen.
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
        // Generated ids have no entry name and throw, so such views print without a name.
        val name = if (view.id > 0) try { app.resources.getResourceEntryName(view.id) } catch (e: Exception) { null } else null
        when {
            // Text views with empty text are left out, but an empty input field shows its hint.
            view is TextView && (view.text.isNotEmpty() || view is EditText) -> {
                out.append("    ").append(if (view is EditText) "input " else if (view is CompoundButton) "check(${view.isChecked}) " else "")
                    .append(if (name != null) "$name: " else "").append('"')
                    .append(if (view.text.isEmpty()) view.hint ?: "" else view.text.toString().replace("\n", " ")).append("\"\n")
            }
            view is WebView -> out.append("    web page: ").append(shadowOf(view).lastLoadedUrl).append('\n')
            // A clickable view without text appears only when it has an id name.
            view.isClickable && name != null -> out.append("    [").append(name).append("]\n")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    /** Draws the front screen (the activity, its dialogs over it) into a PNG [file]. */
    fun png(file: File) {
        val decor = front.window.decorView
        // The canvas has the decor's size, and dialog windows are drawn over it at their screen
        // position.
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
        // Taken down top first, each from the state it reached.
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
    /**
     * One host per test; tearDown ends it.
     */
    protected val host = Host()

    @After
    fun tearDown() {
        host.end()
        // Statics survive between tests in one sandbox, so they are reset after the activities are
        // gone.
        newProcess()
    }
}

/**
 * Logs in through the app's WeChat login (the stand-in WeChat app answers) from the launcher on,
 * then closes what the main screen opens over the tabs: the update's install prompt, the new-user
 * red packet (opened), the home popup and the teen-mode notice.
 */
fun Host.loginByWeChat(): Host {
    launch()
    // tvAgree is tapped before and after wxLogin. Each step must find its view, or the login stops
    // with an error.
    for (step in listOf("tvAgree", "wxLogin", "tvAgree")) click(step)
    // Which of them come differs (the red packet comes once a user, the prompt with an update not yet offered).
    while (true) click(listOf("alert_left", "ivOpen", "ivGet", "iv_close", "tv_know").firstOrNull { takes(it) } ?: break)
    return this
}

/**
 * Points the app's base-URL setting at the backend stand-in and creates the manifest's
 * androidx.startup provider, as a device does when the process starts (Robolectric creates
 * providers only when they are asked for): it starts WorkManager and the process lifecycle.
 * The phone is on Wi-Fi, as at home (the update download waits for an unmetered network), and
 * its media player reads the app's sounds (Robolectric's knows no media it isn't told of).
 */
fun startProcess() {
    // The active network reports Wi-Fi, connected.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    // Every media source reads as 500 ms long, with no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
    // Set before any activity starts, so the app's first requests go to the backend
    // Backend.start() runs.
    ZhuanYuApp.mBaseUrl = Backend.start()
    // The authority is the package name plus ".androidx-startup", as the startup library declares
    // it in the manifest.
    Robolectric.setupContentProvider(InitializationProvider::class.java, RuntimeEnvironment.getApplication().packageName + ".androidx-startup")
}

/**
 * Runs [block] with the network as [lookup] makes it: the app's requests (Requests' client) find
 * the server through it, so it can fail them, as a phone off the network does, or hold them back.
 */
fun network(lookup: (String) -> List<InetAddress>, block: () -> Unit) {
    // Reads the client through Requests' lazy delegate; reading value also creates the client if
    // it was not made yet.
    val client = ReflectionHelpers.getStaticField<Lazy<OkHttpClient>>(Requests::class.java, "client\$delegate").value
    // Pooled connections would skip the DNS lookup; evicting them makes every request look up
    // again.
    client.connectionPool().evictAll()
    ReflectionHelpers.setField(client, "dns", Dns { lookup(it) })
    try {
        block()
    } finally {
        // The system DNS is restored even when block throws. Connections opened inside block stay
        // pooled.
        ReflectionHelpers.setField(client, "dns", Dns.SYSTEM)
    }
}

/** Runs [block] as on a phone without network: every request of the app fails to connect. */
fun offline(block: () -> Unit) = network({ throw UnknownHostException("no network") }, block)

/**
 * Robolectric keeps one sandbox's statics from test to test, where Android starts a new process:
 * what the app keeps once per process is put back as a new process has it.
 */
fun newProcess() {
    // With the default instance cleared, EventBus.getDefault builds a new bus, so no subscriber
    // from an earlier test is left.
    ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    ReflectionHelpers.setStaticField(MMKV::class.java, "defaultInstance", null)
    // Each initializer must match the owner's own lazy declaration, since the next read runs it.
    resetLazy(ZhuanYuViewModelManager::class.java, "adViewModel") { ADViewModel(ZhuanYuApp.context) }
    resetLazy(ZhuanYuViewModelManager::class.java, "shareDataViewModel") { ShareDataViewModel(ZhuanYuApp.context) }
    resetLazy(ZhuanYuViewModelManager::class.java, "appStartViewModel") { AppStartViewModel(ZhuanYuApp.context) }
    resetLazy(ZhuanYuApp::class.java, "wxApi") { WXApiManager.initWeiXin(ZhuanYuApp.context, "WX_APP_ID_PLACEHOLDER") }
    // The name must stay the same as SPUtils.NAME.
    resetLazy(SPUtils::class.java, "sp") { ZhuanYuApp.context.getSharedPreferences("zhuanyu_sp", Context.MODE_PRIVATE) }
}

private fun resetLazy(owner: Class<*>, name: String, initializer: () -> Any) {
    // Relies on the backing field being named name$delegate, and on the lazy's fields initializer
    // and _value.
    val lazy = ReflectionHelpers.getStaticField<Any>(owner, "$name\$delegate")
    ReflectionHelpers.setField(lazy, "initializer", initializer)
    // Writing UNINITIALIZED_VALUE back makes the next access run the initializer again.
    ReflectionHelpers.setField(lazy, "_value", ReflectionHelpers.getStaticField<Any>(Class.forName("kotlin.UNINITIALIZED_VALUE"), "INSTANCE"))
}
