/*
 * Wraps client failures into one exception that carries an origin type, an optional code string
 * and a message. The companion's invoke operators are the entry points. They pass to private from
 * overloads, which dispatch on the argument's runtime type to converters for session, HTTP client
 * and middleware errors and internal codes. Most converters keep the original throwable as cause,
 * so stack traces survive the wrapping.
 */
package com.solvidor.clientcore.core.api.errors

import com.solvidor.clientcore.core.actions.SessionError
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError
import com.solvidor.clientcore.core.middlewares.http.HTTPMiddlewareErrors
import com.solvidor.clientcore.core.middlewares.http.ResponseParsingError

/**
 * message and cause override Exception's properties and are also passed to its constructor, so
 * both views of the exception agree.
 */
class SolvidorError(
    val type: SolvidorErrorType,
    val code: String? = null,
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * Prints all four fields, including cause, which Throwable's default toString would not show.
     */
    override fun toString(): String {
        return "SolvidorError(type=$type, code=$code, message=$message, cause=$cause)"
    }

    companion object {
        /**
         * Anything not matched becomes INTERNAL_ERROR with no code. When the exception has no
         * cause, the exception itself is kept as the cause.
         */
        private fun fromException(exception: Exception): SolvidorError {
            return when (exception) {
                is SessionError -> fromSessionError(exception)
                is HTTPClientError -> fromHttpClientError(exception)
                is HTTPMiddlewareErrors -> fromHttpMiddlewareError(exception)
                else -> SolvidorError(SolvidorErrorType.INTERNAL_ERROR, null, exception.message, exception.cause ?: exception)
            }
        }

        private fun fromSessionError(sessionError: SessionError): SolvidorError {
            return SolvidorError(SolvidorErrorType.SESSION_ERROR, sessionError.code, sessionError.message, sessionError.cause ?: sessionError)
        }

        /**
         * If the server sent a parsed error body, its code and detail are used with CS_ERROR.
         * Otherwise the HTTP status becomes the code string.
         */
        private fun fromHttpClientError(error: HTTPClientError): SolvidorError {
            val csError = error.csError
            return if (csError != null) {
                // A null detail becomes the text "null", since string templates print null.
                // Parameters, when present, are appended after a leading space.
                var message = "${csError.detail}"
                run {
                    val params = csError.invalid_parameters?.let { " Invalid Parameters: $it" }
                    message += params ?: ""
                }
                SolvidorError(SolvidorErrorType.CS_ERROR, csError.code, message, error.cause)
            } else {
                // A null responseCode leaves code null. A null message or body shows as "null" in
                // the text.
                val message = "${error.message}: ${error.responseBody}"
                SolvidorError(SolvidorErrorType.HTTP_CLIENT_ERROR, error.responseCode?.toString(), message, error.cause)
            }
        }

        private fun fromHttpMiddlewareError(error: HTTPMiddlewareErrors): SolvidorError {
            return when (error) {
                is ResponseParsingError -> SolvidorError(
                    SolvidorErrorType.INTERNAL_ERROR,
                    InternalError.MissingFieldException.code,
                    error.e.message ?: InternalError.MissingFieldException.message,
                    error.e.cause ?: error.e
                )

                else -> SolvidorError(
                    SolvidorErrorType.INTERNAL_ERROR,
                    InternalError.UnknownError.code,
                    error.message ?: InternalError.UnknownError.message,
                    error.cause ?: error
                )
            }
        }

        /**
         * A caller-supplied message overrides the enum's default text. exception may be null and
         * is kept as the cause.
         */
        private fun fromInternalError(code: InternalError, message: String?, exception: Throwable?): SolvidorError {
            return SolvidorError(SolvidorErrorType.INTERNAL_ERROR, code.code, message ?: code.message, exception)
        }

        /**
         * No cause is set here, unlike the other converters.
         */
        private fun fromInternalError(code: InternalError): SolvidorError {
            return SolvidorError(SolvidorErrorType.INTERNAL_ERROR, code.code, code.message)
        }

        /**
         * A String is taken as the code itself, with UNKNOWN_ERROR. Any other value, including
         * null or an Exception, gives a code-less UNKNOWN_ERROR that keeps the given message and
         * exception.
         */
        private fun from(error: Any?, message: String?, exception: Throwable?): SolvidorError {
            return when (error) {
                is InternalError -> fromInternalError(error, message, exception)
                is String -> SolvidorError(SolvidorErrorType.UNKNOWN_ERROR, error, message, exception)
                else -> SolvidorError(SolvidorErrorType.UNKNOWN_ERROR, null, message, exception)
            }
        }

        /**
         * Unlike the three-argument overload, this one sends an Exception through fromException.
         * Null and other values yield UNKNOWN_ERROR with every other field null.
         */
        private fun from(e: Any?): SolvidorError {
            return when (e) {
                is Exception -> fromException(e)
                is InternalError -> fromInternalError(e)
                else -> SolvidorError(SolvidorErrorType.UNKNOWN_ERROR, null, null, null)
            }
        }

        /**
         * These invoke operators let callers write SolvidorError(x) on the companion and route to
         * the matching from overload.
         */
        internal operator fun invoke(error: Any?, message: String?, exception: Throwable?): SolvidorError {
            return from(error, message, exception)
        }

        /**
         * Example: SolvidorError(InternalError.NoCallFound) yields INTERNAL_ERROR with code
         * voice:error:no_call_found and message "No call found".
         */
        internal operator fun invoke(error: Any?): SolvidorError {
            return from(error)
        }

        /**
         * With no argument the result is UNKNOWN_ERROR with null code, message and cause.
         */
        internal operator fun invoke(): SolvidorError {
            return from(null)
        }
    }
}
