/*
 * Room entity recording one alternate identifier for a customer profile, with its division number
 * and status, linked to a CustomerProfileEntity row through customer_profile_id. Instances come
 * from the secondary constructor, which copies an AlternateIdsContract, or from the companion's
 * from extension, which copies the AlternateIds model; both leave databaseId at 0 so Room assigns
 * the key on insert.
 */
package com.taltelin.mobile.customer.profile.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract

/**
 * ON DELETE CASCADE removes these rows along with their parent profile; the index covers the
 * foreign key column.
 */
@Entity(
    tableName = "alternate_id",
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
data class AlternateIdEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    override val databaseId: Int = 0,

    @ColumnInfo(name = "customer_profile_id")
    override val customerProfileDatabaseId: Int,

    @ColumnInfo(name = "alternate_id")
    val alternateId: String? = null,

    @ColumnInfo(name = "division_number")
    val divisionNumber: String? = null,

    @ColumnInfo(name = "status")
    val status: String? = null
) : CustomerProfileRelatedEntityContract {
    constructor(
        profileDatabaseId: Int,
        contract: CustomerProfileContract.AlternateIdsContract
    ) : this(
        databaseId = 0,
        customerProfileDatabaseId = profileDatabaseId,
        alternateId = contract.alternateId,
        divisionNumber = contract.divisionNumber,
        status = contract.status
    )

    companion object
}
