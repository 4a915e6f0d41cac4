/*
 * Serializable open holder of share settings, each string field defaulting to empty.
 */
package com.veldalin.baofu.bean

import java.io.Serializable

/**
 * Subclasses inherit all four share fields along with Serializable.
 */
open class ShareCommonData :Serializable{
    /**
     * 分享Id
     */
    var shareId :String =""
    /**
     * 分享图片Url
     */
    var sharePic  :String =""
    /**
     * 分享方式：[SMALL_AND_VIDEO,SMALL_AND_NOT_VIDEO]
     */
    var shareMode   :String =""
    /**
     * 小程序二维码，BASE64
     */
    var shareQrCodeBase64   :String =""
}
