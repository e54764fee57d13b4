/*
 * Named HTTP status values for comparing response codes.
 */
package com.taltelin.mobile.util

object HttpStatusCode {
    /**
     * -1 lies outside the HTTP status range, so it cannot be confused with a real server reply.
     */
    const val NO_NETWORK_RESPONSE_CODE = -1
    const val SUCCESS = 200
    const val SUCCESS_NO_CONTENT = 204
    const val REDIRECTION = 300
    const val NOT_FOUND_ERROR = 404
    const val BAD_REQUEST_ERROR = 400
    const val FORBIDDEN_ERROR = 403
    const val UNAUTHORIZED_ERROR = 401
    const val PRECONDITION_FAILED = 412
    const val INVALID_SERVER_ERROR = 500
}
