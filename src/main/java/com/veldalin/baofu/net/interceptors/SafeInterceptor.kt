/*
 * OkHttp interceptor that passes each request down the chain unchanged and rethrows any Throwable
 * from it as an IOExceptionWrapper naming the request URL.
 */
package com.veldalin.baofu.net.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * @description: Retrofit崩溃处理
 */

class SafeInterceptor : Interceptor {
    @Throws(IOExceptionWrapper::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (throwable: Throwable) {
            throw IOExceptionWrapper("SafeGuarded when requesting " + chain.request().url(), throwable)
        }
    }
}
