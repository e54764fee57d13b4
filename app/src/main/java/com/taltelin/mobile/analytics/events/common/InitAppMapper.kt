/*
 * Turns the name of an Android activity or fragment into an AnalyticsPageName for clickstream
 * tracking, or returns null when no page should be recorded. getPageName first rejects any name
 * found in one of two fixed lists. It then matches the name in a large when expression. Most
 * branches return a fixed page, while a few read a fragment argument or an intent extra and pass
 * it to a small private helper that chooses between pages. The result depends only on the name and
 * on the activity or fragment passed with it. For a screen whose branch reads arguments, the
 * caller must pass the fragment, and for one that reads intent extras, the activity; otherwise the
 * branch uses its default value.
 */
package com.taltelin.mobile.analytics.events.common

import android.app.Activity
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.taltelin.mobile.addressbook.ui.AddressEntryFragment
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.ui.cartreview.CartReviewFragment
import java.util.Locale

/**
 * Maps the pages of this module to the page names tracked by the Clickstream team.
 *
 * Use the scenario SDK for new pages, or talk with the clickstream team.
 */
@Deprecated(
    message = "Use the scenario SDK or talk to the clickstream team if you have questions"
)
/**
 * Holds no mutable state. Every field is a constant string or a fixed list that is built once,
 * when the object is first used. Each call therefore depends only on its arguments.
 */
object InitAppMapper {

    // Arguments
    private const val ARG_EXTRA_MODIFY_MODE = "EXTRA_MODIFY_MODE"
    /**
     * Read with getString in the AddEditCardFragment branch. The name must equal the bundle key
     * the fragment was started with; if it does not, the id reads as missing and the page is
     * always reported as AddCard.
     */
    private const val ARG_CARD_ID = "CARD_ID"
    /**
     * Unlike the other keys, this one is read from the activity intent rather than from fragment
     * arguments, in the FaqDetailFragmentActivity branch. A missing extra leads to a null page.
     */
    private const val ARG_LAST_FAQ = "lastFaqTypeSelected"
    /**
     * Read as a Parcelable ArrayList. Only whether the list is empty is used, so the type and
     * contents of the elements never affect the page.
     */
    private const val ARG_UNAVAILABLE_ITEMS = "EXTRA_UNAVAILABLE_ITEMS"

    // FAQ types
    private const val FAQ_REGISTRATION = "registration"
    /**
     * Each FAQ value is compared whole after lowercasing. lowercase does not trim, so an extra of
     * " pickup" with a leading space matches nothing and yields null.
     */
    private const val FAQ_PICKUP = "pickup"
    private const val FAQ_SALE_ITEMS = "sale items"
    private const val FAQ_WEEKLY_ADS = "weekly ads"
    private const val FAQ_LISTS = "lists"
    /**
     * The extra must carry the full phrase "my prescriptions". A bare "prescriptions" matches no
     * constant and returns null.
     */
    private const val FAQ_PRESCRIPTIONS = "my prescriptions"
    /**
     * The pickup and delivery topics map to the Clicklist FAQ pages, ClicklistPickup and
     * ClicklistDelivery, not to pages named after the constants.
     */
    private const val FAQ_DELIVERY = "delivery"
    private const val FAQ_COUPONS = "coupons"

