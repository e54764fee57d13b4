/*
 * Feeds a RecyclerView from a report flattened into typed rows: load replaces the row list with
 * the report's items and forces a full redraw. Each row's type picks the layout and holder in
 * onCreateViewHolder, and onBindViewHolder reads the same type to cast the holder and its data
 * before a bind method fills the views. Medicine rows show either a ready state with a cost or an
 * in-progress state with the last paid amount and an estimated pickup time. Any type other than 1
 * or 2 inflates a blank layout and is never bound.
 */
package com.taltelin.mobile.pharmacy.rxtracker.ui.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsTags
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerBaseData
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerItem
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerMedItem
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerPatientItem
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerReport
import com.taltelin.mobile.substitutions.extensions.format
import java.text.SimpleDateFormat

class RxTrackerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only load replaces this list. The item count, view types and binding all read it, so
     * replacing it without notifying the adapter would leave the list out of sync.
     */
    var rxTrackerItem: List<RxTrackerItem<RxTrackerBaseData>> = emptyList()

    /**
     * Renders a day, date and 12-hour time, such as "Tue, 3 Mar at 04:05 PM", using the default
     * locale and time zone.
     */
    val format = SimpleDateFormat("EEE, d MMM 'at' hh:mm a")

    override fun getItemViewType(position: Int): Int = rxTrackerItem[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Patient row
            1 -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.pharmacy_rx_tracker_patient_detail_flat, parent, false)
                PatientViewHolder(view)
            }
            // Medicine row
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.pharmacy_rx_tracker_patient_rx_flat, parent, false)
                MedicineViewHolder(view)
            }
            else -> {
                // Blank view
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.pharmacy_rx_tracker_blank, parent, false)
                // onBindViewHolder has no branch for these types, so this holder is created but
                // never filled.
                PatientViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = rxTrackerItem.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = rxTrackerItem[position]
        when (item.type) {
            1 -> {
                // The casts rely on type 1 rows carrying patient data and type 2 rows carrying
                // medicine data; a mismatch throws ClassCastException.
                bindPatient(holder as PatientViewHolder, item.data as RxTrackerPatientItem)
            }
            2 -> {
                bindMedicine(holder as MedicineViewHolder, item.data as RxTrackerMedItem)
            }
        }
    }

    fun load(report: RxTrackerReport) {
        rxTrackerItem = report.toRxTrackerItems()
        // Rebinds every visible row, since nothing tracks which rows changed.
        notifyDataSetChanged()
    }

    /**
     * A null amount is formatted as 0.0, so missing costs still show a dollar value.
     */
    fun fmtCost(amount: Double?): String = "$" + (amount ?: 0.0).format(2)

    fun fmtPromiseTime(promiseTime: String?): String {
        // The string is read as epoch milliseconds. A null or non-numeric value gives "N/A", while
        // "0" formats the epoch in the local time zone.
        return promiseTime?.toLongOrNull()?.let { format.format(it) } ?: "N/A"
    }

    private fun bindPatient(holder: PatientViewHolder, data: RxTrackerPatientItem) {
        holder.name.text = data.patientName
        // The count picks the plural form and also fills the placeholder, so 1 and 3 can read
        // differently.
        holder.rxCount.text =
            holder.resources.getQuantityString(R.plurals.numberOfPrescriptions, data.totalMedCount, data.totalMedCount)
    }

    private fun bindMedicine(holder: MedicineViewHolder, data: RxTrackerMedItem) {
        holder.medicineName.text = data.name

        val resources = holder.resources
        if (data.ready) {
            holder.status.setTagType(2)
            holder.status.setTagLabelString(resources.getString(R.string.pharmacy_rx_tracker_med_ready_text))

            holder.amountTitle.text = resources.getString(R.string.pharmacy_rx_tracker_med_cost_label)
            holder.amountValue.text = fmtCost(data.cost)

            // Holders are recycled, so each branch sets the pickup views' visibility explicitly.
            // Otherwise a ready row could keep the pickup details from an earlier in-progress row.
            holder.estPickupContainer.visibility = View.GONE
            holder.infoSeparator.visibility = View.GONE
        } else {
            holder.status.setTagIconDrawable(R.drawable.kds_icons_in_progress)
            holder.status.setTagType(3)
            holder.status.setTagLabelString(resources.getString(R.string.pharmacy_rx_tracker_med_in_progress_text))

            holder.amountTitle.text = resources.getString(R.string.pharmacy_rx_tracker_med_last_paid_label)
            // A missing last-paid amount gets its own text rather than fmtCost's zero, so it is
            // not shown as a real charge.
            holder.amountValue.text =  if (data.isMissingLastPaid) {
                resources.getString(R.string.pharmacy_rx_tracker_med_last_paid_na)
            } else {
                fmtCost(data.lastPaid)
            }

            holder.estPickupContainer.visibility = View.VISIBLE
            holder.infoSeparator.visibility = View.VISIBLE
            holder.estPickupTitle.text =
                resources.getString(R.string.pharmacy_rx_tracker_med_estimated_pickup_label)
            holder.estPickupValue.text =
                fmtPromiseTime(data.promiseTime)
        }
    }

    /**
     * Looks up each view once when the holder is created, so binding never searches the view tree.
     */
    class MedicineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val medicineName: TextView = itemView.findViewById(R.id.pharmacy_rx_tracker_med_title)
        val status: KdsTags = itemView.findViewById(R.id.pharmacy_rx_tracker_med_status)

        val amountTitle: TextView = itemView.findViewById(R.id.pharmacy_rx_tracker_med_amount_title)
        val amountValue: TextView = itemView.findViewById(R.id.pharmacy_rx_tracker_med_amount_value)

        val estPickupContainer: LinearLayout = itemView.findViewById(R.id.pharmacy_rx_tracker_med_est_pickup_container)
        val infoSeparator: View = itemView.findViewById(R.id.pharmacy_rx_tracker_med_info_separator)
        val estPickupTitle: TextView = itemView.findViewById(R.id.pharmacy_rx_tracker_med_est_pickup_title)
        val estPickupValue: TextView = itemView.findViewById(R.id.pharmacy_rx_tracker_med_est_pickup_value)

        /**
         * Gives the bind methods the row's resources for strings and plurals without holding a
         * context.
         */
        val resources: Resources
            get() = itemView.resources
    }

    class PatientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.pharmacy_rx_tracker_patient_name)
        val rxCount: TextView = itemView.findViewById(R.id.pharmacy_rx_tracker_patient_rx_count)

        val resources: Resources
            get() = itemView.resources
    }
}
