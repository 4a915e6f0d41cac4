/*
 * Seeds play history on the server by starting episode 1 of the BianFeng dramas 1003 and then
 * 1002. It then opens the history activity and waits until its adapter fills. The list must show
 * the later play first and hide the empty view. Tapping the first data row must start
 * AliyunListPlayerActivity with that drama passed as the "Playlet" extra.
 */
package com.veldalin.baofu.ui.main.playlet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.baofu.JobSupport
import com.veldalin.baofu.R
import com.veldalin.baofu.aliyunlistplayer.AliyunListPlayerActivity
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.PlayletStartForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.ui.main.adapter.PlayletHistoryAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J7: the history page lists what was played, latest first, and a tap plays it again. */
@RunWith(RobolectricTestRunner::class)
class PlayletHistoryActivityTest {

    @Test
    fun listsWhatWasPlayedAndReopensIt() {
        JobSupport.logIn("13900100007")
        runBlocking {
            val videos = Requests.create(VideoService::class.java)
            // Order matters: 1002 is reported last, so it is expected at the top and as the tapped
            // row's drama.
            for (id in listOf("1003", "1002")) {
                videos.playStart(PlayletStartForm().apply { videoPlatform = "BianFeng"; videoId = id; current = 1 }).dataConvert()
            }
        }
        val history = Robolectric.buildActivity(PlayletHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as PlayletHistoryAdapter

        JobSupport.waitUntil("the history") { adapter.data.isNotEmpty() }
        assertEquals(listOf("战神归来", "闪婚老公"), adapter.data.map { it.videoName })
        assertEquals(View.GONE, history.findViewById<View>(R.id.view_empty).visibility)

        // Position headerLayoutCount is the first data row after any headers; !! fails if that row
        // isn't laid out.
        JobSupport.tap(list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView)
        val started = shadowOf(history).nextStartedActivity
        assertEquals(AliyunListPlayerActivity::class.java.name, started.component!!.className)
        assertEquals("1002", started.getParcelableExtra<Playlet>("Playlet")!!.videoId)
    }
}
