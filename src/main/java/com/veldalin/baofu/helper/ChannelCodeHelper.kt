/*
 * Keeps the channel code, the channel parameter and the wake-up channel and data in SPUtils, read
 * back as "" when absent. needInstall comes from SharedPreferencesUtils instead and defaults to
 * true. The getters read storage on every access with no cached copy, so a value written by a
 * setter is seen on the next read.
 */
package com.veldalin.baofu.helper

import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.utils.SharedPreferencesUtils
import com.veldalin.baofu.utils.ULog
import java.util.logging.Logger

/**
 * 渠道号与拉起参数
 */
object ChannelCodeHelper {

    private const val KEY_CHANNEL_CODE = "CHANNEL_CODE"
    private const val KEY_CHANNEL_PARAM = "CHANNEL_PARAM"
    private const val KEY_WAKE_CHANNEL = "WAKE_CHANNEL"
    private const val KEY_WAKE_DATA = "WAKE_DATA"

    val logger: Logger = ULog.getLogger("ChannelCodeHelper")

    /**
     * 安装参数是否还需获取；获取成功后 LateInitSdkManager 把 "needInstall" 置为 false
     */
    val needInstall: Boolean
        get() = SharedPreferencesUtils.getBoolean("needInstall", true)

    val channelCode: String
        get() = SPUtils.getString(KEY_CHANNEL_CODE, "")

    val channelParam: String
        get() = SPUtils.getString(KEY_CHANNEL_PARAM, "")

    fun setChannelCode(code: String) {
        SPUtils.commitString(KEY_CHANNEL_CODE, code)
    }

    fun setChannelParam(p: String) {
        SPUtils.commitString(KEY_CHANNEL_PARAM, p)
    }

    /**
     * 保存拉起 App 时带来的渠道和数据
     */
    fun saveWakeParams(channel: String, data: String) {
        // Channel and data are written by two separate calls, so they are not stored as one unit.
        SPUtils.commitString(KEY_WAKE_CHANNEL, channel)
        SPUtils.commitString(KEY_WAKE_DATA, data)
    }
}
