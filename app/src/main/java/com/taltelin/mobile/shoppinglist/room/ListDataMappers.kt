/*
 * Converts shopping lists between the Room entity and the domain model, copying each field across
 * by name. The only change of form is lastSync, which is a Long of epoch milliseconds in the
 * entity and a java.util.Date in the domain.
 */
package com.taltelin.mobile.shoppinglist.room

import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.room.entity.ShoppingListEntity
import java.util.Date

/**
 * Date(lastSync) and lastSync.time undo each other, so a list mapped one way and back keeps the
 * same millisecond value.
 */
fun ShoppingListEntity.toShoppingList() = ShoppingList(
    shoppingListId,
    name,
    Date(lastSync),
    defaultList = defaultList,
    bannerName = bannerName,
    itemCount = itemCount,
    created = created,
    modified = modified,
    versionKey = versionKey,
    modifiedBy = modifiedBy,
    rowId = rowId,
    activeList = activeList,
    syncInProgress = syncInProgress
)

fun ShoppingList.toShoppingListEntity() = ShoppingListEntity(
    shoppingListId = shoppingListId,
    name = name,
    lastSync = lastSync.time,
    defaultList = defaultList,
    activeList = activeList,
    itemCount = itemCount,
    bannerName = bannerName,
    created = created,
    modified = modified,
    versionKey = versionKey,
    modifiedBy = modifiedBy,
    rowId = rowId,
    syncInProgress = syncInProgress
)
