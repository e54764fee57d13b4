/*
 * Parcelable data model for one espot, with image URL, link URL, position, name and optional query
 * items, all marked for Gson exposure. Equality and hashing use only espotId and impressionId, so
 * two instances that differ in any other field still compare equal.
 */
package com.taltelin.mobile.espot

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize
import java.util.Objects

@Parcelize
data class Espot(
    @Expose var impressionId: String,
    @Expose var type: ESpotType?,
    @Expose var imageUrl: String,
    @Expose var url: String,
    @Expose var position: Int,
    @Expose var espotId: String,
    @Expose var name: String?,
    @Expose var hasMobileUrl: Boolean = false,
    @Expose var queryItems: Map<String, String>?
) : Parcelable {

    /**
     * Mixes the same two fields that equals checks, so equal espots always share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(espotId) * 31 + Objects.hashCode(impressionId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Espot
        if (impressionId != other.impressionId) return false
        return espotId == other.espotId
    }
}
