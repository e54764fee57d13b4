/*
 * Declares the application-wide Dagger graph. The modules listed in the annotation supply its
 * bindings, and the @Singleton bindings among them live as long as the built component. It is
 * created through Builder, which binds a TaltelinContext and an HttpLoggingInterceptor as given
 * instances before build(). AppModule then derives Context, preferences, banner and version from
 * that context. The provision methods let code that Dagger does not construct pull single objects
 * out of the graph, and the two inject methods fill the @Inject members of MyApplication and
 * DevMode. Bindings are resolved at compile time, so a request with no binding in the listed
 * modules fails the build rather than failing at runtime.
 */
package com.taltelin.mobile.dagger

import android.content.ContentResolver
import android.content.Context

import com.taltelin.mobile.MyApplication
import com.taltelin.mobile.addressbook.config.AddressBookFeatureModule
import com.taltelin.mobile.alerts.ImportantAlertDetailsModule
import com.taltelin.mobile.analyticsmanager.AnalyticsManagerSingletonModule
import com.taltelin.mobile.analyticsmanager.usageanalytics.dagger.AnalyticsManagerModule
import com.taltelin.mobile.bestCustomerConnect.di.BestCustomerConnectFeatureModule
import com.taltelin.mobile.bootstrap.BootstrapFeatureModule
import com.taltelin.mobile.checkin.di.CheckInAndroidModule
import com.taltelin.mobile.checkout.CheckoutServiceModule
import com.taltelin.mobile.checkout.di.CheckoutFeatureModule
import com.taltelin.mobile.chooseDestiny.config.LoyaltyRegistrationFeatureModule
import com.taltelin.mobile.communications.config.CommunicationsProviderModule
import com.taltelin.mobile.communityrewards.config.CommunityRewardsFeatureModule
import com.taltelin.mobile.components.StoreLocatorLayoutComponent
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponModule
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.context.TaltelinVersion
import com.taltelin.mobile.coupon.cashback.savings.di.CashBackCashOutFeatureModule
import com.taltelin.mobile.coupon.di.CouponFeatureModule
import com.taltelin.mobile.coupon.onboarding.di.FeatureOnboardingModule
import com.taltelin.mobile.customer.profile.di.CustomerProfileProviderModule
import com.taltelin.mobile.customerfeedback.CustomerServiceFeatureModule
import com.taltelin.mobile.deeplink.moderndeeplink.view.DeepLinkingFeatureModule
import com.taltelin.mobile.dev.DevMode
import com.taltelin.mobile.dev.tools.DevModeModule
import com.taltelin.mobile.digitalcoupons.refinement.view.CouponFilterModule
import com.taltelin.mobile.esbg.dagger.EnhancedScanBagGoFeatureModule
import com.taltelin.mobile.favorites.di.FavoritesFeatureModule
import com.taltelin.mobile.fingerprint.FingerprintFeatureModule
import com.taltelin.mobile.giftcard.GiftCardFeatureModule
import com.taltelin.mobile.home.dagger.HomeFeatureModule
import com.taltelin.mobile.home.dagger.HomeFragmentModule
import com.taltelin.mobile.home.pushenrollment.di.PushEnrollmentFeatureModule
import com.taltelin.mobile.home.search.dagger.SearchFeatureModule
import com.taltelin.mobile.home.search.dagger.SearchFilterModule
import com.taltelin.mobile.http.NetworkModule
import com.taltelin.mobile.inauthfraud.InAuthFraudModule
import com.taltelin.mobile.instore.dagger.InStoreFeatureModule
import com.taltelin.mobile.instore.v3.dagger.InStoreV3FeatureModule
import com.taltelin.mobile.instorereservation.di.InStoreReservationFeatureModule
import com.taltelin.mobile.krogerabacus.AbacusModule
import com.taltelin.mobile.krogerpay.di.TaltelinPayActivityModule
import com.taltelin.mobile.loading.DisclosureFeatureModule
import com.taltelin.mobile.loading.LoadingFeatureModule
import com.taltelin.mobile.loyalty.config.BannerLoyaltyCardFeatureModule
import com.taltelin.mobile.modality.di.ModalityOptionsModule
import com.taltelin.mobile.modifyorder.di.ModifyActivityModule
import com.taltelin.mobile.moreinfo.di.FaqFeatureModule
import com.taltelin.mobile.myaccount.config.MyAccountFeatureModule
import com.taltelin.mobile.mypurchases.addallresult.di.AddAllResultFeatureModule
import com.taltelin.mobile.mypurchases.common.di.MyPurchasesFeatureModule
import com.taltelin.mobile.mypurchases.recentitems.di.RecentItemsFeatureModule
import com.taltelin.mobile.navigation.NavigationFeatureModule
import com.taltelin.mobile.newcart.injection.CartFeatureModule
import com.taltelin.mobile.newcart.injection.CartSyncModule
import com.taltelin.mobile.onboarding.dagger.OnboardingFeatureModule
import com.taltelin.mobile.pharmacy.dagger.PharmacyFeatureModule
import com.taltelin.mobile.polygon.PolygonModalityActionModule
import com.taltelin.mobile.productcatalog.dagger.EnrichedProductApiModule
import com.taltelin.mobile.productcatalog.dagger.EnrichedProductCouponModule
import com.taltelin.mobile.productcatalog.productdetails.config.BVSDKModule
import com.taltelin.mobile.productcatalog.productdetails.config.ProductDetailsFeatureModule
import com.taltelin.mobile.promotion.service.`is`.PromotionsModule
import com.taltelin.mobile.refund.di.RefundActivityModule
import com.taltelin.mobile.registration.config.RegistrationFeatureModule
import com.taltelin.mobile.regulars.dagger.RepurchaseRegularsFeatureModule
import com.taltelin.mobile.returns.di.ReturnsFeatureModule
import com.taltelin.mobile.rewards.config.LoyaltyRewardsModule
import com.taltelin.mobile.rewards.config.RewardsLandingPageModule
import com.taltelin.mobile.savings.education.di.SavingsEducationActivityModule
import com.taltelin.mobile.savings.landing.di.SavingsCenterFeatureModule
import com.taltelin.mobile.savings.landing.di.SavingsCenterModule
import com.taltelin.mobile.service.AisleLocationFeedbackModule
import com.taltelin.mobile.service.ApplicationActionModule
import com.taltelin.mobile.service.CustomerActionModule
import com.taltelin.mobile.service.PostExecutionThread
import com.taltelin.mobile.service.RewardsInjectionModule
import com.taltelin.mobile.settings.SettingsFeatureModule
import com.taltelin.mobile.shopping_list.di.ShoppingListTabsFeatureModule
import com.taltelin.mobile.shoppinglist.single_list.dependency_injection.ShoppingListFeatureModule
import com.taltelin.mobile.singlesignon.di.SSOModule
import com.taltelin.mobile.storelocator.config.StoreLocatorFeatureModule
import com.taltelin.mobile.substitutions.di.modules.SubstitutionsActivityModule
import com.taltelin.mobile.thirdpartyintegration.walgreens.WalgreensFeatureModule
import com.taltelin.mobile.tiprate.di.TipRateAndroidModule
import com.taltelin.mobile.ui.dagger.ViewModelProviderFactoryModule
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.config.ForgotPasswordFeatureModule
import com.taltelin.mobile.user.config.UserFeatureModule
import com.taltelin.mobile.vendorinbox.di.VendorInboxAndroidModule
import com.taltelin.mobile.verify.phone.config.VerifyPhoneFeatureModule
import com.taltelin.mobile.wallet.config.PaymentCardLinksFeatureModule
import com.taltelin.mobile.wallet.config.WalletFeatureModule
import com.taltelin.mobile.weeklyads.config.WeeklyAdFeatureModule
import com.taltelin.mobile.weeklyads.di.WeeklyAdsModule
import com.taltelin.mobile.yellowtag.ui.controller.SaleItemsFeatureModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule

