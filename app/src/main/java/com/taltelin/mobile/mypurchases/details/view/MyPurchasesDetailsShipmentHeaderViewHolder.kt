/*
 * Fills a package header row of a purchase details list from a ShipmentPackage. Flags on the
 * package decide whether the icon, subheader, shipment method and tracking link text are shown.
 * Each view's content is set only when that view is visible. Canceled packages swap the title and
 * subheader for fixed unavailable-item strings. Tracking clicks on either the link text or the
 * link image send the package's URL to the caller's callback, and a ViewGroup factory inflates the
 * binding without attaching it.
 */
package com.taltelin.mobile.mypurchases.details.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.mypurchases.R
import com.taltelin.mobile.mypurchases.common.model.ShipmentPackage
import com.taltelin.mobile.mypurchases.databinding.MyPurchasesDetailsShipmentHeaderBinding

/** View holder that displays the package summary for an order. */
class MyPurchasesDetailsShipmentHeaderViewHolder(
    private val binding: MyPurchasesDetailsShipmentHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {
    /** Sets the package details. */
    fun bind(shipPackage: ShipmentPackage, onTrackingLinkClicked: (String?) -> Unit): Unit? =
        binding.run {
            // The icon is hidden unless requested; pending packages show the in-progress drawable
            // and all others the company-direct one.
            shipmentHeaderImage.isVisible = shipPackage.shouldShowIcon
            if (shipPackage.shouldShowIcon) {
                shipmentHeaderImage.setImageResource(
                    if (shipPackage.isPending) {
                        R.drawable.kds_icons_in_progress
                    } else {
                        R.drawable.kds_icons_company_direct
                    }
                )
            }
            // Canceled packages show the fixed unavailable header whatever their title is.
            shipmentHeader.text =
                if (shipPackage.isCanceled) {
                    root.resources.getString(R.string.my_purchases_unavailable_item_header_text)
                } else {
                    shipPackage.title
                }
            shipmentSubheader.isVisible = shipPackage.shouldShowSubHeader
            if (shipPackage.shouldShowSubHeader) {
                // A canceled package shows the unavailable subheader text instead of its formatted
                // status date.
                shipmentSubheader.text =
                    if (shipPackage.isCanceled) {
                        root.resources.getString(
                            R.string.my_purchases_unavailable_item_subheader_text
                        )
                    } else {
                    shipPackage.formattedStatusDate
                }
            }
            shipmentMethod.isVisible = shipPackage.shouldShowShipmentMethod
            if (shipPackage.shouldShowShipmentMethod) {
                shipmentMethod.text = shipPackage.shipmentMethod
            }
            // Only the link text's visibility follows shouldShowTracking; this method never
            // changes the link image's visibility.
            shipmentHeaderLinkText.isVisible = shipPackage.shouldShowTracking

            // Listeners are cleared first so a recycled holder bound to a package without a
            // tracking URL keeps no click handler from an earlier package.
            binding.shipmentHeaderLinkText.setOnClickListener(null)
            binding.shipmentHeaderLinkImage.setOnClickListener(null)
            // The result of this let is the method's return value, so bind returns null when the
            // package has no tracking URL.
            shipPackage.trackingUrl?.let { trackingLinkUrl ->
                binding.shipmentHeaderLinkText.setOnClickListener {
                    onTrackingLinkClicked(trackingLinkUrl)
                }
                binding.shipmentHeaderLinkImage.setOnClickListener {
                    onTrackingLinkClicked(trackingLinkUrl)
                }
            }
        }

    companion object {
        /** Create the [MyPurchasesDetailsShipmentHeaderViewHolder]. */
        fun createViewHolder(
            parent: ViewGroup
        ): MyPurchasesDetailsShipmentHeaderViewHolder {
            val itemBinding =
                MyPurchasesDetailsShipmentHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

            return MyPurchasesDetailsShipmentHeaderViewHolder(
                binding = itemBinding
            )
        }
    }
}
