/*
 * Declares the read-only customer profile fields that profile entity types expose;
 * ExpandedCustomerProfileEntity implements every one by forwarding to its embedded
 * CustomerProfileEntity.
 */
package com.taltelin.mobile.customer.profile.model

import com.taltelin.mobile.store.model.Store

interface CustomerProfileEntityContract {
    val bannerSpecificDetails: BannerSpecificDetailsEntity?
    val cardBanner: String?
    val dateLastPasswordChange: String?
    val dateMobilePhoneVerified: String?
    val dateRegistrationConfirmed: String?
    val emailAddress: String?
    val firstName: String?
    val homePhoneNumber: String?
    val lastName: String?
    val loyaltyCardNumber: String?
    val mobilePhoneNumber: String?
    val monthOfBirth: String?
    val nearestStore: Store?
    val preferredDivisionNumber: String?
    val preferredStore: Store?
    val preferredStoreNumber: String?
    val relevantAdsOptInt: Boolean?
    val userId: String?

    val isActive: Boolean

    /**
     * Nullable, unlike isActive, so callers must handle a missing value.
     */
    val isEmailConfirmed: Boolean?
}
