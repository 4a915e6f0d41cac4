package com.veldalin.baofu.bean

/**
 * 播放结束获取下一个视频
 */
class NextForm(var videoPlatform: String, var videoId: String)
