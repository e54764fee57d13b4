package com.taltelin.mobile.shoppinglist.sql.repository

import com.taltelin.mobile.context.TaltelinContext
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates a shopping list item editor 2
 */
class ShoppingListItemEditor2Factory @Inject constructor() {

    /**
     * Creates shopping list item editor
     *
     * @param taltelinContext the taltelin context
     * @param executor the executor for the shopping list item editor 2 instance
     * @param shoppingListRepository shopping list repository instance
     */
    suspend fun createEditor(
        taltelinContext: TaltelinContext,
        executor: Executor,
        shoppingListRepository: ShoppingListRepository
    ): ShoppingListItemEditor2 =
        withContext(Dispatchers.IO) {
            // Building the editor on the IO dispatcher keeps any blocking work in its constructor
            // off the caller's thread. The second argument is always null from this factory.
            ShoppingListItemEditor2(taltelinContext, null, executor, shoppingListRepository)
        }
}
