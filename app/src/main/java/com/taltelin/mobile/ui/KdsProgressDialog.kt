/*
 * Builds a borderless dialog from the progress_dialog layout with a transparent window background.
 * Its two setters look up the layout's views, so they only work after the init block has set the
 * content view.
 */
package com.taltelin.mobile.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import com.taltelin.design.components.KdsLoadingIndicatorCircular
import com.taltelin.mobile.core.R
import com.taltelin.mobile.ui.extensions.visibleIf

/**
 * Progress dialog showing a circular loading indicator and an optional title.
 */
class KdsProgressDialog(context: Context) : Dialog(context) {
    init {
        // Note this must be done before setContentView
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.progress_dialog)

        // Make background transparent
        with(window) { this?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
    }

    fun setMessage(message: String?) {
        // Does nothing if the view is missing, and a null message keeps the current loading text.
        findViewById<KdsLoadingIndicatorCircular?>(R.id.loading_circular)?.apply {
            message?.let { setLoadingText(it) }
        }
    }

    fun setTitleMessage(message: String?) {
        findViewById<TextView?>(R.id.loading_title)?.apply {
            // visibleIf gets whether a title exists, but a null message keeps the old text in the
            // view.
            visibleIf(message != null)
            message?.let { text = it }
        }
    }
}
