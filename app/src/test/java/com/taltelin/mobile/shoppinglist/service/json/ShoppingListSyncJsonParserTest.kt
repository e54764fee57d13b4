/*
 * Checks that ShoppingListSyncJsonParser reads a sync answer whose items array holds one list item
 * and whose results array holds two change outcomes, one with a null error and one with a message.
 */
package com.taltelin.mobile.shoppinglist.service.json

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShoppingListSyncJsonParserTest {

    @Test
    fun syncAnswerKeepsTheListItemsAndTheResultOfEachChange() {
        val answer = """{"items":[{"Id":"item-1","Upc":"","Name":"milk","ProductName":"milk","Quantity":2,
            "CheckedStatus":false,"Comments":"","CategoryId":0,"Source":"CustomerDefined","ImageFileURI":"",
            "SmallImageFileURI":""}],"results":[{"error":null},{"error":"No such item."}]}"""

        // The 7L argument is what the next assertions expect back as the single parsed item's
        // listId.
        val sync = ShoppingListSyncJsonParser.parseJsonInputStream(answer.byteInputStream(), 7L, "shopper")!!

        assertEquals(listOf("milk"), sync.items.map { it.name })
        assertEquals(7L, sync.items.single().listId)
        // The results keep array order: the null error is expected to give isError false, and the
        // message string true.
        assertEquals(listOf(false, true), sync.results!!.map { it.isError() })
    }
}
