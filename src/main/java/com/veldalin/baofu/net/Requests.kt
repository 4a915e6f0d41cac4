/*
 * Builds the app's network layer: one Retrofit instance, created lazily on the first create call,
 * pairs an OkHttp client carrying the safe and header interceptors with a json converter and an
 * RxJava3 call adapter. A separate client without the header interceptor is exposed for image
 * loading.
 */
package com.veldalin.baofu.net

import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.net.converter.FastJsonResponseBodyConverter
import com.veldalin.baofu.net.interceptors.SafeInterceptor
import com.veldalin.baofu.net.interceptors.veldalinRequestHeaderWrapInterceptor
import com.google.gson.reflect.TypeToken
import com.veldalin.baofu.utils.JsonUtil
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * 网络请求入口：Retrofit 建立在 ZhuanYuApp.mBaseUrl 上，首次使用时创建
 */
object Requests {

    private val client by lazy {
        OkHttpClient.Builder()
            .addInterceptor(SafeInterceptor())
            .addInterceptor(veldalinRequestHeaderWrapInterceptor())
            .build()
    }

    private val imageHttpClient by lazy { OkHttpClient.Builder().addInterceptor(SafeInterceptor()).build() }

    /**
     * 请求体序列化为 json，响应体交给 FastJsonResponseBodyConverter
     */
    private val jsonConverterFactory = object : Converter.Factory() {
        // Response types pass through withoutWildcards before reaching the converter, so
        // FastJsonResponseBodyConverter receives the concrete type.
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            FastJsonResponseBodyConverter<Any>(withoutWildcards(type))

        // Every request body, whatever its declared type, is serialized with JsonUtil's Gson and
        // sent as UTF-8 json.
        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
            Converter<Any, RequestBody> { RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), JsonUtil.serializeAsString(it)) }
    }

    /**
     * Root is declared `out T`, so Kotlin compiles Root<X> with a non-final X as Root<? extends X>;
     * the wildcard is replaced by its bound so the json parser and mapper see X itself.
     */
    private fun withoutWildcards(type: Type): Type =
        if (type is ParameterizedType && type.actualTypeArguments.any { it is WildcardType }) {
            // Each wildcard takes its first upper bound, so Root<? extends User> becomes
            // Root<User>; Root<String> has no wildcard and is returned unchanged.
            val arguments = type.actualTypeArguments.map { if (it is WildcardType) it.upperBounds[0] else it }
            TypeToken.getParameterized(type.rawType, *arguments.toTypedArray()).type
        } else {
            type
        }

    /**
     * mBaseUrl must be set before the first create call, or the `!!` throws; later changes to it
     * are not picked up because the instance is cached.
     */
    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ZhuanYuApp.mBaseUrl!!)
            .client(client)
            .addConverterFactory(jsonConverterFactory)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    fun getImageClient(): OkHttpClient = imageHttpClient
}
