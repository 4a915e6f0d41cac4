/*
 * View model for the underage mode screen, which publishes one of four state strings through
 * observable LiveData.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.baofu.base.viewModel.BaseViewModel

class YoungViewModel : BaseViewModel() {

    companion object {
        /**
         * 显示未成年人模式信息
         */
        const val STATE_INFO = "STATE_INFO"
        /**
         * 处于为设置密码状态
         */
        const val STATE_SET_PSD = "STATE_SET_PSD"
        /**
         * 设置完密码输入一次密码
         */
        const val STATE_ENTER_PSD = "STATE_ENTER_PSD"

        /**
         * 确认密码
         */
        const val STATE_CONFIRM_PSD = "STATE_CONFIRM_PSD"
    }

    /**
     * Should hold one of the STATE_ constants; it is created lazily and holds null until a value
     * is set.
     */
    val currentStateInfo: MutableLiveData<String> by lazy { MutableLiveData<String>() }

}
