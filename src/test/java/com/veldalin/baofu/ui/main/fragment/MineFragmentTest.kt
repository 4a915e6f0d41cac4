package com.veldalin.baofu.ui.main.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import com.veldalin.baofu.JobSupport
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.R
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.ui.web.WebActivity
import com.veldalin.baofu.utils.SessionUtils
import com.veldalin.baofu.viewmodel.MineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J15: the mine tab shows the profile from the backend and its feed ad, shares the invite card to WeChat, checks for updates, clears the cache, opens the agreement, hides what the profile doesn't allow. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Test
    fun profileInviteClearCacheAndAgreement() {
        JobSupport.logIn("13900100015")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The file is written before the main screen starts, and clearing the cache must delete
        // it.
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "old.bin").apply { writeBytes(ByteArray(4096)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.view_mine))
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()

        JobSupport.waitUntil("the profile") { mine.findViewById<TextView>(R.id.tv_userId).text.toString() == "ID：${SessionUtils.getUserId()}" }
        // The invite code is the user id with "I" in front.
        assertEquals("邀请码：I${SessionUtils.getUserId()}", mine.findViewById<TextView>(R.id.tv_invite_code).text)
        JobSupport.waitUntil("the feed ad") { mine.findViewById<ViewGroup>(R.id.view_ad).childCount > 0 }

        // This drains the intents started so far, so the next read is the one the invite tap
        // starts.
        while (app.nextStartedActivity != null) Unit
        tap(mine.findViewById(R.id.cl_invite))
        assertEquals("com.ralsavel.aishuaju.wxapi.WXEntryActivity", app.nextStartedActivity.component!!.className)

        // The main screen's own check has an update under way: a second check waits for it.
        JobSupport.waitUntil("the update download") { WorkManager.getInstance(main).getWorkInfosByTag("downTag").get().isNotEmpty() }
        // Work tagged downTag is already queued, so this check finds an update under way.
        tap(mine.findViewById(R.id.constant_check_update))
        assertEquals("当前正在更新中...", ShadowToast.getTextOfLatestToast())

        tap(mine.findViewById(R.id.tv_clear_cache))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_right))
        assertFalse(cached.exists())
        assertEquals("清空缓存成功", ShadowToast.getTextOfLatestToast())

        tap(mine.findViewById(R.id.tv_user_agreement))
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(ZhuanYuApp.mBaseUrl + "agreement.html", web.getStringExtra("url"))

        // A profile without the invite keeps it hidden when the channel turns out not to be under review.
        val myInfo = ViewModelProvider(main)[MineViewModel::class.java].myInfo
        // The same object is edited and set again, so observers rebind with "Invite" gone.
        myInfo.value = myInfo.value!!.apply { showFunctions.remove("Invite") }
        ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value = false
        assertEquals(View.GONE, mine.findViewById<View>(R.id.cl_invite).visibility)
    }
}
