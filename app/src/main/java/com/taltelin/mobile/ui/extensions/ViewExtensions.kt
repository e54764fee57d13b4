package com.taltelin.mobile.ui.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.taltelin.design.extensions.resolveColorAttribute
import kotlin.jvm.JvmOverloads

/*
 * Extension functions on android.view.View and android.view.ViewGroup (and their subclasses)
 */

/**
 * Inflates the [layoutRes] layout into this [ViewGroup].
 * Use of this method instead of [LayoutInflater.inflate] is
 * convenient when inflating a layout into an existing ViewGroup, as it is less verbose than
 * the "LayoutInflater.from(context)" snippet.
 *
 * When adding to a RecyclerView, parent may be needed as LayoutParams like MATCH_PARENT
 * and WRAP_CONTENT rely on the value being non-null.
 *
 * @param layoutRes the layout resource id to inflate
 * @return the inflated view hierarchy
 */
@JvmOverloads
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Inflates the [layoutRes] layout into this [ViewGroup]
 * and returns the generated [ViewDataBinding].
 * This method is preferred over the overloaded DataBindingUtil.inflate method
 * as it is a succinct way of generating a view with a databinding layout
 *
 * @param layoutRes the layout resource id to inflate
 * @return a databinding class for the provided layout
 */
@JvmOverloads
fun <T : ViewDataBinding> ViewGroup.inflateBinding(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): T =
        DataBindingUtil.inflate<T>(LayoutInflater.from(context), layoutRes, this, attachToRoot)

/**
 * Set the enabled state of this view and all its children
 * @param enabled - True if this view and all its children are enabled, false otherwise
 */
fun View.setAllEnabled(enabled: Boolean) {
    // This view is updated before its children; recursion depth matches the hierarchy depth.
    isEnabled = enabled
    if (this is ViewGroup) {
        this.children.forEach { view ->
            view.setAllEnabled(enabled)
        }
    }
}

/**
 * Render this View to a Bitmap
 * @return Bitmap of the current View, or null if the view has no measured size
 */
fun View.toBitmap(): Bitmap? {
    // Measuring with UNSPECIFIED gives the view its natural size regardless of parent limits, and
    // layout() then moves it to the origin, so an attached view is re-laid out.
    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    layout(0, 0, measuredWidth, measuredHeight)
    var bitmap: Bitmap? = null
    // A zero width or height yields null here, since Bitmap.createBitmap throws for non-positive
    // sizes.
    if (measuredWidth > 0 && measuredHeight > 0) {
        bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // With no background, fill white so transparent areas of the ARGB_8888 bitmap are not left
        // transparent.
        background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
        draw(canvas)
    }
    return bitmap
}

/**
 * Converts a string representation of a color into an int. If the input is null, blank or can't be parsed,
 * the function will return the resolved [defaultAttrId] color attr.
 * @param colorString String representation of color which can be parsed by Color.parseColor()
 * @param defaultAttrId Int attribute id to use if [colorString] param is invalid
 * @return Int of parsed color or default color
 */
fun Context.convertStringToColor(colorString: String?, @AttrRes defaultAttrId: Int): Int {
    var color = resolveColorAttribute(defaultAttrId)
    if (!colorString.isNullOrBlank()) {
        try {
            color = Color.parseColor(colorString)
        } catch (e: Exception) {
            // Color.parseColor throws IllegalArgumentException for unknown input: "#FF0000"
            // parses, while "blue-ish" falls back to the theme attribute.
            return resolveColorAttribute(defaultAttrId)
        }
    }
    return color
}

/**
 * Returns a color associated with a particular resource ID and styled for the current theme
 * @param color of resource id to resolve
 */
fun Context.toColor(@ColorRes color: Int): Int =
        ContextCompat.getColor(this, color)

/**
 * Sets the content description to the [res] string formatted with [args].
 */
fun View.setContentDescription(@StringRes res: Int, vararg args: String) {
    contentDescription = context.getString(res, *args)
}

/**
 * Sets the content description to the [res] string formatted with the list of strings
 * resolved from the [args] resource ids, each passed as its own format argument.
 */
fun View.setContentDescription(@StringRes res: Int, vararg args: Int) {
    // The mapped strings are spread as separate arguments, so each placeholder receives one
    // resolved string.
    contentDescription = context.getString(res, *args.map(context::getString).toTypedArray())
}

/**
 * Propagate all click events to the referenced [View]
 */
fun View.forwardClicksTo(delegate: View) = setOnClickListener { delegate.performClick() }
