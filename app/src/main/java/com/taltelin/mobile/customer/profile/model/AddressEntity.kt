/*
 * Stores one customer address as a Room row in the address table and lets it pass between Android
 * components as a Parcelable. Each row is tied to a customer profile row through
 * customer_profile_id, so deleting that profile deletes its addresses through the cascading
 * foreign key. Rows come from the primary constructor or from an AddressContract through the
 * secondary constructor, and the stored type string is resolved to an Address.Type once per
 * instance.
 */
package com.taltelin.mobile.customer.profile.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.taltelin.mobile.customer.profile.util.RoomConverters
import com.taltelin.mobile.store.contract.AddressContract
import com.taltelin.mobile.store.model.Address
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * Contains [com.taltelin.mobile.store.model.Address] data stored in the database.
 */
@Entity(
    tableName = "address",
    foreignKeys = [ForeignKey(entity = CustomerProfileEntity::class, parentColumns = ["id"],
        childColumns = ["customer_profile_id"],
        onDelete = ForeignKey.CASCADE)],
    indices = [Index(value = ["customer_profile_id"])]
)
@TypeConverters(RoomConverters::class)
@Parcelize
data class AddressEntity(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    override val databaseId: Int = 0,
    @ColumnInfo(name = "customer_profile_id")
    override val customerProfileDatabaseId: Int,
    @ColumnInfo(name = "street_address")
    val streetAddress: String? = null,
    @ColumnInfo(name = "address_line_2")
    val addressLine2: String? = null,
    @ColumnInfo(name = "county")
    val county: String? = null,
    @ColumnInfo(name = "city")
    val city: String? = null,
    @ColumnInfo(name = "state")
    val state: String? = null,
    @ColumnInfo(name = "postal_code")
    val postalCode: String? = null,
    @ColumnInfo(name = "country_code")
    val countryCode: String? = null,
    @ColumnInfo(name = "label")
    val label: String? = null,
    @ColumnInfo(name = "notes")
    val notes: String? = null,
    @ColumnInfo(name = "first_name")
    val firstName: String? = null,
    @ColumnInfo(name = "last_name")
    val lastName: String? = null,
    @ColumnInfo(name = "phone_number")
    val phoneNumber: String? = null,
    @ColumnInfo(name = "latitude")
    val latitude: String? = null,
    @ColumnInfo(name = "longitude")
    val longitude: String? = null,
    @ColumnInfo(name = "address_type")
    val addressType: String? = null,
    @ColumnInfo(name = "date_address_updated")
    var dateAddressUpdated: Date? = null,
    @ColumnInfo(name = "address_id")
    val addressId: String? = null
) : CustomerProfileRelatedEntityContract, Parcelable {

    /**
     * This is not a column. It is computed from addressType each time an instance is built,
     * including by Room and when unparceling, so it always matches the stored string. A null
     * addressType gives UNKNOWN.
     */
    @Ignore
    val resolvedAddressType: Address.Type =
        addressType?.let {
            Address.Type.fromTypeStr(it)
        } ?: Address.Type.UNKNOWN

    /**
     * This leaves databaseId at 0 so Room's autoGenerate assigns the id on insert. A null contract
     * location leaves both latitude and longitude null.
     */
    constructor(profileDatabaseId: Int, contract: AddressContract) : this(
        customerProfileDatabaseId = profileDatabaseId,
        streetAddress = contract.streetAddress,
        addressLine2 = contract.addressLine2,
        county = contract.county,
        city = contract.city,
        state = contract.state,
        postalCode = contract.postalCode,
        countryCode = contract.countryCode,
        label = contract.label,
        notes = contract.notes,
        firstName = contract.firstName,
        lastName = contract.lastName,
        phoneNumber = contract.phoneNumber,
        latitude = contract.location?.latitude,
        longitude = contract.location?.longitude,
        addressType = contract.addressType,
        dateAddressUpdated = contract.dateAddressUpdated,
        addressId = contract.addressId
    )

    /**
     * Only street, city, state and postal code are used. Each null part becomes an empty string,
     * but every separator is kept. For example, "1 Main St", "Springfield", "IL" and "62701" give
     * "1 Main St\nSpringfield, IL 62701".
     */
    fun formattedAddress(): String {
        return StringBuilder()
            .append(streetAddress ?: "").append('\n')
            .append(city ?: "").append(", ")
            .append(state ?: "").append(' ')
            .append(postalCode ?: "")
            .toString()
    }

    /**
     * It is empty but needed so that the from() extension can be called as AddressEntity.from().
     */
    companion object
}
