/*
 * Pairs a possibly null rewarded-video ad with an id and a flag.
 */
package com.veldalin.baofu.bean

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

data class VideoBeanAndId(
    var ad: TTRewardVideoAd? = null,
    var id: String? = null,
    var normal: Boolean = false
)
