/*
 * Shows the pickup store for paying at the store in the refill payment pager and moves on to order
 * review. In onCreate it attaches itself to the injected presenter and registers with
 * RefillPaymentMethodActivity as the pay-at-store host. The activity then reaches
 * payAtStoreContinueButtonClicked, which forwards to presenter.onContinue. The presenter marks the
 * order as paid at store and calls back navigateToReviewOrder, which sends the step-2 analytics
 * and starts the review activity. onActivityCreated fills the store name, street and
 * city/state/zip views only when a pickup store exists.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderActivity

import javax.inject.Inject

/** Fragment for Pay At Store for the Pharmacy Refills Checkout flow. */
class RefillPayAtStoreFragment : PharmacyRefillPagerFragment(),
    RefillPayAtStoreContract.View, RefillPaymentMethodActivity.RefillPaymentMethodPayAtStoreHost {

    /**
     * Must be injected before onCreate, which calls attachView on it.
     */
    @Inject lateinit var presenter: RefillPayAtStoreContract.Presenter

    /** Resolved on first use, once onAttach has set taltelinContext. */
    val pharmacyUserRepo: PharmacyUserRepo by lazy { PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast on the next line requires the host activity to be RefillPaymentMethodActivity;
        // any other host throws ClassCastException.
        presenter.attachView(this)
        (activity as RefillPaymentMethodActivity).setPayAtStoreHost(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false so the container is used only for layout params.
        return inflater.inflate(
            R.layout.pharmacy_fragment_refill_pay_at_store,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onCreateView, so requireView finds the inflated layout; the !! on address and
        // streetAddress below throw if either is missing.
        val pickupStore = presenter.getPickUpStore()
        if (pickupStore != null) {
            (requireView().findViewById<View>(R.id.pharmacy_rx_pickup_store_name) as TextView).text =
                presenter.prepareText(
                    pickupStore.name
                )
            (
                requireView().findViewById<View>(
                    R.id
                        .pharmacy_rx_pickup_store_street
                ) as TextView
                ).text =
                presenter.prepareText(
                    pickupStore.address!!.streetAddress!!
                )
            (
                requireView().findViewById<View>(
                    R.id
                        .pharmacy_rx_pickup_store_city_state_zip
                ) as TextView
                ).text =
                presenter.concatCityStZip(
                    pickupStore.address.city,
                    pickupStore.address.state,
                    pickupStore.address.postalCode
                )
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun payAtStoreContinueButtonClicked() {
        // The presenter decides whether to navigate and calls back navigateToReviewOrder.
        presenter.onContinue()
    }

    override fun navigateToReviewOrder() {
        /* This event is sent to the analytics server when the Continue button is entered on the  Pharmacy Rx Checkout
         * Step 2: Pay At Store screen.
         */
        presenter.sendCompleteAnalyticsEvent()
        // Analytics are sent first, after onContinue has already set isPayAtStore, so the payment
        // timing option reflects the pay-at-store choice.
        startActivity(RefillsCheckoutReviewOrderActivity.buildIntent(requireActivity()))
    }

    companion object {
        @JvmStatic
        fun newInstance(): RefillPayAtStoreFragment {
            // Takes no arguments, so the fragment reads all its data from the presenter.
            return RefillPayAtStoreFragment()
        }

        const val TAG = "RX_REFILL_PAY_AT_STORE"
    }
}