    /**
     * Gets the page that is recorded in clickstream.
     *
     * @param lifecycleOwnerName The name of the view element like activity or fragment.
     * @param activity The activity that we are in. Only pass this if the lifecycleOwnerName is
     *  an activity. This is used to get extras from the Activity Intent.
     * @param fragment The fragment that we are in. Only pass this if the lifecycleOwnerName is
     *  a fragment. This is used to get the arguments the fragment was initialized with.
     *
     * @return the mapped page name, or null if the page is not mapped here
     */
    fun getPageName(
        lifecycleOwnerName: String,
        activity: Activity? = null,
        fragment: Fragment? = null
    ): AnalyticsPageName? {
        // Both lists are searched with contains, which is a linear, case-sensitive, exact string
        // match, and this happens before the when runs. A name in either list returns null even
        // when a branch for it appears below, so taking a screen out of these lists is what lets
        // its branch be reached. A name that appears twice, or in both lists, behaves the same as
        // one that appears once.
        if (pagesAlreadyHandled.contains(lifecycleOwnerName) || noPageName.contains(lifecycleOwnerName)) {
            // The caller receives the same null as for a name that no branch matches, so the two
            // cases cannot be told apart from the result.
            return null
        }

        // Names are matched exactly as passed, including the dollar-separated nested names used in
        // the lists. Because activity and fragment default to null, a caller that omits them still
        // gets the fixed page from every branch that reads no extras. Several screens share one
        // page; for example, PharmacyLocatorFragmentActivity and PharmacySelectorFragment both
        // give Rx.PharmacyLocator. A page name therefore cannot be traced back to a single screen.
        return when (lifecycleOwnerName) {
            "AddressEntryFragment" -> {
                // The fragment is passed on unchecked. A null fragment, or one without arguments,
                // is handled inside the helper and reported as the edit page.
                getAddressEntryMode(fragment)
            }
            "AddressListFragment" -> AnalyticsPageName.Checkout.DeliveryAddresses

            "DeliveryAddressInputFragment" -> AnalyticsPageName.Checkout.EditAddress

            "AddAllToCartAcknowledgementFragment" -> {
                // A null fragment, missing arguments or a missing key all collapse to an empty
                // list, and the helper then returns null. This screen is recorded only when at
                // least one item was unavailable.
                val unavailableItems = fragment?.arguments
                        ?.getParcelableArrayList<Parcelable>(ARG_UNAVAILABLE_ITEMS)
                        ?: emptyList()

                getAcknowledgementPage(unavailableItems)
            }

            "CartReviewFragment" -> {
                // This local val shadows the parameter. The safe cast yields null when the passed
                // fragment is another class or absent, and the branch then returns null instead of
                // throwing.
                val fragment = (fragment as? CartReviewFragment)
                // The page comes from the fragment's own pageName property, so the fragment
                // instance, not this object, decides which page is reported. That property may
                // itself be null.
                fragment?.pageName
            }

            "WhatsNextFragment" -> AnalyticsPageName.Checkout.WhatsNext

            "WhenYouArriveFragment" -> AnalyticsPageName.Checkout.WhenYouArrive

            "CartActivity" -> AnalyticsPageName.CartAndList.Cart

            "CartSortActivity" -> AnalyticsPageName.CartAndList.CartSort

            "OrderNotSubmittedFragment" -> AnalyticsPageName.Checkout.OrderNotSubmitted

            "ClickListStoreSelectionActivity" -> AnalyticsPageName.StoreLocator.ClicklistStoreLocator

            "DisclosureActivity" -> AnalyticsPageName.Disclosure.PrivacyModal

            "FilterSearchItemsActivity" -> AnalyticsPageName.Search.SearchFilter

            "HomeActivity" -> AnalyticsPageName.HomePages.Home

            "InStoreHomeActivity" -> AnalyticsPageName.HomePages.InStore

            "WelcomeActivity" -> AnalyticsPageName.HomePages.WelcomeScreen

            "AboutLockerPickupFragment" -> AnalyticsPageName.Checkout.LockerPickup

            "MapFragment" -> AnalyticsPageName.Checkout.AddAddress

            "StoreLocatorFragmentActivity" -> AnalyticsPageName.StoreLocator.StoresTab

            "SubstitutionsActionFragment" -> AnalyticsPageName.Substitutions.ReviewingSpecificItem

            "WelcomeRewardsFragment" -> AnalyticsPageName.Rewards.RewardsSplash

            "MessageCenterActivity" -> AnalyticsPageName.MessageCenter.LandingPage

            "AddEditCardFragment" -> {
                // A missing card id defaults to an empty string. For example, arguments holding
                // CARD_ID "42" give EditCard, while a fragment with no arguments gives AddCard.
                val cardId = fragment?.arguments
                        ?.getString(ARG_CARD_ID)
                        ?: ""
                getAddEditCardPage(cardId)
            }

            "OrderSummaryActivity" -> AnalyticsPageName.Checkout.OrderSummary

            "ChooseDestinyFragment" -> AnalyticsPageName.Account.PlusCard

            "SplitWindowCaptureActivity" -> AnalyticsPageName.Search.Scanner

            "AboutFragmentActivity" -> AnalyticsPageName.Settings.About

            "AppFeedbackFragmentActivity" -> AnalyticsPageName.Menubar.AppFeedback

            "CustomerServiceFragmentActivity" -> AnalyticsPageName.Menubar.CustomerService

            "EasyFillFragmentActivity" -> AnalyticsPageName.Rx.EasyFill

            "EditAltIdFragmentActivity" -> AnalyticsPageName.Account.PlusCardAltID

            "FaqDetailFragmentActivity" -> {
                // This branch reads the activity's intent, so the caller must pass activity here.
                // If activity is null or the extra is absent, the topic becomes empty and
                // getFaqTopic returns null.
                val lastFaqTypeSelected = activity?.intent?.getStringExtra(ARG_LAST_FAQ) ?: ""
                getFaqTopic(lastFaqTypeSelected)
            }

            "FaqFragmentActivity" -> AnalyticsPageName.FAQs.FAQ

            "PharmacyLocatorFragmentActivity" -> AnalyticsPageName.Rx.PharmacyLocator

            "PharmacySelectorFragment" -> AnalyticsPageName.Rx.PharmacyLocator

            "PharmacyHomeActivity" -> AnalyticsPageName.Rx.MyPrescriptions

            "SubstitutionsSubmissionErrorDialogFragment" -> AnalyticsPageName.Substitutions.ReviewingAllSubPreferences

            "ProfileContactInfoFragmentActivity" -> AnalyticsPageName.Account.PersonalInfo

            "CanceledOrderDetailFragment" -> AnalyticsPageName.OrderHistory.OrderDetailsWithinCancelled

            "PastPurchaseDetailFragment" -> AnalyticsPageName.OrderHistory.OrderDetailsWithinPast

            "PurchaseDetailsActivity" -> AnalyticsPageName.OrderHistory.OrderDetailsWithinPending

            "PurchaseHistoryTabbedActivity" -> AnalyticsPageName.OrderHistory.PendingPurchases

            "PharmacySigninFragmentActivity" -> AnalyticsPageName.Rx.SignIn

            "CategoriesFragment" -> AnalyticsPageName.Products.ListOfProductListPages

            "RecipesDetailActivity" -> AnalyticsPageName.Recipes.RecipeDetailsInformation

            "RecipesMainActivity" -> AnalyticsPageName.Recipes.SuggestedRecipes

            "RecipeShopIngredientsActivity" -> AnalyticsPageName.Recipes.RecipeDetailsDirection

            "WeeklyAdCircularsActivity" -> AnalyticsPageName.WeeklyAd.WeeklyAdsList

            "CircularsActivity" -> AnalyticsPageName.WeeklyAd.WeeklyAdsList

            "FingerprintSettingsActivity" ->
                AnalyticsPageName.Account.BiometricSignIn

            "ShopperCardScannerActivity" -> AnalyticsPageName.Menubar.ScanPlusCard

            "QuestionsFragment" -> {
                // getBoolean with a default of false covers a missing key, and the elvis operator
                // covers a null fragment or null arguments. Only an explicit true selects the
                // modify-order page.
                val modifyMode = fragment?.arguments
                        ?.getBoolean(ARG_EXTRA_MODIFY_MODE, false)
                        ?: false
                getQuestionPage(modifyMode)
            }

            "EditAltIdFragment" -> AnalyticsPageName.Account.PlusCardAltID

            "MyAccountNameFragment" -> AnalyticsPageName.Account.Name

            "BuyAndManageGiftCardsActivity" -> AnalyticsPageName.Menubar.GiftCardMall

            "ShoppingListActivity" -> AnalyticsPageName.CartAndList.List

            "RegistrationRewardsFragment" -> AnalyticsPageName.CreateAccount.Step3

            "RegistrationAccountInformationFragment" -> AnalyticsPageName.CreateAccount.Step1

            "RegistrationEnterZipActivity" -> AnalyticsPageName.CreateAccount.ZipCode

            "EmailSubscriptionsActivity" -> AnalyticsPageName.Account.EmailPreferences

            "AdvertisingSettingsActivity" -> AnalyticsPageName.Account.PurchaseBasedAdvertisingPreferences

            "AddressBookListFragment" -> AnalyticsPageName.Account.AddressesWithAddressSaved

            "ShowStoreDetailsFragment" -> {
                // The key "FromProfile" is written inline rather than as one of the constants
                // above. A missing key, missing arguments or a null fragment all count as false
                // and give the store-locator details page.
                val fromProfile = fragment?.arguments
                        ?.getBoolean("FromProfile", false)
                        ?: false
                getStoreDetailsPage(fromProfile)
            }

            "SubstitutionsConfirmationFragment" -> AnalyticsPageName.Substitutions.ReviewingAllSubPreferences

            "RegistrationLocationFragment" -> AnalyticsPageName.CreateAccount.Step2

            "MailingAddressSavingsFragment" -> AnalyticsPageName.Account.AddressesWithoutAddressSaved

            "MyAccountMailingAddressFragment" -> AnalyticsPageName.Account.AddressesWithAddressSaved

            "GiftCardBalanceActivity" -> AnalyticsPageName.Menubar.GiftCardBalance

            "PhysicalCardLinkFragment" -> AnalyticsPageName.Account.PlusCard

            "LoyaltyRewardsWebviewActivity" -> AnalyticsPageName.Menubar.RewardsMenu

            "ModifyReviewFragment" -> AnalyticsPageName.ModifyOrder.Review

            "MyStoreActivity" -> AnalyticsPageName.Account.PreferredStore

            "MyAccountFragmentActivity" -> AnalyticsPageName.Account.MyAccount

            "ThirdPartyAuthorizationCaptureFragment" -> AnalyticsPageName.Checkout.InstacartAccount

            "PushSettingsActivity" -> AnalyticsPageName.Account.PushNotificationPreferences

            "LoginToApplicationActivity" -> AnalyticsPageName.SignIn.SignIn_2

            "ModifyPaymentFragment" -> AnalyticsPageName.ModifyOrder.ConfirmChanges

            "MyAccountInitialFragment" -> AnalyticsPageName.Account.MyAccount

            "SmsPreferencesActivity" -> AnalyticsPageName.Account.TextPreferences

            "CreditsFragment" -> AnalyticsPageName.Settings.Credits

            "RegularsActivity" -> AnalyticsPageName.HomePages.Regulars

            "ShoppingListSortActivity" -> AnalyticsPageName.CartAndList.ListSort

            "LoyaltyLinkVirtualEntryFragmentActivity" -> AnalyticsPageName.CreateAccount.PlusCard

            "FavoritesActivity" -> AnalyticsPageName.HomePages.StartMyCart

            "ModifyOrderCompleteFragment" -> AnalyticsPageName.ModifyOrder.Complete

            "RegistrationPickPreferredStoreFragment" -> AnalyticsPageName.CreateAccount.Step2

            "YellowTagItemsActivity" -> AnalyticsPageName.HomePages.SaleItems

            "SettingsFragmentActivity" -> AnalyticsPageName.Settings.Settings_2

            "ChooseDestinyActivity" -> AnalyticsPageName.Account.PlusCard

            "SubstitutionsIntroFragment" -> AnalyticsPageName.Substitutions.LandingPage

            "RegistrationConfirmPreferencesFragment" -> AnalyticsPageName.CreateAccount.Step4

            "BrandSelectionActivity" -> AnalyticsPageName.Menubar.FamilyOfStores

            "SubstitutionsGetOrderErrorFragment" -> AnalyticsPageName.Substitutions.LinkExpiredPage

            "SubstitutionsCompletedFragment" -> AnalyticsPageName.Substitutions.Confirmation

            "AisleFeedbackFragmentActivity" -> AnalyticsPageName.Products.CantFindItem

            "ProductDetailFragmentActivity" -> AnalyticsPageName.Products.ItemDetails

            // unmapped pages
            else -> null
        }
    }

