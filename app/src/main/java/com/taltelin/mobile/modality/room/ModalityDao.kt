/*
 * Room data-access interface for the modality table; Room generates the implementation, so each
 * query string must match the entity's column names. Writes are replace-on-conflict inserts, plain
 * updates and deletes. Reads return single rows, filtered lists, or a LiveData that emits again
 * when the table changes. deleteAndInsertAll joins a full wipe and a bulk insert into one
 * transaction.
 */
package com.taltelin.mobile.modality.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality

/**
 * Room dao for managing the db
 */
@Dao
interface ModalityDao {

    /**
     * A row whose key conflicts with an existing row overwrites it instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(modalities: List<Modality>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSingle(modality: Modality)

    @Update
    fun updateModality(modality: Modality)

    /**
     * Rows come back ordered by distance, smallest first.
     */
    @Query("SELECT DISTINCT * FROM modality ORDER BY distance")
    fun getAllModalities(): List<Modality>

    @Query("SELECT * FROM modality WHERE is_active_modality = 1 LIMIT 1")
    fun getActiveModality(): Modality

    /**
     * Uses the same filter as getActiveModality but is observed: Room re-runs the query and emits
     * again whenever the modality table changes.
     */
    @Query("SELECT * FROM modality WHERE is_active_modality = 1 LIMIT 1")
    fun getActiveModalityLiveData(): LiveData<Modality>

    @Query("SELECT * FROM modality WHERE id = :modalityId")
    fun getModalityById(modalityId: String): Modality?

    @Query("SELECT * FROM modality WHERE is_primary_modality = 1 AND modality_type = :type LIMIT 1")
    fun getPrimaryModalityForType(type: ModalityType): Modality

    @Query("DELETE FROM modality")
    fun deleteAll()

    /**
     * Keeps only the rows flagged active; for example, with three rows of which one has
     * is_active_modality = 1, one row remains.
     */
    @Query("DELETE FROM modality WHERE is_active_modality = 0")
    fun deleteAllNonActive()

    @Query("SELECT * FROM modality WHERE is_trusted_source = 0")
    fun getDefaultModalities(): List<Modality>

    @Delete
    fun delete(modality: Modality)

    @Query("SELECT * FROM modality WHERE modality_type IN (:types)")
    fun getModalitiesByTypes(types: List<ModalityType>): List<Modality>

    @Query("SELECT * FROM modality WHERE destination_address_postal_code = :zipCode AND modality_type = :type")
    fun getModalityForZipCodeAndType(zipCode: String, type: ModalityType): List<Modality>?

    @Query("SELECT * FROM modality WHERE location_id = :locationId AND modality_type IN (:types)")
    suspend fun getModalityByLocationIdAndType(locationId: String, types: List<ModalityType>): List<Modality>?

    @Transaction
    fun deleteAndInsertAll(modalities: List<Modality>) {
        // Both steps run in one transaction, so a failed insert rolls back the delete, and
        // LiveData observers never see the empty table in between.
        deleteAll()
        insertAll(modalities)
    }
}
