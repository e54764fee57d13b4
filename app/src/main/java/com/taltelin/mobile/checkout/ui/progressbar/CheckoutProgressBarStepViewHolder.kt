/*
 * Renders one checkout progress step as an icon and a description. bind dispatches on the step's
 * type: details steps take their icon from the modality, payment steps use a wallet icon, and any
 * other type leaves the view as it was. In both handlers the status picks the tint (blue for in
 * progress, grey for future, green with the success icon for completed). When the adapter's item
 * count is 3, one horizontal constraint of the description is removed.
 */
package com.taltelin.mobile.checkout.ui.progressbar

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.progressbar.STATUS.COMPLETED
import com.taltelin.mobile.checkout.ui.progressbar.STATUS.FUTURE
import com.taltelin.mobile.checkout.ui.progressbar.STATUS.IN_PROGRESS
import com.taltelin.mobile.checkout.ui.progressbar.TYPE.DETAILS
import com.taltelin.mobile.checkout.ui.progressbar.TYPE.PAYMENT
import com.taltelin.mobile.modality.ModalityType

class CheckoutProgressBarStepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val icon: ImageView = itemView.findViewById(R.id.checkout_step_icon)
    private val description: TextView = itemView.findViewById(R.id.checkout_step_description)

    // Icon Tints
    private val blue = itemView.context.resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkNeutral)
    /**
     * Colors are resolved once from theme attributes when the holder is created, then reused on
     * every bind.
     */
    private val grey = itemView.context.resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkSubdued)
    private val green = itemView.context.resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkPositive)

    // Icon Resources
    @DrawableRes
    private val pickupIcon = com.taltelin.mobile.checkout.R.drawable.kds_icons_pickup
    @DrawableRes
    private val deliveryIcon = com.taltelin.mobile.checkout.R.drawable.kds_icons_delivery
    @DrawableRes
    private val shipIcon = com.taltelin.mobile.checkout.R.drawable.kds_icons_ship
    /**
     * Replaces the modality or wallet icon whenever a step is COMPLETED.
     */
    @DrawableRes
    private val successIcon = com.taltelin.mobile.checkout.R.drawable.kds_icons_success

    /**
     * count is the adapter's total cell count, steps plus dividers, not the number of steps.
     */
    fun bind(checkoutProgressStep: CheckoutProgressStep, count: Int) {
        when (checkoutProgressStep.type) {
            DETAILS -> {
                setupDetailsStep(checkoutProgressStep, count)
            }
            PAYMENT -> {
                setupPaymentStep(checkoutProgressStep, count)
            }
            else -> return
        }
    }

    private fun setupDetailsStep(checkoutProgressStep: CheckoutProgressStep, count: Int) {
        description.text = checkoutProgressStep.modalityType.displayName

        // Modalities other than PICKUP, DELIVERY and SHIP hit the empty else, so only the
        // description is updated and the icon keeps its previous image and tint.
        when (checkoutProgressStep.modalityType) {
            ModalityType.PICKUP -> {
                when (checkoutProgressStep.stepStatus) {
                    IN_PROGRESS -> {
                        icon.setImageResource(pickupIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(blue))
                    }
                    FUTURE -> {
                        icon.setImageResource(pickupIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(grey))
                    }
                    // A finished step shows the success icon in green rather than its modality
                    // icon.
                    COMPLETED -> {
                        icon.setImageResource(successIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(green))
                    }
                }
            }
            ModalityType.DELIVERY -> {
                when (checkoutProgressStep.stepStatus) {
                    IN_PROGRESS -> {
                        icon.setImageResource(deliveryIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(blue))
                    }
                    FUTURE -> {
                        icon.setImageResource(deliveryIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(grey))
                    }
                    COMPLETED -> {
                        icon.setImageResource(successIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(green))
                    }
                }
            }
            ModalityType.SHIP -> {
                description.text = checkoutProgressStep.modalityType.displayName
                when (checkoutProgressStep.stepStatus) {
                    IN_PROGRESS -> {
                        icon.setImageResource(shipIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(blue))
                    }
                    FUTURE -> {
                        icon.setImageResource(shipIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(grey))
                    }
                    COMPLETED -> {
                        icon.setImageResource(successIcon)
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(green))
                    }
                }
            }
            else -> {
            }
        }

        // A count of 3 means two steps and one divider. The constraint set is copied from the live
        // layout, the description's start constraint is cleared, and the result is written back;
        // nothing here restores it, so it stays cleared on this view for later binds.
        if (count == 3) {
            ConstraintSet().also { set ->
                val layout = itemView as ConstraintLayout
                set.clone(layout)
                set.clear(R.id.checkout_step_description, ConstraintSet.START)
                set.applyTo(layout)
            }
        }
    }

    private fun setupPaymentStep(checkoutProgressStep: CheckoutProgressStep, count: Int) {
        // The payment text is built by formatting the modality's display name into the
        // progress_bar_payment_step_text string.
        description.text = String.format(itemView.context.getString(R.string.progress_bar_payment_step_text), checkoutProgressStep.modalityType.displayName)
        // The wallet icon is set first so IN_PROGRESS and FUTURE only need a tint; COMPLETED then
        // swaps it for the success icon.
        icon.setImageResource(com.taltelin.mobile.checkout.R.drawable.kds_icons_wallet)

        when (checkoutProgressStep.stepStatus) {
            IN_PROGRESS -> {
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(blue))
            }
            FUTURE -> {
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(grey))
            }
            COMPLETED -> {
                icon.setImageResource(successIcon)
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(green))
            }
        }

        // This mirrors the details step but clears the description's end constraint instead, with
        // the same copy, clear and apply steps and no later restore.
        if (count == 3) {
            ConstraintSet().also { set ->
                val layout = itemView as ConstraintLayout
                set.clone(layout)
                set.clear(R.id.checkout_step_description, ConstraintSet.END)
                set.applyTo(layout)
            }
        }
    }
}
