/*
 * Holds a customer's profile as one immutable value with identity, loyalty card, phone numbers,
 * preferred division and stores, addresses and advertising choices, and every field is non-null
 * and required at construction.
 */
package com.taltelin.mobile.customer.profile.model

import android.os.Parcelable
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.store.model.Store
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so each property type,
 * including the nested lists and stores, must be one it can write to a Parcel.
 */
@Parcelize
data class NewCustomerProfile(
    val emailAddress: String,
    val userId: String,
    val loyaltyCardNumber: String,
    val firstName: String,
    val lastName: String,
    val homePhoneNumber: String,
    val mobilePhoneNumber: String,
    val cardBanner: String,
    val preferredDivisionNumber: String,
    val preferredStoreNumber: String,
    val relevantAdsOptIn: Boolean,
    val addresses: List<Address>,
    val homeAddress: String,
    val allDeliveryAddresses: List<Address>,
    val nearestClickListStore: Store,
    val preferredClickListStore: Store,
    val bannerSpecificDetails: BannerSpecificDetails,
    val advertisingPreferences: List<AdvertisingPreferences>,
    val alternateIds: List<AlternateIds>
) : Parcelable
