/*
 * Holds the user's profile and version-check data as LiveData for screens to observe, and loads
 * the profile through a request run in viewModelScope, so the work ends with this ViewModel.
 * getMyInfo returns without any request while the shared reviewModeData is true, which leaves
 * myInfo at its last value.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.beans.CheckVersionBean
import com.veldalin.baofu.bean.beans.MyInfoBean
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class MineViewModel : BaseViewModel() {
    val myInfo by lazy { MutableLiveData<MyInfoBean>() }
    val checkVersionInfo by lazy { MutableLiveData<CheckVersionBean>() }


    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * Kotlin 协程方式请求
     */
    fun getMyInfo() {
        if(ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value==true){
            //审核模式下，不请求用户信息
            return
        }
        viewModelScope.launch {
            request({
                val response = userService.getMyInfo()
                myInfo.value = response.dataConvert()
            }, {
                // Sets myInfo to null from the second block given to request, so observers must
                // handle a null MyInfoBean.
                myInfo.value = null
            }, needLoadState = true)


        }
    }

}
