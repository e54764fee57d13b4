/*
 * Holds view helpers for the search screens: turning a piece of a TextView's text into a clickable
 * link, bolding a suggestion around the typed term, and hiding the keyboard when an app bar fully
 * collapses. Each helper is internal to the module.
 */
@file:JvmName("ExtensionsKt")

package com.taltelin.mobile.home.search.view

import android.graphics.Typeface
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.google.android.material.appbar.AppBarLayout
import com.taltelin.mobile.home.search.model.SearchItem
import com.taltelin.mobile.ui.util.GUIUtil

import kotlin.math.abs

/**
 * Wraps the first occurrence of `term` in the current text with a ClickableSpan that delegates to
 * `link`, then replaces the text with the spanned copy.
 */
internal fun TextView.addLink(term: String, link: View.OnClickListener) {
    val search = SpannableString(text)
    val clickable = object : ClickableSpan() {

        override fun onClick(view: View) {
            val tv = view as TextView
            // Resets the selection to position 0 before invalidating, so the tapped span does not
            // stay highlighted as a selection after the click.
            Selection.setSelection((tv.text as Spannable), 0)
            tv.invalidate()
            link.onClick(view)
        }
    }
    val startIndexOfLink = text.toString().indexOf(term)
    search.setSpan(
        clickable, startIndexOfLink, startIndexOfLink + term.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // Needed for the TextView to route touch events to the ClickableSpan; without it the span
    // would never be clicked.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(search, TextView.BufferType.SPANNABLE)
}

// Bolds the parts of the suggestion before and after the typed search term
internal fun SearchItem.toBoldSuggestion(searchTerm: String): SpannableStringBuilder {
    val copy = term
    // Example: term "apple juice" with search "Juice" gives index 6. Bold then covers "apple "
    // (0–6) and the empty range 11–11, leaving "juice" in normal weight.
    val startIndex = copy.indexOf(searchTerm.toLowerCase())
    val textBuilder = SpannableStringBuilder(copy)

    if (startIndex != -1 && searchTerm.isNotEmpty()) {
        textBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            startIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex + searchTerm.length,
            copy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return textBuilder
}

internal fun AppBarLayout.hideKeyboardOnScrolling(searchView: View? = null) {
    // verticalOffset is 0 when fully expanded and reaches -totalScrollRange when fully collapsed.
    // With a range of 200, only an offset of -200 hides the keyboard and clears the search view's
    // focus.
    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        if (abs(verticalOffset) >= totalScrollRange) {
            GUIUtil.hideSoftKeyboard(appBarLayout)
            searchView?.clearFocus()
        }
    })
}
