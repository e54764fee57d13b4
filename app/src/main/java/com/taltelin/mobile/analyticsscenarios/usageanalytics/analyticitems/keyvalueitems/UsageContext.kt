/*
 * Defines a closed set of usage-context values, each pairing the fixed key "usageContext" with a
 * lowercase, space-separated string, for use wherever a KeyValue is expected. Each predefined
 * context is a singleton object that carries a literal string. The Custom subclass accepts any
 * other string and lowercases it on construction. The base class is sealed, so a `when` over
 * UsageContext can be exhaustive. Every member is Parcelable through the Parcelize plugin, so it
 * can be put into a Bundle or Intent and read back on the other side.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

sealed class UsageContext private constructor(override val value: String) : KeyValue, Parcelable {
    /**
     * The key is the same for every member, Custom included, so only value tells two contexts
     * apart. For example, AddToCart reports key "usageContext" with value "add to cart".
     */
    override val key: String
        get() = "usageContext"

    /**
     * Objects have no equals override, so comparing two contexts with == compares the singleton
     * instances. Each object's value is a hand-written literal and is not derived from the
     * object's name.
     */
    @Parcelize object ABTest : UsageContext("ab test")
    @Parcelize object AcceptAndContinue : UsageContext("accept and continue")
    @Parcelize object AcceptChanges : UsageContext("accept changes")
    @Parcelize object AccountCreated: UsageContext("account created")
    /**
     * Here the name's words are joined without spaces: AddAScriptStart yields "addascript start",
     * not "add a script start". Anything that matches on value must use the literal exactly.
     */
    @Parcelize object AddAScriptContinue: UsageContext("addascript continue")
    @Parcelize object AddAScriptStart: UsageContext("addascript start")
    @Parcelize object AddAScriptSubmit: UsageContext("addascript submit")
    @Parcelize object AddBillingAddress : UsageContext("add billing address")
    @Parcelize object AddCard : UsageContext("add card")
    @Parcelize object AddItemsToList : UsageContext("add items to list")
    @Parcelize object AddItemsToListFromCart : UsageContext("add items to list from cart")
    @Parcelize object AddItemsToListFromRegulars : UsageContext("add items to list from regulars")
    @Parcelize object AddNewList : UsageContext("add new list")
    @Parcelize object AddPromoCode : UsageContext("add promo code")
    @Parcelize object AddSpecialInstructions : UsageContext("add special instructions")
    @Parcelize object AddToCalendar : UsageContext("add to calendar")
    @Parcelize object AddToCart : UsageContext("add to cart")
    @Parcelize object AddToList : UsageContext("add to list")
    @Parcelize object AddToRegulars : UsageContext("add to regulars")
    @Parcelize object AllowSubstitutions : UsageContext("allow substitutions")
    @Parcelize object CheckBalance : UsageContext("check balance")
    @Parcelize object CheckItem : UsageContext("check item")
    @Parcelize object ChooseFulfillmentMethod : UsageContext("choose fulfillment method")
    @Parcelize object CompleteFlow : UsageContext("complete flow")
    @Parcelize object CompleteList : UsageContext("complete list")
    @Parcelize object ConfirmModification : UsageContext("confirm modification")
    @Parcelize object ContinueCheckout : UsageContext("continue checkout")
    @Parcelize object ContinueFlow : UsageContext("continue flow")
    @Parcelize object CreateAccount : UsageContext("create account")
    /**
     * The step number is attached to "step" with no space, giving "create account step1" through
     * "create account step3".
     */
    @Parcelize object CreateAccountStep1: UsageContext("create account step1")
    @Parcelize object CreateAccountStep2: UsageContext("create account step2")
    @Parcelize object CreateAccountStep3: UsageContext("create account step3")
    /**
     * CreatePin and CreateMyPin are separate objects with different values ("create pin" and
     * "create my pin"), so they are reported as distinct contexts.
     */
    @Parcelize object CreatePin : UsageContext("create pin")
    @Parcelize object CreateMyPin : UsageContext("create my pin")
    /**
     * This value differs from NonCustomerFacingServiceError's value only by the leading "non ", so
     * a prefix or substring match on "customer facing service error" would catch both.
     */
    @Parcelize object CustomerFacingServiceError : UsageContext("customer facing service error")
    @Parcelize object DeclineSubstitutions : UsageContext("decline substitutions")
    @Parcelize object DisplayAlert : UsageContext("display alert")
    @Parcelize object EditCard : UsageContext("edit card")
    @Parcelize object EngageModalityDrawer : UsageContext("engage modality drawer")
    @Parcelize object Enroll : UsageContext("enroll")
    @Parcelize object EnterInStore : UsageContext("enter in store")
    /**
     * Error ("error") and LogError ("log error") are separate values, and only the exact string
     * separates them downstream.
     */
    @Parcelize object Error : UsageContext("error")
    @Parcelize object ESpotClick : UsageContext("espot click")
    @Parcelize object ExitApp: UsageContext("exit app")
    @Parcelize object ExitInStore : UsageContext("exit in store")
    @Parcelize object FilterAndSort : UsageContext("filter and sort")
    @Parcelize object FilterItems : UsageContext("filter items")
    @Parcelize object FindNewItem : UsageContext("find new item")
    @Parcelize object FinishTutorial: UsageContext("finish tutorial")
    @Parcelize object FormFieldAbandonment : UsageContext("form field abandonment")
    @Parcelize object FulfillmentSelected : UsageContext("fulfillment selected")
    @Parcelize object LoadCashBackDeal : UsageContext("load cash back deal")
    @Parcelize object LoadCoupon : UsageContext("load coupon")
    @Parcelize object LogError : UsageContext("log error")
    @Parcelize object LogLocation : UsageContext("log location")
    @Parcelize object MakeAGoodImpression: UsageContext("make a good impression")
    @Parcelize object MessageCenterNotification : UsageContext("message center notification")
    @Parcelize object ModifyOrder : UsageContext("modify order")
    @Parcelize object NetworkConnectionError : UsageContext("network connection error")
    @Parcelize object NonCustomerFacingServiceError : UsageContext("non customer facing service error")
    @Parcelize object OrganizationSearch : UsageContext("organization search")
    @Parcelize object Print : UsageContext("print")
    @Parcelize object RemoveAlcohol : UsageContext("remove alcohol")
    @Parcelize object RemoveAndContinue : UsageContext("remove and continue")
    @Parcelize object RemoveIt : UsageContext("remove it")
    @Parcelize object RemoveScript: UsageContext("remove script")
    @Parcelize object ReuseList : UsageContext("reuse list")
    @Parcelize object SaveRecipe : UsageContext("save recipe")
    @Parcelize object ScanItem : UsageContext("scan item")
    @Parcelize object ScanWeeklyAd : UsageContext("scan weekly ad")
    @Parcelize object Search : UsageContext("search")
    @Parcelize object SeeMoreResults : UsageContext("see more results")
    @Parcelize object SelectAd : UsageContext("select ad")
    @Parcelize object SelectCategory : UsageContext("select category")
    @Parcelize object SelectDate : UsageContext("select date")
    @Parcelize object SelectModality : UsageContext("select modality")
    @Parcelize object SelectPayment : UsageContext("select payment")
    @Parcelize object SelectPrize : UsageContext("select prize")
    @Parcelize object SelectProductModality: UsageContext("select product modality")
    @Parcelize object SelectStore : UsageContext("select store")
    @Parcelize object SelectTimeslot : UsageContext("select timeslot")
    @Parcelize object SetUpTaltelinPay : UsageContext("set up taltelin pay")
    @Parcelize object SendEmail : UsageContext("send email")
    @Parcelize object ShareCart : UsageContext("share cart")
    @Parcelize object ShareItem : UsageContext("share item")
    @Parcelize object ShareList : UsageContext("share list")
    @Parcelize object ShopRecipe : UsageContext("shop recipe")
    @Parcelize object SignIn : UsageContext("sign in")
    @Parcelize object SortCart : UsageContext("sort cart")
    @Parcelize object SortCoupons : UsageContext("sort coupons")
    @Parcelize object SortList : UsageContext("sort list")
    @Parcelize object SortProducts: UsageContext("sort products")
    @Parcelize object StartChat : UsageContext("start chat")
    @Parcelize object StartCheckout : UsageContext("start checkout")
    @Parcelize object StartFlow : UsageContext("start flow")
    @Parcelize object StartNavigate : UsageContext("start navigate")
    @Parcelize object StoreSearch : UsageContext("store search")
    /**
     * The acronym in the name is written in lowercase in the value, giving "submit dob".
     */
    @Parcelize object SubmitDOB : UsageContext("submit dob")
    @Parcelize object SubmitFeedback : UsageContext("submit feedback")
    @Parcelize object SubmitOrder : UsageContext("submit order")
    @Parcelize object SubmitSubPreferences : UsageContext("submit sub preferences")
    @Parcelize object SubmitTip : UsageContext("submit tip")
    @Parcelize object SuccessfullySignedIn: UsageContext("successfully signed in")
    @Parcelize object SwipeItem : UsageContext("swipe item")
    @Parcelize object TakeSurvey : UsageContext("take survey")
    @Parcelize object ToggleIt : UsageContext("toggle it")
    /**
     * The order of declaration has no effect on behaviour. Each context is looked up by object
     * reference or by its value, never by position.
     */
    @Parcelize object ClickToCall : UsageContext("click to call")
    @Parcelize object Unenroll : UsageContext("unenroll")
    @Parcelize object UpdateApp : UsageContext("update app")
    @Parcelize object UpdateExpirationDate: UsageContext("update expiration date")
    @Parcelize object UpdateItemAvailability : UsageContext("update item availability")
    @Parcelize object UpdateOrder : UsageContext("update order")
    @Parcelize object UpdatePreferences : UsageContext("update preferences")
    @Parcelize object UseDifferentCard : UsageContext("use different card")
    @Parcelize object UserConstraintError : UsageContext("user constraint error")
    @Parcelize object VerifyAddress: UsageContext("verify address")
    @Parcelize object VideoEvent : UsageContext("video event")
    @Parcelize object ViewArticle : UsageContext("view article")
    @Parcelize object ViewCart : UsageContext("view cart")
    @Parcelize object ViewCashBackDeal : UsageContext("view cash back deal")
    @Parcelize object ViewCollection : UsageContext("view collection")
    @Parcelize object ViewCoupon : UsageContext("view coupon")
    @Parcelize object ViewDetails: UsageContext("view details")
    @Parcelize object ViewDigitalReceipt: UsageContext("view digital receipt")
    @Parcelize object ViewInfo : UsageContext("view info")
    @Parcelize object ViewLeftovers : UsageContext("view leftovers")
    @Parcelize object ViewList: UsageContext("view list")
    @Parcelize object ViewMessageCenter : UsageContext("view message center")
    @Parcelize object ViewOrderDetails : UsageContext("view order details")
    @Parcelize object ViewPaymentMethod: UsageContext("view payment method")
    @Parcelize object ViewProduct: UsageContext("view product")
    @Parcelize object ViewRecipe: UsageContext("view recipe")
    @Parcelize object ViewStoreDetails : UsageContext("view store details")
    @Parcelize object ViewSubs : UsageContext("view subs")
    /**
     * The apostrophe is left out, so the value is exactly "youve got mail".
     */
    @Parcelize object YouveGotMail : UsageContext("youve got mail")

    /**
     * Keeps the caller's original text in customValue and passes a lowercased copy to value. For
     * example, Custom("Open Menu") has customValue "Open Menu" and value "open menu". The
     * lowercasing uses the device's default locale, and there is no other normalisation: spaces
     * are kept as given, and an empty string gives an empty value. Custom is a plain class, not a
     * data class, so two instances built from the same text are not equal under ==. Parcelize
     * writes customValue to the parcel and calls the constructor again when reading, so value is
     * lowercased again on restore.
     */
    @Parcelize class Custom(val customValue: String) : UsageContext(customValue.toLowerCase())
}
