/*
 * Hosts a paged short-video player list that gets its URLs from the entertainment view model and
 * pauses or resumes as the fragment's visibility changes. initViews starts the URL request and
 * observes the result. Each URL is wrapped in a VideoInfo and loaded into the
 * AUIVideoFunctionListView found by R.id.ali_player, and onLoadMore appends the current list
 * again. Player callbacks record the playback position of the selected page only. Pausing happens
 * at once on onPause and when this fragment or its parent is hidden, while resuming is deferred by
 * a coroutine that waits until the fragment is resumed.
 */
package com.veldalin.baofu.ui.main.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.aliyun.player.AliPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.veldalin.baofu.R
import com.veldalin.baofu.aliyunfunctionplayer.AUIVideoFunctionListView
import com.veldalin.baofu.aliyunfunctionplayer.bean.VideoInfo
import com.veldalin.baofu.aliyunfunctionplayer.listener.OnLoadDataListener
import com.veldalin.baofu.aliyunfunctionplayer.listener.OnViewPagerListener
import com.veldalin.baofu.aliyunfunctionplayer.listener.PlayerListener
import com.veldalin.baofu.base.BaseFragment
import com.veldalin.baofu.viewmodel.EntertainmentViewModel
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.delay

class VideoListFragment : BaseFragment() {
    private val TAG = "HomePlayFragment"
    /**
     * Last CurrentPosition value reported for the selected page; written only in onInfo.
     */
    private var currentProcess: Long = 0
    var disposable: Disposable? = null
    /**
     * Set from onHiddenChanged.
     */
    var mCurrentIsHidden = false //当前的Fragment的显示与隐藏的状态控制
    /**
     * Set from onParentHiddenChanged.
     */
    var mCurrentParentIsHidden = false //当前的Fragment的父容器的显示与隐藏状态值

    var mLastPosition = 0
    var stsTime: Long = 0
    val mSparseArray = SparseArray<String>()
    var correlationMap: MutableMap<String, String> = LinkedHashMap()
    private val viewModel by viewModels<EntertainmentViewModel>()
    var mLastVideoId: String = ""
    val uploadIds: ArrayList<Int> = ArrayList() //已经上传的位置信息

    companion object {
        fun newInstance(): VideoListFragment {
            return VideoListFragment()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
    }

    /**
     * 初始化viewmodel
     */
    private fun initViewModel() {
        // Starts the request; URLs arrive later through playListData, observed just below.
        viewModel.getShortPlayUrls()
        // Each emitted list replaces the player's sources through loadSources; a null emission is
        // skipped, and an empty list loads no videos.
        viewModel.playListData.observe(this) {
            it?.let {
                val list = arrayListOf<VideoInfo>()
                // Example: two URLs give two VideoInfo entries, in the same order, with only url
                // set.
                it.forEach { s ->
                    list.add(VideoInfo().also { videoInfo ->
                        videoInfo.url = s
                    })
                }
                requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player)
                    .loadSources(list)
            }
        }
    }

    /**
     * 注册播放器列表的各项回调
     */
    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player).setOnRefreshListener(
            object : OnLoadDataListener {
                override fun onRefresh() {
                    logger.info("onRefresh")
                }

                override fun onLoadMore() {
                    logger.info("onLoadMore")
                    // Re-wraps whatever playListData currently holds and appends it with
                    // addSources; if no value has arrived yet, nothing is added.
                    viewModel.playListData.value?.let {
                        val list = arrayListOf<VideoInfo>()
                        it.forEach { s ->
                            list.add(VideoInfo().also { videoInfo ->
                                videoInfo.url = s
                            })
                        }
                        requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player)
                            .addSources(list)
                    }
                }
            })
        requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player).mPlayerListener =
            object : PlayerListener {
                override fun onPrepared(position: Int, player: AliPlayer) {
                    logger.info("onPrepared position= " + position)
                }

                override fun onInfo(position: Int, infoBean: InfoBean?, player: AliPlayer) {
                    // Only CurrentPosition infos are used, and their extraValue is stored as the
                    // progress.
                    if (infoBean != null && infoBean.code == InfoCode.CurrentPosition) {
                        // Reports from other pages are ignored, so currentProcess follows only the
                        // selected video; for example, position 3 reporting while selectedPosition
                        // is 2 leaves it unchanged.
                        if (position == requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player).selectedPosition) {
                            currentProcess = infoBean.extraValue
                        }
                    }
                }

                override fun onCompletion(position: Int, player: AliPlayer) {
                }

                override fun onRenderingStart(
                    position: Int,
                    duration: Long,
                    player: AliPlayer
                ) {
                    logger.info("onRenderingStart position= " + position + " duration=" + duration)
                }

                override fun onPlayStateChanged(
                    position: Int,
                    playerState: Int,
                    player: AliPlayer
                ) {
                }

            }
        requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player)
            .mOnViewPagerListener = object :
                OnViewPagerListener {
                override fun onInitComplete() {
                    logger.info("onInitComplete")
                }

                override fun onPageShow(position: Int) {
                    logger.info("onPageShow position= " + position)
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageRelease(position: Int) {
                }

                override fun onPageHideHalf(position: Int) {
                }
            }


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_list;
    }

    override fun onResume() {
        super.onResume()
        resumePlay()
    }

    override fun onPause() {
        super.onPause()
        logger.info("DXC  执行暂停操作  3")
        // Pauses directly; resuming happens again in onResume through resumePlay.
        requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player).pausePlay()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=$hidden")
        super.onHiddenChanged(hidden)
        mCurrentIsHidden = hidden
        // Hiding pauses immediately; showing goes through resumePlay, so playback restarts only
        // once the fragment is resumed.
        if (hidden) {
            logger.info("DXC  执行暂停操作  2")
            requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player)?.pausePlay()
        } else {
            resumePlay()
        }
    }

    /**
     * Same pause or resume rule as onHiddenChanged, driven by the parent's visibility and kept in
     * its own flag.
     */
    override fun onParentHiddenChanged(hidden: Boolean) {
        super.onParentHiddenChanged(hidden)
        mCurrentParentIsHidden = hidden
        if (hidden) { //停止
            logger.info("DXC  执行暂停操作  1")
            requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player)?.pausePlay()
        } else {
            resumePlay()
        }
    }

    private fun resumePlay() {
        // launchWhenResumed suspends the block until the lifecycle is at least RESUMED, so showing
        // the fragment while it is paused resumes playback only after onResume; the 50 ms delay
        // then postpones the call a little further.
        lifecycleScope.launchWhenResumed {
            delay(50)
            requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player)?.resumePlay()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Destroys the player list before super.onDestroyView, while requireView still returns the
        // view.
        requireView().findViewById<AUIVideoFunctionListView>(R.id.ali_player)?.destroy()
        super.onDestroyView()
    }

}
