/*
 * Combines a profile row with its child rows from four tables, which Room loads through the
 * Relation fields keyed by customer_profile_id. Contract properties are forwarded to the embedded
 * profile. Helper methods pick addresses by resolved type and parse the stored timestamp strings
 * into Dates. The lateinit lists are set by Room after construction, so an instance built by hand
 * must have them assigned before the address helpers are read.
 */
package com.taltelin.mobile.customer.profile.model

import androidx.room.Embedded
import androidx.room.Relation

import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.store.model.Store

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Customer profile together with its related addresses, preferences and alternate ids, which
 * Room fills in from the other tables.
 */
data class ExpandedCustomerProfileEntity(
    @Embedded val customerProfile: CustomerProfileEntity
) : CustomerProfileEntityContract {

    /**
     * Room fills each lateinit list after calling the constructor; reading one on an instance not
     * loaded through Room throws UninitializedPropertyAccessException.
     */
    @Relation(parentColumn = "id", entityColumn = "customer_profile_id")
    lateinit var addresses: List<AddressEntity>

    @Relation(parentColumn = "id", entityColumn = "customer_profile_id")
    lateinit var advertisingPreferences: List<AdvertisingPreferencesEntity>

    @Relation(parentColumn = "id", entityColumn = "customer_profile_id")
    lateinit var alternateIds: List<AlternateIdEntity>

    @Relation(parentColumn = "id", entityColumn = "customer_profile_id")
    lateinit var emailPreferences: List<EmailPreferencesEntity>

    /**
     * @return the home address or null if no home address is found.
     */
    val homeAddress: AddressEntity? get() {
        // If several HOME addresses exist, the first in list order wins.
        return addresses.firstOrNull { it.resolvedAddressType == Address.Type.HOME }
    }

    fun getDeliveryAddresses(): List<AddressEntity> {
        // Returns an empty list, not null, when no DELIVERY address exists.
        return addresses.filter { it.resolvedAddressType == Address.Type.DELIVERY }
    }

    /**
     * A user will be considered as authenticated with shopper card if they have a non null and
     * non blank card number.
     *
     * @return true if user has a card number set, false otherwise.
     */
    val authenticatedWithShopperCard: Boolean
        get() = !loyaltyCardNumber.isNullOrBlank()

    /**
     * A verification date that is missing or fails to parse counts as unverified.
     */
    fun isMobilePhoneVerified() = mobilePhoneVerificationDate() != null

    fun mobilePhoneVerificationDate(): Date? =
        dateMobilePhoneVerified?.let {
            try {
                // A new formatter is made per call because SimpleDateFormat is not thread-safe;
                // the text is read in the device's default time zone, and a value missing the .SSS
                // part throws ParseException, which yields null.
                SimpleDateFormat(PROFILE_DATE_FORMAT, Locale.US).parse(it)
            } catch (e: ParseException) {
                null
            }
        }

    /**
     * Null when no password change is stored or the text does not match PROFILE_DATE_FORMAT.
     */
    fun passwordUpdatedDate(): Date? =
        dateLastPasswordChange?.let {
            try {
                SimpleDateFormat(PROFILE_DATE_FORMAT, Locale.US).parse(it)
            } catch (e: ParseException) {
                null
            }
        }

    fun registrationConfirmationDate(): Date? =
        dateRegistrationConfirmed?.let {
            try {
                SimpleDateFormat(PROFILE_DATE_FORMAT, Locale.US).parse(it)
            } catch (e: ParseException) {
                null
            }
        }

    /**
     * The overrides below only forward to the embedded row, so their values are whatever Room
     * stored in the profile table.
     */
    override val bannerSpecificDetails: BannerSpecificDetailsEntity?
        get() = customerProfile.bannerSpecificDetails

    override val cardBanner: String?
        get() = customerProfile.cardBanner

    override val dateLastPasswordChange: String?
        get() = customerProfile.dateLastPasswordChange

    override val dateMobilePhoneVerified: String?
        get() = customerProfile.dateMobilePhoneVerified

    override val dateRegistrationConfirmed: String?
        get() = customerProfile.dateRegistrationConfirmed

    override val emailAddress: String?
        get() = customerProfile.emailAddress

    override val firstName: String?
        get() = customerProfile.firstName

    override val homePhoneNumber: String?
        get() = customerProfile.homePhoneNumber

    override val lastName: String?
        get() = customerProfile.lastName

    override val loyaltyCardNumber: String?
        get() = customerProfile.loyaltyCardNumber

    override val mobilePhoneNumber: String?
        get() = customerProfile.mobilePhoneNumber

    override val monthOfBirth: String?
        get() = customerProfile.monthOfBirth

    override val nearestStore: Store?
        get() = customerProfile.nearestStore

    override val preferredDivisionNumber: String?
        get() = customerProfile.preferredDivisionNumber

    override val preferredStore: Store?
        get() = customerProfile.preferredStore

    override val preferredStoreNumber: String?
        get() = customerProfile.preferredStoreNumber

    override val relevantAdsOptInt: Boolean?
        get() = customerProfile.relevantAdsOptInt

    override val userId: String?
        get() = customerProfile.userId

    override val isActive: Boolean
        get() = customerProfile.isActive

    override val isEmailConfirmed: Boolean?
        get() = customerProfile.isEmailConfirmed

    /**
     * The quoted space is a literal separator between date and time; Locale.US keeps parsing
     * independent of the device locale.
     */
    companion object {
        /*
         * Format of the customer profile time stamps.
         */
        private const val PROFILE_DATE_FORMAT = "MM/dd/yyyy' 'HH:mm:ss.SSS"
    }
}