import java.util.concurrent.Executor

import javax.inject.Singleton

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Central dagger component for the application.
 *
 * This is essentially a centralized location for any Dagger components
 * that should live for the entire Application.
 */
@Singleton
@Component(modules = [
    AppModule::class, ViewModelProviderFactoryModule::class,
    SystemServicesModule::class,
    NetworkModule::class,
    AndroidSupportInjectionModule::class,
    NavigationFeatureModule::class,
    TaltelinComponentModule::class,
    BootstrapFeatureModule::class,
    DevModeModule::class,
    TaltelinPayActivityModule::class,
    SubstitutionsActivityModule::class,
    RefundActivityModule::class,
    RewardsInjectionModule::class,
    CouponFeatureModule::class,
    CustomerActionModule::class,
    ApplicationActionModule::class,
    InStoreV3FeatureModule::class,
    AisleLocationFeedbackModule::class,
    EnrichedProductCouponModule::class,
    EnrichedProductApiModule::class,
    CommunicationsProviderModule::class,
    InStoreFeatureModule::class,
    CouponFilterModule::class,
    HomeFragmentModule::class,
    HomeFeatureModule::class,
    LoyaltyRewardsModule::class,
    RewardsLandingPageModule::class,
    MyAccountFeatureModule::class,
    BannerLoyaltyCardFeatureModule::class,
    AnalyticsManagerModule::class,
    RegistrationFeatureModule::class,
    WalletFeatureModule::class,
    PaymentCardLinksFeatureModule::class,
    ProductDetailsFeatureModule::class,
    SSOModule::class,
    SaleItemsFeatureModule::class,
    PushEnrollmentFeatureModule::class,
    DeepLinkingFeatureModule::class,
    RepurchaseRegularsFeatureModule::class,
    WeeklyAdFeatureModule::class,
    SavingsCenterFeatureModule::class,
    FeatureOnboardingModule::class,
    SavingsCenterModule::class,
    SavingsEducationActivityModule::class,
    CashBackCashOutFeatureModule::class,
    PharmacyFeatureModule::class,
    AddressBookFeatureModule::class,
    CheckoutServiceModule::class,
    UserFeatureModule::class,
    ForgotPasswordFeatureModule::class,
    LoadingFeatureModule::class,
    SearchFeatureModule::class,
    SearchFilterModule::class,
    PromotionsModule::class,
    CustomerProfileProviderModule::class,
    AnalyticsManagerSingletonModule::class,
    PromotionsModule::class,
    ModalityOptionsModule::class,
    SettingsFeatureModule::class,
    FingerprintFeatureModule::class,
    CustomerServiceFeatureModule::class,
    GiftCardFeatureModule::class,
    WalgreensFeatureModule::class,
    FavoritesFeatureModule::class,
    EnhancedScanBagGoFeatureModule::class,
    LoyaltyRegistrationFeatureModule::class,
    ShoppingListFeatureModule::class,
    LoyaltyRegistrationFeatureModule::class,
    MyPurchasesFeatureModule::class,
    AddAllResultFeatureModule::class,
    RecentItemsFeatureModule::class,
    VerifyPhoneFeatureModule::class,
    CommunityRewardsFeatureModule::class,
    DisclosureFeatureModule::class,
    WeeklyAdsModule::class,
    OnboardingFeatureModule::class,
    DisclosureFeatureModule::class,
    CartSyncModule::class,
    PolygonModalityActionModule::class,
    ModifyActivityModule::class,
    FaqFeatureModule::class,
    StoreLocatorFeatureModule::class,
    ShoppingListTabsFeatureModule::class,
    AbacusModule::class,
    CheckInAndroidModule::class,
    CartFeatureModule::class,
    TipRateAndroidModule::class,
    VendorInboxAndroidModule::class,
    ReturnsFeatureModule::class,
    CheckoutFeatureModule::class,
    BestCustomerConnectFeatureModule::class,
    ImportantAlertDetailsModule::class,
    InStoreReservationFeatureModule::class,
    BVSDKModule::class,
    InAuthFraudModule::class,
    ProductCardCouponModule::class
])

