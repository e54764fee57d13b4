/*
 * Builds the app's navigation entries as a Dagger set of NavItem, with one provider method per
 * entry, and includes StoreManagerModule and ShoppingListModule alongside it in the graph. Each
 * provider pairs the entry's id with a launch strategy. In-app screens get theirs from
 * NewTaskLaunchStrategyFactory.get with an activity class, some screens inject a dedicated
 * strategy class, web pages are wrapped in ExternalLink with a url, and one entry asks
 * ExternalAppLaunchStrategyFactory for a launcher keyed by a package-style string. Visibility
 * comes from a bootstrap feature, its inverse, the authenticated policy or the modality policies,
 * and an item given none takes the NavigationItem default. The providers keep no state and are
 * unscoped, so Dagger calls them again each time it builds the set, and every injection gets new
 * NavItem objects.
 */
package com.taltelin.mobile.navigation

import com.taltelin.mobile.BrandSelectionActivity
import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.APP_FEEDBACK
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.BANNER_CREDIT_CARD_LINK
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.BEST_CUSTOMER_CONNECT
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.CCPA
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.DELI_BAKERY_FEATURE_ID
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.GOOGLE_VOICE_LINK
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_DEBIT_REWARDS_CARD
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.LITTLE_CLINIC_FEATURE_ID
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.MONEY_SERVICES
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.OPT_UP_MENU_LINK
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.PHARMACY_FEATURE_ID
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.RECEIPT_SURVEY_FEATURE_ID
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.SAVINGS_CENTER
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.WIRELESS_AIRTIME_FEATURE_ID
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.customerfeedback.AppFeedbackFragmentActivity
import com.taltelin.mobile.customerfeedback.CustomerServiceFragmentActivity
import com.taltelin.mobile.giftcard.buyandmanage.BuyAndManageGiftCardsActivity
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.moreinfo.AboutFragmentActivity
import com.taltelin.mobile.moreinfo.FaqFragmentActivity
import com.taltelin.mobile.myaccount.ui.MyAccountActivity
import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.pharmacy.home.PharmacyLaunchStrategy
import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity
import com.taltelin.mobile.settings.SettingsFragmentActivity
import com.taltelin.mobile.shoppinglist.single_list.dependency_injection.ShoppingListModule
import com.taltelin.mobile.store.StoreManagerModule
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy
import com.taltelin.mobile.ui.navigation.ExternalLink
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.NavigationItem
import com.taltelin.mobile.ui.navigation.NewTaskLaunchStrategyFactory
import com.taltelin.mobile.wallet.ui.PaymentCardLinksActivity
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

/**
 * Module setting up navigation items.
 * The first argument of each item is its numeric navigation item id.
 */
@Module(
    includes = [
        StoreManagerModule::class,
        ShoppingListModule::class
    ]
)
/**
 * Each provider adds one NavItem to a Dagger set multibinding. A Dagger set carries no order, so
 * declaration order here does not decide where an item appears. The numeric id is the only thing
 * that tells items apart. Some entries work as pairs with opposite visibility. Coupons (7) takes
 * its policy from InverseBootstrapVisibilityPolicyFactory on SAVINGS_CENTER, and Savings Center
 * (51) takes it from BootstrapVisibilityPolicyFactory on the same feature. Renaming or removing
 * that feature therefore affects both entries. Payment Rewards Cards (47) is the one item whose
 * policy comes from getOr with two features, TALTELIN_DEBIT_REWARDS_CARD and
 * BANNER_CREDIT_CARD_LINK. Wireless Airtime (25) is wrapped in ExternalBootstrapLink and is keyed
 * by WIRELESS_AIRTIME_FEATURE_ID rather than a string resource. Every other link wraps its item in
 * ExternalLink with a url resource.
 */
