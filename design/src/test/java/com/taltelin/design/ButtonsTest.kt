/*
 * Robolectric tests that build button-like components from attribute pairs, drive them through
 * clicks and setters, and check the child views each component exposes by id: visibility, enabled
 * state, text, alpha and accessibility descriptions. Each test works alone on the activity held in
 * a field, since JUnit makes a new test instance, and so a new activity, for every test method.
 */
package com.taltelin.design

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltelin.design.components.KdsBadgeButton
import com.taltelin.design.components.KdsBadgeIcon
import com.taltelin.design.components.KdsFavorite
import com.taltelin.design.components.KdsImpliedButton
import com.taltelin.design.components.KdsLink
import com.taltelin.design.components.KdsStatefulButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {
    private val activity = kdsActivity()

    @Test
    fun statefulButtonShowsLoadingOnClickAndStaysDisabledWhenAsked() {
        var clicks = 0
        val button = KdsStatefulButton(
            activity,
            attrs(R.attr.kdsButtonText to "Checkout", R.attr.indicatorMode to "true", R.attr.kdsButtonStyle to "3")
        )
        activity.setContentView(button)
        button.setOnClickListener { clicks++ }
        val root = button.findViewById<ConstraintLayout>(R.id.kds_button_root_view)
        assertEquals("Checkout button", root.contentDescription)

        root.performClick()

        assertEquals(1, clicks)
        assertTrue(button.isLoading)
        assertFalse(button.isEnabled)
        assertEquals(View.VISIBLE, button.findViewById<ProgressBar>(R.id.kds_button_indicator).visibility)
        assertEquals(View.INVISIBLE, button.findViewById<TextView>(R.id.kds_button_text).visibility)
        assertEquals("Loading", root.contentDescription)

        button.isLoading = false
        assertTrue(button.isEnabled)
        assertEquals("Checkout button", root.contentDescription)

        // setEnabledState(true) must override an earlier disable(); the last disable is checked
        // through the label alpha of 0.38.
        button.setKdsButtonText("Pay")
        button.disable()
        button.setEnabledState(true)
        assertEquals("Pay", button.findViewById<TextView>(R.id.kds_button_text).text.toString())
        assertTrue(button.isEnabled)
        button.disable()
        assertEquals(0.38f, button.findViewById<TextView>(R.id.kds_button_text).alpha, 0.001f)
    }

    @Test
    fun impliedButtonWithTextShowsTheTextInsteadOfTheIcon() {
        val button = KdsImpliedButton(activity, attrs(android.R.attr.text to "Edit", R.attr.componentSize to "1"))

        val text = button.findViewById<TextView>(R.id.kds_implied_text_button)
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals("Edit", text.text.toString())
        assertEquals(View.GONE, button.findViewById<ImageView>(R.id.kds_implied_button).visibility)
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.kds_size_control_button_compact_height), text.layoutParams.height)
        button.isEnabled = false
        // The hidden icon still has its alpha dropped to 0.5 when disabled, checked exactly with
        // zero tolerance.
        assertEquals(0.5f, button.findViewById<ImageView>(R.id.kds_implied_button).alpha, 0f)
    }

    @Test
    fun badgeButtonCountsItsClicksAndBadgeIconShowsItsText() {
        val badgeButton = KdsBadgeButton(
            activity, attrs(R.attr.badgeFlavor to "2", android.R.attr.contentDescription to "Add to cart")
        )
        assertEquals("Add to cart", badgeButton.contentDescription)
        val badge = badgeButton.findViewById<TextView>(R.id.badge_button_badge)
        assertEquals("+", badge.text.toString())

        badgeButton.findViewById<View>(R.id.kds_button_root_view).performClick()
        badgeButton.findViewById<View>(R.id.kds_button_root_view).performClick()

        assertEquals("2", badge.text.toString())
        assertEquals("Badge button, 2 items", badgeButton.contentDescription)

        val badgeIcon = KdsBadgeIcon(activity, attrs(android.R.attr.text to "5", R.attr.badgeVisibility to "true"))
        assertEquals("5", badgeIcon.text)
        assertEquals(View.VISIBLE, badgeIcon.findViewById<TextView>(R.id.tv_badge).visibility)
    }

    @Test
    fun favoriteTogglesAndReportsOnlyWhileClickable() {
        val favorite = KdsFavorite(activity)
        val changes = mutableListOf<Boolean>()
        favorite.registerListener(object : KdsFavorite.Listener {
            override fun onCheckChange(isChecked: Boolean) {
                changes.add(isChecked)
            }
        })

        favorite.performClick()
        assertTrue(favorite.isChecked)
        assertEquals("Favorite, selected", favorite.contentDescription)

        favorite.isClickable = false
        favorite.toggle()
        assertTrue(favorite.isChecked)
        assertEquals(listOf(true), changes)
    }

    @Test
    fun linkCallsItsListenerUntilDisabled() {
        val view = TextView(activity).apply { text = "Read the terms" }
        var clicks = 0
        // startBound 9 places the span's start at index 9, where "terms" begins in "Read the
        // terms".
        val link = KdsLink(view, startBound = 9).makeLink()
        link.registerListener(object : KdsLink.LinkClickListener {
            override fun onClick() {
                clicks++
            }
        })
        // single() fails unless makeLink added exactly one ClickableSpan.
        val span = (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java).single()
        assertEquals(9, (view.text as Spanned).getSpanStart(span))

        // The span is invoked directly; after disableLink(true) the same span must no longer reach
        // the listener, leaving one click, and the TextView must be disabled.
        span.onClick(view)
        link.disableLink(true)
        span.onClick(view)

        assertEquals(1, clicks)
        assertFalse(view.isEnabled)
    }
}
