package com.veldalin.baofu.bean

/** 文件路径：com/veldalin/baofu/bean/AdReportForm.kt
 *  描述： 广告上报 - 数据传递对象
 ***/

class AdReportForm (
        var ecpm: String = "",
        var primeRit: String = "",
        var mediationRit: String = "",
        var transNo: String = "",
        var sceneType: String = "",
        var adType: String = "",
        var channelId: String = "",
        var subChannelId: String = "",
        var levelTag: String = "",
        var reqBiddingType: String = "",
        var requestId: String = "",
        var ritType: String = "",
        var segmentId: String = "",
        var slotId: String = "",
        var abTestId: String = "",
        var adOrderNo: String = ""
)
