/*
 * Shows a cash back balance with an action button, switching between a skeleton loading image and
 * the loaded text and button state whenever the balance property is assigned. For a Loaded value
 * the setter pushes its text and every button setting into the inflated child views. Loading only
 * shows the skeleton. balanceActionClickFlow emits the balance held at click time, so it reflects
 * the latest assignment. The layout must be inflated in init before balance is assigned, because
 * both the setter and skeletonLoading find child views by id.
 */
package com.taltelin.mobile.coupon.cashback.savings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.util.SkeletonLoadingState
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.cashback.savings.model.CashBackDisplayBalance
import com.taltelin.mobile.savings.balance.model.SavingsBalance
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Updatable view of the current balance and what action can be taken. Also allows observing the
 * balance earned action button.
 */
public class CashBackBalanceView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * The current balance to display.
     */
    public var balance: CashBackDisplayBalance = CashBackDisplayBalance.Loading
        set(value) {
            // The new value is stored before the views change, so a click handled afterwards reads
            // the new balance.
            field = value
            when (value) {
                // Loading only shows the skeleton, and the earlier text and button settings stay
                // as they were.
                CashBackDisplayBalance.Loading -> skeletonLoading = true
                is CashBackDisplayBalance.Loaded -> {
                    skeletonLoading = false
                    // This is an exact comparison with 0.0. A null result does not equal 0.0, so
                    // that case enables the button.
                    if (value.toDoubleOrNull() == ZERO_BALANCE) {
                        findViewById<KdsStatefulButton>(R.id.balance_action).disable()
                    } else {
                        findViewById<KdsStatefulButton>(R.id.balance_action).enable()
                    }
                    findViewById<TextView>(R.id.balance_text).text = value.text
                    findViewById<KdsStatefulButton>(R.id.balance_action).kdsButtonText =
                        value.buttonText.toString()

                    findViewById<KdsStatefulButton>(R.id.balance_action).kdsButtonStyle =
                        value.buttonStyle
                    findViewById<KdsStatefulButton>(
                        R.id.balance_action
                    ).layoutParams.width = resources.getDimensionPixelSize(value.buttonWidthRes)
                    findViewById<KdsStatefulButton>(R.id.balance_action).isLoading =
                        value.buttonLoading
                    findViewById<KdsStatefulButton>(R.id.balance_action).indicatorMode =
                        value.buttonIndicatorMode
                }
            }
        }

    /**
     * Emits the current savings balance whenever the balance action button is clicked.
     */
    @ExperimentalCoroutinesApi
    public val balanceActionClickFlow: Flow<SavingsBalance> = callbackFlow {
        val button = findViewById<KdsStatefulButton>(R.id.balance_action)
        button.setSafeOnClickListener {
            // offer does not suspend, so a click whose value the channel cannot accept is dropped.
            offer(balance.balance)
        }
        // awaitClose keeps the flow open until the collector cancels, then clears the button's
        // click listener.
        awaitClose {
            findViewById<KdsStatefulButton>(R.id.balance_action).setOnClickListener(null)
        }
    }

    /**
     * The visibility of the loading image is the only state behind this property. GONE takes the
     * image out of the layout instead of just hiding it.
     */
    private var skeletonLoading: Boolean
        get() = findViewById<ImageView>(R.id.balance_loading).visibility == View.VISIBLE
        set(value) {
            findViewById<ImageView>(R.id.balance_loading).visibility =
                if (value) View.VISIBLE else View.GONE
        }

    init {
        inflate(context, R.layout.coupon_cash_back_balance, this)
        // The initializer on the declaration does not run the setter, so this assignment is what
        // first shows the skeleton.
        balance = CashBackDisplayBalance.Loading
        findViewById<ImageView>(R.id.balance_loading)
            .setImageDrawable(SkeletonLoadingState(context, findViewById(R.id.balance_loading)))
    }

    companion object {
        private const val ZERO_BALANCE = 0.0
    }
}
