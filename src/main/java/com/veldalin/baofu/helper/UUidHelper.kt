/*
 * Keeps a single UUID string under one fixed key. Each save overwrites the previous value.
 */
package com.veldalin.baofu.helper

import com.veldalin.baofu.utils.SharedPreferencesUtils

/**
 * 设备 UUID 的保存和读取，未保存时为空
 */
object UUidHelper {

    private const val KEY_UUID = "UUID"

    fun getUUID(): String = SharedPreferencesUtils.getString(KEY_UUID, "")

    fun saveGlobalUUID(uuid: String) {
        SharedPreferencesUtils.commitString(KEY_UUID, uuid)
    }
}
