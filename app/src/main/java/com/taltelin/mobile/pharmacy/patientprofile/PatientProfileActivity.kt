/*
 * Lists the account's patient profiles from the repo, one row per profile showing full name and
 * relationship, with the profile's list index as the row's tag. A tap stores that index in the
 * repo as the profile in use and opens the contacts screen, which reads the profile back through
 * the repo.
 */
package com.taltelin.mobile.pharmacy.patientprofile

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile
import com.taltelin.mobile.pharmacy.patientprofile.contacts.PatientProfileContactsActivity

/**
 * The patients of the pharmacy account; a tap shows that patient's contact details.
 */
class PatientProfileActivity : PharmacyListScreenActivity() {

    override val screenHeader: String get() = getString(R.string.pharmacy_menu_patientprofile_label)
    override val emptyMessage: String get() = getString(R.string.pharmacy_profiles_empty)
    override val errorMessage: String get() = getString(R.string.pharmacy_profiles_empty)

    /**
     * The input values are not read; a null profile list gives no rows.
     */
    override suspend fun loadRows(values: List<String>): List<Row> =
        pharmacyUserRepo.patientProfiles.orEmpty().mapIndexed { index, profile ->
            Row(fullName(profile), profile.relationshipType, index)
        }

    override fun onRowTapped(row: Row) {
        // Rows built here always carry their Int index as tag, so the cast holds for them.
        pharmacyUserRepo.patientProfileIndexBeingUsed = row.tag as Int
        startActivity(PatientProfileContactsActivity.buildIntent(this))
    }

    override fun getFragmentAnalyticsFeatureName(): String = "patient profile"

    companion object {
        /**
         * Null name parts are dropped: firstName "Jo" with lastName null gives "Jo", and both null
         * give an empty string.
         */
        fun fullName(profile: PatientProfile): String =
            listOfNotNull(profile.firstName, profile.lastName).joinToString(" ")

        @JvmStatic
        fun buildPatientProfileIntent(context: Context?): Intent = Intent(context, PatientProfileActivity::class.java)
    }
}
