/*
 * Runs the review step of a pharmacy refills checkout. It lists the refills in the cart, shows the
 * pickup store, the payment card or pay-at-store note, the total and the promise time, then
 * submits the order through the presenter. The presenter is attached in onCreate and onResume and
 * detached in onPause. The total price is written only when the presenter calls
 * showSelectedCardInfo or hideSelectedCardInfo. Both a finished submit and an error lead to the
 * same single order-complete dialog.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.review

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.checkout.payment.PaymentCards as PaymentCardsInteractor
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation
import com.taltelin.mobile.pharmacy.refillslist.ui.adapter.RefillsReviewOrderAdapter
import com.taltelin.mobile.pharmacy.refillslist.ui.submit.RefillsCheckoutDialogFragment
import com.taltelin.mobile.store.utils.AddressUtils
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.util.app.FormatUtil
import com.taltelin.mobile.util.log.Log
import java.text.NumberFormat
import javax.inject.Inject

/**
 * This class provides implementation of RefillsCheckoutReviewOrderContract.View.
 */
public class RefillsCheckoutReviewOrderFragment : AbstractFragment(), RefillsCheckoutReviewOrderContract.View {

    /**
     * Add the Checkout Review Order Presenter component.
     */
    @Inject
    public lateinit var presenter: RefillsCheckoutReviewOrderContract.Presenter

