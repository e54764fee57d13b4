/*
 * Adds the side drawer's entries to the set of ProtoItem. Each entry is built from a numeric id, a
 * group, a rank within the group, a title string and, for some, an icon. The four groups are
 * created here and shared by their entries. NavigationModule declares the set with Multibinds, so
 * it exists even when nothing is added, and any module may add entries to it.
 */
package com.taltelin.mobile.navigation

import com.taltelin.mobile.R
import com.taltelin.mobile.navigation.NavigationItemsModule.Companion.LIST_CART_SIDE_NAV_RANK
import com.taltelin.mobile.ui.navigation.drawer.Group
import com.taltelin.mobile.ui.navigation.drawer.NavigationMenu.ProtoItem

import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet

/**
 * The side drawer's entries: for each navigation item of [NavigationItemsModule] (by its id), the
 * group it sits in, its rank there, its title and icon. Its visibility stays the item's own.
 */
@Module
class NavigationMenuItemsModule {

    /**
     * ElementsIntoSet adds each element of the returned set to the multibound set, rather than the
     * set as one element.
     */
    @Provides
    @ElementsIntoSet
    fun provideNavigationMenuItems(): Set<ProtoItem> {
        // The groups are numbered 0 to 3 in the order shop, my account, services, help.
        val shop = Group(0, R.string.nav_group_shop, "Shop")
        val account = Group(1, R.string.nav_group_my_account, "My Account")
        val services = Group(2, R.string.nav_group_services, "Services")
        val help = Group(3, R.string.nav_group_help, "Help")
        // Cart and lists share LIST_CART_SIDE_NAV_RANK, and coupons (7) and savings center (51)
        // share rank 3 and the coupons icon, so their order relative to each other is not set
        // here. Shop ranks start at 1 while the other groups start at 0. Entries with no icon pass
        // only four arguments.
        return setOf(
            ProtoItem(28, shop, LIST_CART_SIDE_NAV_RANK, R.string.side_menu_cart),
            ProtoItem(19, shop, LIST_CART_SIDE_NAV_RANK, R.string.side_menu_lists, R.drawable.ic_kb_nav_list),
            ProtoItem(1, shop, 1, R.string.side_menu_home),
            ProtoItem(6, shop, 2, R.string.side_menu_weekly_ad, R.drawable.ic_kb_nav_weekly_ad),
            ProtoItem(7, shop, 3, R.string.side_menu_coupons, R.drawable.ic_kb_nav_coupons),
            ProtoItem(51, shop, 3, R.string.bottom_nav_savings_center, R.drawable.ic_kb_nav_coupons),
            ProtoItem(44, shop, 4, R.string.bottom_nav_departments),
            ProtoItem(8, shop, 5, R.string.side_menu_sale_items, R.drawable.ic_kb_nav_sale_item),
            ProtoItem(21, shop, 6, R.string.sbg_name),
            ProtoItem(35, shop, 7, R.string.side_menu_recipes),
            ProtoItem(9, account, 0, R.string.side_menu_rewards, R.drawable.ic_kb_nav_rewards),
            ProtoItem(5, account, 1, R.string.side_menu_loyalty_card),
            ProtoItem(46, account, 2, R.string.side_menu_my_purchases),
            ProtoItem(2, account, 3, R.string.side_menu_my_account, R.drawable.ic_kb_nav_sign_in),
            ProtoItem(47, account, 4, R.string.side_menu_payment_rewards_cards),
            ProtoItem(42, account, 5, R.string.side_menu_banner_taltelin_pay, R.drawable.ic_kb_nav_taltelin_pay),
            ProtoItem(27, account, 6, R.string.side_menu_gift_cards),
            ProtoItem(50, account, 7, R.string.side_menu_best_customer_connect),
            ProtoItem(17, services, 0, R.string.side_menu_pharmacy, R.drawable.ic_kb_nav_rx),
            ProtoItem(12, services, 1, R.string.side_menu_little_clinic),
            ProtoItem(33, services, 2, R.string.side_menu_floral),
            ProtoItem(11, services, 3, R.string.side_menu_deli_bakery),
            ProtoItem(13, services, 4, R.string.side_menu_jewelers),
            ProtoItem(40, services, 5, R.string.side_menu_money_services),
            ProtoItem(25, services, 6, R.string.side_menu_wireless_airtime),
            ProtoItem(10, services, 7, R.string.side_menu_store_locator, R.drawable.ic_kb_nav_location),
            ProtoItem(4, services, 8, R.string.side_menu_family_of_stores),
            ProtoItem(41, services, 9, R.string.side_menu_banner_direct),
            ProtoItem(45, services, 10, R.string.side_menu_voice_assistant),
            ProtoItem(34, services, 11, R.string.side_menu_opt_up),
            ProtoItem(20, services, 12, R.string.side_menu_receipt_survey),
            ProtoItem(16, help, 0, R.string.side_menu_faqs, R.drawable.ic_kb_nav_faq),
            ProtoItem(14, help, 1, R.string.side_menu_contact_us),
            ProtoItem(15, help, 2, R.string.side_menu_app_feedback),
            ProtoItem(18, help, 3, R.string.side_menu_settings),
            ProtoItem(48, help, 4, R.string.side_menu_about),
            ProtoItem(49, help, 5, R.string.side_menu_do_not_sell_my_info)
        )
    }
}
