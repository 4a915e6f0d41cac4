package com.veldalin.baofu.bean

/**
 * 短剧观看记录
 */
data class PlayletHistoryBean(
    var videoPlatform: String = "",
    var videoId: String = "",
    var videoName: String = "",
    var cover: String = "",
    var finishStatus: String = "",
    //看到第几集
    var lastWatchEpisode: Int = 0,
    //日期分组标题，历史列表中每天只有第一条保留
    var category: String = "",
    var totalEpisode: Int = 0,
    var desc: String = "",
    var corner: String = "",
    var recordTime: Long? = 0L
)
