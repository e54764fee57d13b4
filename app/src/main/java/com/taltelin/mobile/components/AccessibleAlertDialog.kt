/*
 * Wraps an AlertDialog.Builder whose content view is a single message TextView, so callers can set
 * the spoken content description separately from the visible text. The setters return this for
 * chaining, and create or show then delegates to the wrapped builder.
 */
package com.taltelin.mobile.components

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.taltelin.mobile.core.R

/**
 * Alert dialogs whose message TextView carries its own content description.
 */
class AccessibleAlertDialog constructor(builder: AlertDialog.Builder) {
    private val dialogBuilder: AlertDialog.Builder
    private val messageView: TextView

    init {
        // Inflates with a null parent because the dialog attaches the view itself once setView is
        // called.
        val view: View = LayoutInflater.from(builder.context)
            .inflate(R.layout.dialog_accessible, null, false)
        messageView = view.findViewById(R.id.dialog_accessible_text)
        dialogBuilder = builder.setView(view)
    }

    fun setMessage(text: CharSequence, contentDescription: String): AccessibleAlertDialog {
        messageView.text = text
        messageView.contentDescription = contentDescription
        return this
    }

    fun setMessage(@StringRes textResource: Int, contentDescription: String): AccessibleAlertDialog {
        messageView.setText(textResource)
        messageView.contentDescription = contentDescription
        return this
    }

    fun setHtmlMessage(htmlString: String): AccessibleAlertDialog {
        messageView.text = Html.fromHtml(htmlString)
        // The description gets the same parsed HTML as the text, so screen readers read it without
        // the markup tags.
        messageView.contentDescription = Html.fromHtml(htmlString)

        return this
    }

    fun create(): AlertDialog {
        return dialogBuilder.create()
    }

    fun show(): AlertDialog {
        return dialogBuilder.show()
    }
}
