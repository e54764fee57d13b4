/*
 * Extension that sets a TextView's text from a formatted string resource.
 */
package com.taltelin.mobile.tiprate

import android.widget.TextView
import androidx.annotation.StringRes

internal fun TextView.setFormattedText(@StringRes res: Int, arg: Any) {
    text = context.getString(res, arg)
}
