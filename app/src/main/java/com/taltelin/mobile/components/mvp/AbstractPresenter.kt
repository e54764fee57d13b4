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

    /**
     * @throws IllegalStateException when no view is attached
     */
    fun requireView(): V = viewOrThrow

    open fun attachView(view: V) {
        this.view = view
        onViewAttached()
    }

    open fun detachView() {
        onViewDetached()
        view = null
    }

    /**
     * Called once the view is attached; the view is set.
     */
    protected open fun onViewAttached() {}

    /**
     * Called before the view is detached; the view is still set.
     */
    protected open fun onViewDetached() {}
}
