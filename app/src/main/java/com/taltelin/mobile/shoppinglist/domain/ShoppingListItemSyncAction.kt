/*
 * Maps each sync state to a fixed integer code.
 */
package com.taltelin.mobile.shoppinglist.domain

enum class ShoppingListItemSyncAction(val value: Int) {
    SYNCED(0),
    UPDATE(1),
    ADD(2),
    DELETE(3);

    companion object {
        private val map = ShoppingListItemSyncAction.values().associateBy(ShoppingListItemSyncAction::value)

        /**
         * Looks a state up by its code, and an unknown code such as 4 throws a
         * NullPointerException.
         */
        fun fromInt(type: Int): ShoppingListItemSyncAction = map[type]!!
    }
}
