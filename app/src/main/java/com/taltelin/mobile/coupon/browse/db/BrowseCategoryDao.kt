package com.taltelin.mobile.coupon.browse.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryEntity
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorEntity
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorsCouponsEntity
import com.taltelin.mobile.coupon.browse.db.model.BrowseCouponEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access object for the browse category tables.
 */
@Dao
abstract class BrowseCategoryDao {

    /**
     * Delete and insert the given data in a single atomic [@Transaction].
     *
     * Deletes all [BrowseCategoryEntity] and then inserts the given parameters.
     */
    @Transaction
    open suspend fun deleteAllAndInsert(
        browseCategories: List<BrowseCategoryEntity>,
        browseCoupons: List<BrowseCouponEntity>,
        errors: List<BrowseCategoryErrorEntity>
    ) {
        // Deleting categories also removes their coupons and category-specific errors through the
        // CASCADE foreign keys, so those two tables need no delete of their own. An empty list
        // therefore still clears all stored category data.
        deleteAll()
        deleteGenericErrors() // must delete or else will cause duplicates
        // Categories must be inserted before coupons and errors, because both tables hold foreign
        // keys to browse_category. If a category id appears twice in the list, the later entry
        // replaces the earlier one.
        insert(browseCategories)
        // A coupon or error whose browse_category_id matches no inserted category breaks its
        // foreign key. The whole transaction then rolls back and the previously stored data stays
        // in place.
        insertCoupons(browseCoupons)
        insertErrors(errors)
    }

    /******************************************************************************************************************
     *                                                Deletion
     ******************************************************************************************************************/

    /**
     * Deletes all [BrowseCategoryEntity].
     */
    @Query(value = "DELETE FROM browse_category")
    abstract suspend fun deleteAll()

    /**
     * Deletes all generic errors
     */
    @Query(value = "DELETE FROM browse_category_error WHERE browse_category_id IS NULL")
    abstract suspend fun deleteGenericErrors()

    /******************************************************************************************************************
     *                                       Retrieval - Single Shot
     ******************************************************************************************************************/

    /**
     *  Returns generic errors if there are any stored
     */
    @Query(value = "SELECT * FROM browse_category_error WHERE browse_category_id IS NULL")
    abstract suspend fun getGenericErrors(): List<BrowseCategoryErrorEntity>

    /******************************************************************************************************************
     *                                                Retrieval - Flow
     ******************************************************************************************************************/

    /**
     * Returns a [Flow] of all [BrowseCategoryErrorsCouponsEntity] objects.
     */
    @Query(value = "SELECT * FROM browse_category")
    @Transaction // must be in a transaction to return the nested data
    abstract fun fetchAllCategoriesFlow(): Flow<List<BrowseCategoryErrorsCouponsEntity>>

    /**
     * Returns a Flow of [BrowseCategoryErrorsCouponsEntity] for the given [browseCategoryId].
     */
    @Query(value = "SELECT * FROM browse_category WHERE id = :browseCategoryId LIMIT 1")
    @Transaction // must be in a transaction to return the nested data
    abstract fun fetchCategoryFlow(browseCategoryId: String): Flow<BrowseCategoryErrorsCouponsEntity>

    /******************************************************************************************************************
     *                                              BrowseCategory Insertion
     ******************************************************************************************************************/

    /**
     * Inserts the given [browseCategories] in their own transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insert(
        browseCategories: List<BrowseCategoryEntity>
    )

    /******************************************************************************************************************
     *                                              BrowseCoupon Insertion
     ******************************************************************************************************************/

    /**
     * Inserts the given [couponIds] in its own transactions.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertCoupons(
        couponIds: List<BrowseCouponEntity>
    )

    /******************************************************************************************************************
     *                                              Error Insertion
     ******************************************************************************************************************/

    /**
     * Inserts the given [errors] in their own transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertErrors(errors: List<BrowseCategoryErrorEntity>)
}
