/*
 * Boolean values written as the strings "True" and "False"; BusiConstant holds the same two
 * values.
 */
package com.veldalin.baofu.constant

object BooleanType {

    const val True = "True"

    const val False = "False"
}
