/*
 * Adds each bottom navigation entry to a Dagger multibound Set of BottomNavigation.ProtoItem, each
 * with a menu id, an int value, an icon and a label string. Entries that share the int value (2, 3
 * and 4) compete for the same place. For values 3 and 4, the entries in each pair get opposing
 * visibility policies.
 */
package com.taltelin.mobile.navigation

import com.taltelin.mobile.R
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

/**
 * Provides bindings for the [BottomNavigation.ProtoItem] types to be provided as a set.
 */
@Module
class BottomNavigationItemsModule {

    @IntoSet
    @Provides
    fun provideHome() = BottomNavigation.ProtoItem(
        R.id.home,
        0,
        R.drawable.kds_icons_home,
        R.string.side_menu_home
    )

    @IntoSet
    @Provides
    fun provideWeeklyAd() = BottomNavigation.ProtoItem(
        R.id.top_savings,
        1,
        R.drawable.kds_icons_weekly_ad,
        R.string.side_menu_weekly_ad
    )

    @IntoSet
    @Provides
    fun provideCoupons() = BottomNavigation.ProtoItem(
        R.id.coupons,
        2,
        R.drawable.kds_icons_loaded_savings,
        R.string.side_menu_coupons
    )

    /**
     * Shares value 2 with provideCoupons but passes no visibility argument, unlike the pairs on
     * values 3 and 4.
     */
    @IntoSet
    @Provides
    fun provideSavingsCenter() = BottomNavigation.ProtoItem(
        R.id.savings_center,
        2,
        R.drawable.kds_icons_coupons,
        R.string.bottom_nav_savings_center
    )

    /**
     * Pairs with provideScanBagGo on value 3: the shop entry uses InverseSbgVisibilityPolicy, and
     * scan-bag-go uses SbgVisibilityPolicy.
     */
    @IntoSet
    @Provides
    fun provideShop(
        visibilityPolicy: InverseSbgVisibilityPolicy
    ) = BottomNavigation.ProtoItem(
        R.id.dept_links,
        3,
        R.drawable.kds_icons_shop,
        R.string.bottom_nav_departments,
        visibility = visibilityPolicy
    )

    @IntoSet
    @Provides
    fun provideScanBagGo(
        visibilityPolicy: SbgVisibilityPolicy
    ) = BottomNavigation.ProtoItem(
        R.id.launch_sbg,
        3,
        R.drawable.kds_icons_scan_bag_go,
        R.string.sbg_name,
        visibility = visibilityPolicy
    )

    /**
     * Pairs with provideLists on value 4: cart uses the modality factory's policy, and lists uses
     * the inverse modality factory's policy.
     */
    @IntoSet
    @Provides
    fun provideCart(
        visibilityPolicyFactory: ModalityVisibilityPolicyFactory
    ) = BottomNavigation.ProtoItem(
        R.id.cart,
        4,
        R.drawable.kds_icons_cart,
        R.string.side_menu_cart,
        visibility = visibilityPolicyFactory.get()
    )

    @IntoSet
    @Provides
    fun provideLists(
        inverseVisibilityFactory: InverseModalityVisibilityPolicyFactory
    ) = BottomNavigation.ProtoItem(
        R.id.lists,
        4,
        R.drawable.kds_icons_shopping_list,
        R.string.list_bottom_nav_title,
        visibility = inverseVisibilityFactory.get()
    )
}
