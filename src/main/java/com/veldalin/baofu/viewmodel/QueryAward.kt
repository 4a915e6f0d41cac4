/*
 * Publishes the fetched ad award to adAwardData; removeParam(form) runs only if the fetch
 * completes without throwing.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.suger.dataConvert

/**
 * 获取广告奖励
 */
internal suspend fun ADViewModel.queryAward(form: OrderNoForm) {
    adAwardData.value = videoService.queryAdAward(form).dataConvert()
    removeParam(form)
}
