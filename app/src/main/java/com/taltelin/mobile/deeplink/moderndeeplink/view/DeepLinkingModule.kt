/*
 * Dagger module that wires deep link handling: DeepLinkHandler resolves to
 * DispatchingDeepLinkHandler, a bare DeepLinkRouter resolves to WebViewRouter, and a
 * Set<DeepLinkRouter> is built by hand from shared app dependencies. The set and the single
 * default router are separate binding keys, so both can be injected side by side. WebViewRouter is
 * not among the set's entries; it is reachable only through the default binding.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.view

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.deeplink.DeepLinkHandler
import com.taltelin.mobile.deeplink.DeepLinkRouter
import com.taltelin.mobile.deeplink.DispatchingDeepLinkHandler
import com.taltelin.mobile.deeplink.moderndeeplink.routers.CartRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.CouponRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.FuelPointsRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.GiftcardBalanceRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.HomeRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.TaltelinPayRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.MyAccountRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.MyPurchasesRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.PharmacyRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.ProductDepartmentsRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.ProductDetailsRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.ProductSearchRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.RedirectWebviewRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.RegularsRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.RewardsCardRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.RewardsRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.ShoppingListRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.SingleSignOnRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.StartMyCartRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.StoreLocatorRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.SubstitutionsDeepLinkRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.ThirdPartyRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.TipRateRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.WebViewRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.WeeklyAdsRouter
import com.taltelin.mobile.deeplink.moderndeeplink.routers.YellowTagRouter
import com.taltelin.mobile.ui.navigation.Navigation

import dagger.Binds
import dagger.Module
import dagger.Provides

/**
 * Module providing the deep link handler and routers for injection
 *
 */
@Module
abstract class DeepLinkingModule {
    @Binds
    abstract fun bindDeepLinkHandler(handler: DispatchingDeepLinkHandler): DeepLinkHandler

    /**
     * The unqualified DeepLinkRouter key maps to WebViewRouter; adding another unqualified
     * DeepLinkRouter binding in the same graph would be a duplicate-binding error when Dagger
     * builds the graph.
     */
    @Binds
    abstract fun bindDefaultDeepLinkRouter(router: WebViewRouter): DeepLinkRouter

    companion object {
        @Provides
        fun bindDeepLinkRoutersList(
            customerProfileRepository: CustomerProfileRepository,
            configurationComponent: ConfigurationComponent,
            kontext: TaltelinContext,
            navigation: Navigation,
            banner: TaltelinBanner,
            analyticsManager: AnalyticsManager
        ): Set<DeepLinkRouter> {

            // setOf keeps the argument order when iterating, and arguments that are equal under
            // equals are stored once. Most routers take only kontext and navigation; CartRouter
            // also takes configurationComponent and banner, RewardsCardRouter takes
            // customerProfileRepository and configurationComponent, and TipRateRouter takes
            // configurationComponent and analyticsManager. Argument order differs per constructor,
            // so check each signature when editing.
            return setOf(
                HomeRouter(kontext, navigation),
                CartRouter(configurationComponent, navigation, kontext, banner),
                CouponRouter(kontext, navigation),
                WeeklyAdsRouter(kontext, navigation),
                PharmacyRouter(kontext, navigation),
                SingleSignOnRouter(kontext, navigation),
                GiftcardBalanceRouter(kontext, navigation),
                YellowTagRouter(kontext, navigation),
                RewardsCardRouter(customerProfileRepository, configurationComponent, kontext, navigation),
                RewardsRouter(kontext, navigation),
                StartMyCartRouter(kontext, navigation),
                ThirdPartyRouter(kontext, navigation),
                TaltelinPayRouter(kontext, navigation),
                MyAccountRouter(kontext, navigation),
                SingleSignOnRouter(kontext, navigation),
                SubstitutionsDeepLinkRouter(kontext, navigation),
                StoreLocatorRouter(kontext, navigation),
                ShoppingListRouter(kontext, navigation),
                MyPurchasesRouter(kontext, navigation),
                RegularsRouter(kontext, navigation),
                ProductSearchRouter(kontext, navigation),
                ProductDepartmentsRouter(kontext, navigation),
                ProductDetailsRouter(kontext, navigation),
                RedirectWebviewRouter(kontext, navigation),
                TipRateRouter(configurationComponent, navigation, kontext, analyticsManager),
                FuelPointsRouter(kontext, navigation)
            )
        }
    }
}
