/*
 * Lowercase string tags for the report and save actions on images.
 */
package com.veldalin.baofu.constant

object ImageActivityOperate {
    const val REPORT = "report"
    const val SAVE = "save"
}
