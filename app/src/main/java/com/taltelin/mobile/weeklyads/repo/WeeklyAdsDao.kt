/*
 * Caches weekly ad circulars and their offers in Room, keyed by store, division and circular id.
 * Inserts replace rows by primary key. Expired rows go by comparing endDate with a time the caller
 * gives, and reads keep only rows that end after a threshold. SQL equality never matches NULL, so
 * a null store, division or banner argument finds or deletes nothing.
 */
package com.taltelin.mobile.weeklyads.repo

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.taltelin.mobile.weeklyads.entity.WeeklyAd
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * The weekly_ad and weekly_ad_item tables; dates are compared as epoch milliseconds.
 */
@Dao
abstract class WeeklyAdsDao {
    /**
     * A row with the same id is deleted and the new one inserted, so refetching a circular
     * overwrites the cached copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWeeklyAds(weeklyAds: List<WeeklyAd>)

    /**
     * The conflict is on weeklyAdId, the item table's primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWeeklyAdItems(weeklyAdItems: List<WeeklyAdItem>)

    /**
     * Only rows whose endDate is strictly earlier are removed: with timestamp 1000, endDate 999
     * goes and endDate 1000 stays.
     */
    @Query("DELETE FROM weekly_ad WHERE :timestamp > endDate;")
    abstract fun deleteExpiredAfter(timestamp: Long)

    /**
     * Returns how many item rows were removed.
     */
    @Query("DELETE FROM weekly_ad_item WHERE :timestamp > endDate;")
    abstract fun deleteWeeklyAdItemsExpiredAfter(timestamp: Long): Int

    @Query("DELETE FROM weekly_ad_item WHERE circularId = :circularId")
    abstract fun deleteWeeklyAdItemsFor(circularId: Long)

    /**
     * A circular whose endDate equals thresholdDate is not returned.
     */
    @Query("SELECT * FROM weekly_ad WHERE storeNumber = :storeNumber AND divisionNumber = :divisionNumber AND flyerBanner = :flyerBanner AND :thresholdDate < endDate;")
    abstract fun getWeeklyAds(storeNumber: String?, divisionNumber: String?, flyerBanner: String?, thresholdDate: Long): List<WeeklyAd>

    /**
     * Arguments bind by name, so division coming first here still matches the SQL.
     */
    @Query("SELECT * FROM weekly_ad_item WHERE storeNumber = :weeklyAdStoreNumber AND divisionNumber = :weeklyAdDivisionNumber AND :thresholdDate < endDate AND circularId = :circularId;")
    abstract fun getWeeklyAdItems(weeklyAdDivisionNumber: String?, weeklyAdStoreNumber: String?, thresholdDate: Long, circularId: Long): List<WeeklyAdItem>

    /**
     * Returns null when no item has that id.
     */
    @Query("SELECT * FROM weekly_ad_item WHERE circularItemId = :circularItemId LIMIT 1;")
    abstract fun getWeeklyAdItem(circularItemId: Long): WeeklyAdItem?

    @Query("SELECT * FROM weekly_ad WHERE storeNumber = :weeklyAdStoreNumber AND divisionNumber = :weeklyAdDivisionNumber AND primaryCircular = :isPrimaryCircular;")
    abstract fun getPrimaryWeeklyAd(weeklyAdStoreNumber: String?, weeklyAdDivisionNumber: String?, isPrimaryCircular: Boolean): WeeklyAd?

    @Query("DELETE FROM weekly_ad WHERE divisionNumber = :divisionNumber AND storeNumber = :storeNumber AND circularId NOT IN (:circularIds);")
    abstract fun deleteNotMatching(storeNumber: String?, divisionNumber: String?, circularIds: List<Long>)
}