    /**
     * Reads the Serializable "action" argument and casts it with as?, so a missing value or a
     * value of another type becomes null. Only an exact ADD gives AddressesAdd; every other
     * outcome, including null, gives AddressesEdit. Every path returns a non-null page.
     */
    private fun getAddressEntryMode(fragment: Fragment?): AnalyticsPageName? {
        val actionMode: AddressEntryFragment.AddressEntryAction? =
                fragment?.arguments?.getSerializable("action") as? AddressEntryFragment.AddressEntryAction

        return if (actionMode == AddressEntryFragment.AddressEntryAction.ADD)
            AnalyticsPageName.Account.AddressesAdd
        else
            AnalyticsPageName.Account.AddressesEdit
    }

    /**
     * Chooses between two fixed pages using the fromProfile flag. True gives
     * Account.PreferredStore and false gives StoreLocator.StoreDetails; no path returns null.
     */
    private fun getStoreDetailsPage(fromProfile: Boolean): AnalyticsPageName? {
        return if (fromProfile)
            AnalyticsPageName.Account.PreferredStore
        else
            AnalyticsPageName.StoreLocator.StoreDetails
    }

    /**
     * Takes the list as List<*> because only its emptiness matters. An empty list returns null, so
     * getPageName reports nothing for that screen. A list with one or more items of any type
     * returns UnavailableItemsAfterAddAllEvent. Apart from getFaqTopic, this is the only helper
     * that can return null.
     */
    private fun getAcknowledgementPage(
        unavailableItems: List<*>
    ): AnalyticsPageName? {
        return if (unavailableItems.isEmpty()) {
            null
        } else {
            AnalyticsPageName.OrderHistory.UnavailableItemsAfterAddAllEvent
        }
    }

