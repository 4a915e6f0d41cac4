/*
 * Encrypts outgoing requests and decrypts their responses, and adds device-info headers, for calls
 * whose Retrofit method has no QueryCategory annotation or one with category 0. When
 * HeaderInfoHelper.encryptedTag is set, one random AES key per call encrypts the non-multipart
 * body (wrapped in RealRequestBean), the x-inf header and, later, the response body, and the key
 * itself travels RSA-encrypted in x-arg. When the flag is off, only a plain x-inf header is added.
 * Calls with any other category pass through unchanged, and any exception after the request is
 * built becomes a synthetic 408 response.
 */
package com.veldalin.baofu.net.interceptors

import com.veldalin.baofu.basic.RealRequestBean
import com.veldalin.baofu.helper.StringHelper
import com.veldalin.baofu.net.annotation.QueryCategory
import com.veldalin.baofu.utils.AesUtil
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.RSAUtils
import com.veldalin.baofu.utils.ULog

import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource

import retrofit2.Invocation

class veldalinRequestHeaderWrapInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val originRequestBody: RequestBody? = request.body()
        // Retrofit tags each request it builds with the Invocation of the service method, so the
        // annotation is read from that Java Method; a request without this tag falls back to
        // category 0.
        val invocation = request.tag(Invocation::class.java)
        val method = invocation?.method()
        val category = method?.getAnnotation(QueryCategory::class.java)
        // For example, a method annotated with category 1 skips body encryption, the headers and
        // response decryption.
        val requestCategory = if (invocation != null && category != null) category.category else 0

        ULog.d("OkHttp", "requestCategory=$requestCategory")
        // The same key must be kept for the whole call, because response decryption below uses it
        // too.
        val aesKey = StringHelper.uuid2()
        //先加密body
        if (requestCategory == 0//屏蔽文件上传加密
               && originRequestBody !is MultipartBody?
                && originRequestBody != null
                && HeaderInfoHelper.encryptedTag
        ) {
            val charset = Charset.forName("UTF-8")
            val contentType = originRequestBody.contentType()
            val buffer = Buffer()
            // This reads the whole body into memory and decodes it as UTF-8 before encrypting it.
            originRequestBody.writeTo(buffer)
            val requestData = buffer.readString(charset)
            //交给RealRequestBean来做序列化 RequestBody还是带着contentType过去
            val encryedBody = AesUtil.encrypt(requestData, aesKey)
            // If encryption returns null, the request keeps its original plaintext body.
            encryedBody?.apply {
                val requestBody = RealRequestBean(this)
                // The wrapper body reuses the original content type.
                val newRequestBody = RequestBody.create(contentType, JsonUtil.serializeAsString(requestBody))
                System.out.println("RequestTest body 加密之后 = ${JsonUtil.serializeAsString(requestBody)}")

                val newRequest = request.newBuilder()
                val originMethod = request.method()
                newRequest.method(originMethod, newRequestBody)
                request = newRequest.build()
            }
        }
        if (requestCategory == 0) {
            val header = HeaderInfoHelper.getMobileDeviceInfoToJson(false)
            ULog.d("OkHttp", "header=$header")
            val newRequest = request.newBuilder()
            // With encryption off, the device info goes out as plain text and no key is sent.
            if (!HeaderInfoHelper.encryptedTag) {
                newRequest.addHeader("x-inf", header)
            } else {
                //任意的一个UUID
                val tid = StringHelper.uuid2()
                newRequest.addHeader("x-tid", "A${tid.uppercase(Locale.getDefault())}")
                newRequest.addHeader("x-inf", AesUtil.encrypt(header, aesKey))
                // The server needs the AES key to read the body and x-inf, so the key is sent
                // encrypted with HeaderInfoHelper.publicKey.
                newRequest.addHeader("x-arg", RSAUtils.encrypt(aesKey, HeaderInfoHelper.publicKey))
            }
            request = newRequest.build()
        }

        try {
            //这里一般只做全局拦截处理 具体业务还是再具体业务里做
            var response = chain.proceed(request)
            if (requestCategory == 0) {
                if (HeaderInfoHelper.encryptedTag) {
                    val body = response.body()
                    if (body != null) {
                        // string() consumes the body, so the response must be rebuilt with a new
                        // body even though only the text changes.
                        val string = body.string()
                        // A null result throws here, so the catch below turns it into a 408
                        // response instead of passing ciphertext on to later interceptors.
                        AesUtil.decrypt(string, aesKey)?.let {
                            val newBody = ResponseBody.create(body.contentType(), it)
                            response = response.newBuilder()
                                    .body(newBody)
                                    .build()
                        } ?: throw Exception("解密结果异常 一定要让错误在这里抛出 不然后续Interceptor就会报错")
                    }
                }
            }
            return response
        } catch (ce: Exception) {
            // Network IOExceptions and decryption failures both end here, so callers get a 408
            // with an empty body and the exception message in the status text. The response is
            // tied to the original, unmodified chain.request().
            return Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(408) // status code
                    .message("Unsatisfiable Request " + ce.message) // status message
                    .body(object : ResponseBody() {

                        override fun contentLength(): Long {
                            return 0
                        }

                        override fun contentType(): MediaType? {
                            return null
                        }

                        override fun source(): BufferedSource {
                            return Buffer()
                        }
                    }) // response body
                    .sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()
        }

    }
}
