/*
 * Walks one account through the withdraw screen after claiming the new-user reward. It accepts the
 * withdraw protocol alert, fills the RealNameDialog, binds Alipay from its alert, and withdraws
 * with the amount as first shown, which brings the balance to zero. It then picks the second
 * amount tile and withdraws again, expecting the short-balance alert, whose confirm finishes the
 * activity and sets the shared tab index to 2. Each tap of ll_withdraw meets the next requirement
 * still unmet, and info re-reads the backend's withdraw info to confirm each step there.
 */
package com.veldalin.baofu.ui.main.activity

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.baofu.JobSupport.alert
import com.veldalin.baofu.JobSupport.beans
import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.settle
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.JobSupport.userService
import com.veldalin.baofu.JobSupport.waitUntil
import com.veldalin.baofu.R
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.dataConvert
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * J13: real name, Alipay bound through the Alipay stand-in, a withdrawal lowering the balance, and
 * one refused for a short balance (1005) that sends the user to earn.
 */
@RunWith(RobolectricTestRunner::class)
class MoneyWithdrawTest {

    @Test
    fun bindAlipayThenWithdrawUntilTheBalanceRunsShort() {
        logIn("13910000013")
        // The new-user reward gives the account a balance to withdraw from.
        runBlocking { userService.getNewerReward().dataConvert() }
        val activity = Robolectric.buildActivity(WithDrawActivity::class.java).setup().get()
        val withdraw = activity.findViewById<android.view.View>(R.id.ll_withdraw)
        fun info() = runBlocking { userService.getWithdrawInfo().dataConvert() }

        waitUntil("the withdraw protocol") { alert(R.id.alert_right, "同意") != null }
        tap(alert(R.id.alert_right, "同意")!!.findViewById(R.id.alert_right))

        tap(withdraw)
        // The unchecked cast requires the tap to have opened the dialog at once, with no wait.
        val realName = activity.supportFragmentManager.findFragmentByTag("RealNameDialog") as DialogFragment
        realName.requireView().findViewById<EditText>(R.id.et_name).setText("张三")
        realName.requireView().findViewById<EditText>(R.id.et_card_id).setText("110101199001011234")
        tap(realName.requireView().findViewById(R.id.rightText))
        waitUntil("the real name accepted") { !realName.isAdded }
        // Confirmed at the backend, not only by the dialog closing.
        assertTrue(!info().needRealName)
        settle()

        tap(withdraw)
        // With the real name done, the next tap raises the Alipay binding alert instead of the
        // name dialog.
        tap(alert(R.id.alert_msg, "绑定支付宝账号")!!.findViewById(R.id.alert_right))
        waitUntil("the Alipay account bound") { ShadowToast.getTextOfLatestToast() == "绑定支付宝成功" }
        assertTrue(info().alipayAuthorized)
        settle()

        tap(withdraw)
        waitUntil("the withdraw result") { activity.supportFragmentManager.findFragmentByTag("WithDrawDialog")?.isAdded == true }
        // The first withdrawal spends the whole balance, leaving exactly zero.
        assertEquals(0L, beans())
        settle()

        val grid = activity.findViewById<RecyclerView>(R.id.recycler_money)
        // Child 1 is the second amount tile; with the balance at zero, any withdrawal now runs
        // short.
        tap(grid.getChildAt(1).findViewById(R.id.constant_content))
        tap(withdraw)
        waitUntil("the short-balance alert") { alert(R.id.alert_msg, "金币余额不足，快去赚金币吧") != null }
        tap(alert(R.id.alert_msg, "金币余额不足，快去赚金币吧")!!.findViewById(R.id.alert_right))
        assertTrue(activity.isFinishing)
        // Index 2 on the shared view model is the tab set for the main screen as this activity
        // finishes, sending the user to earn coins.
        assertEquals(2, ZhuanYuViewModelManager.shareDataViewModel.indexData.value)
        assertEquals(0L, beans())
    }
}
