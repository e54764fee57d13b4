/*
 * Defines the Room table row that stores a customer profile, together with two ways of building
 * that row from other profile representations. The secondary constructor copies from a
 * CustomerProfileContract, converts its pickup and nearest stores with Store.from, and picks one
 * banner detail entry out of the contract's list. The companion factory copies from a
 * CustomerProfile whose stores are already Store values and whose banner details are a single
 * object. Both paths let the caller choose the primary key and the active flag, so whichever path
 * wrote a row, it reads back with the same columns.
 */
package com.taltelin.mobile.customer.profile.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract
import com.taltelin.mobile.customer.profile.util.RoomConverters
import com.taltelin.mobile.store.model.Store

/**
 * Customer profile Entity, having columns are [databaseId], [userId], [firstName], [lastName],
 * [emailAddress], [dateLastPasswordChange], [loyaltyCardNumber], etc.
 */
@Entity(
    tableName = "customer_profile",
    indices = [
        Index(value = ["is_active"], unique = true),
        Index(value = ["user_id"], unique = true)
    ]
)
/**
 * The unique index on is_active lets the table hold at most one row for each value of the flag, so
 * a second row with the same value violates the index. The user_id index makes each user id unique
 * in the same way. preferredStore and nearestStore are Store columns that are not embedded, so
 * Room can only store them through the converters registered here.
 */
