package com.taltelin.mobile.util

import com.taltelin.mobile.util.app.ApplicationException

/**
 * Loading, content or error of a data source, as one object.
 */
class Lce<T> private constructor(
    val isLoading: Boolean,
    private val content: T?,
    private val exception: ApplicationException?
) {
    fun hasData(): Boolean = !isLoading && exception == null

    fun hasError(): Boolean = exception != null

    /**
     * The content; only meaningful when [hasData].
     */
    @Suppress("UNCHECKED_CAST")
    val data: T
        get() = content as T

    /**
     * @throws IllegalStateException when this is not an error
     */
    val error: ApplicationException
        get() = checkNotNull(exception) { "not an error" }

    companion object {
        @JvmStatic
        fun <T> loading(): Lce<T> = Lce(true, null, null)

        @JvmStatic
        fun <T> data(data: T): Lce<T> = Lce(false, data, null)

        @JvmStatic
        fun <T> error(error: ApplicationException): Lce<T> = Lce(false, null, error)
    }
}
