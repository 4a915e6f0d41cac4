/*
 * Contains two earn-tab tests, each starting with a login and a server-side sign-in. The first
 * follows the share task. Its button leads to the mine tab, where the invite card starts WeChat's
 * entry activity, and that activity's answer logs the share. Back on the earn tab, the claim opens
 * the task award dialog, and its ok button doubles the award; beans() checks the balance. The
 * second test routes RxJava's computation scheduler to a TestScheduler, so cooling countdowns move
 * only when the test advances the clock. taskRow() locates rows by title for both tests.
 */
package com.veldalin.baofu.ui.main.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.baofu.JobSupport.beans
import com.veldalin.baofu.JobSupport.idle
import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.JobSupport.userService
import com.veldalin.baofu.JobSupport.waitUntil
import com.ralsavel.aishuaju.wxapi.WXEntryActivity
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.beans.MoneyTaskBean
import com.veldalin.baofu.bean.beans.MoneyTaskItem
import com.veldalin.baofu.forms.SignInForm
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.newProcess
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.ui.main.adapter.TaskItemAdapter
import com.veldalin.baofu.viewmodel.MoneyViewModel
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** J10: the share task, done through WeChat from the mine tab, is received and credited on the server, then doubled by the ad; cooling tasks count down. */
@RunWith(RobolectricTestRunner::class)
class MoneyTaskTest {

    /**
     * Calls newProcess after every test in this class, whether it passed or failed.
     */
    @After
    fun tearDown() = newProcess()

    /** The row of the task named [name] in the earn tab's task list. */
    private fun taskRow(list: View, name: String): View? {
        // findViewById also matches the view itself, so this holds for a row whose own subtree has
        // the title and a button.
        if (list.findViewById<TextView>(R.id.tv_title)?.text?.toString() == name && list.findViewById<View>(R.id.tv_btn) != null) {
            // The recyclers would also match whenever their first row carries the name; excluding
            // their ids makes the search go on down to the row itself.
            if (list.id != R.id.recycler_task && list.id != R.id.recycler_item) return list
        }
        // Depth-first in child order, first match wins; null when nothing matches, for example
        // before the tasks have loaded.
        if (list is ViewGroup) for (i in 0 until list.childCount) taskRow(list.getChildAt(i), name)?.let { return it }
        return null
    }

