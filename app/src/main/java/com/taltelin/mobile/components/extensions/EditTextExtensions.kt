package com.taltelin.mobile.components.extensions

import android.widget.EditText

/**
 * Use this extension method to set text on an EditText instead of calling:
 *    someEditTextView.setText(someString)
 *    someEditTextView.setSelection(someString.length)
 *
 *  Instead:
 *    someEditTextView.setTextAndCursor(someString)
 */
fun EditText.setTextAndCursor(text: CharSequence) {
    setText(text)
    // Moves the cursor after the last character, so typing continues at the end of the new text.
    setSelection(text.length)
}
