/*
 * Shows one cell per RegularsProductItem, each with the product thumbnail and a price label, and
 * the price is worked out for the user's active modality. When the product has a promo price for
 * that modality, the label uses the negative ink colour on the yellow tag surface. Otherwise it
 * shows the regular price in the default ink on a transparent background. setItems swaps in a new
 * list and redraws every cell. Tapping any thumbnail calls the same NavigateToRePurchaseRegulars
 * callback, which gets no item data.
 */
package com.taltelin.mobile.regulars.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.inflate
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.regulars.data.model.RegularsProductItem
import com.taltelin.mobile.ui.util.ListenerUtils

public class RepurchaseRegularsHomeAdapter(
    public val userModalityManager: UserModalityManager,
    private var navigateToRegulars: NavigateToRePurchaseRegulars,
    private var regularProductItem: List<RegularsProductItem> = listOf()
) : RecyclerView.Adapter<RepurchaseRegularsHomeAdapter.RepurchaseRegularsHomeViewHolder>(),
    TaltelinAdapter {

    /**
     * The adapter has no header rows, so adapter position 3 is item 3.
     */
    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int {
        return adapterPosition
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RepurchaseRegularsHomeViewHolder {
        return RepurchaseRegularsHomeViewHolder(
            parent.inflate(
                R.layout.repurchase_regulars_home_format,
                false
            )
        )
    }

    /**
     * notifyDataSetChanged makes the RecyclerView ask getItemCount again and rebind every visible
     * cell. Without it, the rows would keep showing the old list.
     */
    public fun setItems(items: List<RegularsProductItem>) {
        regularProductItem = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return regularProductItem.size
    }

    override fun onBindViewHolder(holder: RepurchaseRegularsHomeViewHolder, position: Int) {
        // Out-of-range positions are skipped, and the holder then keeps whatever it showed from
        // its last binding.
        if (regularProductItem.isNotEmpty() && regularProductItem.size > position) {
            val purchaseRegulars = regularProductItem[position]

            // get price details based on modality, falling back to the default modality type
            val modalityType = userModalityManager.getActiveModality()?.getModalityType()
                ?: ModalityType.getDefaultModalityType()

            var context = holder.itemView.getContext()
            // Holders are recycled, so each branch must set the text colour, background and text.
            // If the else branch left the background alone, a yellow promo tag could stay on a
            // non-promo product.
            if (purchaseRegulars.product.isPromoPriceAvailable(modalityType)) {
                holder.tvQuantity.setTextColor(
                    context.resolveColorAttribute(R.attr.inkNegative)
                )
                holder.tvQuantity.setBackgroundColor(
                    context.resolveColorAttribute(R.attr.surfaceYellowTag)
                )
                holder.tvQuantity.setText(purchaseRegulars.product.getPromoDisplayPrice(modalityType))
            } else {
                holder.tvQuantity.setTextColor(
                    context.resolveColorAttribute(R.attr.inkDefault)
                )
                holder.tvQuantity.setBackgroundColor(Color.TRANSPARENT)
                holder.tvQuantity.setText(
                    purchaseRegulars.product.getRegularDisplayPrice(modalityType)
                )
            }

            // This is set on every bind, so a recycled holder always shows the circle.
            holder.circleBackground.visibility = View.VISIBLE

            // The listener is replaced on each bind. The callback takes no arguments, so every
            // thumbnail leads to the same regulars screen.
            ListenerUtils.setSafeOnClickListener(holder.ivWeeklyItemHome) {
                navigateToRegulars.navigateToRegularsOnClickOfImage()
            }

            // Loads the product's primary thumbnail and passes ic_no_image to loadSpinner as its
            // drawable argument.
            holder.ivWeeklyItemHome.loadSpinner(
                purchaseRegulars.product.getPrimaryThumbnailUrl(),
                R.drawable.ic_no_image
            )
        }
    }

    /**
     * The three views are looked up once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class RepurchaseRegularsHomeViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        public val ivWeeklyItemHome: ImageView = view.findViewById(R.id.ivRepurchaseRegularHome)
        public val tvQuantity: TextView = view.findViewById(R.id.tvQuantity)
        public val circleBackground: ImageView = view.findViewById(R.id.circle_crop)
    }

    /**
     * Implemented by the host screen. The click passes no item or position.
     */
    public interface NavigateToRePurchaseRegulars {
        fun navigateToRegularsOnClickOfImage()
    }
}
