/*
 * Exposes a danmaku list, a short-video SDK readiness flag and a list of play URLs as LiveData for
 * the UI to observe. Both fetches run in viewModelScope through the request helper: the first
 * block stores the converted response, and the second block sets the value to null, so observers
 * must treat null as "no data". While the shared review-mode flag is exactly true, getDanMuList
 * and getInited do nothing.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.dp.DPSdk
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.DanMuItem
import com.veldalin.baofu.helper.ChannelCodeHelper
import com.veldalin.baofu.listener.DpInitListener
import com.veldalin.baofu.manager.MediaInitHelper
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class EntertainmentViewModel : BaseViewModel() {

    /**
     * Lazy, so the LiveData is created on first access by an observer or a fetch.
     */
    val danListData by lazy { MutableLiveData<List<DanMuItem>>() }
    val isDPInited by lazy  { MutableLiveData<Boolean>() }
    val playListData by lazy { MutableLiveData<List<String>>() }

    /**
     * One service proxy per ViewModel, created on the first fetch.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    /**
     * 获取弹幕列表
     */
    fun getDanMuList() {
        // Only a value of true skips the call; false or null proceed, and a skipped call leaves
        // danListData at its previous value.
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true)return
        viewModelScope.launch {
            request({
                danListData.value = userService.getDanMuList().dataConvert()
            }, {
                danListData.value = null
            })
        }
    }

    /**
     * 获取短视频 dp 是否初始化成功
     */
    fun getInited() {
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true)return
        ChannelCodeHelper.logger.info("DXC getInited  是否初始化 = ${DPSdk.isInitSuccess()}")
        // The setValue calls here and in the listener require the main thread.
        if (DPSdk.isInitSuccess()){
            isDPInited.value = true
        }else{
            ChannelCodeHelper.logger.info("DXC  sdk还未初始化")
            // When the SDK is not ready yet, this takes MediaInitHelper's single listener slot and
            // hands the success on to the listener it replaces. isDPInited is only set on success
            // and never set to false.
            val previous = MediaInitHelper.mDpInitListener
            MediaInitHelper.mDpInitListener = object : DpInitListener {
                override fun initSuccess() {
                    previous?.initSuccess()
                    isDPInited.value = true
                }
            }
        }
    }

    /** 获取短视频播放链接*/
    fun getShortPlayUrls() {
        // Unlike the other two methods, this one has no review-mode check.
        viewModelScope.launch {
            request({
                playListData.value = userService.getShortPlayUrls().dataConvert()
            }, {
                playListData.value = null
            })
        }
    }


}