public class NavigationItemsModule {

//region Home
    @Provides
    @IntoSet
    public fun provideHome(launchStrategy: HomeLaunchStrategy): NavItem =
        NavigationItem(
            1,
            launchStrategy,
            contentDescription = "home"
        )
//endregion

//region WeeklyAds
    @Provides
    @IntoSet
    public fun provideWeeklyAds(launchStrategy: WeeklyAdsLaunchStrategy): NavItem =
        NavigationItem(
            6,
            launchStrategy,
            contentDescription = "weeklyad"
        )
//endregion

//region Coupons
    @Provides
    @IntoSet
    public fun provideCoupons(
        inverseVisibilityFactory: InverseBootstrapVisibilityPolicyFactory,
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            7,
            launcherFactory.get(CouponActivity::class),
            inverseVisibilityFactory.get(SAVINGS_CENTER),
            contentDescription = "coupons"
        )
//endregion

//region Savings Center
    @Provides
    @IntoSet
    public fun provideSavingsCenter(
        visibilityFactory: BootstrapVisibilityPolicyFactory,
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            51,
            launcherFactory.get(SavingsCenterActivity::class),
            visibilityFactory.get(SAVINGS_CENTER),
            contentDescription = "savingscenter"
        )
//endregion

//region ShopDepartments
    @Provides
    @IntoSet
    public fun provideShopDepartments(launchStrategy: ShopDepartmentsLaunchStrategy): NavItem =
        NavigationItem(
            44,
            launchStrategy,
            contentDescription = "shopDepartments"
        )
//endregion

//region Cart and Lists
    @Provides
    @IntoSet
    public fun provideCart(
        launcherFactory: CartLaunchStrategy,
        visibilityFactory: InverseModalityVisibilityPolicyFactory,
        badgeStrategy: CartBadgeStrategy
    ): NavItem =
        NavigationItem(
            28,
            launcherFactory,
            visibilityFactory.get(),
            contentDescription = "cart",
            badgeStrategy = badgeStrategy
        )

    /**
     * Lists (19) and Cart (28) form another pair with opposite visibility. Cart takes its policy
     * from InverseModalityVisibilityPolicyFactory.get() and Lists from
     * ModalityVisibilityPolicyFactory.get(), so a change to how modality is decided moves both
     * entries at once, and the two should be edited together. Both modality factories are called
     * with no argument, unlike the bootstrap factories, which need a feature. No
     * contentDescription is passed here, so the NavigationItem default applies. The badge shown on
     * the entry comes from the injected ShoppingListBadgeStrategy, just as Cart's badge comes from
     * CartBadgeStrategy.
     */
    @Provides
    @IntoSet
    public fun provideLists(
        visibilityFactory: ModalityVisibilityPolicyFactory,
        launchStrategy: ShoppingListLaunchStrategy,
        badgeStrategy: ShoppingListBadgeStrategy
    ): NavItem =
        NavigationItem(
            19,
            launchStrategy,
            visibilityFactory.get(),
            badgeStrategy = badgeStrategy
        )

