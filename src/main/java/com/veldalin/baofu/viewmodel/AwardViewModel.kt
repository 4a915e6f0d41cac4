/*
 * Asks the user service to double an award of a given type and publishes the converted bean
 * through doubleNumData, or null when the request fails. A busy flag drops new calls while one is
 * pending; it is cleared in the finally callback handed to request.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.beans.DoubleBean
import com.veldalin.baofu.forms.DoubleTypeForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class AwardViewModel : BaseViewModel() {

    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * 加倍的结果
     */
    val doubleNumData: MutableLiveData<DoubleBean> by lazy {
        MutableLiveData<DoubleBean>()
    }

    /**
     * True from a call's start until its finally callback runs; guards against overlapping
     * requests.
     */
    private var doubleApi: Boolean = false

    fun getAwardDouble(type: String) {
        // A call made while the flag is set is ignored, not queued.
        if (!doubleApi) {
            doubleApi = true
            viewModelScope.launch {
                // Observers of doubleNumData must handle null, because the failed branch posts
                // null.
                request(
                    doing = {
                        val result = userService.getAwardDouble(DoubleTypeForm(type))
                        val bean = result.dataConvert<DoubleBean>()
                        doubleNumData.value = bean
                    },
                    failed = {
                        doubleNumData.value = null
                    },
                    finally = {
                        doubleApi = false
                    }
                )
            }
        }
    }
}
