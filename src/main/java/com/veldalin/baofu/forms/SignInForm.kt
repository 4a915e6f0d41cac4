/*
 * A mutable holder pairing a day index with a shuMeiDeviceId string.
 */
package com.veldalin.baofu.forms

class SignInForm(
    var dayIndex: Int,
    var shuMeiDeviceId: String
)