    /**
     * Recipes (35) is wrapped in ExternalLink, and that wrapper, not the inner NavigationItem, is
     * what enters the set, so code that reads the set finds the url on the wrapper. The page is
     * R.string.url_recipes, opened through BannerizedCustomTabLaunchStrategy. The voice assistant,
     * banner direct, floral and do-not-sell links use the same launcher, while Little Clinic,
     * money services and receipt survey use the plain CustomTabLaunchStrategy. No visibility
     * policy is passed, so the entry relies on the NavigationItem default rather than on a
     * bootstrap feature.
     */
    @Provides
    @IntoSet
    public fun provideRecipes(
        launchStrategy: BannerizedCustomTabLaunchStrategy
    ): NavItem =
        ExternalLink(
            NavigationItem(
                35,
                launchStrategy,
                contentDescription = "Recipes"
            ),
            url = R.string.url_recipes
        )
//endregion

//region Rewards
    @Provides
    @IntoSet
    public fun provideRewards(
        authenticatedVisibilityPolicy: AuthenticatedVisibilityPolicy,
        launchStrategy: RewardsLaunchStrategy
    ): NavItem =
        NavigationItem(
            9,
            launchStrategy,
            visibilityPolicy = authenticatedVisibilityPolicy,
            contentDescription = "rewards"
        )
//endregion

//region Best Customer Connect
    @Provides
    @IntoSet
    public fun provideBestCustomerConnect(
        visibilityFactory: BootstrapVisibilityPolicyFactory,
        launchStrategy: BestCustomerConnectStrategy
    ): NavItem =
        NavigationItem(
            50,
            launchStrategy,
            visibilityFactory.get(BEST_CUSTOMER_CONNECT),
            contentDescription = "bestCustomerConnect"
        )
//endregion

//region Banner Card
    @Provides
    @IntoSet
    public fun provideBannerCard(
        authenticatedVisibilityPolicy: AuthenticatedVisibilityPolicy,
        launchStrategy: LoyaltyCardLaunchStrategy
    ): NavItem =
        NavigationItem(
            5,
            launchStrategy,
            visibilityPolicy = authenticatedVisibilityPolicy,
            contentDescription = "loyaltycard"
        )
//endregion

//region My Purchases
    @Provides
    @IntoSet
    public fun provideMyPurchases(launcherFactory: NewTaskLaunchStrategyFactory): NavItem =
        NavigationItem(
            46,
            launcherFactory.get(MyPurchasesActivity::class),
            contentDescription = "MyPurchases"
        )
//endregion

//region My Account
    @Provides
    @IntoSet
    public fun provideMyAccount(launcherFactory: NewTaskLaunchStrategyFactory): NavItem =
        NavigationItem(
            2,
            launcherFactory.get(MyAccountActivity::class),
            contentDescription = "myaccount"
        )
//endregion

//region Pharmacy
    @Provides
    @IntoSet
    public fun providePrescriptions(
        factory: BootstrapVisibilityPolicyFactory,
        launchStrategy: PharmacyLaunchStrategy
    ): NavItem =
        NavigationItem(
            17,
            launchStrategy,
            factory.get(PHARMACY_FEATURE_ID),
            contentDescription = "pharmacy"
        )
//endregion

//region Little Clinic
    @Provides
    @IntoSet
    public fun provideLittleClinic(
        factory: BootstrapVisibilityPolicyFactory,
        launchStrategy: CustomTabLaunchStrategy
    ): NavItem =
        ExternalLink(
            NavigationItem(
                12,
                launchStrategy,
                factory.get(LITTLE_CLINIC_FEATURE_ID)
            ),
            url = R.string.url_little_clinic
        )
//endregion

//region Google Assistance Link
    @Provides
    @IntoSet
    public fun provideGoogleAssistanceLink(
        factory: BootstrapVisibilityPolicyFactory,
        launchStrategy: BannerizedCustomTabLaunchStrategy
    ): NavItem =
        ExternalLink(
            NavigationItem(
                45,
                launchStrategy,
                factory.get(GOOGLE_VOICE_LINK)
            ),
            url = R.string.side_menu_voice_assistant_url
        )
//endregion

//region Banner Direct Link
    @Provides
    @IntoSet
    public fun provideBannerDirectLink(
        launchStrategy: BannerizedCustomTabLaunchStrategy,
        visibilityFactory: BootstrapVisibilityPolicyFactory
    ): NavItem =
        ExternalLink(
            NavigationItem(
                41,
                launchStrategy,
                visibilityFactory.get(BootstrapFeature.DIRECT)
            ),
            url = R.string.url_banner_direct
        )
//endregion

//region Banner/DillonFloralSection
    @Provides
    @IntoSet
    public fun provideFloralLink(
        launchStrategy: BannerizedCustomTabLaunchStrategy,
        visibilityFactory: BootstrapVisibilityPolicyFactory
    ): NavItem =
        ExternalLink(
            NavigationItem(
                33,
                launchStrategy,
                visibilityFactory.get(BootstrapFeature.FLORAL)
            ),
            url = R.string.url_floral
        )

