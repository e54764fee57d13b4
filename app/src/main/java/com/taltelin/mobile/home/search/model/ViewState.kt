package com.taltelin.mobile.home.search.model

/**
 * The state of a part of the search screen: its data, a load under way, a failure, or nothing to
 * show. Each state carries its content as [data].
 */
sealed class ViewState<out D, out L, out E> {
    class Success<out D>(val data: D) : ViewState<D, Nothing, Nothing>()

    class Loading<out L>(loadingState: L) : ViewState<Nothing, L, Nothing>() {
        val data: L = loadingState
    }

    class Error<out E>(error: E) : ViewState<Nothing, Nothing, E>() {
        val data: E = error
    }

    object None : ViewState<Nothing, Nothing, Nothing>()

    /**
     * The data of a success, else null.
     */
    fun successDataOrNull(): D? = (this as? Success<D>)?.data
}
