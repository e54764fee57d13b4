package com.taltelin.mobile.modality.domain

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

/**
 * Address model.
 *
 * @property addressLines List of the lines that make up the address.
 * @property cityTown The city or town of the address.
 * @property postalCode The postal code of the address.
 * @property residential Whether the address is residential.
 * @property countryCode The country code of the address.
 */
@Entity(tableName = Address.ADDRESS_TABLE_NAME)
@Parcelize
data class Address(

    @Expose
    @ColumnInfo(name = "address_lines")
    val addressLines: List<String>?,

    @Expose
    @ColumnInfo(name = "city_town")
    val cityTown: String?,

    @Expose
    @ColumnInfo(name = "name")
    val name: String?,

    @Expose
    @ColumnInfo(name = "postal_code")
    val postalCode: String?,

    @Expose
    @ColumnInfo(name = "state_province")
    val stateProvince: String?,

    @Expose
    @ColumnInfo(name = "residential")
    val residential: Boolean?,

    @Expose
    @ColumnInfo(name = "country_Code")
    val countryCode: String?
) : Parcelable {

    /** The two lines as properties, for Kotlin callers. */
    val firstAddressLine: String
        @JvmName("firstAddressLineText") get() = getFirstAddressLine()

    val secondAddressLine: String
        @JvmName("secondAddressLineText") get() = getSecondAddressLine()

    /**
     * @return the first address line
     */
    fun getFirstAddressLine(): String {
        // A line holding the literal text "null" is treated as empty, as is a missing or empty
        // list.
        return if (addressLines.isNullOrEmpty() || addressLines[0].equals(NULL)) {
            ""
        } else addressLines[0] ?: ""
    }

    /**
     * @return the second address line
     */
    fun getSecondAddressLine(): String {
        // The second line is only read when there are exactly two lines; with one line or three or
        // more it returns "".
        return if (addressLines.isNullOrEmpty() ||
            addressLines.size != 2 ||
            addressLines[1].equals(NULL)
        ) {
            ""
        } else addressLines[1] ?: ""
    }

    /**
     * Concats the address lines with city, state and postal code, each address line on its own
     * line followed by "city, state postalCode".
     */
    fun getDisplayAddress(): String {
        // An empty first line still leaves the result starting with a newline.
        var address = getFirstAddressLine()
        if (getSecondAddressLine().isNotBlank()) {
            address += "\n${getSecondAddressLine()}"
        }
        // Null parts are interpolated as the text "null". Example: ["1 Main St", "Apt 2"],
        // Cincinnati, OH, 45202 gives "1 Main St\nApt 2\nCincinnati, OH 45202".
        address += "\n$cityTown, $stateProvince $postalCode"
        return address
    }

    companion object {
        /**
         * The table name of address
         */
        const val ADDRESS_TABLE_NAME = "address"

        // Address line value that is treated as an empty line.
        private const val NULL = "null"
    }
}
