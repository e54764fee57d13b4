/*
 * Runs shopping list background work on the JobIntentService queue and picks one of four jobs by a
 * string extra in the incoming intent. Callers build an intent with one of the static builders,
 * which always set that extra and may add a Messenger and boolean flags, then pass it to
 * enqueueWork. onHandleWork then creates regulars, syncs the active list's items, syncs all lists
 * through the merge service with an optional Messenger, or removes all lists. Within this class,
 * only the active-list sync reports back, by a local SYNC_COMPLETE broadcast with a result code
 * and, on failure, an error text.
 */
package com.taltelin.mobile.shoppinglist.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SaferJobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.service.ServiceResult;
import com.taltelin.mobile.shoppinglist.action.RegularsAction;
import com.taltelin.mobile.shoppinglist.domain.ShoppingList;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSync;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSyncResult;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.util.JobIdManager;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.log.Log;

import dagger.android.AndroidInjection;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ShoppingListSyncService extends SaferJobIntentService
		implements TaltelinContextProvider {

	private static final String ARG_FORCE_ACTIVE_LIST_SYNC =
			"ARG_FORCE_ACTIVE_LIST_SYNC";

	private static final String ARG_SCHEDULE_ACTIVE_LIST_SYNC =
			"ARG_SCHEDULE_ACTIVE_LIST_SYNC";

	// for intent
	private static final String ACTION_TYPE = "shoppingListActionType";

	/**
	 * These are the values stored under ACTION_TYPE. onHandleWork compares them with equals, so an
	 * intent with a missing or unknown value matches no branch and does nothing.
	 */
	private static final String ACTION_SYNC_ACTIVE_SHOPPING_LIST_ITEMS =
			"syncShoppingListItems";
	private static final String ACTION_SYNC_MULTI_SHOPPING_LISTS =
			"syncMultiShoppingLists";
	private static final String ACTION_CLEAR_ALL_SHOPPING_LISTS =
			"clearAllShoppingLists";
	private static final String ACTION_CREATE_REGULARS = "createRegulars";

	private static final String MESSENGER = "messenger";

	private static final String LOG_TAG = "ShoppingListSyncIntentService";

	@Inject
	ShoppingListRepository shoppingListRepository;
	@Inject
	ShoppingListItemSyncService shoppingListItemSyncService;
	@Inject
	ShoppingListSyncMergeService shoppingListSyncService;
	@Inject
	ShoppinglistWebServiceAdapter shoppingListWebServiceAdapter;
	@Inject
	RegularsAction regularsAction;

	@Override
	public void onCreate() {
		super.onCreate();
		AndroidInjection.inject(this);
	}

	/**
	 * Builds the intent that syncs the items of the active shopping list.
	 * 
	 * @param mContext
	 *            the context
	 * @return the intent
	 */
	@NonNull
	public static Intent buildSyncActiveShoppingListIntent(
			@NonNull Context mContext) {
		Objects.requireNonNull(mContext);
		Intent intent = new Intent(mContext, ShoppingListSyncService.class);
		intent.putExtra(ACTION_TYPE, ACTION_SYNC_ACTIVE_SHOPPING_LIST_ITEMS);
		return intent;
	}

	/**
	 * Builds the intent that syncs all shopping lists.
	 * 
	 * @param context
	 *            the context
	 * @param handler
	 *            the handler to reply to, may be null
	 * @return the intent
	 */
	public static Intent buildSyncMultipleShoppingListsIntent(Context context,
			Handler handler, boolean scheduleActiveListSync,
			boolean forceActiveListSync) {
		Intent syncActiveShoppingListsIntent =
				new Intent(context, ShoppingListSyncService.class);
		// The Handler is wrapped in a Messenger so it can travel as a parcelable extra and be read
		// back in onHandleWork. With a null handler the extra is left out, and the reply target
		// arrives as null.
		if (handler != null) {
			syncActiveShoppingListsIntent.putExtra(MESSENGER,
					new Messenger(handler));
		}
		syncActiveShoppingListsIntent.putExtra(ARG_SCHEDULE_ACTIVE_LIST_SYNC,
				scheduleActiveListSync);
		syncActiveShoppingListsIntent.putExtra(ARG_FORCE_ACTIVE_LIST_SYNC,
				forceActiveListSync);

		syncActiveShoppingListsIntent.putExtra(ACTION_TYPE,
				ACTION_SYNC_MULTI_SHOPPING_LISTS);
		return syncActiveShoppingListsIntent;
	}

	/**
	 * This is a utility method for building the clear all shopping list intent
	 * 
	 * @param context
	 *            the context
	 * @param handler
	 *            the handler
	 * @return the intent
	 */
	public static Intent buildClearAllShoppingListsIntent(Context context,
			Handler handler) {
		Intent clearAllShoppingListsIntent =
				new Intent(context, ShoppingListSyncService.class);
		if (handler != null) {
			clearAllShoppingListsIntent.putExtra(MESSENGER,
					new Messenger(handler));
		}
		clearAllShoppingListsIntent.putExtra(ACTION_TYPE,
				ACTION_CLEAR_ALL_SHOPPING_LISTS);

		return clearAllShoppingListsIntent;

	}

	public static Intent buildRegularsSyncList(Context context,
			Handler handler) {
		Intent createRegularsIntent =
				new Intent(context, ShoppingListSyncService.class);
		if (handler != null) {
			createRegularsIntent.putExtra(MESSENGER, new Messenger(handler));
		}
		createRegularsIntent.putExtra(ACTION_TYPE, ACTION_CREATE_REGULARS);
		return createRegularsIntent;
	}

	/**
	 * Every intent for this service goes through one fixed job ID, because JobIntentService
	 * requires the same ID for all work of one class. The queued intents are handled one at a
	 * time.
	 */
	public static void enqueueWork(Context context, Intent intent) {
		JobIntentService.enqueueWork(context, ShoppingListSyncService.class,
				JobIdManager.SHOPPING_LIST_SYNC_JOB_ID, intent);
	}
	
	@Override
	protected void onHandleWork(@NonNull Intent intent) {

		String shoppingListActionType = intent.getStringExtra(ACTION_TYPE);

		// A null action type fails every equals and falls through all branches.
		if (ACTION_CREATE_REGULARS.equals(shoppingListActionType)) {
			Log.v(LOG_TAG,
					"onhandleIntent is processing to "
							+ "create regulars list if not exist");
			regularsAction.syncRegularsList();

		} else if (ACTION_SYNC_ACTIVE_SHOPPING_LIST_ITEMS
				.equals(shoppingListActionType)) {

			// The active list's id is read for the log before syncing, so this path expects
			// getActiveList to return a list.
			ShoppingList activeShoppingList = shoppingListRepository.getActiveList();
			Log.v(LOG_TAG,
					"onhandleIntent is processing a sync request for "
							+ "shoppingListId <"
							+ activeShoppingList.getShoppingListId() + ">");
			syncShoppingList(activeShoppingList);

		} else if (ACTION_SYNC_MULTI_SHOPPING_LISTS
				.equals(shoppingListActionType)) {

			Log.v(LOG_TAG,
					"onhandleIntent is processing a sync request for "
							+ "list of shopping lists");
			boolean scheduleActiveListSync =
					intent.getBooleanExtra(ARG_SCHEDULE_ACTIVE_LIST_SYNC,
							false);
			boolean forceActiveListSync =
					intent.getBooleanExtra(ARG_FORCE_ACTIVE_LIST_SYNC,
							false);

			// This is null when the intent carries no Messenger, and that null is passed on to
			// syncAllShoppingList.
			Messenger replyTo = intent.getParcelableExtra(MESSENGER);
			shoppingListSyncService.syncAllShoppingList(replyTo,
					scheduleActiveListSync, forceActiveListSync);

		} else if (ACTION_CLEAR_ALL_SHOPPING_LISTS
				.equals(shoppingListActionType)) {

			Log.v(LOG_TAG,
					"onhandleIntent is processing a delete request for "
							+ "list of shopping lists ");
			// This method sends no reply for this action, even though the builder may attach a
			// Messenger.
			shoppingListRepository.removeAllLists();

		}

	}

	private void syncShoppingList(ShoppingList activeShoppingList) {
		// The same intent collects the outcome on every path and is broadcast in finally.
		// Receivers hear SYNC_COMPLETE after success, after an ApplicationException, and even when
		// another exception escapes, though in that last case it carries no result extra.
		Intent syncCompleteIntent =
				new Intent("com.taltelin.mobile.shoppinglist.SYNC_COMPLETE");

		try {
			ShoppingListSync sync = shoppingListItemSyncService
					.syncShoppingList(activeShoppingList,true);

			processSyncResultMessages(sync, syncCompleteIntent);
		} catch (ApplicationException e) {

			// The sync threw before processSyncResultMessages could run, so FAIL and the
			// exception's display message are the only result extras.
			Log.e(LOG_TAG, "Error while performing sync", e);
			syncCompleteIntent.putExtra(
					"com.taltelin.mobile.service.SERVICE_RESULT",
					ServiceResult.FAIL);
			syncCompleteIntent.putExtra("ERROR",
					e.getMessageToDisplay());

		} finally {

			// use the local broadcast manager
			LocalBroadcastManager.getInstance(ShoppingListSyncService.this)
					.sendBroadcast(syncCompleteIntent);
		}
	}

	/**
	 * Takes the ShoppingListSync message from the underlying service and
	 * translates the results into intent extras.
	 */
	private void processSyncResultMessages(ShoppingListSync sync,
			Intent syncCompleteIntent) {
		// A null sync or a null result list counts as no error and yields SUCCESS. Messages go
		// into a HashSet, so duplicates collapse and their joined order is not fixed. For example,
		// results failing with "timeout", "timeout" and "bad id" give FAIL, with ERROR holding
		// "timeout" and "bad id" joined by one space, in either order.
		boolean hasError = false;
		Set<String> errorMessages = new HashSet<String>();
		if (sync != null && sync.results != null) {
			for (ShoppingListSyncResult result : sync.results) {
				hasError |= result.isError();
				if (result.isError()) {
					errorMessages.add(result.error);
				}
			}
		}
		if (hasError) {
			syncCompleteIntent.putExtra(
					"com.taltelin.mobile.service.SERVICE_RESULT",
					ServiceResult.FAIL);

			syncCompleteIntent.putExtra("ERROR",
					StringUtils.join(errorMessages, " "));
		} else {
			syncCompleteIntent.putExtra(
					"com.taltelin.mobile.service.SERVICE_RESULT",
					ServiceResult.SUCCESS);
		}
	}


	@Override
	public TaltelinContext getTaltelinContext() {
		// Throws ClassCastException unless the Application implements TaltelinContextProvider.
		return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
	}
}
