/*
 * Logs a user in and, on the server, claims the newcomer reward and submits a withdrawal. It then
 * builds the main screen and taps the entertainment tab. It polls until the feed container has a
 * child and a danmaku reads as a congratulation for a 0.3 withdrawal. shown() gets the floating
 * texts by reflection on DanMuView's private items list and each item's private model field.
 */
package com.veldalin.baofu.ui.main.fragment

import android.view.ViewGroup
import com.anbetter.danmuku.DanMuView
import com.anbetter.danmuku.model.DanMuModel
import com.veldalin.baofu.JobSupport
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.WithDrawFrom
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J8: the entertainment tab builds the content SDK's feed once the SDK is inited and floats the withdraw danmaku. */
@RunWith(RobolectricTestRunner::class)
class EntertainmentFragmentTest {

    @Test
    fun feedWidgetAndWithdrawDanmaku() {
        JobSupport.logIn("13900100008")
        // runBlocking makes both server calls finish before the activity is built, so the
        // withdrawal already exists when the tab loads its danmaku.
        runBlocking {
            val users = Requests.create(UserService::class.java)
            users.getNewerReward().dataConvert()
            users.submitWithDraw(WithDrawFrom(1, "Alipay")).dataConvert()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.view_entertainment))
        // single() fails if the tab is missing or doubled; requireView() throws if the fragment
        // has no view yet.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<EntertainmentFragment>().single().requireView()

        JobSupport.waitUntil("the feed widget") { tab.findViewById<ViewGroup>(R.id.fl_container).childCount > 0 }
        val danmaku = tab.findViewById<DanMuView>(R.id.dm_container)
        JobSupport.waitUntil("a withdraw danmaku") { shown(danmaku).any { it.startsWith("恭喜") && it.contains("提现了0.3元") } }
    }

    /** The texts the danmaku view is floating (read from the view, which draws nothing readable here). */
    private fun shown(view: DanMuView): List<String> {
        // The field is private, so the name "items" is read reflectively; if DanMuView renames it,
        // this line throws NoSuchFieldException.
        val items = DanMuView::class.java.getDeclaredField("items").apply { isAccessible = true }.get(view) as List<*>
        // Holds the list's monitor while copying the texts out, so no other code locking the same
        // list can change it midway.
        return synchronized(items) {
            items.map { item ->
                val model = item!!.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(item) as DanMuModel
                model.text.toString()
            }
        }
    }
}
