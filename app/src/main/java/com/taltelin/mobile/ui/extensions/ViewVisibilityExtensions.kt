package com.taltelin.mobile.ui.extensions

import android.view.View
import androidx.databinding.BindingAdapter

/**
 * Set view's visibility to VISIBLE if [condition] is true, or GONE otherwise.
 */
@BindingAdapter("visibleIf")
@Deprecated("Set the value of the Android KTX View.isVisible extension property")
fun View.visibleIf(condition: Boolean) = if (condition) {
    // The "visibleIf" binding adapter lets layouts set this directly; GONE also frees the view's
    // layout space.
    View.VISIBLE
} else {
    View.GONE
}.run(::setVisibility)


/**
 * Set view's visibility to INVISIBLE if [condition] is true, or VISIBLE otherwise.
 */
@Deprecated("Set the value of the Android KTX View.isInvisible extension property")
fun View.invisibleIf(condition: Boolean) = if (condition) {
    // INVISIBLE hides the view but keeps its space in the layout, unlike goneIf.
    View.INVISIBLE
} else {
    View.VISIBLE
}.run(::setVisibility)


/**
 * Set view's visibility to GONE if [condition] is true, or VISIBLE otherwise.
 */
@Deprecated("Set the value of the Android KTX View.isGone extension property")
fun View.goneIf(condition: Boolean) = if (condition) {
    View.GONE
} else {
    View.VISIBLE
}.run(::setVisibility)
