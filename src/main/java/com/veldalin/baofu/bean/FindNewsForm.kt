package com.veldalin.baofu.bean

/**
 * @Desc: 发现界面更新的请求bean
 */
class FindNewsForm {
    //开屏广告的版本
    var startAdsVersion :Int? = null


}
