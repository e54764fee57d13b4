package com.taltelin.mobile.modality.domain

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

import com.google.gson.annotations.Expose
import com.taltelin.mobile.addressdomain.Location

import kotlinx.android.parcel.Parcelize

/**
 * Class encapsulating the necessary data for a destination.
 *
 * @property locationId An optional ID for the provided location.
 * @property address The address of the destination.
 * @property location The location of the destination.
 */
@Entity(tableName = Destination.DESTINATION_TABLE_NAME)
@Parcelize
data class Destination(

    @Expose
    @ColumnInfo(name = "location_id")
    val locationId: String?,

    @Expose
    @Embedded(prefix = DESTINATION_ADDRESS_PREFIX)
    val address: Address?,

    @Expose
    @Embedded
    val location: Location?
) : Parcelable {
    companion object {

        /**
         * The table name of destination
         */
        const val DESTINATION_TABLE_NAME = "destination"

        /**
         * Prefixes the embedded Address columns, so city_town is stored as
         * destination_address_city_town. This keeps them apart from location's columns, which are
         * embedded with no prefix.
         */
        const val DESTINATION_ADDRESS_PREFIX = "destination_address_"
    }
}
