/*
 * Wraps every response body so that reading it reports to the listener the percent read so far of
 * the declared length; the reports come on whatever thread reads the body.
 */
package com.vellarex.ibd.base.model.http.download

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * Reports the progress of a download, in percent, to the listener as the body is read.
 */
class DownloadInterceptor(private val listener: DownloadListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder().body(ProgressBody(response.body()!!, listener)).build()
    }

    private class ProgressBody(private val body: ResponseBody, private val listener: DownloadListener) : ResponseBody() {
        /**
         * Lazy, so each source() call returns the same counting stream and each byte is counted
         * once.
         */
        private val source: BufferedSource by lazy { Okio.buffer(progressSource(body.source())) }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source

        private fun progressSource(source: Source): Source = object : ForwardingSource(source) {
            var read = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                if (count > 0) read += count
                // Runs on every read, the end-of-stream read included; an unknown length (-1)
                // reports nothing. E.g. 512 of 2048 bytes gives 25.
                if (contentLength() > 0) listener.onProgress((read * 100 / contentLength()).toInt())
                return count
            }
        }
    }
}
