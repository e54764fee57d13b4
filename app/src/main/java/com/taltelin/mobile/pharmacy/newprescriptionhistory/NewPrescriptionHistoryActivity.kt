/*
 * A list screen that fetches one patient's transaction history and opens a prescription's detail
 * on tap. The patient is taken from the profile in use, or else from the default profile. It is
 * looked up again at each load and at each tap, so a profile change between the two applies to the
 * tap.
 */
package com.taltelin.mobile.pharmacy.newprescriptionhistory

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.common.awaitPharmacy
import com.taltelin.mobile.pharmacy.prescriptiondetail.PrescriptionDetailActivity
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi
import java.text.NumberFormat
import javax.inject.Inject

/**
 * The prescriptions filled for the patient chosen in the pharmacy account; a tap opens one.
 */
class NewPrescriptionHistoryActivity : PharmacyListScreenActivity() {

    @Inject
    lateinit var pharmacyApi: PharmacyApi

    override val screenHeader: String get() = getString(R.string.pharmacy_menu_prescription_history_label)
    override val emptyMessage: String get() = getString(R.string.pharmacy_history_empty)
    override val errorMessage: String get() = getString(R.string.pharmacy_history_error)

    /**
     * Falls back to the default profile when the index points at no profile, and is null when no
     * profiles are loaded.
     */
    private val patientNumber: String?
        get() = pharmacyUserRepo.patientProfileCacheBeingUsed?.patientNumber ?: pharmacyUserRepo.defaultProfile?.patientNumber

    override suspend fun loadRows(values: List<String>): List<Row> {
        // With no patient, the screen shows the empty message without making a network call.
        val patient = patientNumber ?: return emptyList()
        val response = pharmacyApi.getTransactionHistory(patient).awaitPharmacy()
        // Uses the currency format of the device locale; for example, 12.5 shows as $12.50 in a US
        // locale.
        val currency = NumberFormat.getCurrencyInstance()
        // Each row is titled by drug name and described by number, fill date, pharmacy and patient
        // pay. It is tagged with the prescription number that onRowTapped passes on.
        return response?.transactions.orEmpty().map {
            Row(
                it.drugName,
                getString(R.string.pharmacy_history_row, it.prescriptionNumber, it.fillDate, it.pharmacyName, currency.format(it.patientPay)),
                it.prescriptionNumber
            )
        }
    }

    override fun onRowTapped(row: Row) {
        val patient = patientNumber ?: return
        // The tag is the String set in loadRows.
        startActivity(PrescriptionDetailActivity.buildIntentForHistory(this, patient, row.tag as String))
    }

    override fun getFragmentAnalyticsFeatureName(): String = "prescription history"

    companion object {
        @JvmStatic
        fun buildIntent(context: Context): Intent = Intent(context, NewPrescriptionHistoryActivity::class.java)
    }
}
