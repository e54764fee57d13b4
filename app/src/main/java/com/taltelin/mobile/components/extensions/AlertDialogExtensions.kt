package com.taltelin.mobile.components.extensions

import android.text.SpannableString
import android.text.util.Linkify
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Sets the positive button on an [AlertDialog.Builder] with the [CharSequence] specified.
 */
fun AlertDialog.Builder.setPositiveButton(text: CharSequence): AlertDialog.Builder {
    // With a null listener, AlertDialog still dismisses itself when the button is pressed. No
    // action beyond closing runs.
    return setPositiveButton(text, null)
}

/**
 * Sets the positive button on an [AlertDialog.Builder] with the string specified.
 */
fun AlertDialog.Builder.setPositiveButton(@StringRes textId: Int): AlertDialog.Builder {
    // Same as above: the button only closes the dialog.
    return setPositiveButton(textId, null)
}

/**
 * Sets the neutral button on an [AlertDialog.Builder] with the [CharSequence] specified.
 */
fun AlertDialog.Builder.setNeutralButton(text: CharSequence): AlertDialog.Builder {
    return setNeutralButton(text, null)
}

/**
 * Sets the neutral button on an [AlertDialog.Builder] with the string specified.
 */
fun AlertDialog.Builder.setNeutralButton(@StringRes textId: Int): AlertDialog.Builder {
    return setNeutralButton(textId, null)
}

/**
 * Sets the negative button on an [AlertDialog.Builder] with the [CharSequence] specified.
 */
fun AlertDialog.Builder.setNegativeButton(text: CharSequence): AlertDialog.Builder {
    return setNegativeButton(text, null)
}

/**
 * Sets the negative button on an [AlertDialog.Builder] with the string specified.
 */
fun AlertDialog.Builder.setNegativeButton(@StringRes textId: Int): AlertDialog.Builder {
    return setNegativeButton(textId, null)
}

/**
 * Helper method that ensures that the message on the builder correctly handles linkable text.
 * The links take taps only once the shown dialog's message view (android.R.id.message) is given
 * LinkMovementMethod.
 * @param text The text to set on the alert dialog.
 */
fun AlertDialog.Builder.setLinkableMessage(text: CharSequence): AlertDialog.Builder {
    // Linkify attaches its spans to a Spannable, so the text is copied into one before links are
    // added.
    val spannableString = SpannableString(text)
    // ALL detects web URLs, email addresses and phone numbers in the message.
    Linkify.addLinks(spannableString, Linkify.ALL)
    return this.setMessage(spannableString)
}
