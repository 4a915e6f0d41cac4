package com.veldalin.baofu.bean

/**
 * 上一次请求返回的版本号，仅第一次为null；参考[com.veldalin.baofu.bean.StartAdsResult.latestStartAdsVersion]
 * @property startAdsVersion Int?
 */
class StartAdsForm(
        var startAdsVersion: Int?=null
)
