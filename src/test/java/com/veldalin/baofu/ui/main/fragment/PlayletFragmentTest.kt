package com.veldalin.baofu.ui.main.fragment

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.baofu.JobSupport
import com.veldalin.baofu.R
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.bean.ADInfo
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.ui.main.adapter.PlayletListAdapter
import com.veldalin.baofu.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J4: the drama tab shows the home popup once, the program ad on top, the first page of 12 with a feed
 * ad after the drama that carries one, and scrolling to the end appends the next page; a tap on the
 * program ad opens its link.
 */
@RunWith(RobolectricTestRunner::class)
class PlayletFragmentTest {

    @Test
    fun showsItsAdsAndThePopupThenLoadsMore() {
        JobSupport.logIn("13900100004")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        JobSupport.idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PlayletFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as PlayletListAdapter
        fun names() = adapter.data.filterIsInstance<Playlet>().filterNot { it.ad }.map { it.videoName }
        // Adapter positions are offset by the header count.
        fun row(index: Int) = list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + index)?.itemView

        JobSupport.waitUntil("the first page") { names().isNotEmpty() }
        // The first page holds 12 dramas. Ad rows are left out of names().
        assertEquals(12, names().size)
        assertEquals("归来的千金", names().first())
        ZhuanYuViewModelManager.shareDataViewModel.appConfig() // as the welcome screen fetches it
        // The program ad lands at data index 0, ahead of the dramas.
        JobSupport.waitUntil("the program ad") { (adapter.data.first() as Playlet).ad }
        assertEquals("看剧赚金币", (adapter.data.first() as Playlet).videoName)
        JobSupport.waitUntil("the home popup") { tab.childFragmentManager.findFragmentByTag("HomeDialogFragment") != null }

        val feed = adapter.data.indexOfFirst { it is ADInfo }
        // The feed ad follows the drama that carries one.
        assertEquals("战神归来", (adapter.data[feed - 1] as Playlet).videoName)
        // Scrolling brings the ad row into view so it is bound and fills rl.
        list.scrollToPosition(adapter.headerLayoutCount + feed)
        JobSupport.waitUntil("the feed ad") { (row(feed)?.findViewById<RelativeLayout>(R.id.rl)?.childCount ?: 0) > 0 }

        list.scrollToPosition(0)
        JobSupport.waitUntil("the program ad's card") { row(0) != null }
        JobSupport.tap(row(0)!!)
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(ZhuanYuApp.mBaseUrl + "program.html", web.getStringExtra("url"))

        // Scrolling to the last item loads the next page: 12 + 3 = 15, with the first page kept in
        // front.
        list.scrollToPosition(adapter.itemCount - 1)
        JobSupport.waitUntil("the next page") { names().size > 12 }
        assertEquals(15, names().size)
        assertEquals("归来的千金", names().first())
        assertEquals("雪夜归人", names().last())

        // the popup is once a day: the next main screen goes without it
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // settle gives the second screen time to show a popup if it were going to.
        JobSupport.settle()
        assertNull(again.supportFragmentManager.fragments.filterIsInstance<PlayletFragment>().single()
            .childFragmentManager.findFragmentByTag("HomeDialogFragment"))
    }
}