@TypeConverters(value = [RoomConverters::class])
data class CustomerProfileEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val databaseId: Int = 0,
    @ColumnInfo(name = "is_active")
    override val isActive: Boolean = false,
    @ColumnInfo(name = "email_address")
    override var emailAddress: String? = null,
    @ColumnInfo(name = "user_id")
    override val userId: String? = null,
    @ColumnInfo(name = "loyalty_card_number")
    override val loyaltyCardNumber: String? = null,
    @ColumnInfo(name = "first_name")
    override var firstName: String? = null,
    @ColumnInfo(name = "last_name")
    override var lastName: String? = null,
    @ColumnInfo(name = "home_phone_number")
    override val homePhoneNumber: String? = null,
    @ColumnInfo(name = "mobile_phone_number")
    override val mobilePhoneNumber: String? = null,
    @ColumnInfo(name = "card_banner")
    override val cardBanner: String? = null,
    @ColumnInfo(name = "date_last_password_changed")
    override val dateLastPasswordChange: String? = null,
    @ColumnInfo(name = "date_mobile_phone_verified")
    override var dateMobilePhoneVerified: String? = null,
    @ColumnInfo(name = "date_registration_confirmed")
    override val dateRegistrationConfirmed: String? = null,
    @ColumnInfo(name = "is_email_confirmed")
    override val isEmailConfirmed: Boolean? = false,
    @ColumnInfo(name = "month_of_birth")
    override val monthOfBirth: String? = null,
    @ColumnInfo(name = "preferred_division_number")
    override val preferredDivisionNumber: String? = null,
    @ColumnInfo(name = "preferred_store_number")
    override val preferredStoreNumber: String? = null,
    @ColumnInfo(name = "preferred_store")
    override val preferredStore: Store? = null,
    @ColumnInfo(name = "relevant_ads_opt_in")
    override val relevantAdsOptInt: Boolean? = null,
    @ColumnInfo(name = "nearest_store")
    override val nearestStore: Store? = null,
    @Embedded(prefix = "banner_")
    override val bannerSpecificDetails: BannerSpecificDetailsEntity? = null
) : CustomerProfileEntityContract {
    /**
     * Utility constructor used to create the entity based on the [CustomerProfileContract].
     *
     * @param [contract] represents the customer profile contract
     * @param [isDefault] marks the profile as the active one
     * @param [id] represents the primary key of customer profile
     * @param [bannerKey] selects the banner specific details; the first ones are used when none match
     *
     * @see [CustomerProfileContract]
     */
    constructor(
        contract: CustomerProfileContract,
        isDefault: Boolean,
        id: Int = 0,
        bannerKey: String? = null
    ) : this(
        databaseId = id,
        isActive = isDefault,
        emailAddress = contract.emailAddress,
        userId = contract.userId,
        loyaltyCardNumber = contract.loyaltyCardNumber,
        firstName = contract.firstName,
        lastName = contract.lastName,
        homePhoneNumber = contract.homePhoneNumber,
        mobilePhoneNumber = contract.mobilePhoneNumber,
        cardBanner = contract.cardBanner,
        dateLastPasswordChange = contract.dateLastPasswordChange,
        dateMobilePhoneVerified = contract.dateMobilePhoneVerified,
        dateRegistrationConfirmed = contract.dateRegistrationConfirmed,
        isEmailConfirmed = contract.isEmailConfirmed,
        monthOfBirth = contract.monthOfBirth,
        preferredDivisionNumber = contract.preferredDivisionNumber,
        preferredStoreNumber = contract.preferredStoreNumber,
        preferredStore = contract.pickupStore?.let { Store.from(it) },
        relevantAdsOptInt = contract.isRelevantAdsOptIn,
        nearestStore = contract.nearestHomeShop?.let { Store.from(it) },
        bannerSpecificDetails = (
            contract.bannerSpecificDetails.firstOrNull {
                // A detail entry whose banner equals bannerKey wins; when bannerKey is null, an
                // entry whose banner is null also matches. For example, with entries for banners A
                // and B, key B selects B, while key C, matching nothing, falls back to A. An empty
                // list leaves bannerSpecificDetails null.
                it.banner == bannerKey
            } ?: contract.bannerSpecificDetails?.firstOrNull()
            )?.let {
            // The chosen entry is flattened into the banner_-prefixed columns through the embedded
            // field. When no entry was chosen, every one of those columns is stored as null.
            BannerSpecificDetailsEntity(it)
        }
    )

    // Holds the factory for CustomerProfile. The secondary constructor covers the contract type
    // instead.
    companion object {

        // Unlike the secondary constructor, this factory does no Store.from conversion. It takes
        // the click-list stores as they are and maps them to preferredStore and nearestStore. It
        // also wraps the profile's single banner details object rather than choosing one from a
        // list by key.
        fun from(id: Int, isActive: Boolean, customerProfile: CustomerProfile): CustomerProfileEntity {
            // A null banner details object on the profile yields a null embedded value, which
            // leaves every banner_ column null.
            val bannerSpecificDetails = customerProfile.bannerSpecificDetails?.let {
                // Fields are copied one by one because the names differ. For example,
                // isCommunityRewardsEnabled goes into communityRewardsEnabled.
                BannerSpecificDetailsEntity(
                    bannerKey = it.bannerKey,
                    communityRewardsEnabled = it.isCommunityRewardsEnabled,
                    preferredStoreDivisionNumber = it.preferredStoreDivisionNumber,
                    preferredStoreNumber = it.preferredStoreNumber,
                    preferredStore = it.preferredStore,
                    pickupStoreDivisionNumber = it.pickupStoreDivisionNumber,
                    pickupStoreNumber = it.pickupStoreNumber
                )
            }
            return CustomerProfileEntity(
                databaseId = id,
                isActive = isActive,
                emailAddress = customerProfile.emailAddress,
                userId = customerProfile.userId,
                loyaltyCardNumber = customerProfile.loyaltyCardNumber,
                firstName = customerProfile.firstName,
                lastName = customerProfile.lastName,
                homePhoneNumber = customerProfile.homePhoneNumber,
                mobilePhoneNumber = customerProfile.mobilePhoneNumber,
                cardBanner = customerProfile.cardBanner,
                dateLastPasswordChange = customerProfile.dateLastPasswordChange,
                dateMobilePhoneVerified = customerProfile.dateMobilePhoneVerified,
                dateRegistrationConfirmed = customerProfile.dateRegistrationConfirmed,
                isEmailConfirmed = customerProfile.isEmailConfirmed,
                monthOfBirth = customerProfile.monthOfBirth,
                preferredDivisionNumber = customerProfile.preferredDivisionNumber,
                preferredStoreNumber = customerProfile.preferredStoreNumber,
                preferredStore = customerProfile.preferredClickListStore,
                relevantAdsOptInt = customerProfile.relevantAdsOptIn,
                nearestStore = customerProfile.nearestClickListStore,
                bannerSpecificDetails = bannerSpecificDetails
            )
        }
    }
}
