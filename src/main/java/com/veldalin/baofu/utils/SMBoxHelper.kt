/*
 * Decrypts a Base64 RSA ciphertext with a PEM private key and returns the plaintext bytes
 * re-encoded as Base64.
 */
package com.veldalin.baofu.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher

/**
 * 数美盒子：用私钥解出设备标识
 */
object SMBoxHelper {

    /**
     * serverId 为 Base64 的 RSA 密文，用 PKCS8 PEM 私钥解密，返回 Base64 的 smid；密钥不可用时抛出
     */
    fun outputSmid(serverId: String, privateKeyPem: String): String? {
        // Strips the BEGIN/END marker lines and all whitespace, leaving the bare Base64 of the
        // PKCS#8 key.
        val keyBase64 = privateKeyPem
            .replace(Regex("-----[A-Z ]+-----"), "")
            .replace(Regex("\\s"), "")
        val keySpec = PKCS8EncodedKeySpec(Base64.decode(keyBase64, Base64.DEFAULT))
        val privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // A wrong key or corrupted input makes doFinal throw rather than return null.
        val plain = cipher.doFinal(Base64.decode(serverId, Base64.DEFAULT))
        return Base64.encodeToString(plain, Base64.NO_WRAP)
    }
}
