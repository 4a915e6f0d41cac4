package com.veldalin.baofu.bean

import java.io.Serializable

/**
 *
 * @property startAds List<RoomBanner>
 * @property latestStartAdsVersion Int  本次返回的版本号
 */
class StartAdsResult : Serializable {

    var startAds: List<RoomBanner> = arrayListOf()

    /**
     * Sent back as StartAdsForm.startAdsVersion on the next request.
     */
    var latestStartAdsVersion: Int = 0
}
