/*
 * Turns a Retrofit response body into an object of the given Type by reading the body once as a
 * string and deserializing it with JsonUtil. When the result is a Root and the type is
 * parameterized, the first type argument is handed to that Root. On any exception, the raw string
 * is reported and the exception is rethrown. The body is closed in every case.
 */
package com.veldalin.baofu.net.converter

import com.veldalin.baofu.basic.Root
import com.veldalin.baofu.helper.reportCrash
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.ToastUtils
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.SocketTimeoutException

/**
 * 将响应体解析为指定类型的Converter，注意泛型的设置
 */
class FastJsonResponseBodyConverter<T>(private val type: Type) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        // Null when the body deserializes to nothing; null is returned as is.
        val result: T?
        // 响应体只能读取一次，保留读取结果以便出错时上报
        var string: String? = null
        try {
            string = value.string()
            result = JsonUtil.deserializeAsObject(string, type)
            // For example, a type of Root<User> passes User to setTypeParameter; a plain Root
            // class passes nothing.
            if (result is Root<*> && type is ParameterizedType) {
                result.setTypeParameter(type.actualTypeArguments[0])
            }
        } catch (e: Exception) {
            if (e is SocketTimeoutException) {
                ToastUtils.showErrorMessage("当前网络状况不太好哦~_~")
            }
            e.printStackTrace()
            reportCrash("转换json错误 要转换的 字符串 ==>>> " + string + " , ResponseBody对象 ==>>> " + value + " , i",e)
            throw e
        } finally {
            value.close()
        }

        return result
    }
}
