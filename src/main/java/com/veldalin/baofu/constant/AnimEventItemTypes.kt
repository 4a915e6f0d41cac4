/*
 * String constants that mix animation formats (Svga, Webp, GIF, PNG, none, OTHERS) with key names
 * for play time, size and position.
 */
package com.veldalin.baofu.constant

object AnimEventItemTypes {


    //Svga动画
    const val SVGA = "Svga"

    //Webp动画
    const val WEBP = "Webp"

    //Gif
    const val GIF = "GIF"

    //PNG
    const val PNG = "PNG"

    /**
     * Casing varies across values, for example "Svga" next to "GIF", so values must be matched
     * exactly.
     */
    const val none = "none"

    /**
     * 动画停留秒数
     */
    const val playSeconds = "playSeconds"

    const val OTHERS = "OTHERS"

    const val width = "width"

    const val height = "height"

    const val top = "top"

    const val left = "left"
}
