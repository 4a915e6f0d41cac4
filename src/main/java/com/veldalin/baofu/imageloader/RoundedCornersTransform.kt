/*
 * Glide transformation that centre-crops to the target size and draws the crop as a rounded
 * rectangle into a pooled ARGB_8888 bitmap through a clamped BitmapShader. It then paints square
 * r×r patches over the corners switched off with setNeedCorner. equals, hashCode and the disk
 * cache key all come from one string of radius and the four flags. Instances with equal settings
 * therefore share cached results, and any change of settings gives a new key.
 */
package com.veldalin.baofu.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 居中裁剪后只把指定的角切成半径 radius（px）的圆角
 */
class RoundedCornersTransform(context: Context, private val radius: Int) : BitmapTransformation() {
    /**
     * All four corners are rounded unless setNeedCorner says otherwise.
     */
    private var leftTop = true
    private var rightTop = true
    private var leftBottom = true
    private var rightBottom = true

    /**
     * The flags are part of key(), so results cached under the old settings are not reused after
     * this call.
     */
    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        // Keeps alpha, so the area cut away by the round rect stays transparent.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val r = radius.toFloat()
        val canvas = Canvas(result)
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        // 不要圆角的角再补成直角
        if (!leftTop) canvas.drawRect(0f, 0f, r, r, paint)
        if (!rightTop) canvas.drawRect(w - r, 0f, w, r, paint)
        if (!leftBottom) canvas.drawRect(0f, h - r, r, h, paint)
        if (!rightBottom) canvas.drawRect(w - r, h - r, w, h, paint)
        return result
    }

    private fun key() = "RoundedCornersTransform:$radius:$leftTop:$rightTop:$leftBottom:$rightBottom"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The same string as equals and hashCode, so the memory cache and disk cache agree on
        // identity.
        messageDigest.update(key().toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.key() == key()

    override fun hashCode() = key().hashCode()
}