    @Test
    fun aSharedTaskIsReceivedAndDoubled() {
        logIn("13910000010")
        // This sign-in leaves the balance at 100 before the share award, which is why +200 later
        // gives 300.
        runBlocking { userService.signIn(SignInForm(1, "")).dataConvert() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the balance") { ZhuanYuViewModelManager.shareDataViewModel.coinData.value != null }
        tap(main.findViewById(R.id.view_money))
        val money = main.supportFragmentManager.findFragmentByTag(MoneyFragment::class.java.name) as MoneyFragment
        fun awardDialog() = money.childFragmentManager.findFragmentByTag("TaskAwardDialog") as DialogFragment?
        fun shown(id: Int) = awardDialog()!!.requireView().findViewById<TextView>(id).text.toString()

        // "去分享" leads to the mine tab, whose invite card goes out through WeChat; WeChat's answer logs the share.
        waitUntil("the share task") { taskRow(money.requireView(), "分享好友")?.findViewById<TextView>(R.id.tv_btn)?.text?.toString() == "去分享" }
        tap(taskRow(money.requireView(), "分享好友")!!.findViewById(R.id.tv_btn))
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        waitUntil("the invite card") { mine.isVisible && mine.requireView().findViewById<TextView>(R.id.tv_invite_code).text.isNotEmpty() }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity consumes each recorded intent, so draining them here leaves the
        // invite tap's intent as the next one.
        while (app.nextStartedActivity != null) Unit
        tap(mine.requireView().findViewById(R.id.cl_invite))
        // Runs WXEntryActivity with the intent the invite tap recorded; its result shows the
        // success toast and reports the share.
        Robolectric.buildActivity(WXEntryActivity::class.java, app.nextStartedActivity).setup()
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // Flattens the server's task groups and requires exactly one SHARE task; single() throws
        // if it is missing or repeated.
        waitUntil("the share logged") {
            runBlocking { userService.getTaskInfo().dataConvert() }.flatMap { it.taskList }.single { it.taskCode == "SHARE" }.taskStatus == "Finished"
        }
        // Returns to the earn tab, whose share row must now offer the claim text.
        tap(main.findViewById(R.id.view_money))
        waitUntil("the share task to claim") {
            taskRow(money.requireView(), "分享好友")?.findViewById<TextView>(R.id.tv_btn)?.text?.toString() == "领取"
        }
        tap(taskRow(money.requireView(), "分享好友")!!.findViewById(R.id.tv_btn))
        waitUntil("the task award") { awardDialog()?.isAdded == true && shown(R.id.tv_reward_num) == "+200" }
        // 100 from the sign-in plus the 200 award gives 300.
        assertEquals(300L, beans())

        tap(awardDialog()!!.requireView().findViewById(R.id.tv_ok))
        waitUntil("the doubled task award") { awardDialog()?.isAdded == true && shown(R.id.tv_reward_num) == "+400" }
        assertEquals("翻倍成功", shown(R.id.tv_reward_title))
        // The dialog shows +400, yet the balance only rises from 300 to 500: doubling credits
        // another 200, not another 400.
        assertEquals(500L, beans())
        waitUntil("the task marked received") {
            taskRow(money.requireView(), "分享好友")?.findViewById<TextView>(R.id.tv_btn)?.text?.toString() == "已领取"
        }
    }

    @Test
    fun coolingTasksEachCountDownAndARowThatNoLongerCoolsTakesTaps() {
        logIn("13910000011")
        runBlocking { userService.signIn(SignInForm(1, "")).dataConvert() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.view_money))
        val money = main.supportFragmentManager.findFragmentByTag(MoneyFragment::class.java.name) as MoneyFragment
        waitUntil("the tasks") { taskRow(money.requireView(), "分享好友") != null }
        fun rows() = money.requireView().findViewById<RecyclerView>(R.id.recycler_item)
        fun button(row: Int) = rows().getChildAt(row).findViewById<TextView>(R.id.tv_btn)
        fun task(name: String, cooling: Long) = MoneyTaskItem(taskName = name, buttonText = "领取", coolingTime = cooling, taskStatus = "Finished")

        val clock = TestScheduler()
        // Every later lookup of the computation scheduler returns this TestScheduler, so timers
        // scheduled there fire only on advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // The server answers two tasks still cooling: both count down.
            ViewModelProvider(main)[MoneyViewModel::class.java].taskInfo.value =
                mutableListOf(MoneyTaskBean("日常任务", mutableListOf(task("看剧", 125), task("签到", 65))))
            // Waits until the rows for the two injected tasks, 125 s and 65 s of cooling, are
            // bound in place of the server's list.
            waitUntil("the cooling tasks") { taskRow(money.requireView(), "签到") != null }
            // One second on the test clock: 125 s becomes 124 s, shown as 02:04, and 65 s becomes
            // 64 s, shown as 01:04.
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            idle()
            assertEquals("02:04", button(0).text.toString())
            assertEquals("01:04", button(1).text.toString())
            assertFalse(button(0).isEnabled || button(1).isEnabled)

            // The same rows bound to the tasks once cooled take taps again.
            (rows().adapter as TaskItemAdapter).setList(listOf(task("看剧", 0), task("签到", 0)))
            // The same row views are rebound with cooling 0; the wait confirms the first one shows
            // its button text again.
            waitUntil("the rows bound again") { button(0).text.toString() == "领取" }
            // Another tick checks that no countdown left from the earlier binding disables the
            // rows or rewrites their text.
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            idle()
            assertTrue(button(0).isEnabled && button(1).isEnabled)
            assertEquals("领取", button(1).text.toString())
        } finally {
            // Restores RxJava's default handlers even when an assertion fails, so later code
            // doesn't run on the frozen clock.
            RxJavaPlugins.reset()
        }
    }
}
