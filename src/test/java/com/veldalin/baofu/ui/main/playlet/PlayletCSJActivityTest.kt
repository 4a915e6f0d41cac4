/*
 * Follows CSJ drama 1001 from the main list into PlayletCSJActivity and through the episode
 * unlock. videoInfo() reads the backend's record after each step. The test waits for the unlock ad
 * config and for the shared view model to hold the drama. It locates the drama's row by its data
 * index plus the header count and builds the player from the intent the tap recorded. It then ends
 * episodes 1 to 5 to reach the offer, taps through the reward, and checks the award dialog, coins,
 * unlocked episodes and the playing episode.
 */
package com.veldalin.baofu.ui.main.playlet

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.baofu.JobSupport
import com.veldalin.baofu.JobSupport.tap
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.VideoInfoForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.bean.VideoInfoBean
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.ui.main.MainActivity
import com.veldalin.baofu.ui.main.adapter.PlayletListAdapter
import com.veldalin.baofu.ui.main.fragment.PlayletFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J5: a tap on a CSJ drama of the list opens the content SDK's player, which reaches the first locked
 * episode; the unlock offer opens, the reward video plays, the award is queried from the backend (which
 * raises the unlocked episodes and credits its coins) and the locked episode plays.
 */
@RunWith(RobolectricTestRunner::class)
class PlayletCSJActivityTest {

    @Test
    fun aLockedEpisodeIsUnlockedByARewardVideo() {
        JobSupport.logIn("13900100005")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the ad config gives UNLOCK_EPISODE a non-empty value before the flow that
        // uses it begins.
        JobSupport.waitUntil("the ad config") { ZhuanYuViewModelManager.adViewModel.getAdPrimeRit("UNLOCK_EPISODE").isNotEmpty() }
        // a tap on the list's CSJ drama, once the content SDK has answered for it
        val list = main.supportFragmentManager.fragments.filterIsInstance<PlayletFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as PlayletListAdapter
        JobSupport.waitUntil("the CSJ drama from the content SDK") { ZhuanYuViewModelManager.shareDataViewModel.getSingleDrama(1001) != null }
        // Adapter positions count the headers, so the data index is shifted by headerLayoutCount;
        // indexOfFirst yields -1 if the drama is absent, giving a wrong row.
        val row = adapter.headerLayoutCount + adapter.data.indexOfFirst { it is Playlet && it.videoId == "1001" }
        list.scrollToPosition(row)
        // Scrolling alone doesn't guarantee the row is laid out; waiting for its view holder makes
        // sure the tap lands on a bound card.
        JobSupport.waitUntil("the CSJ drama's card") { list.findViewHolderForAdapterPosition(row) != null }
        tap(list.findViewHolderForAdapterPosition(row)!!.itemView)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PlayletCSJActivity::class.java.name, started.component!!.className)
        // Robolectric only records the started intent, so the player activity is built from it
        // here.
        val player = Robolectric.buildActivity(PlayletCSJActivity::class.java, started).setup().get()
        val widget = player.findViewById<android.view.ViewGroup>(R.id.fl_container)
        JobSupport.waitUntil("the drama player") { widget.childCount > 0 }

        // the backend leaves 5 free episodes: each tap on the stand-in widget ends the current one, once it is reported
        for (episode in 1..5) {
            // Each episode must be reported on the server before the tap ends it, keeping the
            // reports in order from 1 to 5.
            JobSupport.waitUntil("episode $episode reported") { videoInfo().lastWatchEpisode == episode }
            tap(widget.getChildAt(0))
        }
        // dialog() casts the tagged fragment, so this throws if the offer is not attached after
        // the fifth episode ends.
        val offer = dialog(player, "UnlockPlayletFragment")
        assertEquals("可看广告解锁6-8集并获得奖励", offer.requireView().findViewById<TextView>(R.id.tv_content).text)
        assertEquals("300", offer.requireView().findViewById<TextView>(R.id.tv_award_count).text)
        // Captured so the award can be checked as a delta: before + 200.
        val before = JobSupport.beans()

        tap(offer.requireView().findViewById(R.id.tv_get))
        JobSupport.waitUntil("the unlock award") { player.supportFragmentManager.findFragmentByTag("UnlockAwardFragment") != null }
        val award = dialog(player, "UnlockAwardFragment")
        assertEquals("恭喜成功解锁6-8集并获得奖励", award.requireView().findViewById<TextView>(R.id.tv_content).text)
        assertEquals("200", award.requireView().findViewById<TextView>(R.id.tv_award_count).text)
        assertEquals(before + 200, JobSupport.beans())
        // The backend raises unlocked episodes to 8 while the watched episode stays at 5 until
        // episode 6 actually plays.
        assertEquals(8, videoInfo().unlockEpisode)
        assertEquals(5, videoInfo().lastWatchEpisode)

        tap(award.requireView().findViewById(R.id.tv_get))
        // Closing the award dialog resumes playback; episode 6 counts only once the backend
        // records it.
        JobSupport.waitUntil("episode 6 played") { videoInfo().lastWatchEpisode == 6 }
        assertEquals("第6集 | 已完结", player.findViewById<TextView>(R.id.tv_episode).text)
    }

    /**
     * runBlocking makes the query synchronous, so it can be called inside waitUntil predicates;
     * dataConvert<VideoInfoBean> fixes the result type.
     */
    private fun videoInfo() = runBlocking {
        Requests.create(VideoService::class.java).userVideoInfo(VideoInfoForm(videoPlatform = "CSJ", videoId = "1001")).dataConvert<VideoInfoBean>()
    }

    private fun dialog(activity: FragmentActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
}
