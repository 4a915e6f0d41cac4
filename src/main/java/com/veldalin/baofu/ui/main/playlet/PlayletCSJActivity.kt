/*
 * Plays a short drama through the DPSdk drama-detail widget and reports viewing to the view model.
 * initViews reads the DPDrama from the intent and requests the user's video info. The
 * videoInfoData observer then sets the unlock index and start episode, and init builds the widget
 * once and places its fragment in the container. The widget's listener callbacks report play
 * start, stop and end with timings, follow switches to the next drama, and hand locked episodes to
 * the base class's isNeedBlock and unlock screen. Those callbacks share state with the rest of the
 * class through drama, dpWidget, currentDramaCallback and the view model's playLogId and
 * playStartTime.
 */
package com.veldalin.baofu.ui.main.playlet

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.PlayletEndForm
import com.veldalin.baofu.bean.PlayletStartForm

import org.jetbrains.anko.internals.AnkoInternals

class PlayletCSJActivity : BasePlayletActivity() {

    /**
     * The drama being shown. It is replaced in onDramaSwitch, and it stays null if the intent
     * lacks a DPDrama under "DRAMA", in which case no widget is built and showText draws nothing.
     */
    private var drama: DPDrama? = null
    /**
     * Assigned only in initWidget, so until init runs playIndex does nothing and currentIndex and
     * showText fall back to episode 1.
     */
    private var dpWidget: IDPWidget? = null
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        super.initViews(rootView, savedInstanceState)
        // The safe cast yields null instead of throwing when the extra is missing or of another
        // type.
        drama = intent.getSerializableExtra("DRAMA") as? DPDrama
        updatePlaylet()
        // Calling resetView with autoSwitch false lets the observer restore the last watched
        // episode and build the widget.
        resetView()
    }

    override fun playIndex(index: Int) {
        dpWidget?.currentDramaIndex = index
    }

    override fun unlockCurrent() {
        updatePlaylet()
        // The callback is the one saved in showAdIfNeeded, so this call does nothing if the SDK
        // has not yet asked to unlock an episode.
        currentDramaCallback?.onDramaRewardArrived()
    }

    /**
     * A new Playlet is built on each read and is left empty when drama is null; status 0 maps to
     * "Finish" and any other status to "UnFinish".
     */
    override val playletInfo: Playlet get() {
        return Playlet().apply {
                drama?.let {
                    cover = it.coverImage
                    totalEpisode = it.total
                    videoName = it.title
                    videoId = it.id.toString()
                    videoPlatform = "CSJ"
                    finishStatus = if (it.status == 0) "Finish" else "UnFinish"
                }
        }
    }

    /**
     * Falls back to 1 when the widget is missing or its getter throws.
     */
    override val currentIndex: Int get() {
        return try {
            dpWidget?.currentDramaIndex ?: 1
        } catch (e: Exception) {
            1
        }
    }

    private fun resetView(autoSwitch: Boolean = false) {
        playletPlayViewModel.userVideoInfo(drama?.id.toString(), "CSJ", autoSwitch)
        showText()
    }

    override fun initViewModel() {
        super.initViewModel()
        // When autoSwitch is set, the widget already exists, so playback restarts at episode 1 of
        // the new drama. Otherwise the last watched episode is restored and the widget is built.
        // getEpisodeData runs in both cases.
        playletPlayViewModel.videoInfoData.observe(this, Observer {
            it?.let {
                unlockIndex = it.unlockEpisode
                if (it.autoSwitch) {
                    drama?.current = 1
                } else {
                    drama?.current = it.lastWatchEpisode
                    // If the SDK has not finished initialising, no widget is created on this pass.
                    if (DPSdk.isInitSuccess()) {
                        init()
                    }
                }
                getEpisodeData()
            }
        })

        playletPlayViewModel.logId.observe(this) {
            updateLogId(it)
        }
    }

    private fun init() {
        // This guard keeps later video-info results, such as those after a drama switch, from
        // rebuilding the widget or replacing its fragment.
        if (isInited) {
            return
        }
        initWidget()
        dpWidget?.let {
            supportFragmentManager
                .beginTransaction()
                .replace(com.ralsavel.aishuaju.R.id.fl_container, it.fragment)
                .commit()
        }
        // The flag is set after the attempt even when drama was null and no widget was made.
        isInited = true
    }

    private val TAG = "PlayletCSJActivity"

    private var isInited: Boolean = false

    /**
     * 初始化 Widget
     */
    private fun initWidget() {
        // The widget is created only for a non-null drama; the close button it shows finishes this
        // activity.
        drama?.let {
            dpWidget = DPSdk.factory().createDramaDetail(
                DPWidgetDramaDetailParams.obtain()
                    .drama(it)
                    .bottomOffset(0)
                    .scriptTipsTopMargin(0)
                    .hideClose(false) { finish() }
                    .listener(object : IDPDramaListener() {
                        override fun onDramaSwitch(extraData: MutableMap<String, Any>?) {
                            super.onDramaSwitch(extraData)
                            //切换到下一剧时触发
                            if (extraData == null) return
                            Log.d(TAG, "onDramaSwitch:" + extraData.toString())
                            // Values that are missing or of another type fall back to 0 or "". For
                            // example, a drama_id delivered as Int fails the Long cast and gives
                            // id 0.
                            drama = DPDrama().apply {
                                id = extraData["drama_id"] as? Long ?: 0
                                title = extraData["title"] as? String ?: ""
                                coverImage = extraData["cover_image"] as? String ?: ""
                                status = extraData["status"] as? Int ?: 0
                                total = extraData["total"] as? Int ?: 0
                                type = extraData["type"] as? String ?: ""
                                desc = extraData["desc"] as? String ?: ""
                                scriptName = extraData["script_name"] as? String ?: ""
                                scriptAuthor = extraData["script_author"] as? String ?: ""
                            }
                            // Passing true makes the observer start the new drama at episode 1
                            // without calling init again.
                            resetView(true)
                            updatePlaylet()

                        }

                        override fun onDPSeekTo(duration: Int, position: Long) {
                            super.onDPSeekTo(duration, position)
                            //拖动进度条时触发。
                            Log.d(TAG, "onDPSeekTo:")
                        }

                        override fun onDPPageChange(index: Int, extraData: Map<String, Any>?) {
                            super.onDPPageChange(index, extraData)
                            //切换单集触发
                            Log.d(TAG, "onDPPageChange:" + extraData)
                            showText()
                            // A stop is reported only while a play session is open: a non-empty
                            // log id that matches the view model's. Duration is in whole seconds:
                            // a start at 10000 ms and an end at 25500 ms give 15.
                            if (playlet.playLogId.isNotEmpty() && playletPlayViewModel.playLogId == playlet.playLogId) {
                                val end = System.currentTimeMillis()
                                playletPlayViewModel.playStop(PlayletEndForm().apply {
                                    videoPlatform = "CSJ"
                                    videoId = (drama?.id ?: 0).toString()
                                    (extraData?.get("index") as? Int)?.let {
                                        current = it
                                    }
                                    this.playLogId = playletPlayViewModel.playLogId
                                    playDuration = ((end - playletPlayViewModel.playStartTime) / 1000).toInt()
                                })
                            }
                        }

                        override fun onDPVideoPlay(extraData: Map<String, Any>?) {
                            super.onDPVideoPlay(extraData)
                            // This start time is the base for the durations sent by the stop and
                            // end reports.
                            playletPlayViewModel.playStartTime = System.currentTimeMillis()
                            val form = PlayletStartForm()
                            Log.d(TAG, "onDPVideoPlay:" + extraData)
                            (extraData?.get("index") as? Int)?.let {
                                // lastIndex is updated only when the SDK supplies an Int index.
                                lastIndex = it
                                form.current = it
                                showText()
                            }

                            (extraData?.get("video_duration") as? Int)?.let {
                                form.totalDuration = it
                            }
                            form.videoPlatform = "CSJ"
                            form.videoId = (drama?.id ?: 0).toString()

                            playletPlayViewModel.playStart(form)
                        }

                        override fun onDPVideoPause(extraData: Map<String, Any>?) {
                            super.onDPVideoPause(extraData)
                            Log.d(TAG, "onDPVideoPause:" + extraData)
                        }

                        override fun onDPVideoContinue(extraData: Map<String, Any>?) {
                            super.onDPVideoContinue(extraData)
                            Log.d(TAG, "onDPVideoContinue:" + extraData)
                        }

                        override fun onDPVideoCompletion(extraData: Map<String, Any>?) {
                            super.onDPVideoCompletion(extraData)
                            Log.d(TAG, "onDPVideoCompletion:" + extraData)
                            // The same open-session check as in onDPPageChange applies here.
                            if (playlet.playLogId.isNotEmpty() && playletPlayViewModel.playLogId == playlet.playLogId) {
                                val end = System.currentTimeMillis()
                                playletPlayViewModel.playEnd(PlayletEndForm().apply {
                                    videoPlatform = "CSJ"
                                    videoId = (drama?.id ?: 0).toString()
                                    (extraData?.get("index") as? Int)?.let {
                                        current = it
                                    }
                                    this.playLogId = playletPlayViewModel.playLogId
                                    playDuration = ((end - playletPlayViewModel.playStartTime) / 1000).toInt()
                                })
                                // Clearing the id closes the session, so a following page change
                                // sends no stop report for the same play.
                                playletPlayViewModel.playLogId = ""
                            }
                        }

                        override fun onDPVideoOver(extraData: Map<String, Any>?) {
                            super.onDPVideoOver(extraData)
                            Log.d(TAG, "onDPVideoOver:" + extraData)
                        }

                        override fun onDPClose() {
                            super.onDPClose()
                            Log.d(TAG, "onDPClose")
                        }

                        override fun onDPRequestStart(extraData: Map<String, Any>?) {
                            super.onDPRequestStart(extraData)
                            //联播剧集数据刷新请求开始时触发。
                            Log.d(TAG, "onDPRequestStart:" + extraData)
                        }

                        override fun onDPRequestFail(
                            errorCode: Int,
                            errorMsg: String?,
                            extraData: Map<String, Any>?
                        ) {
                            super.onDPRequestFail(errorCode, errorMsg, extraData)
                            //联播剧集数据刷新请求失败时触发。
                            Log.d(TAG, "onDPRequestFail:" + extraData)
                        }

                        override fun onDPRequestSuccess(data: MutableList<MutableMap<String, Any>>?) {
                            super.onDPRequestSuccess(data)
                            //联播剧集数据刷新请求成功时触发。
                            data?.forEach {
                                Log.d(TAG, "onDPRequestSuccess:" + it)
                            }
                        }

                        override fun isNeedBlock(
                            drama: DPDrama?, index: Int, extraData: Map<String, Any>?
                        ): Boolean {
                            // Whether an episode is locked is decided by the base class from its
                            // index alone.
                            return this@PlayletCSJActivity.isNeedBlock(index)
                        }

                        override fun showAdIfNeeded(
                            drama: DPDrama,
                            callback: IDPDramaListener.Callback,
                            extraData: Map<String, Any>?
                        ) {
                            super.showAdIfNeeded(drama, callback, extraData)
                            showUnlockFragment()
                            // The SDK callback is kept so that unlockCurrent can tell the widget
                            // once the reward or unlock has been granted.
                            currentDramaCallback = callback
                        }
                    })
            )
        }
    }

    private var currentDramaCallback: IDPDramaListener.Callback? = null

    private fun showText() {
        drama?.let {
            // Before the widget exists the index shown is 1.
            val index = dpWidget?.currentDramaIndex ?: 1
            // For example, title "X" with total 80 gives "X·共80集", and status 0 at index 3 gives
            // "第3集 | 已完结".
            findViewById<TextView>(com.veldalin.baofu.R.id.tv_let_name).text = it.title + "·共" + it.total + "集"
            findViewById<TextView>(com.veldalin.baofu.R.id.tv_name).text = it.title
            if (it.status == 0) {
                findViewById<TextView>(com.veldalin.baofu.R.id.tv_episode).text = "第${index}集 | 已完结"
            } else {
                findViewById<TextView>(com.veldalin.baofu.R.id.tv_episode).text = "第${index}集 | 未完结"
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The SDK widget is released once the activity is destroyed.
        dpWidget?.destroy()
    }

    companion object {
        fun newInstance(act: Activity, drama: DPDrama) {
            // The drama is passed under the "DRAMA" key that initViews reads back.
            AnkoInternals.internalStartActivity(act, PlayletCSJActivity::class.java, arrayOf("DRAMA" to drama))
        }
    }

}
