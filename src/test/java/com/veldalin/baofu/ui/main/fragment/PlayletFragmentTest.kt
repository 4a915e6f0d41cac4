package com.veldalin.baofu.ui.main.fragment

import androidx.recyclerview.widget.RecyclerView
import com.veldalin.baofu.JobSupport
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.ui.main.adapter.PlayletListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J4: the drama tab shows the first page of 12 and scrolling to the end appends the next page. */
@RunWith(RobolectricTestRunner::class)
class PlayletFragmentTest {

    @Test
    fun firstPageThenLoadMoreAppendsTheNextPage() {
        JobSupport.logIn("13900100004")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        JobSupport.idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PlayletFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as PlayletListAdapter
        fun names() = adapter.data.filterIsInstance<Playlet>().map { it.videoName }

        JobSupport.waitUntil("the first page") { names().isNotEmpty() }
        assertEquals(12, names().size)
        assertEquals("归来的千金", names().first())

        list.scrollToPosition(adapter.itemCount - 1)
        JobSupport.waitUntil("the next page") { names().size > 12 }
        assertEquals(15, names().size)
        assertEquals("归来的千金", names().first())
        assertEquals("雪夜归人", names().last())
    }
}
