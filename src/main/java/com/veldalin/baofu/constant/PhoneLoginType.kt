/*
 * Integer modes for the phone screen: 0 logs in, 1 binds.
 */
package com.veldalin.baofu.constant

object PhoneLoginType {
    const val TYPE_LOGIN = 0
    const val TYPE_BIND = 1
}
