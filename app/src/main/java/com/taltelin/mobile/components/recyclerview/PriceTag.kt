/*
 * Builds the styled text for one price entry: text size and foreground and background colors come
 * from the style resource read through the ProductCardPriceView attributes, the typeface is
 * applied as a style span, and inactive tags also get a strikethrough. Every span covers the whole
 * text, and activate or deActivate change what the next getSpannableString call produces.
 */
package com.taltelin.mobile.components.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R

/**
 * A class can be added to [ProductCardPriceView] to apply to it.
 */
data class PriceTag(
    val text: String,
    var style: Int,
    var typeface: Int = Typeface.NORMAL,
    private var isActive: Boolean = true
) {

    fun activate() {
        isActive = true
    }

    /**
     * Deactivating also swaps the style and resets the typeface to normal, so a bold tag renders
     * plain and struck through; activate only clears the strikethrough and restores neither style
     * nor typeface.
     */
    fun deActivate(style: Int) {
        this.style = style
        isActive = false
        typeface = Typeface.NORMAL
    }

    @SuppressLint("ResourceType")
    fun getSpannableString(context: Context): SpannableStringBuilder {
        val spannableText = SpannableStringBuilder(text)

        // The typed array is read from the style resource held in style and must stay open until
        // the last read; it is recycled just before returning.
        val returnValue = context.obtainStyledAttributes(style, R.styleable.ProductCardPriceView)

        // A style without a text size falls back to 42 pixels.
        val textSize = returnValue.getDimensionPixelSize(R.styleable.ProductCardPriceView_android_textSize, DEFAULT_PIXEL_SIZE)
        spannableText.setSpan(AbsoluteSizeSpan(textSize), 0, text.length, SPAN)

        val foregroundColor = returnValue.getColor(
            R.styleable.ProductCardPriceView_android_textColor, resolveColorAttribute(context, DEFAULT_FOREGROUND_COLOR)
        )
        spannableText.setSpan(ForegroundColorSpan(foregroundColor), 0, text.length, SPAN)

        // Without a background in the style the color falls back to 0, a fully transparent color.
        val backgroundColor = returnValue.getColor(R.styleable.ProductCardPriceView_android_background, 0)
        spannableText.setSpan(BackgroundColorSpan(backgroundColor), 0, text.length, SPAN)

        spannableText.setSpan(StyleSpan(typeface), 0, text.length, SPAN)

        // The strikethrough is added only while the tag is inactive.
        if (!isActive) {
            spannableText.setSpan(StrikethroughSpan(), 0, text.length, SPAN)
        }
        returnValue.recycle()

        return spannableText
    }

    companion object {
        private const val DEFAULT_PIXEL_SIZE = 42
        private val DEFAULT_FOREGROUND_COLOR = R.attr.inkDefault
        private val DEFAULT_BACKGROUND_COLOR = R.color.kds_surface_color_white
        private const val SPAN = Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    }
}
