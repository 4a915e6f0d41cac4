/*
 * Integer request codes passed when starting activities, plus one result code,
 * RESPONSE_CODE_REFRESH; all seven values differ, so a returned code identifies exactly one case.
 */
package com.veldalin.baofu.constant

object ActivityCodes {

    /** 用来区分当前是以什么方式进入到拍摄页面","拍摄成功后不同页面返回的结果会有差异 */
    const val REQUEST_CODE_NORMAL = 10000//正常拍摄
    const val REQUEST_CODE_SELECT = 100//发布作品那里通过相册选视频
    const val REQUEST_CODE_SELECT_BY_GIFT = 4097//通过礼物回复

    const val REQUEST_CODE_SELECT_BY_MENTION = 4098//通过提醒回复

    const val REQUEST_CODE_REAL_NAME = 4099//实名认证

    const val REQUEST_CODE_LOCATION = 888//获取地理位置
    const val RESPONSE_CODE_REFRESH = 20000//选择视频后退出的code

}
