/*
 * String tags that choose a share form. Every value equals its constant's name, and all six carry
 * the Wb prefix.
 */
package com.veldalin.baofu.constant

object WeiBoShareType {
    //纯链接分享
    const val WbWeb = "WbWeb"
    //纯视频分享
    const val WbVideo = "WbVideo"
    //纯音乐分享
    const val WbMusic = "WbMusic"
    //纯图片分享
    const val WbImage = "WbImage"
    //纯文字加图片分享
    const val WbText = "WbText"

    //多图分享
    const val WbMultiImage = "WbMultiImage"
}
