/*
 * Wraps one Gson instance, used by the network layer and the header helper, for writing and
 * parsing json.
 */
package com.veldalin.baofu.utils

import android.os.Bundle
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * json 序列化工具
 */
object JsonUtil {

    /**
     * A Bundle field (OrderNoForm.extra) is platform state, not data: it is left out of the json.
     */
    private val gson: Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = false

        // Any field whose class is Bundle or a subclass is skipped on both write and read.
        override fun shouldSkipClass(clazz: Class<*>) = Bundle::class.java.isAssignableFrom(clazz)
    }).create()

    fun <T> deserializeAsObject(json: String, type: Type): T? = gson.fromJson<T>(json, type)

    fun <T> deserializeAsObject(json: String, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    fun <T> deserializeAsObjectList(json: String, clazz: Class<T>): List<T>? =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)

    fun serializeAsString(any: Any): String = gson.toJson(any)

    fun toJsonMap(json: String): Map<String, Any?>? =
        gson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
}
