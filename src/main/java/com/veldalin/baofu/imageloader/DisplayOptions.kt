/*
 * Mutable image-load settings. build() returns defaults, and transformation() and placeholder()
 * return this for chaining. diskCacheStrategy, error, width and height have no chaining setter and
 * are assigned directly.
 */
package com.veldalin.baofu.imageloader

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 图片加载参数，GlideUtils 把它转成 RequestOptions；-1 表示未设置
 */
class DisplayOptions {
    var diskCacheStrategy: DiskCacheStrategy? = null
    var placeholder = -1
    var error = -1
    var width = -1
    var height = -1
    var transformation: Transformation<Bitmap>? = null

    fun transformation(transformation: Transformation<Bitmap>): DisplayOptions {
        this.transformation = transformation
        return this
    }

    fun placeholder(placeholder: Int): DisplayOptions {
        this.placeholder = placeholder
        return this
    }

    companion object {
        fun build(): DisplayOptions = DisplayOptions()
    }
}
