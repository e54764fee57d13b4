/*
 * Provides a compound button that inflates its own child layout and shows a label, an icon, a
 * count badge and a new-feature badge. Styled XML attributes are read once in the constructor.
 * Each property reads from or writes to a child view found by id on every access, so no separate
 * state is kept. The two update methods keep the badges from both showing. Click and
 * content-description calls go to inner views rather than this frame.
 */
package com.taltelin.mobile.instore.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.visibleIf

/**
 * Custom InStore button.
 */
class InStoreButton : FrameLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here with null attrs and style 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // This must run before any property is set, because every setter looks up an inflated
        // child by id.
        inflate(context, R.layout.in_store_button, this)

        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.InStoreButton, 0, 0)

        attributes.getString(R.styleable.InStoreButton_in_store_text)?.let {
            // A blank value such as "  " becomes null, and return@let skips the assignment, so the
            // label keeps its layout default.
            this.text = it.ifBlank { null } ?: return@let
        }
        // Badge attributes
        attributes.getString(R.styleable.InStoreButton_in_store_badge_text)?.let {
            this.inStoreBadgeText = it.ifBlank { null } ?: return@let
        }
        // The count badge is hidden unless the attribute is true.
        this.inStoreBadgeVisibility =
            attributes.getBoolean(R.styleable.InStoreButton_in_store_badge_visibility, false)
        // This assignment goes through the overridden setter, so the description lands on the
        // inner frame.
        attributes.getString(R.styleable.InStoreButton_content_description)?.let {
            contentDescription = it.ifBlank { null } ?: return@let
        }
        // Values set in XML are applied directly, so XML can show both badges at once, unlike the
        // update methods.
        this.inStoreNewFeatureBadgeVisibility = attributes.getBoolean(
            R.styleable
                .InStoreButton_in_store_new_feature_badge_visibility,
            false
        )

        // Prefer the new icon, falling back to the original one.
        this.imageDrawable =
            attributes.getDrawable(R.styleable.InStoreButton_in_store_image_icon_new)
                ?: attributes.getDrawable(R.styleable.InStoreButton_in_store_image_icon)
        // The TypedArray is released only after every attribute has been read, and it must not be
        // touched afterwards.
        attributes.recycle()
    }

    var imageDrawable: Drawable?
        get() = findViewById<ImageButton>(R.id.in_store_button_image).drawable
        set(value) = findViewById<ImageButton>(R.id.in_store_button_image).setImageDrawable(value)

    /**
     * Enabling this badge hides the count badge. Disabling it leaves the count badge unchanged.
     */
    fun updateInStoreNewFeatureBadge(isEnabled: Boolean = false) {
        inStoreNewFeatureBadgeVisibility = isEnabled
        if (isEnabled) {
            inStoreBadgeVisibility = false
        }
    }

    /**
     * The text is written even when isEnabled is false, so the default "" clears any old count.
     * Enabling this badge hides the new-feature badge.
     */
    fun updateInStoreBadge(
        isEnabled: Boolean = false,
        badgeText: String = ""
    ) {
        inStoreBadgeVisibility = isEnabled
        inStoreBadgeText = badgeText
        if (isEnabled) {
            inStoreNewFeatureBadgeVisibility = false
        }
    }

    private var inStoreNewFeatureBadgeVisibility: Boolean
        get() = findViewById<TextView>(R.id.in_store_new_feature_badge)
            .visibility == View.VISIBLE
        set(value) = findViewById<TextView>(R.id.in_store_new_feature_badge).visibleIf(value)

    var inStoreBadgeVisibility: Boolean
        get() = findViewById<TextView>(R.id.in_store_badge).visibility == View.VISIBLE
        set(value) = findViewById<TextView>(R.id.in_store_badge).visibleIf(value)

    /**
     * This shares the in_store_badge TextView with inStoreBadgeVisibility.
     */
    private var inStoreBadgeText: String
        get() = findViewById<TextView>(R.id.in_store_badge).text.toString()
        set(value) {
            findViewById<TextView>(R.id.in_store_badge).text = value
        }

    var text: CharSequence?
        get() = findViewById<TextView>(R.id.in_store_text).text
        set(value) {
            findViewById<TextView>(R.id.in_store_text).text = value
        }

    override fun setContentDescription(contentDescription: CharSequence?) {
        // The safe call does nothing if the frame is not found. The frame's description is set
        // instead of this view's own.
        findViewById<ConstraintLayout>(R.id.in_store_button_frame)?.
            setContentDescription(contentDescription)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Only taps on the image button reach the listener.
        findViewById<ImageButton>(R.id.in_store_button_image).setOnClickListener(l)
    }
}