    /**
     * Deli Bakery (11) is shown according to DELI_BAKERY_FEATURE_ID. Its launcher is the injected
     * DeliBakeryLinkLaunchStrategy rather than one of the shared custom tab strategies. Its url
     * argument is 0 instead of an R.string id, and Android treats a resource id of 0 as no
     * resource. The OptUp entry (34) passes the same 0 but pairs it with a launcher from
     * ExternalAppLaunchStrategyFactory. Keep the launcher and the url argument consistent if
     * either one changes, because this entry does not name its page through a string resource the
     * way the other custom tab links do.
     */
    @Provides
    @IntoSet
    public fun provideDeliBakery(
        factory: BootstrapVisibilityPolicyFactory,
        launchStrategy: DeliBakeryLinkLaunchStrategy
    ): NavItem =
        ExternalLink(
            NavigationItem(
                11,
                launchStrategy,
                factory.get(DELI_BAKERY_FEATURE_ID)
            ),
            url = 0
        )

    /**
     * Entry 13 opens its url string resource in a custom tab through the plain
     * CustomTabLaunchStrategy. It passes neither a visibility policy nor a contentDescription, so
     * both fall back to the NavigationItem defaults. The other links in this region are each gated
     * by a bootstrap feature, but this one has no such gate, so hiding it per feature would mean
     * adding a BootstrapVisibilityPolicyFactory parameter and a policy argument here.
     */
    @Provides
    @IntoSet
    public fun provideFredMeyer(launchStrategy: CustomTabLaunchStrategy): NavItem =
        ExternalLink(
            NavigationItem(
                13,
                launchStrategy
            ),
            url = R.string.url_fred_meyer_jewelers
        )
//endregion

