/*
 * Shows the result of a cash-back cash-out and starts the redemption request that produces that
 * result. It observes four LiveData streams on a view model scoped to the activity. The account
 * type and PayPal id are copied into fields. When a balance arrives, a redemption request is built
 * from those cached fields. Each status emission then either shows the spinner or fills in the
 * icon, title, description, disclaimer and button. The account-type observer is registered before
 * the balance observer, and the request is sent only when an account type is already cached.
 */
package com.taltelin.mobile.coupon.cashback.savings.view

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutAccountType
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutDisplayBalance
import com.taltelin.mobile.coupon.cashback.savings.vm.CashBackCashOutViewModel
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.savings.cashout.api.model.CashOutRedemptionsRequest

import javax.inject.Inject

class CashOutCompleteFragment : AbstractFragment() {
    companion object {
        fun build(): CashOutCompleteFragment {
            return CashOutCompleteFragment()
        }

        /**
         * updateUI and sendAnalytics compare cashOutAccountType against the toString() of
         * CashOutAccountType values, so these strings must match that text for a description
         * branch to run.
         */
        private const val ACCOUNT_TYPE_SHOPPER_CARD = "SHOPPER_CARD"
        private const val ACCOUNT_TYPE_PAY_PAL = "PAYPAL"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private var cashOutPaypalId: String? = null
    private var cashOutAccountType: String? = null
    private var cashOutBalance: String? = null
    /**
     * Set once per view creation from the saved-state bundle, and read by the balance observer to
     * decide whether a redemption request may be sent.
     */
    private var isRecreated = false

    /**
     * Because the view model is scoped to the activity, values set by earlier screens of the same
     * activity are already present and are redelivered here on observe.
     */
    private val cashOutViewModel: CashBackCashOutViewModel by activityViewModels { viewModelFactory }

    override fun getLayoutId(): Int = R.layout.fragment_cash_out_complete

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated screen shows the stored status and does not request the redemption again.
        isRecreated = savedInstanceState != null
        observeAll()
        setClickListeners()
        // The content stays hidden behind the spinner until a Loaded status arrives.
        setLoadingState(true)
    }

