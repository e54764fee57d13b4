/*
 * Renders one weekly ad item in the Savings Center carousel and passes user actions to the
 * SavingsCenterWeeklyAdClickerHost given at construction. bind stores the item and the sign-in
 * flag, and then updateView fills the card's text, image, accessibility text and stepper.
 * Signed-out users see a sign-in button instead of the stepper. Stepper changes come back through
 * onQuantityChange, which reports them to the host and writes the new count into the bound item.
 */
package com.taltelin.mobile.savings.landing.view.viewholder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.savings.landing.adapters.SavingsCenterWeeklyAdClickerHost
import com.taltelin.mobile.savings.landing.model.WeeklyAdItemAndCount
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import com.taltelin.mobile.util.app.FormatUtil

/**
 * Holder for the weekly Ad carousel row.
 */
class SavingsCenterWeeklyAdsCarouselViewHolder(
    itemView: View,
    listener: SavingsCenterWeeklyAdClickerHost
) : RecyclerView.ViewHolder(itemView), KdsStepper.Listener {

    private var isAuthenticated = false
    /**
     * Set by bind. The card click listener and onQuantityChange both read it, so reading it before
     * the first bind throws an uninitialized-property error.
     */
    private lateinit var currentShoppingListWeeklyAdItem: WeeklyAdItemAndCount
    private var weeklyAdItemClicklistener: SavingsCenterWeeklyAdClickerHost? = null
    /**
     * These hold the last values the stepper reported. Only onQuantityChange writes them, just
     * before it passes them to the host.
     */
    private var stepperQuantity = 0
    private var quantityChangeAction = KdsStepper.StepperAction.INCREMENT

    init {
        weeklyAdItemClicklistener = listener

        // Registered once per holder rather than in bind, so a click reads whichever item is bound
        // at the time of the click.
        itemView.findViewById<LinearLayout>(R.id.sc_card_layout).setOnClickListener {
            weeklyAdItemClicklistener?.onWeeklyAdItemClicked(
                currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem
            )
        }
    }

    /**
     * Binds the [WeeklyAdItemAndCount].
     */
    fun bind(
        shoppingListWeeklyAdItem: WeeklyAdItemAndCount,
        isUserAuthenticated: Boolean
    ) {
        isAuthenticated = isUserAuthenticated
        currentShoppingListWeeklyAdItem = shoppingListWeeklyAdItem
        updateView()
    }

    private fun updateView() {
        // Spoken label for the whole card: the price passed through
        // FormatUtil.formatCommonAbbreviations, followed directly by the title with no separator
        // between them.
        val accessibilityString =
            FormatUtil.formatCommonAbbreviations(currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem.priceString) +
                    currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem.title
        itemView.findViewById<ImageView>(R.id.carousel_item_featured_label).invisible()

        // The stepper is disabled, not hidden, for items that can't be added to a list. Whether it
        // is visible at all is decided by the sign-in check below.
        itemView.findViewById<KdsStepper>(R.id.weekly_ad_cta).setEnabled(
            currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem.canBeAddedToList
        )
        itemView.findViewById<KdsStepper>(R.id.weekly_ad_cta)
            .buttonText = itemView.context.getString(R.string.common_add_to_list)

        // Both branches set each view's visibility explicitly, because a recycled holder can still
        // carry the state of a previous bind.
        if (!isAuthenticated) {
            itemView.findViewById<Button>(R.id.weekly_ad_sign_in_btn).visible()
            itemView.findViewById<KdsStepper>(R.id.weekly_ad_cta).gone()
            itemView.findViewById<Button>(R.id.weekly_ad_sign_in_btn).setSafeOnClickListener {
                weeklyAdItemClicklistener?.onSignInClicked()
            }
        } else {
            itemView.findViewById<KdsStepper>(R.id.weekly_ad_cta).visible()
            itemView.findViewById<Button>(R.id.weekly_ad_sign_in_btn).gone()
        }

        itemView.findViewById<LinearLayout>(R.id.sc_card_layout).contentDescription =
            accessibilityString
        itemView.findViewById<TextView>(R.id.carousel_item_header_text).text =
            currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem.priceString
        itemView.findViewById<TextView>(R.id.carousel_item_header_text).contentDescription =
            FormatUtil.formatCommonAbbreviations(currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem.priceString)
        itemView.findViewById<TextView>(R.id.carousel_item_description_text).text =
            currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem.title
        itemView.findViewById<ImageView>(R.id.carousel_item_image).loadImageWithGlideApp(
            currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem.imageFile,
            true
        )
        // Shows the count stored on the item, which onQuantityChange keeps in step with the
        // stepper.
        itemView.findViewById<KdsStepper>(R.id.weekly_ad_cta)
            .setQuantity(currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItemCount)
        itemView.findViewById<KdsStepper>(R.id.weekly_ad_cta).registerListener(this)
    }

    override fun onQuantityChange(
        quantity: Int,
        stepperAction: KdsStepper.StepperAction
    ) {
        stepperQuantity = quantity
        quantityChangeAction = stepperAction
        // The host receives the item, the holder's adapterPosition at the moment of the change,
        // the action and the new quantity. adapterPosition is RecyclerView.NO_POSITION if the
        // holder no longer maps to an adapter item.
        weeklyAdItemClicklistener?.onWeeklyAdItemCtaClicked(
            currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItem.weeklyAdItem,
            adapterPosition, quantityChangeAction, stepperQuantity
        )
        // Writing the count back into the bound item means a later bind of the same object shows
        // the new quantity rather than the old one.
        currentShoppingListWeeklyAdItem.shoppingListWeeklyAdItemCount = quantity
    }
}
