/*
 * Retrofit service that fetches a URL given at call time and streams its body rather than
 * buffering it.
 */
package com.veldalin.baofu.net.download

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @Streaming
    @GET
    fun download(@Url url: String): Observable<ResponseBody>
}
