/*
 * Builds the web address opened in a custom tab for the deli and bakery link. The path depends on
 * the banner, and banner and store parameters are appended only for an authenticated user whose
 * current store belongs to the app's banner.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import javax.inject.Inject

/**
 * Deli and Bakery link launch strategy
 */
class DeliBakeryLinkLaunchStrategy @Inject constructor(
    context: Context,
    private val kontext: TaltelinContext,
    private val userManagerComponent: TaltelinUserManagerComponent,
    private val storeManagerComponent: StoreManagerComponent
) : CustomTabLaunchStrategy(context) {
    override fun buildUrl(it: NavItem): String {
        // The FREDMEYER banner uses the preorder path; every other banner uses orderonline.
        val path = if (kontext.banner == Banners.FREDMEYER) {
            "/m/preorder"
        } else {
            "/m/orderonline"
        }

        // Stays empty unless every check passes, leaving only the cid parameter in the query.
        var deliBakeryParams = ""

        if (userManagerComponent.isAuthenticated) {
            storeManagerComponent.currentStore?.also { store ->
                if (store.bannerKey == kontext.banner.bannerKey) {
                    val profile = CustomerProfileUtil.getCustomerProfile(kontext)

                    // Division and store numbers are joined with no separator, e.g. division 701
                    // and store 00412 give 70100412.
                    val physicalStoreId =
                        "${profile?.preferredDivisionNumber}${profile?.preferredStoreNumber}"
                    deliBakeryParams =
                        "&banner=${kontext.banner.bannerKey}&physicalStoreId=$physicalStoreId"
                }
            }
        }

        return "https://www.${kontext.banner.bannerUrl}$path" +
            "?cid=mobile_morelinks_delibakery$deliBakeryParams"
    }
}
