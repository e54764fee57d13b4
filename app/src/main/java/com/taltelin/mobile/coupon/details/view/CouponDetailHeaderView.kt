/*
 * A custom header view for coupon details that inflates its own layout and exposes coupon state to
 * callers through a set of coupon view interfaces. Most properties simply pass through to child
 * views found by id: the action and message properties go to CouponActionsView and
 * CouponMessagesView, programs go to CouponProgramView, and text properties go to individual
 * TextViews. The isExpanded flag is shared state that decides whether the long description and
 * legal code are shown. That visibility is only worked out inside the longDescription and
 * legalCode setters, so isExpanded must be set before those two are assigned.
 */
package com.taltelin.mobile.coupon.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.taltelin.design.GlideApp
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.model.CouponActionState
import com.taltelin.mobile.coupon.common.view.CouponActionsView
import com.taltelin.mobile.coupon.common.view.CouponMessagesView
import com.taltelin.mobile.coupon.common.view.ExpandableView
import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon
import com.taltelin.mobile.coupon.common.view.ViewWithCouponDisclaimer
import com.taltelin.mobile.coupon.common.view.ViewWithCouponMetadata
import com.taltelin.mobile.coupon.common.view.ViewWithDealLoaded
import com.taltelin.mobile.coupon.common.view.ViewWithImage
import com.taltelin.mobile.coupon.common.view.ViewWithModalities
import com.taltelin.mobile.coupon.common.view.ViewWithPrograms
import com.taltelin.mobile.digitalcoupons.domain.Program

/**
 * Renders a view for the coupon detail header.
 */
