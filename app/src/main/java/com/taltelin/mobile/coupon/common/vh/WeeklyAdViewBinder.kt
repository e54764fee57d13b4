/*
 * Binds a weekly ad item and its shopping-list count onto any ViewWithBaseWeeklyAd view. Product
 * clicks and stepper changes are forwarded to a WeeklyAdActionListener, tagged with the position
 * given at bind time.
 */
package com.taltelin.mobile.coupon.common.vh

import com.taltelin.mobile.coupon.common.view.ViewWithBaseWeeklyAd
import com.taltelin.mobile.coupon.common.view.ViewWithImage
import com.taltelin.mobile.home.carousels.adapters.WeeklyAdsCarouselViewHolder
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.savings.landing.model.WeeklyAdItemAndCount

object WeeklyAdViewBinder {
    /**
     * The image URL is set only when the view also implements ViewWithImage. Both listener lambdas
     * capture the position passed to this call.
     */
    fun <T : ViewWithBaseWeeklyAd> T.bind(
        actionListener: WeeklyAdsCarouselViewHolder.WeeklyAdActionListener,
        weeklyAdItemWithListCount: WeeklyAdItemAndCount,
        position: Int
    ) {
        (this as? ViewWithImage)?.imageUrl = (
            weeklyAdItemWithListCount.shoppingListWeeklyAdItem.weeklyAdItem.imageFile
        )
        price = weeklyAdItemWithListCount.shoppingListWeeklyAdItem.weeklyAdItem.priceString
        title = weeklyAdItemWithListCount.shoppingListWeeklyAdItem.weeklyAdItem.title
        qtyOnList = weeklyAdItemWithListCount.shoppingListWeeklyAdItemCount
        setOnClickListener { actionListener.onProductClick(position) }
        // The stepper action is converted to an ItemAction. Afterwards qtyOnList is set back to
        // the count in the bound model, not to newQuantity.
        weeklyAdListener = { newQuantityAction, newQuantity ->
            actionListener.onItemAction(position, ItemAction.fromListStepperAction(newQuantityAction), newQuantity)
            qtyOnList = weeklyAdItemWithListCount.shoppingListWeeklyAdItemCount
        }
    }
}
