package com.taltelin.mobile.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Mutable live data variant that emits once events, and generally supports
 * multiple observations.
 *
 * Multiple observers will see an event the first time the LiveData may emit one.
 *
 * However it is possible if the LiveData has been set to inactive by all observers,
 * instances may become active in turn in the future and they will all observe
 * the emission. ie: It isn't a perfectly predictive "fire once for each observer
 * and never again" construct.
 */
class MultiObserverSingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Indicates whether we are presently in the dispatch method.
     */
    private var notifying: Boolean = false

    /**
     * Atomic store to indicate if anything is pending.
     */
    private val pending = AtomicBoolean(false)

    /**
     * Collection of all observers.
     */
    private val observers: LinkedHashSet<Observer<in T>> = LinkedHashSet<Observer<in T>>()

    /**
     * Collection of observers to remove.
     */
    private val removeObservers: LinkedHashSet<Observer<in T>> = LinkedHashSet<Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        observers.add(observer)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(observer)
            }
        })
        // hasObservers reflects the superclass's registrations, so only the first call registers
        // internalObserver. Only the first owner's lifecycle governs delivery.
        if (!hasObservers()) {
            super.observe(owner, internalObserver)
        }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        observers.clear()
        super.removeObservers(owner)
    }

    override fun removeObserver(observer: Observer<in T>) {
        if (!notifying) {
            observers.remove(observer)
            super.removeObserver(observer)
        } else {
            // Removal is deferred during dispatch so an observer removing itself in onChanged does
            // not change the set being iterated.
            removeObservers.add(observer)
        }
    }

    /**
     * Runs after dispatch with notifying false, so each deferred removal applies directly.
     */
    private fun removePendingObserver() {
        if (removeObservers.isNotEmpty()) {
            for (observer in removeObservers) {
                removeObserver(observer)
            }
            removeObservers.clear()
        }
    }

    /**
     * Dispatch internal after actual observers are notified.
     * Always do cleanup for each dispatch cycle.
     */
    private val internalObserver: Observer<T> = Observer { t: T ->
        if (pending.compareAndSet(true, false)) {
            notifying = true
            for (observer in observers) {
                observer.onChanged(t)
            }
            notifying = false
        }
        removePendingObserver()
    }

    /**
     * Sets the value. If there are any observers then it will notify them.
     */
    @MainThread
    override fun setValue(t: T?) {
        // Must be set before super.setValue, which dispatches to internalObserver synchronously.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        // Emits null as the event payload.
        value = null
    }
}
