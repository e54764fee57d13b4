/*
 * A list screen that looks up a prescription from three typed numbers and submits its refill when
 * the row is tapped. loadRows builds the query and remembers it both in lastRequest and in the
 * pharmacy preferences. It then turns the returned prescriptions into rows tagged with each
 * prescription. onRowTapped reuses the remembered query to submit the tapped prescription, so a
 * tap acts only after a search has run in this instance.
 */
package com.taltelin.mobile.pharmacy.easyfill

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.analytics.PharmacyAnalytics
import com.taltelin.mobile.pharmacy.common.PharmacyConfirmationFragmentActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Input
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.common.awaitPharmacy
import com.taltelin.mobile.pharmacy.domain.Confirmation
import com.taltelin.mobile.pharmacy.domain.easyfill.EasyFillRequest
import com.taltelin.mobile.pharmacy.domain.easyfill.EasyFillRxNumber
import com.taltelin.mobile.pharmacy.domain.prescription.Prescription
import com.taltelin.mobile.pharmacy.preferences.PharmacyPreferences
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * EasyFill: refill by Rx number without signing in. The prescription is looked up with the
 * patient's and the pharmacy's phone numbers; a tap on it orders the refill.
 */
class EasyFillFragmentActivity : PharmacyListScreenActivity() {

    @Inject
    lateinit var pharmacyApi: PharmacyApi

    @Inject
    lateinit var easyFillAnalytics: PharmacyAnalytics

    /**
     * Set by each search; while it is still null, a tap does nothing.
     */
    private var lastRequest: EasyFillRequest? = null

    override val screenHeader: String get() = getString(R.string.pharmacy_menu_easyfill_label)
    /**
     * The order here fixes the indices loadRows reads: Rx number, then patient phone, then
     * pharmacy phone.
     */
    override val inputs: List<Input>
        get() = listOf(
            Input(getString(R.string.pharmacy_easyfill_rx_number), numeric = true),
            Input(getString(R.string.pharmacy_easyfill_patient_phone), numeric = true),
            Input(getString(R.string.pharmacy_easyfill_pharmacy_phone), numeric = true)
        )
    override val actionLabel: String get() = getString(R.string.pharmacy_easyfill_find)
    override val emptyMessage: String get() = getString(R.string.pharmacy_easyfill_none)
    override val errorMessage: String get() = getString(R.string.pharmacy_easyfill_error)

    override suspend fun loadRows(values: List<String>): List<Row> {
        // Any blank field ends the search before analytics or network, so the screen shows the
        // empty message rather than the error.
        if (values.size < 3 || values.any { it.isBlank() }) return emptyList()
        easyFillAnalytics.easyfill.sendInitApp()
        val request = EasyFillRequest(listOf(EasyFillRxNumber(values[0])), values[1], values[2])
        lastRequest = request
        // Saved before the network call, so it is kept even if the query then fails.
        PharmacyPreferences.setEasyFillRequestData(taltelinContext, request)
        val response = pharmacyApi.queryEasyFillAsync(request).awaitPharmacy()
        // A null response or list gives no rows; each row's tag carries the Prescription that
        // onRowTapped reads back.
        return response?.prescriptions.orEmpty().map { Row(it.drugName.orEmpty(), it.prescriptionNumber, it) }
    }

    override fun onRowTapped(row: Row) {
        // A row without a Prescription tag is ignored.
        val prescription = row.tag as? Prescription ?: return
        val query = lastRequest ?: return
        lifecycleScope.launch {
            // Any exception from the submit call is treated the same as an unsuccessful reply.
            val submitted = try {
                pharmacyApi.submitEasyFillAsync(EasyFillRequest(query, listOf(prescription), true)).awaitPharmacy()
            } catch (e: Exception) {
                null
            }
            if (submitted?.success == true) {
                // The confirmation screen reports the submission to analytics.
                val pickup = submitted.estimatedPickupDateTime.orEmpty()
                startActivity(PharmacyConfirmationFragmentActivity.buildIntentEasyfill(this@EasyFillFragmentActivity,
                    getString(R.string.pharmacy_easyfill_submitted, pickup), pickup, Confirmation(prescription.drugName.orEmpty()), 0))
            } else {
                // Shows the server's reason when one is present, and otherwise the generic error
                // text.
                val message = submitted?.reason ?: getString(R.string.pharmacy_easyfill_error)
                Toast.makeText(this@EasyFillFragmentActivity, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getFragmentAnalyticsFeatureName(): String = "easyfill"

    companion object {
        @JvmStatic
        fun buildIntent(context: Context?): Intent = Intent(context, EasyFillFragmentActivity::class.java)
    }
}
