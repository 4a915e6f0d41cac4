/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 and returns the ciphertext
 * as unwrapped Base64.
 */
package com.veldalin.baofu.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA 公钥加密
 */
object RSAUtils {

    /**
     * 用 Base64 的 X.509 公钥加密 data，返回 Base64 密文
     */
    fun encrypt(data: String, publicKey: String): String {
        val keySpec = X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))
        val key = KeyFactory.getInstance("RSA").generatePublic(keySpec)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS#1 padding caps the input: with a 2048-bit key at most 245 bytes fit, beyond which
        // doFinal throws.
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
