/*
 * Stores and queries polygon geofences, which are grouped by a division string. The code can
 * replace all rows of a division in one step, read or count them, test whether any row has passed
 * its ttl, and pick the rows nearest a point. The combined replace method calls the delete query
 * and then the insert.
 */
package com.taltelin.mobile.polygon_geofences.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.taltelin.mobile.polygon_geofences.domain.GeofenceLocation
import com.taltelin.mobile.polygon_geofences.domain.PolygonGeofence

@Dao
interface PolygonGeofenceDao {

    /**
     * Because of the transaction, the delete and the insert commit together. Readers never see the
     * division empty between the two steps, and if the insert fails the delete is rolled back.
     */
    @Transaction
    suspend fun deleteAndInsertAllByDivision(
        division: String,
        polygonGeoFences: List<PolygonGeofence>
    ) {
        deleteByDivision(division)
        insertAll(polygonGeoFences)
    }

    @Query(value = "SELECT * FROM polygon_geo_fences WHERE division = :division")
    suspend fun getPolygonsByDivision(division: String): List<PolygonGeofence>

    @Query(value = "DELETE FROM polygon_geo_fences WHERE division = :division")
    suspend fun deleteByDivision(division: String)

    @Query("DELETE FROM polygon_geo_fences")
    suspend fun deleteAll()

    /**
     * A row that conflicts on a key with an existing row overwrites it instead of failing, even
     * when the existing row belongs to another division.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(polygonGeoFences: List<PolygonGeofence>)

    @Query(value = "SELECT COUNT(id) FROM polygon_geo_fences WHERE division = :division")
    suspend fun getCountByDivision(division: String): Int

    /**
     * Yields 1 as soon as any single row of the division has a ttl earlier than now, so one stale
     * polygon marks the whole division expired. A division with no rows yields 0, which means not
     * expired. The value of now must use the same units as the stored ttl.
     */
    @Query(value = """SELECT CASE WHEN EXISTS (
            SELECT 1
            FROM polygon_geo_fences 
            WHERE division = :division
            AND ttl < :now
            )
            THEN 1
            ELSE 0
          END""")
    suspend fun isCacheExpired(division: String, now: Long): Boolean

    /**
     * Keeps only rows whose type is in the list. It sorts them by squared difference in latitude
     * plus squared difference in longitude times currentLatCos, then returns the first limit rows.
     * For example, with the current point at (0,0), a row at (1,1) and currentLatCos 0.5, the
     * score is 1 + 1×0.5 = 1.5.
     */
    @Query(
        """
        SELECT *
        FROM polygon_geo_fences
        WHERE geofenceType IN (:listOfLocations) 
        ORDER BY ((:currentLat - polygon_geo_fences.lat) * (:currentLat - polygon_geo_fences.lat)) + 
        ((:currentLng - polygon_geo_fences.lng) * (:currentLng - polygon_geo_fences.lng) * :currentLatCos) 
        ASC LIMIT :limit
        """
    )
    suspend fun getNearestPolygons(
        currentLat: Double,
        currentLng: Double,
        currentLatCos: Double,
        limit: Int,
        listOfLocations: List<GeofenceLocation>
    ): List<PolygonGeofence>
}
