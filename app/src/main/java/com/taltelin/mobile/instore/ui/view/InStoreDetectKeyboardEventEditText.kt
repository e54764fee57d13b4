package com.taltelin.mobile.instore.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that tells its listeners when the user closes the soft keyboard with Back.
 */
class InStoreDetectKeyboardEventEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Told when the keyboard is closed. */
    interface KeyboardEvent {
        fun onKeyboardHidden()
    }

    private val listeners = mutableSetOf<KeyboardEvent>()

    fun addKeyboardEventListener(listener: KeyboardEvent) {
        listeners.add(listener)
    }

    fun removeKeyboardEventListener(listener: KeyboardEvent) {
        listeners.remove(listener)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            listeners.toList().forEach { it.onKeyboardHidden() }
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
