/*
 * Runs the network actions for the personal-information screen: agreeing to a code, closing the
 * account and fetching close-account details. Each action launches in viewModelScope, calls
 * UserService inside request, and posts a one-shot event only after the call returns without
 * throwing.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.AgreementResultForm
import com.veldalin.baofu.bean.beans.UserCloseAccountBean
import com.veldalin.baofu.livedata.SingleLiveEvent
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import com.veldalin.baofu.utils.ToastUtils
import kotlinx.coroutines.launch

class PersonalInformationProtectionViewModel : BaseViewModel() {

    val agreeClickState by lazy {
        MutableLiveData<Boolean>()
    }
 val cancelClickState by lazy {
        MutableLiveData<Boolean>()
    }

    val agreeState by lazy {
        SingleLiveEvent<Boolean>()
    }
    val exitApp by lazy {
        SingleLiveEvent<Boolean>()
    }
    val destroyAccountInfo by lazy {
        SingleLiveEvent<UserCloseAccountBean>()
    }
    val destroyAccount by lazy {
        SingleLiveEvent<Boolean>()
    }


    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * Sets agreeState to true only if agreement returns normally, because the assignment follows
     * the call in the same block.
     */
    fun agree(code: String) {
        viewModelScope.launch {
            request({
                userService.agreement(AgreementResultForm(agreementCode = code))
                agreeState.value = true
            })
        }
    }

    fun closeAccount(){
        viewModelScope.launch {
            request({
                userService.closeAccount()
                destroyAccount.value=true
            },{
                ToastUtils.show("注销失败，请稍后重试")
            })
        }
    }

    fun getCloseAccountInfo(){
        viewModelScope.launch {
            request({
                // dataConvert turns the raw response into a UserCloseAccountBean before it is
                // posted to observers.
                val closeAccountBean= userService.getCloseAccountInfo().dataConvert<UserCloseAccountBean>()
                destroyAccountInfo.value=closeAccountBean
            })
        }
    }


}
