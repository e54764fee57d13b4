/*
 * A compound view that shows the current shopping modality and lets the user change it. The
 * modality setter writes a styled line into store_name, built from a type-specific format string
 * and either the store name or the postal code. When the modality is null, it shows placeholder
 * text and hides the icon instead. A click opens the store options selector for in-store or
 * pickup, or the address book for delivery or ship. The type for that choice comes from
 * getModalityType, which falls back to the default type when the view is unauthenticated or has no
 * modality.
 */
package com.taltelin.mobile.home.fragments

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressBookActivity
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity

import kotlin.jvm.JvmOverloads

class StoreIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    var modality: Modality? = null
        @JvmName("updateModality")
        set(modality) {
            field = modality

            // Null shows the empty-state text and hides the icon; a non-null modality reverses
            // both.
            if (modality != null) {

                findViewById<ImageView>(R.id.store_indicator_image).apply {
                    visible()
                }

                // prefaceText is a string resource id whose format receives storeText as its
                // argument.
                val prefaceText = getPrefaceText(modality)
                val storeText = getStoreText(modality)
                var statusLine: String =
                    context.getString(prefaceText, storeText)

                // The formatted string must contain a colon, because indexOf returns -1 without
                // one and setSpan rejects a negative index. For example, an 11-character line with
                // its colon at index 6 gets bold on 0 to 6 and colour on 6 to 11.
                val lineBreak = statusLine.indexOf(':')

                findViewById<TextView>(R.id.store_name).apply {
                    val rich = SpannableString(statusLine)
                    // Set boldfaced font for the text before the colon
                    rich.setSpan(StyleSpan(Typeface.BOLD), 0, lineBreak, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    // Resolved from the inkAction theme attribute of this view's context, so the
                    // colour follows the active theme.
                    val foregroundColor = context.resolveColorAttribute(R.attr.inkAction)
                    // Starts at the colon itself. Because the bold range ends before the colon,
                    // the colon gets the colour but not the bold style.
                    rich.setSpan(
                        ForegroundColorSpan(foregroundColor),
                        lineBreak,
                        statusLine.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    text = rich
                }
            } else {
                findViewById<TextView>(R.id.store_name).apply {
                    text = context.getString(R.string.store_indicator_empty_text)
                }

                findViewById<ImageView>(R.id.store_indicator_image).apply {
                    gone()
                }
            }
        }

    /**
     * Used as an expression, this when must cover every ModalityType, so adding a new type fails
     * to compile until it gets a preface string here.
     */
    private fun getPrefaceText(modality: Modality) = when (modality.modalityType) {
        ModalityType.IN_STORE -> {
            R.string.store_indicator_in_store
        }
        ModalityType.PICKUP -> {
            R.string.store_indicator_pickup
        }
        ModalityType.DELIVERY -> {
            R.string.store_indicator_delivery
        }
        ModalityType.SHIP -> {
            R.string.store_indicator_ship
        }
    }

    /**
     * Store-based types show the store's vanity name, and address-based types show the postal
     * code. A missing value becomes "", so the format still works and only the preface text shows.
     */
    private fun getStoreText(modality: Modality): String {
        return when (modality.modalityType) {
            ModalityType.IN_STORE, ModalityType.PICKUP -> {
                modality.storeDetails?.vanityName
            }
            ModalityType.DELIVERY, ModalityType.SHIP -> {
                modality.destination.address?.postalCode
            }
        } ?: ""
    }

    /**
     * Shows the given modality; same as assigning [modality] (the callers use the setter form).
     */
    fun setModality(modality: Modality?) {
        // Goes through the property setter, so calling this updates the views exactly as assigning
        // the property does.
        this.modality = modality
    }

    /**
     * Affects only which type a click opens with, not what the view displays.
     */
    var isAuthenticated = true

    init {
        // Attaches the layout as this view's children, which the modality setter's findViewById
        // calls depend on.
        LayoutInflater.from(context).inflate(R.layout.store_indicator, this, true)
        setOnClickListener {
            // Evaluated again on every click, so it reflects the latest modality and
            // authentication state.
            when (getModalityType()) {
                ModalityType.IN_STORE, ModalityType.PICKUP -> context.startActivity(
                    ModalityOptionsSelectorActivity.buildIntent(
                        context,
                        getModalityType()
                    )
                )
                // The trailing true is passed for both delivery and ship.
                ModalityType.DELIVERY, ModalityType.SHIP -> context.startActivity(
                    AddressBookActivity
                        .buildSelectAddressIntent(
                            context,
                            getModalityType(),
                            true
                        )
                )
            }
        }
    }

    /**
     * For example, an authenticated view showing a PICKUP modality returns PICKUP. An
     * unauthenticated view, or one with no modality, returns the default type.
     */
    private fun getModalityType(): ModalityType {
        return if (isAuthenticated) {
            modality?.modalityType ?: ModalityType.getDefaultModalityType()
        } else {
            ModalityType.getDefaultModalityType()
        }
    }
}
