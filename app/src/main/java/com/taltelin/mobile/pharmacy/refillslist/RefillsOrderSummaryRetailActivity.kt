/*
 * Loads the order summary for the cart's refills and hands it to the pickup location fragment.
 * onCreate attaches or reuses the fragment, then starts RefillsIntentService with a handler whose
 * OrderSummaryListener receives the result. Success parses the JSON summary into the fragment and
 * failure shows the message; either way, the progress dialog opened in onCreate is closed. With no
 * patient profile in use, nothing is requested and the sign-on notice is shown instead.
 */
package com.taltelin.mobile.pharmacy.refillslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity
import com.taltelin.mobile.pharmacy.domain.refills.RefillsOrderSummaryResponse
import com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationFragment
import com.taltelin.mobile.pharmacy.service.`is`.RefillsIntentService
import com.taltelin.mobile.service.ServiceHandlerListener
import com.taltelin.mobile.ui.util.GUIUtil

/**
 * Rx checkout, step 1: where to pick the retail refill order up. The cart's refills are priced by
 * the server (order summary), whose pharmacy and promise times fill the pickup screen.
 */
class RefillsOrderSummaryRetailActivity : BasePharmacyFragmentActivity(),
    RxCartCheckoutPickupLocationFragment.RxCartCheckoutPickupLocationListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        // Reusing the fragment found by tag keeps a recreated activity from adding a second copy.
        // setHost also runs for a found fragment, so it talks to this activity instance.
        val fragment = FragmentHelper.getFragmentByTag(this, PRIMARY_TAG) as RxCartCheckoutPickupLocationFragment?
            ?: RxCartCheckoutPickupLocationFragment.buildFragment().also { FragmentHelper.addFragmentToActivity(this, it, PRIMARY_TAG) }
        fragment.setHost(this)
        // Checked after the fragment is set up, so the screen exists even when the user must sign
        // on first.
        val patient = pharmacyUserRepo.patientProfileCacheBeingUsed ?: return pharmacySignOnNotification()
        showProgressDialog(R.string.pharmacy_refills_loading)
        // The service gets the cart items as a new ArrayList, and its result comes back to the
        // handler registered under ORDER_SUMMARY_TAG.
        startService(RefillsIntentService.buildOrderSummaryIntent(this, handlerManager.getServiceHandler(ORDER_SUMMARY_TAG, OrderSummaryListener()),
            patient.patientNumber, null, ArrayList(pharmacyUserRepo.refillCartItems)))
    }

    /** The pickup pharmacy is the one the order summary names; choosing another is not offered here. */
    override fun onLocationClicked(locationLayout: View) = Unit

    override fun onPharmacyPhoneNumberTap(phoneNumber: String) = Unit

    /**
     * The home button acts like the back key; other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun getFragmentAnalyticsFeatureName(): String = "rx checkout pickup"

    /**
     * The fragment is looked up by tag again rather than held in a field, so the result reaches
     * the one attached now. A null summary is passed on as is.
     */
    private fun showOrderSummary(summary: RefillsOrderSummaryResponse?) {
        hideProgressDialog()
        (FragmentHelper.getFragmentByTag(this, PRIMARY_TAG) as RxCartCheckoutPickupLocationFragment?)?.setOrderSummary(summary)
    }

    private fun showError(errorMessage: String) {
        hideProgressDialog()
        GUIUtil.displayMessage(this, errorMessage)
    }

    /** Hands the order summary to the pickup screen, or shows why there is none. */
    private class OrderSummaryListener : ServiceHandlerListener<BasePharmacyFragmentActivity> {
        /**
         * Gson returns null when the extra is missing, and that null reaches setOrderSummary.
         */
        override fun onSuccess(activity: BasePharmacyFragmentActivity, bundle: Bundle) {
            (activity as RefillsOrderSummaryRetailActivity).showOrderSummary(
                Gson().fromJson(bundle.getString(RefillsIntentService.EXTRA_ORDER_SUMMARY), RefillsOrderSummaryResponse::class.java))
        }

        /**
         * The cast holds because this private listener is created only in this activity's
         * onCreate.
         */
        override fun onError(activity: BasePharmacyFragmentActivity, errorMessage: String) {
            (activity as RefillsOrderSummaryRetailActivity).showError(errorMessage)
        }

        override fun onAfterHandleMessage(activity: BasePharmacyFragmentActivity, bundle: Bundle) = Unit
    }

    companion object {
        private const val PRIMARY_TAG = "Primary"
        private const val ORDER_SUMMARY_TAG = "RefillsOrderSummary"

        @JvmStatic
        fun buildIntent(context: Context): Intent = Intent(context, RefillsOrderSummaryRetailActivity::class.java)
    }
}
