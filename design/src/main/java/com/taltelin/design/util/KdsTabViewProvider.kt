/*
 * Builds detached tab views from the tabs_custom_background layout. Each view holds a title that
 * auto-sizes uniformly from preset sp sizes and, when a drawable id is given, an icon. The inverse
 * variant also applies the kds_tabs_color_selector_inverse color state list to the text colour and
 * the icon tint.
 */
package com.taltelin.design.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.taltelin.design.R
import com.taltelin.design.extensions.getColorStateListSafely
import com.taltelin.design.extensions.visible

/**
 * Helper class for creating view instances for Tabs in the design system
 */
internal object KdsTabViewProvider {
    /**
     * @param context Context Instance to propagate
     * @param title Title text
     * @param image icon for Tabs
     */
    fun getTabView(context: Context, title: CharSequence, @DrawableRes image: Int? = null): View {
        // Inflated with a null parent, so the view is not attached to anything and its layout
        // params come from whoever adds it to a tab.
        return View.inflate(context, R.layout.tabs_custom_background, null).apply {
            val tabTextView = findViewById<TextView>(R.id.tv_tabs)
            // Uniform auto-sizing is switched on first, and then the preset sizes from
            // autosize_text_int_size replace the default size steps; each int is read as sp.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tabTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
                tabTextView,
                context.resources.getIntArray(R.array.autosize_text_int_size),
                TypedValue.COMPLEX_UNIT_SP
            )
            tabTextView.text = title
            // The icon view is only made visible when an image id is passed; otherwise it keeps
            // whatever visibility the layout gives it.
            image?.let {
                val iconImageView = findViewById<ImageView>(R.id.iv_tabs)
                iconImageView.visible()
                iconImageView.setImageResource(it)
            }
        }
    }

    /**
     * @param context Context Instance to propagate
     * @param title Title text with inverse background
     * @param image icon
     */
    fun getInverseTabView(context: Context, title: CharSequence, @DrawableRes image: Int? = null): View {
        return View.inflate(context, R.layout.tabs_custom_background, null).apply {
            val tabTextView = findViewById<TextView>(R.id.tv_tabs)
            // A state list rather than one colour, so the text colour can follow the tab's view
            // state, such as selected.
            tabTextView.setTextColor(
                context.getColorStateListSafely(R.color.kds_tabs_color_selector_inverse)
            )
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tabTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
                tabTextView,
                context.resources.getIntArray(R.array.autosize_text_int_size),
                TypedValue.COMPLEX_UNIT_SP
            )
            tabTextView.text = title
            image?.let {
                val iconImageView = findViewById<ImageView>(R.id.iv_tabs)
                // The icon is tinted with the same inverse selector as the text, so both change
                // colour together with the tab's state.
                ImageViewCompat.setImageTintList(
                    iconImageView, context.getColorStateListSafely(R.color.kds_tabs_color_selector_inverse)
                )
                iconImageView.visible()
                iconImageView.setImageResource(it)
            }
        }
    }
}
