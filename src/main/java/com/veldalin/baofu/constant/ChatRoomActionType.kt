/*
 * Chat room action kinds; only Url is defined, with its name as value.
 */
package com.veldalin.baofu.constant

object ChatRoomActionType {

    /**
     * url
     */
    const val Url = "Url"
}
