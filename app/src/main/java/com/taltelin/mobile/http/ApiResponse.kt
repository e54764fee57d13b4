package com.taltelin.mobile.http

import java.io.IOException

/**
 * What a [LiveDataCallAdapter] posts: the [response] of the call, or the [exception] when the call
 * could not be made.
 */
class ApiResponse<R, E>(
    val response: Response<R, E>? = null,
    val exception: IOException? = null
)
