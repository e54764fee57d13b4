/*
 * Carries six private @Expose fields, which a Gson instance that requires @Expose will serialize;
 * Kotlin callers can read only the two preference flags, through the methods below.
 */
package com.taltelin.mobile.registration.service

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * Account registration API request model.
 */
@Parcelize
data class RegistrationRequest(

    @Expose private val emailAddress: String?,

    @Expose private val password: String?,

    @Expose private val preferredStoreDivisionNumber: String?,

    @Expose private val preferredStoreNumber: String?,

    @Expose private val defaultEmailPreferenceOption: Boolean,

    @Expose private val defaultAdvertisingPreferenceOption: Boolean
) : Parcelable {

    /**
     * Needed because the constructor property is private, so there is no public getter.
     */
    fun defaultEmailPreferenceOption(): Boolean = defaultEmailPreferenceOption

    fun defaultAdvertisingPreferenceOption(): Boolean = defaultAdvertisingPreferenceOption
}
