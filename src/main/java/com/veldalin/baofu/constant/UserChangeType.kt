/*
 * Each value equals its constant's name, so callers compare exact strings.
 */
package com.veldalin.baofu.constant

/*** 变化类型，新增，修改，删除 */
object UserChangeType {
    const val New = "New"
    const val Mod = "Mod"
    const val Del = "Del"
}
