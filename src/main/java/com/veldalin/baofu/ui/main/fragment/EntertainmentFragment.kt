/*
 * Shows a screen with a coin balance, a withdraw button, a switch for a scrolling stream of
 * withdrawal messages, and a container that holds either a video list or a draw-feed widget from
 * the DP SDK. The view model's message list is stored in danList, and an eight-second RxJava
 * interval takes items off the front of it and hands each to DanMuHelper. When the list runs out
 * it is set to null, which lets getDanMuList fetch again, either on resume, when the switch is
 * toggled, or ten seconds after the container reports completion. The isDPInited flag triggers
 * init() once; init() builds the widget only when review mode is off, and lifecycle and visibility
 * events are forwarded to the widget's fragment.
 */
package com.veldalin.baofu.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseFragment
import com.veldalin.baofu.bean.DanMuItem
import com.veldalin.baofu.danmu.DanMuHelper
import com.veldalin.baofu.danmu.DanmakuEntity
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.ui.main.activity.WithDrawActivity
import com.veldalin.baofu.utils.ForceUtils
import com.veldalin.baofu.viewmodel.EntertainmentViewModel
import com.tencent.mmkv.MMKV

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import android.util.Log
import androidx.fragment.app.viewModels
import kotlinx.android.synthetic.main.fragment_entertainment.*

class EntertainmentFragment :BaseFragment() {
    companion object{
        const val TAG = "EntertainmentFragment"
    }

    // Draw-feed widget; stays null in review mode or before the SDK reports it is initialised, so
    // every use is null-safe.
    private var dpWidget: IDPWidget? = null
    private var isInited = false
    // Seconds between messages; startTime passes it with TimeUnit.SECONDS.
    private val addDanSpace = 8L
    // Milliseconds to wait after the container completes before fetching again, which is 10 000 ms
    // (10 s).
    private val completeSpace = 10 * 1000L
    var isPop = true
    // Queue of pending messages, consumed from index 0. Null means nothing is pending and is the
    // condition that allows a new fetch.
    var danList : ArrayList<DanMuItem>? = null
    private var mDanMuHelper: DanMuHelper? = null
    var disposable: Disposable? = null
    // While true, getDanMuList does nothing, so a fetch from resume or the switch cannot run ahead
    // of the delayed fetch.
    var isComplete = false
    var handler : Handler? = Handler()
    // Set in onPause and cleared in onResume; while it is true, timer ticks keep their item
    // instead of showing it.
    var isPause = false
    private val viewModel: EntertainmentViewModel by viewModels()
    override fun getLayoutId(): Int {
        return R.layout.fragment_entertainment
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Observers are registered before getInited() so that the result it produces is not
        // missed.
        initViewModel()
        viewModel.getInited()
        tv_coin_title.setTFDinAltB()
        //开关默认开
        isPop = MMKV.defaultMMKV().getBoolean("danmu_switch", true)
        tv_pop.isChecked = isPop
        // The container is prepared and registered with the helper, and then hidden or shown to
        // match the stored switch.
        mDanMuHelper = context?.let { DanMuHelper(it) }
        dm_container.prepare()
        mDanMuHelper?.add(dm_container)
        hideAllDanMuView(!isPop)
        addFragment()
    }


    private fun initViewModel() {
        viewModel.danListData.observe(this) {
            // A new list is taken only while none is held. Later emissions are ignored until the
            // current list has been used up.
            if (it != null && it.isNotEmpty() && danList == null) {
                danList = it as ArrayList<DanMuItem>
                startTime()
            } else {
                //为null等下次执行
            }
        }

        viewModel.isDPInited.observe(this) {
            // init() guards itself with isInited, so repeated true values build the widget only
            // once.
            if (it == true) {
                init()
            }
        }
        ZhuanYuViewModelManager.shareDataViewModel.coinData.observe(this) {
            if (it != null) {
                tv_coin_title.text = it.beanNum.toString()
            } else {
                tv_coin_title.text = "0"
            }
        }
        ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.observe(this) {
            if (it == true) {
                // In review mode the group is hidden; any other value, including null, shows it.
                group_entertainment_review_mode.hide()
            } else {
                group_entertainment_review_mode.show()
            }
        }
    }

