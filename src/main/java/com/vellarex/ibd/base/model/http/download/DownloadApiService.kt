/*
 * Retrofit interface that fetches a file from an absolute URL; @Url overrides the base URL, and
 * the raw ResponseBody comes back unparsed.
 */
package com.vellarex.ibd.base.model.http.download

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApiService {
    /**
     * @Streaming 大文件需要加入这个判断，防止下载过程中写入到内存中
     * @param url  完整的URL地址
     */
    @Streaming
    @GET
    fun download(@Url url: String): Observable<ResponseBody>
}
