package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

/**
 * Defines analytics scenario name values
 *
 * @constructor Create private constructor for implementers of the sealed class
 * @property key The key to accompany the scenario name
 * @property value The value for the analytic scenario name
 */
sealed class EventName private constructor(override val value: String) : KeyValue {
    /**
     * The event name key, always "scenarioName"
     */
    override val key: String
        get() = "scenarioName"

    /** Creates a Singleton for the analytics value */
    object ABTest : EventName("ab-test")

    /** Creates scenario name for accept-and-continue */
    object AcceptAndContinue : EventName("accept-and-continue")

    /** Creates a Singleton for the analytics value */
    object AcceptChanges : EventName("accept-changes")

    /** Creates a Singleton for the analytics value */
    object AddAScriptContinue : EventName("addascript-continue")

    /** Creates scenario name for addascript-start */
    object AddAScriptStart : EventName("addascript-start")

    /** Creates scenario name for addascript-submit */
    object AddAScriptSubmit : EventName("addascript-submit")

    /** Creates scenario name for add-card */
    object AddCard : EventName("add-card")

    /** Creates scenario name for add-new-list */
    object AddNewList : EventName("add-new-list")

    /** Creates scenario name for add-promo-code */
    object AddPromoCode : EventName("add-promo-code")

    /** Creates scenario name for add-special-instructions */
    object AddSpecialInstructions : EventName("add-special-instructions")

    /** Creates scenario name for add-to-calendar */
    object AddToCalendar : EventName("add-to-calendar")

    /** Creates scenario name for add-to-cart */
    object AddToCart : EventName("add-to-cart")

    /** Creates a Singleton for add-all-to-cart1 tracking */
    object AddAllToCart1 : EventName("add-all-to-cart1")

    /** Creates a Singleton for add-all-to-cart2 tracking */
    object AddAllToCart2 : EventName("add-all-to-cart2")

    /** Creates scenario name for add-to-list */
    object AddToList : EventName("add-to-list")

    /** Creates a Singleton for add-all-to-list1 tracking */
    object AddAllToList1 : EventName("add-all-to-list1")

    /** Creates a Singleton for list-add-from-search tracking */
    object AddToListFromSearch : EventName("list-add-from-search")

    /** Creates a Singleton for list-add-all1 tracking */
    object AddToListAll : EventName("list-add-all1")

    /** Creates scenario name for add-to-regulars */
    object AddToRegulars : EventName("add-to-regulars")

    /** Creates scenario name for allow substitutions */
    object AllowSubstitutions : EventName("allow-substitutions")

    /** Creates scenario name for check-balance */
    object CheckBalance : EventName("check-balance")

    /** Creates a Singleton for check item */
    object CheckItem : EventName("check-item")

    /** Creates a Singleton for choose-fulfillment-method */
    object ChooseFulfillmentMethod : EventName("choose-fulfillment-method")

    /** Creates a Singleton for click-to-call */
    object ClickToCall : EventName("click-to-call")

    /** Complete flow scenario naming */
    object CompleteFlow : EventName("complete-flow")

    /** Complete list scenario naming */
    object CompleteList : EventName("complete-list")

    /** Confirm modification created for scenario naming */
    object ConfirmModification : EventName("confirm-modification")

    /** Continue checkout scenario naming */
    object ContinueCheckout : EventName("continue-checkout")

    /** Continue flow scenario naming*/
    object ContinueFlow : EventName("continue-flow")

    /** Create account start scenario naming */
    object CreateAccountStart : EventName("create-account-start")

    /** Create account step 1 scenario naming */
    object CreateAccountStep1 : EventName("create-account-step1")

    /** Create account step 2 scenario naming */
    object CreateAccountStep2 : EventName("create-account-step2")

    /** Create account step 3 scenario naming */
    object CreateAccountStep3 : EventName("create-account-step3")

    /** Account created scenario naming */
    object CreateAccountSuccess : EventName("account-created")

    /** Create pin scenario naming */
    object CreatePin : EventName("create-pin")

    /** Decline Substitutions tracking scenario naming */
    object DeclineSubstitutions : EventName("decline-substitutions")

    /** Display alert scenario naming */
    object DisplayAlert : EventName("display-alert")

    /** Drawer scenario naming */
    object EngageModalityDrawer : EventName("engage-modality-drawer")

    /** Enroll scenario naming */
    object Enroll : EventName("enroll")

    /** Enter in store scenario naming */
    object EnterInStore : EventName("enter-in-store")

