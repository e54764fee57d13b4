package com.taltelin.design.components

import android.view.View
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.taltelin.design.util.KdsMessageType

/**
 * Shows a toast-type KdsMessage as a Toast of the given Toast duration, and cancels it when the
 * owner pauses.
 *
 * @param owner The lifecycle owner whose pause cancels the toast
 * @param view A view whose context builds the message
 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
 */
class KdsToast(
    owner: LifecycleOwner,
    private val view: View,
    private val duration: Int
) : LifecycleObserver {

    private val toast = Toast(view.context)

    init {
        owner.lifecycle.addObserver(this)
    }

    /**
     * ToastState and ValidationMessageState share their numbers, so WARNING shows as ALERT.
     */
    @Suppress("DEPRECATION")
    fun show(title: String, message: String, state: ToastState) {
        val kdsMessage = KdsMessage(view.context)
        kdsMessage.configureMessage(
            messageState = ValidationMessageState.fromInt(state.state),
            messageType = KdsMessageType.TOAST
        )
        kdsMessage.messageTitle = title
        kdsMessage.messageLabel = message
        toast.view = kdsMessage
        toast.duration = duration
        toast.show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun dismissToast() {
        toast.cancel()
    }
}
