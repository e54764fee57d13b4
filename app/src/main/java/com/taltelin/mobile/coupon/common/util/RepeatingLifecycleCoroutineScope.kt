package com.taltelin.mobile.coupon.common.util

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Both launch methods only forward to register with their minimum state. Subclasses decide how
 * blocks are tracked and rerun against lifecycle.
 */
abstract class RepeatingLifecycleCoroutineScope : CoroutineScope {

    /**
     * Launches when the lifecycle state reaches [Lifecycle.State.STARTED]
     *
     * If the coroutine is cancelled or completed while in this state, the coroutine
     * is restarted when the lifecycle restarts the [Lifecycle.State.STARTED] state.
     *
     * This API is useful when you want to run operation will exist in the [Lifecycle.State.STARTED]
     * state.
     *
     * Warning: [block] will be called every time the lifecycle enters the [Lifecycle.State.STARTED]
     * state.
     */
    fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Unit = register(block, Lifecycle.State.STARTED)

    /**
     * Launches when the lifecycle state reaches [Lifecycle.State.RESUMED]
     *
     * If the coroutine is cancelled or completed while in this state, the coroutine
     * is restarted when the lifecycle restarts the [Lifecycle.State.RESUMED] state.
     *
     * This API is useful when you want to run operation will exist in the [Lifecycle.State.RESUMED]
     * state.
     *
     * Warning: [block] will be called every time the lifecycle enters the [Lifecycle.State.RESUMED]
     * state.
     */
    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Unit = register(block, Lifecycle.State.RESUMED)

    /**
     * Registers the coroutine's block with the lifecycle listener.
     */
    internal abstract fun register(
        block: suspend CoroutineScope.() -> Unit,
        minimumState: Lifecycle.State
    )

    /**
     * The lifecycle this scope follows.
     */
    internal abstract val lifecycle: Lifecycle

    /**
     * The invoke operator lets callers write RepeatingLifecycleCoroutineScope(lifecycle) as if
     * constructing the abstract class. The companion picks the implementation, so callers never
     * name it.
     */
    companion object {
        /**
         * Generic factory method for [RepeatingLifecycleCoroutineScope].
         */
        operator fun invoke(lifecycle: Lifecycle): RepeatingLifecycleCoroutineScope {
            return RepeatingLifecycleCoroutineScopeImpl(lifecycle)
        }
    }
}
