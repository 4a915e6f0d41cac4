/*
 * Plays a short drama episode by episode in a full-screen AliyunListPlayerView, driven by two view
 * models. Startup runs as a chain: the Playlet from the intent goes to userVideoInfo;
 * videoInfoData sets the current and unlocked episodes and requests STS credentials; stsData
 * passes them to the player, schedules a renewal and, for a non-refresh result, loads the episode
 * list; listData registers each episode under a new UUID and feeds the view. Player and network
 * events come back through nested listener classes that hold the activity weakly, and they update
 * titles and send start, stop and end reports. Picking an episode above unlockIndex pauses
 * playback and shows the unlock screen, and unlockCurrent restarts the chain with isBlock set.
 */
package com.veldalin.baofu.aliyunlistplayer

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.aliyun.player.source.StsInfo
import com.cicada.player.utils.Logger
import com.veldalin.baofu.R
import com.veldalin.baofu.aliyunlistplayer.view.AliyunListPlayerView
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.PlayletEndForm
import com.veldalin.baofu.bean.PlayletStartForm
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.ui.main.playlet.BasePlayletActivity
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.viewmodel.AliVideoListModel
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.startActivity

class AliyunListPlayerActivity : BasePlayletActivity() {


    private val TAG = "AliyunListPlayerActivity"
    var playerView: AliyunListPlayerView? = null
    private var mIsLoadMore = false
    private var mNetWatchDog: NetWatchdog? = null
    /**
     * Index of the last item in the most recent list result, which is datas.size - 1; onRefresh
     * sets it back to -1, and an empty result leaves it unchanged.
     */
    private var mLastVideoId = -1
    private var currentPlaylet: Playlet? = null
    private val viewModel: AliVideoListModel by viewModels()
    /**
     * Maps each list position to the UUID passed with addVid for that position. It is handed to
     * the view as its correlation table, and a reload overwrites entries at the same positions.
     */
    val mSparseArray: SparseArray<String> = SparseArray()
    var isSwich: Boolean = false
    /**
     * Passed to setData on the next list result. After each result it becomes datas.size - 1 if
     * fewer ids are mapped than totalEpisode, otherwise datas.size. For example, 10 loaded out of
     * 30 gives 9.
     */
    var blockIndex: Int = 0
    /**
     * Set by onBlock and cleared by unlockCurrent; onStart passes it to the view.
     */
    var needBlock: Boolean = false
    /**
     * True only from unlockCurrent until the next listData result, which passes it to setData and
     * then clears it.
     */
    var isBlock: Boolean = false
    var disposable: Disposable? = null
    /**
     * Seconds between STS credential renewals, derived from the expiration in stsData.
     */
    var stsTime: Long = 0

    companion object {
        /**
         * 入口方法
         * @param act
         * @param video 要播放的短剧
         */
        fun newInstance(act: Activity, video: Playlet) {
            // The Playlet travels as the "Playlet" extra, which initViews reads back.
            act.startActivity<AliyunListPlayerActivity>("Playlet" to video)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        super.initViews(rootView, savedInstanceState)
        // The as? cast yields null when the extra is missing or has another type.
        currentPlaylet = intent.getParcelableExtra<Parcelable>("Playlet") as? Playlet
        if (currentPlaylet == null) finish()
        updatePlaylet()

        playerView = AliyunListPlayerView(this)

        //设置播放器view
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<FrameLayout>(R.id.fl_container).apply {
            addView(playerView, params)
        }

        playerView?.setCurrentPlaylet(currentPlaylet)

        findViewById<ImageView>(R.id.iv_back).apply { visibility = View.VISIBLE }
        findViewById<TextView>(R.id.tv_title).apply { visibility = View.VISIBLE }

        // resetView starts the userVideoInfo → credentials → list chain; the listeners are
        // attached right after it.
        resetView()
        initListener()
        initLog()
    }

    private fun initLog() {
        // Only error-level player log messages reach the callback. Each one is posted to Bugly as
        // a caught Throwable, and any exception raised while posting is swallowed.
        Logger.getInstance(this).setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_ERROR)
        Logger.getInstance(this).setLogCallback { level, msg ->
            try {
                val t = Throwable(msg)
                CrashReport.postCatchedException(t) // bugly会将这个throwable上报
            } catch (exception: Exception) {
            }
        }
    }

