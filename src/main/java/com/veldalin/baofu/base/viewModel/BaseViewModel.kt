/*
 * Base for page ViewModels. loadState is created lazily on first access and holds ReactiveData
 * results of any payload type.
 */
package com.veldalin.baofu.base.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldalin.baofu.basic.ReactiveData

/**
 * 页面 ViewModel 基类；loadState 为最近一次请求的结果状态（由 request 写入）
 */
open class BaseViewModel : ViewModel() {
    val loadState by lazy { MutableLiveData<ReactiveData<Any>>() }
}