    /**
     * True maps to the ModifyOrder section and false to the Checkout section. Both pages are named
     * QuestionsAboutMyOrder, so only the section tells them apart.
     */
    private fun getQuestionPage(modifyMode: Boolean): AnalyticsPageName? {
        return if (modifyMode) {
            AnalyticsPageName.ModifyOrder.QuestionsAboutMyOrder
        } else
            AnalyticsPageName.Checkout.QuestionsAboutMyOrder
    }

    /**
     * Any non-empty id, even a single space, counts as an existing card and gives EditCard. Only
     * the empty default gives AddCard, and no path returns null.
     */
    private fun getAddEditCardPage(cardId: String): AnalyticsPageName? {
        return if (cardId.isNotEmpty()) {
            AnalyticsPageName.Account.EditCard
        } else
            AnalyticsPageName.Account.AddCard
    }

    /**
     * An empty topic, which getPageName passes when the extra is absent, matches no constant and
     * returns null, just like any unknown topic.
     */
    private fun getFaqTopic(activityTopic: String): AnalyticsPageName? {
        // The topic is lowercased with the root locale before matching, so every FAQ constant
        // must stay lowercase and keep its inner spaces. For example, an extra of "Sale Items"
        // becomes "sale items" and maps to FAQs.SaleItems. "SaleItems" matches nothing and gives
        // null.
        return when (activityTopic.lowercase(Locale.ROOT)) {
            // Because the input is lowercased first, an extra of "REGISTRATION" or "Registration"
            // also reaches this branch.
            FAQ_REGISTRATION -> AnalyticsPageName.FAQs.Registration
            FAQ_PICKUP -> AnalyticsPageName.FAQs.ClicklistPickup
            FAQ_SALE_ITEMS -> AnalyticsPageName.FAQs.SaleItems
            FAQ_WEEKLY_ADS -> AnalyticsPageName.FAQs.WeeklyAds
            // The key is plural, so an extra of "list" falls through to else and returns null.
            FAQ_LISTS -> AnalyticsPageName.FAQs.Lists
            FAQ_PRESCRIPTIONS -> AnalyticsPageName.FAQs.MyPrescriptions
            FAQ_DELIVERY -> AnalyticsPageName.FAQs.ClicklistDelivery
            // This is the last of the eight topics. A singular "coupon" matches none of them and
            // returns null.
            FAQ_COUPONS -> AnalyticsPageName.FAQs.Coupons
            else -> null
        }
    }

