package com.taltelin.mobile.yellowtag.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.SaferJobIntentService;

import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.util.JobIdManager;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.cache.CacheHelper;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.yellowtag.domain.YellowTag;
import com.taltelin.mobile.yellowtag.provider.YellowTagUriDelegate;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * This class actively listens for service requests to download and/or persist Yellow Tag data.
 */
public class YellowTagDownloadIntentService extends SaferJobIntentService implements TaltelinContextProvider {

	/**
	 * The flag displayed in the Android logcat
	 */
	private static final String LOG_TAG = YellowTagDownloadIntentService.class.getSimpleName();

	/**
	 * The Cache Prefix used for determining if the cache needs to be updated
	 */
	private static final String YELLOW_TAG_CACHE_PREFIX = "YellowTag";
	
    /**
     * The length of time the cache is valid
     */
    private static final long YELLOW_TAG_CACHE_LENGTH = 4 * 60 * 60 * 1000;
	
	/**
	 * The required constant used for passing a messenger into the intent.
	 */
	private static final String MESSENGER = "Messenger";
	
	/**
	 * The required constant for passing a banner value into the intent.
	 */
	public static final String EXTRA_BANNER = "EXTRA_BANNER";
	
	/**
	 * The required constant for passing a division value into the intent.
	 */
	public static final String EXTRA_DIVISION = "EXTRA_DIVISION";
	
	/**
	 * The required constant for passing a store value into the intent.
	 */
	public static final String EXTRA_STORE = "EXTRA_STORE";

	/**
	 * Boolean extra; absent means false. When true and the cache is still fresh, observers are
	 * notified instead of downloading.
	 */
	public static final String EXTRA_SHOPPING_CONTEXT_REFRESH = "EXTRA_SHOPPING_CONTEXT_REFRESH";

	
	/**
	 * Set by AndroidInjection in onCreate; null until then.
	 */
	@Inject
	EnrichedProductFetcher enrichedProductFetcher;

	@Inject
	ProductRepository productRepository;

	@Inject
	ConfigurationComponent configurationComponent;
	
	/**
	 * Builds an Intent that can be used to fetch and persist the Yellow Tag
	 * items of a division and store.
	 * 
	 * @param context
	 * 		The context to use for this request. Must not be null, will throw
	 * 		a NullPointerException if it is null.
	 * @param handler
	 * 		The Handler to call back on when the execution is done.
	 * @param banner
	 * 		The banner to use.
	 * @param division
	 * 		The division to use.
	 * @param store
	 * 		The store to use.
	 * @return
	 * 		The Intent with all of the required request information.
	 */
	public static Intent buildIntent(Context context, Handler handler, String banner, String division, String store){
		// The Messenger wraps the handler so replies reach it; the disabled-feature, error and
		// success paths each send one reply.
		Intent i = new Intent(context, YellowTagDownloadIntentService.class);
		i.putExtra(MESSENGER, new Messenger(handler));
		i.putExtra(EXTRA_BANNER, banner);
		i.putExtra(EXTRA_DIVISION, division);
		i.putExtra(EXTRA_STORE, store);
		return i;
	}

	/**
	 * Same request as buildIntent plus the shopping context refresh flag.
	 */
	public static Intent buildIntentForShoppingContextRefresh(Context context, Handler handler, String banner, String division, String store){
		Intent i = buildIntent(context, handler, banner, division, store);
		i.putExtra(EXTRA_SHOPPING_CONTEXT_REFRESH, true);
		return i;
	}

	public static void enqueueWork(Context context, Intent work) {
		// Job id used for all work on this service; the purge service uses a different one.
		JobIntentService.enqueueWork(context, YellowTagDownloadIntentService.class, JobIdManager.YELLOW_TAG_DOWNLOAD_JOB_ID, work);
	}

	/**
	 * Injects the dependencies of this service.
	 */
	@Override
	public void onCreate(){
		// Injected fields stay null until this returns, so nothing earlier may use them.
		super.onCreate();
		AndroidInjection.inject(this);
	}

