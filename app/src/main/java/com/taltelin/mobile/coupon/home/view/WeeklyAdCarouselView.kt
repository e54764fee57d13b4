/*
 * Renders one weekly-ad card whose image, title, price and list-quantity stepper come from a
 * layout inflated into this frame. The constructor inflates the layout and shows a tinted loading
 * placeholder until an image URL is assigned. Title, price and quantity read back from their child
 * views rather than from stored values, so the views are the source of truth. Assigning a
 * weekly-ad listener forwards every stepper quantity change to it.
 */
package com.taltelin.mobile.coupon.home.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.taltelin.design.components.KdsStepper
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.view.ViewWithBaseWeeklyAd
import com.taltelin.mobile.coupon.common.view.ViewWithImage
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp

/**
 * Weekly ad carousel card.
 */
class WeeklyAdCarouselView : FrameLayout, ViewWithImage, ViewWithBaseWeeklyAd {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The layout must be inflated before the placeholder is set, because the image getter
        // looks up a child of this view.
        inflate(context, R.layout.fragment_weekly_ads_carousel_item, this)

        // The placeholder is tinted with the subdued ink color so it reads as inactive. If the
        // drawable cannot be loaded, the image is set to null.
        val disabledColor = context.resolveColorAttribute(R.attr.inkSubdued)
        val placeholderImage: Drawable? = context.getDrawable(R.drawable.image_loading_placeholder)
            ?.apply { setTint(disabledColor) }
        image.setImageDrawable(placeholderImage)
    }

    /**
     * Adapts a Kotlin lambda to the framework click listener so callers need not build a
     * View.OnClickListener.
     */
    override fun setOnClickListener(listener: () -> Unit) {
        setOnClickListener(View.OnClickListener { listener() })
    }

    override var imageUrl: String? = null
        set(value) {
            field = value
            // Triggers a Glide load on every assignment, including null, replacing the placeholder
            // set in the constructor.
            image.loadImageWithGlideApp(value)
        }

    /**
     * The getter returns the TextView's text, so the backing field is written but never read.
     */
    override var title: CharSequence? = null
        get() = title_view.text
        set(value) {
            field = value
            title_view.text = value
        }

    override var price: CharSequence? = null
        get() = price_view.text
        set(value) {
            field = value
            price_view.text = value
        }

    /**
     * Reads the stepper's live quantity. Assigning null leaves the stepper unchanged, so reading
     * it back can still return a number.
     */
    override var qtyOnList: Int? = null
        get() = stepper.getQuantity()
        set(value) {
            field = value
            value?.let { stepper.setQuantity(it) }
        }

    override var weeklyAdListener: ((KdsStepper.StepperAction, Int) -> Unit)? = null
        set(value) {
            field = value
            // A stepper listener is registered on each assignment. Assigning null registers one
            // that ignores changes.
            stepper.registerListener(object : KdsStepper.Listener {
                override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
                    // The stepper reports (quantity, action), but the callback takes (action,
                    // quantity), so the arguments are swapped here.
                    value?.invoke(stepperAction, quantity)
                }
            })
        }

    /**
     * Each access calls findViewById again; none of these child views is cached.
     */
    private val title_view : TextView
        get() = findViewById(R.id.weekly_ad_title)

    private val price_view : TextView
        get() = findViewById(R.id.weekly_ad_price)

    private val stepper : KdsStepper
        get() = findViewById(R.id.add_to_list_stepper)

    private val image : ImageView
        get() = findViewById(R.id.weekly_ad_image)
}
