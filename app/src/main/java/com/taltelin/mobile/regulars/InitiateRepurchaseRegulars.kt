package com.taltelin.mobile.regulars

import android.database.Cursor

import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.itemcache.sql.ItemCursorReader
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.app.StoreUtil

import java.util.concurrent.Executor

import javax.inject.Inject

/**
 * A helper class to insert some items against a user who is signed
 * in and has their relation as favorite in the item cache.
 *
 * One caveat of doing this is that, regardless of insertion or
 * selection of the items for generating the list, their quantities
 * are going to be fixed to one.
 */
class InitiateRepurchaseRegulars @Inject constructor(
    private var repurchaseRegularsRepository: RepurchaseRegularsRepository,
    var taltelinContext: TaltelinContext,
    var userModalityManager: UserModalityManager,
    var executor: Executor,
    var regularsSyncHelper: RegularsSyncHelper
) {

    companion object {
        private const val NO_OF_ITEMS = 3
    }

    /**
     * @suppress
     *
     * Inserts favorite items as regulars, if user is authenticated.
     */
    fun loadRegularsFromFavorite() {
        // Runs on the injected executor, so this method returns before any insert has happened.
        executor.execute {
            val userManager = taltelinContext.getComponent(
                TaltelinUserManagerComponent::class.java
            )
            if (userManager.isAuthenticated()) {
                val cursor = getFavoriteItems()
                // A null cursor is skipped. use closes the cursor even if an insert throws.
                cursor?.use {
                    // moveToFirst is needed because insertRegulars reads the current row before
                    // advancing.
                    if (it.count > 0) {
                        it.moveToFirst()
                        insertRegulars(it)
                    }
                }
            }
        }
    }

    private fun getFavoriteItems(): Cursor? {
        val modality: Modality? = userModalityManager.getActiveModality()

        val uri = Item.buildUriForItemsUi(
            modality?.divisionNumber,
            modality?.storeNumber,
            StoreUtil.filterAvailableInStore(taltelinContext),
            StoreUtil.getFulfillmentTypesToFilter(taltelinContext)
        )

        // Matches itemSource case-insensitively and orders by itemCache _id, so the same rows are
        // picked first for the same data.
        return taltelinContext.getApplicationContext().getContentResolver().query(
            uri,
            null,
            "upper(itemSource) = ? ",
            arrayOf(
                ItemSource.Usuals.toString().toUpperCase()
            ),
            "itemCache ._id"
        )
    }

    private fun insertRegulars(cursor: Cursor) {
        val items: ArrayList<Item> = ArrayList<Item>()
        // With do-while, the first row is always inserted. The loop stops after NO_OF_ITEMS rows
        // or when the cursor runs out, so 5 favourites yield 3 regulars, each with quantity 1 and
        // selected.
        do {
            val item = ItemCursorReader.getInstance().readFromCursor(cursor)
            items.add(item)
            repurchaseRegularsRepository
                .insertWeeklyItemWithSelection(item, 1, true)
        } while (items.size < NO_OF_ITEMS && cursor.moveToNext())
        // Only reached when the cursor had at least one row.
        taltelinContext.getPreferencesManager().setBoolean(
            "is_new_user",
            false
        )
    }
}
