package com.taltelin.mobile.productcatalog.productdetails.ui.utils

import android.content.Context
import android.content.res.Configuration
import com.taltelin.mobile.R

/**
 * This is a utility class that provides a method to wrap text that is going to show up on a
 * webview in the html formatted string when the device is in dark mode.
 */
object WebViewConverterUtil {

    @JvmStatic
    fun convertWebViewText(content: String, context: Context): String {

        val convertedStr = content

        // Uses the application configuration, so a night mode overridden only on the given context
        // is ignored.
        val properties = context.applicationContext.resources.configuration
        // Only the night bits are kept; UI_MODE_NIGHT_UNDEFINED takes the light branch and returns
        // content unchanged.
        val currentNightMode = properties.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return when (currentNightMode) {

            // For Dark mode, convert everything to HTML
            Configuration.UI_MODE_NIGHT_YES -> context.getString(
                R.string.product_content_html_formatted_string,
                convertedStr
            )
            // For Light mode, do nothing
            else -> {
                convertedStr
            }
        }
    }
}
