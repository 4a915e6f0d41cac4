/*
 * Holds two LiveData that the WeChat login screen observes. Each is created on first access and
 * then kept for the life of the ViewModel.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 微信登录页状态：finish 为 true 时关闭页面，showDialog 为要提示的文字
 */
class WechatViewModel : ViewModel() {
    val finish by lazy { MutableLiveData<Boolean>() }
    val showDialog by lazy { MutableLiveData<String?>() }
}
