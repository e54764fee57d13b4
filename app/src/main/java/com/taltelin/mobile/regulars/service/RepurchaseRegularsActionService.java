/*
 * Handles regular-item list actions as queued work submitted through JobIntentService.enqueueWork.
 * buildMoveToList packs an action name and a result receiver into an intent, enqueueWork queues
 * it, and onHandleWork dispatches on the action name. The one handled action reads the items of
 * the active shopping list, gathers their UPCs into a set and sends that set back through the
 * receiver. Dependencies are field-injected in onCreate, before any work is handled.
 */
package com.taltelin.mobile.regulars.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SaferJobIntentService;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.service.DetachableResultsReceiver;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.util.log.Log;

import dagger.android.AndroidInjection;

import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

/**
 * Also acts as a TaltelinContextProvider by delegating to the Application.
 */
public class RepurchaseRegularsActionService extends SaferJobIntentService
        implements TaltelinContextProvider {
    private static final String TAG = "RepurchaseRegularsActionService";

    // Action Type
    public static final String ACTION_TYPE = "weeklyCollectionActionType";

    // Action "MOVE TO LIST"
    public static final String ACTION_MOVE_TO_LIST = "moveToList";

    //ResultReceiver
    public static final String EXTRA_RESULT_RECEIVER = "extraResultReceiver";

    @Inject
    ShoppingListRepository shoppingListRepository;

    @Inject
    UserModalityManager userModalityManager;

    @Inject
    CartHelper cartHelper;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getStringExtra(ACTION_TYPE);
        // A missing action extra yields null, and calling equals on the constant keeps that from
        // throwing. Such intents, like any unknown action, are dropped without a reply.
        if (ACTION_MOVE_TO_LIST.equals(action)) {
            // moveToList sends to whatever receiver this returns, so the intent has to carry one
            // under EXTRA_RESULT_RECEIVER, as buildMoveToList ensures.
            moveToList(resultsReceiverFromIntent(intent, ACTION_MOVE_TO_LIST));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate() and before any onHandleWork call, which relies on
        // shoppingListRepository being set.
        AndroidInjection.inject(this);
    }

    public static void enqueueWork(Context context, Intent intent) {
        // JobIntentService expects a single fixed job id per service class, and every enqueue of
        // this service passes the same id.
        JobIntentService.enqueueWork(context, RepurchaseRegularsActionService.class, 91007, intent);
    }

    /**
     * Builds the intent for the "move to list" action, which collects the UPCs of the items
     * already in the active shopping list.
     *
     * @param context - The context used to target this service.
     * @param resultReceiver - ResultReceiver that receives the UPCs of the existing list items.
     */
    public static Intent buildMoveToList(final Context context,
            final DetachableResultsReceiver resultReceiver) {
        Intent intent = new Intent(context, RepurchaseRegularsActionService.class);
        intent.putExtra(ACTION_TYPE, ACTION_MOVE_TO_LIST);
        intent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);

        return intent;
    }

    private void moveToList(final ResultReceiver resultReceiver) {

        // The set collapses duplicate UPCs: items with UPCs A, A and B yield {A, B}. An empty
        // active list still produces an empty set, and that set is still sent.
        HashSet<String> existingListItemsUpcs = new HashSet<>();
        List<ShoppingListItem> shoppingListItemsRaw = shoppingListRepository
                .fetchAllItemsInActiveList();
        for (ShoppingListItem listItem : shoppingListItemsRaw) {
            existingListItemsUpcs.add(listItem.getUpc());
        }

        buildAndSendResultReceiverForListAdd(resultReceiver, existingListItemsUpcs);
    }

    private void buildAndSendResultReceiverForListAdd(
            final ResultReceiver resultReceiver,
            final HashSet<String> populatedListUpcs) {
        Bundle bundle = new Bundle();
        // Typed as HashSet rather than Set because putSerializable needs a Serializable value. The
        // receiver has to read the set back under this exact key string.
        bundle.putSerializable("EXTRA_EXISTING_LIST_ITEMS_UPCs", populatedListUpcs);
        // The receiver's onReceiveResult gets result code 3 together with this bundle; no other
        // result code is sent from this service.
        resultReceiver.send(3, bundle);
    }

    private ResultReceiver resultsReceiverFromIntent(final Intent intent, final String intentType) {
        // Returns null when the intent has no receiver extra, and the log line is written only
        // when a receiver is found.
        ResultReceiver resultsReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        if (resultsReceiver != null) {
            Log.v(TAG, String.format("Handling %s item request for result receiver", intentType));
        }
        return resultsReceiver;
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // Requires the Application to implement TaltelinContextProvider; otherwise the cast throws
        // ClassCastException.
        return ((TaltelinContextProvider)getApplication()).getTaltelinContext();
    }
}
