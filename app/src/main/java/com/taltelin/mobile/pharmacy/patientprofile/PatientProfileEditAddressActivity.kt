/*
 * Builds an address from the five inputs, saves it for the patient in use, reads every profile
 * again, stores the new list in the repo and closes the screen. The save runs before the reread
 * inside one withContext block on the IO dispatcher, so the stored profiles are fetched after the
 * save call returns. An exception from either call leaves the repo unchanged.
 */
package com.taltelin.mobile.pharmacy.patientprofile

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Input
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.domain.patient.PPSRXAddress
import com.taltelin.mobile.pharmacy.service.ws.PatientProfilesWebServiceAdapter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Changes the address of the patient in use: the pharmacy saves it, the profiles are read again
 * and the screen closes.
 */
class PatientProfileEditAddressActivity : PharmacyListScreenActivity() {

    /**
     * Injected; it must be set before loadRows runs.
     */
    @Inject
    lateinit var profilesAdapter: PatientProfilesWebServiceAdapter

    override val screenHeader: String get() = getString(R.string.pharmacy_edit_address_header)
    /**
     * This order fixes the indices loadRows reads: 0 first line, 1 second line, 2 city, 3 state, 4
     * zip; reordering the inputs would put texts in the wrong fields.
     */
    override val inputs: List<Input>
        get() = listOf(
            Input(getString(R.string.pharmacy_edit_address_line1)), Input(getString(R.string.pharmacy_edit_address_line2)),
            Input(getString(R.string.pharmacy_edit_address_city)), Input(getString(R.string.pharmacy_edit_address_state)),
            Input(getString(R.string.pharmacy_edit_address_zip), numeric = true)
        )
    override val actionLabel: String get() = getString(R.string.pharmacy_edit_address_save)
    override val emptyMessage: String get() = getString(R.string.pharmacy_profiles_empty)
    override val errorMessage: String get() = getString(R.string.pharmacy_edit_address_error)

    /**
     * values holds the entered texts in input order; with no profile in use, nothing is saved and
     * no rows come back.
     */
    override suspend fun loadRows(values: List<String>): List<Row> {
        val profile = pharmacyUserRepo.patientProfileCacheBeingUsed ?: return emptyList()
        val address = PPSRXAddress().apply {
            addressDetails.addressLine1 = values[0]
            addressDetails.addressLine2 = values[1]
            addressDetails.city = values[2]
            addressDetails.stateName = values[3]
            addressDetails.zipCode = values[4]
        }
        val profiles = withContext(Dispatchers.IO) {
            profilesAdapter.savePatientProfileAddress(address, profile.patientNumber)
            profilesAdapter.getPatientProfiles()
        }
        // The index is read before the profile list is replaced and written back afterwards, so
        // the same position stays in use in the new list.
        val index = pharmacyUserRepo.patientProfileIndexBeingUsed
        pharmacyUserRepo.patientProfiles = profiles
        pharmacyUserRepo.patientProfileIndexBeingUsed = index
        // The screen closes only once the repo holds the new list; the empty row list leaves
        // nothing to show.
        finish()
        return emptyList()
    }

    override fun getFragmentAnalyticsFeatureName(): String = "patient profile edit address"

    companion object {
        @JvmStatic
        fun buildIntent(context: Context?): Intent = Intent(context, PatientProfileEditAddressActivity::class.java)
    }
}