    /**
     * List of activities or fragments where the page is
     * being handled by different classes or by objects.
     */
    private val pagesAlreadyHandled = listOf(
        "MyAccountFragment",
        "AddressBookActivity",
        "ProfileContactInfoFragment",
        "ProfileEmailAddressFragment",
        "ProfilePasswordFragment",
        "BrandSelectionFragment",
        "SettingsFragment",
        "SignOutHomeScreenFragment",
        "ProgressDialogFragment",
        "NetworkNotificationFragment",
        "AlertDialogFragment",
        "LoginFragment",
        "PickupReminderFragment",
        "WeeklyItemsFragment",
        "HeroFragment",
        "YellowTagHomeCardFragment",
        "FavoritesHomeCardFragment",
        "StoreIndicatorFragment",
        "ClickListScheduleFragment",
        "HomeFragment",
        "StoresListFragment",
        "ShowStoreMapFragment",
        "ChooseDestinyFragment",
        "CreateVirtualCardFragment",
        "FaqFragment",
        "FaqListFragment",
        "AboutFragment",
        "AppFeedbackFragment",
        "CustomerServiceFragment",
        "PatientSelectorFragment",
        "EasyFillEntryFragment",
        "RefillsFromListFragment",
        "AutoRefillsFragment",
        "PharmacyLocatorFragment",
        "PatientProfileFragment",
        "PatientProfileAddressesBillingFragment",
        "PatientProfileEditAddressFragment",
        "PatientProfileContactsFragment",
        "FingerPrintSettingsFragment",
        "PharmacySettingsFragment",
        "PatientNotificationsFragment",
        "PrescriptionDetailFragment",
        "PrescriptionDetailItemFragment",
        "NewPrescriptionHistoryFragment",
        "SelectPatientFragment",
        "PrescriptionInformationFragment",
        "PickUpLocationDetailsFragment",
        "ReviewRequestFragment",
        "BottomSheetFragment",
        "PharmacySigninFragment",
        "SecurityQuestionFragment",
        "UnauthenticatedFragment",
        "YellowTagSelectStoreFragment",
        "ViewRegularsFragment",
        "BarcodeCaptureFragment",
        "LoyaltyLinkErrorFragment",
        "PharmacyMenuPhoneFragment",
        "TaltelinSearchViewResultsFragment",
        "CategoryFilterFragment",
        "PredictiveTextOptionsFragment",
        "BarcodeResultsFragment",
        "StoreFilterDialogFragment",
        "YellowTagItemsFragment",
        "FavoritesFragment",
        "CircularsSmallFragment",
        "ProductDetailsFragment",
        "ProductDetailFragment",
        "ConfigChangeFragment",
        "CanceledOrdersFragment",
        "PendingOrdersFragment",
        "PastPurchasesFragment",
        "ClickListStoreSelectorFragment",
        "ModifyPaymentToolbarFragment",
        "NewCheckoutActivity",
        "ItemReviewBottomSheetFragment",
        "AddressManagementActivity",
        "LoginToApplicationActivity\$PasswordChangedDialog",
        "TaltelinPayActivity",
        "TaltelinPayLoginFragment",
        "TaltelinPayBenefitsFragment",
        "TaltelinPayPaymentFragment",
        "TaltelinPayPinEntryFragment",
        "TaltelinPaySettingsFragment",
        "TaltelinPayHelpSheetFragment",
        "PaymentSelectionSheetFragment",
        "SelectCardFragment",
        "LoyaltyLinkPhysicalEntryFragmentActivity",
        "RepurchaseDetailActivity",
        "ModifyOrderActivity",
        "RegistrationActivity",
        "RecipesFavoritesFragment",
        "RecipesHomeFragment",
        "AboutLockerPickupActivity",
        "CouponFilterAndSortActivityFragment",
        "AddAllToCartAcknowledgementActivity",
        "OrderSummaryFragment",
        "GiftCardFormFragment",
        "CaptureFragment",
        "RepurchaseRegularsFragment",
        "SearchComponentActivity",
        "HomeSearchComponentActivity",
        "NutritionExtraDetailsFragment",
        "LoginToApplicationActivity\$SessionExpiredDialog",
        "LoyaltyRewardsActivity",
        "InStoreWelcomeActivity",
        "InStoreWelcomeFragment",
        "WeeklyAdCircularsActivity",
        "ItemFalloutFragment",
        "OrderCompleteFragment",
        "SchedulingFragment",
        "CartReviewFragment",
        "PlaceOrderFragment",
        "CouponActivity",
        "CouponBrowseCategoryFragment",
        "BrowseCouponListFragment",
        "ProductCouponsListFragment",
        "ProductDetailCouponsListFragment",
        "SearchCouponListFragment",
        "AllCouponsListFragment",
        "CouponTabsFragment",
        "MyCouponsListFragment",
        "CouponDetailFragment",
        "CartListFragment",
        "CartUnresolvedItemFragment",
        "CartTabsContainerFragment",
        "CartActivity"
    )

