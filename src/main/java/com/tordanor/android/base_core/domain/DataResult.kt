/*
 * Wraps a request's outcome as a status, data and a message. Callers build it with success or
 * error; error picks the internal error from the throwable when none is given.
 */
package com.tordanor.android.base_core.domain

import java.io.IOException

/**
 * The outcome of a request: its status, its data, and the server's message on an error.
 */
open class DataResult<out T>(val requestStatus: RequestStatus, open val data: T?, val message: String? = null) {
    /** A successful result, whose data is there. */
    class Success<out T>(override val data: T) : DataResult<T>(RequestStatus.SUCCESS, data)

    companion object {
        /**
         * The result is a Success, so its data is typed as non-null.
         */
        fun <T> success(data: T): DataResult<T> = Success(data)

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

    /**
     * When built by error without one, internalError is NETWORK_EXCEPTION for an IOException and
     * UNKNOWN otherwise.
     */
    class ERROR(val internalError: InternalErrorResult?) : RequestStatus()
}
