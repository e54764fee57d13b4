/*
 * Pairs an organization type code with its description, made parcelable so it can be passed
 * between Android components.
 */
package com.taltelin.mobile.communityrewards.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrgType(
    var orgTypeCode: String,
    var orgTypeDescription: String
) : Parcelable