    /** Error triggered for customer facing service errors */
    object ErrorsCustomerFacing : EventName("customer-facing-service-error")

    /** Error triggered for non-customer facing errors */
    object ErrorsNonCustomerFacing : EventName("non-customer-facing-service-error")

    /** Error triggered for user constraint errors */
    object ErrorsUserConstraint : EventName("user-constraint-error")

    /** Error triggered for network connectivity errors */
    object ErrorsNetworkConnection : EventName("network-connection-error")

    /** ESpot clicked scenario naming */
    object ESpotClick : EventName("espot-click")

    /** App exited scenario naming */
    object ExitApp : EventName("exit-app")

    /** Exit in store scenario naming */
    object ExitInStore : EventName("exit-in-store")

    /** Filter and sort scenario naming */
    object FilterAndSort : EventName("filter-and-sort")

    /** Filter items scenario naming */
    object FilterItems : EventName("filter-items")

    /** Find new item scenario naming */
    object FindNewItem : EventName("find-new-item")

    /** Finish tutorial scenario naming */
    object FinishTutorial : EventName("finish-tutorial")

    /** Form field abandonment scenario naming */
    object FormFieldAbandonment : EventName("form-field-abandonment")

    /** Fulfillment type selected*/
    object FulfillmentSelected : EventName("fulfillment-selected")

    /** Hero click scenario naming */
    object HeroClick : EventName("hero-click")

    /** App launched tracking scenario naming */
    object InitApp : EventName("init-app")

    /** Internal search scenario naming */
    object InternalSearch : EventName("internal-search")

    /** Load cash back deal scenario naming */
    object LoadCashBackDeal : EventName("load-cash-back-deal")

    /** Load coupon scenario naming */
    object LoadCoupon : EventName("load-coupon")

    /** Log error scenario naming */
    object LogError : EventName("log-error")

    /** Log location scenario naming */
    object LogLocation : EventName("log-location")

    /** Scenario Naming Singleton */
    object MakeAGoodImpression : EventName("make-a-good-impression")

    /** Modify order scenario naming */
    object ModifyOrder : EventName("modify-order")

    /** Organization search scenario naming */
    object OrganizationSearch : EventName("organization-search")

    /** Tracked when a screen is viewed*/
    object PageView : EventName("page-view")

    /** Print scenario naming */
    object Print : EventName("print")

    /** Remove alcohol scenario naming */
    object RemoveAlcohol : EventName("remove-alcohol")

    /** Remove and Continue tracking scenario naming */
    object RemoveAndContinue : EventName("remove-and-continue")

    /** Remove it scenario naming */
    object RemoveIt : EventName("remove-it")

    /** Reuse list scenario naming */
    object ReuseList : EventName("reuse-list")

    /** Rx continue checkout step 1 scenario naming */
    object RxContinueCheckoutStep1 : EventName("rx-continue-checkout-step1")

    /** Rx continue checkout step 2 scenario naming */
    object RxContinueCheckoutStep2 : EventName("rx-continue-checkout-step2")

    /** Remove Script from Pharmacy cart scenario naming*/
    object RxRemoveScript : EventName("rx-remove-script")

    /** Rx save profile scenario naming*/
    object RxSaveProfile : EventName("rx-save-profile")

    /** Rx start checkout scenario naming*/
    object RxStartCheckout : EventName("rx-start-checkout")

    /** Rx submit order scenario name*/
    object RxSubmitOrder : EventName("rx-submit-order")

    /** Save recipe scenario naming */
    object SaveRecipe : EventName("save-recipe")

    /** Scenario naming for ScanItem*/
    object ScanItem : EventName("scan-item")

    /** Scan weekly AD scenario naming */
    object ScanWeeklyAd : EventName("scan-weekly-ad")

    /** Select Ad tracking scenario naming */
    object SelectAd : EventName("select-ad")

    /**Select Category tracking scenario naming */
    object SelectCategory : EventName("select-category")

    /** Select date scenario naming */
    object SelectDate : EventName("select-date")

    /** Select modality scenario naming */
    object SelectModality : EventName("select-modality")

    /** Select prize scenario naming */
    object SelectPrize : EventName("select-prize")

    /** Select product modality scenario naming */
    object SelectProductModality : EventName("select-product-modality")

    /** Select store scenario naming */
    object SelectStore : EventName("select-store")

    /** Select timeslot scenario naming */
    object SelectTimeslot : EventName("select-timeslot")

    /** Send email scenario naming */
    object SendEmail : EventName("send-email")

