/*
 * Builds an AlertDialog whose message comes from a custom TextView layout, with string messages
 * parsed as HTML. The setters return this for chaining, and create or show delegates to the
 * wrapped builder.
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
 * Alert dialogs that have a TextView which responds to url links.
 *
 * [dialogBuilder] The Alert Dialog Builder for the view
 */
class LinkableAlertDialog constructor(builder: AlertDialog.Builder) {
    private val dialogBuilder: AlertDialog.Builder
    private val messageView: TextView

    init {
        val view: View = LayoutInflater.from(builder.context)
            .inflate(R.layout.dialog_linkable_text, null, false)
        messageView = view.findViewById(R.id.dialog_linkable_text)
        dialogBuilder = builder.setView(view)
    }

    fun setMessage(text: CharSequence?): LinkableAlertDialog {
        // A null message leaves any earlier message text in place.
        if (text != null) {
            messageView.text = Html.fromHtml(text.toString())
        }

        return this
    }

    fun setMessage(@StringRes textResource: Int): LinkableAlertDialog {
        // Resource text is set as-is, without the HTML parsing used for string messages.
        messageView.setText(textResource)
        return this
    }

    fun create(): AlertDialog {
        return dialogBuilder.create()
    }

    fun show(): AlertDialog {
        return dialogBuilder.show()
    }
}
