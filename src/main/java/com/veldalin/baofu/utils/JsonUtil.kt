package com.veldalin.baofu.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * json 序列化工具
 */
object JsonUtil {

    private val gson = Gson()

    fun <T> deserializeAsObject(json: String, type: Type): T? = gson.fromJson<T>(json, type)

    fun <T> deserializeAsObject(json: String, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    fun <T> deserializeAsObjectList(json: String, clazz: Class<T>): List<T>? =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)

    fun serializeAsString(any: Any): String = gson.toJson(any)

    fun toJsonMap(json: String): Map<String, Any?>? =
        gson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
}
