/*
 * Drives the list player from the main screen against the backend: it logs in, opens the player
 * for one playlet, waits for episode one, then advances the main looper's clock one second at a
 * time until the unlock offer dialog appears. It then checks the offer text and award count. It
 * confirms the backend recorded five watched episodes and that thirty more idle seconds leave that
 * count alone. Finally it taps the offer and checks the unlock award dialog and the balance rise.
 * The helper watched reads the last watched episode from the backend through VideoService,
 * blocking the test thread.
 */
package com.veldalin.baofu.aliyunlistplayer

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldalin.baofu.JobSupport
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.VideoInfoBean
import com.veldalin.baofu.bean.VideoInfoForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * J6: the player SDK plays episode after episode and stops at the first locked one with the unlock
 * offer; its reward ad unlocks the next episodes and credits the award.
 */
@RunWith(RobolectricTestRunner::class)
class AliyunListPlayerActivityTest {

    @Test
    fun playsOnToTheFirstLockedEpisodeWhoseUnlockPaysItsAward() {
        JobSupport.logIn("13900100006")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        JobSupport.idle()
        AliyunListPlayerActivity.newInstance(main, Playlet(videoId = "1002", videoName = "战神归来", totalEpisode = 30, videoPlatform = "BianFeng", finishStatus = "Finish"))
        // The player activity is built from the intent that newInstance started on the main
        // activity, so it gets the extras newInstance put there.
        val player = Robolectric.buildActivity(AliyunListPlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val title = player.findViewById<TextView>(R.id.tv_title)
        JobSupport.waitUntil("the first episode") { title.text == "第1集" }

        // the backend leaves 5 free episodes; each stand-in episode lasts 15 s
        val offer = { player.supportFragmentManager.findFragmentByTag("UnlockPlayletFragment") as DialogFragment? }
        // Upper bound: five free episodes at 15 s each is 75 s, plus 5 s of slack, giving 80
        // virtual seconds. The loop breaks as soon as the offer fragment is found; if it never
        // appears, the assertion below fails on the null.
        for (second in 1..5 * 15 + 5) {
            if (offer() != null) break
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            // A real 5 ms pause between virtual seconds, since idleFor only advances the main
            // looper's clock.
            Thread.sleep(5)
        }
        assertEquals("可看广告解锁6-8集并获得奖励", offer()!!.requireView().findViewById<TextView>(R.id.tv_content).text)
        JobSupport.waitUntil("the played episodes at the backend") { watched() == 5 }
        // Thirty more virtual seconds with the offer up must not raise the backend's count, so
        // playback has stopped at the locked episode rather than moved past it.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS)
        assertEquals(5, watched())

        // The offer shows 300 while the award dialog after the tap shows 200 and the balance rises
        // by 200; the test holds both numbers.
        assertEquals("300", offer()!!.requireView().findViewById<TextView>(R.id.tv_award_count).text)
        val before = JobSupport.beans()
        JobSupport.tap(offer()!!.requireView().findViewById(R.id.tv_get))
        val award = { player.supportFragmentManager.findFragmentByTag("UnlockAwardFragment") as DialogFragment? }
        JobSupport.waitUntil("the unlock award") { award() != null }
        assertEquals("200", award()!!.requireView().findViewById<TextView>(R.id.tv_award_count).text)
        assertEquals(before + 200, JobSupport.beans())
    }

    /**
     * runBlocking blocks the test thread on the suspend call; the same platform and video id the
     * player was opened with select the record whose lastWatchEpisode is returned.
     */
    private fun watched() = runBlocking {
        Requests.create(VideoService::class.java).userVideoInfo(VideoInfoForm("BianFeng", "1002")).dataConvert<VideoInfoBean>()
    }.lastWatchEpisode
}
