/*
 * Hosts the place-order screen as a container of child fragments. Once the view exists, it
 * registers observers on PlaceOrderViewModel and then asks the view model to initialise, set up
 * the view configuration and check for a checkout alert. The modality from modalityTypeData
 * decides which review sections go into their containers. showCheckoutLiveData adds or removes an
 * alert fragment and toggles its container. Children are looked up by fixed tags first, so an
 * instance the child fragment manager already holds, as after recreation, is reused instead of
 * rebuilt.
 */
package com.taltelin.mobile.checkout.ui.orderreview

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertFragment
import com.taltelin.mobile.checkout.ui.orderreview.ordersummaryreview.OrderReviewFragment
import com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview.PaymentReviewFragment
import com.taltelin.mobile.checkout.ui.orderreview.promos.PromoFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject

class PlaceOrderFragment : AbstractFragment(), CheckoutAlertFragment.CheckoutAlertCallback {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily through the injected factory, so viewModelFactory must be injected before the
     * first access in onViewCreated.
     */
    private val viewModel: PlaceOrderViewModel by viewModels { viewModelFactory }

    override fun getLayoutId(): Int = R.layout.fragment_place_order

    companion object {

        const val TAG = "PlaceOrderFragment"

        /**
         * Attaches an empty Bundle, so arguments is never null on a built instance.
         */
        fun build(): PlaceOrderFragment {
            val placeOrderFragment = PlaceOrderFragment()
            placeOrderFragment.arguments = Bundle()
            return placeOrderFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the three view-model calls; because LiveData replays its
        // latest value to an active observer, the fragment reacts to whatever those calls set.
        setupObservers()
        viewModel.initViewModel()
        viewModel.setupViewConfig()
        viewModel.checkForCheckoutAlert()
    }

    private fun loadOrderReviewFragment() {
        // Reuses the child already registered under this tag, if any; the same tag is passed to
        // loadFragment so later lookups find it.
        val orderReviewFragment = getFragment("OrderReviewFragment") as? OrderReviewFragment
        loadFragment(
            R.id.place_order_order_review,
            orderReviewFragment ?: OrderReviewFragment.build(),
            "OrderReviewFragment"
        )
    }

    private fun loadPaymentReviewFragment() {
        // Unlike the other loaders there is no cast, so any fragment found under this tag is
        // reused as is.
        val paymentReviewFragment = getFragment("PaymentReviewFragment")
        loadFragment(
            R.id.place_order_payment_review,
            paymentReviewFragment ?: PaymentReviewFragment.build(),
            "PaymentReviewFragment"
        )
    }

    private fun loadFragment(@IdRes container: Int, fragment: Fragment, tag: String) {
        // replace empties the container first, so a repeated load swaps in the found or new
        // instance instead of stacking. commit is asynchronous, so the change takes effect on a
        // later pass of the main thread.
        childFragmentManager.beginTransaction()
            .replace(container, fragment, tag)
            .commit()
    }

    private fun loadPromoFragment() {
        val promoFragment = getFragment("PromoFragment") as? PromoFragment
        loadFragment(
            R.id.place_order_promos,
            promoFragment ?: PromoFragment(),
            "PromoFragment"
        )
    }

    private fun setupObservers() {
        // Each emission reloads the sections, so even a repeated value replaces the children
        // again.
        viewModel.modalityTypeData.observe(viewLifecycleOwner, Observer {
            handleViews(it)
        })

        viewModel.showCheckoutLiveData.observe(viewLifecycleOwner, Observer { showCheckout ->
            handleCheckoutAlert(showCheckout)
        })
    }

    private fun getFragment(tag: String): Fragment? {
        return childFragmentManager.findFragmentByTag(tag)
    }

    private fun handleCheckoutAlert(showCheckout: Boolean) {
        if (showCheckout) {
            showCheckoutAlert()
        } else {
            hideCheckoutAlert()
        }
    }

    private fun showCheckoutAlert() {
        loadFragment(
            com.owensmarket.mobile.R.id.payment_review_checkout_alert_fragment,
            CheckoutAlertFragment.checkoutAlertBuilder(true, true),
            "CHECKOUT_ALERT_TAG"
        )
        // Each call builds a new alert under CHECKOUT_ALERT_TAG, replacing any earlier one in the
        // container, and then makes the container visible.
        requireView().findViewById<FrameLayout>(R.id.payment_review_checkout_alert_fragment).visibility = View.VISIBLE
    }

    private fun hideCheckoutAlert() {
        // A fragment is removed only if one is registered under the tag, but the container is
        // hidden either way, so a call with no alert shown only hides the container.
        val checkoutAlertFragment = getFragment("CHECKOUT_ALERT_TAG")
        if (checkoutAlertFragment != null) {
            childFragmentManager.beginTransaction().remove(checkoutAlertFragment).commit()
        }
        requireView().findViewById<FrameLayout>(R.id.payment_review_checkout_alert_fragment).visibility = View.GONE
    }

    private fun handleViews(modalityType: ModalityType) {
        // PICKUP and DELIVERY load the same two sections, while SHIP adds the promo section
        // between them. Any other modality throws IllegalStateException.
        when (modalityType) {
            ModalityType.PICKUP -> {
                loadOrderReviewFragment()
                loadPaymentReviewFragment()
            }
            ModalityType.SHIP -> {
                loadOrderReviewFragment()
                loadPromoFragment()
                loadPaymentReviewFragment()
            }
            ModalityType.DELIVERY -> {
                loadOrderReviewFragment()
                loadPaymentReviewFragment()
            }
            else -> {
                error("$modalityType: Not Supported Modality Type")
            }
        }
    }

    /**
     * Removes the alert and hides its container without touching showCheckoutLiveData, so a later
     * emission of true shows the alert again.
     */
    override fun onCheckoutAlertClose() {
        hideCheckoutAlert()
    }
}
