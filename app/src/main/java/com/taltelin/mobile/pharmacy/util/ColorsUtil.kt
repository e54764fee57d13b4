package com.taltelin.mobile.pharmacy.util

import android.widget.ListView
import android.widget.TextView
import androidx.annotation.AttrRes
import com.taltelin.design.extensions.resolveColorAttribute
import kotlin.jvm.JvmStatic

/**
 * Companion functions marked JvmStatic let Java callers use these as static ColorsUtil methods,
 * passing the view as the first argument.
 */
class ColorsUtil {
    @Suppress("MagicNumber")
    companion object {

        /**
         * Update the text color attribute of the given text view.
         * @param color is a themed color represented as an Attribute
         */
        @JvmStatic
        fun TextView.setTextViewDrawableColorAttr(@AttrRes color: Int) {
            // The attribute is resolved against this view's own context, so the color follows that
            // context's theme.
            setTextColor(context.resolveColorAttribute(color))
        }

        /**
         * Update the background attribute of the given list view.
         * @param color is a themed color represented as an Attribute
         */
        @JvmStatic
        fun ListView.setListViewDrawableBackgroundColorAttr(@AttrRes color: Int) {
            setBackgroundColor(context.resolveColorAttribute(color))
        }
    }
}
