/*
 * Keeps app-wide settings in one private preferences file. init must run before any read or write,
 * because every accessor goes through the lateinit sp and throws if it is unset. Every write uses
 * apply, so despite the commit names the change is in memory at once but reaches disk
 * asynchronously. Objects are stored as JSON strings under their keys through JsonUtil.
 */
package com.veldalin.baofu.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * 应用级 SharedPreferences 存储，需先在 Application 中 init
 */
object SharedPreferencesUtils {

    private const val NAME = "app_config"
    private lateinit var sp: SharedPreferences

    fun init(application: Application) {
        sp = application.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun commitBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun commitInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    /**
     * The platform getter can return null when a null string is stored, so the default is used
     * then as well.
     */
    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun commitString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    /**
     * 对象以 JSON 保存，读不到或解析失败返回 null
     */
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = sp.getString(key, null)
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            JsonUtil.deserializeAsObject<T>(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    fun commitObject(key: String, value: Any) {
        // The JSON text goes under the same key that getObject reads, so a later getObject with a
        // matching class gets it back.
        commitString(key, JsonUtil.serializeAsString(value))
    }
}
