package com.veldalin.baofu.bean

import android.os.Bundle

import com.ishumei.smantifraud.SmAntiFraud

import java.io.Serializable

/**
 * 订单表单
 */
class OrderNoForm(var adOrderNo: String = "",
                  var sceneType: String = "",
                  var awardType: String = "",
                  var shuMeiDeviceId: String = SmAntiFraud.getDeviceId(),
                  var videoPlatform: String = "",
                  var videoId: String = "",
                  var verify: String = "",
                  var errorCode: String = "",
                  var extra: Bundle? = null,//扩展字段
                  var sourceOrderNo: String = ""
) : Serializable