	/**
	 * Loads the Yellow Tag items if the feature is enabled and reports back
	 * to the requesting messenger.
	 * 
	 * @param intent
	 * 		The incoming intent from the service call. This contains the request
	 * 		data and allows for this service to be completely stateless. 
	 */
	@Override
    protected void onHandleWork(@Nullable Intent intent) {
		Log.v(LOG_TAG, "onHandleIntent invoked");
		if (intent != null) {
			Messenger messenger = intent.getParcelableExtra(MESSENGER);
			// Reused for the disabled-feature and error replies; the success path sends a fresh
			// Message from sendNotificationsMessage.
			Message message = Message.obtain();
			if (ConfigurationClient.isBootstrapFeatureEnabled(getTaltelinContext(),
					BootstrapFeatureWrapper.BootstrapFeature.YELLOW_TAG_FEATURE_ID)) {
				try {
					processGetYellowTagItemsData(messenger, intent.getStringExtra(EXTRA_BANNER), intent.getStringExtra(
							EXTRA_DIVISION), intent.getStringExtra(
							EXTRA_STORE), intent.getBooleanExtra(EXTRA_SHOPPING_CONTEXT_REFRESH, false));
				} catch (ApplicationException e) {
					handleException(messenger, message, e);
				}
			} else {
				// With the feature disabled the caller still gets an empty reply.
				sendMessage(messenger, message);
			}
		}
		// Send event that service is finished.
		new YellowTagServiceEvent(3).post();
	}

	/**
	 * If an exception occurs this method will be invoked.
	 * 
	 * @param messenger
	 * 		The messenger used to send and receive messages from the Activity.
	 * @param message
	 * 		The message used to send this classes response back to the handler. 
	 * 		Can't be null or won't be able to send response code.
	 * @param e
	 * 		The exception thrown from calling this classes onHandleIntent method.
	 * 		Can't be null or won't be able to send response code.
	 */
	private void handleException(Messenger messenger, Message message, Exception e) {
		// Errors carry user-facing text under the "ERROR" key; an empty data bundle means success
		// or a disabled feature.
		Log.v(LOG_TAG, "handleException: onHandleIntent threw exception " + e.getMessage());
		Bundle messageData = new Bundle();
		messageData.putString("ERROR", "We are experiencing technical difficulties. Please try to view this feature again in a few moments.");
		message.setData(messageData);
		sendMessage(messenger, message);
	}
	
	/**
	 * Refreshes the Yellow Tag items when the cache is out of date, otherwise
	 * notifies observers on a shopping context refresh, and then notifies the
	 * requesting handler.
	 * 
	 * @param messenger
	 * 		The messenger used to send and receive messages from the Activity.
	 * @param division
	 * 		The division to use.
	 * @param store
	 * 		The store to use.
	 * @throws ApplicationException 
	 */
	private void processGetYellowTagItemsData(Messenger messenger, String banner, String division, 
			String store, Boolean shoppingContextRefresh) throws ApplicationException {
		// Each division and store pair has its own cache name, and so its own timestamp.
		if(isCacheUpdateNeeded(division, store)){
			if(configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
				// The timestamp is set only when the callback reports success, so a failed sync is
				// tried again on the next request.
				syncYellowTags(banner, division, store);
			} else {
				fetchAndPersistYellowTags(banner, division, store);
			}
		} else if (shoppingContextRefresh){
			// Fresh cache means no download; notifying the root URI makes observers requery.
			getContentResolver().notifyChange(YellowTagUriDelegate.YELLOW_TAG_ROOT_URI, null);
		}
		
		sendNotificationsMessage(messenger);
	}

	private void syncYellowTags(String banner, String division, String store) {
		productRepository.syncYellowTags(banner, (success) -> {
			if (success) {
				CacheHelper.setCacheTimestamp(getTaltelinContext(), getCacheName(division, store));
			}
			return null;
		});
	}

