package com.taltelin.mobile.myaccount.domain

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

/**
 * This class extends [SwitchCompat] to allow disabling the listener set with setOnCheckedChangeListener while
 * onRestoreInstanceState() runs, so that restoring the checked state does not trigger the
 * [CompoundButton.OnCheckedChangeListener].
 *
 * The listener is kept in [setListener] and set again once state restoration is complete.
 *
 */
class StateRestoreSwitchCompat constructor(context: Context, attrs: AttributeSet) :
    SwitchCompat(context, attrs) {

    /**
     * This saves the listener so that it can be disabled and then later restored in [onRestoreInstanceState]
     */
    private var listener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * Without detaching the listener, restoring the checked state would fire it as if the user had
     * toggled the switch.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        // Disable the listener while state is being restored
        setOnCheckedChangeListener(null)
        super.onRestoreInstanceState(state)
        // Re enable the listener once state restoration is complete.
        setOnCheckedChangeListener(listener)
    }

    /**
     * This sets the [listener]. It is the responsibility of the caller to call [clearListener] when appropriate.
     */
    fun setListener(listener: OnCheckedChangeListener) {
        // The listener is kept so it can be reattached after restoration. One set directly through
        // setOnCheckedChangeListener is replaced with the stored one after a restore.
        this.listener = listener
        setOnCheckedChangeListener(listener)
    }

    /**
     * This clears [listener]. It is the responsibility of the caller to call this when appropriate, so that the
     * switch no longer holds a reference to the listener.
     */
    fun clearListener() {
        // Clearing the field as well keeps a later restoration from reattaching the old listener.
        listener = null
        setOnCheckedChangeListener(null)
    }
}
