/*
 * Defines the values reported under the analytics key "componentName". The sealed base class
 * stores its constructor string in value. Fixed screens and widgets are singleton objects, and
 * Custom carries a string chosen at run time. Every subtype is Parcelable so an item can be
 * written to and read back from a Parcel. Most objects get that code from the parcelize plugin.
 * The objects from PendingImHere through ProductCarousel instead write one int and rebuild
 * themselves from it by hand. Because the class is sealed, all subtypes live in this file, and a
 * when over ComponentName can be checked for exhaustiveness.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Analytics key-value item naming the component an event comes from; each
// object is a parcelable singleton carrying its reported value.
sealed class ComponentName(componentName: String) : KeyValue, Parcelable {
    /**
     * The constructor argument is not kept as a property, so value is the only copy of it, and it
     * is sent exactly as written. For example, ARCircularDashboard reports "dashboard - my rewards
     * history" and SignIn reports "signin" with no space. Object names and strings do not always
     * match, so match reports by the string, not by the object name.
     */
    override val value: String = componentName

    /**
     * Object declarations placed between the two property declarations do not change
     * initialization. value and key are both set while the base constructor runs, before any
     * object body. So every subtype already has both once its instance exists.
     */
    @Parcelize
    object ARCircularDashboard : ComponentName("dashboard - my rewards history")

    /**
     * No subtype in this file overrides key, so each instance reports the pair ("componentName",
     * value). For example, Cart gives ("componentName", "cart") and Custom("Deals") gives
     * ("componentName", "Deals").
     */
    override val key: String = "componentName"

    @Parcelize
    object AccountCommunications : ComponentName("account communications")

    @Parcelize
    object AccountSummary : ComponentName("account summary")

    @Parcelize
    object AddAddress : ComponentName("add address")

    @Parcelize
    object AddAllCart : ComponentName("add all cart")

    @Parcelize
    object AddAllRegulars : ComponentName("add all regulars")

    @Parcelize
    object AddItemsToOrder : ComponentName("add items to order")

    @Parcelize
    object AddPlusCard : ComponentName("add plus card")

    /**
     * Address, AddressAlert and AddressBook report three separate strings. Analytics filters that
     * match on "address" exactly will only see this object.
     */
    @Parcelize
    object Address : ComponentName("address")

    @Parcelize
    object AddressAlert : ComponentName("address alert")

    @Parcelize
    object AddressBook : ComponentName("address book")

    @Parcelize
    object AddToListModal : ComponentName("add to list modal")

    @Parcelize
    object AdScanner : ComponentName("ad scanner")

    @Parcelize
    object AllDepartmentSearch : ComponentName("all department search")

    /**
     * AppLaunch and AppReopen are separate objects with separate strings, so launch and reopen
     * events stay apart in reports.
     */
    @Parcelize
    object AppLaunch : ComponentName("app launch")

    @Parcelize
    object AppleSignIn : ComponentName("apple sign in")

    @Parcelize
    object AppReopen : ComponentName("app reopen")

    @Parcelize
    object AppShortcutLauncher : ComponentName("app shortcut launcher")

    @Parcelize
    object AppVersionAlert : ComponentName("app version alert")

    @Parcelize
    object ARCircular : ComponentName("ar circular")

    /**
     * From here to ARTutorial, the declarations follow no alphabetical order and have no blank
     * lines between them. Nothing in this file relies on declaration order, so a new object can go
     * anywhere inside the class body.
     */
    @Parcelize
    object BottomNavigation : ComponentName("bottom navigation")
    @Parcelize
    object BlueFlashBar : ComponentName("blue flash bar")
    @Parcelize
    object BlueBar : ComponentName("blue bar")
    @Parcelize
    object Cart : ComponentName("cart")
    @Parcelize
    object CartSummary : ComponentName("cart summary")
    @Parcelize
    object AvailableCoupons : ComponentName("available coupons")
    @Parcelize
    object AutoRefill : ComponentName("auto refill")
    @Parcelize
    object CancelledPurchases : ComponentName("cancelled purchases")
    @Parcelize
    object CantFindItem : ComponentName("cant find item")
    @Parcelize
    object ARCollection : ComponentName("ar collection")
    @Parcelize
    object Automatic : ComponentName("automatic")
    @Parcelize
    object CampaignOver : ComponentName("campaign over")
    @Parcelize
    object Cashback : ComponentName("cashback")
    @Parcelize
    object CashbackBanner : ComponentName("cashback banner")
    @Parcelize
    object CashbackCarousel : ComponentName("cashback carousel")
    @Parcelize
    object CashbackDetails : ComponentName("cashback details")
    @Parcelize
    object CashOutPaypal : ComponentName("cash out paypal")
    @Parcelize
    object CashOutShoppersCard : ComponentName("cash out shoppers card")
    @Parcelize
    object BrowseCoupons : ComponentName("browse coupons")
    @Parcelize
    object BrowseProducts : ComponentName("browse products")
    /**
     * ARTutorial is one of several "ar" values; ARCircular, ARCollection and ARTutorial each
     * report their own lower-case string.
     */
    @Parcelize
    object ARTutorial : ComponentName("ar tutorial")

    /**
     * Predefined List of component names to add to analytic
     */
    @Parcelize
    object Categories : ComponentName("categories")

    @Parcelize
    object ChangeTime : ComponentName("change time")

    @Parcelize
    object CheckoutOptions : ComponentName("checkout options")

    /**
     * CheckoutStep1 through CheckoutStep3 carry the step number inside the string. A fourth step
     * needs its own object, because nothing here builds step names from a number.
     */
    @Parcelize
    object CheckoutStep1 : ComponentName("checkout step 1")

    @Parcelize
    object CheckoutStep2 : ComponentName("checkout step 2")

    @Parcelize
    object CheckoutStep3 : ComponentName("checkout step 3")

    @Parcelize
    object ClicklistStoreLocator : ComponentName("clicklist store locator")

    @Parcelize
    object CommunityRewards : ComponentName("community rewards")

    @Parcelize
    object ContactUs : ComponentName("contact us")

    @Parcelize
    object CouponDetails : ComponentName("coupon details")

    @Parcelize
    object CouponPromoModal : ComponentName("coupon promo modal")

    @Parcelize
    object Coupons : ComponentName("coupons")

    @Parcelize
    object CouponsFAQ : ComponentName("coupons faq")

    @Parcelize
    object CouponsOnboarding : ComponentName("coupons onboarding")

    @Parcelize
    object CouponCarousel : ComponentName("coupon carousel")

    @Parcelize
    object CouponToast : ComponentName("coupon toast")

    @Parcelize
    object CovidAlert : ComponentName("covid alert")

    @Parcelize
    object CreateAccount : ComponentName("create account")

    @Parcelize
    object CreateCard : ComponentName("create card")

    @Parcelize
    object ElvetroArrive : ComponentName("elvetro arrive")

    @Parcelize
    object CustomerService : ComponentName("customer service") {
        // Returning 0 tells Parcel users that this object writes no file descriptors into the
        // parcel. The same holds for every other describeContents override in this file.
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Dashboard : ComponentName("dashboard") {
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * DeliveryAddress reports the plural "delivery addresses", so a search for "delivery address"
     * by exact match will not find it.
     */
    @Parcelize
    object DeliveryAddress : ComponentName("delivery addresses") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DeliveryCart : ComponentName("delivery cart") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DeliveryFeedback : ComponentName("delivery feedback") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DeliveryOrderComplete : ComponentName("delivery order complete") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DigitalCoupons : ComponentName("digital coupons") {
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Easyfill reports the single word "easyfill".
     */
    @Parcelize
    object Easyfill : ComponentName("easyfill") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object EditAddress : ComponentName("edit address") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object EducationModal : ComponentName("education modal") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object EmailCaptureModal : ComponentName("email capture modal") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object EnableLocationDialog : ComponentName("enable location dialog") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Espot : ComponentName("espot") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ExchangeDetails : ComponentName("exchange details") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ExitStoreModal : ComponentName("exit store modal") {
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * FAQ reports lower-case "faq"; CouponsFAQ reports "coupons faq".
     */
    @Parcelize
    object FAQ : ComponentName("faq") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ForgotPassword : ComponentName("forgot password") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ForgettingSomething : ComponentName("forgetting something") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Fuel : ComponentName("fuel") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Fulfillment : ComponentName("fulfillment") {
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * The declaration wraps over two lines, but that has no effect; this is the same kind of
     * parcelize singleton as the one-line objects.
     */
    @Parcelize
    object FulfillmentSelected :
        ComponentName("fulfillment selected")

    @Parcelize
    object GiftCardBalance :
        ComponentName("gift card balance")

    @Parcelize
    object GoogleSignIn :
        ComponentName("google sign in")

    @Parcelize
    object Home :
        ComponentName("home")

    @Parcelize
    object HomeCoupons :
        ComponentName("home coupons")

    @Parcelize
    object HomeDash :
        ComponentName("home dash")

    @Parcelize
    object HomeHero :
        ComponentName("home hero")

    @Parcelize
    object HowItWorks :
        ComponentName("how it works")

    @Parcelize
    object InitialModality :
        ComponentName("initial modality")

    @Parcelize
    object InstacartAccount :
        ComponentName("instacart account")

    @Parcelize
    object InStore :
        ComponentName("in store")

    @Parcelize
    object InStoreHero :
        ComponentName("in store hero")

    @Parcelize
    object InStoreModal :
        ComponentName("in store modal")

    @Parcelize
    object InStoreMode :
        ComponentName("in store mode")

    @Parcelize
    object InternalSearch :
        ComponentName("internal search")

    @Parcelize
    object ItemFallout :
        ComponentName("item fallout")

    /**
     * The Taltelin objects report lower-case strings starting with "taltelin", such as "taltelin
     * pay settings".
     */
    @Parcelize
    object TaltelinAR :
        ComponentName("taltelin ar")

    @Parcelize
    object TaltelinPay :
        ComponentName("taltelin pay")

    @Parcelize
    object TaltelinPaySettings :
        ComponentName("taltelin pay settings")

    @Parcelize
    object TaltelinPaySurvey :
        ComponentName("taltelin pay survey")

    @Parcelize
    object Leftovers :
        ComponentName("leftovers")

    /**
     * Inside ComponentName's body, an unqualified List refers to this object, not to
     * kotlin.collections.List. Any member added here that needs the collection type must write
     * kotlin.collections.List.
     */
    @Parcelize
    object List : ComponentName(componentName = "list")

    /**
     * The named argument componentName = is the same constructor parameter that feeds value. The
     * named and positional forms used across this file behave identically.
     */
    @Parcelize
    object ListDetails : ComponentName(componentName = "list details")

    @Parcelize
    object MyPurchases : ComponentName(componentName = "my purchases")

    @Parcelize
    object MyCoupons : ComponentName(componentName = "my coupons")

    @Parcelize
    object MySaleItems : ComponentName(componentName = "my sale items")

    @Parcelize
    object MyPrescriptions : ComponentName(componentName = "my prescriptions")

    @Parcelize
    object MyRecipes : ComponentName(componentName = "my recipes")

    /**
     * MyRX reports "my rx", and MyPrescriptions reports a separate string, "my prescriptions".
     */
    @Parcelize
    object MyRX : ComponentName(componentName = "my rx")

    @Parcelize
    object MyCashback : ComponentName(componentName = "my cashback")

    /**
     * ManageLists has no space before its colon; that formatting does not change anything.
     */
    @Parcelize
    object ManageLists: ComponentName(componentName = "manage lists")

    @Parcelize
    object Menubar : ComponentName(componentName = "menubar")

    @Parcelize
    object ListSearch : ComponentName(componentName = "list search")

    @Parcelize
    object ModifyConfirmation : ComponentName(componentName = "modify confirmation")

    @Parcelize
    object ModifyOrder : ComponentName(componentName = "modify order")

    @Parcelize
    object ModalityDrawer : ComponentName(componentName = "modality drawer")

    @Parcelize
    object ModalityAwarenessModal : ComponentName(componentName = "modality awareness modal")

    @Parcelize
    object ModalityChooseHowModal : ComponentName(componentName = "modality choose how modal")

    @Parcelize
    object ModalityWindow : ComponentName(componentName = "modality window")

    @Parcelize
    object LocationServicesModal : ComponentName(componentName = "location services modal")

    @Parcelize
    object MessageCenterIcon : ComponentName(componentName = "message center icon")

    /**
     * MyAccount is the last object in this run that uses the named-argument form.
     */
    @Parcelize
    object MyAccount : ComponentName(componentName = "my account")

    object PendingImHere : ComponentName("pending im here") {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Always writes the single int 1 and ignores flags. The whole parcelled form of this
         * object is therefore one 32-bit int, advancing the parcel position by 4 bytes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The 1 marks the object as present. createFromParcel turns any non-zero int back into
            // the singleton, so this write always reads back as PendingImHere.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingImHere> =
            object : Parcelable.Creator<PendingImHere> {
                // Returns an array of the requested length filled with nulls, as the Creator
                // contract expects; for example, newArray(3) gives [null, null, null].
                override fun newArray(size: Int): Array<PendingImHere?> = arrayOfNulls(size)
                // Reads exactly one int, matching writeToParcel. Reading any other amount would
                // shift every later read from the same parcel. The nullable return is allowed
                // because the Java interface's return type is a platform type.
                override fun createFromParcel(parcel: Parcel): PendingImHere? {
                    // The int chooses the result: 0 gives null, and any other value, such as 1, 7
                    // or -1, gives the singleton. No new instance is ever built, so identity is
                    // kept.
                    return when (parcel.readInt()) {
                        // A 0 can only come from whatever else wrote that parcel, since
                        // writeToParcel here never writes 0. Callers of this creator must
                        // therefore be ready for null.
                        0 -> null
                        else -> PendingImHere
                    }
                }
            }
    }

    /**
     * Uses the same one-int protocol as PendingImHere. Writing 1 reads back as
     * PendingOutForDelivery, and reading 0 gives null.
     */
    object PendingOutForDelivery : ComponentName("pending out for delivery") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Changing this written value to 0 would make every round trip return null, because
            // createFromParcel maps 0 to null.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingOutForDelivery> =
            object : Parcelable.Creator<PendingOutForDelivery> {
                // The element type is nullable because arrayOfNulls starts every slot as null;
                // newArray(0) returns an empty array.
                override fun newArray(size: Int): Array<PendingOutForDelivery?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingOutForDelivery? {
                    return when (parcel.readInt()) {
                        // A zero read here returns null instead of throwing, so a parcel holding 0
                        // is read without error.
                        0 -> null
                        else -> PendingOutForDelivery
                    }
                }
            }
    }

    /**
     * PendingPickup and PendingPickupVo further down report separate strings, "pending pickup" and
     * "pending pickup vo".
     */
    object PendingPickup : ComponentName("pending pickup") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        /**
         * As with every hand-written object here, CREATOR is typed with this object's own class,
         * so Parcel code that reads through this class's CREATOR receives a PendingPickup.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PendingPickup> =
            object : Parcelable.Creator<PendingPickup> {
                override fun newArray(size: Int): Array<PendingPickup?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingPickup? {
                    // The int read here must be the same one writeToParcel wrote just above. With
                    // 1 on the wire, the result is PendingPickup.
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingPickup
                    }
                }
            }
    }

    /**
     * PendingPickupVo repeats the same protocol, and its singleton is distinct from
     * PendingPickup's even though the strings share a prefix.
     */
    object PendingPickupVo : ComponentName("pending pickup vo") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingPickupVo> =
            object : Parcelable.Creator<PendingPickupVo> {
                override fun newArray(size: Int): Array<PendingPickupVo?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingPickupVo? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingPickupVo
                    }
                }
            }
    }

    /**
     * PendingPurchases uses the same single-int write and read.
     */
    object PendingPurchases : ComponentName("pending purchases") {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * writeToParcel ignores flags, so every write of this object is the same single int,
         * whatever flags the caller passes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingPurchases> =
            object : Parcelable.Creator<PendingPurchases> {
                override fun newArray(size: Int): Array<PendingPurchases?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingPurchases? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingPurchases
                    }
                }
            }
    }

    /**
     * PendingShip follows the same pattern; a 0 on read yields null, and anything else yields
     * PendingShip.
     */
    object PendingShip : ComponentName("pending ship") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingShip> =
            object : Parcelable.Creator<PendingShip> {
                override fun newArray(size: Int): Array<PendingShip?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingShip? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingShip
                    }
                }
            }
    }

    /**
     * From PharmacyDetails onward, the hand-written objects still use the one-int protocol and
     * report their own lower-case string.
     */
    object PharmacyDetails : ComponentName("pharmacy details") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PharmacyDetails> =
            object : Parcelable.Creator<PharmacyDetails> {
                override fun newArray(size: Int): Array<PharmacyDetails?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PharmacyDetails? {
                    // For example, a parcel holding 1 returns PharmacyDetails, and one holding 0
                    // returns null.
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PharmacyDetails
                    }
                }
            }
    }

    /**
     * PharmacyLocator's CREATOR is independent of the others: each hand-written object reads only
     * into its own singleton.
     */
    object PharmacyLocator : ComponentName("pharmacy locator") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PharmacyLocator> =
            object : Parcelable.Creator<PharmacyLocator> {
                override fun newArray(size: Int): Array<PharmacyLocator?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PharmacyLocator? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PharmacyLocator
                    }
                }
            }
    }

    /**
     * PharmacyWidget is serialized as the single int 1, like the objects before it.
     */
    object PharmacyWidget : ComponentName("pharmacy widget") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PharmacyWidget> =
            object : Parcelable.Creator<PharmacyWidget> {
                override fun newArray(size: Int): Array<PharmacyWidget?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PharmacyWidget? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PharmacyWidget
                    }
                }
            }
    }

    /**
     * PickupCart, DeliveryCart and ShipCart report separate cart strings; only PickupCart here is
     * hand-parcelled.
     */
    object PickupCart : ComponentName("pickup cart") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PickupCart> =
            object : Parcelable.Creator<PickupCart> {
                override fun newArray(size: Int): Array<PickupCart?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PickupCart? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PickupCart
                    }
                }
            }
    }

    /**
     * PickupCheckIn follows the same int-flag round trip.
     */
    object PickupCheckIn : ComponentName("pickup check in") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PickupCheckIn> =
            object : Parcelable.Creator<PickupCheckIn> {
                override fun newArray(size: Int): Array<PickupCheckIn?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PickupCheckIn? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PickupCheckIn
                    }
                }
            }
    }

    /**
     * PickupLocation writes one int and is read back as the same singleton.
     */
    object PickupLocation : ComponentName("pickup location") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PickupLocation> =
            object : Parcelable.Creator<PickupLocation> {
                override fun newArray(size: Int): Array<PickupLocation?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PickupLocation? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PickupLocation
                    }
                }
            }
    }

    /**
     * PickupOrderComplete and DeliveryOrderComplete report separate completion strings with the
     * same key.
     */
    object PickupOrderComplete : ComponentName("pickup order complete") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PickupOrderComplete> =
            object : Parcelable.Creator<PickupOrderComplete> {
                override fun newArray(size: Int): Array<PickupOrderComplete?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PickupOrderComplete? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PickupOrderComplete
                    }
                }
            }
    }

    /**
     * PlusCard uses the hand-written protocol, while AddPlusCard earlier is a parcelize object.
     * Both still report only their value under the shared key.
     */
    object PlusCard : ComponentName("plus card") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PlusCard> =
            object : Parcelable.Creator<PlusCard> {
                override fun newArray(size: Int): Array<PlusCard?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PlusCard? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PlusCard
                    }
                }
            }
    }

    /**
     * PredictiveSearch reads back as itself for any non-zero int.
     */
    object PredictiveSearch : ComponentName("predictive search") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PredictiveSearch> =
            object : Parcelable.Creator<PredictiveSearch> {
                override fun newArray(size: Int): Array<PredictiveSearch?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PredictiveSearch? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PredictiveSearch
                    }
                }
            }
    }

    /**
     * PrescriptionInformation follows the same single-int layout.
     */
    object PrescriptionInformation : ComponentName("prescription information") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PrescriptionInformation> =
            object : Parcelable.Creator<PrescriptionInformation> {
                // newArray(2) returns two nulls, which Parcel then fills when it reads an array of
                // these objects.
                override fun newArray(size: Int): Array<PrescriptionInformation?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PrescriptionInformation? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PrescriptionInformation
                    }
                }
            }
    }

    /**
     * PriceChange uses the same zero-means-null read.
     */
    object PriceChange : ComponentName("price change") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PriceChange> =
            object : Parcelable.Creator<PriceChange> {
                override fun newArray(size: Int): Array<PriceChange?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PriceChange? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PriceChange
                    }
                }
            }
    }

    /**
     * PricingDialog writes a single 1 and reads 1 back as itself.
     */
    object PricingDialog : ComponentName("pricing dialog") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PricingDialog> =
            object : Parcelable.Creator<PricingDialog> {
                override fun newArray(size: Int): Array<PricingDialog?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PricingDialog? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PricingDialog
                    }
                }
            }
    }

    /**
     * PrivacyDisclosure follows the same hand-written pattern.
     */
    object PrivacyDisclosure : ComponentName("privacy disclosure") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyDisclosure> =
            object : Parcelable.Creator<PrivacyDisclosure> {
                override fun newArray(size: Int): Array<PrivacyDisclosure?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PrivacyDisclosure? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PrivacyDisclosure
                    }
                }
            }
    }

    /**
     * ProductCarousel is the last hand-written object; from RecentItems on, Parcelable code comes
     * from the plugin again.
     */
    object ProductCarousel : ComponentName("product carousel") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ProductCarousel> =
            object : Parcelable.Creator<ProductCarousel> {
                override fun newArray(size: Int): Array<ProductCarousel?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): ProductCarousel? {
                    return when (parcel.readInt()) {
                        // For example, if the int read is 1, the result is the existing
                        // ProductCarousel instance and nothing is allocated.
                        0 -> null
                        else -> ProductCarousel
                    }
                }
            }
    }

    /**
     * The objects in this run are one-line parcelize singletons; the absence of blank lines
     * between them has no effect.
     */
    @Parcelize
    object RecentItems : ComponentName("recent items")
    @Parcelize
    object Recipes : ComponentName("recipes")
    @Parcelize
    object RecipeDetails : ComponentName("recipe details")
    @Parcelize
    object RecommendedItemCarousel : ComponentName("recommended item carousel")
    @Parcelize
    object Regulars : ComponentName("regulars")
    @Parcelize
    object RegularsSearch : ComponentName("regulars search")
    @Parcelize
    object RegularsSuggestions: ComponentName("regulars suggestions")
    @Parcelize
    object ReplacementSearch: ComponentName("replacement search")
    /**
     * The extra spaces before ComponentName are only layout.
     */
    @Parcelize
    object ReplacementItemSearch:  ComponentName("replacement item search")
    /**
     * The reported string is "replacement item suggestions", singular, even though the object name
     * says Items.
     */
    @Parcelize
    object ReplacementItemsSuggestions:  ComponentName("replacement item suggestions")
    @Parcelize
    object RequestExchange: ComponentName("request exchange")
    @Parcelize
    object Reservation: ComponentName("reservation")
    @Parcelize
    object ReservationAlert: ComponentName("reservation alert")
    @Parcelize
    object Receipt: ComponentName("receipt")
    /**
     * ReapAllOfTheRewards reports its whole phrase as one value.
     */
    @Parcelize
    object ReapAllOfTheRewards: ComponentName("reap all of the rewards")
    @Parcelize
    object ProductDetails: ComponentName("product details")
    @Parcelize
    object PushNotificationModal : ComponentName("push notification modal")
    @Parcelize
    object QuestionsAboutMyOrder: ComponentName("questions about my order")
    @Parcelize
    object RedFlashBar: ComponentName("red flash bar")
    @Parcelize
    object RegisterCard: ComponentName("register card")

    @Parcelize
    object Rewards: ComponentName("rewards")

    @Parcelize
    object Savings: ComponentName("savings")

    @Parcelize
    object ScanBagGo: ComponentName("scan bag go")

    @Parcelize
    object ScanBagGoModal: ComponentName("scan bag go modal")

    @Parcelize
    object ScanBagGoCheckout: ComponentName("scan bag go checkout")

    @Parcelize
    object ScanBagGoInfo: ComponentName("scan bag go info")

    @Parcelize
    object ReviewOrder: ComponentName("review order")

    @Parcelize
    object ReviewRequest: ComponentName("review request")

    @Parcelize
    object RxCart: ComponentName("rx cart")

    /**
     * RxCheckoutStep1 through RxCheckoutStep3 mirror CheckoutStep1 through CheckoutStep3, with an
     * "rx" prefix in the string.
     */
    @Parcelize
    object RxCheckoutStep1: ComponentName("rx checkout step 1")

    @Parcelize
    object RxCheckoutStep2: ComponentName("rx checkout step 2")

    @Parcelize
    object RxCheckoutStep3: ComponentName("rx checkout step 3")

    @Parcelize
    object ReserveTime: ComponentName("reserve time")

    @Parcelize
    object ReservationsModal: ComponentName("reservations modal")

    @Parcelize
    object SaleItems: ComponentName("sale items")

    @Parcelize
    object ScanCode: ComponentName("scan code")

    @Parcelize
    object ScannedItems: ComponentName("scanned items")

    @Parcelize
    object SeasonalCollections: ComponentName("seasonal collections")

    @Parcelize
    object SecurityQuestions: ComponentName("security questions")

    @Parcelize
    object ScalePairing: ComponentName("scale pairing")

    @Parcelize
    object SelectAPatient : ComponentName("select a patient")
    @Parcelize
    object SelectPayment : ComponentName("select payment")
    @Parcelize
    object SellerMessaging : ComponentName("seller messaging")
    @Parcelize
    object Settings : ComponentName("settings")
    @Parcelize
    object ShipCart : ComponentName("ship cart")
    @Parcelize
    object ShipToHome : ComponentName("ship to home")
    @Parcelize
    object ShopByDepartment : ComponentName("shop by department")
    @Parcelize
    object ShopDepartments : ComponentName("shop departments")
    /**
     * SignIn reports "signin", with no space, while AppleSignIn and GoogleSignIn report "apple
     * sign in" and "google sign in" with spaces.
     */
    @Parcelize
    object SignIn : ComponentName("signin")
    @Parcelize
    object SimilarItemCarousel : ComponentName("similar item carousel")
    @Parcelize
    object StartMyCart : ComponentName("start my cart")
    /**
     * This annotation still applies to StayInformed on the line after the blank line, because
     * annotations attach to the next declaration.
     */
    @Parcelize

    object StayInformed : ComponentName("stay informed")
    @Parcelize
    object StoreDetails : ComponentName("store details")
    @Parcelize
    object StoreModeDrawer : ComponentName("store mode drawer")
    @Parcelize
    object StoreModeHeader : ComponentName("store mode header")
    @Parcelize
    object Stores : ComponentName("stores")
    /**
     * The blank line after this annotation does not detach it; Substitutions is still a parcelize
     * singleton.
     */
    @Parcelize

    object Substitutions : ComponentName("substitutions")

    @Parcelize
    object SuggestedForYou : ComponentName("suggested for you")

    @Parcelize
    object SuggestedRecipes : ComponentName("suggested recipes")

    @Parcelize
    object StartMyList : ComponentName("start my list")

    @Parcelize
    object Suggestions : ComponentName("suggestions")

    @Parcelize
    object Onboarding : ComponentName("onboarding")

    @Parcelize
    object OnboardingStoreMode : ComponentName("onboarding store mode")

    @Parcelize
    object OrderCard : ComponentName("order card")

    @Parcelize
    object OrderComplete : ComponentName("order complete")

    @Parcelize
    object OrderConfirmation : ComponentName("order confirmation")

    @Parcelize
    object OrderCreationFailure : ComponentName("order creation failure")

    @Parcelize
    object OrderDetails : ComponentName("order details")

    @Parcelize
    object OrderDetailsToast : ComponentName("order details toast")

    @Parcelize
    object OrderError : ComponentName("order error")

    @Parcelize
    object PastPurchases : ComponentName("past purchases")

    @Parcelize
    object PayAtCheckout : ComponentName("pay at checkout")

    @Parcelize
    object PayWithPhone : ComponentName("pay with phone")

    @Parcelize
    object PaymentRewardsCards : ComponentName("payment rewards cards")

    @Parcelize
    object PendingDelivery : ComponentName("pending delivery")

    @Parcelize
    object PendingDeliveryVo : ComponentName("pending delivery vo")

    /**
     * TopNavigation and BottomNavigation are separate values, so each navigation bar is reported
     * under its own string.
     */
    @Parcelize
    object TopNavigation : ComponentName("top navigation")

    @Parcelize
    object TransferCheckout : ComponentName("transfer checkout")

    @Parcelize
    object Tutorial : ComponentName("tutorial")

    @Parcelize
    object UnavailableItems : ComponentName("unavailable items")

    @Parcelize
    object VerifyPhone : ComponentName("verify phone")

    @Parcelize
    object VerifyPhoneModal : ComponentName("verify phone modal")

    @Parcelize
    object Wallet : ComponentName("wallet")

    @Parcelize
    object WeeklyAd : ComponentName("weekly ad")

    @Parcelize
    object WeeklyAdDetails : ComponentName("weekly ad details")

    @Parcelize
    object WeeklyAdSearch : ComponentName("weekly ad search")

    @Parcelize
    object WeighItems : ComponentName("weigh items")

    /**
     * WelcomeScreen is the last fixed object. Because the class is sealed, adding another object
     * makes any when over ComponentName without an else branch fail to compile until the new case
     * is handled.
     */
    @Parcelize
    object WelcomeScreen : ComponentName("welcome screen")

    /**
     * A name given at run time (a grid, carousel or experiment title), reported as given.
     */
    @Parcelize
    class Custom(val name: String) : ComponentName(name)
}
