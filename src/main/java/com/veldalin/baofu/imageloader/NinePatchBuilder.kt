/*
 * Builds a nine-patch chunk for the bitmap from the inset string. It writes two x divs and two y
 * divs at the inset distances from the edges, in native byte order. For example, "20,10" on a
 * 100×60 bitmap gives x divs 20 and 80 and y divs 10 and 50.
 */
package com.veldalin.baofu.imageloader

import android.content.Context
import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 用网络图片生成 .9 图的 chunk。edge 为 "左,上[,右,下]"（px）：四边这些宽度不拉伸，
 * 中间部分拉伸；没给右、下时与左、上相同
 */
class NinePatchBuilder(context: Context, val bitmap: Bitmap, edge: String) {
    /**
     * Parsed at construction. A non-numeric part throws NumberFormatException there. Fewer than
     * two values make buildChunk throw IndexOutOfBoundsException.
     */
    private val insets = edge.split(",").map { it.trim().toInt() }

    fun buildChunk(): ByteArray {
        val left = insets[0]
        val top = insets[1]
        val right = insets.getOrElse(2) { left }
        val bottom = insets.getOrElse(3) { top }
        val buffer = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder())
        // wasDeserialized, xDivs, yDivs, colors
        buffer.put(1.toByte()).put(2.toByte()).put(2.toByte()).put(9.toByte())
        buffer.putInt(0).putInt(0)
        // padding left, right, top, bottom
        buffer.putInt(0).putInt(0).putInt(0).putInt(0)
        buffer.putInt(0)
        buffer.putInt(left).putInt(bitmap.width - right)
        buffer.putInt(top).putInt(bitmap.height - bottom)
        // NO_COLOR for all nine regions
        repeat(9) { buffer.putInt(1) }
        return buffer.array()
    }
}
