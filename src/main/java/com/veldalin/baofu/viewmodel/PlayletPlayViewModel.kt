/*
 * Holds playlet playback state, sends play-log, ad-award and video-info requests to VideoService
 * and posts the results to LiveData for the screen. Each request runs in a viewModelScope
 * coroutine through request. playStart keeps the returned log id in both playLogId and logId and
 * caches the episode's PlayInfo. playEnd, playStop and refuseAward send their forms and drop the
 * result. The episode picker is built by getEpisodeTitles: it clears the shared map, then calls
 * getEpisodeMap once per page, and each call adds one page and reposts that same map instance.
 */
package com.veldalin.baofu.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.bean.PlayInfo
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.PlayletEndForm
import com.veldalin.baofu.bean.PlayletStartBean
import com.veldalin.baofu.bean.PlayletStartForm
import com.veldalin.baofu.bean.VideoInfoBean
import com.veldalin.baofu.bean.VideoInfoForm
import com.veldalin.baofu.bean.beans.PlayletEpispdeBean
import com.veldalin.baofu.constant.BusiConstant.EPISODE_PAGE
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class PlayletPlayViewModel : BaseViewModel() {
    /**
     * Keyed by the episode number as a string and filled only from playStart responses.
     */
    internal val playInfoMap = HashMap<String, PlayInfo>()
    var playLogId: String = ""

    //记录开始播放时间
    var playStartTime: Long = 0

    //记录当前播放集数
    var current: Int = 1

    //开始播放的日志id
    val logId: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    internal val videoService: VideoService by lazy { Requests.create(VideoService::class.java) }


    val adAwardData: MutableLiveData<AdAward> by lazy { MutableLiveData<AdAward>() }//广告领取
    val videoInfoData: MutableLiveData<VideoInfoBean> by lazy { MutableLiveData<VideoInfoBean>() }//用户视频信息

    //最新剧集map定义
    val map = HashMap<Int, List<PlayletEpispdeBean>>()

    /**
     * 开始记录播放日志
     */
    fun playStart(form: PlayletStartForm) {
        viewModelScope.launch {
            request({
                val bean: PlayletStartBean = videoService.playStart(form).dataConvert()
                playLogId = bean.playLogId
                logId.value = playLogId
                bean.playInfo?.let {
                    playInfoMap[it.episode.toString()] = it
                }
            }, {})
        }
    }

    /**
     * 结束记录播放日志
     */
    fun playEnd(form: PlayletEndForm) {
        viewModelScope.launch {
            request({
                videoService.playEnd(form).dataConvert()
            }, {})
        }
    }

    /**
     * 结束记录播放日志(退出页面)
     */
    fun playStop(form: PlayletEndForm) {
        viewModelScope.launch {
            request({
                videoService.playStop(form).dataConvert()
            }, {})
        }
    }

    /**
     * 广告查询
     */
    fun queryAdAward(form: OrderNoForm) {
        viewModelScope.launch {
            request({
                // The form goes to the ad view model's removeParam before the query is sent.
                ZhuanYuViewModelManager.adViewModel.removeParam(form)
                val adAward = videoService.queryAdAward(form).dataConvert<AdAward>()
                // A non-empty source order number adds this award to the one already held. With 50
                // beans held and 20 returned, the detail becomes 70. If nothing is held yet, the
                // sum is not stored and null is posted again.
                if (form.sourceOrderNo.isNotEmpty()) {
                    val awardBeans = (adAwardData.value?.detail?.awardBeans ?: 0) +
                            (adAward.detail?.awardBeans ?: 0)
                    adAwardData.value?.detail?.awardBeans = awardBeans
                    // Reassigning the same object makes LiveData notify observers of the in-place
                    // change.
                    adAwardData.value = adAwardData.value
                } else {
                    adAwardData.value = adAward
                }
            }, {
                // Any failure clears the award, so observers see null.
                adAwardData.value = null
            })
        }
    }

    /**
     * 拒绝广告查询
     */
    fun refuseAward(form: OrderNoForm) {
        viewModelScope.launch {
            request({
                videoService.refuseAward(form).dataConvert()
            }, {})
        }
    }

    /**
     * 用户视频信息
     */
    fun userVideoInfo(videoId: String, platform: String, autoSwitch: Boolean = false) {
        viewModelScope.launch {
            request({
                val streamInfoForm = VideoInfoForm(
                    videoPlatform = platform,
                    videoId = videoId
                )
                val bean = videoService.userVideoInfo(streamInfoForm).dataConvert<VideoInfoBean>()
                // The caller's flag is set on the bean so that observers of videoInfoData receive
                // it with the info.
                bean.autoSwitch = autoSwitch
                videoInfoData.value = bean
            }, {})
        }
    }

    /**
     * 剧集分页标题
     */
    val mTabTitlesData: MutableLiveData<List<String>> by lazy { MutableLiveData<List<String>>() }

    //每条的Map
    val episodeMapData: MutableLiveData<Map<Int, List<PlayletEpispdeBean>>> by lazy { MutableLiveData<Map<Int, List<PlayletEpispdeBean>>>() }

    fun getEpisodeMap(playlet: Playlet, mIndex: Int) {
        val emPisodeList = mutableListOf<PlayletEpispdeBean>()
        // Int division already rounds down, so countPage equals totalEpisode / EPISODE_PAGE. With
        // a page size of 30 and 45 episodes it is 1.
        val countPage =
            Math.ceil((playlet.totalEpisode / EPISODE_PAGE).toDouble()).toInt()
        // The last page stops at the final episode, and every other page covers a full page. In
        // that case page 0 spans indexes 0..29 and page 1 spans 30..44, which are episodes 1-30
        // and 31-45.
        for (index in mIndex * EPISODE_PAGE..if (mIndex == countPage) playlet.totalEpisode - 1 else mIndex * EPISODE_PAGE + EPISODE_PAGE - 1) {
            // The third argument is true when the episode number, index + 1, is above
            // unlockEpisode. With unlockEpisode 10, episodes 11 onward get true.
            val episode = PlayletEpispdeBean(
                index + 1,
                playlet,
                index > playlet.unlockEpisode - 1
            )
            emPisodeList.add(episode)
        }
        map[mIndex] = emPisodeList
        // The whole accumulated map is posted, not just the page built here.
        episodeMapData.value = map
    }

    /**
     * mTabTitles 用于 剧集 map
     */
    fun getEpisodeTitles(playlet: Playlet) {
        val mTabTitles: MutableList<String> = mutableListOf()
        // Clearing first drops pages from an earlier playlet, because getEpisodeMap only adds or
        // replaces keys.
        map.clear()
        val countPage =
            Math.floor((playlet.totalEpisode / EPISODE_PAGE).toDouble()).toInt()
        val lastPageSize = playlet.totalEpisode % EPISODE_PAGE //最后一页的数量
        for (moreEvent in 0 until countPage + 1)
            if (moreEvent == countPage) {
                // A title for a trailing partial page is added only when episodes remain. With a
                // page size of 30, 45 episodes give 1-30 and 31-45, and 60 episodes give 1-30 and
                // 31-60.
                if (lastPageSize != 0)
                    mTabTitles.add(
                        "${moreEvent * EPISODE_PAGE + 1}-${playlet.totalEpisode}"
                    )
            } else {
                mTabTitles.add(
                    "${moreEvent * EPISODE_PAGE + 1}-${(moreEvent + 1) * EPISODE_PAGE}"
                )
            }

        for (y in 0 until countPage + 1) {
            getEpisodeMap(playlet, y)
        }
        // Titles are posted only after every page has been put into map.
        mTabTitlesData.value = mTabTitles
        Log.e("episodeMapData", "完成剧集" + "${System.currentTimeMillis()}")
    }

}
