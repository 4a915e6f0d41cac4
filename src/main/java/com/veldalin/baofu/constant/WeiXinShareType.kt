/*
 * Share-form string tags; each value equals its constant's name.
 */
package com.veldalin.baofu.constant

object WeiXinShareType {
    // 分享链接
    const val WXWeb = "WXWeb"

    // 分享文本
    const val WXText = "WXText"

    // 分享图片
    const val WXImage = "WXImage"

    // 分享音乐
    const val WXMusic = "WXMusic"

    // 分享视频
    const val WXVideo = "WXVideo"
}
