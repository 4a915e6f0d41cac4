package com.veldalin.baofu.listener

/**
 * 内容 SDK 初始化成功回调
 */
interface DpInitListener {
    /**
     * Only success is reported; there is no failure callback.
     */
    fun initSuccess()
}
