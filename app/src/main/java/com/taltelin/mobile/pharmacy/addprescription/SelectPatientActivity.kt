/*
 * Lists the user's patient profiles, each row tagged with its index, followed by a someone-else
 * row tagged -1. On a tap, it records the chosen profile index in the shared repository and then
 * opens the pickup-location search. The search is told whether the prescription is for someone
 * else.
 */
package com.taltelin.mobile.pharmacy.addprescription

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.patientprofile.PatientProfileActivity
import com.taltelin.mobile.pharmacy.pharmlocator.PharmacyLocatorFragmentActivity

/**
 * Adding or transferring a prescription, step 1: whom it is for. Then the pharmacy to pick it up
 * at is chosen.
 */
class SelectPatientActivity : PharmacyListScreenActivity() {

    override val screenHeader: String get() = getString(R.string.pharmacy_select_patient_header)
    override val emptyMessage: String get() = getString(R.string.pharmacy_profiles_empty)
    override val errorMessage: String get() = getString(R.string.pharmacy_profiles_empty)

    override suspend fun loadRows(values: List<String>): List<Row> {
        val patients = pharmacyUserRepo.patientProfiles.orEmpty().mapIndexed { index, profile ->
            Row(PatientProfileActivity.fullName(profile), profile.relationshipType, index)
        }
        // The someone-else row is always last, so it shows even when there are no profiles.
        return patients + Row(getString(R.string.pharmacy_select_patient_someone_else), null, SOMEONE_ELSE)
    }

    override fun onRowTapped(row: Row) {
        // Every row built here is tagged with an Int, either the profile index or SOMEONE_ELSE, so
        // the cast holds.
        val index = row.tag as Int
        if (index != SOMEONE_ELSE) {
            // Choosing someone else leaves the previously used profile index unchanged.
            pharmacyUserRepo.patientProfileIndexBeingUsed = index
        }
        startActivity(PharmacyLocatorFragmentActivity.buildPickUpLocationIntent(this, index == SOMEONE_ELSE))
    }

    override fun getFragmentAnalyticsFeatureName(): String = "add prescription"

    companion object {
        private const val SOMEONE_ELSE = -1
        private const val EXTRA_FROM_HOME_PAGE = "EXTRA_FROM_HOME_PAGE"

        @JvmStatic
        fun buildIntent(context: Context?): Intent = Intent(context, SelectPatientActivity::class.java)

        /** Opened from the app's home page rather than the pharmacy menu. */
        @JvmStatic
        fun buildIntentFromHomePage(context: Context?, taltelinContext: TaltelinContext?): Intent =
            buildIntent(context ?: taltelinContext?.applicationContext).putExtra(EXTRA_FROM_HOME_PAGE, true)
    }
}
