/*
 * Header row of the review list, holding the allow-all-substitutes switch, the modifiable-until
 * line, a price-change alert and add-items controls. Listeners for the info icon and the switch
 * are attached once in init, while bind resets text and visibility each time the adapter rebinds
 * position 0. Clicks go out through the host and lambdas the adapter supplies, and the adapter
 * keeps the switch state it passes back into bind.
 */
package com.taltelin.mobile.modifyorder.view.reviewadapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.PriceChangeCart

class ModifyOrderReviewHeader(
    itemView: View,
    adapterHost: ModifyReviewAdapterHost,
    val onSwitchClick: (checked: Boolean) -> Unit,
    private val onAddItemsClicked: () -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val allowAllSubsSwitch: SwitchCompat = itemView.findViewById(R.id.switch_allow_all_substitutes)
    private val moreInfoImage: ImageView = itemView.findViewById<ImageButton>(R.id.allow_substitutes_info_img)
    private val modifiableUntil: TextView = itemView.findViewById(R.id.modifiable_until_text)
    private val priceChangeAlert: View = itemView.findViewById<CardView>(R.id.price_change_alert_container)
    private val priceChangeTitle: TextView = itemView.findViewById(R.id.text_price_changed_title)
    private val priceChangeSubtitle: TextView = itemView.findViewById(R.id.text_price_changed_subtitle)

    /**
     * On click the switch has already toggled, so isChecked gives onSwitchClick the new state.
     */
    init {
        allowAllSubsSwitch.isEnabled = true
        moreInfoImage.setOnClickListener {
            adapterHost.showAllowSubsInstructions()
        }
        allowAllSubsSwitch.setOnClickListener {
            onSwitchClick(allowAllSubsSwitch.isChecked)
        }
    }

    fun bind(priceChangeCart: PriceChangeCart?, modifiableUntilText: String, allowAllSubs: Boolean) {
        // Empty text hides the line instead of leaving a blank row.
        if (modifiableUntilText.isEmpty()) {
            itemView.findViewById<TextView>(R.id.modifiable_until_text).visibility = View.GONE
        } else {
            modifiableUntil.text = modifiableUntilText
            itemView.findViewById<TextView>(R.id.modifiable_until_text).visibility = View.VISIBLE
        }

        // The alert shows only when data exists and shouldDisplay() is true; both other cases hide
        // it, so a recycled header never keeps a stale alert.
        if (priceChangeCart != null) {
            if (priceChangeCart.shouldDisplay()) {
                priceChangeAlert.visibility = View.VISIBLE
                priceChangeTitle.text = priceChangeCart.title
                priceChangeSubtitle.text = priceChangeCart.subtitle
            } else {
                priceChangeAlert.visibility = View.GONE
            }
        } else {
            priceChangeAlert.visibility = View.GONE
        }

        // The button and its surrounding layout both trigger the same callback, and both listeners
        // are reattached on every bind.
        itemView.findViewById<ImageButton>(R.id.modify_add_items_button)
            .setOnClickListener {
                onAddItemsClicked()
            }
        itemView.findViewById<ConstraintLayout>(R.id.modification_add_items_layout).setOnClickListener {
            onAddItemsClicked()
        }
        // setChecked does not fire the OnClickListener, so syncing from adapter state never calls
        // back into allowAllSubsToggled.
        if (allowAllSubsSwitch.isChecked != allowAllSubs) {
            allowAllSubsSwitch.setChecked(allowAllSubs)
        }
    }
}
