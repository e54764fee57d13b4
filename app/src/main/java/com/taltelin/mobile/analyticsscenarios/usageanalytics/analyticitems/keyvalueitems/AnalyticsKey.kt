/*
 * Defines a closed set of analytics fields, each a small nested class that pairs one fixed key
 * string with a value of a declared Kotlin type, and exposes both through the KeyValue contract.
 * The key is fixed per subclass by the string it passes to the AnalyticsKey constructor, so a
 * caller picks a field by choosing the class and supplies only the value. Values are held exactly
 * as given, including null for the nullable types. The base value getter adds behaviour only for
 * ProductArrayOfOne, which turns its single product map into a one-element list. Several classes
 * share one key string while carrying different value types, so an emitted key alone does not tell
 * which class produced it.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

/**
 * Analytics key/value item: each subclass binds a fixed analytics key to a typed value.
 * [ProductArrayOfOne] reports its single product wrapped in a one-element list.
 */

sealed class AnalyticsKey(
    override val key: String
) : KeyValue {

    /**
     * Among the nested classes declared here, every one except ProductArrayOfOne overrides value
     * with its own constructor property, so this getter body is reached through ProductArrayOfOne.
     * A new one-element list is built on each read, so two reads give equal but distinct list
     * objects; callers comparing by identity rather than equality would see them as different.
     */
    override val value: Any?
        get() = when (this) {
            is ProductArrayOfOne -> listOf(this.product)
            else -> value
        }

    /**
     * Holds a single product map under the key product but reports it through value as a list. For
     * example, a product map {upc=123} is read back as [{upc=123}], the same list-of-maps shape
     * that ProductsArray carries under the different key products. The map type is non-null
     * Map<String, Any>, so neither the map nor any of its entry values can be null.
     */
    class ProductArrayOfOne(val product: Map<String, Any>) : AnalyticsKey("product")

    /**
     * From here on, each class passes its literal key string to the base constructor and declares
     * its value as a constructor property that overrides value directly. value therefore returns
     * the very object passed in, with no conversion, wrapping or defaulting by this code. The
     * emitted key is the constructor string, not the class name, so renaming a class leaves the
     * key unchanged and vice versa.
     */
    class ABActionType(override val value: String) : AnalyticsKey("abActionType")
    class ABActionValue(override val value: String) : AnalyticsKey("abActionValue")
    /**
     * The element type Map<String, Any> has non-null values, so any field that might be missing
     * must be left out of the map rather than stored as null before the list is built.
     */
    class AbTest(override val value: List<Map<String, Any>>) : AnalyticsKey("abTest")
    /**
     * A nullable parameter such as Boolean? lets null pass straight through to value; nothing in
     * this class filters it or substitutes a default, so whatever consumes the KeyValue sees the
     * null as given.
     */
    class AccountExists(override val value: Boolean?) : AnalyticsKey("accountExists")
    class AccountSection(override val value: String) : AnalyticsKey("accountSection")
    class AdobeAudienceManagerBlob(override val value: String) : AnalyticsKey("adobeAudienceManagerBlob")
    class AdobeAudienceManagerLocationHint(override val value: String) : AnalyticsKey("adobeAudienceManagerLocationHint")
    class AdobeTrackingIdentifier(override val value: String) : AnalyticsKey("adobeTrackingIdentifier")
    /**
     * A non-null Boolean, unlike the Boolean? fields, cannot be built without a definite true or
     * false, so callers with an unknown state cannot use this class without first choosing a
     * value.
     */
    class AdvertisingOptInFlag(override val value: Boolean) : AnalyticsKey("advertisingOptInFlag")
    class AdvertisingPreferences(override val value: Boolean) : AnalyticsKey("advertisingPreferences")
    class AlertMessage(override val value: String) : AnalyticsKey("alertMessage")
    class AlertType(override val value: String) : AnalyticsKey("alertType")
    class AllowLocation(override val value: String) : AnalyticsKey("allowLocation")
    class AllowSubs(override val value: Boolean?) : AnalyticsKey("allowSubs")
    class AllowSubstitutes(override val value: Boolean?) : AnalyticsKey("allowSubstitutes")
    class AppID(override val value: String) : AnalyticsKey("appID")
    class AppleRelayEmail(override val value: Boolean?) : AnalyticsKey("appleRelayEmail")
    class AppVersion(override val value: String) : AnalyticsKey("appVersion")
    class ArticleName(override val value: String?) : AnalyticsKey("articleName")
    /**
     * Count fields typed Int, like this one, cannot carry null; a caller with no count must pick a
     * number such as 0 or skip the field, whereas the Int? fields below accept null.
     */
    class AvailableCoupons(override val value: Int) : AnalyticsKey("availableCoupons")
    /**
     * The key casing differs from the class name: BagId sends bagID. BasketId and the other Id
     * classes below likewise send an uppercase ID, and it is this literal string that receivers
     * match on.
     */
    class BagId(override val value: String?) : AnalyticsKey("bagID")
    class BannerName(override val value: String) : AnalyticsKey("bannerName")
    class Barcode(override val value: String) : AnalyticsKey("barcode")
    class BaseUrl(override val value: String) : AnalyticsKey("baseUrl")
    class BasketId(override val value: String?) : AnalyticsKey("basketID")
    class BiometricAuthentication(override val value: Boolean) : AnalyticsKey("biometricAuthentication")
    class BrowserHeight(override val value: Int) : AnalyticsKey("browserHeight")
    class BrowserWidth(override val value: Int) : AnalyticsKey("browserWidth")
    class BuildNumber(override val value: String?) : AnalyticsKey("buildNumber")
    class BuildType(override val value: String) : AnalyticsKey("buildType")
    class CampaignID(override val value: String?) : AnalyticsKey("campaignID")
    class CardType(override val value: String) : AnalyticsKey("cardType")
    class CarrierName(override val value: String) : AnalyticsKey("carrierName")
    /**
     * The deal list itself may be null here, while its sibling CashBackDealCategory below takes a
     * non-null List<String>, so only the deals field can be sent as null.
     */
    class CashBackDeals(override val value: List<Map<String, Any>>?) : AnalyticsKey("cashBackDeals")
    class CashBackDealBrand(override val value: String?) : AnalyticsKey("cashBackDealBrand")
    class CashBackDealCategory(override val value: List<String>) : AnalyticsKey("cashBackDealCategory")
    class CashBackDealDesc(override val value: String) : AnalyticsKey("cashBackDealDesc")
    class CashBackDealID(override val value: String) : AnalyticsKey("cashBackDealID")
    class CashBackDealLoaded(override val value: Boolean) : AnalyticsKey("cashBackDealLoaded")
    class CashBackDealProductsNeeded(override val value: Int) : AnalyticsKey("cashBackDealProductsNeeded")
    class CashBackDealNumberOfUses(override val value: Int) : AnalyticsKey("cashBackDealNumberOfUses")
    /**
     * Monetary and savings amounts in this class are Doubles, so a value like 0.1 + 0.2 arrives as
     * 0.30000000000000004 unless the caller rounds before constructing it.
     */
    class CashBackDealSavings(override val value: Double) : AnalyticsKey("cashBackDealSavings")
    class CashOutAmount(override val value: Double) : AnalyticsKey("cashOutAmount")
    class CashOutAvailable(override val value: Double) : AnalyticsKey("cashOutAvailable")
    class Catalog(override val value: String) : AnalyticsKey("catalog")
    class Category(override val value: String?) : AnalyticsKey("category")
    /**
     * The class name is plural but the key is the singular categoryCode, and the value is a list
     * of Int codes; CategoryDescriptions below follows the same plural-class, singular-key
     * pattern.
     */
    class CategoryCodes(override val value: List<Int>) : AnalyticsKey("categoryCode")
    /**
     * Unlike the other list fields, the element type here is String?, so individual descriptions
     * inside the list may be null while the list itself may not.
     */
    class CategoryDescriptions(override val value: List<String?>) : AnalyticsKey("categoryDescription")
    /**
     * CSTag further down uses the same key clickstreamTag with the same String type, so the two
     * classes yield indistinguishable key/value pairs; if both are added to one collection keyed
     * by key, only one value can survive.
     */
    class ClickstreamTag(override val value: String) : AnalyticsKey("clickstreamTag")
    class ClicklistOffers(override val value: Boolean?) : AnalyticsKey("clicklistOffers")
    class ClicklistRead(override val value: Int) : AnalyticsKey("clicklistRead")
    class ClicklistUnread(override val value: Int) : AnalyticsKey("clicklistUnread")
    class ColorDepth(override val value: Int) : AnalyticsKey("colorDepth")
    class CommunicationPreferences(override val value: String?) : AnalyticsKey("communicationPreferences")
    class CommunityRewardsStatus(override val value: String) : AnalyticsKey("communityRewardsStatue")
    class ComplaintReason(override val value: String) : AnalyticsKey("complaintReason")
    class ConnectionType(override val value: String) : AnalyticsKey("connectionType")
    class CouponBrand(override val value: String) : AnalyticsKey("couponBrand")
    class CouponCategory(override val value: List<String>) : AnalyticsKey("couponCategory")
    /**
     * The key is the shortened couponDesc rather than the class name's couponDescription, which
     * matters to anything matching the string exactly.
     */
    class CouponDescription(override val value: String?) : AnalyticsKey("couponDesc")
    class CouponID(override val value: String?) : AnalyticsKey("couponID")
    class CouponLoaded(override val value: Boolean?) : AnalyticsKey("couponLoaded")
    class CouponNumberOfUses(override val value: Int) : AnalyticsKey("couponNumberOfUses")
    class CouponProductsNeeded(override val value: Int) : AnalyticsKey("couponProductsNeeded")
    class CouponSavings(override val value: Double) : AnalyticsKey("couponSavings")
    /**
     * Coupon details go under the plural key coupons as a nullable list of maps; the single-coupon
     * fields such as CouponID sit under their own separate keys.
     */
    class CouponsArray(override val value: List<Map<String, Any>>?) : AnalyticsKey("coupons")
    class CSTag(override val value: String) : AnalyticsKey("clickstreamTag")
    class CurrentDuration(override val value: String?) : AnalyticsKey("currentDuration")
    class CurrentModality(override val value: String) : AnalyticsKey("currentModality")
    class CustomerLockedOut(override val value: Boolean?) : AnalyticsKey("customerLockedOut")
    class DateOfReceipt(override val value: String?) : AnalyticsKey("dateOfReceipt")
    class DeliveryEligible(override val value: Boolean?) : AnalyticsKey("deliveryEligible")
    class DeliveryEligibleCoupon(override val value: Boolean?) : AnalyticsKey("deliveryEligibleCoupon")
    class DeliveryPrice(override val value: Double) : AnalyticsKey("deliveryPrice")
    /**
     * Typed as Int? rather than Boolean, so a caller passes a number or null and this class gives
     * no meaning to any particular number.
     */
    class DeliveryRestricted(override val value: Int?) : AnalyticsKey("deliveryRestricted")
    class DeliveryService(override val value: String?) : AnalyticsKey("deliveryService")
    class Destination(override val value: String?) : AnalyticsKey("destination")
    class DestinationDivisionNumber(override val value: String?) : AnalyticsKey("destinationDivisionNumber")
    class DestinationStoreNumber(override val value: String?) : AnalyticsKey("destinationStoreNumber")
    class DeviceModel(override val value: String) : AnalyticsKey("deviceModel")
    class DeviceOS(override val value: String) : AnalyticsKey("deviceOS")
    class DevicePlatform(override val value: String) : AnalyticsKey("devicePlatform")
    class DeviceType(override val value: String) : AnalyticsKey("deviceType")
    class DigitalWalletEnabled(override val value: Boolean) : AnalyticsKey("digitalWalletEnabled")
    class EasyOpenLids(override val value: Boolean?) : AnalyticsKey("easyOpenLids")
    class EbtEligible(override val value: Boolean?) : AnalyticsKey("ebtEligible")
    class EmailOptInFlag(override val value: Boolean) : AnalyticsKey("emailOptInFlag")
    /**
     * EmailPreferences carries a list of maps under one key, while EmailPreferencesCategory below
     * carries a single String under its own key; a caller sending both builds two separate pairs.
     */
    class EmailPreferences(override val value: List<Map<String, Any>>) : AnalyticsKey("emailPreferences")
    class EmailPreferencesCategory(override val value: String) : AnalyticsKey("emailPreferencesCategory")
    /**
     * A non-null Map<String, Any> for a whole nested object, so neither the map nor its entry
     * values may be null, in contrast to Monetization and PersonalizationObject, which accept a
     * null map.
     */
    class Empathy(override val value: Map<String, Any>) : AnalyticsKey("empathy")
    class EngagementActivity(override val value: String) : AnalyticsKey("engagementActivity")
    class Environment(override val value: String) : AnalyticsKey("environment")
    class ErrorCategory(override val value: String) : AnalyticsKey("errorCategory")
    class ErrorDescription(override val value: String) : AnalyticsKey("errorDescription")
    class ErrorEndpoint(override val value: String?) : AnalyticsKey("errorEndpoint")
    class ErrorMessage(override val value: String?) : AnalyticsKey("errorMessage")
    class ErrorName(override val value: String) : AnalyticsKey("errorName")
    class ErrorResponseCode(override val value: String?) : AnalyticsKey("errorResponseCode")
    class ErrorServiceURL(override val value: String?) : AnalyticsKey("errorServiceURL")
    class Errors(override val value: List<Map<String, Any>>) : AnalyticsKey("errors")
    /**
     * This key uses snake_case espot_id, as do impression_id and monetization_payload below, while
     * nearly every other key is camelCase; the string must stay byte-for-byte what receivers
     * expect, so these are not to be normalised.
     */
    class EspotId(override val value: String?) : AnalyticsKey("espot_id")
    class EspotName(override val value: String?) : AnalyticsKey("espotName")
    class ExchangeMethod(override val value: String) : AnalyticsKey("exchangeMethod")
    class ExchangeReason(override val value: String) : AnalyticsKey("exchangeReason")
    class ExchangeStatus(override val value: String) : AnalyticsKey("exchangeStatus")
    class ExchangeValue(override val value: Double) : AnalyticsKey("exchangeValue")
    class ExistingAddress(override val value: Boolean) : AnalyticsKey("existingAddress")
    class ExitLink(override val value: String) : AnalyticsKey("exitLink")
    class EventType(override val value: String) : AnalyticsKey("eventType")
    class FallbackDelivery(override val value: Boolean?) : AnalyticsKey("fallbackDelivery")
    class FallinCount(override val value: Int) : AnalyticsKey("fallinCount")
    class FalloutCount(override val value: Int) : AnalyticsKey("falloutCount")
    class FavoriteProduct(override val value: Boolean?) : AnalyticsKey("favoriteProduct")
    class FilterChoice(override val value: String?) : AnalyticsKey("filterChoice")
    /**
     * FilterChoices sends a list of strings under filterChoices, while FilterChoice above sends
     * one nullable string under filterChoice; the two keys differ by one letter and carry
     * different shapes. FilterOptions and FilterOption follow the same pattern.
     */
    class FilterChoices(override val value: List<String>) : AnalyticsKey("filterChoices")
    class FilterOption(override val value: String?) : AnalyticsKey("filterOption")
    class FilterOptions(override val value: List<String>) : AnalyticsKey("filterOptions")
    class FilterSource(override val value: String?) : AnalyticsKey("filterSource")
    class FinalNumberOfItems(override val value: Int) : AnalyticsKey("finalNumberOfItems")
    class FinalRemove(override val value: Boolean) : AnalyticsKey("finalRemove")
    class FlyerId(override val value: String?) : AnalyticsKey("flyerID")
    class FlyerItemId(override val value: String?) : AnalyticsKey("flyerItemID")
    class Follow(override val value: Boolean) : AnalyticsKey("follow")
    class FormFieldName(override val value: String) : AnalyticsKey("formFieldName")
    class FormName(override val value: String) : AnalyticsKey("formName")
    class FulfillmentMethod(override val value: String?) : AnalyticsKey("fulfillmentMethod")
    class FulfillmentModality(override val value: String?) : AnalyticsKey("fulfillmentModality")
    class FulfillmentTimeSlot(override val value: String?) : AnalyticsKey("fulfillmentTimeSlot")
    class FulfillmentType(override val value: String) : AnalyticsKey("fulfillmentType")
    class Guid(override val value: String?) : AnalyticsKey("guid")
    class HasCluster(override val value: Boolean) : AnalyticsKey("hasCluster")
    class Impressions(override val value: List<Map<String, Any>>?) : AnalyticsKey("impressions")
    class ImpressionDetails(override val value: String) : AnalyticsKey("impressionDetails")
    class ImpressionId(override val value: String?) : AnalyticsKey("impression_id")
    class InfoViewed(override val value: String?) : AnalyticsKey("infoViewed")
    class IngredientName(override val value: String?) : AnalyticsKey("ingredientName")
    class IngredientToken(override val value: String?) : AnalyticsKey("ingredientToken")
    class InitialAdd(override val value: Boolean?) : AnalyticsKey("initialAdd")
    class InitialNumberOfItems(override val value: Int) : AnalyticsKey("initialNumberOfItems")
    class InStoreMode(override val value: Boolean) : AnalyticsKey("inStoreMode")
    class InStoreEligibleCoupon(override val value: Boolean?) : AnalyticsKey("inStoreEligibleCoupon")
    class ItemCouponReminder(override val value: Boolean) : AnalyticsKey("itemCouponReminder")
    class ItemOOS(override val value: Boolean?) : AnalyticsKey("itemOOS")
    class ItemShared(override val value: String?) : AnalyticsKey("itemShared")
    class ItemType(override val value: String?) : AnalyticsKey("itemType")
    class ItemWeighed(override val value: Boolean?) : AnalyticsKey("itemWeighed")
    class ItemWeightNeeded(override val value: Boolean) : AnalyticsKey("itemWeightNeeded")
    /**
     * The class name Index maps to the key itemIndex, and Reference below maps to itemReference;
     * the value here is a nullable String, not a number, so a caller with a numeric index converts
     * it first.
     */
    class Index(override val value: String?) : AnalyticsKey("itemIndex")
    class Reference(override val value: String?) : AnalyticsKey("itemReference")
    /**
     * KPM sends the lowercase key kpm; the key string is not derived from the class name's casing.
     */
    class KPM(override val value: Boolean?) : AnalyticsKey("kpm")
    class TaltelinCouponID(override val value: String?) : AnalyticsKey("taltelinCouponID")
    class Lang(override val value: String) : AnalyticsKey("lang")
    /**
     * Latitude and Longitude take Strings rather than Doubles, so callers decide the formatting
     * and precision, for example 40.7128 versus 40.71, before constructing them.
     */
    class Latitude(override val value: String) : AnalyticsKey("latitude")
    class LinkedAccount(override val value: Boolean) : AnalyticsKey("linkedAccount")
    class LinkSocialLogin(override val value: Boolean) : AnalyticsKey("linkSocialLogin")
    class ListInput(override val value: String) : AnalyticsKey("listInput")
    class ListToCartEligible(override val value: Int?) : AnalyticsKey("listToCartEligible")
    class ListToCartIneligible(override val value: Int?) : AnalyticsKey("listToCartIneligible")
    class ListToolValue(override val value: String) : AnalyticsKey("listToolValue")
    class LocationOptIn(override val value: String) : AnalyticsKey("locationOptIn")
    class LoginState(override val value: Boolean) : AnalyticsKey("loginState")
    class LogToEcho(override val value: Boolean) : AnalyticsKey("logToEcho")
    class Longitude(override val value: String) : AnalyticsKey("longitude")
    class LoyalLevel(override val value: Int) : AnalyticsKey("loyalLevel")
    class LoyalTimeSlot(override val value: Boolean) : AnalyticsKey("loyalTimeSlot")
    class MarketingCloudVisitorID(override val value: String?) : AnalyticsKey("marketingCloudVisitorID")
    class MarketplaceItem(override val value: Boolean) : AnalyticsKey("marketplaceItem")
    class MegaEvent(override val value: Boolean?) : AnalyticsKey("megaEvent")
    class MegaEventDetails(override val value: String?) : AnalyticsKey("megaEventDetails")
    class MinimumQuantity(override val value: Int) : AnalyticsKey("minimumQuantity")
    class ModalityPriceDifference(override val value: Double) : AnalyticsKey("modalityPriceDifference")
    class ModalityType(override val value: String) : AnalyticsKey("modalityType")
    class ModifiableOrder(override val value: Boolean) : AnalyticsKey("modifiableOrder")
    /**
     * The whole monetization object is a nullable map, and MonetizationPayload below is a separate
     * nullable String under monetization_payload; the two are independent pairs.
     */
    class Monetization(override val value: Map<String, Any>?) : AnalyticsKey("monetization")
    class MonetizationPayload(override val value: String?) : AnalyticsKey("monetization_payload")
    class MyAction(override val value: String?) : AnalyticsKey("myAction")
    class MyLocation(override val value: String) : AnalyticsKey("myLocation")
    class Name(override val value: String?) : AnalyticsKey("name")
    class NewModality(override val value: String) : AnalyticsKey("newModality")
    class NonTransactionalRead(override val value: Int) : AnalyticsKey("nonTransactionalRead")
    class NonTransactionalUnread(override val value: Int) : AnalyticsKey("nonTransactionalUnread")
    class NumberOfAddresses(override val value: Int) : AnalyticsKey("numberOfAddresses")
    /**
     * The NumberOf fields mix Int and Int? value types, so only some of them, this one among them,
     * accept null; each class's declared type decides which.
     */
    class NumberOfAvailableTimeslots(override val value: Int?) : AnalyticsKey("numberOfAvailableTimeslots")
    class NumberOfItemsPerRow(override val value: Int?) : AnalyticsKey("numberOfItemsPerRow")
    class NumberOfLists(override val value: Int?) : AnalyticsKey("numberOfLists")
    class NumberOfModalitiesAvailable(override val value: Int) : AnalyticsKey("numberOfModalitiesAvailable")
    class NumberOfProducts(override val value: Int) : AnalyticsKey("numberOfProducts")
    class NumberOfQuantityLimitedItems(override val value: Int) : AnalyticsKey("numberOfQuantityLimitedItems")
    class NumberOfReplacementSuggestions(override val value: Int?) : AnalyticsKey("numberOfReplacementSuggestions")
    /**
     * NumOfRx further down is a separate class with the near-identical key numOfRx and a non-null
     * Int, so numberOfRx and numOfRx are distinct keys and can both be present.
     */
    class NumberOfRx(override val value: Int?) : AnalyticsKey("numberOfRx")
    class NumberOfSubs(override val value: Int) : AnalyticsKey("numberOfSubs")
    class NumberOfUnits(override val value: Int?) : AnalyticsKey("numberOfUnits")
    class NumItemProblems(override val value: Int) : AnalyticsKey("numItemProblems")
    class NumOfRx(override val value: Int) : AnalyticsKey("numOfRx")
    class NumUnmatched(override val value: Int) : AnalyticsKey("numUnmatched")
    class OrderAndRefill(override val value: Boolean?) : AnalyticsKey("orderAndRefill")
    class OrderId(override val value: String?) : AnalyticsKey("orderID")
    class OrderLeadTime(override val value: Int?) : AnalyticsKey("orderLeadTime")
    class OrderModifyMode(override val value: Boolean) : AnalyticsKey("orderModifyMode")
    class OrderRevenue(override val value: Double?) : AnalyticsKey("orderRevenue")
    class OrderStatus(override val value: String) : AnalyticsKey("orderStatus")
    class OrderType(override val value: String) : AnalyticsKey("orderType")
    class OrderTotal(override val value: Double) : AnalyticsKey("orderTotal")
    class Page(override val value: String) : AnalyticsKey("page")
    class PageName(override val value: String) : AnalyticsKey("pageName")
    class PasswordResetMethod(override val value: String) : AnalyticsKey("passwordResetMethod")
    /**
     * These are plain non-null Strings; this class stores them as given and applies no
     * transformation or masking to the value.
     */
    class PatientIdentity(override val value: String) : AnalyticsKey("patientIdentity")
    class PatientType(override val value: String) : AnalyticsKey("patientType")
    class PaymentMethod(override val value: String) : AnalyticsKey("paymentMethod")
    class PaymentMethodsAvailable(override val value: String) : AnalyticsKey("paymentMethodsAvailable")
    class PaypalAvailable(override val value: Boolean) : AnalyticsKey("paypalAvailable")
    class PersonalizationObject(override val value: Map<String, Any>?) : AnalyticsKey("personalization")
    class PharmacyType(override val value: String?) : AnalyticsKey("pharmacyType")
    class PhoneNumber(override val value: String?) : AnalyticsKey("phoneNumber")
    class PickupEligible(override val value: Boolean?) : AnalyticsKey("pickupEligible")
    class PickupEligibleCoupon(override val value: Boolean?) : AnalyticsKey("pickupEligibleCoupon")
    class PickupPrice(override val value: Double) : AnalyticsKey("pickupPrice")
    class PickupTimeAsap(override val value: Boolean?) : AnalyticsKey("pickupTimeAsap")
    class Pid(override val value: String) : AnalyticsKey("pid")
    class PlacementId(override val value: String?) : AnalyticsKey("placementID")
    class PoorServiceReason(override val value: String) : AnalyticsKey("poorServiceReason")
    class Position(override val value: Int) : AnalyticsKey("position")
    class PredictiveChoice(override val value: String?) : AnalyticsKey("predictiveChoice")
    class PredictiveOption(override val value: String?) : AnalyticsKey("predictiveOption")
    class PreferredDivisionNumber(override val value: String?) : AnalyticsKey("preferredDivisionNumber")
    class PreferredStoreNumber(override val value: String?) : AnalyticsKey("preferredStoreNumber")
    class PrescriptionType(override val value: String) : AnalyticsKey("prescriptionType")
    class PriceIncrease(override val value: Boolean) : AnalyticsKey("priceIncrease")
    class PrimaryList(override val value: Boolean) : AnalyticsKey("primaryList")
    class PrizeType(override val value: String) : AnalyticsKey("prizeType")
    class ProductId(override val value: String) : AnalyticsKey("productId")
    /**
     * The plural key products holds a nullable list of product maps, distinct from the singular
     * key product that ProductArrayOfOne fills with a one-element list.
     */
    class ProductsArray(override val value: List<Map<String, Any>>?) : AnalyticsKey("products")
    class ProductModalitySelected(override val value: String) : AnalyticsKey("productModalitySelected")
    class ProductSearchId(override val value: String?) : AnalyticsKey("productSearchID")
    class ProductToolValue(override val value: String) : AnalyticsKey("productToolValue")
    /**
     * PromoCodeSingle and PromoCodeList both send the key promoCode, one with a String? and the
     * other with a List<String>?, so anything reading promoCode must accept either a single string
     * or a list, or null.
     */
    class PromoCodeSingle(override val value: String?) : AnalyticsKey("promoCode")
    class PromoCodeList(override val value: List<String>?) : AnalyticsKey("promoCode")
    class PromoCodeSavings(override val value: Double?) : AnalyticsKey("promoCodeSavings")
    class PushPreferences(override val value: Boolean) : AnalyticsKey("pushPreferences")
    /**
     * The class name is PZNTag but the key is pznTag; the emitted key casing comes only from this
     * string.
     */
    class PZNTag(override val value: String?) : AnalyticsKey("pznTag")
    class Q(override val value: String) : AnalyticsKey("q")
    class RecommendedUPC(override val value: String?) : AnalyticsKey("recommendedUPC")
    class RecommendedProdName(override val value: String?) : AnalyticsKey("recommendedProdName")
    class ReceiptStoreNumber(override val value: String?) : AnalyticsKey("receiptStoreNumber")
    class Recipe(override val value: Map<String, Any>) : AnalyticsKey("recipe")
    class RecipeID(override val value: String?) : AnalyticsKey("recipeID")
    class RecipeName(override val value: String?) : AnalyticsKey("recipeName")
    class RemainingSpots(override val value: Int?) : AnalyticsKey("remainingSpots")
    class RememberMe(override val value: Boolean?) : AnalyticsKey("rememberMe")
    class RestrictedItems(override val value: Boolean?) : AnalyticsKey("restrictedItems")
    class Resolution(override val value: String) : AnalyticsKey("resolution")
    class ResultType(override val value: String) : AnalyticsKey("resultType")
    /**
     * Prescription details go under the short key rx as a nullable list of maps, separate from the
     * NumberOfRx and NumOfRx count keys.
     */
    class RxArray(override val value: List<Map<String, Any>>?) : AnalyticsKey("rx")
    class SalePrice(override val value: Double?) : AnalyticsKey("salePrice")
    class SalesTax(override val value: Double) : AnalyticsKey("salesTax")
    class SameDayFlag(override val value: Boolean?) : AnalyticsKey("sameDayFlag")
    class SbgSessionID(override val value: String) : AnalyticsKey("sbgSessionID")
    class ScaleID(override val value: String) : AnalyticsKey("scaleID")
    class ScanBagGo(override val value: Boolean) : AnalyticsKey("scanBagGo")
    class ScenarioVersion(override val value: String) : AnalyticsKey("scenarioVersion")
    class Scope(override val value: String) : AnalyticsKey("scope")
    class ScenariosSdkVersion(override val value: String) : AnalyticsKey("scenariosSdkVersion")
    class Search(override val value: Map<String, Any>?) : AnalyticsKey("search")
    class SearchRedirect(override val value: String?) : AnalyticsKey("searchRedirect")
    class SearchResults(override val value: String?) : AnalyticsKey("searchResults")
    class SearchResultsCoupons(override val value: Int) : AnalyticsKey("searchResultsCoupons")
    class SearchResultsProducts(override val value: Int) : AnalyticsKey("searchResultsProducts")
    class SearchResultsTotal(override val value: Int) : AnalyticsKey("searchResultsTotal")
    class SearchTerm(override val value: String?) : AnalyticsKey("searchTerm")
    class SearchType(override val value: String) : AnalyticsKey("searchType")
    class SecondaryPaymentMethod(override val value: String) : AnalyticsKey("secondaryPaymentMethod")
    class Section(override val value: String) : AnalyticsKey("section")
    class SelectedCategory(override val value: String?) : AnalyticsKey("selectedCategory")
    class SelectionType(override val value: String) : AnalyticsKey("selectionType")
    class SellerName(override val value: String) : AnalyticsKey("sellerName")
    class ServiceFees(override val value: Double?) : AnalyticsKey("serviceFees")
    class Session(override val value: String) : AnalyticsKey("session")
    class ShareMediumRaw(override val value: String?) : AnalyticsKey("shareMediumRaw")
    /**
     * The class name ShareNetwork maps to the key shareMediumFriendly, the counterpart of
     * shareMediumRaw above, so a search for the key by class name will not find it.
     */
    class ShareNetwork(override val value: String) : AnalyticsKey("shareMediumFriendly")
    class ShipEligible(override val value: Boolean?) : AnalyticsKey("shipEligible")
    class ShipEligibleCoupon(override val value: Boolean?) : AnalyticsKey("shipEligibleCoupon")
    class ShipPrice(override val value: Double) : AnalyticsKey("shipPrice")
    class ShipMethod(override val value: String?) : AnalyticsKey("shipMethod")
    class SlotId(override val value: String?) : AnalyticsKey("slotID")
    /**
     * SMSPreference sends smsPreference with a Boolean?, and SmsPreferences below sends
     * smsPreferences with a non-null Boolean; the keys differ only by a trailing s and are
     * separate pairs.
     */
    class SMSPreference(override val value: Boolean?) : AnalyticsKey("smsPreference")
    class SmsPreferences(override val value: Boolean) : AnalyticsKey("smsPreferences")
    class SmsPreferencesType(override val value: String) : AnalyticsKey("smsPreferencesType")
    class SoftcoinCouponID(override val value: String?) : AnalyticsKey("softcoinCouponID")
    class SortMethod(override val value: String) : AnalyticsKey("sortMethod")
    class SpecialInstructions(override val value: Boolean?) : AnalyticsKey("specialInstructions")
    class Store(override val value: String) : AnalyticsKey("store")
    class StoreAmenities(override val value: String) : AnalyticsKey("storeAmenities")
    class StoreChangeType(override val value: String) : AnalyticsKey("storeChangeType")
    class StoreFilter(override val value: String?) : AnalyticsKey("storeFilter")
    class StoreNumber(override val value: String) : AnalyticsKey("storeNumber")
    class StoreResults(override val value: Int) : AnalyticsKey("storeResults")
    class StoreSearchTerms(override val value: String) : AnalyticsKey("storeSearchTerms")
    class StoreSearchView(override val value: String) : AnalyticsKey("storeSearchView")
    /**
     * Typed as Int, unlike ProductToolValue and ListToolValue above, which take Strings, so the
     * tool-value fields do not share one value type.
     */
    class StoreToolValue(override val value: Int) : AnalyticsKey("storeToolValue")
    class SubName(override val value: String?) : AnalyticsKey("subName")
    class SubStatus(override val value: String) : AnalyticsKey("subStatus")
    class SubType(override val value: String?) : AnalyticsKey("subType")
    class SubUnits(override val value: String?) : AnalyticsKey("subUnits")
    class SubUPC(override val value: String?) : AnalyticsKey("subUPC")
    class SurveyName(override val value: String) : AnalyticsKey("surveyName")
    class SurveyFeedback(override val value: String?) : AnalyticsKey("surveyFeedback")
    class Symbology(override val value: String) : AnalyticsKey("symbology")
    class TabBar(override val value: String) : AnalyticsKey("tabBar")
    class TabName(override val value: String?) : AnalyticsKey("tabName")
    class TakeTheSurvey(override val value: Boolean?) : AnalyticsKey("takeTheSurvey")
    class TestOrigin(override val value: String) : AnalyticsKey("testOrigin")
    class TestID(override val value: String) : AnalyticsKey("testID")
    class TestVersion(override val value: String) : AnalyticsKey("testVersion")
    class TimeSinceLaunch(override val value: Int) : AnalyticsKey("timeSinceLaunch")
    /**
     * The only Long-valued field, so values past the Int range, such as 3000000000, fit here
     * without overflow; Timezone and the other number fields are Int and would not hold such a
     * value.
     */
    class Timestamp(override val value: Long) : AnalyticsKey("timestamp")
    class Timezone(override val value: Int) : AnalyticsKey("timezone")
    class TipAmount(override val value: Double?) : AnalyticsKey("tipAmount")
    class TipPercentage(override val value: Double) : AnalyticsKey("tipPercentage")
    class Title(override val value: String) : AnalyticsKey("title")
    class ToggledState(override val value: String) : AnalyticsKey("toggledState")
    /**
     * ToolValueStringValue, ToolValueBoolValue and ToolValueIntValue all send the same key
     * toolValue with String?, Boolean? and Int? values respectively, so a reader of toolValue must
     * handle all three types; ToolValueBoolean below uses the separate key toolValueBoolean.
     */
    class ToolValueStringValue(override val value: String?) : AnalyticsKey("toolValue")
    class ToolValueBoolValue(override val value: Boolean?) : AnalyticsKey("toolValue")
    class ToolValueIntValue(override val value: Int?) : AnalyticsKey("toolValue")
    class ToolValueBoolean(override val value: Boolean?) : AnalyticsKey("toolValueBoolean")
    class TotalCouponSavings(override val value: Double?) : AnalyticsKey("totalCouponSavings")
    class TotalDuration(override val value: String?) : AnalyticsKey("totalDuration")
    class TotalHits(override val value: Int) : AnalyticsKey("totalHits")
    class TotalItems(override val value: Int?) : AnalyticsKey("totalItems")
    class TotalMessages(override val value: Int) : AnalyticsKey("totalMessages")
    /**
     * A Float, not a Double like the other amounts, so it keeps roughly seven significant digits;
     * for example 12345.67 is stored as 12345.669921875.
     */
    class TotalReceiptAmount(override val value: Float?) : AnalyticsKey("totalReceiptAmount")
    class TotalReceiptItems(override val value: Int?) : AnalyticsKey("totalReceiptItems")
    class TouchIDCompatible(override val value: Boolean) : AnalyticsKey("touchIDCompatible")
    class TouchlessDelivery(override val value: Boolean?) : AnalyticsKey("touchlessDelivery")
    /**
     * The key is the lowercase upc, while SubUPC and RecommendedUPC keep their uppercase UPC in
     * the key, so key casing is not uniform across related fields.
     */
    class UPC(override val value: String?) : AnalyticsKey("upc")
    class UpdateMultipleProducts(override val value: Boolean) : AnalyticsKey("updateMultipleProducts")
    class UpdateType(override val value: String) : AnalyticsKey("updateType")
    class Url(override val value: String) : AnalyticsKey("url")
    class UseMyLocation(override val value: Boolean) : AnalyticsKey("useMyLocation")
    class User(override val value: String) : AnalyticsKey("user")
    /**
     * The key ends in uppercase altID form, userCreateAltID, and is matched literally, like every
     * other key here.
     */
    class UserCreateAltId(override val value: Boolean?) : AnalyticsKey("userCreateAltID")
    class UserRole(override val value: String) : AnalyticsKey("userRole")
    class VibrateSetting(override val value: String?) : AnalyticsKey("vibrateSetting")
    class VideoEvent(override val value: String?) : AnalyticsKey("videoEvent")
    class VideoTitle(override val value: String?) : AnalyticsKey("videoTitle")
    class ViewDuration(override val value: Int?) : AnalyticsKey("viewDuration")
    class VisibleTimeslots(override val value: Int) : AnalyticsKey("visibleTimeslots")
    /**
     * WeeklyAd carries a non-null map under weeklyAd, while WeeklyAdView below carries a nullable
     * String under a different key; only the view field may be null.
     */
    class WeeklyAd(override val value: Map<String, Any>) : AnalyticsKey("weeklyAd")
    class WeeklyAdView(override val value: String?) : AnalyticsKey("weeklyAdView")
    class WeighItemsRequired(override val value: Boolean?) : AnalyticsKey("weighItemsRequired")
    class XferPharmacy(override val value: String?) : AnalyticsKey("xferPharmacy")
    class YellowTag(override val value: Boolean?) : AnalyticsKey("yellowTag")
    /**
     * Another Float value, like TotalReceiptAmount, so it is stored with single precision rather
     * than the Double used by the money fields above.
     */
    class ZoomRadius(override val value: Float) : AnalyticsKey("zoomRadius")
}
