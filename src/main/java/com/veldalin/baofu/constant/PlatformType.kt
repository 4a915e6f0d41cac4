/*
 * Two string platform identifiers, each equal to its constant name.
 */
package com.veldalin.baofu.constant

object PlatformType {

    const val BianFeng:String = "BianFeng"
    const val CSJ:String = "CSJ"

}
