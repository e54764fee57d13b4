package com.taltelin.design.components

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.R
import com.taltelin.design.extensions.isAccessibilityEnabled
import com.taltelin.design.extensions.resolveColorAttribute

/**
 * API that governs the way Material specifies how to host Snackbar messages at the bottom of the screen
 *
 * @param owner The reference to your lifecycle owner where this UI controller is created for tracking
 * @param view The reference to the bottom of the view tree where you will display this in
 * @param message The reference to the string object for display in the first line
 * @param duration How long the snackbar is shown before it disappears
 */
@Suppress("MemberVisibilityCanBePrivate")
class KdsSnackbar(
    owner: LifecycleOwner,
    var view: View,
    private var message: CharSequence,
    @BaseTransientBottomBar.Duration private val duration: Int = BaseTransientBottomBar.LENGTH_SHORT
) : LifecycleObserver {

    /**
     * A single instance is reused, so a duration or action set by one call stays on it.
     */
    private var snackbar: Snackbar = Snackbar.make(view, message, duration)
    init {
        // Registered so the ON_PAUSE handler below can dismiss it.
        owner.lifecycle.addObserver(this)
        snackbar.view.setBackgroundColor(view.context.resolveColorAttribute(R.attr.inkDefault))
        // Inverse ink keeps the message readable on the inkDefault background.
        snackbar.view.findViewById<TextView>(com.taltelin.design.R.id.snackbar_text).setTextColor(view.context.resolveColorAttribute(R.attr.inkInverse))
    }

    /**
     * This is a defined Snackbar to display the text when there's nothing to add within it
     */
    fun noAction() {
        // With accessibility on, the bar stays 10000 ms (ten seconds) instead of the given
        // duration.
        if (view.context.isAccessibilityEnabled()) snackbar.setDuration(10000)
        snackbar.show()
    }

    /**
     * This is a defined function for action for that snackbar display if there's a link/button enclosed within it
     *
     * @param action has the string object for the enclosed button, this cannot be null
     * @param onClickListener has the onClick() for where it goes when the button is clicked
     */
    fun withAction(action: CharSequence, onClickListener: View.OnClickListener): Snackbar {
        val inkActionInverse = view.context.resolveColorAttribute(R.attr.inkActionInverse)
        if (view.context.isAccessibilityEnabled()) snackbar.setDuration(10000)
        snackbar.setAction(action, onClickListener)
        snackbar.setActionTextColor(inkActionInverse)
        snackbar.show()

        // Returned so callers can adjust or dismiss the shown bar.
        return snackbar
    }

    /**
     * This is a defined function for action for that snackbar display if there's a link/button enclosed within it
     *
     * @param action has the string object for the enclosed button, this cannot be null
     * @param onClickListener has the onClick() for where it goes when the button is clicked
     */
    fun withAction(action: CharSequence, onClickListener: (View) -> Unit): Snackbar{
        val inkActionInverse = view.context.resolveColorAttribute(R.attr.inkActionInverse)
        if (view.context.isAccessibilityEnabled()) snackbar.setDuration(10000)
        // Same as the listener overload, but takes a Kotlin lambda.
        snackbar.setAction(action, onClickListener)
        snackbar.setActionTextColor(inkActionInverse)
        snackbar.show()

        return snackbar
    }

    /**
     * Dismisses when the owner pauses, so the message does not outlive the visible screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun dismissSnackbar() {
        snackbar.dismiss()
    }
}
