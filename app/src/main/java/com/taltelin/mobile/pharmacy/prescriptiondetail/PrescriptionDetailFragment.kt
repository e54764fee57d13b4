/*
 * Shows one prescription's fields, plus one line per fill, in the pharmacy_prescription_detail
 * layout. The data can arrive before or after the view exists. setPrescriptionDetails stores it in
 * details and draws at once when a view is there, and onViewCreated draws whatever is stored, so
 * either order ends with the details shown. The analytics feature name comes from the fragment
 * arguments set by the two factory methods.
 */
package com.taltelin.mobile.pharmacy.prescriptiondetail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.pharmacy.domain.prescriptiondetail.PrescriptionDetailResponse
import java.text.NumberFormat

/**
 * Shows the details of one prescription (from the refills list or the prescription history), once
 * PrescriptionDetailActivity hands them in.
 */
class PrescriptionDetailFragment : AbstractFragment() {

    /**
     * Kept so that details handed in before the view exists, or before it is recreated, can still
     * be drawn in onViewCreated.
     */
    private var details: PrescriptionDetailResponse? = null

    override fun getLayoutId(): Int = R.layout.pharmacy_prescription_detail

    /**
     * Null when the fragment was created without one of the factory methods below.
     */
    override fun getAnalyticsFeatureName(): String? = arguments?.getString(ARG_FEATURE)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        details?.let { showDetails(view, it) }
    }

    /**
     * Shows the details now if the view exists, else once it is created.
     */
    fun setPrescriptionDetails(prescriptionDetails: PrescriptionDetailResponse) {
        details = prescriptionDetails
        view?.let { showDetails(it, prescriptionDetails) }
    }

    private fun showDetails(view: View, response: PrescriptionDetailResponse) {
        view.findViewById<TextView>(R.id.pharmacy_prescription_detail_drug_name).text = response.drugName
        view.findViewById<TextView>(R.id.pharmacy_prescription_detail_number).text =
            getString(R.string.pharmacy_prescription_detail_number, response.prescriptionNumber)
        view.findViewById<TextView>(R.id.pharmacy_prescription_detail_prescriber).text =
            getString(R.string.pharmacy_prescription_detail_prescriber, response.prescriber)
        view.findViewById<TextView>(R.id.pharmacy_prescription_detail_directions).text = response.directions
        view.findViewById<TextView>(R.id.pharmacy_prescription_detail_refills_remaining).text =
            getString(R.string.pharmacy_prescription_detail_refills_remaining, response.refillsRemaining)
        view.findViewById<TextView>(R.id.pharmacy_prescription_detail_last_filled).text =
            getString(R.string.pharmacy_prescription_detail_last_filled, response.lastFilled)
        val fills = view.findViewById<LinearLayout>(R.id.pharmacy_prescription_detail_fills)
        // Fill rows are added afresh on each call, so clearing first keeps a second call from
        // listing every fill twice.
        fills.removeAllViews()
        // Uses the device's default locale; for example, a patientPay of 12.5 shows as $12.50 in a
        // US locale.
        val currency = NumberFormat.getCurrencyInstance()
        // Adds one plain TextView per fill, built from its date, quantity and formatted patient
        // pay. An empty fills list leaves the container empty.
        response.fills.forEach { fill ->
            fills.addView(TextView(view.context).apply {
                text = getString(
                    R.string.pharmacy_prescription_detail_fill,
                    fill.date,
                    fill.quantity,
                    currency.format(fill.patientPay)
                )
            })
        }
    }

    companion object {
        private const val ARG_FEATURE = "ARG_FEATURE"

        @JvmStatic
        fun buildFragmentForRefills(): PrescriptionDetailFragment = build("refills")

        @JvmStatic
        fun buildFragmentForHistory(): PrescriptionDetailFragment = build("prescription history")

        /**
         * The feature name is stored in the arguments bundle so it is still there when the system
         * recreates the fragment.
         */
        private fun build(feature: String) = PrescriptionDetailFragment().apply {
            arguments = Bundle().apply { putString(ARG_FEATURE, feature) }
        }
    }
}
