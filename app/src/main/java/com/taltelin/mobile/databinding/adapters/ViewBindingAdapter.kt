package com.taltelin.mobile.databinding.adapters

import android.view.View
import androidx.databinding.BindingAdapter

object ViewBindingAdapter {

    /**
     * Changes the visibility on a [View] to GONE when condition passed is false and
     * to VISIBLE when condition is true.
     *
     * Sets `View.setVisibility` to `View.GONE` when the condition is `false`, but `View.VISIBLE`
     * when the condition is `true`.
     *
     * @param condition Decides whether the view is visible(true) or not(false)
     */
    @JvmStatic
    @BindingAdapter("visible")
    fun View.setIsVisible(condition: Boolean) {
        visibility = if (condition) View.VISIBLE else View.GONE
    }

    /**
     * Changes the visibility on a [View] to INVISIBLE when condition passed is true and
     * to VISIBLE when condition is false.
     *
     * Sets `View.setVisibility` to `View.INVISIBLE` when the condition is `true`, and `View.VISIBLE`
     * when the condition is `false`.
     *
     * @param condition Decides whether the view is invisible(true) or visible(false)
     */
    @JvmStatic
    @BindingAdapter("invisible")
    fun View.setIsInvisible(condition: Boolean) {
        // INVISIBLE keeps the view's layout space, while GONE in the other two adapters frees it.
        visibility = if (condition) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Changes the visibility on a [View] to GONE when condition passed is true and
     * to VISIBLE when condition is false.
     *
     * Sets `View.setVisibility` to `View.GONE` when the condition is `true` and `View.VISIBLE`
     * when the condition is `false`.
     *
     * @param condition Decides whether the view is gone(true) or visible(false)
     */
    @JvmStatic
    @BindingAdapter("gone")
    fun View.setIsGone(condition: Boolean) {
        visibility = if (condition) View.GONE else View.VISIBLE
    }
}
