/*
 * Defines a closed catalogue of analytics key/value pairs. Each nested type fixes one key, and
 * each of its subtypes or instances supplies the value to report under that key. Most values are
 * strings. A few are doubles, booleans or maps, so consumers can't treat every value as text.
 * Every entry is Parcelable so it can travel inside Android parcels. Most types get their parcel
 * code from @Parcelize. A few groups of singletons write a one-int marker by hand and hand back
 * the same singleton when read. Payload-carrying data classes keep extra fields beside their fixed
 * value. Instances are immutable, so no call order or shared state is involved.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import android.os.Parcel
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ShareItemsComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext

abstract class AnalyticsObject private constructor() : KeyValue, Parcelable {

    /**
     * Patient type
     */
    sealed class PatientType constructor(value: String) : AnalyticsObject() {

        @Parcelize
        object Guest : PatientType("guest")

        @Parcelize
        object Existing : PatientType("existing")

        /**
         * A getter with no backing field, so the key is recomputed on each read, is never written
         * to a parcel, and is the same for every PatientType.
         */
        override val key: String
            get() = "patientType"

        /**
         * The constructor parameter is not declared with val, so this line is what turns it into a
         * readable property; each object's own constructor call fixes it.
         */
        override val value: String = value
    }

    /**
     * Order type
     */
    sealed class OrderType constructor(value: String) : AnalyticsObject() {

        /**
         * Every OrderType reports under this key; only the value tells Retail from MailOrder.
         */
        override val key: String
            get() = "orderType"

        @Parcelize
        object Retail : OrderType("retail")

        /**
         * The value contains a space ("mail order"), and FulfillmentType.MailOrder reports the
         * same string under a different key, so the key is what separates the two.
         */
        @Parcelize
        object MailOrder : OrderType("mail order")

        /**
         * Stored once per object at construction from the string each object passes up.
         */
        override val value: String = value
    }


    /**
     * Fulfillment type
     */
    sealed class FulfillmentType constructor(value: String) : AnalyticsObject() {

        /**
         * Shared by all three fulfillment objects; changing it renames the field for every one of
         * them at once.
         */
        override val key: String
            get() = "fulfillmentType"

        /**
         * Reports the literal string "none", which is an actual value under this key rather than
         * an absent field.
         */
        @Parcelize
        object None : FulfillmentType("none")

        @Parcelize
        object Pickup : FulfillmentType("pickup")

        @Parcelize
        object MailOrder : FulfillmentType("mail order")

        /**
         * Holds the string each subtype passed, for example "pickup" for Pickup.
         */
        override val value: String = value
    }


    /**
     * Prescription type
     */
    sealed class PrescriptionType constructor(value: String) : AnalyticsObject() {

        /**
         * All PrescriptionType values appear under this one key.
         */
        override val key: String
            get() = "prescriptionType"

        /**
         * Same value string "new" as PharmacyType.New, told apart only by the key each class
         * returns.
         */
        @Parcelize
        object New : PrescriptionType("new")

        @Parcelize
        object Transfer : PrescriptionType("transfer")

        override val value: String = value
    }

    /**
     * Pharmacy type
     */
    sealed class PharmacyType constructor(value: String) : AnalyticsObject() {

        /**
         * All PharmacyType values appear under this one key.
         */
        override val key: String
            get() = "pharmacyType"

        @Parcelize
        object New : PharmacyType("new")

        /**
         * The value has a space: "recently used".
         */
        @Parcelize
        object RecentlyUsed : PharmacyType("recently used")

        override val value: String = value
    }

    /**
     * Patient Identity
     */
    sealed class PatientIdentity constructor(value: String) : AnalyticsObject() {

        /**
         * All four PatientIdentity objects report under this key, with values such as "other
         * adult" for OtherAdult.
         */
        override val key: String
            get() = "patientIdentity"

        @Parcelize
        object Self : PatientIdentity("self")

        @Parcelize
        object OtherAdult : PatientIdentity("other adult")

        @Parcelize
        object Child : PatientIdentity("child")

        @Parcelize
        object Pet : PatientIdentity("pet")

        /**
         * Stored from the constructor argument, as in the classes above.
         */
        override val value: String = value
    }


  /**
   * Declares value directly as a constructor property, which gives the same stored value as the
   * explicit assignment used by the classes above in fewer lines.
   */
  sealed class CardType(override val value: String) : AnalyticsObject() {

    /**
     * The same key as CreateAccountCardType, so an emitted "cardType" entry does not by itself
     * show which of the two classes produced it.
     */
    override val key: String
      get() = "cardType"

    @Parcelize
    object PlusCard : CardType("plus card")

    @Parcelize
    object VirtualCard : CardType("virtual card")
  }

  sealed class CreateAccountCardType(override val value: String) : AnalyticsObject() {

    /**
     * Shared with CardType; both report "plus card" for their PlusCard objects.
     */
    override val key: String
      get() = "cardType"

    @Parcelize
    object PlusCard : CreateAccountCardType("plus card")

    @Parcelize
    object AltIdCard : CreateAccountCardType("alt id card")

    @Parcelize
    object DigitalCard : CreateAccountCardType("digital card")

    /**
     * Any use of NoCard produces a deprecation warning at compile time, and the message names
     * NonCustomerFacingServiceErrorScenario as the replacement. The object still parcels and
     * reports "no card" like its siblings.
     */
    @Deprecated(
        message =
            "To be removed after DCPEXP-23990 is complete. Use NonCustomerFacingServiceErrorScenario instead"
    )
    @Parcelize
    object NoCard : CreateAccountCardType("no card")
  }

  /**
   * QuickList carries its value as a constructor property; each object fixes one of two
   * list-creation strings.
   */
  sealed class QuickList(override val value: String) : AnalyticsObject() {

    /**
     * All QuickList values share this key.
     */
    override val key: String
      get() = "quickList"

    @Parcelize
    object CreateNewList : QuickList("create new list")

    @Parcelize
    object CreateListFromCart : QuickList("create list from cart")
  }

  sealed class CheckBalanceToolValue(override val value: String) : AnalyticsObject() {

    /**
     * "toolValue" is also returned by Feedback and RememberMe, so these three classes all fill the
     * same field.
     */
    override val key: String
      get() = "toolValue"

    @Parcelize
    object Manual : CheckBalanceToolValue("manual")

    @Parcelize
    object Scan : CheckBalanceToolValue("scan")
  }

  sealed class FulfillmentMethod(override val value: String) : AnalyticsObject() {

    /**
     * All five methods report under this key.
     */
    override val key: String
      get() = "fulfillmentMethod"

    @Parcelize
    object Pickup : FulfillmentMethod("pickup")

    @Parcelize
    object Delivery : FulfillmentMethod("delivery")

    /**
     * The value is "ship", not "shipping"; consumers matching on strings must use the exact text.
     */
    @Parcelize
    object Shipping : FulfillmentMethod("ship")

    @Parcelize
    object InStore : FulfillmentMethod("in-store")

    /**
     * The value is written as one word, "fuelcenter", unlike the hyphenated "in-store" above.
     */
    @Parcelize
    object FuelCenter : FulfillmentMethod("fuelcenter")
  }


    // Alert categories reported to analytics, each carrying its fixed display name.
    sealed class AlertType(private val name: String) : AnalyticsObject() {

        /**
         * Each AlertType object passes its display text as name, which the value getter below
         * returns.
         */
        @Parcelize
        object Account : AlertType(name = "account")

        @Parcelize
        object Coupons : AlertType(name = "coupons")

        @Parcelize
        object Fraud : AlertType(name = "fraud")

        @Parcelize
        object Receipts : AlertType(name = "receipts")

        @Parcelize
        object Substitutions : AlertType(name = "substitutions")

        @Parcelize
        object AgeVerification : AlertType(name = "age verification")

        @Parcelize
        object TaltelinPay : AlertType(name = "taltelin pay")

        @Parcelize
        object TippingAndRating : AlertType(name = "tipping and rating")

        @Parcelize
        object PendingOrder : AlertType(name = "pending order")

        @Parcelize
        object Fulfillment : AlertType(name = "fulfillment")

        @Parcelize
        object PrivacyDisclosure : AlertType(name = "privacy disclosure")

        @Parcelize
        object Address : AlertType(name = "address")

        @Parcelize
        object PricingHasChanged : AlertType(name = "pricing has changed")

        @Parcelize
        object ItemAvailabilityHasChanged : AlertType(name = "item availability has changed")

        @Parcelize
        object CouponsHaveChanged : AlertType(name = "coupons have changed")

        @Parcelize
        object AvailableStockHasChanged : AlertType(name = "available stock has changed")

        /**
         * A getter, so the key is constant for every alert object and never parcelled.
         */
        override val key: String get() = "alertType"
        /**
         * Exposes the private name; this getter is the only way code outside AlertType can read
         * the text, for example "pending order" for PendingOrder.
         */
        override val value: String get() = name

        @Parcelize
        data class MaxOrderQuantity(val products: List<ProductValueBuilder.DisplayAlertProduct>? = null) : AlertType("max order quantity")

        /**
         * From here on the objects pass the string positionally rather than as name =; the result
         * is the same.
         */
        @Parcelize
        object Checkout : AlertType("checkout")

        @Parcelize
        object ScanBagGo : AlertType("scan bag go")

        @Parcelize
        object InStore : AlertType("in store")

        @Parcelize
        object ShoppingList : AlertType("shopping list")

        @Parcelize
        object Announcement : AlertType("announcement")

        @Parcelize
        object Modality : AlertType("modality")

        @Parcelize
        object EnableNotifications : AlertType("enable notifications")

        @Parcelize
        object QuantityRestriction : AlertType("quantity restriction")

        @Parcelize
        object SearchResults : AlertType("search results")

        @Parcelize
        object Reservation : AlertType("reservation")

    /**
     * Despite its indentation this object is still nested inside AlertType, so it is
     * AlertType.Products with value "products".
     */
    @Parcelize
    object Products : AlertType("products")
    }

    /*
     * Base common error category for all error scenario.
     */
    sealed class ErrorCategory(
        override val value: String
    ) : AnalyticsObject() {
        /**
         * Every error category, nested Scan types included, reports under this key.
         */
        override val key: String
            get() = "errorCategory"

        @Parcelize
        object NetworkConnection : ErrorCategory("network connection")

        @Parcelize
        object Bootstrap : ErrorCategory("bootstrap")

        @Parcelize
        object Cart : ErrorCategory("cart")

        /**
         * Inside ErrorCategory the name List refers to this object, so any collection type written
         * in this body would need the full kotlin.collections.List name.
         */
        @Parcelize
        object List : ErrorCategory("list")

        @Parcelize
        object Checkout : ErrorCategory("checkout")

        /**
         * Scan is itself sealed, so it can't be created directly. Written as a value,
         * ErrorCategory.Scan resolves to its companion object, which is a Scan and reports "scan".
         * ScanBagGo below also reports "scan" but adds four string fields.
         */
        sealed class Scan : ErrorCategory("scan") {

            @Parcelize
            data class ScanBagGo(
                val upc: String,
                val barcode: String,
                val symbology: String,
                val sbgSessionID: String
            ) : Scan()

            // The companion doubles as the plain "scan" category.
            @Parcelize
            companion object : Scan()
        }

        @Parcelize
        object SignIn : ErrorCategory("sign in")

        @Parcelize
        object SecurityQuestions : ErrorCategory("security questions")

        /**
         * A separate object from Scan.ScanBagGo. This one reports "scan bag go" and carries no
         * fields, while the nested data class reports "scan".
         */
        @Parcelize
        object ScanBagGo : ErrorCategory("scan bag go")

        @Parcelize
        object TippingAndRating : ErrorCategory("tipping and rating")

        @Parcelize
        object Exchange : ErrorCategory("exchange")

        @Parcelize
        object Cashback : ErrorCategory("cashback")

        /**
         * Reports the same text as AlertType.MaxOrderQuantity, but under "errorCategory" instead
         * of "alertType".
         */
        @Parcelize
        object MaxOrderQuantity : ErrorCategory("max order quantity")

        @Parcelize
        object PickupCheckIn : ErrorCategory("pickup check in")

        @Parcelize
        object CashOut : ErrorCategory("cash out")

        @Parcelize
        object Fulfillment : ErrorCategory("fulfillment")

        @Parcelize
        object CommCenter : ErrorCategory("comm center")

        @Parcelize
        object Coupon : ErrorCategory("coupon")

        @Parcelize
        object Search : ErrorCategory("search")

        @Parcelize
        object OrderHistory : ErrorCategory("order history")

        @Parcelize
        object Product : ErrorCategory("product")

        @Parcelize
        object Account : ErrorCategory("account")

        @Parcelize
        object PharmacyAndWellness : ErrorCategory("pharmacy and wellness")

        @Parcelize
        object StoreLocator : ErrorCategory("store locator")

        /**
         * One of the categories a caller can choose; like the others it is a singleton whose value
         * comes from its constructor call.
         */
        @Parcelize
        object EchoUsageAnalytics : ErrorCategory("echo usage analytics")

        @Parcelize
        object WeeklyAd : ErrorCategory("weekly ad")

        @Parcelize
        object CreateAccount : ErrorCategory("create account")

        @Parcelize
        object Substitutions : ErrorCategory("substitutions")

        @Parcelize
        object Recipes : ErrorCategory("recipes")
    }




    /**
     * Stores value through the constructor property, while key below is a stored property
     * initialised in the base class.
     */
    sealed class SearchType (override val value: String) : AnalyticsObject() {

        override val key  = "searchType"

        @Parcelize
        object Natural : SearchType(value = "natural")

        @Parcelize
        object Historical : SearchType(value = "historical")

        @Parcelize
        object Predictive : SearchType(value = "predictive")

        @Parcelize
        object Redirect : SearchType(value = "redirect")

        @Parcelize
        object Scan : SearchType(value = "scan")

        @Parcelize
        object CouponSearch : SearchType(value = "coupon search")

        @Parcelize
        object MktgAttribute : SearchType(value = "mktg attribute")

        /**
         * Inside SearchType this name refers to the object, hiding the collection type of the same
         * name.
         */
        @Parcelize
        object List : SearchType(value = "list")

    }

    sealed class FilterSource (override val value: String) : AnalyticsObject() {

        /**
         * All filter sources share this stored key.
         */
        override val key  = "filterSource"

        @Parcelize
        object Coupons : FilterSource(value = "coupons")

        @Parcelize
        object InternalSearch : FilterSource(value = "internal search")

        @Parcelize
        object WeeklyAd : FilterSource(value = "weekly ad")

        /**
         * "weekly items" is distinct from "weekly ad" on the line above, and each is matched as an
         * exact string.
         */
        @Parcelize
        object WeeklyItems : FilterSource(value = "weekly items")

    }

    /**
     * The index is carried as its string form in value, and equality is defined on that string, so
     * it works across the numeric and the fixed subtypes.
     */
    sealed class Index (override val value: String) : AnalyticsObject() {

        override val key = "itemIndex"

        /**
         * Overridden so that two separately created Value instances with the same number are
         * equal, since Value is a plain class without data-class equality.
         */
        override fun equals(other: Any?): Boolean {

            // Same reference is equal without comparing strings.
            if (this === other) return true
            // Anything that is not an Index, null included, is unequal; a plain String "3" never
            // equals Value(3).
            if (other !is Index) return false

            // Equal exactly when the value strings match, so Value(7) equals another Value(7) and
            // never equals AddAll.
            return value == other.value
        }

        override fun hashCode(): Int {

            // Hashes the same string equals compares, keeping the rule that equal objects have
            // equal hash codes; Value(7) and another Value(7) land in the same hash bucket.
            return value.hashCode()

        }

        @Parcelize
        class Value(val index: Int) : Index(index.toString())

        /**
         * Int.toString only produces digits and an optional minus sign, so "addall" can never
         * collide with a Value.
         */
        @Parcelize
        object AddAll : Index(value = "addall")

    }

    sealed class ProductToolValue(override val value: String): AnalyticsObject() {

        /**
         * Both unavailability values share this stored key.
         */
        override val key = "productToolValue"

        @Parcelize
        object Unavailable : ProductToolValue(value = "unavailable")

        @Parcelize
        object Undeliverable : ProductToolValue(value = "undeliverable")
    }

    /**
     * "pageName": ""
     */
    @Parcelize
    open class PageName(override val value: String) : AnalyticsObject() {
        /**
         * PageName is open and parcelized itself, so a caller can create PageName with any string,
         * and the named objects below are fixed instances of it.
         */
        override val key: String = "pageName"
    }

    /**
     * PageName Types, can be extended by competing teams
     */
    @Parcelize
    object Home : PageName(value = "home")
    /**
     * These page objects extend PageName but are declared at AnalyticsObject level, so they are
     * reached as AnalyticsObject.Home and so on, not PageName.Home. Values such as "app
     * tour;sports profile" join segments with semicolons.
     */
    @Parcelize
    object AppTourSportsProfile : PageName(value = "app tour;sports profile")
    /**
     * Three semicolon-separated segments; the reported value is the whole string, unsplit.
     */
    @Parcelize
    object AppTourDietaryPreferenceFollow : PageName(value = "app tour;dietary preference;follow along")
    @Parcelize
    object AppTourDietaryPreferenceCheckbox : PageName(value = "app tour;dietary preference;check box")
    /**
     * Reports "landing page" under "pageName", like the other page objects.
     */
    @Parcelize
    object LandingPage : PageName(value = "landing page")

    /**
     * page_section: to hold page section name.
     */
    @Parcelize
    class PageSection(override val value: String) : AnalyticsObject() {
        override val key: String = "pageSection"
    }

    /**
     * category: to hold the app category.
     */
    @Parcelize
    class Category(override val value: String) : AnalyticsObject() {
        /**
         * Any string is accepted, an empty one included; nothing here checks the value.
         */
        override val key: String = "category"
    }

    /**
     * page_type: to hold page type.
     */
    @Parcelize
    class PageType(override val value: String) : AnalyticsObject() {
        override val key: String = "pageType"
    }

    /**
     * env.app_name: to hold application name
     */
    @Parcelize
    class EnvName(override val value: String) : AnalyticsObject() {
        /**
         * The key contains a dot, "env.name", unlike the flat camelCase keys elsewhere.
         */
        override val key: String = "env.name"
    }

    /**
     * env.os: to hold platform (website/mobile app)
     */
    @Parcelize
    class EnvOs(override val value: String) : AnalyticsObject() {
        /**
         * Same dotted key form as EnvName.
         */
        override val key: String = "env.os"
    }

    /**
     * banner_category: to hold banner category.
     */
    @Parcelize
    class BannerCategory(override val value: String) : AnalyticsObject() {
        override val key: String = "bannerCategory"
    }

    /**
     * banner_id: to hold banner id.
     */
    @Parcelize
    class BannerId(override val value: String) : AnalyticsObject() {
        override val key: String = "bannerId"
    }

    /**
     * banner_name: to hold banner name.
     */
    @Parcelize
    class BannerName(override val value: String) : AnalyticsObject() {
        override val key: String = "bannerName"
    }

    /**
     * banner_type: to hold banner type
     */
    @Parcelize
    class BannerType(override val value: String) : AnalyticsObject() {
        override val key: String = "bannerType"
    }

    /**
     * banner_count: to hold the number of banner displayed.
     */
    @Parcelize
    class BannerCount(override val value: String) : AnalyticsObject() {
        /**
         * The count is carried as a String, so the caller must format the number before building
         * this object.
         */
        override val key: String = "bannerCount"
    }

    /**
     * item_category: to hold the category of the item passed.
     */
    @Parcelize
    class ItemCategory(override val value: String) : AnalyticsObject() {
        override val key: String = "itemCategory"
    }

    /**
     * item_id: to hold the id of the item.
     */
    @Parcelize
    class ItemId(override val value: String) : AnalyticsObject() {
        /**
         * Wraps the caller's id as given.
         */
        override val key: String = "itemId"
    }

    /**
     * item_sub_category: to hold the sub category of item.
     */
    @Parcelize
    class ItemSubCategory(override val value: String) : AnalyticsObject() {
        override val key: String = "itemSubCategory"
    }

    /**
     * Persona
     */
    @Parcelize
    object Persona : AnalyticsObject(),
        KeyValue {
        /**
         * A fixed value for the one Persona object: the same "NewUser" string is reported on every
         * use, with no constructor argument.
         */
        override val value: String = "NewUser"
        override val key: String = "persona"
    }

    /**
     * order total
     */
    @Parcelize
    class OrderTotal(override val value: String) : AnalyticsObject() {
        /**
         * The key is snake_case, "order_total", unlike the camelCase keys around it. The total is
         * a caller-formatted String rather than a number.
         */
        override val key: String = "order_total"
    }

    /**
     * data_source: to pass the data source.
     */
    @Parcelize
    class DataSource(override val value: String) : AnalyticsObject() {
        /**
         * Wraps the caller's data source text unchanged.
         */
        override val key: String = "dataSource"
    }

    /**
     * Form field names, reported under the "formFieldName" key.
     */
    sealed class FormFieldName(override val value: String) : AnalyticsObject() {
        /**
         * Every form field, Custom included, reports under this key.
         */
        override val key: String
            get() = "formFieldName"

        @Parcelize
        object NewEmailAddress : FormFieldName("new email address")

        @Parcelize
        object CurrentPassword : FormFieldName("current password")

        @Parcelize
        object NewPassword : FormFieldName("new password")

        @Parcelize
        object ConfirmPassword : FormFieldName("confirm password")

        @Parcelize
        object Password : FormFieldName("password")

        @Parcelize
        object FirstName : FormFieldName("first name")

        @Parcelize
        object LastName : FormFieldName("last name")

        @Parcelize
        object Address1 : FormFieldName("address 1")

        @Parcelize
        object Address2 : FormFieldName("address 2")


        @Parcelize
        object City : FormFieldName("city")

        @Parcelize
        object State : FormFieldName("state")

        @Parcelize
        object ZipCode : FormFieldName("zip code")

        @Parcelize
        object HomePhone : FormFieldName("home phone")

        @Parcelize
        object MobilePhone : FormFieldName("mobile phone")

        /**
         * "phone number" is separate from the home and mobile variants above, each matched by its
         * exact string.
         */
        @Parcelize
        object PhoneNumber : FormFieldName("phone number")

        @Parcelize
        object PlusCard : FormFieldName("plus card")

        @Parcelize
        object AltId : FormFieldName("alt id")

        @Parcelize
        class Custom(private val field: String) : FormFieldName(field)
    }

    /**
     * Errors Types, can be extended by competing teams
     */
    @Parcelize
    object AccountDoesNotExist : AnalyticsObject(), KeyValue {
        /**
         * All the objects from here to NetworkError share the key "errorCode". These values start
         * with "UserAccount:" followed by a readable reason.
         */
        override val value: String = "UserAccount:no account"
        override val key: String = "errorCode"
    }

    @Parcelize
    object IncorrectPassword : AnalyticsObject(), KeyValue {
        /**
         * Same prefix-and-reason form as the object above.
         */
        override val value: String = "UserAccount:incorrect password"
        override val key: String = "errorCode"
    }

    @Parcelize
    object IncorrectVerificationCode : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:incorrect verification code"
        override val key: String = "errorCode"
    }

    @Parcelize
    object PasswordTooShort : AnalyticsObject(), KeyValue {
        /**
         * A fixed string per rule, so each password rule failure is its own singleton.
         */
        override val value: String = "UserAccount:password too short"
        override val key: String = "errorCode"
    }

    @Parcelize
    object PasswordMustBeDifferentFromUsername : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:password must be different from username"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NeedOneLowercaseLetter : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:need at least 1 lowercase letter"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NeedOneUppercaseLetter : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:need at least 1 uppercase letter"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NeedOneDigit : AnalyticsObject(), KeyValue {
        /**
         * Like the other rule objects, the reason text is the whole distinguishing part of the
         * value.
         */
        override val value: String = "UserAccount:need at least 1 digit"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NeedOneSpecialCharacter : AnalyticsObject(), KeyValue {
        override val value: String = "UserAccount:need at least 1 special character"
        override val key: String = "errorCode"
    }

    @Parcelize
    object NetworkError : AnalyticsObject(), KeyValue {
        /**
         * Unlike the objects above, this value has no "UserAccount:" prefix and uses an
         * underscore.
         */
        override val value: String = "network_error"
        override val key: String = "errorCode"
    }

    /**
     * Usage analytics for a form name.
     */
    sealed class FormName(
        override val value: String
    ) : AnalyticsObject() {
        /**
         * All form names share this key; the values join an area and a form with a hyphen, as in
         * "add card-alt id".
         */
        override val key: String
            get() = "formName"

        /**
         * Reports "account summary-account information", a different string from
         * AccountSection.AccountInformation's "account information".
         */
        @Parcelize
        object AccountInformation : FormName("account summary-account information")
        @Parcelize
        object PersonalInformation : FormName("account summary-personal information")
        @Parcelize
        object PlusCard : FormName("add card-plus card")
        @Parcelize
        object AltId : FormName("add card-alt id")
        @Parcelize
        object CreateAccount : FormName("create account")
    }

    /**
     * Analytics used to specify a delivery service.
     */
    sealed class DeliveryService( override val value: String ) : AnalyticsObject()
    {
        /**
         * All three services report under this key.
         */
        override val key: String
            get() = "deliveryService"

        /**
         * Usage analytics for the delivery service: homedelivery.
         */
        @Parcelize
        object HomeDelivery : DeliveryService("homedelivery")

        /**
         * Usage analytics for the delivery service: instacartdelivery.
         */
        @Parcelize
        object Instacart : DeliveryService("instacartdelivery")

        /**
         * Usage analytics for the delivery service: other partner.
         */
        @Parcelize
        object OtherPartner : DeliveryService("other partner")
    }

    /**
     * Analytics used to specify a modification type.
     */
    sealed class ModificationType( override val value: String ) : AnalyticsObject()
    {
        /**
         * The same key is returned by OrderModificationType and SelectionType, so all three
         * classes fill one field.
         */
        override val key: String
            get() = "modificationType"

        /**
         * Usage analytics for the Modification type: reserve.
         */
        @Parcelize
        object Reserve : ModificationType("reserve")

        /**
         * Usage analytics for the Modification type: change.
         */
        @Parcelize
        object Change : ModificationType("change")
    }

    /**
     * Analytics used to specify a list input.
     */
    sealed class ListInput( override val value: String ) : AnalyticsObject()
    {
        /**
         * Distinguishes how a list entry was added, under one shared key.
         */
        override val key: String
            get() = "listInput"

        @Parcelize
        object Freeform : ListInput("freeform")
        @Parcelize
        object Product : ListInput("product")
        @Parcelize
        object WeeklyAd : ListInput("weekly ad")
    }

    /**
     * Analytics used to specify a weekly ad view.
     */
    sealed class WeeklyAdView( override val value: String ) : AnalyticsObject()
    {
        /**
         * Two view styles under a shared key.
         */
        override val key: String
            get() = "weeklyAdView"

        @Parcelize
        object ListView : WeeklyAdView("list view")
        @Parcelize
        object PrintView : WeeklyAdView("print view")
    }

    /**
     * Analytics used to specify a location opt in.
     */
    sealed class LocationOptIn( override val value: String ) : AnalyticsObject()
    {
        /**
         * Initial and Final report under "locationOptIn", while LocationToolValue reports its own
         * initial/final pair under a different key.
         */
        override val key: String
            get() = "locationOptIn"

        @Parcelize
        object Initial : LocationOptIn("initial")
        @Parcelize
        object Final : LocationOptIn("final")
    }

    /**
     * Object for holding all possible order modification types.
     */
    sealed class OrderModificationType(override val value: String) : AnalyticsObject() {

        /**
         * Shares "modificationType" with ModificationType and SelectionType.
         */
        override val key: String
            get() = "modificationType"

        /**
         * Update order.
         */
        @Parcelize
        data class UpdateOrder(val basketId: String) : OrderModificationType("update order")

        /**
         * Cancel order.
         */
        @Parcelize
        object CancelOrder : OrderModificationType("cancel order")
    }

    /**
     * Object for holding all possible prize types.
     */
    sealed class PrizeType(override val value: String) : AnalyticsObject() {

        /**
         * Both prize types report under this key.
         */
        override val key: String
            get() = "prizeType"

        /**
         * Instant win prize type.
         */
        @Parcelize
        object Instant : PrizeType("instant win")

        /**
         * Collectible card prize type.
         */
        @Parcelize
        object Collectible : PrizeType("collectible card")
    }

    /**
     * Object for holding all possible selection types.
     */
    sealed class SelectionType(override val value: String) : AnalyticsObject() {

        /**
         * Returns the same key as ModificationType, and Reserve/Change report the same strings, so
         * the emitted pair is identical to ModificationType's.
         */
        override val key: String
            get() = "modificationType"

        /**
         * Reserve selection type.
         */
        @Parcelize
        object Reserve : SelectionType("reserve")

        /**
         * Change selection type.
         */
        @Parcelize
        object Change : SelectionType("change")
    }

    /**
     * Object for holding all possible share event types.
     */
    sealed class ShareEventType(override val value: String) : AnalyticsObject() {

        /**
         * The key is an empty string; the value is the part that carries meaning.
         */
        override val key: String
            get() = ""

        /**
         * Cart share event type.
         */
        @Parcelize
        data class Cart(val component: ShareItemsComponent) : ShareEventType("cart")

        /**
         * List share event type.
         */
        @Parcelize
        object List : ShareEventType("list")

        /**
         * Item share event type.
         */
        @Parcelize
        object Item : ShareEventType("item")

        /**
         * Leftovers share event type.
         */
        @Parcelize
        object Leftovers : ShareEventType("leftovers")
    }

    /**
     * Object for holding all possible authentication types.
     */
    sealed class AuthenticationMethod(override val value: String) : AnalyticsObject() {

        /**
         * Every method reports under this key, including the one data-class subtype.
         */
        override val key: String
            get() = "authenticationMethod"

        /**
         * Password authentication method.
         */
        @Parcelize
        object Password : AuthenticationMethod("password")

        /**
         * Google authentication method.
         */
        @Parcelize
        object Google : AuthenticationMethod("google")

        /**
         * Apple authentication method.
         */
        @Parcelize
        data class Apple(val appleRelayEmail: Boolean) : AuthenticationMethod("apple")

        /**
         * Biometric authentication method.
         */
        @Parcelize
        object Biometric : AuthenticationMethod("biometric")
    }

    // region Sort Items

    sealed class SortItemsEventType(override val value: String) : AnalyticsObject() {
        /**
         * The key is empty, as for ShareEventType.
         */
        override val key: String get() = ""

        @Parcelize
        object Cart: SortItemsEventType("cart")

        @Parcelize
        object List: SortItemsEventType("list")

        @Parcelize
        object Coupons: SortItemsEventType("coupons")

        /**
         * Reports "weekly ad", the same text used by FilterSource, ListInput and
         * EmailPreferencesCategory under other keys.
         */
        @Parcelize
        object WeeklyAd: SortItemsEventType("weekly ad")
    }


    // endregion

    // region Store Search

    sealed class SearchTerm(override val value: String) : AnalyticsObject() {
        /**
         * Free text and geolocation both report under "searchTerm".
         */
        override val key: String get() = "searchTerm"

        @Parcelize
        class SearchText(private val text: String) : SearchTerm(text)

        /**
         * A fixed marker value under the same key, which means a typed search for the literal word
         * "geolocation" would report the same pair.
         */
        @Parcelize
        object Geolocation : SearchTerm("geolocation")
    }

    sealed class StoreSearchTerm(override val value: String) : AnalyticsObject() {
        /**
         * The same key as SearchTerm; this class adds a SearchThisArea option.
         */
        override val key: String get() = "searchTerm"

        /**
         * Works like SearchTerm.SearchText: the text is both the parcelled field and the value.
         */
        @Parcelize
        class SearchText(private val text: String) : StoreSearchTerm(text)

        @Parcelize
        object Geolocation : StoreSearchTerm("geolocation")

        /**
         * A fixed value under "searchTerm", like Geolocation.
         */
        @Parcelize
        object SearchThisArea : StoreSearchTerm("search this area")
    }

    // endregion

    // region Feedback

    sealed class Feedback(override val value: String) : AnalyticsObject() {
        /**
         * Shares "toolValue" with CheckBalanceToolValue and RememberMe. Every value here starts
         * with "feedback_" and then the reason.
         */
        override val key: String get() = "toolValue"

        /**
         * The prefix and reason are one string; nothing splits them here.
         */
        @Parcelize
        object OutOfStock : Feedback("feedback_item was out of stock")

        @Parcelize
        object DifferentLocation : Feedback("feedback_item was in a different location")

        @Parcelize
        object NoLongerCarries : Feedback("feedback_store no longer carries")

        @Parcelize
        object Experience : Feedback("feedback_store experience")

        @Parcelize
        object WebsiteOrApp : Feedback("feedback_website or mobile app")

        /**
         * Same "feedback_" prefix as its siblings.
         */
        @Parcelize
        object Other : Feedback("feedback_other")
    }

    // endregion

    /**
     * Represents the payment methods utilized by the customer
     */
    sealed class PaymentMethod(override val value: String) : AnalyticsObject() {

        /**
         * A stored key shared by all payment methods.
         */
        override val key = "paymentMethod"

        @Parcelize
        object GooglePay : PaymentMethod("google pay")

        @Parcelize
        object ApplePay : PaymentMethod("apple pay")

        @Parcelize
        object ChasePay : PaymentMethod("chase pay")

        @Parcelize
        object PayPal : PaymentMethod("paypal")

        @Parcelize
        object CreditCard : PaymentMethod("credit card")

        @Parcelize
        object EBT : PaymentMethod("ebt")

        /**
         * Reports "pay at store", the same text as PaymentTiming.PayAtStore, which uses the key
         * "paymentTimingOption".
         */
        @Parcelize
        object PayAtStore : PaymentMethod("pay at store")
    }

    /**
     * Represents the sub status of any experience (i.e. if the user has accepted or rejected the experience)
     */
    sealed class SubStatus(override val value: String) : AnalyticsObject() {

        /**
         * Accepted and Rejected both report under this key.
         */
        override val key = "subStatus"

        @Parcelize
        object Accepted : SubStatus("accepted")

        @Parcelize
        object Rejected : SubStatus("rejected")
    }

    sealed class SurveyName(override val value: String) : AnalyticsObject() {

        /**
         * Each survey object reports a fixed lowercase name under this key.
         */
        override val key = "surveyName"

        @Parcelize
        object Wyzer : SurveyName("wyzerr substitutions")

        @Parcelize
        object TaltelinARAppTestSurvey : SurveyName("storeco ar app test survey")

        @Parcelize
        object TaltelinPaySurvey : SurveyName("storeco pay survey")
    }

    /**
     * Represents the feedback given by the user, either positive or negative
     */
    sealed class SurveyFeedback(override val value: String) : AnalyticsObject() {

        /**
         * Both feedback polarities share this key.
         */
        override val key = "surveyFeedback"

        @Parcelize
        object Positive : SurveyFeedback("positive")

        @Parcelize
        object Negative : SurveyFeedback("negative")
    }

    /**
     * Analytics values naming sections of the account area.
     */
    sealed class AccountSection(override val value: String) : AnalyticsObject() {

        /**
         * Every section reports under this key. The data-class sections carry extra fields while
         * value stays the fixed section name.
         */
        override val key = "accountSection"

        @Parcelize
        data class AddressBook(val numberOfAddresses: Int) : AccountSection("address book")

        /**
         * A singleton section with no payload.
         */
        @Parcelize
        object AccountInformation : AccountSection("account information")

        /**
         * Value for features related to Advertising Preferences
         */
        @Parcelize
        public data class AdvertisingPreferences(
            val advertisingPreferences: Boolean
        ) : AccountSection("advertising preferences")

        /**
         * Value for feature of Alternate ID.
         */
        @Parcelize
        public object AltId : AccountSection("alt id")

        /**
         * Value for features related to Biometric Authentication.
         */
        @Parcelize
        public data class BiometricAuthentication(
            val biometricAuthentication: Boolean
        ) : AccountSection("biometric authentication")

        /**
         * Value for the members feature related to Community Rewards.
         */
        @Parcelize
        public data class CommunityRewards(
            val status: CommunityRewardsStatus
        ) : AccountSection("community rewards")

        /**
         * Value for the members feature related to Email Preferences.
         */
        @Parcelize
        public data class EmailPreferences(
            val preferences: List<EmailPreference>
        ) : AccountSection("email preferences")

        /**
         * Value for features related to Your Item Coupon Reminder.
         */
        @Parcelize
        public data class ItemCouponReminder(
            val itemCouponReminder: Boolean
        ) : AccountSection("item coupon reminder")

        /**
         * Value for the members feature related to Message Center Preferences.
         */
        @Parcelize
        public object MessageCenterPreferences :
            AccountSection("message center preferences")

        /**
         * Value for features related to My Store.
         */
        @Parcelize
        public object MyStore : AccountSection("my store")

        /**
         * Value for the members feature related to Order Updates Preferences.
         */
        @Parcelize
        public object OrderUpdatesPreferences :
            AccountSection("order updates preferences")

        @Parcelize
        public data class PersonalInformation(
            val formFieldName: PersonalInformationFormFieldName,
            val updateType: UpdateType
        ) : AccountSection("personal information")

        /**
         * The prescription count is payload beside the fixed value.
         */
        @Parcelize
        public data class PharmacyAndWellness(
            val numberOfRx: Int
        ) : AccountSection("pharmacy and wellness")

        /**
         * The flag is payload; every instance reports "push preferences".
         */
        @Parcelize
        public data class PushPreferences(
            val pushPreferences: Boolean
        ) : AccountSection("push preferences")

        @Parcelize
        public data class SmsPreferences(
            val smsPreferences: Boolean,
            val smsPreferencesType: SmsPreferencesType
        ) : AccountSection("sms preferences")

        /**
         * A singleton section with the value "plus card".
         */
        @Parcelize
        public object PlusCard : AccountSection("plus card")
    }



    /**
     * Used as the payload of AccountSection.CommunityRewards. Each status reports a full
     * descriptive phrase.
     */
    public sealed class CommunityRewardsStatus(
        override val value: String
    ) : AnalyticsObject() {

        @Parcelize
        public object EnrolledHistory : CommunityRewardsStatus("enrolled and has donation history")

        @Parcelize
        public object EnrolledNoHistory : CommunityRewardsStatus("enrolled and has no donation history")

        @Parcelize
        public object NotEnrolledHistory : CommunityRewardsStatus("not enrolled and has donation history")

        @Parcelize
        public object NotEnrolledNoHistory : CommunityRewardsStatus("not enrolled and has no donation history")

        /**
         * Declared after the subtypes; its place in the body doesn't change what the getter
         * returns.
         */
        override val key: String
            get() = "communityRewardsStatus"
    }

    @Parcelize
    data class EmailPreference(
        val emailPreferences: Boolean,
        val category: EmailPreferencesCategory
    ) : AnalyticsObject() {
        /**
         * The key is empty; the value map below carries its own inner keys.
         */
        override val key = ""

        /**
         * Rebuilt on every read. For EmailPreference(true, WeeklyAd) the map is emailPreferences
         * -> true and emailPreferencesCategory -> "weekly ad". Only the category's value is used,
         * never its key.
         */
        override val value: Map<String, Any>
            get() = mapOf(
                "emailPreferences" to emailPreferences,
                "emailPreferencesCategory" to category.value
            )
    }

    sealed class EmailPreferencesCategory(override val value: String) : AnalyticsObject() {
        /**
         * The key is empty; EmailPreference.value reads only the value of these objects.
         */
        override val key = ""

        @Parcelize
        object MonthlyNewsletter : EmailPreferencesCategory("monthly newsletter")

        @Parcelize
        object SpecialsAndPromotions : EmailPreferencesCategory("specials and promotions")

        @Parcelize
        object WeeklyAd : EmailPreferencesCategory("weekly ad")
    }

    sealed class PersonalInformationFormFieldName(override val value: String) : AnalyticsObject() {
        /**
         * The key is empty; these objects appear as a field of AccountSection.PersonalInformation.
         */
        override val key = ""

        @Parcelize
        object EmailAddress : PersonalInformationFormFieldName("email address")

        @Parcelize
        object PlusCardNumber : PersonalInformationFormFieldName("plus card number")

        @Parcelize
        object AltId : PersonalInformationFormFieldName("alt id")

        @Parcelize
        object Name : PersonalInformationFormFieldName("name")

        @Parcelize
        object Address : PersonalInformationFormFieldName("address")

        @Parcelize
        object HomePhone : PersonalInformationFormFieldName("home phone")

        @Parcelize
        object MobilePhone : PersonalInformationFormFieldName("mobile phone")
    }

    sealed class UpdateType(override val value: String) : AnalyticsObject() {
        /**
         * The key is empty; Add, Edit and Delete are paired with a form field name in
         * AccountSection.PersonalInformation.
         */
        override val key = ""

        @Parcelize
        object Add : UpdateType("add")

        @Parcelize
        object Edit : UpdateType("edit")

        @Parcelize
        object Delete : UpdateType("delete")
    }

    /**
     * Describes a type of SMS preference.
     */
    sealed class SmsPreferencesType(override val value: String) : AnalyticsObject() {
        /**
         * The key getter below returns an empty string; these objects are the type field of
         * AccountSection.SmsPreferences.
         */
        @Parcelize
        object OrderUpdates: SmsPreferencesType("order updates")
        @Parcelize
        object SpecialsAndPromotions: SmsPreferencesType("specials and promotions")

        /**
         * Key of the SMS preferences type.
         */
        override val key: String
            get() = ""
    }

    /**
     * Describes a type of store change.
     */
    sealed class StoreChangeType(override val value: String) : AnalyticsObject() {
        /**
         * The three shopping-context values share a "shopping context " prefix, while Preferred is
         * the plain word.
         */
        @Parcelize
        object Pickup: StoreChangeType("shopping context pickup")
        @Parcelize
        object Delivery: StoreChangeType("shopping context delivery")
        @Parcelize
        object Shipping: StoreChangeType("shopping context shipping")
        @Parcelize
        object Preferred: StoreChangeType("preferred")

        /**
         * Key of the store change type.
         */
        override val key: String
            get() = "storeChangeType"
    }

    /**
     * Describes the status of an order.
     */
    sealed class OrderStatus(override val value: String) : AnalyticsObject() {
        /**
         * Three order states under the key "orderStatus".
         */
        @Parcelize
        object Pending: OrderStatus("pending")
        @Parcelize
        object Completed: OrderStatus("completed")
        @Parcelize
        object Cancelled: OrderStatus("cancelled")

        /**
         * Key of the order status.
         */
        override val key: String
            get() = "orderStatus"
    }

    /**
     * Describes the type of info screen viewed by the user.
     */
    sealed class InfoViewed(override val value: String) : AnalyticsObject() {
        /**
         * Two info screens under the key "infoViewed".
         */
        @Parcelize
        object Romance: InfoViewed("romance")
        @Parcelize
        object Nutrition: InfoViewed("nutrition")

        /**
         * Key of the info viewed.
         */
        override val key: String
            get() = "infoViewed"
    }

    /**
     * Describes the type of store search view.
     */
    sealed class StoreSearchView(override val value: String) : AnalyticsObject() {
        /**
         * Inside StoreSearchView the names Map and List refer to these objects, hiding the
         * collection types of the same names in this body.
         */
        @Parcelize
        object Map: StoreSearchView("map view")
        @Parcelize
        object List: StoreSearchView("list view")

        /**
         * Key of the Store Search View.
         */
        override val key: String
            get() = "storeSearchView"
    }

    /**
     * Describes the type of a list.
     */
    sealed class CompleteReuseListType(
        val eventName: EventName,
        val usageContext: UsageContext
    ) {
        /**
         * These are plain singletons outside the AnalyticsObject hierarchy and are not Parcelable.
         * Picking one object fixes both its EventName and its UsageContext together.
         */
        object CompleteList : CompleteReuseListType(EventName.CompleteList, UsageContext.CompleteList)
        object ReuseList : CompleteReuseListType(EventName.ReuseList, UsageContext.ReuseList)
    }

    /**
     * Uses the same value strings as FulfillmentMethod for pickup, delivery and in-store, but
     * "ship" rather than "ship" plus a suffix, and adds Unavailable.
     */
    sealed class ProductModality(override val value: String) : AnalyticsObject() {
        @Parcelize
        object Pickup : ProductModality("pickup")

        @Parcelize
        object Delivery : ProductModality("delivery")

        @Parcelize
        object Ship : ProductModality("ship")

        @Parcelize
        object InStore : ProductModality("in-store")

        @Parcelize
        object Unavailable : ProductModality("unavailable")

        /**
         * The key ends in "Selected", and this is what separates it from ShoppingModality's
         * "shoppingModalitySelected".
         */
        override val key = "productModalitySelected"
    }

    sealed class EngagementActivity(override val value: String) : AnalyticsObject() {
        /**
         * Two engagement steps under the key "engagementActivity".
         */
        @Parcelize
        object ExpandModalityDrawer : EngagementActivity("expand modality drawer")
        @Parcelize
        object SelectModality : EngagementActivity("select modality")

        override val key = "engagementActivity"
    }

    sealed class PaymentTiming(override val value: String) : AnalyticsObject() {
        /**
         * Two timing choices under the key "paymentTimingOption".
         */
        @Parcelize
        object PayNow : PaymentTiming("pay now")
        @Parcelize
        object PayAtStore : PaymentTiming("pay at store")

        override val key = "paymentTimingOption"
    }

    sealed class LocationToolValue(override val value: String) : AnalyticsObject() {
        /**
         * The values carry a "location_" prefix with an underscore, unlike LocationOptIn's bare
         * "initial"/"final".
         */
        @Parcelize
        object Initial : LocationToolValue("location_initial")
        @Parcelize
        object Final : LocationToolValue("location_final")
        @Parcelize
        object Accept : LocationToolValue("location_accept")
        @Parcelize
        object Deny : LocationToolValue("location_deny")

        override val key = "locationToolValue"
    }

    sealed class CompleteReuseToolValue(override val value: String) : AnalyticsObject() {
        /**
         * The values carry a "list_" prefix and report under "listToolValue".
         */
        @Parcelize
        object CheckAll : CompleteReuseToolValue("list_check all")
        @Parcelize
        object UncheckAll : CompleteReuseToolValue("list_uncheck all")
        @Parcelize
        object CompleteList : CompleteReuseToolValue("list_complete list")
        @Parcelize
        object CheckFinalItem : CompleteReuseToolValue("list_check final item")

        override val key = "listToolValue"
    }

    sealed class ItemType(override val value: String) : AnalyticsObject() {
        /**
         * Every item type reports under this key, whether or not it carries payload.
         */
        override val key: String
            get() = "itemType"

        @Parcelize
        data class Product(val products: List<ProductValueBuilder.ScanItemProduct>) : ItemType("product")
        @Parcelize
        object Recipe : ItemType("recipe")
        @Parcelize
        object Coupon : ItemType("coupon")
        @Parcelize
        object Article : ItemType("article")
        @Parcelize
        object PlusCard : ItemType("plus card")
        /**
         * scaleID is payload; the value is always "scale pairing".
         */
        @Parcelize
        data class ScalePairing(val scaleID: String) : ItemType("scale pairing")
    }

    sealed class ABActionType(override val value: String) : AnalyticsObject() {
        /**
         * All three A/B action types share this key.
         */
        override val key: String
            get() = "abActionType"

        @Parcelize
        object Impression : ABActionType("impression")
        @Parcelize
        object Action : ABActionType("action")
        @Parcelize
        object Registration : ABActionType("registration")
    }

    sealed class ABActionValue(override val value: String) : AnalyticsObject() {
        /**
         * Holds the value paired with ABActionType.
         */
        override val key: String
            get() = "abActionValue"

        @Parcelize
        object FirstImpression : ABActionValue("first impression")
        @Parcelize
        object SecondImpression : ABActionValue("second impression")
        /**
         * The caller's string becomes the value, so CustomValue("third") reports "third". It could
         * also equal "first impression" and so look like a fixed object.
         */
        @Parcelize
        data class CustomValue(val stringValue: String) : ABActionValue(stringValue)
    }

    sealed class ViewStatus(override val value: String) : AnalyticsObject() {
        /**
         * Start and End share this key.
         */
        override val key: String
            get() = "viewStatus"

        @Parcelize
        object Start : ViewStatus("start")

        @Parcelize
        data class End(val viewDuration: Int) : ViewStatus("end")
    }

    sealed class ContinuePhoneType(override val value: String) : AnalyticsObject() {
        /**
         * The same key as CompletePhoneType, so "phoneType" alone doesn't say whether a flow
         * continued or completed.
         */
        override val key: String
            get() = "phoneType"

        @Parcelize
        object VerifyExistingPhone : ContinuePhoneType("verify existing phone number")

        @Parcelize
        object VerifyUpdatedPhone : ContinuePhoneType("verify updated phone number")

        @Parcelize
        object VerifyNewPhone : ContinuePhoneType("verify new phone number")

        /**
         * Named like the verify objects but reports "delete phone prompt".
         */
        @Parcelize
        object VerifyDeletePhone : ContinuePhoneType("delete phone prompt")
    }

    sealed class CompletePhoneType(override val value: String) : AnalyticsObject() {
        /**
         * Shares "phoneType" with ContinuePhoneType; its values all start with "complete".
         */
        override val key: String
            get() = "phoneType"

        @Parcelize
        object CompleteExistingPhone : CompletePhoneType("complete existing phone")

        @Parcelize
        object CompleteUpdatedPhone : CompletePhoneType("complete updated phone")

        @Parcelize
        object CompleteNewPhone : CompletePhoneType("complete new phone")

        @Parcelize
        object CompleteDeletePhone : CompletePhoneType("complete delete phone")
    }

    sealed class StartFlowVerifyPhone(override val value: String) : AnalyticsObject() {
        /**
         * Every object reports under "phoneNumberExists", including the one whose value says the
         * number does not exist.
         */
        override val key: String
            get() = "phoneNumberExists"

        @Parcelize
        object PhoneNumberExists : StartFlowVerifyPhone("phone number exists")

        @Parcelize
        object VerifiedPhoneNumberExists : StartFlowVerifyPhone("verified phone number exists")

        /**
         * The value contains an apostrophe, which must be kept exactly when matching.
         */
        @Parcelize
        object PhoneNumberNotExists : StartFlowVerifyPhone("phone number doesn't exist")
    }

    sealed class EnrollmentStatus(override val value: String) : AnalyticsObject() {

        @Parcelize
        object Enrolled : EnrollmentStatus("enrolled")

        @Parcelize
        object PreviouslyEnrolled : EnrollmentStatus("previously enrolled")

        @Parcelize
        object NeverEnrolled : EnrollmentStatus("never enrolled")

        /**
         * A stored key initialised in the base class; it sits after the subtypes, which doesn't
         * change its value.
         */
        override val key: String = "enrollmentStatus"
    }

    sealed class RememberMe(override val value: String) : AnalyticsObject() {

        /**
         * The state is joined to the label with an underscore, as "remember me_true", and reported
         * under the shared key "toolValue".
         */
        @Parcelize
        object True : RememberMe("remember me_true")

        @Parcelize
        object False : RememberMe("remember me_false")

        override val key: String = "toolValue"
    }

    sealed class NumberType(override val value: String) : AnalyticsObject() {

        @Parcelize
        object AltId : NumberType("alt id")

        @Parcelize
        object CardNumber : NumberType("card number")

        /**
         * A stored key shared by both number types.
         */
        override val key: String = "numberType"
    }

    sealed class EventType(override val value: String) : AnalyticsObject() {

        /**
         * The value is "add2cart" with a digit and no spaces.
         */
        @Parcelize
        object Add2Cart : EventType("add2cart")

        @Parcelize
        object Click : EventType("click")

        @Parcelize
        object Query : EventType("query")

        override val key: String = "eventType"
    }

    /**
     * The value is a Double, not a String, so consumers of this key receive a number.
     */
    sealed class OriginalTipAmount(override val value: Double) :
        AnalyticsObject() {

        @Parcelize
        data class PriorTip(val amount: Double) :
            OriginalTipAmount(amount)

        /**
         * Reports 0.0, so under this key it can't be told apart from PriorTip(0.0).
         */
        @Parcelize
        object NoPriorTip : OriginalTipAmount(0.00)

        override val key: String = "originalTipAmount"
    }

    /**
     * Declared as Any because its subtypes report values of different types under the same key.
     */
    sealed class ModifiedTipAmount(override val value: Any) : AnalyticsObject() {

        /**
         * Reports the amount as a Double, for example 2.0 for TipModified(2.0).
         */
        @Parcelize
        data class TipModified(val amount: Double) :
            ModifiedTipAmount(amount)

        /**
         * Reports the String "tip not modified", so consumers of this key get either a Double or
         * this String.
         */
        @Parcelize
        object TipNotModified : ModifiedTipAmount("tip not modified")

        override val key: String = "modifiedTipAmount"
    }

    sealed class TipChange(
        override val value: String
    ) : AnalyticsObject() {
        override val key = "tipChange"

        object Increase : TipChange("increase") {
            /**
             * Zero tells Parcelable that the object holds no file descriptors.
             */
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Writes one int as a marker and nothing else. The value string isn't written
                // because reading returns the existing singleton, and the reader must consume
                // exactly this one int or later reads from the parcel shift.
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Increase> {
                // Consumes the one int that writeToParcel wrote. The 1 written above gives back
                // the Increase singleton, while a 0 yields null.
                override fun createFromParcel(parcel: Parcel): Increase? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Increase else null
                }

                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // requires for array reads.
                override fun newArray(size: Int) = arrayOfNulls<Increase>(size)
            }
        }

        /**
         * Same one-int marker scheme as Increase, so a round trip returns the Decrease singleton.
         */
        object Decrease : TipChange("decrease") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Decrease> {
                // Reads the marker; nonzero gives Decrease, zero gives null.
                override fun createFromParcel(parcel: Parcel): Decrease? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Decrease else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Decrease>(size)
            }
        }

        /**
         * Separate from ModifiedTipAmount.TipNotModified. This one reports "tip not modified"
         * under "tipChange", and the other under "modifiedTipAmount".
         */
        object TipNotModified : TipChange("tip not modified") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<TipNotModified> {
                // The same marker check, returning this singleton when the int is nonzero.
                override fun createFromParcel(parcel: Parcel): TipNotModified? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) TipNotModified else null
                }

                override fun newArray(size: Int) = arrayOfNulls<TipNotModified>(size)
            }
        }
    }

    sealed class ExperienceRating(
        override val value: String
    ) : AnalyticsObject() {
        /**
         * All five ratings report under this key and use the hand-written one-int parcel scheme.
         */
        override val key = "experienceRating"

        /**
         * Reports "1 star" in the singular, while the other ratings use "stars".
         */
        object OneStar : ExperienceRating("1 star") {
            override fun describeContents() = 0

            /**
             * Writes only the marker; the rating text comes back with the singleton.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OneStar> {
                // The nonzero marker written by writeToParcel restores OneStar; zero yields null.
                override fun createFromParcel(parcel: Parcel): OneStar? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) OneStar else null
                }

                override fun newArray(size: Int) = arrayOfNulls<OneStar>(size)
            }
        }

        /**
         * Same parcel scheme as OneStar, reporting "2 stars".
         */
        object TwoStars : ExperienceRating("2 stars") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<TwoStars> {
                override fun createFromParcel(parcel: Parcel): TwoStars? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) TwoStars else null
                }

                override fun newArray(size: Int) = arrayOfNulls<TwoStars>(size)
            }
        }

        /**
         * Same parcel scheme, reporting "3 stars".
         */
        object ThreeStars : ExperienceRating("3 stars") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ThreeStars> {
                override fun createFromParcel(parcel: Parcel): ThreeStars? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) ThreeStars else null
                }

                override fun newArray(size: Int) = arrayOfNulls<ThreeStars>(size)
            }
        }

        /**
         * Same parcel scheme, reporting "4 stars".
         */
        object FourStars : ExperienceRating("4 stars") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FourStars> {
                override fun createFromParcel(parcel: Parcel): FourStars? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) FourStars else null
                }

                override fun newArray(size: Int) = arrayOfNulls<FourStars>(size)
            }
        }

        /**
         * Same parcel scheme, reporting "5 stars".
         */
        object FiveStars : ExperienceRating("5 stars") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FiveStars> {
                override fun createFromParcel(parcel: Parcel): FiveStars? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) FiveStars else null
                }

                override fun newArray(size: Int) = arrayOfNulls<FiveStars>(size)
            }
        }
    }

    sealed class ToggledState(
        override val value: String
    ) : AnalyticsObject() {
        /**
         * All toggled states share this key. True and False below report the strings "true" and
         * "false", not booleans.
         */
        override val key = "toggledState"

        /**
         * One-int marker parcel scheme, restoring the Open singleton.
         */
        object Open : ToggledState("open") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Open> {
                override fun createFromParcel(parcel: Parcel): Open? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Open else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Open>(size)
            }
        }

        /**
         * Reports "partially open" with a space; same marker scheme.
         */
        object PartiallyOpen : ToggledState("partially open") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<PartiallyOpen> {
                override fun createFromParcel(parcel: Parcel): PartiallyOpen? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) PartiallyOpen else null
                }

                override fun newArray(size: Int) = arrayOfNulls<PartiallyOpen>(size)
            }
        }

        /**
         * Same marker scheme, restoring Closed.
         */
        object Closed : ToggledState("closed") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Closed> {
                override fun createFromParcel(parcel: Parcel): Closed? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Closed else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Closed>(size)
            }
        }

        /**
         * Reports the String "true"; a consumer comparing with a Boolean true won't match it.
         */
        object True : ToggledState("true") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<True> {
                override fun createFromParcel(parcel: Parcel): True? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) True else null
                }

                override fun newArray(size: Int) = arrayOfNulls<True>(size)
            }
        }

        /**
         * Reports the String "false", with the same marker parcel scheme.
         */
        object False : ToggledState("false") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<False> {
                override fun createFromParcel(parcel: Parcel): False? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) False else null
                }

                override fun newArray(size: Int) = arrayOfNulls<False>(size)
            }
        }
    }

    sealed class LocationPermission(
        override val value: String
    ) : AnalyticsObject() {
        /**
         * The key "allowLocation" differs from the class name, and all four permission states
         * report under it.
         */
        override val key = "allowLocation"

        /**
         * Hand-written parcel code like TipChange; the marker restores Foreground.
         */
        object Foreground : LocationPermission("foreground") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Foreground> {
                override fun createFromParcel(parcel: Parcel): Foreground? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Foreground else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Foreground>(size)
            }
        }

        /**
         * Same marker scheme, restoring Background.
         */
        object Background : LocationPermission("background") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Background> {
                override fun createFromParcel(parcel: Parcel): Background? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Background else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Background>(size)
            }
        }

        /**
         * Reports "not asked" with a space; same marker scheme.
         */
        object NotAsked : LocationPermission("not asked") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<NotAsked> {
                override fun createFromParcel(parcel: Parcel): NotAsked? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) NotAsked else null
                }

                override fun newArray(size: Int) = arrayOfNulls<NotAsked>(size)
            }
        }

        /**
         * Same marker scheme, restoring Blocked.
         */
        object Blocked : LocationPermission("blocked") {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Blocked> {
                override fun createFromParcel(parcel: Parcel): Blocked? {
                    // To verify that this is the object marked, read the mark
                    return if (parcel.readInt() != 0) Blocked else null
                }

                override fun newArray(size: Int) = arrayOfNulls<Blocked>(size)
            }
        }
    }

    sealed class BuildType(override val value: String) : AnalyticsObject() {
        /**
         * All build types share this key.
         */
        override val key: String
            get() = "buildType"

        @Parcelize
        object Debug : BuildType("debug")

        @Parcelize
        object InternalRelease : BuildType("internal release")

        @Parcelize
        object CustomerRelease : BuildType("customer release")
    }

    sealed class Environment(override val value: String) : AnalyticsObject() {
        /**
         * All environments share this key.
         */
        override val key: String
            get() = "environment"

        @Parcelize
        object Development : Environment("development")

        @Parcelize
        object Stage : Environment("stage")

        @Parcelize
        object Test : Environment("test")

        @Parcelize
        object Production : Environment("production")
    }

    /**
     * The value is a Boolean, so this key reports true or false rather than text.
     */
    sealed class MarketplaceItem(override val value: Boolean) : AnalyticsObject() {
        override val key: String
            get() = "marketplaceItem"

        @Parcelize
        data class IsMarketplaceItem(val sellerName: String) : MarketplaceItem(true)

        /**
         * Always reports false, with no payload.
         */
        @Parcelize
        object IsNotMarketplaceItem : MarketplaceItem(false)
    }

    /**
     * A running A/B test; the metadata reports the list of them under abTest, each as the map of
     * its origin, id and version.
     */
    @Parcelize
    data class ABTest(val testOrigin: String, val testId: String, val testVersion: String) : AnalyticsObject() {
        /**
         * Every test reports under "abTest"; the distinguishing data is in the map value.
         */
        override val key: String
            get() = "abTest"

        /**
         * Rebuilt on each read. Note the inner key is "testID", while the property is testId.
         * ABTest("a", "42", "2") gives testOrigin -> "a", testID -> "42", testVersion -> "2".
         */
        override val value: Map<String, Any>
            get() = mapOf("testOrigin" to testOrigin, "testID" to testId, "testVersion" to testVersion)
    }

    sealed class ConnectionType(override val value: String) : AnalyticsObject() {
        /**
         * Fixes only the key; any subtype supplies the value through the constructor.
         */
        override val key: String
            get() = "connectionType"
    }

    sealed class DeviceType(override val value: String) : AnalyticsObject() {
        /**
         * Fixes only the key "deviceType"; the value comes from a subtype's constructor argument.
         */
        override val key: String
            get() = "deviceType"
    }

    sealed class ModalityType(override val value: String) : AnalyticsObject() {
        /**
         * Fixes only the key "modalityType", separate from the productModalitySelected and
         * shoppingModalitySelected keys.
         */
        override val key: String
            get() = "modalityType"
    }

    /**
     * The modality the customer shops in, beside the ProductModality chosen for one product.
     */
    sealed class ShoppingModality(override val value: String) : AnalyticsObject() {
        /**
         * The same value strings as ProductModality for four options, but NotSet replaces
         * Unavailable and the key differs.
         */
        override val key: String
            get() = "shoppingModalitySelected"

        @Parcelize
        object Pickup : ShoppingModality("pickup")

        @Parcelize
        object Delivery : ShoppingModality("delivery")

        @Parcelize
        object Ship : ShoppingModality("ship")

        @Parcelize
        object InStore : ShoppingModality("in-store")

        /**
         * Reports "not set" when no shopping modality has been chosen.
         */
        @Parcelize
        object NotSet : ShoppingModality("not set")
    }

    sealed class ExchangeMethod(override val value: String) : AnalyticsObject() {
        /**
         * Refund is the one method shown under this key.
         */
        override val key: String
            get() = "exchangeMethod"

        @Parcelize
        object Refund : ExchangeMethod("refund")
    }

    sealed class ExchangeStatus(override val value: String) : AnalyticsObject() {
        /**
         * Applied and Ineligible share this key.
         */
        override val key: String
            get() = "exchangeStatus"

        @Parcelize
        object Applied : ExchangeStatus("applied")

        @Parcelize
        object Ineligible : ExchangeStatus("ineligible")
    }

    /**
     * How a new account was created; only Apple carries whether a relay email was used.
     */
    sealed class AccountSource(override val value: String) : AnalyticsObject() {
        /**
         * Every account source reports under this key.
         */
        override val key: String
            get() = "accountSource"

        @Parcelize
        object Traditional : AccountSource("traditional")

        @Parcelize
        object Google : AccountSource("google")

        /**
         * Like AuthenticationMethod's data-class subtype, the value is fixed and the boolean is a
         * separate parcelled field that data-class equality compares.
         */
        @Parcelize
        data class Apple(val appleRelayEmail: Boolean) : AccountSource("apple")
    }
}
