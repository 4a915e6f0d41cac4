/*
 * Checks under Robolectric that AesUtil.encrypt turns a JSON body, non-ASCII characters included,
 * into a different string that decrypt turns back, and that decrypt gives null under another key.
 */
package com.veldalin.baofu.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AesUtilTest {

    private val key = "a-key-longer-than-sixteen-bytes"

    @Test
    fun bodyRoundTripsThroughTheKeyTruncatedToSixteenBytes() {
        val body = """{"code":"123","name":"用户"}"""
        val sealed = AesUtil.encrypt(body, key)
        assertNotEquals(body, sealed)
        // The 31-character key is cut to its first 16 characters here, so this passes only if
        // encrypt reads no key character past the sixteenth.
        assertEquals(body, AesUtil.decrypt(sealed, key.substring(0, 16)))
    }

    @Test
    fun aBodyUnderAnotherKeyDoesNotOpen() {
        assertNull(AesUtil.decrypt(AesUtil.encrypt("{}", key), "another-key"))
    }
}
