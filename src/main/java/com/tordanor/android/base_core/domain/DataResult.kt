package com.tordanor.android.base_core.domain

import java.io.IOException

/**
 * The outcome of a request: its status, its data, and the server's message on an error.
 */
class DataResult<out T>(val requestStatus: RequestStatus, val data: T?, val message: String? = null) {
    companion object {
        fun <T> success(data: T): DataResult<T> = DataResult(RequestStatus.SUCCESS, data)

        /** Without a given error, a failed connection counts as a network error. */
        fun <T> error(message: String?, data: T?, t: Throwable?, internalError: InternalErrorResult? = null): DataResult<T> =
            DataResult(
                RequestStatus.ERROR(internalError ?: if (t is IOException) InternalErrorResult.NETWORK_EXCEPTION else InternalErrorResult.UNKNOWN),
                data,
                message
            )
    }
}

sealed class RequestStatus {
    object SUCCESS : RequestStatus()

    class ERROR(val internalError: InternalErrorResult?) : RequestStatus()
}
