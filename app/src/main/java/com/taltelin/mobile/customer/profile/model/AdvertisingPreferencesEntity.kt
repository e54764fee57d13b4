/*
 * Room entity holding one advertising preference (sort order, value and full and short web
 * prompts) for a customer profile, tied to a CustomerProfileEntity row through
 * customer_profile_id. Rows come either from the secondary constructor, which copies a profile
 * contract, or from the companion's from extension, which copies the AdvertisingPreferences model.
 */
package com.taltelin.mobile.customer.profile.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract

/**
 * Deleting a profile row deletes its preference rows too, and the index keeps lookups by the
 * foreign key column from scanning the whole table.
 */
@Entity(
    tableName = "advertising_preferences",
    indices = [Index(value = ["customer_profile_id"])],
    foreignKeys = [
        ForeignKey(
            entity = CustomerProfileEntity::class,
            parentColumns = ["id"],
            childColumns = ["customer_profile_id"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class AdvertisingPreferencesEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    override val databaseId: Int = 0,

    @ColumnInfo(name = "customer_profile_id")
    override val customerProfileDatabaseId: Int,

    @ColumnInfo(name = "sort_order")
    val sortOrder: String? = null,

    @ColumnInfo(name = "value")
    val value: String? = null,

    @ColumnInfo(name = "web_prompt")
    val webPrompt: String? = null,

    @ColumnInfo(name = "web_prompt_short")
    val shortWebPrompt: String? = null
) : CustomerProfileRelatedEntityContract {

    /**
     * Passes databaseId 0 so Room generates the key when the row is inserted.
     */
    constructor(
        profileDatabaseId: Int,
        contract: CustomerProfileContract.AdvertisingPreferencesContract
    ) : this(
        databaseId = 0,
        customerProfileDatabaseId = profileDatabaseId,
        sortOrder = contract.sortOrder,
        value = contract.value,
        webPrompt = contract.webPrompt,
        shortWebPrompt = contract.shortWebPrompt
    )

    companion object
}
