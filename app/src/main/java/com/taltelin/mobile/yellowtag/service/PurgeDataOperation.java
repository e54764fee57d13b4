package com.taltelin.mobile.yellowtag.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.cache.CacheHelper;
import com.taltelin.mobile.util.preferences.PreferencesManager;
import com.taltelin.mobile.yellowtag.provider.YellowTagUriDelegate;

import java.util.Arrays;
import java.util.Set;

/**
 * Responsible for deleting all data for Yellow Tag.
 */
public class PurgeDataOperation extends BaseDataOperation {
	/**
	 * The Prefix upon which we will locate any keys that are to be removed
	 */
	static final String YELLOW_TAG_CACHE_PREFIX = "YellowTag";
	
	/**
	 * Clears all Yellow Tag cache timestamps and Yellow Tag Data from the Database
	 */
	public void execute(TaltelinContext taltelinContext, ContentResolver contentResolver) throws ApplicationException {
		// Timestamps are removed before the rows are deleted, so if the delete throws the
		// timestamps are already gone.
		clearCache(taltelinContext);
		clearDatabase(contentResolver);
	}
	
	/**
	 * Also called on its own by YellowTagPurgeIntentService when the product repository holds the
	 * rows. Every key that getKeysContain matches against YELLOW_TAG_CACHE_PREFIX is removed.
	 */
	public void clearCache(TaltelinContext taltelinContext){
		Set<String> cacheKeysToDelete = 
				PreferencesManager.getKeysContain(taltelinContext.getPreferencesManager(), 
						YELLOW_TAG_CACHE_PREFIX);
		
		for (String key : cacheKeysToDelete) {
			// Strip the six-character prefix of the stored key to get the cache name.
			CacheHelper.removeCacheTimestamp(taltelinContext, key.substring(6));
		}
	}

	/**
	 * Clears all Yellow Tag Data from the Database
	 */
	private void clearDatabase(ContentResolver contentResolver) throws ApplicationException {
		// A single delete on the items URI with no selection, so rows for every division and store
		// go in one batch.
		executeOperationsInBatch(contentResolver,
				Arrays.asList(ContentProviderOperation.newDelete(YellowTagUriDelegate.YELLOW_TAG_ITEMS_URI).build()));
	}
}
