/*
 * Turns a range of a TextView's text into a clickable, medium-weight, colored link whose color
 * depends on one of four states. The constructor reads the theme's action, default and inverse ink
 * colors, plus faded copies of them at the disabled opacity. makeLink must run first, because it
 * builds the Spannable that disableLink also uses. That Spannable is lateinit and throws if read
 * before makeLink. A click reaches the registered listener only while the link is not disabled.
 */
package com.taltelin.design.components

import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat

import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute

/**
 * An empty str means the view's current text is used, and an endBound of -1 means the link runs to
 * the end. For the text "Sign in" with default arguments, the link covers indices 0 until 7.
 */
class KdsLink(
    val view: TextView,
    var str: String = "",
    val startBound: Int = 0,
    var endBound: Int = -1,
    val linkState: LinkState = LinkState.DEFAULT
) {
    enum class LinkState {
        DEFAULT, IMPLIED, INVERSE, MESSAGE
    }
    interface LinkClickListener {
        fun onClick()
    }

    private val opacity = TypedValue()
    private lateinit var span: Spannable
    private var linkDisabled = false
    private var listener: LinkClickListener? = null

    private val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (!linkDisabled) {
                listener?.onClick()
            }
        }

        // super is not called, so the default link color and underline are not applied. The color
        // comes from the ForegroundColorSpan, and only MESSAGE links get an underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = linkState == LinkState.MESSAGE
        }
    }

    private var defaultColor = 0
    private var impliedColor = 0
    private var inverseColor = 0
    private var linkColor = 0

    private val fullAlpha: Int = 255
    private var defaultColorFaded = 0
    private var impliedColorFaded = 0
    private var inverseColorFaded = 0

    /**
     * The disabled opacity is read as a float. A value of 0.5 gives (0.5 * 255).toInt() = 127 as
     * the alpha of each faded color, and the resolveRefs flag follows a resource reference to its
     * final value.
     */
    init {
        // get opacity information from theme
        view.resources.getValue(R.dimen.kds_opacity_disabled, opacity, true)

        // get custom color information from theme
        val context = view.context
        // active
        defaultColor = (context.resolveColorAttribute(R.attr.inkAction))
        impliedColor = (context.resolveColorAttribute(R.attr.inkDefault))
        inverseColor = (context.resolveColorAttribute(R.attr.inkInverse))
        linkColor = defaultColor
        // disabled
        defaultColorFaded = ColorUtils.setAlphaComponent(
            context.resolveColorAttribute(R.attr.inkAction),
            (opacity.float * fullAlpha).toInt()
        )
        impliedColorFaded = ColorUtils.setAlphaComponent(
            context.resolveColorAttribute(R.attr.inkDefault),
            (opacity.float * fullAlpha).toInt()
        )
        inverseColorFaded = ColorUtils.setAlphaComponent(
            context.resolveColorAttribute(R.attr.inkInverse),
            (opacity.float * fullAlpha).toInt()
        )
    }

    fun makeLink(): KdsLink {
        // Assume link applied to entire TextView by default
        if (str == "") str = view.text.toString()

        if (endBound == -1) endBound = str.length

        span = Spannable.Factory.getInstance().newSpannable(str)

        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either bound.
        span.setSpan(clickableSpan, startBound, endBound, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // enable clickable span support in accessibility mode
        ViewCompat.enableAccessibleClickableSpanSupport(view)

        // Make links bold
        val spanBold = TypefaceSpan("sans-serif-medium")
        span.setSpan(spanBold, startBound, endBound, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // IMPLIED and MESSAGE share the default ink, while DEFAULT uses the action ink.
        linkColor = when (linkState) {
            LinkState.INVERSE -> inverseColor
            LinkState.IMPLIED, LinkState.MESSAGE -> impliedColor
            else -> defaultColor
        }
        setSpan()
        return this
    }

    fun registerListener(listener: LinkClickListener) {
        this.listener = listener
    }

    fun disableLink(value: Boolean) {
        linkDisabled = value
        if (value) {
            // The TextView is disabled too, and onClick separately checks linkDisabled before
            // calling the listener.
            view.isEnabled = false
            linkColor = when (linkState) {
                LinkState.INVERSE -> inverseColorFaded
                LinkState.IMPLIED, LinkState.MESSAGE -> impliedColorFaded
                else -> defaultColorFaded
            }
        } else {
            view.isEnabled = true
            linkColor = when (linkState) {
                LinkState.INVERSE -> inverseColor
                LinkState.IMPLIED, LinkState.MESSAGE -> impliedColor
                else -> defaultColor
            }
        }
        setSpan()
    }

    private fun setSpan() {
        // Each call adds another ForegroundColorSpan over the same range; earlier color spans stay
        // on the Spannable.
        span.setSpan(
            ForegroundColorSpan(linkColor),
            startBound,
            endBound,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = span
        // A transparent highlight hides the box drawn while a link is pressed. LinkMovementMethod
        // is what routes taps on the text to the ClickableSpan.
        view.highlightColor = Color.TRANSPARENT
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
