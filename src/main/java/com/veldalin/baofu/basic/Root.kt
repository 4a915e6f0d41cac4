package com.veldalin.baofu.basic

import java.lang.reflect.Type

/**
 * 接口返回的统一包裹：{code, msg, data}，code 为 200 时 data 有效。
 * typeParameter is the declared type of data, set by the response converter, so an absent data can
 * be replaced by an empty value of that type.
 */
class Root<out T>(val code: Int = 0, val msg: String? = null, val data: T? = null) {

    /**
     * Marked transient so the serializer neither reads nor writes it; it is only set by code after
     * parsing.
     */
    @Transient
    private var type: Type? = null

    val typeParameter: Type?
        get() = type

    fun setTypeParameter(type: Type) {
        this.type = type
    }
}
