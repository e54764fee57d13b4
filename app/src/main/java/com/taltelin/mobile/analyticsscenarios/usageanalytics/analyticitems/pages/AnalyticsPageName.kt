/*
 * Builds a closed hierarchy of analytics page names. Every instance is a key-value pair whose key
 * is "pageName" and whose value is a colon-separated page path. Nested sealed groups take a path
 * and pass it up to the root constructor. Most leaves are parcelable singletons with a fixed path;
 * a few classes build the path from caller text, either by lowercasing it or by passing it through
 * StringUtil. A caller picks a leaf, reads key and value through KeyValue, and can pass the
 * instance between Android components as a Parcelable. The root also holds a mutable page
 * variation, which callers set and read apart from the path.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize
import java.util.Locale
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import android.os.Parcel
import android.annotation.SuppressLint

// Page-name hierarchy of onboarding, campaign, AR scanning and dashboard pages.
// Each page name is a key-value pair whose value is a fixed or lowercased page path.
sealed class AnalyticsPageName(override val value: String) : KeyValue, Parcelable {
    /**
     * The key is declared once at the root, so every leaf in this hierarchy reports the same key
     * and differs only in value. It is initialised in the class body rather than in a constructor,
     * so it is rebuilt on every new instance instead of being read from a parcel.
     */
    override val key: String = "pageName"

    /**
     * Each group takes its path as pageName and forwards it unchanged as value, so pageName and
     * value hold the same string for every leaf in the group. The same pattern repeats in every
     * group below.
     */
    sealed class Onboarding(val pageName: String) : AnalyticsPageName(value = pageName) {
        /**
         * On an object, Parcelize writes no fields, and reading the parcel back yields the same
         * singleton. Anything stored on that object, such as the page variation, is therefore seen
         * by every reference to it.
         */
        @Parcelize
        object OnboardingPage : Onboarding(pageName = "app:onboarding")
    }

    /**
     * The group and its only leaf share the simple name CampaignOver. The leaf names its supertype
     * in full so that the supertype is the sealed group and not the object being declared.
     */
    sealed class CampaignOver(val pageName: String) : AnalyticsPageName(value = pageName) {
        @Parcelize
        object CampaignOver : AnalyticsPageName.CampaignOver(pageName = "app:campaign:over")
    }

    /**
     * Holds one fixed AR home page and two classes that build their paths from a caller-supplied
     * title at construction time.
     */
    sealed class ARCircularScanningPage(val pageName: String) : AnalyticsPageName(value = pageName) {
        @Parcelize
        object ARScanHomePage : ARCircularScanningPage(pageName = "app:ar-scan:home")

        /**
         * The title is lowercased with Locale.ROOT and appended as it is, with no hyphenation. For
         * example, ARTutorialPages("Step Two") gives "app:ar-scan:tutorial:step two", with the
         * space kept. Only pageTitle is a constructor property, so only it is parceled, and the
         * path is rebuilt from it when the instance is read back.
         */
        @Parcelize
        class ARTutorialPages(private val pageTitle: String) : ARCircularScanningPage(pageName = "app:ar-scan:tutorial:${pageTitle.lowercase(Locale.ROOT)}")

        /**
         * Uses the same rule without the tutorial segment: ConsecutiveARPages("Place Item") yields
         * "app:ar-scan:place item". This is a plain class, so two instances with equal titles are
         * not equal to each other. Compare value when matching pages.
         */
        @Parcelize
        class ConsecutiveARPages(private val pageTitle: String) : ARCircularScanningPage(pageName = "app:ar-scan:${pageTitle.lowercase(Locale.ROOT)}")
    }

    /**
     * Dashboard pages are one fixed home page plus titled pages built under the app:dashboard
     * prefix.
     */
    sealed class Dashboard(val pageName: String) : AnalyticsPageName(value = pageName) {
        @Parcelize
        object Home : Dashboard(pageName = "app:dashboard:home")

        /**
         * The title is lowercased with Locale.ROOT: ConsecutiveDashboardPages("Deals") gives
         * "app:dashboard:deals". An empty title leaves the path ending in a bare colon,
         * "app:dashboard:".
         */
        @Parcelize
        class ConsecutiveDashboardPages(
            private val pageTitle: String
        ) : Dashboard(
            pageName = "app:dashboard:${pageTitle.lowercase(Locale.ROOT)}"
        )
    }

    /**
     * Object to define HomePage page name constants
     *
     * @property pageName the analytics page name
     */
    sealed class HomePages constructor(val pageName: String) :
        AnalyticsPageName(pageName) {
        /**
         * Dashboard.Home reports "app:dashboard:home", while this Home reports "app:home". The two
         * leaves share a simple name, so callers must qualify them by their group.
         */
        @Parcelize
        object Home : HomePages(pageName = "app:home")

        /**
         * The two timeslot widget pages sit under app:home, next to Home, and differ only in their
         * last segment.
         */
        @Parcelize
        object TimeslotWidgetReserveTime : HomePages(pageName = "app:home:reserve-time")

        @Parcelize
        object TimeslotWidgetChangeTime : HomePages(pageName = "app:home:change-time")

        /**
         * Although it is grouped under HomePages, this leaf and the next four report paths under
         * app:products. The group does not fix the path prefix; each leaf's string does.
         */
        @Parcelize
        object SaleItems : HomePages(pageName = "app:products:my-sale-items")

        @Parcelize
        object StartMyCart : HomePages(pageName = "app:products:start-my-cart")

        @Parcelize
        object StartMyList : HomePages(pageName = "app:products:start-my-list")

        @Parcelize
        object ShipToHome : HomePages(pageName = "app:products:ship-to-home")

        @Parcelize
        object Regulars : HomePages(pageName = "app:products:regulars")

        @Parcelize
        object WelcomeScreen : HomePages(pageName = "app:welcome-screen")

        /**
         * InStore stays under app:home, but InStoreLocation below starts a separate app:in-store
         * path.
         */
        @Parcelize
        object InStore : HomePages(pageName = "app:home:in-store")

        @Parcelize
        object InStoreLocation : HomePages(pageName = "app:in-store:location")

        @Parcelize
        object Walgreens : HomePages(pageName = "app:welcome-walgreens-customer")
    }

    /**
     * Menu bar and "more" menu pages.
     */
    sealed class Menubar(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Menubar leaves pass their path positionally. The paths here do not share one prefix:
         * app:more, app:giftcardmall, app:customercomments, app:recipes and others sit side by
         * side.
         */
        @Parcelize
        object BottomNavigation : Menubar("app:menubar")

        @Parcelize
        object More : Menubar("app:more")

        @Parcelize
        object MoreApps : Menubar("app:more:apps")

        @Parcelize
        object RewardsMenu : Menubar("app:more:rewards")

        @Parcelize
        object GiftCardMall : Menubar("app:giftcardmall")

        @Parcelize
        object GiftCardBalance : Menubar("app:giftcardmall:gift-card-balance")

        @Parcelize
        object CustomerService : Menubar("app:customercomments")

        @Parcelize
        object AppFeedback : Menubar("app:opinionlab")

        @Parcelize
        object FamilyOfStores : Menubar("app:family-of-stores")

        /**
         * Menubar.Recipes shares its simple name with the Recipes group further down, so code
         * outside Menubar has to qualify which one it means.
         */
        @Parcelize
        object Recipes : Menubar("app:recipes")

        @Parcelize
        object MyPlusCard : Menubar("app:my-plus-card")

        @Parcelize
        object ScanPlusCard : Menubar("app:my-plus-card:scan-card")
    }

    /**
     * app:collections
     */
    sealed class Collections(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * BlueCards is the only fixed collection page. The two classes below build paths from
         * caller text and use toLowerCase(), which follows the device's default locale rather than
         * Locale.ROOT.
         */
        @Parcelize
        object BlueCards : Collections("app:collections:blue-cards")

        /**
         * app:collections:[sub-section]
         */
        @Parcelize
        class SubsectionCollectionsPages(private val subSection: String) :
            Collections("app:collections:${subSection.toLowerCase()}")

        /**
         * app:collections:[sub-section]:[page title]
         */
        @Parcelize
        class ConsecutiveCollectionsPages(private val subSection: String, private val pageTitle: String) :
            Collections("app:collections:${subSection.toLowerCase()}:${pageTitle.toLowerCase()}")
    }

    /**
     * Product pages are mostly fixed paths under app:products, with one class whose final segment
     * comes from a category name.
     */
    sealed class Products(val pageName: String) : AnalyticsPageName(pageName) {

        @Parcelize
        object ItemDetails : Products("app:products:detail")

        @Parcelize
        object NutritionOptions : Products("app:products:detail:nutrition-options")

        @Parcelize
        object NutritionInfo : Products("app:products:detail:nutrition")

        @Parcelize
        object ProductDescription : Products("app:products:detail:romance")
        @Parcelize
        object CantFindItem: Products("app:products:detail:cant-find-item")

        @Parcelize
        object QualifyingCoupons : Products("app:products:qualifying-coupons")

        /**
         * This is the bare list path that ProductListsPages extends with one more segment.
         */
        @Parcelize
        object ListOfProductListPages : Products("app:products:list")

        /**
         * The category goes through StringUtil.lowerCaseAndHyphenize and is then appended after
         * "app:products:list:", so the final segment depends entirely on that helper. Only
         * category is parceled; the path is recomputed from it when the instance is read back.
         */
        @Parcelize
        class ProductListsPages(private val category: String) : Products("app:products:list:" + StringUtil.lowerCaseAndHyphenize(category))

        @Parcelize
        object ProductReviewRating : Products("app:products:review-rating")
    }

    /**
     * Recipe pages are fixed paths under app:recipes, except SeasonalRecipes, which uses its own
     * app:seasonal-recipes root.
     */
    sealed class Recipes(val pageName: String) : AnalyticsPageName(pageName) {

        @Parcelize
        object SuggestedRecipes : Recipes("app:recipes:suggested-recipes")

        /**
         * Both parts are lowercased with toLowerCase(), which uses the default locale, and they
         * are joined by colons. SeasonalRecipes("Summer", "Grill") gives
         * "app:seasonal-recipes:summer:grill". Both properties are parceled, so the path survives
         * a round trip.
         */
        @Parcelize
        class SeasonalRecipes(private val promoName: String, private val pageTitle: String) : Recipes("app:seasonal-recipes:${promoName.toLowerCase()}:${pageTitle.toLowerCase()}")

        @Parcelize
        object MyRecipes : Recipes("app:recipes:my-recipes")

        @Parcelize
        object RecipeDetailsInformation: Recipes("app:recipes:detail:ingredients")

        @Parcelize
        object RecipeDetailsDirection : Recipes("app:recipes:detail:directions")
    }

    // Nested page objects name the outer type in full, since the object Settings shadows it here.
    sealed class Settings(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Settings_2 carries the group's root path, app:settings. Every leaf names its supertype
         * in full as AnalyticsPageName.Settings.
         */
        @Parcelize
        object Settings_2 : AnalyticsPageName.Settings("app:settings")

        @Parcelize
        object About : AnalyticsPageName.Settings("app:settings:about")

        @Parcelize
        object SupportLog : AnalyticsPageName.Settings("app:settings:support-log")

        /**
         * These two customer-comments leaves belong to Settings but report app:customer-comments
         * paths, not app:settings ones.
         */
        @Parcelize
        object CustomerCommentsDeviceInfo : AnalyticsPageName.Settings("app:customer-comments:device-info")

        @Parcelize
        object CustomerCommentsReasonForInquiry : AnalyticsPageName.Settings("app:customer-comments:reason-for-inquiry")

        @Parcelize
        object Credits : AnalyticsPageName.Settings("app:settings:about:credits")
    }

    /**
     * Account leaves take their path either as an inline string or from a constant in the private
     * companion object further down. Changing a path means editing whichever of the two the leaf
     * uses.
     */
    sealed class Account(val pageName: String) : AnalyticsPageName(value = pageName) {
        @Parcelize
        object MyAccount : Account("app:account")

        @Parcelize
        object Name : Account("app:account:name")

        @Parcelize
        object AddressesWithAddressSaved : Account(pageName = "app:account:addresses")

        @Parcelize
        object AddressesWithoutAddressSaved : Account(pageName = "app:account:addresses-splash")

        @Parcelize
        object AddressesAdd : Account(pageName = "app:account:addresses:add")

        @Parcelize
        object AddressesEdit : Account(pageName = "app:account:addresses:edit")

        @Parcelize
        object Phone : Account("app:account:phone")

        @Parcelize
        object PreferredStore : Account("app:account:preferred-store")

        @Parcelize
        object PlusCard : Account("app:account:plus-card")

        @Parcelize
        object PlusCardDetails : Account("app:account:plus-card:details")

        @Parcelize
        object PlusCardInfo : Account("app:account:plus-card:info")

        @Parcelize
        object PlusCardAltID : Account("app:account:alt-id")

        /**
         * This path comes from the companion constant PATH_REGISTER_OR_CREATE_PLUS_CARD, so the
         * string that is reported is changed there. The same holds for every leaf below that
         * passes a PATH_ name.
         */
        @Parcelize
        object ChooseToRegisterOrCreatePlusCard : Account(PATH_REGISTER_OR_CREATE_PLUS_CARD)

        @Parcelize
        object MyWallet : Account(PATH_MY_WALLET)

        @Parcelize
        object AddCard : Account(PATH_ADD_CARD)

        @Parcelize
        object EditCard : Account(PATH_EDIT_CARD)

        @Parcelize
        object EmailAddress : Account(PATH_EMAIL_ADDRESS)

        @Parcelize
        object ChangePassword : Account(PATH_CHANGE_PASSWORD)

        @Parcelize
        object EmailPreferences : Account(PATH_EMAIL_PREFERENCES)

        @Parcelize
        object TextPreferences : Account(PATH_TEXT_PREFERENCES)

        @Parcelize
        object PushNotificationPreferences : Account(PATH_PUSH_NOTIFICATION_PREFERENCES)

        /**
         * Although it sits in the Account group, PATH_BASED_ADVERTISING_PREFERENCES resolves to an
         * app:settings path.
         */
        @Parcelize
        object PurchaseBasedAdvertisingPreferences : Account(PATH_BASED_ADVERTISING_PREFERENCES)

        @Parcelize
        object RegisterCard : Account(PATH_REGISTER_CARD)

        @Parcelize
        object CreateCard : Account(PATH_CREATE_CARD)

        @Parcelize
        object SuccessfullyCreatedCard : Account(PATH_SUCCESSFULLY_CREATED_CARD)

        /**
         * The sign-in method leaves that follow report separate app:account paths, one for each
         * method.
         */
        @Parcelize
        object BiometricSignIn : Account(PATH_BIOMETRIC_SIGN_IN)

        @Parcelize
        object PersonalInfo : Account(PATH_PERSONAL_INFORMATION)

        @Parcelize
        object GoogleSignIn : Account(PATH_GOOGLE_SIGN_IN)

        @Parcelize
        object AppleSignIn : Account(PATH_APPLE_SIGN_IN)
    }


    /**
     * The companion is private, yet the nested Account leaves can still read its constants,
     * because they are declared inside AnalyticsPageName. Each const val is inlined at its point
     * of use when compiled.
     */
    private companion object {
        const val PATH_MY_WALLET: String = "app:account:my-wallet"
        const val PATH_ADD_CARD: String = "app:account:my-wallet:add-card"
        const val PATH_EDIT_CARD: String = "app:account:my-wallet:edit-card"
        const val PATH_EMAIL_ADDRESS: String = "app:account:email-address"
        const val PATH_CHANGE_PASSWORD: String = "app:account:change-password"
        const val PATH_EMAIL_PREFERENCES: String = "app:account:email-preferences"
        const val PATH_TEXT_PREFERENCES: String = "app:account:text-preferences"
        const val PATH_PUSH_NOTIFICATION_PREFERENCES: String =
            "app:account:push-notification-preferences"
        const val PATH_BASED_ADVERTISING_PREFERENCES: String =
            "app:settings:advertising-preferences"
        const val PATH_REGISTER_CARD: String = "app:account:register-card"
        const val PATH_CREATE_CARD: String = "app:account:create-card"
        /**
         * The register-or-create and success paths sit under app:account:plus-card, next to
         * PlusCardDetails and PlusCardInfo, and not under app:account:create-card.
         */
        const val PATH_REGISTER_OR_CREATE_PLUS_CARD: String = "app:account:plus-card:add"
        const val PATH_SUCCESSFULLY_CREATED_CARD: String = "app:account:plus-card:success"
        const val PATH_BIOMETRIC_SIGN_IN: String = "app:account:biometric-sign-in"
        const val PATH_PERSONAL_INFORMATION: String = "app:account:personal-information"
        const val PATH_GOOGLE_SIGN_IN: String = "app:account:google-sign-in"
        const val PATH_APPLE_SIGN_IN: String = "app:account:apple-sign-in"
    }

    // Search
    sealed class Search(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Search pages are fixed paths under app:search, one for each kind of search result or
         * tool.
         */
        @Parcelize
        object ProductSearchResults : Search("app:search:products")

        /**
         * Coupons.CouponSearchResults reports this same string. The two leaves therefore produce
         * identical page values, yet they are distinct objects and compare unequal.
         */
        @Parcelize
        object CouponSearchResults : Search("app:search:coupons")

        @Parcelize
        object SearchFilter : Search("app:search:products:filter")

        @Parcelize
        object Scanner : Search("app:search:scan")

        @Parcelize
        object RegularsSearch : Search("app:search:regulars")

        @Parcelize
        object WeeklyAdSearch : Search("app:search:weeklyads")
    }

    // Weekly Ads
    sealed class WeeklyAd(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * Weekly ad pages are fixed paths under app:weeklyads, split into list views and print
         * views for the marketplace and for the weekly ad.
         */
        @Parcelize
        object WeeklyAdsList : WeeklyAd("app:weeklyads")

        @Parcelize
        object WeeklyAdsDetails : WeeklyAd("app:weeklyads:detail")

        @Parcelize
        object MarketplaceListView : WeeklyAd("app:weeklyads:marketplace-listview")

        @Parcelize
        object MarketplacePrintView : WeeklyAd("app:weeklyads:marketplace-printview")

        @Parcelize
        object WeeklyAdListView : WeeklyAd("app:weeklyads:weeklyad-listview")

        @Parcelize
        object WeeklyAdPrintView : WeeklyAd("app:weeklyads:weeklyad-printview")

        @Parcelize
        object PreviewAd : WeeklyAd("app:weeklyads:preview:print")
    }

    /**
     * This field lives in the root, so each object leaf keeps one variation that every caller
     * shares for as long as the object lives. Each class-based instance starts with its own empty
     * string. The field is neither key nor value and is not a constructor property, so it is not
     * written to the parcel.
     */
    private var pageVariation: String = ""

    /**
     * A null argument is ignored and leaves the previous value in place, so null never resets the
     * variation. For example, setPageVariation("a") followed by setPageVariation(null) leaves
     * getPageVariation() returning "a". To clear it, pass an empty string.
     */
    fun setPageVariation(variation: String?) {
        variation?.let {
            pageVariation = variation
        }
    }

    /**
     * Returns the last non-null value given to setPageVariation on this same instance, or the
     * initial empty string if none was ever set.
     */
    fun getPageVariation(): String = pageVariation

    // Cart and List Section
    sealed class CartAndList(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Cart pages sit under app:shopping:cart, and list pages sit under app:shopping:list.
         */
        @Parcelize
        object Cart : CartAndList("app:shopping:cart")

        @Parcelize
        object PickupCart : CartAndList("app:shopping:cart:pickup")

        @Parcelize
        object DeliveryCart : CartAndList("app:shopping:cart:delivery")

        @Parcelize
        object ShipCart : CartAndList("app:shopping:cart:ship")

        @Parcelize
        object Leftovers : CartAndList("app:shopping:cart:leftovers")

        @Parcelize
        object CartStoreLocator : CartAndList("app:shopping:cart:stores")

        @Parcelize
        object CartSort : CartAndList("app:shopping:cart:sort")

        /**
         * This object named List shadows kotlin.collections.List inside CartAndList. Any code in
         * this class body that needs the collection type must write its qualified name.
         */
        @Parcelize
        object List : CartAndList("app:shopping:list")

        @Parcelize
        object ManageLists : CartAndList("app:shopping:list:manage-lists")

        @Parcelize
        object ListSort : CartAndList("app:shopping:list:sort")
    }

    /**
     * Coupon pages are mostly fixed paths under app:coupon, with one data class that builds a list
     * path from a category.
     */
    sealed class Coupons(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object AllCoupons : Coupons("app:coupon:list:coupons")

        @Parcelize
        object MyCouponsClipped : Coupons("app:coupon:list:mycoupons")

        @Parcelize
        object BrowseCoupons : Coupons("app:coupon:list:browse")

        /**
         * This is a data class, so two CouponListPages with the same category are equal and hash
         * alike, unlike the plain classes in this hierarchy. The category is lowercased with the
         * default locale and appended with plain concatenation, so "Dairy" gives
         * "app:coupon:list:dairy".
         */
        @Parcelize
        data class CouponListPages(val category: String) : Coupons("app:coupon:list:" + category.toLowerCase())

        @Parcelize
        object CouponDetails : Coupons("app:coupon:detail")

        @Parcelize
        object CouponSort : Coupons("app:coupon:sort")

        @Parcelize
        object QualifyingProducts : Coupons("app:coupon:qualifying-products")

        @Parcelize
        object CouponOnboardingStep1 : Coupons("app:coupon:onboarding:step1")

        @Parcelize
        object CouponOnboardingStep2 : Coupons("app:coupon:onboarding:step2")

        @Parcelize
        object CouponOnboardingStep3 : Coupons("app:coupon:onboarding:step3")

        /**
         * This reports the same app:search path as Search.CouponSearchResults, even though it
         * belongs to the Coupons group.
         */
        @Parcelize
        object CouponSearchResults : Coupons("app:search:coupons")
    }

    /**
     * Page names for the cashback functionality
     */
    sealed class Cashback(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * Page name for the list of all cashback
         */
        @Parcelize
        object AllCashback : Cashback("app:cashback:list:cashback")

        /**
         * Page name for the list of my cashback
         */
        @Parcelize
        object MyCashback : Cashback("app:cashback:list:mycashback")

        /**
         * Page name for a cashback detail screen
         */
        @Parcelize
        object CashbackDetails : Cashback("app:cashback:detail")

        /**
         * The three cashback onboarding steps use the same step1 to step3 suffixes as the coupon
         * onboarding steps, under the app:cashback prefix.
         */
        @Parcelize
        object CashbackOnboardingStep1 : Cashback("app:cashback:onboarding:step1")

        @Parcelize
        object CashbackOnboardingStep2 : Cashback("app:cashback:onboarding:step2")

        @Parcelize
        object CashbackOnboardingStep3 : Cashback("app:cashback:onboarding:step3")
    }

    /**
     * Page names for the cashout functionality
     */
    sealed class Cashout(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * Page name for the cashout amount view
         */
        @Parcelize
        object CashoutAmount : Cashout("app:cashout:amount")

        /**
         * Page name for the cashout confirmation view
         */
        @Parcelize
        object CashoutConfirm : Cashout("app:cashout:confirm")

        /**
         * Page name for the cashout success view
         */
        @Parcelize
        object CashoutSuccess : Cashout("app:cashout:success")
    }

    /**
     * Page names for savings center functionality
     */
    sealed class SavingsCenter(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * Savings pages sit under app:savings. Several leaves reuse simple names of other groups,
         * so refer to them as SavingsCenter members.
         */
        @Parcelize
        object Savings : SavingsCenter("app:savings")

        @Parcelize
        object SavingsOverview : SavingsCenter("app:savings:overview")

        @Parcelize
        object Registration : SavingsCenter("app:savings:registration")

        /**
         * Inside SavingsCenter, the bare name Coupons means this object and not the sibling group
         * AnalyticsPageName.Coupons. WeeklyAds and CashBack sit next to similarly named members of
         * other groups.
         */
        @Parcelize
        object Coupons : SavingsCenter("app:savings:coupons")

        @Parcelize
        object WeeklyAds : SavingsCenter("app:savings:weeklyads")

        @Parcelize
        object CashBack : SavingsCenter("app:savings:cashback")
    }

    /**
     * Page names for the checkout flow
     */
    sealed class Checkout(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * Checkout pages split by fulfilment type into ship, pickup and delivery segments under
         * app:checkout, alongside shared address, payment and sign-in pages.
         */
        @Parcelize
        object ShipFulfillment : Checkout("app:checkout:ship:fulfillment")

        @Parcelize
        object PickupFulfillment : Checkout("app:checkout:pickup:fulfillment")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object SubmitPickupOrder : Checkout(pageName = "app:checkout:pickup:review")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object SubmitDeliveryOrder : Checkout(pageName = "app:checkout:delivery:review")

        /**
         * SelectPayment and the completion pages below use a clicklist segment rather than a ship,
         * pickup or delivery one.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        object SelectPayment : Checkout(pageName = "app:checkout:clicklist:payment")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object ShipOrderConfirmation : Checkout(pageName = "app:checkout:ship:complete")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object PickupOrderConfirmation : Checkout(pageName = "app:checkout:pickup:complete")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object DeliveryOrderConfirmation : Checkout(pageName = "app:checkout:delivery:complete")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object OrderNotSubmitted : Checkout(pageName = "app:checkout:order-not-submitted")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object OrderSummary : Checkout(pageName = "app:checkout:order-summary")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object WhatsNext : Checkout(pageName = "app:checkout:clicklist:complete:whats-next")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object WhenYouArrive : Checkout(pageName = "app:checkout:clicklist:complete:when-you-arrive")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object QuestionsAboutMyOrder : Checkout(pageName = "app:checkout:clicklist:complete:questions-about-order")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object Payment : Checkout(pageName = "app:checkout:clicklist:complete:payment")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object TipAmount : Checkout(pageName = "app:checkout:delivery:tip")

        /**
         * Object for Delivery Item Fulfillment screen.
         */
        @Parcelize
        object DeliveryFulfillment : Checkout("app:checkout:delivery:fulfillment")

        /**
         * Object for Locker Pickup screen.
         */
        @Parcelize
        object LockerPickup : Checkout("app:checkout:pickup:locker-pickup")

        /**
         * Object for Instacart Account screen.
         */
        @Parcelize
        object InstacartAccount : Checkout("app:checkout:delivery:instacart")

        /**
         * Object for select delivery addresses screen.
         */
        @Parcelize
        object DeliveryAddresses : Checkout("app:checkout:address")

        /**
         * Object for add address screen.
         */
        @Parcelize
        object AddAddress : Checkout("app:checkout:address:add-address")

        /**
         * Object for edit address.
         */
        @Parcelize
        object EditAddress : Checkout("app:checkout:address:edit-address")

        /**
         * Object for Price Change screen.
         */
        @Parcelize
        object PriceChange : Checkout("app:checkout:price-change")

        /**
         * Object for Ship Order creation failure screen.
         */
        @Parcelize
        object ShipOrderCreationFailure : Checkout("app:checkout:ship:error")

        /**
         * Object for review Ship orders screen.
         */
        @Parcelize
        object ReviewShipOrder : Checkout("app:checkout:ship:substitutions")

        /**
         * Object for review Pickup order screen.
         */
        @Parcelize
        object ReviewPickupOrder : Checkout("app:checkout:pickup:substitutions")

        /**
         * Object for review Delivery order screen.
         */
        @Parcelize
        object ReviewDeliveryOrder : Checkout("app:checkout:delivery:substitutions")

        /**
         * Object for Pickup Fall out Items Screen.
         */
        @Parcelize
        object PickupFalloutItems : Checkout("app:checkout:pickup:item-fallout")

        /**
         * Object for Delivery Fall out Items Screen.
         */
        @Parcelize
        object DeliveryFalloutItems : Checkout("app:checkout:delivery:item-fallout")

        /**
         * Object for Ship Fall out Items Screen.
         */
        @Parcelize
        object ShipFalloutItems : Checkout("app:checkout:ship:item-fallout")

        /**
         * Object for Replacement Item Suggestions screen.
         */
        @Parcelize
        object ReplacementItemSuggestions : Checkout("app:checkout:clicklist:replacement-item-suggestions")

        /**
         * Object for Replacement Item Search screen.
         */
        @Parcelize
        object ReplacementItemSearch : Checkout("app:checkout:clicklist:replacement-item-search")

        /**
         * Object for Clicklist Signin screen.
         */
        @Parcelize
        object SignIn : Checkout("app:checkout:clicklist:signin")

        /**
         * Object for Submit Ship Order screen.
         */
        @Parcelize
        object SubmitShipOrder : Checkout("app:checkout:ship:review")
    }



    /**
     * Store locator pages mix two roots: the tab pages use app:storelocator, while
     * ClicklistStoreLocator and StoreDetails use app:stores.
     */
    sealed class StoreLocator(
        val pageName : String
    ): AnalyticsPageName(pageName) {

        @SuppressLint("ParcelCreator")
        @Parcelize
        object StoresTab : StoreLocator(pageName = "app:storelocator:stores")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object FuelTab : StoreLocator(pageName = "app:storelocator:fuel")

        /**
         * From here the paths switch to the app:stores root, although the group stays the same.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        object ClicklistStoreLocator : StoreLocator(pageName = "app:stores:clicklist")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object StoreDetails : StoreLocator(pageName = "app:stores:detail")

    }

    // Page names for purchase history, order details, receipts, recent items and check-in.
    sealed class OrderHistory(
        val pageName: String
    ): AnalyticsPageName(pageName) {

        /**
         * Order history pages sit under app:mypurchases and are split into pending, past and
         * cancelled lists, each of which has its own order-details page.
         */
        @Parcelize
        object PendingPurchases : OrderHistory(
            pageName = "app:mypurchases:pending"
        )

        @Parcelize
        object PastPurchases : OrderHistory(
            pageName = "app:mypurchases:past"
        )

        @Parcelize
        object CancelledPurchases : OrderHistory(
            pageName = "app:mypurchases:cancelled"
        )

        @Parcelize
        object OrderDetailsWithinPending : OrderHistory(
            pageName = "app:mypurchases:pending:orderdetails"
        )

        /**
         * This shares the pending prefix with OrderDetailsWithinPending but ends in
         * postordercomponent, so the two are reported as separate pages.
         */
        @Parcelize
        object OrderDetailsWithinPostOrderComponent : OrderHistory(
            pageName = "app:mypurchases:pending:postordercomponent"
        )

        @Parcelize
        object OrderDetailsWithinPast : OrderHistory(
            pageName = "app:mypurchases:past:orderdetails"
        )

        @Parcelize
        object OrderDetailsWithinCancelled : OrderHistory(
            pageName = "app:mypurchases:cancelled:orderdetails"
        )

        @Parcelize
        object UnavailableItemsAfterAddAllEvent : OrderHistory(
            pageName = "app:mypurchases:unavailable-items"
        )

        /**
         * This is the bare app:mypurchases path that every other leaf in this group extends.
         */
        @Parcelize
        object SingleViewPurchaseHistory : OrderHistory(
            pageName = "app:mypurchases"
        )

        @Parcelize
        object Receipt : OrderHistory(
            pageName = "app:mypurchases:receipt"
        )

        @Parcelize
        object RecentItems : OrderHistory(
            pageName = "app:mypurchases:recent-items"
        )

        /**
         * The check-in leaves form a chain under app:mypurchases:check-in: the entry page, then
         * on-my-way, parking and confirmation.
         */
        @Parcelize
        object CheckInPickup: OrderHistory(
            pageName = "app:mypurchases:check-in"
        )

        @Parcelize
        object CheckInPickupOnMyWay: OrderHistory(
            pageName = "app:mypurchases:check-in:on-my-way"
        )

        @Parcelize
        object CheckInPickupParkingSpot: OrderHistory(
            pageName = "app:mypurchases:check-in:parking"
        )

        @Parcelize
        object CheckInSuccess: OrderHistory(
            pageName = "app:mypurchases:check-in:confirmation"
        )

    }

	/**
	 * The private constructor lets only declarations inside this class body extend ModifyOrder,
	 * such as the leaves below. No subtype can be added from outside.
	 */
	sealed class ModifyOrder private constructor(
		val pageName: String
	): AnalyticsPageName(pageName) {
    @Parcelize
    object Review : ModifyOrder("app:modifyorder:review")

    /**
     * Inside ModifyOrder, this SignIn shadows the top-level AnalyticsPageName.SignIn group.
     * Checkout, Rx and TaltelinPay each declare their own SignIn leaf with a different path.
     */
    @Parcelize
    object SignIn : ModifyOrder("app:modifyorder:signin")

    @Parcelize
    object Complete : ModifyOrder("app:modifyorder:complete")

    @Parcelize
    object ConfirmChanges : ModifyOrder("app:modifyorder:confirm-changes")

    @Parcelize
    object Payment : ModifyOrder("app:modifyorder:payment")

    /**
     * This has the same questions-about-order ending as Checkout.QuestionsAboutMyOrder, but under
     * app:modifyorder, so the two produce different values.
     */
    @Parcelize
    object QuestionsAboutMyOrder : ModifyOrder("app:modifyorder:questions-about-order")

    @Parcelize
    object AddItemsToOrder : ModifyOrder("app:modifyorder:add-items")

    @Parcelize
    object ItemFalloutPickup : ModifyOrder("app:modifyorder:pickup:item-fallout")

    @Parcelize
    object ItemFalloutDelivery : ModifyOrder("app:modifyorder:delivery:item-fallout")

    @Parcelize
    object ItemFalloutShip : ModifyOrder("app:modifyorder:ship:item-fallout")
	}

	/**
	 * The private constructor again limits subtypes to the leaves declared in this body. All paths
	 * share the app:myprescriptions prefix.
	 */
	sealed class Rx private constructor(
		val pageName: String
	): AnalyticsPageName(pageName) {
    @Parcelize
    object MyPrescriptions : Rx("app:myprescriptions")
    @Parcelize
    object AddScript : Rx("app:myprescriptions:add-script")
    @Parcelize
    object RxCart : Rx("app:myprescriptions:rx-cart")
    /**
     * The three checkout steps carry their step number in the path, so a new step needs its own
     * leaf and path.
     */
    @Parcelize
    object CheckoutStep1 : Rx("app:myprescriptions:checkout-step-1")
    @Parcelize
    object CheckoutStep2 : Rx("app:myprescriptions:checkout-step-2")
    @Parcelize
    object CheckoutStep3 : Rx("app:myprescriptions:checkout-step-3")
    @Parcelize
    object OrderConfirmation : Rx("app:myprescriptions:order-confirmation")

        @Parcelize
        object SignIn : Rx("app:myprescriptions:signin")

        @Parcelize
        object EasyFill : Rx("app:myprescriptions:easyfill")

        @Parcelize
        object TransferRx : Rx("app:myprescriptions:transfer-rx")

        @Parcelize
        object NewRx : Rx("app:myprescriptions:new-rx")

        @Parcelize
        object PharmacyLocator : Rx("app:myprescriptions:pharmacy-locator")

        @Parcelize
        object PharmacyLocatorDetails : Rx("app:myprescriptions:pharmacy-locator:details")

        @Parcelize
        object SecurityQuestions : Rx("app:myprescriptions:security-questions")

        /**
         * Despite their generic names, Submit and Confirmation report easyfill-specific paths.
         */
        @Parcelize
        object Submit : Rx("app:myprescriptions:easyfill-submit")

        @Parcelize
        object Confirmation : Rx("app:myprescriptions:easyfill-confirmation")

        @Parcelize
        object RxDetails : Rx("app:myprescriptions:rx-details")

        /**
         * The auto-refill leaves nest enroll and unenrolled under the
         * app:myprescriptions:autorefill path.
         */
        @Parcelize
        object AutoRefills : Rx("app:myprescriptions:autorefill")

        @Parcelize
        object AutoRefillsEnroll : Rx("app:myprescriptions:autorefill:enroll")

        @Parcelize
        object AutoRefillsUnenrolled : Rx("app:myprescriptions:autorefill:unenrolled")
	}


    /**
     * FAQ pages sit under app:topic. Several leaf names repeat groups elsewhere, for example
     * Coupons, Search, Rewards and Stores, so use the qualified FAQs name.
     */
    sealed class FAQs(val pageName: String) : AnalyticsPageName(pageName) {

        @Parcelize
        object FAQ : FAQs("app:topic:digital-faq")

        @Parcelize
        object General : FAQs("app:topic:general")

        @Parcelize
        object Registration : FAQs("app:topic:digital-account")

        @Parcelize
        object ClicklistPickup : FAQs("app:topic:clicklist-pickup")

        @Parcelize
        object ClicklistDelivery : FAQs("app:topic:clicklist-delivery")

        @Parcelize
        object WeeklyAds : FAQs("app:topic:advertisment")

        @Parcelize
        object SaleItems : FAQs("app:topic:sale-items")

        @Parcelize
        object Coupons : FAQs("app:topic:digital-coupons")

        @Parcelize
        object Search : FAQs("app:topic:search")

        @Parcelize
        object Rewards : FAQs("app:topic:rewards")

        @Parcelize
        object Lists : FAQs("app:topic:shopping-list")

        @Parcelize
        object MyPrescriptions : FAQs("app:topic:prescriptions")

        @Parcelize
        object Stores : FAQs("app:topic:stores")

        @Parcelize
        object TaltelinPay : FAQs("app:topic:taltelin-pay")
    }

    /**
     * This holds a single learn-more page under its own app:learn-more prefix.
     */
    sealed class LearnMore(val pageName: String) : AnalyticsPageName(pageName) {

        @Parcelize
        object SnapEbtPickup : LearnMore("app:learn-more:snap-ebt-pickup")
    }

    /**
     * Account creation pages sit under app:account:create, with numbered steps and named sub-pages
     * for plus card, zip code, card creation and location.
     */
    sealed class CreateAccount constructor(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object Step1 : CreateAccount("app:account:create:step1")
        @Parcelize
        object Step2 : CreateAccount("app:account:create:step2")
        @Parcelize
        object Step3 : CreateAccount("app:account:create:step3")
        @Parcelize
        object PlusCard : CreateAccount("app:account:create:plus-card")
        @Parcelize
        object ZipCode : CreateAccount("app:account:create:zip-code")
        @Parcelize
        object CreateCard : CreateAccount("app:account:create:create-card")
        @Parcelize
        object Step4 : CreateAccount("app:account:create:step4")
        @Parcelize
        object Location : CreateAccount("app:account:create:location")

        /**
         * RedesignedFlow reports the bare app:account:create path, which is the prefix of every
         * other leaf in this group.
         */
        @Parcelize
        object RedesignedFlow : CreateAccount("app:account:create")

        @Parcelize
        object RedesignedFlowSuccess : CreateAccount("app:account:create:success")
    }

    /**
     * SignIn_2 holds the group's app:signin path. ForgotPassword reports app:forgot-password,
     * which is outside that prefix.
     */
    sealed class SignIn constructor(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object SignIn_2 : AnalyticsPageName.SignIn("app:signin")
        @Parcelize
        object SignInSocialAccountLink : AnalyticsPageName.SignIn("app:signin:social-link")
        @Parcelize
        object ForgotPassword : AnalyticsPageName.SignIn("app:forgot-password")
    }

    /**
     * The message center has one landing page leaf.
     */
    sealed class MessageCenter constructor(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object LandingPage : MessageCenter("app:messagecenter")
    }

    /**
     * TaltelinPay page names
     * @param pageName to be passed to the sealed class constructor
     */
    sealed class TaltelinPay(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object Overview : TaltelinPay("app:krogerpay:overview")

        @Parcelize
        object NoCards : TaltelinPay("app:krogerpay:payment-info")

        @Parcelize
        object Pin : TaltelinPay("app:krogerpay:pin")

        @Parcelize
        object QR : TaltelinPay("app:krogerpay:qr-code")

        /**
         * Inside this group, the Settings and SignIn leaves shadow the top-level Settings and
         * SignIn groups, so code in this body reaches those groups only through AnalyticsPageName.
         */
        @Parcelize
        object Settings : TaltelinPay("app:krogerpay:settings")

        @Parcelize
        object SignIn : TaltelinPay("app:krogerpay:signin")

        @Parcelize
        object Help : TaltelinPay("app:krogerpay:how-to-pay")
    }

    /**
     * Substitution page names
     * @param pageName to be passed to the sealed class constructor
     */
    sealed class Substitutions(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Substitution pages sit under app:subs and cover overview, expired link, per-item review,
         * review of all preferences and completion.
         */
        @Parcelize
        object LandingPage : Substitutions("app:subs:overview")

        @Parcelize
        object LinkExpiredPage : Substitutions("app:subs:link-expired")

        @Parcelize
        object ReviewingSpecificItem : Substitutions("app:subs:accept-or-reject")

        @Parcelize
        object ReviewingAllSubPreferences : Substitutions("app:subs:review-preferences")

        @Parcelize
        object Confirmation : Substitutions("app:subs:complete")
    }

    /**
     * Departments page names
     * @param pageName to be passed to the sealed class constructor
     */
    sealed class Departments(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object ViewAllDepartments : Departments("app:departments")

        /**
         * The department name passes through
         * StringUtil.lowerCaseHyphenizeAndRemoveSpecialCharacters and is then added after
         * app:departments. Because this is a data class, pages for the same department string are
         * equal to each other.
         */
        @Parcelize
        data class CategoryPages(val department: String) :
            Departments("app:departments:${StringUtil.lowerCaseHyphenizeAndRemoveSpecialCharacters(department)}")
    }

    /**
     * Exchange page names
     */
    sealed class Exchange(val pageName: String) : AnalyticsPageName(pageName) {
        /** This is the page name associated with requesting a refund */
        @Parcelize
        object AskForRefund : Exchange("app:refund:request-exchange")

        /**
         * This page name is deprecated and will be removed with DCPEXP-18570 & DCPEXP-19272
         */
        @Deprecated(message = "Ceases to exist with DCPEXP-18570 & DCPEXP-19272")
        @Parcelize
        object RefundReason : Exchange("app:refund:choose-reasons")

        /** This page name is for seller messaging within the refund flow */
        @Parcelize
        object SellerMessagingWithinRefundReview : Exchange("app:refund:seller-messaging")

        /** This is the page name associated with the refund review screen */
        @Parcelize
        object ReviewRefund : Exchange("app:refund:review")

        /** This is the page name associated with the refund details screen */
        @Parcelize
        object RefundDetails : Exchange("app:refund:details")

        /** This is the page name associated to the user reporting a package safety concern */
        @Parcelize
        object PackageSafetyConcern : Exchange("app:refund:report-concern")
    }

    /** These are the page names associated with the disclosure and privacy screens */
    sealed class Disclosure(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Disclosure pages sit under app:disclosure and cover the privacy policy update modal, the
         * disclosure itself, data collection, the policy, and the privacy-and-terms menu.
         */
        @Parcelize
        object PrivacyModal : Disclosure("app:disclosure:privacy-policy-update")

        @Parcelize
        object DisclosureDisplay : Disclosure("app:disclosure:privacy-disclosure")

        @Parcelize
        object DataCollection : Disclosure("app:disclosure:data-collection")

        @Parcelize
        object PrivacyPolicy : Disclosure("app:disclosure:privacy-policy")

        @Parcelize
        object PrivacyAndTerms : Disclosure("app:disclosure:menu")
    }

    /**
     * The pages associated with the ScanBag/Go experience.
     */
    sealed class ScanBagGo(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Scan bag / go tutorial
         */
        @Parcelize
        object Tutorial : ScanBagGo("app:sbg:tutorial")

        /**
         * Scan bag / go info page of the bag icon
         */
        @Parcelize
        object InfoScreen : ScanBagGo("app:sbg:info")

        /**
         * Pin screen for adding to cart in scan bag / go
         */
        @Parcelize
        object PinEntry : ScanBagGo("app:pin")

        /**
         * Scan bag / go checkout options
         */
        @Parcelize
        object CheckoutOptions : ScanBagGo("app:checkout:options")

        /**
         * Item fallout page for scan bag/go
         */
        @Parcelize
        object ItemFallout : ScanBagGo("app:checkout:sbg:item-fallout")

        /**
         * Submit order to weigh page for scan bag/go
         */
        @Parcelize
        object SubmitOrder : ScanBagGo("app:checkout:sbg:review")

        /**
         * Cart page for scan bag/go
         */
        @Parcelize
        object CartSummary : ScanBagGo("app:checkout:item-summary")

        /**
         * Weigh items intermediate page for scan bag/go
         */
        @Parcelize
        object WeighItems : ScanBagGo("app:checkout:weigh-items")

        /**
         * Unlike most ScanBagGo leaves, ScalePairing reports a top-level app:scale-pairing path
         * with no sbg or checkout segment.
         */
        @Parcelize
        /**
         * Scale pairing
         */
        object ScalePairing : ScanBagGo("app:scale-pairing")

        /**
         * Submit Order Response page after a successful transfer
         */

        @Parcelize
        object TransferSuccess : ScanBagGo("app:checkout:transfer-success")

        /**
         * Rx.OrderConfirmation shares this simple name, so the two are told apart only by their
         * group.
         */
        @Parcelize
        /**
         * Order complete page
         */
        object OrderConfirmation : ScanBagGo("app:checkout:sbg:complete")
    }

    /**
     * The pages associated with financial services.
     */
    sealed class FinancialServices(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * This holds a single page for the payment rewards card.
         */
        @Parcelize
        object PaymentRewardsCard : FinancialServices("app:payment-rewards-card")
    }

    /**
     * Rewards_2 holds the group's root app:rewards path, and every other leaf adds one segment to
     * it. The leaves name their parent in full as AnalyticsPageName.Rewards.
     */
    sealed class Rewards(val pageName: String) : AnalyticsPageName(pageName) {
        // Rewards Page
        @Parcelize
        object Rewards_2 : AnalyticsPageName.Rewards("app:rewards")

        // Rewards Welcome Page
        @Parcelize
        object RewardsSplash : AnalyticsPageName.Rewards("app:rewards:welcome")

        // Rewards Transactions
        @Parcelize
        object RewardsTransactions : AnalyticsPageName.Rewards("app:rewards:transactions")

        // Rewards Activity
        @Parcelize
        object RewardsActivity : AnalyticsPageName.Rewards("app:rewards:activity")

        // Rewards Detail
        @Parcelize
        object RewardsDetail : AnalyticsPageName.Rewards("app:rewards:detail")

        // Rewards - About Rewards
        @Parcelize
        object RewardsAboutRewards : AnalyticsPageName.Rewards("app:rewards:about")

        /**
         * CommunityRewards follows the same single-segment pattern under app:rewards.
         */
        @Parcelize
        object CommunityRewards : AnalyticsPageName.Rewards("app:rewards:community-rewards")
    }

    /**
     * These three pages sit under app:best-customer.
     */
    sealed class BestCustomerConnect(val pageName: String) : AnalyticsPageName(pageName) {
        // Scan Code
        @Parcelize
        object ScanCode : BestCustomerConnect("app:best-customer:scan")

        // How It Works
        @Parcelize
        object HowItWorks : BestCustomerConnect("app:best-customer:how-it-works")

        // History
        @Parcelize
        object History : BestCustomerConnect("app:best-customer:history")
    }

    /**
     * The group and its first leaf share the name DeliveryFeedback. The qualified supertype keeps
     * every leaf pointing at this sealed group and not at the same-named object.
     */
    sealed class DeliveryFeedback(val pageName: String) : AnalyticsPageName(pageName) {
        // Delivery Feedback
        @Parcelize
        object DeliveryFeedback : AnalyticsPageName.DeliveryFeedback("app:deliver-feedback")

        // Problems With Items
        @Parcelize
        object ProblemsWithItems : AnalyticsPageName.DeliveryFeedback("app:deliver-feedback:problems-with-items")

        // Leave Comments
        @Parcelize
        object LeaveComments : AnalyticsPageName.DeliveryFeedback("app:deliver-feedback:leave-comments")

        // Report Poor Service
        @Parcelize
        object ReportPoorService : AnalyticsPageName.DeliveryFeedback("app:deliver-feedback:report-poor-service")
    }

    /**
     * This holds a single reservation details page.
     */
    sealed class Reservation(val pageName: String) : AnalyticsPageName(pageName) {
        // Shopping: Reservation Details
        @Parcelize
        object ShoppingReservationDetails : Reservation("app:reservation-details")
    }

    /**
     * This holds a single page name under app:test.
     */
    sealed class Test(val pageName: String) : AnalyticsPageName(pageName) {
        // Test Page
        @Parcelize
        object TestScreen : Test("app:test:testpage")
    }

    /**
     * Custom_2 passes the lowercased text up as the page value and keeps the caller's text in
     * name. Custom_2("Promo Page") reports "promo page", while name stays "Promo Page". Only name
     * is parceled, and the lowercase value is rebuilt from it on read.
     */
    public sealed class Custom(public val pageName: String) : AnalyticsPageName(pageName) {

        // Custom page names are passed on lowercase, while the original name is kept for parceling.
        @Parcelize
        public class Custom_2(public val name: String) : Custom(name.lowercase(Locale.ROOT))
    }
}