    /** Service error tracking scenario naming */
    object ServiceError : EventName("service-error")

    /** Share cart scenario naming */
    object ShareItemsCart : EventName("share-cart")

    /** Share item scenario naming */
    object ShareItemsItem : EventName("share-item")

    /** Share list scenario naming */
    object ShareItemsList : EventName("share-list")

    /** Shop recipe scenario naming */
    object ShopRecipe : EventName("shop-recipe")

    /** Signed in scenario naming */
    object SignedIn : EventName("signed-in")

    /** Sign in start scenario naming */
    object SignIn : EventName("sign-in-start")

    /** Sort cart scenario naming */
    object SortItemsCart : EventName("sort-cart")

    /** Sort list scenario naming */
    object SortItemsList : EventName("sort-list")

    /**
     * Tracks when user sorts coupons screen
     */
    object SortItemsCoupons : EventName("sort-coupons")

    /** Tracks when user sorts weekly ad screen */
    object SortItemsWeeklyAd : EventName("sort-weekly-ad")

    /** Start Chat scenario naming */
    object StartChat : EventName("start-chat")

    /** Start checkout scenario naming */
    object StartCheckout : EventName("start-checkout")

    /** Start flow scenario naming*/
    object StartFlow : EventName("start-flow")

    /** Start navigate scenario naming */
    object StartNavigate : EventName("start-navigate")

    /** Store Search scenario naming */
    object StoreSearch : EventName("store-search")

    /** Submit date of birth scenario naming */
    object SubmitDOB : EventName("submit-dob")

    /** Submit feedback scenario naming */
    object SubmitFeedback : EventName("submit-feedback")

    /** Submit order scenario naming */
    object SubmitOrder : EventName("submit-order")

    /** Tracks when a user submits their substitution preferences*/
    object SubmitSubPreferences : EventName("submit-sub-preferences")

    /** Submit tip scenario naming */
    object SubmitTip : EventName("submit-tip")

    /** Swipe item scenario naming */
    object SwipeItem : EventName("swipe-item")

    /** Take survey scenario naming */
    object TakeSurvey : EventName("take-survey")

    /** Toggle it scenario naming */
    object ToggleIt : EventName("toggle-it")

    /** Unenroll scenario naming */
    object Unenroll : EventName("unenroll")

    /** App updated tracking scenario naming */
    object UpdateApp : EventName("update-app")

    /** Update item availability scenario naming */
    object UpdateItemAvailability : EventName("update-item-availability")

    /** Update preferences scenario naming */
    object UpdatePreferences : EventName("update-preferences")

    /** Verify address scenario naming */
    object VerifyAddress : EventName("verify-address")

    /** Video event scenario naming */
    object VideoEvent : EventName("video-event")

    /** View article scenario naming */
    object ViewArticle : EventName("view-article")

    /** View cart scenario naming */
    object ViewCart : EventName("view-cart")

    /** View cash back deal scenario naming */
    object ViewCashBackDeal : EventName("view-cash-back-deal")

    /** View Collection tracking scenario naming*/
    object ViewCollection : EventName("view-collection")

    /** View coupon tracking scenario naming */
    object ViewCoupon : EventName("view-coupon")

    /** View details tracking scenario naming */
    object ViewDetails : EventName("view-details")

    /** Tracks when a receipt is viewed*/
    object ViewDigitalReceipt : EventName("order-details-view")

    /** View info scenario naming */
    object ViewInfo : EventName("view-info")

    /** View Leftovers scenario naming*/
    object ViewLeftovers : EventName("view-leftovers")

    /** View list scenario naming */
    object ViewList : EventName("view-list")

    /** Tracks when Message Center is viewed */
    object ViewMessageCenter : EventName("message-center-view")

    /** View order details scenario naming */
    object ViewOrderDetails : EventName("view-order-details")

    /** View product tracking scenario naming */
    object ViewProduct : EventName("view-product")

    /** View product from search tracking scenario naming */
    object ViewProductFromSearch : EventName("product-view-from-search")

    /**
     * Measures recipe PDP views
     */
    object ViewRecipe : EventName("recipe-view-details")

    /** View store details scenario naming */
    object ViewStoreDetails : EventName("view-store-details")

    /** View subs tracking scenario naming */
    object ViewSubs : EventName("view-subs")

    /** You got mail scenario naming */
    object YouveGotMail : EventName("you-got-mail")

    /**
     * Scenario name with a caller-supplied value
     */
    class Custom(val customValue: String) : EventName(customValue)
}
