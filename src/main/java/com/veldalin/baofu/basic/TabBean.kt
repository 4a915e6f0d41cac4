/*
 * Serializable tab entry; as a data class, its equality compares all four properties.
 */
package com.veldalin.baofu.basic

import java.io.Serializable

data class TabBean(var type: String, var title: String = "", var select: Boolean = false, var num: Int = 0) : Serializable
