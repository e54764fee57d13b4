/*
 * Shows auto refill status for the default profile's patient through AutoRefillsWebServiceAdapter,
 * running network calls on Dispatchers.IO. loadRows first asks whether the patient is enrolled. If
 * not, the only row is an enroll row tagged with the ENROLL string; otherwise there is one row per
 * prescription, tagged with its PrescriptionRefill. onRowTapped tells the two cases apart by the
 * tag's type and sends either the enrollment or the toggled status. It then reports analytics
 * through AutoRefillsViewModel and reloads the rows whether or not the call threw. enrolledCount
 * is set by loadRows and used by onRowTapped to report the count a tap produces.
 */
package com.taltelin.mobile.pharmacy.refillsauto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsProgramEnrollmentRequest
import com.taltelin.mobile.pharmacy.service.ws.AutoRefillsWebServiceAdapter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The patient's prescriptions and whether each refills automatically; a tap turns auto refill on
 * or off for that prescription. A patient not yet in the program is offered its terms to enroll.
 */
class AutoRefillsActivity : PharmacyListScreenActivity() {

    @Inject
    lateinit var autoRefillsAdapter: AutoRefillsWebServiceAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy because viewModelFactory is a lateinit field that is still unset while the activity is
     * being constructed. Its first use is in onCreate.
     */
    private val viewModel: AutoRefillsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[AutoRefillsViewModel::class.java]
    }

    override val screenHeader: String get() = getString(R.string.pharmacy_menu_auto_refills_label)
    override val emptyMessage: String get() = getString(R.string.pharmacy_auto_refills_empty)
    override val errorMessage: String get() = getString(R.string.pharmacy_auto_refills_error)

    private val patientNumber: String?
        get() = pharmacyUserRepo.defaultProfile?.patientNumber

    /**
     * The number of enrolled prescriptions in the last loaded list. It stays zero until an
     * enrolled patient's list loads.
     */
    private var enrolledCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports whether the cached profile is already enrolled; a missing profile counts as not
        // enrolled.
        viewModel.analyticsAutoRefillsInit(pharmacyUserRepo.defaultProfile?.enrolledForAutoRefill == true)
    }

    override suspend fun loadRows(values: List<String>): List<Row> {
        // No default profile means there is no patient to ask about, so there are no rows.
        val patient = patientNumber ?: return emptyList()
        val info = withContext(Dispatchers.IO) { autoRefillsAdapter.getAutoRefillsGetInfo(patient) }
        // A null answer is treated as not enrolled. The terms, which may be null, become the
        // enroll row's second text, and the analytics event fires on each such load.
        if (info?.enrolled != true) {
            viewModel.fireAnalyticsFor(AutoRefillsAnalyticsEvents.InitEnroll)
            return listOf(Row(getString(R.string.pharmacy_auto_refills_enroll), info?.terms, ENROLL))
        }
        val refills = withContext(Dispatchers.IO) { autoRefillsAdapter.getAutoRefillsForAPatient(patient) }.orEmpty()
        // Counted here for the analytics in onRowTapped.
        enrolledCount = refills.count { it.isAutoRefillEnrolled }
        return refills.map {
            Row(
                it.drugName,
                getString(if (it.isAutoRefillEnrolled) R.string.pharmacy_auto_refills_on else R.string.pharmacy_auto_refills_off),
                it
            )
        }
    }

    override fun onRowTapped(row: Row) {
        val patient = patientNumber ?: return
        // Null for the enroll row, whose tag is a String; that null selects enrollment below.
        val refill = row.tag as? PrescriptionRefill
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    if (refill == null) {
                        autoRefillsAdapter.enrollPatientInAutoRefillProgram(AutoRefillsProgramEnrollmentRequest(patient, true))
                    } else {
                        // Sends the opposite of the refill's current state, for this one record
                        // number only.
                        autoRefillsAdapter.saveRefillsEnrollmentStatus(patient, listOf(refill.rxRecordNumber), !refill.isAutoRefillEnrolled)
                    }
                }
                if (refill == null) {
                    viewModel.analyticsAutoRefillsEnrollComplete()
                } else {
                    // Reports the count after the change. For example, with 3 enrolled, tapping an
                    // enrolled prescription reports 2 and tapping an unenrolled one reports 4.
                    viewModel.analyticsAutoRefillsUpdatePref(enrolledCount + if (refill.isAutoRefillEnrolled) -1 else 1)
                }
            } finally {
                // Also runs when the call throws, so the rows show the server's state either way.
                // The analytics above run only when the call returned.
                reloadRows()
            }
        }
    }

    override fun getFragmentAnalyticsFeatureName(): String = "auto refills"

    companion object {
        private const val ENROLL = "enroll"

        @JvmStatic
        fun buildIntent(context: Context): Intent = Intent(context, AutoRefillsActivity::class.java)
    }
}
