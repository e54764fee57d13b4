package com.taltelin.mobile.components.mvp

/**
 * A presenter of the view it is attached to, between [attachView] and [detachView].
 */
abstract class AbstractPresenter<V> {

    var view: V? = null
        private set

    /**
     * @throws IllegalStateException when no view is attached
     */
    val viewOrThrow: V
        get() = view ?: throw IllegalStateException("${javaClass.simpleName} has no view attached")

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        view = null
    }
}
