package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.beans.NewerRewardBean
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel() {

    val boxRewardToSeeAdAction by lazy {
        MutableLiveData<Boolean>()
    }

    //通知关闭奖励相关dialog
    val rewardCloseAction by lazy {
        MutableLiveData<Boolean>()
    }

    val showNewerData by lazy {
        MutableLiveData<NewerRewardBean>()
    }

    //领取新人奖励
    val getNewerData by lazy {
        MutableLiveData<NewerRewardBean>()
    }


    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    companion object{
        const val TAG = "MainViewModel"
    }

    /**
     * 检查新人红包
     * hasRedPacket ==  True  需要 领取
     * 否则不理会
     */
    fun checkNewerReward() {
        viewModelScope.launch {
            request({
                // Review mode is read once when the request starts, so neither the check request
                // nor its dialog runs while reviewModeData is true; a null value counts as not in
                // review mode.
                if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) {
                    //审核模式 不进行相关的逻辑
                    return@request
                }
                val data = userService.checkNewerReward().dataConvert()
                if (data.hasRedPacket == "True") {
                    showNewerData.value = data
                }
            })
        }
    }

    fun getNewerReward() {
        viewModelScope.launch {
            // The error handler is empty, so on failure getNewerData is not updated and observers
            // get no signal.
            request({
                getNewerData.value = userService.getNewerReward().dataConvert()
            }, {

            })
        }
    }

    fun getAdConfig() {
        viewModelScope.launch {
            request({
                // In review mode the ad config is never fetched, so adViewModel keeps whatever
                // config it already has.
                if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) {
                    //审核模式 不进行相关的逻辑
                    return@request
                }
                val confJson = userService.adConfig().dataConvert()
                ZhuanYuViewModelManager.adViewModel.saveAdConfig(confJson)
            }, {

            })
        }
    }

}
