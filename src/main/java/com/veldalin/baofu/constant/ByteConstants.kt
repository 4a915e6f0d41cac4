/*
 * Holds one byte-related constant, 128, named as a size in KB.
 */
package com.veldalin.baofu.constant

/**
 * 与byte有关的常量
 */
object ByteConstants {

    const val BYTE_KB_FORM_128 = 128

}
