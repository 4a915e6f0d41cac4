/*
 * Holds a template id, type and device id, defaulting empty.
 */
package com.veldalin.baofu.bean

data class WithDrawFrom(
        var tplId:Int = 0,
        var type:String = "",
        var shuMeiDeviceId: String = ""
)