	private void fetchAndPersistYellowTags(
			String banner, String division, String store)
			throws ApplicationException {
		java.util.List<EnrichedProduct> yellowTagItems;
		java.util.List<YellowTag> list;

        Log.v(LOG_TAG, "processGetYellowTagItemsData invoking adapter with:" + banner + "/" + division + "/" + store);
        // An ApplicationException from the fetch or the refresh leaves the old timestamp in place,
        // so the next request tries again.
        yellowTagItems = enrichedProductFetcher.getProducts(getTaltelinContext(), division, store, banner);
        list = convertProductToYellowTag(division, store, yellowTagItems);
        Log.v(LOG_TAG, "processGetYellowTagItemsData returning list size:" + yellowTagItems.size());
        RefreshDataOperation refreshDataOperation = new RefreshDataOperation();
        refreshDataOperation.execute(getContentResolver(), division, store, list);

        // Written only after the rows are persisted.
        CacheHelper.setCacheTimestamp(getTaltelinContext(), getCacheName(division, store));
    }
    
    private List<YellowTag> convertProductToYellowTag(String division, String store, java.util.List<EnrichedProduct> yellowTagItems) {
		List<YellowTag> list = new ArrayList<>();
		// Ranks start at 1 in fetch order: the first product gets 1, the third gets 3.
		int rank = 0;
        for (EnrichedProduct product : yellowTagItems) {
            list.add(new YellowTag(product, division, store, ++rank));
        }
		return list;	
	}

	/**
     * Provides a check on whether the cache needs to be updated based on the
     * {@code YELLOW_TAG_CACHE_LENGTH} value.
     * 
     * @return
     * 		<code>true</code> if the cache needs info from the server
     * 		<code>false</code> if the info in the cache is still valid.
     */
    private boolean isCacheUpdateNeeded(String division, String store) {
        final long cacheTimestamp = CacheHelper.getCacheTimestamp(getTaltelinContext(), getCacheName(division,store));
        // Stale once the stored time is more than 4 h old: 4 * 60 * 60 * 1000 = 14,400,000 ms.
        final long mustUpdateAfter = System.currentTimeMillis() - YELLOW_TAG_CACHE_LENGTH;
        return (cacheTimestamp < mustUpdateAfter);
    }
	
	/**
	 * Provides a construction of the cacheName that we want to use to test against in the
	 * isCacheUpdateNeeded method
	 */
	private String getCacheName(String division, String store) {
		// Plain concatenation with no separator: division "014" and store "00352" give
		// "YellowTag01400352". PurgeDataOperation finds these keys by the same "YellowTag" text.
		return YELLOW_TAG_CACHE_PREFIX +  division + store;
	}
	
	/**
	 * Sends a message to the requesting handler that this service has completed.  
	 * 
	 * @param messenger
	 * 		The messenger used to send and receive messages from the Activity.
	 */
	private void sendNotificationsMessage(Messenger messenger) {
		Log.v(LOG_TAG, "sendNotificationsMessage invoked");
		
	    // send an empty message back to caller.
		Message response = Message.obtain();
		sendMessage(messenger, response);
	}
	
	/**
	 * Sends a response message to the handler associated with the provided messenger.
	 * Data should be added to the message prior to invoking this method.
	 * 
	 * @param messenger
	 * 		The messenger that was provided to this service for passing messages
	 * 		to the requesting object.
	 * @param message
	 * 		The message to send to the handler. Can't be null.
	 */
    private void sendMessage(Messenger messenger, Message message) {
		Log.v(LOG_TAG, "sendMessage invoked");
		try {
	        // A RemoteException is only logged; the service carries on.
	        messenger.send(message);
        } catch (RemoteException e) {
	        // the response message will not be sent to the caller.
			Log.v(LOG_TAG, "Error sending message:" + e.getMessage());
        }
	}

	@Override
	public TaltelinContext getTaltelinContext() {
		// The Application must implement TaltelinContextProvider or this cast throws
		// ClassCastException.
		return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
	}

}
