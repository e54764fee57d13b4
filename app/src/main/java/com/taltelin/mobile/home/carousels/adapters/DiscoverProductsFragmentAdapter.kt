package com.taltelin.mobile.home.carousels.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.favorites.view.ui.FavoritesCarouselFragment
import com.taltelin.mobile.home.carousels.domain.DiscoverOurProductState
import com.taltelin.mobile.home.regulars.ui.fragment.RepurchaseRegularsFragment
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.saleitems.view.ui.SaleItemsCarouselFragment

/**
 * This adapter provides the fragments for the discover products carousels.
 */
class DiscoverProductsFragmentAdapter constructor(
        private val taltelinContext: TaltelinContext,
        fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Read on every getCount call. The setter does not call notifyDataSetChanged, so the pager
     * sees a changed count only when it next asks.
     */
    private var showRegularsTab = true
    /**
     * Positions here must match getPageTitle and getItemFromPosition; any other position throws. A
     * new fragment is built on each call, and FragmentPagerAdapter calls this only when it holds
     * no fragment for that position.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        START_MY_CART_POSITION -> FavoritesCarouselFragment.newInstance()
        SALE_ITEMS_POSITION -> SaleItemsCarouselFragment.newInstance()
        REGULARS_POSITION -> RepurchaseRegularsFragment()
        else -> throw IllegalStateException("Not a valid position")
    }

    /**
     * The first page's title depends on whether the cart is enabled, checked on each call.
     */
    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        START_MY_CART_POSITION ->
            if (isCartEnabled()) {
                taltelinContext.applicationContext.getString(
                        R.string.cart_favorites_title
                )
            } else {
                taltelinContext.applicationContext.getString(
                        R.string.home_favorites_ribbon_text_list
                )
            }
        SALE_ITEMS_POSITION -> taltelinContext.applicationContext.getString(R.string.sale_items_for_you)
        REGULARS_POSITION -> taltelinContext.applicationContext.getString(R.string.regulars_title)
        else -> throw IllegalStateException("Not a valid position")
    }

    /**
     * Returns item count of this adapter. The magic number 3 corresponds to
     * the 3 items starting from position 0 as defined in the class. Adjust
     * appropriately when more items are added
     */
    override fun getCount(): Int = if (showRegularsTab) {
        ITEM_COUNT
    } else {
        // Hiding regulars drops only the last page, since REGULARS_POSITION (2) is the highest: a
        // count of 2 keeps positions 0 and 1.
        ITEM_COUNT - 1
    }

    fun getItemFromPosition(position: Int): DiscoverOurProductState = when (position) {
        START_MY_CART_POSITION -> DiscoverOurProductState.START_MY_CART
        SALE_ITEMS_POSITION -> DiscoverOurProductState.SALES_ITEM
        REGULARS_POSITION -> DiscoverOurProductState.REGULARS
        else -> throw IllegalStateException("Not a valid position")
    }

    private fun isCartEnabled() =
            taltelinContext.getComponent(UserModalityManager::class.java).isCartEnabled()

    companion object {
        // Must equal the highest position plus one: positions 0, 1 and 2 give 3.
        private const val ITEM_COUNT = 3

        /**
         * The position defined for the start my cart carousel.
         */
        const val START_MY_CART_POSITION = 0

        /**
         * The position defined for the sale items carousel.
         */
        const val SALE_ITEMS_POSITION = 1

        /**
         * The position defined for the regulars carousel.
         */
        const val REGULARS_POSITION = 2
    }

    /**
     * Set's whether or not a "regulars" carousel fragment should be shown.
     * @param showRegularsTab displays tab if true; excluded if false
     */
    fun showRegularsTab(showRegularsTab: Boolean) {
        this.showRegularsTab = showRegularsTab
    }
}