    @Provides
    @IntoSet
    public fun provideWirelessAirtime(
        factory: BootstrapVisibilityPolicyFactory,
        launchStrategy: BootstrapCustomTabLaunchStrategy
    ): NavItem =
        ExternalBootstrapLink(
            NavigationItem(
                25,
                launchStrategy,
                factory.get(WIRELESS_AIRTIME_FEATURE_ID)
            ),
            WIRELESS_AIRTIME_FEATURE_ID
        )

//region Gift Card
    @Provides
    @IntoSet
    public fun provideGiftCard(launcherFactory: NewTaskLaunchStrategyFactory): NavItem =
        NavigationItem(
            27,
            launcherFactory.get(BuyAndManageGiftCardsActivity::class)
        )
//endregion

//region TaltelinPay
    @Provides
    @IntoSet
    public fun provideTaltelinPay(
        factory: BootstrapVisibilityPolicyFactory,
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            42,
            launcherFactory.get(TaltelinPayActivity::class),
            visibilityPolicy = factory.get(BootstrapFeature.TALTELIN_PAY),
            contentDescription = "krogerpay"
        )
//endregion

//region Money Services
    @Provides
    @IntoSet
    public fun provideMoneyServices(
        factory: BootstrapVisibilityPolicyFactory,
        launchStrategy: CustomTabLaunchStrategy
    ): NavItem =
        ExternalLink(
            NavigationItem(
                40,
                launchStrategy,
                factory.get(MONEY_SERVICES)
            ),
            R.string.url_money_services
        )
//endregion

//region Payment Rewards Cards
    @Provides
    @IntoSet
    public fun providePaymentRewardsCards(
        factory: BootstrapVisibilityPolicyFactory,
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            47,
            launcherFactory.get(PaymentCardLinksActivity::class),
            factory.getOr(TALTELIN_DEBIT_REWARDS_CARD, BANNER_CREDIT_CARD_LINK)
        )
//endregion

//region Store Locator
    @Provides
    @IntoSet
    public fun provideStoreLocator(
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            10,
            launcherFactory.get(StoreLocatorFragmentActivity::class),
            contentDescription = "storelocator"
        )
//endregion

//region Family Of Stores
    @Provides
    @IntoSet
    public fun provideFamilyOfStores(
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            4,
            launcherFactory.get(BrandSelectionActivity::class),
            contentDescription = "brand"
        )
//endregion

//region Receipt Survey
    @Provides
    @IntoSet
    public fun provideReceiptSurvey(
        launchStrategy: CustomTabLaunchStrategy,
        visibilityFactory: BootstrapVisibilityPolicyFactory
    ): NavItem =
        ExternalLink(
            NavigationItem(
                20,
                launchStrategy,
                visibilityFactory.get(RECEIPT_SURVEY_FEATURE_ID)
            ),
            url = R.string.url_receipt_survey
        )
//endregion

//region FAQs
    @Provides
    @IntoSet
    public fun provideFAQs(
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            16,
            launcherFactory.get(FaqFragmentActivity::class),
            contentDescription = "faqs"
        )
//endregion

//region OptUp
    @Provides
    @IntoSet
    public fun provideOptUp(
        factory: BootstrapVisibilityPolicyFactory,
        launcherFactory: ExternalAppLaunchStrategyFactory
    ): NavItem =
        ExternalLink(
            NavigationItem(
                34,
                launcherFactory.get("com.taltelin.mobile.healthyshopper"),
                factory.get(OPT_UP_MENU_LINK),
                contentDescription = "optup"
            ),
            url = 0
        )
//endregion

//region Scan Bag Go
    @Provides
    @IntoSet
    public fun provideScanBagGo(
        launchStrategy: ScanBagGoLaunchStrategy
    ): NavItem =
        NavigationItem(
            21,
            launchStrategy,
            contentDescription = "scanbaggo"
        )
//endregion

//region Settings
    @Provides
    @IntoSet
    public fun provideSettings(
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            18,
            launcherFactory.get(SettingsFragmentActivity::class),
            contentDescription = "settings"
        )
//endregion

//region App FeedBack
    @Provides
    @IntoSet
    public fun provideAppFeedBack(
        factory: BootstrapVisibilityPolicyFactory,
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            15,
            launcherFactory.get(AppFeedbackFragmentActivity::class),
            visibilityPolicy = factory.get(APP_FEEDBACK)
        )
//endregion

//region About
    @Provides
    @IntoSet
    public fun provideAbout(
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            48,
            launcherFactory.get(AboutFragmentActivity::class),
            contentDescription = "about"
        )
//endregion

//region Do Not sell my info
    @Provides
    @IntoSet
    public fun provideDoNotSellMyInfo(
        launchStrategy: BannerizedCustomTabLaunchStrategy,
        visibilityFactory: BootstrapVisibilityPolicyFactory
    ): NavItem =
        ExternalLink(
            NavigationItem(
                49,
                launchStrategy,
                visibilityFactory.get(CCPA)
            ),
            url = R.string.prominent_disclosure_what_info_do_we_collect_url
        )
//endregion

//region Contact us
    @Provides
    @IntoSet
    public fun provideContactUs(
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            14,
            launcherFactory.get(CustomerServiceFragmentActivity::class)
        )
//endregion

//region Sale Items
    @Provides
    @IntoSet
    public fun provideSaleItems(
        launcherFactory: NewTaskLaunchStrategyFactory
    ): NavItem =
        NavigationItem(
            8,
            launcherFactory.get(YellowTagItemsActivity::class)
        )
//endregion


    companion object {
        // The side navigation rank for the list and cart entries is 0, and their bottom navigation
        // rank is 4, so the same entries can take a different rank in each menu. Both are const
        // val on the companion, so Kotlin callers read them as
        // NavigationItemsModule.LIST_CART_SIDE_NAV_RANK without an instance, and the compiler
        // inlines the value at each use site. A new value therefore reaches other modules only
        // after they are rebuilt. The NavItem ids passed to the providers above are separate
        // numbers and do not set these ranks.
        const val LIST_CART_SIDE_NAV_RANK = 0
        const val LIST_CART_BOTTOM_NAV_RANK = 4
    }

}