@Suppress("TooManyFunctions")
interface AppComponent {

    // Lets code outside injection obtain ProductViewHolderComponent from this graph. How it is
    // built depends on that type's own declaration.
    fun productViewHolderComponent(): ProductViewHolderComponent

    // Lets code outside injection obtain StoreLocatorLayoutComponent from this graph. How it is
    // built depends on that type's own declaration.
    fun storeLocatorLayoutComponent(): StoreLocatorLayoutComponent

    // Lets code outside injection obtain CouponDetailTaskComponent from this graph. How it is
    // built depends on that type's own declaration.
    fun couponDetailTaskComponent(): CouponDetailTaskComponent

    // This is the exact instance passed to Builder.taltelinContext. Preferences, banner, version and
    // Context below are all read from it in AppModule. If a different instance is bound, every one
    // of them changes with it.
    fun taltelinContext(): TaltelinContext

    // Unscoped in AppModule, so each call reads taltelinContext.preferencesManager again rather than
    // caching a copy.
    fun preferences(): TaltelinPreferencesManager

    // Returns the same cached thread pool from AppModule on every call, because that binding is
    // @Singleton. The pool starts a new thread whenever no idle one is free and reuses idle
    // threads, with no upper bound on thread count. Submitting many long tasks at once therefore
    // grows the thread count rather than queueing them.
    fun executor(): Executor

