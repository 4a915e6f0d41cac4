/*
 * Logs in, claims the new-user reward and submits one withdrawal through UserService before the
 * records activity is built, so the list's first row must show it. row reads a text from the
 * recycler's first child and returns null until a row is laid out. The second half calls the
 * refresh layout's listener directly inside offline and expects the error page to show and the
 * spinner to stop.
 */
package com.veldalin.baofu.ui.main.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.userService
import com.veldalin.baofu.JobSupport.waitUntil
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.WithDrawFrom
import com.veldalin.baofu.offline
import com.veldalin.baofu.suger.dataConvert
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** J14: the records page lists the user's withdrawals as the server keeps them; a failed refresh ends its spinner. */
@RunWith(RobolectricTestRunner::class)
class MoneyWithdrawRecordsTest {

    @Test
    fun theRecordsPageListsTheWithdrawal() {
        logIn("13910000014")
        runBlocking {
            userService.getNewerReward().dataConvert()
            // Amount option 1 becomes a 0.3 withdrawal, shown as under review in the row below.
            userService.submitWithDraw(WithDrawFrom(1, "Alipay")).dataConvert()
        }
        val activity = Robolectric.buildActivity(CashWithdrawRecordsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_draw_record)
        fun row(id: Int) = list.getChildAt(0)?.findViewById<TextView>(id)?.text?.toString()

        waitUntil("the record") { row(R.id.tv_title) == "提现0.3元" }
        assertEquals("0.3元", row(R.id.tv_money))
        assertEquals("审核中", row(R.id.tv_statue))
        // The adapter holds one item more than the records, so a single record means an itemCount
        // of 2.
        assertEquals(1, list.adapter!!.itemCount - 1)

        // A pull to refresh while the phone is off the network shows the error page and stops spinning.
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
        offline {
            refresh.isRefreshing = true
            // The listener is a private field of SwipeRefreshLayout, so it is read by reflection
            // and called as a pull would; isRefreshing is set first, as the gesture would set it.
            ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
            waitUntil("the error page") { activity.findViewById<View>(R.id.stagePage).visibility == View.VISIBLE }
        }
        // Checked after leaving offline; the failed refresh must have turned the spinner off
        // itself.
        assertFalse(refresh.isRefreshing)
    }
}
