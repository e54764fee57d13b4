/*
 * Builds the form fields according to whether the prescription is for someone else. On submit, it
 * turns the last four values into a new or transfer prescription detail. The patient comes from
 * the cached profile or from the first three fields, and the request is posted with the facility
 * id from the intent. An invalid detail or an unsuccessful response returns an empty list;
 * emptyMessage and errorMessage are the same error text. Success returns one confirmation row
 * naming the medicine.
 */
package com.taltelin.mobile.pharmacy.addprescription

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.addprescription.contract.AddPrescriptionRequest
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Input
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.common.awaitPharmacy
import com.taltelin.mobile.pharmacy.domain.addprescription.AddPrescriptionDetail
import com.taltelin.mobile.pharmacy.domain.addprescription.AddPrescriptionDetailAction
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi
import javax.inject.Inject

/**
 * Adding or transferring a prescription, last step: the medicine and whom the pharmacy calls for
 * it (the prescriber, or the pharmacy that has it, with its Rx number), and for someone without a
 * profile their name and phone. The request goes to the pickup pharmacy chosen before.
 */
class PrescriptionInformationActivity : PharmacyListScreenActivity() {

    @Inject
    lateinit var pharmacyApi: PharmacyApi

    /**
     * Read from the intent on every access; defaults to false.
     */
    private val someoneElse: Boolean get() = intent.getBooleanExtra(EXTRA_SOMEONE_ELSE, false)

    override val screenHeader: String
        get() = getString(R.string.pharmacy_add_rx_header, intent.getStringExtra(EXTRA_PHARMACY_NAME).orEmpty())
    /**
     * Field order matters. For someone else the fields are first name, last name and phone, then
     * medicine, contact, contact phone and Rx number. This lets loadRows take the last four as the
     * prescription fields and the first three as the person's. Only the phone entries are numeric.
     */
    override val inputs: List<Input>
        get() = (if (someoneElse) listOf(R.string.pharmacy_add_rx_first_name, R.string.pharmacy_add_rx_last_name, R.string.pharmacy_add_rx_phone) else emptyList())
            .map { Input(getString(it), numeric = it == R.string.pharmacy_add_rx_phone) } + listOf(
            Input(getString(R.string.pharmacy_add_rx_medicine)), Input(getString(R.string.pharmacy_add_rx_contact)),
            Input(getString(R.string.pharmacy_add_rx_contact_phone), numeric = true), Input(getString(R.string.pharmacy_add_rx_transfer_number))
        )
    override val actionLabel: String get() = getString(R.string.pharmacy_add_rx_send)
    override val emptyMessage: String get() = getString(R.string.pharmacy_add_rx_error)
    override val errorMessage: String get() = getString(R.string.pharmacy_add_rx_error)

    override suspend fun loadRows(values: List<String>): List<Row> {
        val (medicine, contact, phone, rxNumber) = values.takeLast(4)
        // A blank Rx number means a new prescription from the prescriber. Any non-blank one makes
        // it a transfer, and contact and phone then name the other pharmacy.
        val detail = if (rxNumber.isBlank()) {
            AddPrescriptionDetail(AddPrescriptionDetailAction.NEWPRESCRIPTION, newMedName = medicine, prescriberName = contact, prescriberPhoneNum = phone)
        } else {
            AddPrescriptionDetail(AddPrescriptionDetailAction.TRANSFER, transferMedName = medicine, transferRXNum = rxNumber,
                transferPharmacyName = contact, transferPharmacyPhoneNum = phone, transferOrderCheckVal = true)
        }
        if (!detail.isValid()) return emptyList()
        // For the user's own profile, the cached profile supplies number, name and phone. If no
        // profile is cached, those fall back to empty strings. For someone else there is no
        // patient number, and the first three form values are used.
        val patient = if (someoneElse) null else pharmacyUserRepo.patientProfileCacheBeingUsed
        val request = AddPrescriptionRequest(
            patient?.patientNumber, patient?.firstName ?: (if (someoneElse) values[0] else ""), patient?.lastName ?: (if (someoneElse) values[1] else ""),
            patient?.mobile?.number ?: (if (someoneElse) values[2] else ""), intent.getStringExtra(EXTRA_FACILITY_ID).orEmpty(), listOf(detail.toAddPrescriptionRequestRx())
        )
        val response = pharmacyApi.submitAnonymousAddPrescription(request).awaitPharmacy()
        // A null response counts as failure, like an unsuccessful one.
        if (response?.isSuccessful != true) return emptyList()
        return listOf(Row(getString(R.string.pharmacy_add_rx_sent), medicine))
    }

    override fun getFragmentAnalyticsFeatureName(): String = "add prescription information"

    companion object {
        private const val EXTRA_FACILITY_ID = "EXTRA_FACILITY_ID"
        private const val EXTRA_PHARMACY_NAME = "EXTRA_PHARMACY_NAME"
        private const val EXTRA_SOMEONE_ELSE = "EXTRA_SOMEONE_ELSE"

        @JvmStatic
        fun buildIntent(context: Context?, facilityId: String, pharmacyName: String, someoneElse: Boolean): Intent =
            Intent(context, PrescriptionInformationActivity::class.java).putExtra(EXTRA_FACILITY_ID, facilityId)
                .putExtra(EXTRA_PHARMACY_NAME, pharmacyName).putExtra(EXTRA_SOMEONE_ELSE, someoneElse)
    }
}
