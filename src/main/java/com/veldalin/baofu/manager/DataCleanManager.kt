/*
 * Measures and empties the internal cache directory and, when it exists, the external one, walking
 * subfolders recursively. The directories themselves are kept. The size is the sum of file lengths
 * in bytes, shown in the largest unit that reaches 1, rounded half up to two decimals with
 * trailing zeros removed.
 */
package com.veldalin.baofu.manager

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * 缓存大小统计与清理（内部缓存和外部缓存目录）
 */
object DataCleanManager {

    /**
     * 形如 0K、12.5K、3.2M、1.1G
     */
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        context.externalCacheDir?.let { size += getFolderSize(it) }
        return getFormatSize(size.toDouble())
    }

    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        context.externalCacheDir?.let { deleteDir(it) }
    }

    private fun deleteDir(dir: File) {
        // listFiles returns null for a missing or unreadable directory, and then nothing is
        // deleted.
        dir.listFiles()?.forEach {
            if (it.isDirectory) {
                deleteDir(it)
            }
            // Children go first, because File.delete fails on a directory that is not empty.
            it.delete()
        }
    }

    private fun getFolderSize(file: File): Long {
        var size = 0L
        file.listFiles()?.forEach {
            size += if (it.isDirectory) getFolderSize(it) else it.length()
        }
        return size
    }

    private fun getFormatSize(size: Double): String {
        val kb = size / 1024
        // Anything under 1024 bytes, zero included, is shown as "0K".
        if (kb < 1) {
            return "0K"
        }
        val mb = kb / 1024
        if (mb < 1) {
            // 1536 bytes gives kb 1.5, shown as "1.5K". 5,000,000 bytes gives mb about 4.768,
            // shown as "4.77M".
            return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "K"
        }
        val gb = mb / 1024
        if (gb < 1) {
            return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "M"
        }
        return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "G"
    }
}