    private fun resetView(autoSwitch: Boolean = false) {
        // The autoSwitch flag comes back on the videoInfoData bean, where it chooses episode 1
        // over the last watched episode. An empty id is sent when there is no playlet.
        playletPlayViewModel.userVideoInfo(currentPlaylet?.videoId ?: "", "BianFeng", autoSwitch)
        showText()
    }


    /**
     * For example, videoName "X", totalEpisode 80, current 3 and finishStatus "Finish" give
     * "X·共80集", "X", "第3集" and "第3集 | 已完结". Any other status gives 未完结.
     */
    private fun showText() {
        currentPlaylet?.let {
            val currentIndex = it.current
            findViewById<TextView>(R.id.tv_let_name).apply {
                text = "${it.videoName}·共${it.totalEpisode}集"
            }
            findViewById<TextView>(R.id.tv_name).apply {
                text = it.videoName
            }
            findViewById<TextView>(R.id.tv_title).apply {
                text = "第${currentIndex}集"
            }
            if (it.finishStatus == "Finish") {
                findViewById<TextView>(R.id.tv_episode).apply {
                    text = "第${currentIndex}集 | 已完结"
                }
            } else {
                findViewById<TextView>(R.id.tv_episode).apply {
                    text = "第${currentIndex}集 | 未完结"
                }
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        playletPlayViewModel.videoInfoData.observe(this) { bean ->
            bean?.let {
                unlockIndex = bean.unlockEpisode
                if (it.autoSwitch) {
                    currentPlaylet?.current = 1
                } else {
                    currentPlaylet?.current = bean.lastWatchEpisode
                }
                getEpisodeData()
                currentPlaylet?.unlockEpisode = bean.unlockEpisode
                // Passing false makes the stsData observer load the episode list once the
                // credentials arrive.
                viewModel.getSts(false)
            }
        }
        viewModel.listData.observe(this) { datas ->
            if (playerView != null) datas?.let {
                for (i in it.indices) {
                    if (i == datas.size - 1) {
                        mLastVideoId = i
                    }
                    // A new random UUID is created for every item each time a list arrives, so ids
                    // are not stable across reloads.
                    val uuid = UUID.randomUUID().toString()
                    playerView?.addVid(it[i].mediaId, uuid)
                    mSparseArray.put(i, uuid)
                }

                currentPlaylet?.let {
                    playerView?.setData(datas, it, isBlock, blockIndex)
                    // The count comes from mSparseArray, which keeps entries from earlier loads,
                    // not from datas alone.
                    blockIndex = if (mSparseArray.size() < (currentPlaylet?.totalEpisode ?: 0)) {
                        datas.size - 1
                    } else {
                        datas.size
                    }
                }
                playerView?.setCorrelationTable(mSparseArray)
            }
            // These two steps run even when playerView or datas is null.
            playerView?.hideRefresh()
            isBlock = false
        }
        viewModel.stsData.observe(this) {
            if (playerView != null) it?.let {
                playerView?.setStsInfo(StsInfo().apply {
                    accessKeyId = it.accessKeyId
                    securityToken = it.securityToken
                    accessKeySecret = it.accessKeySecret
                })
                // The renewal fires ahead of the expiration, for example 3600 becomes 3480. Values
                // of 120 or less are used as they are.
                stsTime = if (it.expiration.toLong() > 120) {
                    it.expiration.toLong() - 120
                } else {
                    it.expiration.toLong()
                }
                startStsTime()
                // Results triggered by the renewal timer only replace the credentials and do not
                // reload the list.
                if (!it.refresh) {
                    currentPlaylet?.let {
                        // The last argument is the episode count, or 500 when currentPlaylet is
                        // null.
                        viewModel.loadData(it, true, 1, currentPlaylet?.totalEpisode ?: 500)
                    }
                }
            }
        }
        // The new playlet from getNext (see onSwitch) replaces the current one. resetView(true)
        // then makes the chain start it at episode 1.
        viewModel.playletData.observe(this) {
            currentPlaylet = it
            playerView?.setCurrentPlaylet(currentPlaylet)
            resetView(true)
            updatePlaylet()
        }
        // Stored on the playlet so onCompletion and onPageRelease can check that the view model's
        // log id still matches before reporting.
        playletPlayViewModel.logId.observe(this) {
            currentPlaylet?.playLogId = it
        }
    }


    /**
     * stopTimer runs first so at most one interval subscription exists. The interval emits first
     * after stsTime seconds and then every stsTime seconds, and a value of zero or less means no
     * renewal.
     */
    private fun startStsTime() {
        stopTimer()
        if (stsTime > 0) {
            disposable =
                Observable.interval(stsTime, stsTime, TimeUnit.SECONDS).subscribe {
                    viewModel.getSts(true)
                }
        }
    }

    private fun stopTimer() {
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }


    /**
     * current is updated before the lock check, so a locked episode still becomes current. For
     * example, with unlockIndex 5, index 6 goes to onBlock.
     */
    override fun playIndex(index: Int) {
        currentPlaylet?.current = index
        if (index <= unlockIndex) {
            currentPlaylet?.let {
                playerView?.smoothtToData(it)
            }
        } else {
            onBlock()
        }
    }

    /**
     * Setting isBlock makes the next listData result pass the blocked state to setData; needBlock
     * is cleared so onStart no longer reports a block.
     */
    override fun unlockCurrent() {
        needBlock = false
        isBlock = true
        resetView(false)
    }

    override val playletInfo: Playlet get() {
        // A blank Playlet is returned when none is loaded, so callers never see null.
        return currentPlaylet ?: Playlet()
    }

    override val currentIndex: Int get() {
        return currentPlaylet?.current ?: 1
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<ImageView>(R.id.iv_back).onClickNew { finish() }
    }

    private fun initListener() {
        //网络监听
        mNetWatchDog = NetWatchdog(this)
        mNetWatchDog?.setNetChangeListener(MyNetChangeListener(this))
        mNetWatchDog?.setNetConnectedListener(MyNetConnectedListener(this))
        playerView?.setOnRefreshDataListener(MyOnRefreshListener(this))
        playerView?.setOnPlayLetListener(MyOnPlayLetListener(this))
    }


    override fun onStart() {
        super.onStart()
        // needBlock tells the view whether the episode was blocked when the activity went to the
        // background.
        playerView?.setOnBackground(false, needBlock)
        mNetWatchDog?.startWatch()
    }

    override fun onPause() {
        super.onPause()
        playerView?.setOnBackground(true)
    }

    override fun onStop() {
        super.onStop()
        playerView?.setOnBackground(true)
        mNetWatchDog?.stopWatch()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerView?.destroy()
        // Disposing the interval stops renewals from calling the view model after destroy.
        stopTimer()
    }

    /**
     * 视频下拉刷新事件
     */
    private fun onRefresh() {
        mIsLoadMore = false
        mLastVideoId = -1
        refreshListDatas()
    }

    /**
     * 视频加载更多回调
     */
    private fun onLoadMore() {
        mIsLoadMore = true
    }

    /**
     * 视频开始渲染回调
     */
    private fun onRenderingStart(position: Int) {
        // Positions from the view are 0-based and episodes are 1-based, so position 0 is episode
        // 1.
        currentPlaylet?.current = position + 1
        showText()
    }

    /**
     * 记录开始时间并上报开始播放
     */
    private fun onStart(position: Int, duration: Int) {
        // onCompletion reads this start time to compute the play duration.
        playletPlayViewModel.playStartTime = System.currentTimeMillis()
        val form = PlayletStartForm()
        currentPlaylet?.let {
            lastIndex = position + 1
            form.current = position + 1
            // The duration arrives in milliseconds and is truncated to whole seconds, for example
            // 95500 becomes 95.
            form.totalDuration = duration / 1000
            form.videoPlatform = "BianFeng"
            form.videoId = it.videoId
            playletPlayViewModel.playStart(form)
        }
    }

    private fun onError() {
        // Passing false means fresh credentials also trigger a list reload.
        viewModel.getSts(false)
    }

    private fun onCompletion(position: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        Log.d(TAG, "onDPVideoCompletion: 1111播放下一集 $position")
        // A report is sent only when a log id exists and still matches the playlet's. Clearing it
        // afterwards stops a second callback for the same play from reporting again.
        if (playlet.playLogId.isNotEmpty() && playletPlayViewModel.playLogId == currentPlaylet?.playLogId) {
            val form = PlayletEndForm()
            Log.d(TAG, "onDPVideoCompletion: 2222播放下一集 $position")
            currentPlaylet?.let {
                form.videoPlatform = "BianFeng"
                form.videoId = it.videoId
                form.current = position + 1
                form.playLogId = playletPlayViewModel.playLogId
                // Elapsed milliseconds since onStart, truncated to seconds; for example 125400
                // becomes 125.
                form.playDuration = ((currentTimeMillis - playletPlayViewModel.playStartTime) / 1000).toInt()
                playletPlayViewModel.playEnd(form)
            }
            playletPlayViewModel.playLogId = ""
        }
    }

    private fun onSwitch() {
        currentPlaylet?.let {
            viewModel.getNext(it.videoId)
        }
    }

    private fun onBlock() {
        needBlock = true
        currentPlaylet?.let {
            playerView?.pausePlay()
        }
        showUnlockFragment()
    }

    private fun onPageSelected(position: Int) {
        currentPlaylet?.current = position + 1
        showText()
    }


    /**
     * Uses the same log id guard as onCompletion, but sends playStop with the duration exactly as
     * the view passes it.
     */
    private fun onPageRelease(position: Int, duration: Long) {
        if (playlet.playLogId.isNotEmpty() && playletPlayViewModel.playLogId == currentPlaylet?.playLogId) {
            val form = PlayletEndForm()
            currentPlaylet?.let {
                form.videoPlatform = "BianFeng"
                form.videoId = it.videoId
                form.current = position + 1
                form.playLogId = playletPlayViewModel.playLogId
                form.playDuration = duration.toInt()
                playletPlayViewModel.playStop(form)
            }
            playletPlayViewModel.playLogId = ""
        }
    }

    /**
     * 视频列表下拉刷新回调
     */
    private class MyOnRefreshListener internal constructor(aliyunListPlayerActivity: AliyunListPlayerActivity) :
        AliyunListPlayerView.OnRefreshDataListener {
        /**
         * Weak references let the view and the watchdog hold these listeners without keeping the
         * activity alive; calls after the activity is collected are dropped.
         */
        private val weakReference: WeakReference<AliyunListPlayerActivity> = WeakReference(aliyunListPlayerActivity)
        override fun onRefresh() {
            weakReference.get()?.onRefresh()
        }

        override fun onLoadMore() {
            weakReference.get()?.onLoadMore()
        }
    }

    /**
     * 视频播放回调
     */
    private class MyOnPlayLetListener internal constructor(aliyunListPlayerActivity: AliyunListPlayerActivity) :
        AliyunListPlayerView.OnPlayLetListener {
        private val weakReference: WeakReference<AliyunListPlayerActivity> = WeakReference(aliyunListPlayerActivity)
        override fun onRenderingStart(position: Int) {
            weakReference.get()?.onRenderingStart(position)
        }

        override fun onCompletion(position: Int) {
            weakReference.get()?.onCompletion(position)
        }

        override fun onSwitch() {
            weakReference.get()?.onSwitch()
        }

        override fun onBlock() {
            weakReference.get()?.onBlock()
        }

        override fun onPageSelected(position: Int) {
            weakReference.get()?.onPageSelected(position)
        }

        override fun onPageRelease(position: Int, release: Long) {
            weakReference.get()?.onPageRelease(position, release)
        }

        override fun onError() {
            weakReference.get()?.onError()
        }

        override fun onStart(position: Int, duration: Int) {
            weakReference.get()?.onStart(position, duration)
        }
    }

    /**
     * 网络监听回调
     */
    private class MyNetChangeListener internal constructor(aliyunListPlayerActivity: AliyunListPlayerActivity) :
        NetWatchdog.NetChangeListener {
        private val weakReference: WeakReference<AliyunListPlayerActivity> = WeakReference(aliyunListPlayerActivity)
        override fun onWifiTo4G() {
            weakReference.get()?.onWifiTo4G()
        }

        override fun on4GToWifi() {
            weakReference.get()?.on4GToWifi()
        }

        override fun onNetDisconnected() {
            weakReference.get()?.onNetDisconnected()
        }

    }

    /**
     * 网络连接回调
     */
    private class MyNetConnectedListener internal constructor(aliyunLivePlayerView: AliyunListPlayerActivity) :
        NetWatchdog.NetConnectedListener {
        private val weakReference: WeakReference<AliyunListPlayerActivity> = WeakReference(aliyunLivePlayerView)
        override fun onReNetConnected(isReconnect: Boolean) {
            weakReference.get()?.onReNetConnected(isReconnect)
        }

        override fun onNetUnConnected() {
            weakReference.get()?.onNetUnConnected()
        }
    }

    private fun onNetUnConnected() {
        // The only network event that gives the user feedback.
        ToastUtils.showNormal("无网络")
    }

    private fun onReNetConnected(isReconnect: Boolean) {}

    private fun onNetDisconnected() {}

    private fun on4GToWifi() {}

    private fun onWifiTo4G() {}

    private fun refreshListDatas() {}
}
