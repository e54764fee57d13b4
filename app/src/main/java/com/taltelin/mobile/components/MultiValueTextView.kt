/*
 * Keeps the default text, default description and values in fields, and every setter re-renders
 * from all three. They can be set in any order, and the view always reflects the latest of each.
 */
package com.taltelin.mobile.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a list of values joined by ", ", or a default text (and content description) when the
 * list is empty.
 */
class MultiValueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var defaultText: CharSequence = ""
    private var defaultContentDescription: CharSequence? = null
    private var values: List<String> = emptyList()

    fun setDefaultText(text: CharSequence) {
        defaultText = text
        render()
    }

    fun setDefaultContentDescription(description: CharSequence) {
        defaultContentDescription = description
        render()
    }

    /**
     * Null is treated as an empty list, so the default text and description are shown.
     */
    fun setValues(values: List<String>?) {
        this.values = values.orEmpty()
        render()
    }

    private fun render() {
        if (values.isEmpty()) {
            text = defaultText
            contentDescription = defaultContentDescription
        } else {
            text = values.joinToString(", ")
            // With values, the description is the joined text itself: ["milk", "eggs"] is shown
            // and read as "milk, eggs".
            contentDescription = text
        }
    }
}
