/*
 * Fetches poster info and share data through UserService inside viewModelScope, and publishes the
 * results on two LiveData fields. Poster results arrive on shareData wrapped in ReactiveData, on
 * success and on failure alike. Share data reaches shareDataMy only on success.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.basic.ReactiveData
import com.veldalin.baofu.bean.SharePosterInfo
import com.veldalin.baofu.bean.SharePosterQueryForm
import com.veldalin.baofu.bean.beans.MyInfoBean
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.convertError
import com.veldalin.baofu.suger.convertRtData
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class ShareTypeViewModel : BaseViewModel() {
    /**
     * Lazy, so Requests.create runs on first use, not when the view model is built.
     */
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    val shareData: MutableLiveData<ReactiveData<SharePosterInfo>> by lazy { MutableLiveData<ReactiveData<SharePosterInfo>>() }
    val shareDataMy: MutableLiveData<MyInfoBean> by lazy { MutableLiveData<MyInfoBean>() }

    /**
     * 海报信息
     */
    fun querySharePoster(applyModule: String) {
        viewModelScope.launch {
            request({
                val data = userService.getSharePoster(SharePosterQueryForm(applyModule)).dataConvert()
                // postValue, unlike setValue, may be called from any thread.
                shareData.postValue(data.convertRtData())
            }, {
                logger("报错了：$it")
                // The failure is converted into the same ReactiveData type, so observers of
                // shareData also see errors.
                shareData.postValue(it.convertError())
            })
        }
    }

    /**
     * 查询分享的有关数据
     */
    fun queryShareData() {
        viewModelScope.launch {
            request({
                val data = userService.getShareData().dataConvert()
                shareDataMy.postValue(data)
            }, {
                // Failures are only logged, so shareDataMy keeps its previous value, or stays
                // empty.
                logger("报错了：$it")
            })
        }
    }
}
