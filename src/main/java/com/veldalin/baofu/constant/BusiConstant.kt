/*
 * Mixed business constants: web URL key, request header names, image size and blur suffixes, a
 * WeChat pay prefix, notification and result codes, paging size and timing values.
 */
package com.veldalin.baofu.constant

object BusiConstant {

    const val WEB_URL = "web_url"

    const val System_Message = "system_android"//系统消息
    const val True = "True"
    const val False = "False"

    const val REQUEST_HEADER_TID_FLAG = "x-tid"//请求头字段
    const val REQUEST_HEADER_ARG_FLAG = "x-arg"//请求头字段
    const val REQUEST_HEADER_INF_FLAG = "x-inf"//请求头字段

    const val EMPTY_GIFT = -100//无效的礼物ID号

    /**
     * The OSS_* strings are suffixes for image URLs; the "!" forms pick a preset image style such
     * as 120, and the x-oss-process query blurs with radius 50 and sigma 50.
     */
    const val OSS_120 = "!120"

    const val OSS_160 = "!160"

    const val OSS_240 = "!240"

    const val OSS_350 = "!350"

    /**
     * Holds the same string as OSS_BLUR_02.
     */
    const val OSS_BLUR_01 = "?x-oss-process=image/blur,r_50,s_50"

    //利用oss模糊大图
    const val OSS_BLUR_02 = "?x-oss-process=image/blur,r_50,s_50"

    //图片发布 未实名认证提示 oss图片地址
    const val IMAGE_PUBLISH_REAL_TIPS = "/config/app/image_publish_real_tips.png"

    /**
     * Prefix of WeChat pay scheme URLs, ending in "?" before the query.
     */
    const val WEIXIN_FLAG = "weixin://wap/pay?"

    /**悬浮广告图片filename*/
    val ADFILENAME = "adMap"
    /**
     * 通知栏消息id
     */
    var NOTIFICATION_REQUEST_CODE = 300

    /** 注销账户响应码 如果收到此响应码应立即退出登陆 并且在退出登录前展示提示 */
    const val DESTROY_ACCOUNT_RESULT_CODE = 502

    /**表情包文件夹*/
    const val FolderSticker = "/sticker"

    /**广告自动消失时间*/
    val dialogTimeDiss = 10000L

    /** 首页get_list 分页大小 */
    const val EPISODE_PAGE = 30

    const val ROOM_AD = "ROOM_AD"

}
