package com.taltelin.design.listeners

import android.widget.RadioGroup

/**
 * Composite listener for [OnCheckedChangeListener] allowing subscribers to be registered and all having their [onCheckedChanged] called
 * whenever events are triggered.
 */
class CompositeRadioGroupListener : RadioGroup.OnCheckedChangeListener {
    /** One or more listeners to the composite on [OnCheckedChangeListener] state. */
    private var listeners: MutableList<RadioGroup.OnCheckedChangeListener?>? = null

    /**
     * Adds a listener to be notified when the state of [OnCheckedChangeListener] changes.
     *
     * @param listener: The listener to notify.
     */
    fun registerListener(listener: RadioGroup.OnCheckedChangeListener?) {
        // add returns null only while the list does not exist yet, so the first registration
        // creates it. Nulls and duplicates are kept, so a listener added twice is called twice.
        if (listeners?.add(listener) == null) listeners = mutableListOf(listener)
    }

    /**
     * Removes a listener to be notified when the state of [OnCheckedChangeListener] changes.
     *
     * @param listener: The listener to remove.
     */
    fun removeListener(listener: RadioGroup.OnCheckedChangeListener?) {
        // Only the first matching entry is removed.
        listeners?.remove(listener)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Listeners run in registration order, and null entries are skipped.
        listeners?.forEach { it?.onCheckedChanged(group, checkedId) }
    }
}
