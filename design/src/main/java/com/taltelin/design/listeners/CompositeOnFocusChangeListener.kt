package com.taltelin.design.listeners

import android.view.View
import android.view.View.OnFocusChangeListener

/**
 * Composite listener for [OnFocusChangeListener] allowing subscribers to be registered and all having their [onFocusChange] called
 * whenever events are triggered.
 */
class CompositeOnFocusChangeListener : OnFocusChangeListener {
    /** One or more listeners to the composite on [OnFocusChangeListener] state. */
    private var listeners: MutableList<OnFocusChangeListener?>? = null

    /**
     * Adds a listener to be notified when the state of [OnFocusChangeListener] changes.
     *
     * @param listener The listener to notify.
     */
    fun registerListener(listener: OnFocusChangeListener?) {
        // add returns null only while the list does not exist yet, so the first registration
        // creates it. Nulls and duplicates are kept, so a listener added twice is called twice.
        if (listeners?.add(listener) == null) listeners = mutableListOf(listener)
    }

    /**
     * Removes a listener to be notified when the state of [OnFocusChangeListener] changes.
     *
     * @param listener The listener to remove.
     */
    fun removeListener(listener: OnFocusChangeListener?) {
        // Only the first matching entry is removed.
        listeners?.remove(listener)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Listeners run in registration order, and null entries are skipped.
        listeners?.forEach { it?.onFocusChange(view, hasFocus) }
    }
}
