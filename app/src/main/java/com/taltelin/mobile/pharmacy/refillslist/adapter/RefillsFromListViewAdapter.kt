package com.taltelin.mobile.pharmacy.refillslist.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill

/**
 * The rows of the refill list: each shows its prescription, its status and whether it is in the
 * cart, and a tap on a row hands its prescription to [onTap].
 */
class RefillsFromListViewAdapter(
    context: Context,
    refills: List<PrescriptionRefill>,
    private val onTap: (PrescriptionRefill) -> Unit
) : BaseRefillsListViewAdpater(context, R.layout.pharmacy_refills_listview_row, refills) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getView(position, convertView, parent)
        val refill = getItem(position)
        prescriptionSectionHeaderLayout.visibility = View.GONE
        prescriptionSectionHeaderTextView.visibility = View.GONE
        sectionDivider.visibility = View.GONE
        readyImage.visibility = visibleWhen(refill.refillStatus == PrescriptionRefill.STATUS_READY)
        inProgressImage.visibility = visibleWhen(refill.refillStatus == PrescriptionRefill.STATUS_IN_PROCESS)
        listOf(tooSoonImage, inReviewImage, expiredImage).forEach { it.visibility = View.GONE }
        addToCartImage.isSelected = refill.isAddedToCart
        refillPrice.visibility = View.VISIBLE
        setDataSection(refill)
        row.setOnClickListener { onTap(refill) }
        return row
    }

    private fun visibleWhen(shown: Boolean) = if (shown) View.VISIBLE else View.GONE
}
