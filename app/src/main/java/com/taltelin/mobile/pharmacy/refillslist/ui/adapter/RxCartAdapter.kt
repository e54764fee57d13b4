/*
 * Binds cart refills into pharmacy_refill_cart_row rows: the companion's bindRefill fills the four
 * text fields and is also used by the review adapter, while this adapter also shows the remove
 * button and forwards its taps to the listener as a position. The list is read on each bind and
 * count, so changes made by its owner appear only after the adapter is notified.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import java.text.NumberFormat

/**
 * The refills in the Rx cart: drug, prescription number, patient and price, with a remove button.
 */
class RxCartAdapter(
    private val refillsAddedToCart: List<PrescriptionRefill>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RxCartAdapter.RefillHolder>() {

    /**
     * Implemented by the cart's owner, which gets the row's position at tap time rather than the
     * refill itself.
     */
    interface OnItemClickListener {
        fun onRemoveIconClick(position: Int)
    }

    class RefillHolder(view: View) : RecyclerView.ViewHolder(view) {
        val drugName: TextView = view.findViewById(R.id.pharmacy_refill_row_drug_name)
        val rxNumber: TextView = view.findViewById(R.id.pharmacy_refill_row_rx_number)
        val patient: TextView = view.findViewById(R.id.pharmacy_refill_row_patient)
        val price: TextView = view.findViewById(R.id.pharmacy_refill_row_price)
        val remove: ImageButton = view.findViewById(R.id.pharmacy_refill_row_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RefillHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.pharmacy_refill_cart_row, parent, false)
    )

    override fun onBindViewHolder(holder: RefillHolder, position: Int) {
        bindRefill(holder, refillsAddedToCart[position])
        // Set on every bind so the layout's own visibility does not decide it; the review adapter
        // sets GONE on the same view instead.
        holder.remove.visibility = View.VISIBLE
        // adapterPosition is read when tapped, not captured at bind, so the index stays right
        // after earlier rows are removed; it is NO_POSITION (-1) while the row is being removed.
        holder.remove.setOnClickListener { onItemClickListener.onRemoveIconClick(holder.adapterPosition) }
    }

    override fun getItemCount() = refillsAddedToCart.size

    companion object {
        /**
         * internal so the review adapter can fill the same row without repeating the formatting.
         */
        internal fun bindRefill(holder: RefillHolder, refill: PrescriptionRefill) {
            val context = holder.itemView.context
            holder.drugName.text = refill.drugName
            // The prescription number is the single argument of a format string resource.
            holder.rxNumber.text = context.getString(R.string.pharmacy_refill_row_rx_number, refill.prescriptionNumber)
            holder.patient.text = refill.relationshipType
            // Currency symbol and decimals follow the device's default locale, e.g. 12.5 shows as
            // $12.50 in a US locale.
            holder.price.text = NumberFormat.getCurrencyInstance().format(refill.patientPay)
        }
    }
}