    /**
     * Starts in onCreate with the raw cart list. displayRefills replaces it with the
     * relationship-updated, sorted list that the RecyclerView actually shows.
     */
    private var refillOrderAdapter: RefillsReviewOrderAdapter? = null
    /** Resolved on first use, once onAttach has set taltelinContext. */
    private val pharmacyUserRepo: PharmacyUserRepo by lazy { PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)!! }

    private var showCheckoutNotificationDialogFlag = false

    /**
     * {@inheritDoc}
     *
     * @param savedInstanceState Bundle instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "Created")
        // Attaching here, before onActivityCreated, lets the presenter call back into this view
        // during the setup calls made there.
        presenter.attachView(this)
        // This adapter is never bound to the RecyclerView; displayRefills builds the one that is.
        refillOrderAdapter = RefillsReviewOrderAdapter(presenter.getRefillsAddedToCart())
        Telemetry.record(
            InitAppScenario(AnalyticsPageName.Rx.CheckoutStep3)
        )
    }

    /**
     * {@inheritDoc}
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These steps are here and not in onCreate because they look up views through requireView,
        // which only succeeds once the view exists.
        showPromiseTime()
        displayRefills()
        Log.d(TAG, "onActivityCreated")
        showPickupStoreInfo(presenter.getStoreInfo())
        // The card section and the total price stay unset unless the presenter answers this with
        // showSelectedCardInfo or hideSelectedCardInfo.
        presenter.togglePaymentDetails()
        // Passes the fragment's root view, not the button. displayRefillsTotalPrice later swaps in
        // a listener that passes the button, but both reach handleSubmitOrderClick, which ignores
        // the argument.
        requireView().findViewById<Button>(R.id.pharmacy_refills_order_submit_btn)
            .setOnClickListener { handleSubmitOrderClick(view) }
    }

    /**
     * {@inheritDoc}
     */
    override fun onPause() {
        super.onPause()
        // From here until onResume, callbacks cannot reach this view, so onResume checks for a
        // submission that finished in that gap.
        presenter.detachView()
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()
        // Covers a submit that completed while the view was detached: the progress dialog is
        // dismissed and the completion dialog shown on return.
        if (presenter.hasSubmitCompleted()) {
            this.hideProgressDialog()
            navigateToSubmitOrder()
        }
        // Reattaches only after the completed-submit check, so that check does not depend on a
        // presenter callback.
        presenter.attachView(this)
        Log.d(TAG, "Resumed")
    }

    /**
     * {@inheritDoc}
     */
    override fun getLayoutId() = R.layout.pharmacy_refills_review_order_summary

    /**
     * Display the selected Refills in the Order.
     */
    @SuppressLint("WrongConstant")
    private fun displayRefills() {
        // First use of pharmacyUserRepo here triggers its lazy lookup; the !! throws if the lookup
        // yields null.
        val refills = PrescriptionRefill.getUpdateRelationshipType(presenter.getRefillsAddedToCart(), pharmacyUserRepo)
        // Any return value is discarded, so the adapter shows the list in whatever order it holds
        // after this call.
        PrescriptionRefill.sortTheRefills(refills)
        refillOrderAdapter = RefillsReviewOrderAdapter(refills)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val refillsRecyclerView = requireView()
            .findViewById<RecyclerView>(R.id.rx_cart_summary_recycler_view)
        refillsRecyclerView.layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rx_cart_summary_recycler_view).adapter =
            refillOrderAdapter
        // A new adapter was just set on the RecyclerView.
        refillOrderAdapter!!.notifyDataSetChanged()
    }

    /**
     * Display the selected refills total price.
     */
    private fun displayRefillsTotalPrice(concatSymbol: String) {
        // Sums patientPay over the cart. For example, 12.5 and 7.25 give 19.75, which with a "**"
        // marker might read "$19.75**", since the currency format follows the device's default
        // locale.
        var totalCost = 0.0
        presenter.getRefillsAddedToCart().forEach { currentRefill ->
            totalCost += currentRefill.patientPay
        }

        val formatter: NumberFormat = NumberFormat.getCurrencyInstance()
        val totalFormatted = formatter.format(totalCost)

        requireView().findViewById<TextView>(R.id.pharmacy_rx_cart_total_price).text =
            """$totalFormatted$concatSymbol"""

        // Screen readers hear the two explanatory strings before the amount, each separated by ".
        // ".
        requireView().findViewById<TextView>(R.id.pharmacy_rx_cart_total_price)
            .contentDescription =
            resources.getString(R.string.pharmacy_refills_confirmation_expected_text) + ". " +
            resources.getString(R.string.pharmacy_refills_confirmation_based_on_text) + ". " +
            """$totalFormatted$concatSymbol"""

        // The footer starts with the same marker as the price, so it reads as the footnote for
        // that price.
        requireView().findViewById<TextView>(R.id.pharmacy_rxcart_footer_summary).text =
            concatSymbol +
            resources.getString(R.string.pharmacy_rx_cart_review_estimated_amount_info)

        // Replaces the listener set in onActivityCreated; either one ends in the same presenter
        // submit.
        requireView().findViewById<Button>(R.id.pharmacy_refills_order_submit_btn)
            .setOnClickListener { view -> handleSubmitOrderClick(view) }
    }

    /**
     * {@inheritDoc}
     */
    override fun showPickupStoreInfo(taltelinStore: PharmacyPickupLocation?) {
        // A null store leaves the three store lines as the layout defines them.
        taltelinStore?.let {
            requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_1)
                .text = StringUtil.formatFirstLetterUpperCase(taltelinStore.name)
            requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_2)
                .text = StringUtil.formatFirstLetterUpperCase(taltelinStore.address.streetAddress)
            requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_3)
                .text = StringUtil.formatFirstLetterUpperCase(AddressUtils.formatCityStateZip(taltelinStore.address))

            val pickupStoreInfo =
                requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_1)
            // The spoken text uses the store name as given and FormatUtil's address format, not
            // the capitalised text shown on screen.
            val accessibilityString =
                pickupStoreInfo.context.getString(
                    R.string.pharmacy_confirmation_pickup_location_text
                ) + ". " + taltelinStore.name + ". " +
                FormatUtil.formatStoreAddress(taltelinStore.address)

            requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_1)
                .contentDescription = accessibilityString
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun showSelectedCardInfo(card: PaymentCard?) {
        // A null card changes nothing, not even the total, so the previous card or pay-at-store
        // state stays visible.
        card?.let {
            requireView().findViewById<TextView>(R.id.pharmacy_order_pick_at_store).visibility =
                View.GONE

            requireView().findViewById<FrameLayout>(R.id.pharmacy_checkout_payment_card_container)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_last_four)
                .visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.pharmacy_checkout_payment_card_logo)
                .visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.pharmacy_checkout_payment_card_logo)
                .setImageResource(
                    PaymentCardsInteractor.imageResourceFor(
                        card.extendedDetails.type
                    )
                )
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name).text =
                card.extendedDetails.name
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_last_four)
                .text = getString(
                    R.string.payment_card_masked_account_number,
                    card.maskedCardNumber
                )
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).text =
                getString(
                    R.string.payment_card_expires,
                    card.cardExpirationMonth, card.cardExpirationYear
                )
            // "**" marks the total as the card-payment estimate; hideSelectedCardInfo uses "*" for
            // pay-at-store.
            displayRefillsTotalPrice("**")
        }
    }

    /**
     * Reverses showSelectedCardInfo: hides the card container, shows the pay-at-store text and
     * marks the total with "*".
     */
    override fun hideSelectedCardInfo() {
        requireView().findViewById<FrameLayout>(R.id.pharmacy_checkout_payment_card_container)
            .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.pharmacy_order_pick_at_store).visibility =
            View.VISIBLE
        displayRefillsTotalPrice("*")
    }

    /**
     * {@inheritDoc}
     */
    override fun handleSubmitOrderClick(v: View?) {
        // The clicked view is not used; the presenter builds the request itself and receives
        // taltelinContext.
        presenter.onSubmitOrder(
            presenter.getRefillsSubmitOrderPrescriptionRequest(),
            taltelinContext
        )
    }

    /**
     * {@inheritDoc}
     */
    override fun showProgressDialog(messageId: Int) {
        // hideProgressDialog finds this dialog by the "ProgressDialog" tag, so the two tags must
        // match.
        ProgressDialogFragment
            .buildProgressDialogFragment(messageId, false)
            .show(requireFragmentManager(), "ProgressDialog")
    }

    /**
     * {@inheritDoc}
     */
    override fun hideProgressDialog() {
        // With no activity, such as after detach, this does nothing. dismissAllowingStateLoss
        // avoids an exception if the state has already been saved.
        val activity = activity
        activity?.let {
            val fragmentManager: FragmentManager = it.supportFragmentManager
            val progressDialogFragment =
                fragmentManager.findFragmentByTag("ProgressDialog")
                    as ProgressDialogFragment?
            progressDialogFragment?.dismissAllowingStateLoss()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun showErrorDialog() {
        // Errors go to the same order-complete dialog as success; any difference in what it shows
        // is up to that dialog.
        showOrderCompleteScreen()
    }

    /**
     *
     * {@inheritDoc}
     */
    override fun navigateToSubmitOrder() {
        showOrderCompleteScreen()
    }

    /**
     * Shows the Order Complete dialog unless it is already shown.
     */
    private fun showOrderCompleteScreen() {
        // Looks up the dialog by the same tag used in show below. This keeps one dialog when both
        // the onResume check and a presenter callback ask for it.
        val existingDialog: Fragment? = FragmentHelper.getFragmentByTag(
            requireActivity(),
            RefillsCheckoutDialogFragment::class.java.simpleName
        )
        if ((existingDialog as RefillsCheckoutDialogFragment?) != null) {
            return
        }
        val refillsOrderCompletedDialog: DialogFragment = RefillsCheckoutDialogFragment.buildOrderCompleteDialog()
        // Not cancelable, so the user cannot dismiss it with back or an outside tap and return to
        // the review screen.
        refillsOrderCompletedDialog.setCancelable(false)
        refillsOrderCompletedDialog.show(
            parentFragmentManager,
            RefillsCheckoutDialogFragment::class.java.simpleName
        )
    }

    /**
     * {@inheritDoc}
     */
    override fun showPromiseTime() {
        val promiseTimeLabel = requireView().findViewById<TextView>(R.id.promise_time)
        // Shows the presenter's text as is, with no formatting here.
        promiseTimeLabel.text = presenter.getPromiseTime()
    }

    /**
     * Holds the fragment tag and the fragment builder.
     */
    public companion object {
        /**
         * Used as the log tag for this fragment's Log.d calls.
         */
        const val TAG = "RefillsCheckoutReviewOrderFragment"

        /**
         * This function builds Refills Checkout Review Order Fragment.
         */
        @JvmStatic
        fun buildFragment(): RefillsCheckoutReviewOrderFragment {
            // The fragment is built with no arguments; its data comes from the injected presenter.
            return RefillsCheckoutReviewOrderFragment()
        }
    }
}
