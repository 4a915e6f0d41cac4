package com.veldalin.baofu.constant

//广告流程，最多加两个：1.广告告诉插件展示view 2.广告跳转页面，只需要知道发出了一个跳转行为
object VideoAdLifecycle {
    /**
     * Core events arrive roughly in this order: load, arrived, cached, show, click, complete,
     * close. Load error ends the flow early.
     */
    const val VideoAdLoad = "VideoAdLoad" //广告发起请求
    const val VideoAdArrived = "VideoAdArrived" //广告已响应,代表过来可展示的广告
    const val VideoAdCached = "VideoAdCached" //视频文件缓存完成
    const val VideoAdShow = "VideoAdShow" //广告展示
    const val VideoAdClick = "VideoAdClick" //点击请求跳转
    const val VideoAdLoadError = "VideoAdLoadError" //广告加载错误
    const val VideoAdComplete = "VideoAdComplete" //视频播放完毕
    const val VideoAdClose = "VideoAdClose" //关闭广告

    //extension
    const val VideoAdSkipped ="VideoAdSkipped"//广告跳过
    /**
     * Extension events sit outside the core flow and may or may not occur.
     */
    const val VideoAdError = "VideoAdError"//视频错误
    const val AdShowDurantion = "AdShowDurantion"//广告展示统计

}
