package com.taltelin.design.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmOverloads

/**
 * Convenience method for getting [ColorStateList] value from a [View].
 *
 * @param resId the [ColorRes]
 * @return the [ColorStateList]
 */
fun View.getColorStateListAsValue(@ColorRes resId: Int) =
    ColorStateList.valueOf(ContextCompat.getColor(this.context, resId))

/**
 * Convenience method for getting [@ColorInt] value from a [View].
 *
 * @param resId the [ColorRes]
 * @return the [@ColorInt] color
 */
fun View.getColor(@ColorRes resId: Int) =
    ContextCompat.getColor(this.context, resId)

/**
 * Convenience method for getting [Drawable] value from a [View].
 *
 * @param resId the [DrawableRes]
 * @return the [Drawable]
 */
fun View.getDrawable(@DrawableRes resId: Int?): Drawable? {
    // A null id returns null without touching resources, so an optional drawable can be passed
    // straight through.
    return if (resId != null) {
        ContextCompat.getDrawable(this.context, resId)
    } else {
        null
    }
}

/**
 * sets a view's visibility
 *
 * @param condition if the condition is true the view will be visible else it will be gone.
 */

@Deprecated(
    message = "Set the value of the Android KTX View.isVisible extension property",
    replaceWith = ReplaceWith(
        expression = "this.isVisible = condition",
        imports = [
        ]
    ),
    level = DeprecationLevel.WARNING
)
fun View.visibleIf(condition: Boolean) {
    // When false, the view becomes GONE rather than INVISIBLE, so it also gives up its layout
    // space.
    if (condition) visible() else gone()
}

/**
 * Combines the string resource [res] with *[args] to get a formatted String which is set as the view's contentDescription.
 *
 * NOTE: If the content description is not already a String placeholder, the content description will be
 * set before the arguments are formatted. So if you have set the content description in styles it will not be
 * formatted with the arguments.
 *
 * @param res            the id of the string resource, ex: [R.string.hello]
 * @param args           the id's of the string resource(s) containing the placeholders to convert, ex: [R.string.cart_item_count](%1$d item(s))
 */
fun View.setContentDescription(@StringRes res: Int, vararg args: String) {
    // The strings are passed as format arguments; "%1$s items" with "3" gives "3 items".
    contentDescription = context.getString(res, *args as Array<Any>)
}

/**
 * Combines the string resource [res] with *[args] to get a formatted String which is set as the view's contentDescription.
 *
 * NOTE: If the content description is not already a String placeholder, the content description will be
 * set before the arguments are formatted. So if you have set the content description in styles it will not be
 * formatted with the arguments.
 *
 * @param res            the id of the string resource, ex: [R.string.hello]
 * @param args           the id's of the string resource(s) containing the placeholders to convert, ex: [R.string.cart_item_count](%1$d item(s))
 */
fun View.setContentDescription(@StringRes res: Int, vararg args: Int) {
    // Each Int is first resolved as a string resource id, so the format receives the resolved
    // texts, never the numbers themselves.
    contentDescription = context.getString(res, *args.map { context.getString(it) }.toTypedArray())
}

/**
 * Kotlin extension function for inflating a layout resource in a ViewGroup.
 * Does not attach so that the LayoutParams of the ViewGroup will be applied properly.
 *
 * @param layoutRes the resource id of the layout to inflate
 */
@JvmOverloads
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    // With attachToRoot false, the parent only supplies LayoutParams and the inflated root is
    // returned; with true, inflate returns the parent instead.
    return LayoutInflater.from(context).inflate(
        layoutRes,
        this,
        attachToRoot
    )
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * INVISIBLE hides the view but keeps its space in layout, unlike gone().
 */
fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

/**
 * The same three, for a view passed in rather than used as the receiver.
 */
@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("invisibleView")
fun invisible(view: View) = view.invisible()

@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("visibleIfView")
fun visibleIf(view: View, condition: Boolean) = if (condition) view.visible() else view.gone()

@JvmName("getDrawableOf")
fun getDrawable(view: View, @DrawableRes resId: Int?): Drawable? = view.getDrawable(resId)
