/*
 * Wraps a single string, data, in a Serializable data class.
 */
package com.veldalin.baofu.bean

import java.io.Serializable

data class StatisticForm(var data: String) : Serializable
