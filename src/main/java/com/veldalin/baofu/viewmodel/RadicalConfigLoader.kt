/*
 * Loads radical config into radicalConfigBean and, only when init is true, then calls
 * queryRadicalAd with AD_INIT.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.suger.dataConvert

internal suspend fun ADViewModel.loadRadicalConfig(init: Boolean) {
    val service = userService
    radicalConfigBean.value = service.radicalConfig().dataConvert()
    if (init) {
        queryRadicalAd("AD_INIT")
    }
}
