/*
 * Runs registered suspending blocks only while the lifecycle is at or above each block's own
 * minimum state, starting a fresh run when the state rises to it and cancelling the run when the
 * state drops below it. The scope observes the lifecycle from construction. register() records a
 * block and starts it at once if the state already allows. Every lifecycle event then rechecks all
 * recorded blocks against the current state. Runs are children of a SupervisorJob, so one failing
 * block does not cancel the others. On destruction the observer is removed, both maps are emptied
 * and the supervisor is cancelled.
 */
package com.taltelin.mobile.coupon.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class RepeatingLifecycleCoroutineScopeImpl internal constructor(
    override val lifecycle: Lifecycle
) : RepeatingLifecycleCoroutineScope(), LifecycleEventObserver {

    // A job controlling the cancellation of new jobs
    private val supervisorJob: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext =
        lifecycle.coroutineScope.coroutineContext + supervisorJob

    private val jobMutex = Any()

    // A map of block to jobs
    private val jobs = mutableMapOf<suspend CoroutineScope.() -> Unit, Job>()

    // A map of registered suspending blocks to the minimum state they run in
    private val launchers = mutableMapOf<suspend CoroutineScope.() -> Unit, Lifecycle.State>()

    init {
        // DESTROYED is the only state below INITIALIZED, so the observer is added in every other
        // state.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            lifecycle.addObserver(this)
        } else {
            // Lifecycle already destroyed, cancel this scope
            supervisorJob.cancel()
        }
    }

    override fun register(block: suspend CoroutineScope.() -> Unit, minimumState: Lifecycle.State) {
        // Blocks are keyed by the lambda instance, so registering the same block again overwrites
        // its minimum state.
        launchers[block] = minimumState
        // If the state is still too low, the block is first launched by onStateChanged once the
        // lifecycle reaches minimumState.
        if (lifecycle.currentState >= minimumState) {
            synchronized(jobMutex) {
                // We already reached the desired state, launch immediately
                jobs[block] = launch {
                    block()
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        launchers.forEach { (block, minimumState) ->
            synchronized(jobMutex) {
                // The null check stops a second copy from starting when an event leaves the state
                // above the minimum. With minimumState STARTED, ON_RESUME keeps the existing run.
                // ON_STOP drops the state to CREATED, so the run is cancelled and removed. The
                // next ON_START launches the block again from its beginning.
                if (lifecycle.currentState.isAtLeast(minimumState) && jobs[block] == null) {
                    jobs[block] = launch { block() }
                } else if (!lifecycle.currentState.isAtLeast(minimumState)) {
                    jobs.remove(block)?.cancel()
                }
            }
        }

        // DESTROYED is the lowest state, so this holds only when the lifecycle is destroyed.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            // Cancel everything on destruction
            lifecycle.removeObserver(this)
            launchers.clear()
            jobs.clear()
            supervisorJob.cancel()
        }
    }
}
