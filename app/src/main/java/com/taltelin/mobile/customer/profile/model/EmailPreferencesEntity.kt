/*
 * Room row holding one set of email preference descriptions for a customer profile, linked to the
 * profile row through customer_profile_id. The secondary constructor and the from extension build
 * rows from a UserEmailPreferencesContract or a UserEmailPreferences, leaving databaseId at 0 so
 * Room assigns it on insert.
 */
package com.taltelin.mobile.customer.profile.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract

/**
 * Deleting a profile row cascades to its preference rows; the index on customer_profile_id keeps
 * that cascade and child lookups from scanning the whole table.
 */
@Entity(
    tableName = "email_preferences",
    foreignKeys = [ForeignKey(
        entity = CustomerProfileEntity::class,
        parentColumns = ["id"],
        childColumns = ["customer_profile_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["customer_profile_id"])]
)
data class EmailPreferencesEntity(
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) override val databaseId: Int = 0,
    @ColumnInfo(name = "customer_profile_id") override val customerProfileDatabaseId: Int,
    @ColumnInfo(name = "long_description") val longDescription: String? = null,
    @ColumnInfo(name = "sort_order") val sortOrder: String? = null,
    @ColumnInfo(name = "banner") val banner: String? = null,
    @ColumnInfo(name = "short_description") val shortDescription: String? = null
) : CustomerProfileRelatedEntityContract {

    constructor (
        profileDatabaseId: Int,
        contract: CustomerProfileContract.BannerSpecificDetailsContract.UserEmailPreferencesContract
    ) : this(
        customerProfileDatabaseId = profileDatabaseId,
        longDescription = contract.longDescription,
        sortOrder = contract.sortOrder,
        banner = contract.banner,
        shortDescription = contract.shortDescription
    )

    /**
     * Empty companion exists so from can be declared as an extension on it and called as
     * EmailPreferencesEntity.from.
     */
    companion object
}
