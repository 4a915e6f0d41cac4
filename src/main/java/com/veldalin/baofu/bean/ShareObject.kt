/*
 * Open, mutable holder of share settings. Strings start empty and shareImage null until set.
 */
package com.veldalin.baofu.bean

import android.graphics.Bitmap

/**
 * 分享内容
 */
open class ShareObject {
    //分享类型，如 WXImage
    var shareType: String = ""
    //分享场景，如 WXSceneSession
    var shareWay: String = ""
    var shareImage: Bitmap? = null
    var platForm: String = ""
    var shareKeyType: String = ""
    var shareKeyId: String = ""
    var shareUrl: String = ""
}
