/*
 * Index 0 of the message parent page holds the message list.
 */
package com.veldalin.baofu.constant

object MessageParentIndexConst {
    const val MessageList = 0
}
