/*
 * Exposes the banner resource kinds "Pic" and "Video" through read-only getters over private
 * fields.
 */
package com.veldalin.baofu.constant

object BannerResType {

    /**
     * Pic
     */
    val pic: String
        get() = Pic

    /**
     * Video
     */
    val video: String
        get() = Video

    private val Pic = "Pic"

    private val Video = "Video"

}
