/*
 * Loads the user's sign-in calendar and submits a sign-in for a given day, exposing each outcome
 * through its own LiveData of ReactiveData. Each public method launches in viewModelScope and
 * passes request a success block and an error block, so observers receive either converted data or
 * a converted error on the same LiveData.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.basic.ReactiveData
import com.veldalin.baofu.basic.VoidResult
import com.veldalin.baofu.bean.beans.SignInInfo
import com.veldalin.baofu.forms.SignInForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.convertError
import com.veldalin.baofu.suger.convertRtData
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class SignInViewModel:BaseViewModel() {
    /**
     * Built on first use, so it is shared by both requests.
     */
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }
    val signInfo: MutableLiveData<ReactiveData<SignInInfo>> by lazy {
        MutableLiveData<ReactiveData<SignInInfo>>()
    }
    val signInData: MutableLiveData<ReactiveData<VoidResult>> by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }


    fun requestSignInfo(){
        viewModelScope.launch {
            request({
                signInfo.value = userService.signInInfo().dataConvert().apply {
                    // Flag the entry matching today's index
                    signDetailList.forEach {
                        // Only entries whose dayIndex equals nowDayIndex are flagged; with
                        // nowDayIndex 3, just the dayIndex 3 entry gets currentIndex true, and
                        // none is flagged when nothing matches.
                        if (it.dayIndex == nowDayIndex) it.currentIndex = true
                    }
                }.convertRtData()
            },{
                logger("报错了：$it")
                signInfo.value = it.convertError()
            },{
                logger("最终返回")
            })
        }

    }

    fun signIn(dayIndex: Int){
        viewModelScope.launch {
            request({
                // The form pairs the chosen day with the anti-fraud SDK's device ID.
                signInData.postValue(userService.signIn(SignInForm(dayIndex,SmAntiFraud.getDeviceId())).dataConvert().convertRtData())
            },{
                // Unlike requestSignInfo, this call passes no third callback.
                signInData.postValue(it.convertError())
            })
        }
    }

}
