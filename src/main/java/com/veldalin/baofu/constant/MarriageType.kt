/*
 * String values for marital status, from Single through InLove, Married, Divorce to Widowed.
 */
package com.veldalin.baofu.constant

object MarriageType {

    const val Single: String = "Single"
    const val InLove: String = "InLove"
    const val Married: String = "Married"
    const val Divorce: String = "Divorce"
    const val Widowed: String = "Widowed"
}
