/*
 * Bundles the name, division number and optional alternate id and mailing address sent for a
 * virtual card update.
 */
package com.taltelin.mobile.loyalty.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * Fields are private, so values can be set only through the constructor.
 */
@Parcelize
data class UpdateVirtualCardRequest(
	@Expose
	private val alternateId: String?,
	@Expose
	private val firstName: String,
	@Expose
	private val lastName: String,
	@Expose
	private val divisionNumber: String,
	@Expose
	private val mailingAddress: VirtualCardAddress?
) : Parcelable
