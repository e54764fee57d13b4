/*
 * Shows the refills held by the presenter, either as a sorted list with a total price or as an
 * empty-cart screen. The screen is redrawn after each removal. The presenter must be injected
 * before onCreate, because attachView and the first list read happen there. The view is first
 * drawn in onActivityCreated, once the layout exists. Removing a refill goes through a
 * confirmation dialog, then the presenter, then a redraw. Checkout sends an analytics event and
 * forwards to the host activity. On each resume, a child checkout-alert fragment is shown or
 * removed to match a toggle.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.cart

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertFragment
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertUtil
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.refillslist.ui.adapter.RxCartAdapter

import java.text.NumberFormat

import javax.inject.Inject

@Suppress("TooManyFunctions")
class RxCartSummaryFragment : AbstractFragment(),
    RxCartSummaryContract.View, RxCartAdapter.OnItemClickListener,
    CheckoutAlertFragment.CheckoutAlertCallback {

    @Inject
    lateinit var presenter: RxCartSummaryContract.Presenter
    private var refillOrderAdapter: RxCartAdapter? = null
    /**
     * Stays null until the activity calls setHost, and button taps are silently ignored while it
     * is null.
     */
    private var rxCartSummaryFragmentHost: RxCartSummaryFragmentHost? = null
    /** Resolved on first use, once onAttach has set taltelinContext. */
    private val pharmacyUserRepo by lazy { PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)!! }
    /**
     * Set true by showCheckoutAlert and false by hideCheckoutAlert, and recomputed from the toggle
     * on every resume.
     */
    private var showCheckoutAlertFlag = false

    interface RxCartSummaryFragmentHost {
        fun checkoutButtonClicked()
        fun backToRefillsButtonClicked()
    }

    fun setHost(context: Activity) {
        // Throws ClassCastException if the activity does not implement RxCartSummaryFragmentHost.
        rxCartSummaryFragmentHost = context as RxCartSummaryFragmentHost
    }

    companion object {
        /**
         * Creates an instance of this class.
         *
         * @return Instance of this class
         */
        @JvmStatic
        fun buildFragment(): RxCartSummaryFragment {
            return RxCartSummaryFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pharmacy_refills_cart_summary
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        // This adapter is built from the unsorted presenter list, and displayRefills replaces it
        // with one built from the sorted list.
        val refillsAdded = presenter.getRefillsAddedToCart()
        refillOrderAdapter = RxCartAdapter(
            refillsAddedToCart = refillsAdded,
            onItemClickListener = this
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists at this point, so the empty-cart or list layout can be chosen.
        this.showRXCartWithUpdatedRefills()
    }

    @SuppressLint("SetTextI18n", "WrongConstant")
    private fun displayRefills() {
        // showRXCartWithUpdatedRefills sends empty lists to showEmptyCartScreen, so this branch
        // normally sees a non-empty list.
        if (presenter.getRefillsAddedToCart() != null) {
            requireView().findViewById<LinearLayout>(
                R.id.pharmacy_rx_empty_cart_container
            ).visibility = View.GONE
            requireView().findViewById<Button>(
                R.id.pharmacy_back_to_refills_btn
            ).visibility = View.GONE

            // The count comes straight from the list size, so with 3 refills the text reads "You
            // have 3 refills in your cart.".
            requireView().findViewById<TextView>(
                R.id.pharmacy_rx_cart_items_num
            ).text = "You have ${
            this.presenter.getRefillsAddedToCart().size} refills in your cart."

            // Relationship types are refreshed against the pharmacy user repo before sorting. The
            // result of sortTheRefills is not kept, so the adapter receives this same list.
            val refillsAddedToCart = PrescriptionRefill.getUpdateRelationshipType(
                presenter.getRefillsAddedToCart(), pharmacyUserRepo)
            PrescriptionRefill.sortTheRefills(refillsAddedToCart)
            // A fresh adapter is built on every redraw, so after a removal the list reflects the
            // presenter's current cart.
            refillOrderAdapter = RxCartAdapter(
                refillsAddedToCart = refillsAddedToCart,
                onItemClickListener = this
            )
            val layoutManager = LinearLayoutManager(
                context, LinearLayout.VERTICAL, false)

            requireView().findViewById<RecyclerView>(
                R.id.rx_cart_summary_recycler_view
            ).layoutManager = layoutManager

            requireView().findViewById<RecyclerView>(
                R.id.rx_cart_summary_recycler_view
            ).adapter = this.refillOrderAdapter

            this.refillOrderAdapter!!.notifyDataSetChanged()

            displayRefillsTotalPrice()
        }
    }

    /**
     * Sums patientPay over the cart and formats the total in the device's default-locale currency.
     * For example, 12.5 + 7.25 gives 19.75, shown as "$19.75*" in a US locale. An empty cart gives
     * 0.0. The button listeners are also attached here, so both the list and empty-cart paths wire
     * the checkout and back buttons.
     */
    private fun displayRefillsTotalPrice() {
        var refillTotalPrice = 0.0
        presenter.getRefillsAddedToCart().forEach { prescriptionRefill ->
            refillTotalPrice += prescriptionRefill.patientPay
        }
        val text = NumberFormat.getCurrencyInstance().format(refillTotalPrice)
        requireView().findViewById<TextView>(
            R.id.pharmacy_rx_cart_total_price
        ).text = "$text*"

        // Screen readers hear both explanatory strings before the amount, with its trailing
        // asterisk, instead of only the amount text.
        val contentDescription = resources.getString(
            R.string.pharmacy_refills_confirmation_expected_text) +
                ". " +
                resources.getString(
                    R.string.pharmacy_refills_confirmation_based_on_text
                ) + ". " + text + "*"
        requireView().findViewById<TextView>(
            R.id.pharmacy_rx_cart_total_price
        ).contentDescription = contentDescription

        requireView().findViewById<Button>(
            R.id.pharmacy_checkout_btn
        ).setOnClickListener {
            handleCheckoutButtonClick()
        }
        requireView().findViewById<Button>(
            R.id.pharmacy_back_to_refills_btn
        ).setOnClickListener {
            handleBackToRefillsButtonClick()
        }
    }

    private fun handleCheckoutButtonClick() {
        presenter.sendStartAnalyticsEvent()
        rxCartSummaryFragmentHost?.checkoutButtonClicked()
    }

    private fun handleBackToRefillsButtonClick() {
        rxCartSummaryFragmentHost?.backToRefillsButtonClicked()
    }

    override fun onRemoveIconClick(position: Int) {
        // The adapter position is used as an index into the presenter's list to get the drug name
        // for the dialog.
        val displayMsg = presenter.getRefillsAddedToCart()[position].drugName

        showRemoveFromCartAlert(displayMsg, position)
    }

    private fun removeRefillInSummaryScreen(position: Int) {

        // The refill is taken from the presenter's list at the same position. After removal the
        // screen is redrawn, which shows the empty-cart screen if the last refill was removed.
        presenter.removeIconHasBeenSelected(requireActivity(),
                pharmacyUserRepo, presenter.getRefillsAddedToCart()[position])
        showRXCartWithUpdatedRefills()
    }

    override fun showRemoveFromCartAlert(displayMsg: String, position: Int) {
        val alertDialogTitle = requireActivity().resources.getString(
            R.string.pharmacy_rx_cart_alert_dialog_title)
        val alertMessage = "Are you sure you want to remove $displayMsg from your cart"
        val positiveButtonLabel = requireActivity().resources.getString(
            R.string.pharmacy_rx_cart_alert_dialog_remove)
        val negativeButtonLabel = requireActivity().resources.getString(
            R.string.common_cancel)
        // The position is captured when the dialog is built, and only the positive button removes
        // anything.
        AlertDialog.Builder(requireActivity())
            .setTitle(alertDialogTitle)
            .setMessage(alertMessage)

            .setPositiveButton(
                positiveButtonLabel
            ) { _: DialogInterface, _: Int ->
                removeRefillInSummaryScreen(position)
            }
            .setNegativeButton(
                negativeButtonLabel
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .show()
    }

    override fun showRXCartWithUpdatedRefills() {
        if (this.presenter.getRefillsAddedToCart().isEmpty()) {
            showEmptyCartScreen()
        } else {
            displayRefills()
        }
    }

    override fun showEmptyCartScreen() {
        // The checkout button, list and count are hidden, and the empty-cart container and
        // back-to-refills button are shown.
        requireView().findViewById<Button>(R.id.pharmacy_checkout_btn).visibility = View.GONE
        requireView().findViewById<ViewGroup>(
            R.id.rx_cart_summary_recycler_view).visibility = View.GONE
        requireView().findViewById<TextView>(
            R.id.pharmacy_rx_cart_items_num).visibility = View.GONE
        requireView().findViewById<LinearLayout>(
            R.id.pharmacy_rx_empty_cart_container
        ).visibility = View.VISIBLE
        requireView().findViewById<Button>(
            R.id.pharmacy_back_to_refills_btn
        ).visibility = View.VISIBLE

        // Called even with an empty cart, which shows a zero total and attaches the back button's
        // click listener.
        displayRefillsTotalPrice()
    }

    /**
     * shows the checkout alert.
     */
    override fun showCheckoutAlert() {
        val checkoutAlertFragment = CheckoutAlertFragment.checkoutAlertBuilder(true, true)
        val transaction = childFragmentManager.beginTransaction()
        // The tag check stops repeated resumes from stacking duplicate alert fragments, and the
        // container is made visible either way.
        if (childFragmentManager.findFragmentByTag("CHECKOUT_ALERT_TAG") == null) {
            transaction.add(
                R.id.checkout_alert_fragment,
                checkoutAlertFragment,
                "CHECKOUT_ALERT_TAG"
            ).commit()
        }
        requireView().findViewById<FrameLayout>(
            R.id.checkout_alert_fragment
        ).visibility = View.VISIBLE
        showCheckoutAlertFlag = true
    }

    /**
     * Hides the checkout alert.
     */
    override fun hideCheckoutAlert() {
        val transaction = childFragmentManager.beginTransaction()
        // The removal is committed only if an alert fragment is present, but the container is
        // hidden regardless.
        val checkoutAlertFragment: Fragment? = childFragmentManager.findFragmentByTag("CHECKOUT_ALERT_TAG")
        checkoutAlertFragment?.run {
            transaction.remove(this).commit()
        }
        requireView().findViewById<FrameLayout>(
            R.id.checkout_alert_fragment
        ).visibility = View.GONE
        showCheckoutAlertFlag = false
    }

    /**
     * Removes the checkout alert from view.
     */
    override fun onCheckoutAlertClose() {
        hideCheckoutAlert()
    }

    /**
     * Shows the checkout alert if its toggle is enabled, otherwise hides it.
     */
    override fun onResume() {
        super.onResume()
        // The toggle is read again on each resume, so the alert follows its current value rather
        // than the earlier flag.
        showCheckoutAlertFlag = CheckoutAlertUtil.isCheckoutAlertToggleEnabled(taltelinContext)
        if (showCheckoutAlertFlag) {
            showCheckoutAlert()
        } else {
            hideCheckoutAlert()
        }
    }
}
