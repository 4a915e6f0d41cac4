/*
 * Fetches short-video data through VideoService in viewModelScope coroutines and posts each result
 * to its own LiveData, which is set to null when the request wrapper's failure block runs. Episode
 * details, the STS token and the next playlet are three independent flows that can be called in
 * any order.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.NextForm
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.StsTokenBean
import com.veldalin.baofu.bean.VideoDetailBean
import com.veldalin.baofu.bean.VideoDetailForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class AliVideoListModel : BaseViewModel() {

    private val videoService by lazy { Requests.create(VideoService::class.java) }

    val listData by lazy {
        MutableLiveData<List<VideoDetailBean>>()
    }

    fun loadData(playlet: Playlet, refresh: Boolean = false, lastId: Int = 1, count: Int = 1) {
        viewModelScope.launch {
            request({
                val bean = videoService.queryVideoDetail(VideoDetailForm("BianFeng", playlet.videoId, lastId, count)).dataConvert()
                val episodes = bean as MutableList
                // 最后一个为模拟数据
                if (episodes.size < playlet.totalEpisode) {
                    // Only one placeholder is added, numbered right after the real ones: with 4
                    // returned and totalEpisode 10, a fifth entry with empty strings is appended.
                    episodes.add(VideoDetailBean("BianFeng", episodes.size + 1, "", "", ""))
                }
                listData.value = episodes
            }) {
                // Null replaces any earlier list, so observers must treat null as a failed load.
                listData.value = null
            }
        }
    }

    val stsData by lazy {
        MutableLiveData<StsTokenBean>()
    }

    fun getSts(refresh: Boolean = false) {
        viewModelScope.launch {
            request({
                val bean = videoService.getSTSToken().dataConvert()
                // The caller's refresh flag travels on the token itself, so observers can tell
                // which call it answers.
                bean.refresh = refresh
                stsData.value = bean
            }) {
                stsData.value = null
            }
        }
    }

    val playletData by lazy {
        MutableLiveData<Playlet>()
    }

    fun getNext(id: String) {
        viewModelScope.launch {
            request({
                playletData.value = videoService.getNextVideo(NextForm("BianFeng", id)).dataConvert()
            }) {
                playletData.value = null
            }
        }
    }
}
