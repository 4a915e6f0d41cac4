/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and passes the ciphertext
 * around as unwrapped Base64. Both public methods get their cipher from the shared helper and
 * catch every exception: encrypt then returns its input unchanged, and decrypt returns null.
 */
package com.veldalin.baofu.utils

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesUtil {

    /**
     * Returns null when the content or the key is empty. The caller's !! then throws, and its
     * catch turns that into the fallback result.
     */
    private fun getAESCipher(content: String, secretKey: String, mode: Int): Cipher? {
        return if (!content.isNullOrEmpty() && secretKey.isNotEmpty()) {
            val bytes = secretKey.toByteArray(Charset.forName("ASCII"))
            // 密钥截断或补零到16字节
            val keyBytes = bytes.copyOf(16)
            // For example, a 20-character key keeps its first 16 bytes, and a 10-character key
            // gets six zero bytes appended.
            val keySpec = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(mode, keySpec)
            cipher
        } else {
            null
        }
    }

    /**
     * AES加密
     */
    fun encrypt(content: String, secretKey: String): String {
        return try {
            val cipher = getAESCipher(content, secretKey, Cipher.ENCRYPT_MODE)
            val encryptBytes = cipher!!.doFinal(content.toByteArray(charset("utf-8")))
            Base64.encodeToString(encryptBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ULog.e("AES加密失败，原因：", e.toString())
            content
        }
    }

    /**
     * AES解密
     */
    fun decrypt(content: String, secretKey: String): String? {
        try {
            val cipher = getAESCipher(content, secretKey, Cipher.DECRYPT_MODE)
            val bytes = cipher!!.doFinal(Base64.decode(content, Base64.NO_WRAP))
            // Decodes the bytes as UTF-8, the same encoding encrypt uses.
            return String(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            ULog.e("AES解密失败，原因：", e.toString())
        }
        return null
    }
}