    // Read from the bound TaltelinContext on each call, not stored separately.
    fun taltelinBanner(): TaltelinBanner

    // Read from the bound TaltelinContext on each call, not stored separately.
    fun taltelinVersion(): TaltelinVersion

    // This is the application context taken from TaltelinContext, not an Activity. Holding it does
    // not keep any screen alive, but it cannot be used for themed or Activity-only work.
    fun context(): Context

    // This binding is unscoped: each call takes contentResolver from the application Context that
    // context() returns.
    fun contentResolver(): ContentResolver

    // Resolves to ConfigurationClient through the @Binds in AppModule, so callers receive that
    // class typed as the interface. Whether the instance is shared depends on
    // ConfigurationClient's own scope.
    fun configurationComponent(): ConfigurationComponent

    // There is one PostExecutionThreadHandler for the whole component, because AppModule provides
    // it as @Singleton. Every caller therefore posts to the same handler.
    fun postExecutionThread(): PostExecutionThread

    // Returns the same binding that CustomerProfileDatabaseHelper and other injected classes
    // receive. AppModule does not supply it, so it comes from another listed module or from an
    // @Inject constructor.
    fun userManager(): TaltelinUserManagerComponent

    // @Singleton; making it also sets Navigation.INSTANCE, which a legacy deep link needs before any
    // screen has had the graph make it.
    fun navigation(): com.taltelin.mobile.ui.navigation.Navigation

    /***
     * Component Builder.
     */
    @Component.Builder
    interface Builder {

        fun build(): AppComponent

        /**
         * This context instance is used for various component dependencies.
         */
        @BindsInstance
        fun taltelinContext(
            taltelinContext: TaltelinContext
        ): Builder

        /**
         * The interceptor is bound exactly as given, with whatever logging level the caller
         * configured on it. Any binding in the graph that asks for HttpLoggingInterceptor receives
         * this same instance. The parameter type is non-null, so one must always be supplied.
         */
        @BindsInstance
        fun httpLoggingInterceptor(
            interceptor: HttpLoggingInterceptor
        ): Builder
    }

    /**
     * Inject method for applications.
     */
    fun inject(application: MyApplication)

    /**
     * Inject method for dev mode.
     */
    fun inject(devMode: DevMode)
}