    private fun observeAll() {
        cashOutViewModel.currentCashOutAccountType.observe(
            this,
            Observer {
                cashOutAccountType = when (it) {
                    CashOutAccountType.SHOPPER_CARD -> ACCOUNT_TYPE_SHOPPER_CARD
                    CashOutAccountType.PAYPAL -> ACCOUNT_TYPE_PAY_PAL
                }
            }
        )
        cashOutViewModel.currentPaypalIdLiveData.observe(
            this,
            Observer {
                cashOutPaypalId = it
            }
        )
        cashOutViewModel.currentCashOutBalanceLiveData.observe(
            this,
            Observer {
                // For example, a balance that prints as 12.5 is stored as "$12.5". The request
                // below turns it into the amount "USD 12.5".
                cashOutBalance = "$" + it.toString()
                // Each balance emission that passes this check sends another redemption, so a new
                // balance value posted while this screen is shown triggers a new request.
                if (!isRecreated && cashOutBalance != null && cashOutAccountType != null) {
                    cashOutViewModel.redeemCashBack(
                        CashOutRedemptionsRequest(
                            amount = cashOutBalance?.replace("$", "USD ") as String,
                            accountType = cashOutAccountType as String,
                            paypalId = cashOutPaypalId
                        )
                    )
                }
            }
        )
        cashOutViewModel.cashOutStatusLiveData.observe(
            this,
            Observer {
                // Status types other than Loading and Loaded leave the screen unchanged.
                when (it) {
                    is CashOutDisplayBalance.Loading -> {
                        setLoadingState(true)
                    }
                    is CashOutDisplayBalance.Loaded -> {
                        updateUI(
                            it.isSuccessful,
                            it.statusIcon,
                            it.statusIconColor,
                            it.titleText,
                            it.descriptionText,
                            it.showDisclaimer,
                            it.buttonText
                        )
                        // The views are revealed only after their text and icon have been set, so
                        // stale layout content is not shown.
                        setLoadingState(false)
                    }
                    else -> Unit
                }
            }
        )
    }

    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // invisible() keeps the space of the content views, while the spinner below is removed
            // with gone() once loading ends.
            requireView().findViewById<ImageView>(R.id.cash_out_confirmation_state_icon_iv).invisible()
            requireView().findViewById<TextView>(R.id.cash_out_confirmation_title_tv).invisible()
            requireView().findViewById<TextView>(R.id.cash_out_confirmation_description_tv).invisible()
            requireView().findViewById<ProgressBar>(R.id.cash_out_loading_indicator).visible()
        } else {
            requireView().findViewById<ProgressBar>(R.id.cash_out_loading_indicator).gone()
            requireView().findViewById<ImageView>(R.id.cash_out_confirmation_state_icon_iv).visible()
            requireView().findViewById<TextView>(R.id.cash_out_confirmation_title_tv).visible()
            requireView().findViewById<TextView>(R.id.cash_out_confirmation_description_tv).visible()
        }
    }

    private fun updateUI(
        isSuccessful: Boolean,
        cashOutStateIcon: Int?,
        cashOutStateIconColor: Int,
        header: CharSequence?,
        description: CharSequence,
        showDisclaimer: Boolean,
        buttonText: String
    ) {
        sendAnalytics(isSuccessful, description.toString())
        // The description is written only for the two known account types. For any other value,
        // the text view keeps whatever it already held.
        if (cashOutAccountType == CashOutAccountType.SHOPPER_CARD.toString()) {
            if (isSuccessful) {
                val spannableDescription = SpannableStringBuilder(description)
                highlightAmount(spannableDescription)
                requireView().findViewById<TextView>(R.id.cash_out_confirmation_description_tv).text = spannableDescription
            } else {
                requireView().findViewById<TextView>(R.id.cash_out_confirmation_description_tv).text = description
            }
        } else if (cashOutAccountType == CashOutAccountType.PAYPAL.toString()) {
            if (isSuccessful) {
                val spannableDescription = SpannableStringBuilder(description)
                highlightAmount(spannableDescription)
                val paypalId = cashOutViewModel.currentPaypalIdLiveData.value
                // Bold the PayPal id where it appears in the description
                paypalId?.let {
                    // Only the first occurrence of the id is bolded, and nothing is bolded when
                    // the view model holds no id.
                    if (spannableDescription.contains(it)) {
                        val start = spannableDescription.indexOf(it)
                        val end = start + it.length
                        spannableDescription.setSpan(
                            StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
                requireView().findViewById<TextView>(R.id.cash_out_confirmation_description_tv).text = spannableDescription
            } else {
                requireView().findViewById<TextView>(R.id.cash_out_confirmation_description_tv).text = description
            }
        }
        // A null icon keeps the current image, but the color filter below is still applied.
        cashOutStateIcon?.let {
            requireView().findViewById<ImageView>(R.id.cash_out_confirmation_state_icon_iv)
                .setImageResource(
                    it
                )
        }
        requireView().findViewById<ImageView>(R.id.cash_out_confirmation_state_icon_iv)
            .setColorFilter(getAttributeColor(cashOutStateIconColor))
        requireView().findViewById<TextView>(R.id.cash_out_confirmation_title_tv).text = header
        requireView().findViewById<KdsStatefulButton>(R.id.return_to_savings_btn).setKdsButtonText(buttonText)

        // The disclaimer is only ever made visible here, never hidden, so it stays shown after any
        // status that asked for it.
        if (showDisclaimer) {
            requireView().findViewById<TextView>(R.id.cash_out_confirmation_disclaimer_tv).visibility = View.VISIBLE
        }
    }

    private fun setClickListeners() {
        requireView().findViewById<KdsStatefulButton>(R.id.return_to_savings_btn)
            .setOnClickListener {
                // Dropping the balance observers first means no balance redelivered while the
                // activity finishes can start another redemption.
                cashOutViewModel.currentCashOutBalanceLiveData.removeObservers(this)
                requireActivity().finish()
            }
    }

    /**
     * Resolves the attribute with references followed and then loads the resulting resourceId as a
     * color. The attribute is therefore expected to point at a color resource rather than hold a
     * raw color value.
     */
    private fun getAttributeColor(colorAttributeId: Int): Int {
        val attributeValue = TypedValue()
        requireContext().theme.resolveAttribute(colorAttributeId, attributeValue, true)
        val color = attributeValue.resourceId
        return ContextCompat.getColor(requireContext(), color)
    }

    private fun highlightAmount(spannableDescription: SpannableStringBuilder) {
        val currency = cashOutViewModel.getCurrencySymbol()
        if (spannableDescription.contains(currency)) {
            val colorSpanGreen = ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.kds_ink_color_positive_700)
            )
            // The span starts at the first currency symbol and covers the symbol's length plus the
            // length of cashOutBalance. For example, with the symbol at index 15, symbol "$" and
            // cashOutBalance "$12.50", end is 15 + 1 + 6 = 22.
            var start = spannableDescription.indexOf(currency)
            var end = start + currency.length + (cashOutBalance?.length ?: 0)
            spannableDescription.setSpan(
                colorSpanGreen,
                start,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    private fun sendAnalytics(
        isSuccessful: Boolean,
        description: String
    ) {
        // A successful status sends a page-view scenario, and any other status sends a
        // service-error scenario on the same page name.
        if (isSuccessful) {
            cashOutViewModel.sendInitAppScenario(AnalyticsPageName.Cashout.CashoutSuccess)
        } else {
            cashOutViewModel.sendCustomerFacingServiceErrorScenario(
                AnalyticsPageName.Cashout.CashoutSuccess,
                if (cashOutAccountType == CashOutAccountType.SHOPPER_CARD.toString()) {
                    ComponentName.CashOutShoppersCard
                } else {
                    ComponentName.CashOutPaypal
                },
                listOf(
                    ErrorObject.CustomerFacingError(
                        category = AnalyticsObject.ErrorCategory.CashOut,
                        description = description,
                        endpoint = ErrorEventConstants.COUPONS.path,
                        responseCode = "400"
                    )
                )
            )
        }
    }
}
