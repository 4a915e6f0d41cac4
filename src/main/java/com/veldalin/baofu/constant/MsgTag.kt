/*
 * A short log-style tag and a fixed opaque prefix string.
 */
package com.veldalin.baofu.constant

object MsgTag {
    const val TAG = "lmlive"

    const val PREFIX = "adbQy!0ClKMyWho"
}
