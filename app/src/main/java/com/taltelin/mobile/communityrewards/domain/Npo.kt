/*
 * Holds a nonprofit's name, upc, postal address and organization type, made parcelable so it can
 * be passed between Android components.
 */
package com.taltelin.mobile.communityrewards.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only phoneNumber may be null.
 */
@Parcelize
data class Npo(
    var name: String,
    var upc: String,
    var phoneNumber: String?,
    var streetAddress: String,
    var city: String,
    var state: String,
    var zipCode: String,
    var orgTypeCode: String,
    var orgTypeCodeDescription: String
) : Parcelable
