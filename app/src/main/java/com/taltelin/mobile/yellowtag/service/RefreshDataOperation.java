/*
 * Replaces the cached yellow tag items of one division and store. It builds a delete of that
 * store's rows followed by one insert per item, applies them as one batch, and then notifies
 * observers of the item URI. With an empty list the batch holds only the delete, which clears the
 * store's items.
 */
package com.taltelin.mobile.yellowtag.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.yellowtag.domain.YellowTag;
import com.taltelin.mobile.yellowtag.provider.YellowTagUriDelegate;
import com.taltelin.mobile.yellowtag.provider.sql.YellowTagSQLSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the Yellow Tag items of a division and store with the given ones, in one batch, and
 * notifies the observers of the items.
 */
public class RefreshDataOperation extends BaseDataOperation {

	public void execute(ContentResolver contentResolver, String division, String store,
			List<YellowTag> yellowTags) throws ApplicationException {
		// One delete plus one insert per item, for example 3 items give 4 operations.
		List<ContentProviderOperation> operations = new ArrayList<>(yellowTags.size() + 1);
		// Goes first so the new rows are not deleted by it.
		operations.add(ContentProviderOperation.newDelete(YellowTagUriDelegate.buildUri(division, store)).build());
		for (YellowTag yellowTag : yellowTags) {
			operations.add(ContentProviderOperation.newInsert(YellowTagUriDelegate.YELLOW_TAG_ITEMS_URI)
					.withValues(YellowTagSQLSchema.convertToContentValues(yellowTag)).build());
		}
		// A failed batch throws ApplicationException, so observers are not notified.
		executeOperationsInBatch(contentResolver, operations);
		// Observers of the item URI are notified only after the batch succeeded.
		contentResolver.notifyChange(YellowTagUriDelegate.YELLOW_TAG_ITEMS_URI, null);
	}
}
