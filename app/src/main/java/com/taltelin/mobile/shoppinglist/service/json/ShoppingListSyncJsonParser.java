/*
 * Parses a JSON stream into a ShoppingListSync, reading dates with the pattern "MMM d, yyyy
 * H:mm:ss" and items through ShoppingListItemDeserializer. It then sets every parsed item's list
 * id to the caller's clientId. Any exception is logged and turned into a null result, so callers
 * check for null rather than catch errors.
 */
package com.taltelin.mobile.shoppinglist.service.json;

import androidx.annotation.Nullable;

import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSync;
import com.taltelin.mobile.util.json.JsonHelper;
import com.taltelin.mobile.util.log.Log;

import java.io.InputStream;

public class ShoppingListSyncJsonParser {
    public static final String LOG_TAG = "ShoppingListSyncJsonParser ";

    @Nullable
    public static ShoppingListSync parseJsonInputStream(InputStream inputStream, long clientId, String userDisplayName) {
        try {
            ShoppingListSync shoppingListSync = JsonHelper.parseWithDate(inputStream, ShoppingListSync.class,
                    "MMM d, yyyy H:mm:ss",new ShoppingListItemDeserializer(),
                    ShoppingListItem.class);
            if(shoppingListSync != null) {
                for(ShoppingListItem item : shoppingListSync.getItems()) {
                    // This overwrites any list id read from the JSON. For example, clientId 7
                    // makes every item's list id 7. A null items list throws here, and the catch
                    // block turns that into a null result as well.
                    item.setListId(clientId);
                }
                return shoppingListSync;
            } else {
                return null;
            }
        } catch (Exception ex) {
            Log.d(LOG_TAG ,ex.getMessage());
            return null;
        }

    }
}
