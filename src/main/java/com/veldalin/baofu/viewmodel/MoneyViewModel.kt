/*
 * Loads a task list, claims tasks and doubled task rewards, and reports ad-reward events to a
 * backend, publishing the results through MutableLiveData fields that the UI observes. Each public
 * method launches a coroutine in viewModelScope and passes request a success block and a failure
 * block. The success blocks unwrap the Root response with dataConvert before writing LiveData. The
 * claim and double-reward calls are guarded by boolean flags, which their onFinally blocks clear.
 * Ad-reward handling pairs with a shared ad view model: sdkCallback saves the OrderNoForm there,
 * and queryAdAward removes it before totalling awardBeans.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.basic.Root
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.bean.TaskReceivedForm
import com.veldalin.baofu.bean.beans.DoubleBean
import com.veldalin.baofu.bean.beans.MoneyTaskBean
import com.veldalin.baofu.bean.beans.TaskReceivedBean
import com.veldalin.baofu.forms.DoubleTypeForm
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class MoneyViewModel : BaseViewModel() {

    //广告业务域
    private val videoService: VideoService by lazy {
        // Created on first access only, so the service is not built until an ad method runs.
        Requests.create(VideoService::class.java)
    }

    //用户业务域
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    /** 观看广告获得兰豆 */
    val adAwardData: MutableLiveData<AdAward> by lazy { MutableLiveData<AdAward>() }

    /** 任务信息 */
    val taskInfo: MutableLiveData<MutableList<MoneyTaskBean>?> by lazy {
        MutableLiveData<MutableList<MoneyTaskBean>?>()
    }

    /** 任务领取 */
    val taskReceived: MutableLiveData<TaskReceivedBean?> by lazy { MutableLiveData<TaskReceivedBean?>() }

    /** 任务双倍领取 */
    val doubleTaskNumData: MutableLiveData<DoubleBean?> by lazy { MutableLiveData<DoubleBean?>() }


    /**
     * 请求任务信息
     */
    fun getTask() {
        viewModelScope.launch {
            request(
                {
                    val rspData: Root<List<MoneyTaskBean>> = userService.getTaskInfo()
                    val bean: List<MoneyTaskBean> = rspData.dataConvert()

                    // Stored as a mutable copy; the failure block stores null instead, so
                    // observers can tell a failed load from an empty list.
                    taskInfo.value = bean.toMutableList()
                },
                {
                    taskInfo.value = null
                },
                showLoading = true
            )
        }
    }

    /**
     * True while a claim request is in progress; calls made during that time are ignored rather
     * than queued.
     */
    private var received = false

    /**
     * 领取任务
     */
    fun getReceivedTask(taskCode: String) {
        if (!received) {
            // Set before launching, so a second call made before the coroutine starts is already
            // rejected.
            received = true
            viewModelScope.launch {
                request(
                    {
                        val rspData: Root<TaskReceivedBean> = userService.taskReceive(
                            TaskReceivedForm(
                                taskCode, SmAntiFraud.getDeviceId()
                            )
                        )
                        // The failure block is empty, so a failed claim leaves taskReceived
                        // unchanged.
                        val bean: TaskReceivedBean = rspData.dataConvert()
                        taskReceived.value = bean
                    },
                    {

                    },
                    onFinally = {
                        received = false
                    })
            }
        }
    }

    /**
     * A guard separate from received, so a claim and a double-reward request can run at the same
     * time.
     */
    private var doubleApi = false

    /**
     * 领取双倍任务
     */
    fun getTaskAwardDouble(type: String) {
        if (!doubleApi) {
            doubleApi = true
            viewModelScope.launch {
                request(
                    {
                        val rspData: Root<DoubleBean> = userService.getAwardDouble(
                            DoubleTypeForm(
                                type
                            )
                        )
                        val bean: DoubleBean = rspData.dataConvert()
                        doubleTaskNumData.value = bean
                    },
                    {
                        // Null on failure lets observers distinguish an error from a successful
                        // result.
                        doubleTaskNumData.value = null
                    },
                    onFinally = {
                        doubleApi = false
                    }
                )
            }
        }
    }

    /**
     * 查询广告的奖励信息
     * @param form 广告的请求参数
     */
    fun queryAdAward(form: OrderNoForm) {
        viewModelScope.launch {
            request(
                {
                    // Clears the parameter that sdkCallback saved, before the query runs.
                    ZhuanYuViewModelManager.adViewModel.removeParam(form)
                    val rspData: Root<AdAward> = videoService.queryAdAward(form)
                    val bean: AdAward = rspData.dataConvert()
                    /* 第一次，后面就是累计了 */
                    if (form.sourceOrderNo.isNotEmpty()) {
                        val value = adAwardData.value
                        val awardBeans = (value?.detail?.awardBeans ?: 0) + (
                                bean.detail?.awardBeans ?: 0
                                )
                        value?.detail?.awardBeans = awardBeans
                        // The same object is set again, and setValue notifies observers even when
                        // the reference is unchanged.
                        adAwardData.value = value
                    } else {
                        // An empty sourceOrderNo starts a new total by replacing the held value
                        // outright.
                        adAwardData.value = bean
                    }
                },
                {
                })
        }
    }

    /**
     * 通知后台 SDK回调
     */
    fun sdkCallback(form: OrderNoForm) {
        viewModelScope.launch {
            request(
                {
                    // Saved before the callback request is sent; queryAdAward removes it later.
                    ZhuanYuViewModelManager.adViewModel.saveAdAwardParam(form)
                    val rspData: Root<Any> = videoService.sdkCallback(form)
                    rspData.dataConvert()
                },
                {
                })
        }
    }

    /**
     * 通知后台 拒绝广告奖品
     */
    fun refuseAward(form: OrderNoForm) {
        viewModelScope.launch {
            request(
                {
                    // The result is unused, and failures are ignored, so no LiveData changes.
                    val rspData: Root<Any> = videoService.refuseAward(form)
                    rspData.dataConvert()
                },
                {
                })
        }
    }

}
