/*
 * Builds rows from the profile in use for email, mobile, home phone and address, each only when
 * present and in that order. The header is the patient's full name, or the general profile label
 * when no profile is in use. Only the address row carries a tag, and tapping it opens the address
 * editor, which replaces the repo's profiles.
 */
package com.taltelin.mobile.pharmacy.patientprofile.contacts

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.patientprofile.PatientProfileActivity
import com.taltelin.mobile.pharmacy.patientprofile.PatientProfileEditAddressActivity

/**
 * How the pharmacy reaches the patient in use: email, phones and address; a tap on the address changes it.
 */
class PatientProfileContactsActivity : PharmacyListScreenActivity() {

    override val screenHeader: String
        get() = pharmacyUserRepo.patientProfileCacheBeingUsed?.let { PatientProfileActivity.fullName(it) }
            ?: getString(R.string.pharmacy_menu_patientprofile_label)
    override val emptyMessage: String get() = getString(R.string.pharmacy_profiles_empty)
    override val errorMessage: String get() = getString(R.string.pharmacy_profiles_empty)

    override suspend fun loadRows(values: List<String>): List<Row> {
        val profile = pharmacyUserRepo.patientProfileCacheBeingUsed ?: return emptyList()
        // Null when the profile has no address or the address has no details; either way there is
        // no address row.
        val address = profile.address?.addressDetails
        return listOfNotNull(
            profile.email?.let { Row(getString(R.string.pharmacy_contact_email), it) },
            profile.mobile?.let { Row(getString(R.string.pharmacy_contact_mobile), it.formattedPhoneNumber) },
            profile.homePhone?.let { Row(getString(R.string.pharmacy_contact_home_phone), it.formattedPhoneNumber) },
            address?.let {
                Row(
                    getString(R.string.pharmacy_contact_address),
                    listOfNotNull(it.addressLine1, it.addressLine2, "${it.city.orEmpty()}, ${it.stateName.orEmpty()} ${it.zipCode.orEmpty()}")
                        .filter { line -> line.isNotBlank() }.joinToString("\n"),
                    ADDRESS
                )
            }
        )
    }

    /** A tap on the address changes it. */
    override fun onRowTapped(row: Row) {
        // Only the address row reacts; the other rows are built here without a tag.
        if (row.tag == ADDRESS) startActivity(PatientProfileEditAddressActivity.buildIntent(this))
    }

    override fun getFragmentAnalyticsFeatureName(): String = "patient profile contacts"

    companion object {
        /**
         * Tag on the address row, compared by equality with row.tag.
         */
        private const val ADDRESS = "address"


        @JvmStatic
        fun buildIntent(context: Context?): Intent = Intent(context, PatientProfileContactsActivity::class.java)
    }
}
