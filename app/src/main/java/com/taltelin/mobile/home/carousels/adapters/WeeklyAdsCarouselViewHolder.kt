/*
 * Binds one weekly-ad item into a carousel card that shows an image, a title, a price string and a
 * quantity stepper, and forwards user input to a WeeklyAdActionListener. Tapping the card reports
 * the position captured at bind time and then disables the card. Stepper changes report
 * adapterPosition at the moment of the change. bindItem has to run on every reuse of the holder
 * because it is what re-enables the card after a tap.
 */
package com.taltelin.mobile.home.carousels.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.R
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

class WeeklyAdsCarouselViewHolder(
    view: View,
    private val listener: WeeklyAdActionListener
) : RecyclerView.ViewHolder(view),
    KdsStepper.Listener {

    private val weeklyAdCarouselContainer: ConstraintLayout =
        view.findViewById(R.id.weekly_carousel_view_container)
    private val ivCardProductImage: ImageView = view.findViewById(R.id.weekly_ad_image)
    private val tvCardProductTitle: TextView = view.findViewById(R.id.weekly_ad_title)
    private val tvCardProductRegPrice: TextView = view.findViewById(R.id.weekly_ad_price)
    private val kdsStepper: KdsStepper = view.findViewById(R.id.add_to_list_stepper)

    /**
     * Content is bound before the stepper. The quantity shown comes from qtyOnList, not from the
     * item.
     */
    fun bindItem(
        item: WeeklyAdItem,
        qtyOnList: Int,
        position: Int
    ) {
        bindInternal(item, position)
        bindActions(qtyOnList)
    }

    private fun bindActions(qtyOnList: Int) {
        kdsStepper.setQuantity(qtyOnList)
        kdsStepper.registerListener(this)
    }

    /**
     * Any action other than INCREMENT is reported as LIST_DECREMENT. adapterPosition is read when
     * the change happens, so it follows any moves in the adapter since the last bind.
     */
    override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
        if (stepperAction == KdsStepper.StepperAction.INCREMENT) {
            listener.onItemAction(adapterPosition, ItemAction.LIST_INCREMENT, quantity)
        } else {
            listener.onItemAction(adapterPosition, ItemAction.LIST_DECREMENT, quantity)
        }
    }

    private fun bindInternal(
        item: WeeklyAdItem,
        position: Int
    ) {
        // This undoes the disable done by the previous click, so each bind allows exactly one more
        // tap.
        weeklyAdCarouselContainer.isEnabled = true
        ivCardProductImage.loadImageWithGlideApp(item.imageFile)
        tvCardProductRegPrice.text = item.priceString
        tvCardProductTitle.text = item.title
        weeklyAdCarouselContainer.setOnClickListener {
            // Disabled until the next bind to avoid repeated clicks
            weeklyAdCarouselContainer.isEnabled = false
            // The position here is the value the lambda captured in bindInternal, not the holder's
            // current adapter position.
            listener.onProductClick(position)
        }
    }

    interface WeeklyAdActionListener {

        fun onProductClick(position: Int)
        fun onItemAction(
            position: Int,
            itemAction: ItemAction,
            qtyOnList: Int
        )
    }
}
