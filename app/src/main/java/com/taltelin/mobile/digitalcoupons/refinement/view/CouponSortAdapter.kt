/*
 * Lists the coupon sort options as radio rows, one for each entry of
 * Coupon.COUPON_SORT_OPTIONS_LABEL. The row at selectedOption gets its selected icon, the action
 * ink colour and a selected prefix in its accessibility text. Clicking a row stores its position
 * as the new selection, rebinds every row, and then reports the position to the listener.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.digitalcoupons.domain.Coupon

class CouponSortAdapter(
    private val context: Context,
    private var selectedOption: Int,
    private var sortListener: CouponSortOptionChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Icons are keyed by label string, not by position. Building this map needs at least five
     * labels, or the index lookup throws. Any label without an entry here makes the !! in
     * displaySortOption throw.
     */
    private val sortOptionDrawable = hashMapOf(
        Coupon.COUPON_SORT_OPTIONS_LABEL[0] to SortDrawables(
            R.drawable.ic_sort_relevance_selected,
            R.drawable.ic_sort_relevance
        ),
        Coupon.COUPON_SORT_OPTIONS_LABEL[1] to SortDrawables(
            R.drawable.ic_sort_expiration_selected,
            R.drawable.ic_sort_expiration
        ),
        Coupon.COUPON_SORT_OPTIONS_LABEL[2] to SortDrawables(
            R.drawable.ic_sort_popularity_selected,
            R.drawable.ic_sort_popularity
        ),
        Coupon.COUPON_SORT_OPTIONS_LABEL[3] to SortDrawables(
            R.drawable.ic_sort_value_selected,
            R.drawable.ic_sort_value
        ),
        Coupon.COUPON_SORT_OPTIONS_LABEL[4] to SortDrawables(
            R.drawable.ic_sort_newest_selected,
            R.drawable.ic_sort_newest
        )
    )

    override fun getItemCount(): Int {
        return Coupon.COUPON_SORT_OPTIONS_LABEL.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SortOptionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.coupon_sort_option_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SortOptionViewHolder.
        val sortOptionViewHolder = (holder as SortOptionViewHolder)

        // For example, selectedOption 2 highlights only the third row, and a value outside the
        // label indices highlights none.
        val isSelected = selectedOption == position

        displaySortOption(sortOptionViewHolder, isSelected, Coupon.COUPON_SORT_OPTIONS_LABEL[position])
        displaySortText(sortOptionViewHolder, position, isSelected)

        // The listener captures the position from bind time. notifyDataSetChanged rebinds every
        // row, so the old selection loses its highlight before the listener is told of the new
        // one.
        sortOptionViewHolder.attachClickListener(
            View.OnClickListener {
                selectedOption = position
                notifyDataSetChanged()
                sortListener.onSortOptionChanged(selectedOption)
            }
        )
    }

    private fun displaySortOption(sortOptionViewHolder: SortOptionViewHolder, isSelected: Boolean, sortOption: String) {
        sortOptionViewHolder.radioButton.isChecked = isSelected
        // The unselected icon is the default and is swapped for the selected one only when this
        // row is chosen.
        var backGroundDrawable = sortOptionDrawable[sortOption]!!.unSelectedDrawable
        if (isSelected) {
            backGroundDrawable = sortOptionDrawable[sortOption]!!.selectedDrawable
        }
        sortOptionViewHolder.radioButton.setBackgroundResource(backGroundDrawable)
    }

    private fun displaySortText(sortOptionViewHolder: SortOptionViewHolder, position: Int, isSelected: Boolean) {
        sortOptionViewHolder.sortLabel.text = Coupon.COUPON_SORT_OPTIONS_LABEL[position]
        // A selected row's description is the selected string followed by the label; an unselected
        // row's description is just the label.
        sortOptionViewHolder.sortLabel.contentDescription = (if (isSelected) context.getString(
            R.string.selected
        ) else "") + Coupon.COUPON_SORT_OPTIONS_LABEL[position]
        val textColor = if (isSelected) {
            resolveColorAttribute(context, com.taltelin.mobile.digitalcoupons.R.attr.inkAction)
        } else {
            resolveColorAttribute(context, com.taltelin.mobile.digitalcoupons.R.attr.inkSubdued)
        }
        sortOptionViewHolder.sortLabel.setTextColor(textColor)
    }

    /**
     * Holds two drawable resource ids for one sort option, one for the selected state and one for
     * the unselected state.
     */
    data class SortDrawables(
        val selectedDrawable: Int,
        val unSelectedDrawable: Int
    )

    /**
     * The label and radio button are looked up once, when the holder is created, and reused on
     * every bind.
     */
    class SortOptionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val sortLabel: TextView = view.findViewById(R.id.sortLabel)
        val radioButton: RadioButton = view.findViewById(R.id.sortSelection)
        fun attachClickListener(clickListener: View.OnClickListener) {
            view.setOnClickListener(clickListener)
        }
    }

    /**
     * Receives the zero-based position of the clicked option, which is the same index used into
     * COUPON_SORT_OPTIONS_LABEL.
     */
    interface CouponSortOptionChangeListener {
        fun onSortOptionChanged(selectedPosition: Int)
    }
}
