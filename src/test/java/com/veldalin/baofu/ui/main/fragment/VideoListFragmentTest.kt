package com.veldalin.baofu.ui.main.fragment

import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.baofu.HostTest
import com.veldalin.baofu.R
import com.veldalin.baofu.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J8 in review mode: a channel under store review opens on the entertainment tab without login, its feed the server's short videos. */
class VideoListFragmentTest : HostTest() {

    @Test
    fun reviewModeOpensTheUrlFeed() {
        // This is set before launch, so the app starts in review mode.
        System.setProperty(Backend.REVIEW_MODE_PROPERTY, "True")
        host.launch()
        host.click("tvAgree")
        assertTrue(host.screenName(), host.screenName().endsWith("fragment EntertainmentFragment / fragment VideoListFragment"))
        val feed = host.front.findViewById<ViewGroup>(R.id.ali_player)
        val pages = (feed.getChildAt(0) as ViewGroup).children.filterIsInstance<RecyclerView>().single()
        // The server's feed holds two short videos.
        assertEquals(2, pages.adapter!!.itemCount)
    }
}
