/*
 * Shows a warning that starts with a short snippet and expands to its full text when a button is
 * pressed, inflating its own layout into this ConstraintLayout. The public properties write
 * straight into the inflated child views, so text, snippet and button labels can be set from XML
 * attributes in init or later from code. The private expanded flag is flipped by the button's
 * click listener, and its setter calls expand() or collapse() to swap which text view is shown. It
 * also updates accessibility focus, announcements and the group's content description.
 */
package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.taltelin.design.R
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible

class KdsProp65Accordion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Full warning text; the read-more button is shown only when it differs from snippet, so text
     * "A B C" with snippet "A B" shows the button, while two equal values (both null included)
     * hide it.
     */
    var text: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.full_text).text = value
            findViewById<Button>(R.id.readMoreButton).isVisible = value != snippet
            findViewById<TextView>(R.id.snippet_text).text = if (value == snippet)
                snippet
            else
                resources.getString(R.string.ellipsis, snippet)
        }

    /**
     * Mirrors the text setter; because each setter compares against the other's current value,
     * whichever of text and snippet is assigned last decides the button's visibility and the
     * snippet wording.
     */
    var snippet: String? = null
        set(value) {
            field = value
            findViewById<Button>(R.id.readMoreButton).isVisible = value != text
            findViewById<TextView>(R.id.snippet_text).text = if (value == text)
                snippet
            else
                resources.getString(R.string.ellipsis, snippet)
        }

    /**
     * Assigning any value, even null, makes the link view visible, which is why init only assigns
     * it when the attribute is non-blank.
     */
    var link: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.linkAddress).visible()
            findViewById<TextView>(R.id.linkAddress).text = context.resources.getString(
                R.string.prop65_accordion_link,
                link
            )

        }

    var expandButtonText: String = ""
        set(value) {
            field = value

            // The safe call matters because init assigns this property before the layout is
            // inflated, when the button cannot yet be found.
            findViewById<Button>(R.id.readMoreButton).let {
                it?.text = value
            }
        }

    var collapseButtonText: String = ""

    /**
     * When false, expanding hides the button while keeping its space, so the view cannot be
     * collapsed again.
     */
    var buttonExistAfterExpand: Boolean = true

    /**
     * Starts collapsed; only the button's click listener changes it, and each assignment redraws
     * the view through expand() or collapse().
     */
    private var expanded = false
        private set(value) {
            field = value
            if (value) {
                expand()
            } else {
                collapse()
            }
        }

    init {
        // These defaults are assigned before inflation, so only the backing fields take effect
        // here; the assignments after inflation update the button.
        expandButtonText = context.resources.getString(R.string.prop65_read_more)
        collapseButtonText = context.resources.getString(R.string.prop65_read_less)
        buttonExistAfterExpand = true

        LayoutInflater.from(context).inflate(R.layout.kds_prop65accordion_layout, this, true)
        clipChildren = false
        clipToPadding = false

        val arr = context.theme.obtainStyledAttributes(
            attrs, R.styleable.KdsProp65Accordion, 0, 0
        )
        // Blank or missing attributes are skipped so the setters' side effects, such as showing
        // the link, run only for real values.
        if (!arr.getString(R.styleable.KdsProp65Accordion_android_text).isNullOrBlank()) {
            text = arr.getString(R.styleable.KdsProp65Accordion_android_text)
        }
        if (!arr.getString(R.styleable.KdsProp65Accordion_snippet).isNullOrBlank()) {
            snippet = arr.getString(R.styleable.KdsProp65Accordion_snippet)
        }
        if (!arr.getString(R.styleable.KdsProp65Accordion_link).isNullOrBlank()) {
            link = arr.getString(R.styleable.KdsProp65Accordion_link)
        }
        // Assigned again now that the button exists, so the setter actually writes the label.
        expandButtonText = arr.getString(R.styleable.KdsProp65Accordion_expandButtonText)
            ?: context.resources.getString(R.string.prop65_read_more)
        collapseButtonText = arr.getString(R.styleable.KdsProp65Accordion_collapseButtonText)
            ?: context.resources.getString(R.string.prop65_read_less)
        buttonExistAfterExpand =
            arr.getBoolean(R.styleable.KdsProp65Accordion_buttonExistAfterExpand, true)
        // Each press toggles between expanded and collapsed, then moves focus to the full text.
        findViewById<Button>(R.id.readMoreButton).setOnClickListener {
            expanded = !expanded
            findViewById<TextView>(R.id.full_text).requestFocus()
        }
        arr.recycle()
    }
    /**
     * Shows the full text and hides the snippet.
     */
    private fun expand() {
        findViewById<Button>(R.id.readMoreButton).text = collapseButtonText
        findViewById<TextView>(R.id.snippet_text).gone()
        findViewById<TextView>(R.id.full_text).visible()

        // Makes the group focusable and announces the full text so screen readers read the newly
        // shown warning.
        findViewById<ConstraintLayout>(R.id.warningGroup).isFocusableInTouchMode = true
        findViewById<ConstraintLayout>(R.id.warningGroup).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        findViewById<ConstraintLayout>(R.id.warningGroup).announceForAccessibility(text)

        if(!buttonExistAfterExpand){
            findViewById<Button>(R.id.readMoreButton).invisible()
        }
        findViewById<ConstraintLayout>(R.id.warningGroup).contentDescription = "Warning! $text"
    }

    /**
     * Shows the snippet and hides the full text.
     */
    private fun collapse() {
        findViewById<Button>(R.id.readMoreButton).text = expandButtonText
        findViewById<TextView>(R.id.snippet_text).visible()
        findViewById<TextView>(R.id.full_text).gone()
        // Collapsed, the content description carries only the snippet, matching what is on screen.
        findViewById<ConstraintLayout>(R.id.warningGroup).contentDescription = "Warning! $snippet"
    }
}
