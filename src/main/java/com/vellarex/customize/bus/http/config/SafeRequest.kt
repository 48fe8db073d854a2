package com.vellarex.customize.bus.http.config

import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.http.getExceptionMsg
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs one suspend call off the main thread and reports on the caller's thread:
 * code 0 -> success(data), then onComplete(code, msg);
 * another code -> failure(msg);
 * an exception -> onError(the user message for it), then failure(that message).
 */
suspend fun <T> safeRequest(
    execute: suspend () -> ResultBean<T>,
    success: (T?) -> Unit = {},
    failure: (String) -> Unit = {},
    onError: (String) -> Unit = {},
    onComplete: (Int, String) -> Unit = { _, _ -> }
) {
    val result = try {
        withContext(Dispatchers.IO) { execute() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val msg = getExceptionMsg(e)
        onError(msg)
        failure(msg)
        return
    }
    if (result.code == 0) {
        success(result.data)
        onComplete(result.code, result.message)
    } else {
        failure(result.message)
    }
}
