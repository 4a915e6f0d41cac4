/*
 * Stores typed key-value data in one private preferences file, opened lazily on first use.
 */
package com.veldalin.baofu.utils

import android.content.Context
import android.content.SharedPreferences
import com.veldalin.baofu.app.ZhuanYuApp

/**
 * 用户数据存储（会话、配置等），基于 SharedPreferences
 */
object SPUtils {

    private const val NAME = "zhuanyu_sp"

    private val sp: SharedPreferences by lazy {
        ZhuanYuApp.context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /**
     * getString is nullable to Kotlin, so def is applied again if it returns null.
     */
    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun commitString(key: String, value: String) {
        // apply() updates the in-memory value at once and writes to disk in the background,
        // reporting no result.
        sp.edit().putString(key, value).apply()
    }

    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)

    fun commitLong(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun commitBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }
}
