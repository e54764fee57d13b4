/*
 * Carries the outcome of a virtual card update: a validity flag, an optional reason and code, and
 * the card number.
 */
package com.taltelin.mobile.loyalty.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * Every property has a default, so an instance built without arguments reports valid false and
 * reasonCode 0.
 */
@Parcelize
data class UpdateVirtualCardResponse(
	@Expose
	val reason: String? = null,
	@Expose
	val valid: Boolean = false,
	@Expose
	val reasonCode: Int? = 0,
	@Expose
	val virtualCardNumber: String? = null
) : Parcelable
