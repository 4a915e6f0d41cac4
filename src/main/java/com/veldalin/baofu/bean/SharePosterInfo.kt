package com.veldalin.baofu.bean

/**
 *
 * @property inviteCode String 邀请码
 * @property posterList List<SharePoster>
 */
data class SharePosterInfo(
        var inviteCode: String = "",
        var posterList: List<SharePoster> = arrayListOf()
)
