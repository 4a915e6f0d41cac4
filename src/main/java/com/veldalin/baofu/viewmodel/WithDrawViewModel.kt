/*
 * Backs the withdrawal screen. Each public data method launches a coroutine in viewModelScope,
 * calls one UserService endpoint through the request helper, and publishes the converted result or
 * a failure value into its own LiveData for the UI to observe. Withdrawal info, submission, award
 * doubling and records set values directly. The Alipay auth and bind calls post ReactiveData
 * wrappers, so success and error arrive in the same form. The records list keeps its paging
 * position in offset and count across calls, and the dialog helper only wires caller lambdas into
 * a WithDrawExtraDialog.
 */
package com.veldalin.baofu.viewmodel

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.basic.ReactiveData
import com.veldalin.baofu.basic.ResponseError
import com.veldalin.baofu.basic.RootListData
import com.veldalin.baofu.basic.VoidResult
import com.veldalin.baofu.bean.BindForm
import com.veldalin.baofu.bean.OffsetForm
import com.veldalin.baofu.bean.WithDrawFrom
import com.veldalin.baofu.bean.beans.AliAuthInfo
import com.veldalin.baofu.bean.beans.CashWithdrawRecordsBean
import com.veldalin.baofu.bean.beans.DoubleBean
import com.veldalin.baofu.bean.beans.WithDrawInfoBean
import com.veldalin.baofu.bean.beans.WithdrawResultBean
import com.veldalin.baofu.dialog.WithDrawExtraDialog
import com.veldalin.baofu.forms.DoubleTypeForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.convertError
import com.veldalin.baofu.suger.convertRtData
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

/**
 * 提现界面
 */
class WithDrawViewModel : BaseViewModel() {
    /**
     * The service proxy is built on first use and shared by every request in this view model.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    val withdrawInfo by lazy { MutableLiveData<WithDrawInfoBean>() }
    val resultWithDraw by lazy { MutableLiveData<WithdrawResultBean>() }

    val withDrawRecords by lazy { MutableLiveData<RootListData<CashWithdrawRecordsBean>>() }

    val doubleWithDrawNumData by lazy { MutableLiveData<DoubleBean?>() }

    val aliPayAuth by lazy { MutableLiveData<ReactiveData<AliAuthInfo>>() }

    val bindAliData by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * Receives only ResponseError failures from submitWithDraw, so observers get the error object
     * when a withdrawal is rejected.
     */
    val balanceFilled by lazy { MutableLiveData<ResponseError>() }

    /**
     * Paging cursor for getWithDrawRecords: how many records have already been loaded. It is reset
     * to 0 on refresh.
     */
    private var offset = 0

    /**
     * Page size sent with every records request.
     */
    private var count = 12



    fun getWithDrawInfo() {
        viewModelScope.launch {
            request({
                val data = userService.getWithdrawInfo().dataConvert()
                withdrawInfo.value = data
            }, {
                // On failure the info is cleared to null, so observers must accept a null value.
                withdrawInfo.value = null
            }, success = true)
        }
    }

    fun submitWithDraw(tplId : Int, type : String) {
        viewModelScope.launch {
            request({
                // The device id from the anti-fraud SDK is sent in the form together with the
                // template id and type.
                val deviceId = SmAntiFraud.getDeviceId()
                val form = WithDrawFrom(tplId, type, deviceId)
                val data = userService.submitWithDraw(form).dataConvert()
                resultWithDraw.value = data
            }, {
                // Only a ResponseError reaches balanceFilled. Any other failure leaves every
                // LiveData unchanged.
                when (it) {
                    is ResponseError ->
                        balanceFilled.value = it
                    else -> {

                    }
                }
            })
        }
    }

    /**
     * 提现数据双乘
     */
    fun getTaskAwardDouble(type: String) {
        viewModelScope.launch {
            request({
                val form = DoubleTypeForm(type)
                val data = userService.getAwardDouble(form).dataConvert()
                doubleWithDrawNumData.value = data
            }, onError = {
                doubleWithDrawNumData.value = null
            })
        }
    }

    /**
     * 获取支付宝授权信息
     */
    fun getAliPayAuthInfo() {
        viewModelScope.launch {
            request({
                val info = userService.getAlipayAuthInfo().dataConvert()
                // Both branches post a ReactiveData, so one observer handles success and error
                // alike.
                aliPayAuth.postValue(info.convertRtData())
            }, onError = {
                aliPayAuth.postValue(it.convertError())
            })
        }
    }

    /**
     * 绑定支付宝
     */
    fun bindAliPay(code: String) {
        viewModelScope.launch {
            request({
                val form = BindForm(code)
                val data = userService.bindAliPay(form).dataConvert()
                bindAliData.postValue(data.convertRtData())
            }, onError = {
                bindAliData.postValue(it.convertError())
            })
        }
    }

    /**
     * 提现明细
     */
    fun getWithDrawRecords(refresh: Boolean = false) {
        if (refresh) {
            // The reset runs before the coroutine starts, so the request below already uses offset
            // 0.
            offset = 0
        }
        viewModelScope.launch {
            request({
                val data = userService.getWithDrawRecords(OffsetForm(offset, count)).dataConvert()
                // Advances by the rows actually returned, not by count. Starting from 0, a full
                // page of 12 gives 12, and a following page of 5 gives 17.
                offset += data.list.size
                data.isPull = refresh//标记一下来源
                withDrawRecords.value = data
            }, onError = {
                withDrawRecords.value = null
            }, success = true)
        }
    }

    /**
     * 同意协议
     */
    fun agreeProtocol() {
        viewModelScope.launch {
            request({
                // The result is discarded, and no LiveData is updated on either outcome.
                userService.agreeProtocol().dataConvert()
            }, {

            })
        }
    }

    /**
     * 提现双倍
     */
    fun showWithDrawExtraDialog(
        manager: FragmentManager,
        coin: Long,
        double: () -> Unit,
        directReceive: () -> Unit
    ) {
        WithDrawExtraDialog().also {
            // The anonymous listener forwards the dialog's two callbacks to the caller's lambdas.
            it.listenter = (object : WithDrawExtraDialog.WithDrawListenter {
                override fun double() {
                    double.invoke()
                }

                override fun directReceive() {
                    directReceive.invoke()
                }
            })
            it.arguments = Bundle().apply {
                // The amount is passed as text with a leading plus sign; for example, coin 50
                // becomes "+50".
                putString("coin", "+$coin")
            }
        }.show(manager, "WithDrawExtraDialog")

    }
}