    override fun initEvents(rootView: View) {
       tv_go_tx.onClickNew {
           val intent = Intent(requireActivity(),WithDrawActivity::class.java)
           // The withdraw screen opens only when ForceUtils.activityMatch accepts the intent.
           if (ForceUtils.activityMatch(intent)){
               startActivity(intent)
           }
       }
        tv_pop.onClickNew {
            // The new state is saved under "danmu_switch" so initViews restores it, and turning
            // the switch on fetches a list if none is held.
            isPop = !isPop
            tv_pop.isChecked = isPop
            MMKV.defaultMMKV().encode("danmu_switch",isPop)
            hideAllDanMuView(!isPop)
            getDanMuList()
        }
        dm_container?.setCompleteListener {
            // The delayed fetch is scheduled only after the list has been used up. Example: the
            // container completes at t=0, isComplete blocks fetches until t=10 s, and then a fetch
            // is made.
            if (danList == null) {
                //只有当弹幕为空的情况下才重新请求
                isComplete = true
                handler?.postDelayed({
                    isComplete = false
                    getDanMuList()
                }, completeSpace)
            }
        }
    }

    private fun getDanMuList() {
        if (isPop && danList == null && !isComplete) {
            viewModel.getDanMuList()
        }
    }

    private fun addFragment() {
        // Reads the current value once. If review mode is not yet known when the view is created,
        // no video list is added here.
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) {
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.replace(com.ralsavel.aishuaju.R.id.fl_container, VideoListFragment.newInstance())
            beginTransaction.commitNowAllowingStateLoss()
        }
    }

    fun init() {
        if (isInited) return
        // A null review state counts as off, so the widget is built.
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value != true) {
            //如果广告审核关闭、
            initDrawWidget()
        }
        isInited = true
    }

    /**
     * 增加弹幕
     *
     */
    private fun addRoomDanmaku(danmakuEntity : DanmakuEntity) {
        if (mDanMuHelper == null) return
        mDanMuHelper?.addDanMu(danmakuEntity, false)
    }
    private fun hideAllDanMuView(hide: Boolean) {
        if (dm_container != null) {
            dm_container.hideAllDanMuView(hide)
        }
    }
    private fun startTime() {
        stopTimer()
        // The initial delay is 0, so the first message appears at once and later ones every 8 s.
        // Example with 3 items: they show at 0, 8 and 16 s, the third empties the list to null,
        // and the tick at 24 s stops the timer.
        val observable = Observable.interval(
            0, addDanSpace, TimeUnit.SECONDS
        )
        disposable = observable.subscribe {
            if (danList != null && danList!!.isNotEmpty()) {
                //飘窗开着才可以加
                if (isPop && !isPause) {
                    val danmakuEntity = DanmakuEntity()
                    danmakuEntity.avatar = danList!![0].headPic
                    danmakuEntity.name = danList!![0].nickname
                    // The amount gets a currency suffix, and the display text combines the
                    // nickname with that amount.
                    danmakuEntity.amount = "${danList!![0].amount}元"
                    danmakuEntity.text = "恭喜${danmakuEntity.name}，提现了${danmakuEntity.amount} "
                    addRoomDanmaku(danmakuEntity);
                    // The last item sets the list to null instead of leaving it empty, so
                    // getDanMuList and the list observer treat it as drained.
                    if (danList!!.size == 1) {
                        danList = null
                    } else danList?.removeAt(0)
                }
            } else {
                stopTimer()
            }
        }
    }

    private fun stopTimer() {
        // Safe to call repeatedly; startTime calls it first so that only one interval subscription
        // runs at a time.
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
    }
    override fun onResume() {
        super.onResume()
        isPause = false
        // Fetches again if the list was used up while the screen was away.
        getDanMuList()
        // The widget's fragment is a child added here, so pause, resume, visibility and hidden
        // changes are passed on to it by hand.
        dpWidget?.fragment?.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
        dpWidget?.fragment?.onPause()
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        dpWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dpWidget?.fragment?.onHiddenChanged(hidden)
    }
    override fun onDestroy() {
        if (mDanMuHelper != null) {
            mDanMuHelper?.release()
            mDanMuHelper = null
        }
        // Stops the interval and drops every pending handler callback, including a delayed refetch
        // that would otherwise run after destroy.
        stopTimer()
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    private fun initDrawWidget() {
        // The draw parameter values are passed to the SDK as they are. The listeners below only
        // log, except for onDPAdShow.
        val factory: IDPWidgetFactory = DPSdk.factory()
        dpWidget = factory.createDraw(
            DPWidgetDrawParams.obtain()
                .adOffset(0)
                .hideFollow(true)
                .drawChannelType(2)
                .drawContentType(1)
                .hideChannelName(true)
                .showGuide(false)
                .hideClose(true, null)
                .listener(object : IDPDrawListener() {
                    override fun onDPRefreshFinish() {
                        Log.d(TAG,"onDPRefreshFinish")
                    }

                    override fun onDPPageChange(position: Int) {
                        Log.d(TAG,"onDPPageChange: $position")
                    }

                    override fun onDPVideoPlay(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPVideoPlay")
                    }

                    override fun onDPVideoCompletion(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPVideoCompletion: ")
                    }
                    override fun onDPVideoOver(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPVideoOver")
                    }
                    override fun onDPClose() {
                        Log.d(TAG,"onDPClose")
                    }
                    override fun onDPRequestStart(map: Map<String?, Any?>?) {
                        Log.d(TAG,"onDPRequestStart")
                    }

                    override fun onDPRequestSuccess(list: MutableList<MutableMap<String?, Any?>?>) {
                        Log.d(TAG,"onDPRequestSuccess")
                    }

                    override fun onDPRequestFail(code: Int, msg: String, map: Map<String?, Any?>?) {
                        Log.d(TAG,"onDPRequestFail")
                    }

                    override fun onDPClickAuthorName(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPClickAuthorName")
                    }

                    override fun onDPClickAvatar(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPClickAvatar")
                    }

                    override fun onDPClickComment(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPClickComment")
                    }

                    override fun onDPClickLike(b: Boolean, map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPClickLike")
                    }

                    override fun onDPVideoPause(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPVideoPause")
                    }

                    override fun onDPVideoContinue(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPVideoContinue")
                    }

                    override fun onDPClickShare(map: MutableMap<String, Any>?) {
                        Log.d(TAG,"onDPClickShare $map")
                    }

                })
                .adListener(object : IDPAdListener() {

                    override fun onDPAdRequest(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdRequest map =  $map")
                    }

                    override fun onDPAdRequestSuccess(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdRequestSuccess map = $map")
                    }

                    override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdRequestFail map = $map")
                    }

                    override fun onDPAdFillFail(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdFillFail map = $map")
                    }

                    override fun onDPAdShow(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdShow map = $map")
                        // Records the ad only when the map has a non-null "open_ad_content_a"
                        // entry, passing its string form; otherwise it returns early.
                        val o = map["open_ad_content_a"] ?: return
                        ZhuanYuViewModelManager.adViewModel.saveDrawAdRecord(o.toString())
                    }


                    override fun onDPAdPlayStart(map: Map<String?, Any?>) {
                        Log.d(TAG, "onDPAdPlayStart: map = $map")

                    }

                    override fun onDPAdPlayPause(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdPlayPause map = $map")
                    }

                    override fun onDPAdPlayContinue(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdPlayContinue map = $map")
                    }

                    override fun onDPAdPlayComplete(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdPlayComplete map = $map")
                    }

                    override fun onDPAdClicked(map: Map<String?, Any?>) {
                        Log.d(TAG,"onDPAdClicked map = $map")
                    }
                })
        )
        // Copies this fragment's current visibility hint so the widget starts in step with it.
        dpWidget?.fragment?.setUserVisibleHint(userVisibleHint)
        dpWidget?.let {
            // The return leaves initDrawWidget, because let is inline. The transaction runs only
            // while this fragment is attached, and it commits synchronously without failing after
            // state has been saved.
            if (!isAdded) return
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.replace(com.ralsavel.aishuaju.R.id.fl_container, it.fragment)
            beginTransaction.commitNowAllowingStateLoss()
        }
    }

}
