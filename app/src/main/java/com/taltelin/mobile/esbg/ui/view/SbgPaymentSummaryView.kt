/*
 * A composite FrameLayout that inflates a summary layout holding three SbgPaymentSummaryLineView
 * rows: subtotal, coupon savings, and taxes and fees. Each private property finds its row by id on
 * every access and reads or writes that row's sbgValue. The constructor copies three optional XML
 * attributes into those values. Titles are never set here.
 */
package com.taltelin.mobile.esbg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.taltelin.mobile.R

class SbgPaymentSummaryView : FrameLayout {

    /**
     * The non-null cast throws if the layout lacks this id or holds a different view type under
     * it. The same holds for the other two rows.
     */
    private var sbgSubtotalValue: String
        get() = (findViewById(R.id.sbg_subtotal_holder) as SbgPaymentSummaryLineView).sbgValue
        set(value) {
            (findViewById(R.id.sbg_subtotal_holder) as SbgPaymentSummaryLineView).sbgValue = value
        }

    private var sbgCouponsSavingsValue: String
        get() = (findViewById(R.id.sbg_coupons_savings_holder) as SbgPaymentSummaryLineView).sbgValue
        set(value) {
            (findViewById(R.id.sbg_coupons_savings_holder) as SbgPaymentSummaryLineView)
                .sbgValue = value
        }

    private var sbgTaxesFeesValue: String
        get() = (findViewById(R.id.sbg_taxes_fees_holder) as SbgPaymentSummaryLineView).sbgValue
        set(value) {
            (findViewById(R.id.sbg_taxes_fees_holder) as SbgPaymentSummaryLineView).sbgValue = value
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        // Inflation must come first so the three holder rows exist before any setter looks them
        // up.
        inflate(context, R.layout.sbg_payment_summary, this)
        val attributeArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.SbgPaymentSummaryView, 0, 0)

        // A missing or blank attribute leaves the row's own value untouched, such as one set
        // through sbgLineValue in the layout.
        attributeArray.getString(R.styleable.SbgPaymentSummaryView_SubtotalValue)
            ?.takeIf { it.isNotBlank() }
            ?.also { sbgSubtotalValue = it }

        attributeArray.getString(R.styleable.SbgPaymentSummaryView_CouponsSavingsValue)
            ?.takeIf { it.isNotBlank() }
            ?.also { sbgCouponsSavingsValue = it }

        attributeArray.getString(R.styleable.SbgPaymentSummaryView_TaxesFeesValue)
            ?.takeIf { it.isNotBlank() }
            ?.also { sbgTaxesFeesValue = it }

        // Recycled after all three values have been applied.
        attributeArray.recycle()
    }
}
