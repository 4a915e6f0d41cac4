/*
 * Computes the MD5 of a UTF-8 string, or of a file streamed in 8 KB chunks, as 32 lowercase hex
 * characters.
 */
package com.veldalin.baofu.utils

import java.io.File
import java.security.MessageDigest

/**
 * MD5 摘要，结果为小写十六进制
 */
object MD5Util {

    fun encodePassword(s: String): String = toHex(MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)))

    fun getFileMD5String(f: File): String {
        val digest = MessageDigest.getInstance("MD5")
        f.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            // read returns -1 at end of file, which ends the loop.
            while (read > 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return toHex(digest.digest())
    }

    /**
     * %02x keeps leading zeros and prints negative bytes unsigned: 0x0A gives "0a", and -1 gives
     * "ff".
     */
    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
