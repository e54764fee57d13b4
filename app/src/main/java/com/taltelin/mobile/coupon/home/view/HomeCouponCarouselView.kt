/*
 * Renders one coupon card for the home carousel by inflating its layout into this FrameLayout and
 * exposing the coupon view interfaces as properties. Most properties keep no state of their own:
 * each get or set looks up a child view by id and reads or writes its text, visibility, enabled or
 * loading flag. imageUrl, pendingText and actionState also store the value they were given. The
 * pending label is shown or hidden by isPending, while setting actionState shows the action button
 * and hides the label.
 */
package com.taltelin.mobile.coupon.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.model.CouponActionState
import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon
import com.taltelin.mobile.coupon.common.view.ViewWithImage
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp

class HomeCouponCarouselView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewWithBaseCoupon, ViewWithImage {

    override var titleText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_title).text
        set(value) {
            findViewById<TextView>(R.id.coupon_title).text = value
        }
    override var rootContentDescription: CharSequence?
        get() =
            findViewById<ConstraintLayout>(R.id.carousel_view_container).contentDescription
        set(value) {
            findViewById<ConstraintLayout>(R.id.carousel_view_container).contentDescription =
                value
        }
    override var descriptionText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_desc).text
        set(value) {
            findViewById<TextView>(R.id.coupon_desc).text = value
        }

    /**
     * Keeps the url so the getter can return it, then hands it to the Glide extension to load into
     * the image view; the initializer sets the field directly, so no view lookup runs before the
     * layout is inflated.
     */
    override var imageUrl: String? = null
        set(value) {
            field = value
            findViewById<ImageView>(
                R.id.coupon_image
            ).loadImageWithGlideApp(
                value
            )
        }

    /**
     * Pending is not a separate flag: it is true exactly when the action label is visible.
     */
    override var isPending: Boolean
        get() = findViewById<TextView>(
            R.id.coupon_action_label
        ).visibility == VISIBLE
        set(value) {
            findViewById<TextView>(R.id.coupon_action_label).visibility =
                if (value) {
                    VISIBLE
                } else {
                    GONE
                }
        }

    /**
     * Only changes the label's text; its visibility is controlled by isPending and actionState.
     */
    override var pendingText: CharSequence? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.coupon_action_label).text = field
        }

    override var isActionIndicatorMode: Boolean = false

    override fun setOnClickListener(listener: () -> Unit) {
        // Explicit OnClickListener so this overload does not call itself
        setOnClickListener(View.OnClickListener { listener() })
    }

    override fun setActionOnClickListener(listener: () -> Unit) {
        findViewById<KdsStatefulButton>(R.id.coupon_action_button)
            .setOnClickListener(View.OnClickListener { listener() })
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button frees its space in the card.
     */
    override var isActionVisible: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_button).visibility == VISIBLE
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).visibility =
                if (value) VISIBLE else GONE
        }
    override var isActionEnabled: Boolean
        get() {
            return findViewById<KdsStatefulButton>(R.id.coupon_action_button).isEnabled
        }
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).isEnabled = value
        }
    override var isActionLoading: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_button).isLoading
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).isLoading = value
        }

    override var isVisible: Boolean
        get() = visibility == VISIBLE
        set(value) {
            visibility =
                if (value) VISIBLE else GONE
        }

    override var actionState: CouponActionState = CouponActionState.Unclipped.Standard
        set(value) {
            // Every state sets the button text from the state's string resource, shows the button
            // and hides the pending label, so isPending reads false afterwards; the field is
            // stored last and is what the getter returns.
            if (value == CouponActionState.Unclipped.Standard) {
                findViewById<KdsStatefulButton>(
                    R.id.coupon_action_button
                ).setKdsButtonText(context.getString(value.text))

                findViewById<KdsStatefulButton>(R.id.coupon_action_button).visibility = VISIBLE

                findViewById<TextView>(R.id.coupon_action_label).visibility = GONE
            } else {
                findViewById<KdsStatefulButton>(
                    R.id.coupon_action_button
                ).setKdsButtonText(context.getString(value.text))

                findViewById<KdsStatefulButton>(R.id.coupon_action_button).visibility = VISIBLE

                findViewById<TextView>(R.id.coupon_action_label).visibility = GONE
            }
            field = value
        }

    /**
     * Inflation must happen here, before any setter is called, because every accessor finds its
     * views by id inside the inflated layout.
     */
    init {
        inflate(context, R.layout.home_coupon_carousel_item, this)
        // Inside apply, this is the resolved inkSubdued color, which tints the loading placeholder
        // shown in the image view until imageUrl loads an image; getDrawable can return null,
        // hence the safe call on setTint.
        context.resolveColorAttribute(
            R.attr.inkSubdued
        ).apply {
            val placeholder = context.getDrawable(
                R.drawable.image_loading_placeholder
            )
            placeholder?.setTint(this)
            findViewById<ImageView>(R.id.coupon_image).setImageDrawable(placeholder)
        }
    }
}