@SuppressWarnings("TooManyFunctions")
class CouponDetailHeaderView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    ViewWithBaseCoupon,
    ViewWithCouponMetadata,
    ViewWithImage,
    ViewWithPrograms,
    ViewWithCouponDisclaimer,
    ViewWithModalities,
    ExpandableView,
    ViewWithDealLoaded {

    /**
     * This block comes before the delegated properties below, and Kotlin runs initializers in the
     * order they are declared. Inflating here means the findViewById calls in those delegates can
     * find their children; without it they would not resolve to the typed views.
     */
    init {
        View.inflate(context, R.layout.coupon_detail_header, this)
    }

    /**
     * Loaded only when imageUrl is first assigned. The same drawable is used both while loading
     * and when a load fails.
     */
    private val placeholderDrawable by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_image_placeholder
        )
    }

    /**
     * Each delegate captures a bound property reference on the child view found at construction.
     * Reads and writes always go to that one CouponActionsView instance and are never looked up
     * again.
     */
    override var isPending: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isPending
    override var pendingText: CharSequence? by findViewById<CouponActionsView>(R.id.coupon_actions)::pendingText
    override var isActionVisible: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isActionVisible
    override var isActionEnabled: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isActionEnabled
    override var isActionIndicatorMode: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isActionIndicatorMode
    override var isActionLoading: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isActionLoading
    override var actionState: CouponActionState by findViewById<CouponActionsView>(R.id.coupon_actions)::actionState

    /**
     * Access the message to show to the user regarding their most recent interaction with this coupon.
     */
    override var feedbackMessage: CharSequence? by findViewById<CouponMessagesView>(R.id.coupon_messages)::feedbackMessage

    override var isFeedbackPositive: Boolean by findViewById<CouponMessagesView>(R.id.coupon_messages)::isFeedbackPositive
    override var lastRedemptionText: CharSequence? by findViewById<CouponMessagesView>(R.id.coupon_messages)::lastRedemptionText
    override var lastRedemptionContentDescription: CharSequence? by findViewById<CouponMessagesView>(R.id.coupon_messages)::lastRedemptionContentDescription
    override var isSpecial: Boolean by findViewById<CouponMessagesView>(R.id.coupon_messages)::isSpecial
    override var programs: List<Program> by findViewById<CouponProgramView>(R.id.coupon_detail_programs)::programs
    /**
     * Only VISIBLE reads as true, so a container set to INVISIBLE elsewhere also reads false.
     * Setting false uses GONE, which frees the container's layout space.
     */
    override var isVisible: Boolean
        get() = findViewById<ConstraintLayout>(R.id.coupon_detail_container).visibility == View.VISIBLE
        set(value) {
            findViewById<ConstraintLayout>(R.id.coupon_detail_container).visibility =
                if (value) View.VISIBLE else View.GONE
        }
    override var titleText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_detail_title).text
        set(value) {
            findViewById<TextView>(R.id.coupon_detail_title).text = value
        }
    override var isDealLoadedVisible: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isDealLoadedVisible
    override var descriptionText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_detail_description).text
        set(value) {
            findViewById<TextView>(R.id.coupon_detail_description).text = value
        }
    /**
     * The URL is kept in the backing field so the getter returns it. Each assignment starts a new
     * Glide load into the same ImageView, which replaces any earlier request for that view.
     */
    override var imageUrl: String? = null
        set(value) {
            field = value
            GlideApp.with(context)
                .load(value)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(findViewById<ImageView>(R.id.coupon_image))
        }
    override var expiryText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_detail_expiration).text
        set(value) {
            findViewById<TextView>(R.id.coupon_detail_expiration).text = value
        }
    override var expiryContentDescription: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_detail_expiration).contentDescription
        set(value) {
            findViewById<TextView>(R.id.coupon_detail_expiration).contentDescription = value
        }
    override var daysLeftText: CharSequence?
        get() = findViewById<TextView>(R.id.days_left).text
        set(value) {
            // The hyphen and the days-left label are shown or hidden together. For example, null,
            // "" or "  " hides both, while "3 days" shows both, so a separator is never left
            // dangling.
            findViewById<TextView>(R.id.expiry_date_hyphen).visibility =
                if (value.isNullOrBlank()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.days_left).visibility =
                if (value.isNullOrBlank()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.days_left).text = value
        }
    override var longDescription: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_detail_long_description).text
        set(value) {
            // Visibility depends on isExpanded at the moment this setter runs. If isExpanded is
            // false, a non-blank value is stored but stays GONE until this property is assigned
            // again after expanding.
            findViewById<TextView>(R.id.coupon_detail_long_description).visibility =
                if (isExpanded && !value.isNullOrBlank()) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.coupon_detail_long_description).text = value
        }
    override var legalCode: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_default_legal_code).text
        set(value) {
            // This follows the same rule as longDescription: the legal code is shown only when the
            // header is expanded and the value is non-blank. The check uses the value of
            // isExpanded when this setter runs.
            findViewById<TextView>(R.id.coupon_default_legal_code).visibility =
                if (isExpanded && !value.isNullOrBlank()) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.coupon_default_legal_code).text = value
        }
    override var modalityText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_modalities).text
        set(value) {
            findViewById<TextView>(R.id.coupon_modalities).text = value
        }
    override var modalityContentDescription: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_modalities).contentDescription
        set(value) {
            findViewById<TextView>(R.id.coupon_modalities).contentDescription = value
        }

    // The header has no root content description of its own.
    override var rootContentDescription: CharSequence?
        get() = null
        set(value) {}

    /**
     * The setter only changes the toggle label between "less" and "more" details. It does not
     * recompute the visibility of the long description or the legal code, so callers re-assign
     * those properties after changing this flag.
     */
    override var isExpanded: Boolean = false
        set(value) {
            field = value

            findViewById<TextView>(R.id.coupon_detail_expand_collapse).text =
                if (value) {
                    context.getString(R.string.coupon_less_details)
                } else {
                    context.getString(R.string.coupon_more_details)
                }
        }

    /**
     * The listener is attached to the expand/collapse toggle, not to the whole frame. The platform
     * click listener is wrapped so the caller's lambda takes no view argument.
     */
    override fun setOnClickListener(listener: () -> Unit) {
        findViewById<TextView>(R.id.coupon_detail_expand_collapse).setOnClickListener { listener() }
    }

    /**
     * This passes the listener to the action view, which decides which of its own controls trigger
     * it.
     */
    override fun setActionOnClickListener(listener: () -> Unit) {
        findViewById<CouponActionsView>(R.id.coupon_actions).setActionOnClickListener(listener)
    }

    override fun setSpecialCouponOnClickListener(listener: () -> Unit) {
        findViewById<CouponMessagesView>(R.id.coupon_messages).setSpecialCouponOnClickListener(listener)
    }
}