    /**
     * List of activities or fragments that have no page name.
     */
    private val noPageName = listOf(
        "MyAccountActivity",
        "ProfileCommunityRewardsFragment",
        "ProfileSubscriptionsFragment",
        "SmsPreferencesFragment",
        "ManagePhoneNumberFragment",
        "MyAccountPushSettingFragment",
        "AdvertisingSettingFragment",
        "LoadingActivity",
        "UnauthenticatedFragmentActivity",
        "YellowTagSelectStoreActivity",
        "SupportLogFragmentActivity",
        "PatientSelectorActivity",
        "RefillsFromListActivity",
        "AutoRefillsActivity",
        "PatientProfileActivity",
        "PatientProfileAddressesBillingActivity",
        "PatientProfileEditAddressActivity",
        "PatientProfileContactsActivity",
        "PharmacySettingsActivity",
        "PatientNotificationsActivity",
        "PrescriptionDetailActivity",
        "PrescriptionDetailItemActivity",
        "NewPrescriptionHistoryActivity",
        "SelectPatientActivity",
        "PrescriptionInformationActivity",
        "PickUpLocationSearchFragment",
        "ReviewRequestActivity",
        "SecurityQuestionFragmentActivity",
        "CardManagementActivity",
        "SelectStoreActivity",
        "HomePageModalActivity",
        "RegistrationActivity",
        "OrderCompleteSubPageActivity",
        "ModifyOrderSearchActivity",
        "AisleFeedbackFragment",
        "PushNotificationsOnboardingActivity",
        "ThirdPartyItemFalloutFragment",
        "ThirdPartyAuthorizationFragment",
        "AutoCompleteSuggestionsFragment",
        "CategoriesActivity",
        "SubstitutionsActivity",
        "DeepLinkingActivity",
        "CategoriesActivity",
        "RecipeIngredientsCardsFragment",
        "RecipeIngredientsFragment",
        "RecipeDirectionsFragment",
        "RecipeInformationFragment",
        "RecipeShopIngredientsFragment",
        "RecipeBrowseAlternativesFragment",
        "ProductDetailsCollapsibleFragment",
        "ProductDetailFragment",
        "NavigationDrawerFragment",
        "BottomNavigationFragment",
        "HomeScreenFragment",
        "WaysToSaveFragment",
        "DiscoverOurProductsFragment",
        "SaleItemsCarouselFragment",
        "FavoritesCarouselFragment",
        "CouponCarouselFragment",
        "WeeklyAdsCarouselFragment",
        "ShopAllDepartmentFragment",
        "ModalityBottomSheetFragment",
        "InStoreHomeMoreBottomSheetFragment",
        "OrderCompleteDialogFragment",
        "WeeklyAdCircularsFragment",
        "WeeklyAdPrintViewFragment",
        "WeeklyAdItemDetailsFragment",
        "ShipAlertDialog",
        "WeeklyAdItemDetailsBottomSheetFragment",
        "QRcodeDialogFragment",
        "FingerprintSigninFragment",
        "NavHostFragment",
        "CartListFragment",
        "CartUnresolvedItemFragment",
        "SupportRequestManagerFragment",
        "CartTabsContainerFragment"
    )
}
