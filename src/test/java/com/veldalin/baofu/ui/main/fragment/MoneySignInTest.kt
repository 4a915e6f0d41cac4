/*
 * Logs in, builds the main screen and waits for the shared coin balance. It then opens the earn
 * tab and follows the sign-in award dialog that the tab shows. signDialog() finds the newest added
 * SignInAwardDialog among the tab's child fragments, and shown() reads a text from it. The server
 * balance, read through beans(), must be 100 after signing in and 200 after the doubling ad. The
 * tab must also show 200 once the dialog is closed.
 */
package com.veldalin.baofu.ui.main.fragment

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldalin.baofu.JobSupport.beans
import com.veldalin.baofu.JobSupport.logIn
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.JobSupport.waitUntil
import com.veldalin.baofu.R
import com.veldalin.baofu.dialog.SignInAwardDialog
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J9: opening the earn tab signs today in once; the doubling ad doubles the coins on the server. */
@RunWith(RobolectricTestRunner::class)
class MoneySignInTest {

    @Test
    fun todaysSignInIsCreditedAndTheAdDoublesIt() {
        logIn("13910000009")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The balance must be loaded before the earn tab opens, so the tab starts with coin data
        // present.
        waitUntil("the balance") { ZhuanYuViewModelManager.shareDataViewModel.coinData.value != null }
        tap(main.findViewById(R.id.view_money))
        val money = main.supportFragmentManager.findFragmentByTag(MoneyFragment::class.java.name) as MoneyFragment
        // lastOrNull with isAdded picks the newest dialog still attached, so after the doubling it
        // reads the second award rather than an earlier instance.
        fun signDialog() = money.childFragmentManager.fragments.lastOrNull { it is SignInAwardDialog && it.isAdded } as DialogFragment?
        fun shown(id: Int) = signDialog()!!.requireView().findViewById<TextView>(id).text.toString()

        // The isAdded check comes first because shown() dereferences the dialog with !!; && only
        // calls it once a dialog is attached.
        waitUntil("the sign-in award") { signDialog()?.isAdded == true && shown(R.id.tv_reward_num) == "+100" }
        assertEquals(100L, beans())
        assertEquals("签到成功", shown(R.id.tv_reward_title))

        // Ok on the first award plays the doubling ad; the server then holds 200, twice the 100
        // sign-in.
        tap(signDialog()!!.requireView().findViewById(R.id.tv_ok))
        waitUntil("the doubled award") { signDialog()?.isAdded == true && shown(R.id.tv_reward_num) == "+200" }
        assertEquals("翻倍成功", shown(R.id.tv_reward_title))
        assertEquals(200L, beans())

        tap(signDialog()!!.requireView().findViewById(R.id.tv_ok))
        waitUntil("the balance on the earn tab") {
            money.requireView().findViewById<TextView>(R.id.tv_coin).text.toString() == "200"
        }
        assertEquals(200L, beans())
    }
}
