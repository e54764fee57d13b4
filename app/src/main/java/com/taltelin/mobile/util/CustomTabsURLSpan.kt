/*
 * Click handler for links in text. PDF-looking URLs are handed to a viewing intent, and others go
 * to a webpage intent tinted with the theme's app bar colour. Any failure to start an activity
 * drops back to URLSpan's default handling.
 */
package com.taltelin.mobile.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import android.view.View

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.core.R

/**
 * URL span that opens PDF links in a viewer and other links in a custom tab, falling back to
 * the default behaviour on failure.
 */
class CustomTabsURLSpan(url: String) : URLSpan(url) {

    companion object {
        private const val PDF_URI_TYPE = "application/pdf"
        private const val PDF_EXTENSION = ".pdf"
    }

    override fun onClick(widget: View) {
        try {
            if (url.contains(PDF_EXTENSION, ignoreCase = true)) {
                openPDF(widget.context, Uri.parse(url))
            } else {
                openCustomTab(widget.context, url)
            }
        } catch (e: Exception) {
            // Catching Exception covers cases such as no app being able to handle the intent. In
            // those cases the base span opens the URL in its usual way.
            super.onClick(widget)
        }
    }

    private fun openCustomTab(context: Context, url: String) {
        context.startActivity(
            IntentUtil.buildIntentForOpeningWebpage(
                url,
                context.resolveColorAttribute(R.attr.appBarBackground)
            )
        )
    }

    private fun openPDF(context: Context, uri: Uri) {
        val intent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .setDataAndType(uri, PDF_URI_TYPE)
        context.startActivity(intent)
    }
}
