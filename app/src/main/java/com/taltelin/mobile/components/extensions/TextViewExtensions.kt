package com.taltelin.mobile.components.extensions

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.taltelin.design.extensions.getColor
import com.taltelin.design.extensions.resolveColorAttribute
import kotlin.math.abs

/**
 * Sets the text of a [TextView] with the resource [res] formatted with args.
 * @param res the resource id
 * @param args the arguments to format using the resource string
 */
fun TextView.setText(@StringRes res: Int, vararg args: Any) {
    text = context.getString(res, *args)
}

/**
 * Sets the text of a [TextView] with a formatted quantity [res].
 * @param res the resource id
 * @param args the arguments to format using the resource string
 */
fun TextView.setQuantityText(@PluralsRes res: Int, count: Int, vararg args: Any) {
    text = resources.getQuantityString(res, count, *args)
}

/**
 * Sets a TextView with the given resource id or sets the visibility to Gone.
 */
@BindingAdapter("textOrGone")
fun TextView.setTextOrGone(@StringRes res: Int?) = setTextOrGone(res, *arrayOf<String>())

/**
 * Sets the text of a [TextView] with the resource [res] formatted with args, or sets the
 * visibility to Gone when [res] is null or 0.
 * @param res the resource id
 * @param args the arguments to format using the resource string
 */
fun TextView.setTextOrGone(@StringRes res: Int?, vararg args: String) {
    // Null or 0 hides the view and leaves the previous text in place, since text is only set for a
    // real id.
    visibility = if (res == null || res == 0) View.GONE else View.VISIBLE
    if (res != null && res != 0) text = context.getString(res, *args)
}

/**
 * Sets the text of a [TextView] with the resource [res] formatted with the strings of the
 * resource ids in [args].
 */
fun TextView.setText(@StringRes res: Int, @StringRes vararg args: Int) {
    // Each id in args is first resolved to its own string, then substituted into res as a string
    // argument.
    text = context.getString(
            res,
            *args
                    .map { c -> context.getString(c) }
                    .toTypedArray()
    )
}

/**
 * Sets a TextView text color with a color attribute.
 * Note: Can be used directly by a TextView in code (i.e. textView.setTextColorAttr())
 * but can also be used as a data binding function in XML.
 */
@BindingAdapter("textColorAttr")
fun TextView.setTextColorAttr(@AttrRes res: Int) {
    val typedValue = TypedValue()
    // Passing true follows attribute references to their final value.
    context.theme.resolveAttribute(res, typedValue, true)
    // A resourceId of 0 means the attribute held a literal value rather than a reference, so data
    // is used instead.
    val color = if (typedValue.resourceId == 0) typedValue.data else ContextCompat.getColor(context, typedValue.resourceId)
    this.setTextColor(color)
}

/**
 * Sets a TextView price to be the absolute given value using the price display format.
 * Optionally provide a boolean that marks the value as savings; savings and negative values
 * use the negative price display format.
 */
@BindingAdapter("price", "isSavings", requireAll = false)
fun TextView.setPrice(value: Double, isSavings: Boolean = false) {
    // The sign is carried by the chosen format, not the number: -2.5 and isSavings with 2.5 both
    // format 2.5 with the negative format.
    text = String.format(
            getPriceFormat(isSavings || value < 0),
            abs(value)
    )
}

/**
 * Gets the correct string resource for displaying a price
 * @param negative is the price negative or not
 * @return the correct string format
 */
private fun TextView.getPriceFormat(negative: Boolean = false): String = if (negative) {
    context.getString(com.taltelin.mobile.ui.R.string.common_price_display_format_negative)
} else {
    context.getString(com.taltelin.mobile.ui.R.string.common_price_display_format)
}

/**
 * Appends text to the TextView's content description. Should be used when dynamic text is displayed
 * in a TextView in order to let accessibility services know the
 * type of data being spoken.
 *
 * NOTE: This has to be called AFTER text is set. If you are binding text in the XML layout make
 * sure that the contentDescriptionType binding expression comes _after_ the text assignment.
 *
 * @param type the context description type. ie "Price"
 */
@BindingAdapter("contentDescriptionType")
fun TextView.setContentDescriptionType(type: String) {
    // Reads the current text, so calling this before text is set yields a stale description, for
    // example "$3.99, Price".
    contentDescription = "${this.text}, $type"
}

/**
 * Set the color of all compound TextViews drawables with a given color resource
 * @param color The ColorRes to set on the drawables
 */
fun TextView.setTextViewDrawableColor(@ColorRes color: Int) {
    // compoundDrawables holds start, top, end and bottom slots, with null for empty ones; mutate
    // keeps the filter off other drawables sharing the same state.
    compoundDrawables.forEach { drawable ->
        drawable?.mutate()?.apply {
            colorFilter = PorterDuffColorFilter(
                    this@setTextViewDrawableColor.getColor(color),
                    PorterDuff.Mode.SRC_IN
            )
        }
    }
}

/**
 * Set the color of all compound TextViews drawables with a given color attribute
 * @param color The attr color to set on the drawables
 */
fun TextView.setTextViewDrawableColorAttr(@AttrRes color: Int) {
    compoundDrawables.forEach { drawable ->
        drawable?.mutate()?.apply {
            // Same as the color resource version, but the color comes from resolving a theme
            // attribute.
            colorFilter = PorterDuffColorFilter(
                    context.resolveColorAttribute(color),
                    PorterDuff.Mode.SRC_IN
            )
        }
    }
}

/**
 * Returns true if the TextView's text is empty, false otherwise
 */
fun TextView.isEmpty(): Boolean = text.toString().isEmpty()

/**
 * Returns true if the TextView's text is not empty, false otherwise
 */
fun TextView.isNotEmpty(): Boolean = text.toString().isNotEmpty()
