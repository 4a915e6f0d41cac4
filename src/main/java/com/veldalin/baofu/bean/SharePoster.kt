package com.veldalin.baofu.bean

/**
 * 分享海报
 */
data class SharePoster(
    var posterUrl: String = ""
)
