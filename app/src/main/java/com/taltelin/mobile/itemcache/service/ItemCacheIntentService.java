package com.taltelin.mobile.itemcache.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.SaferJobIntentService;

import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.itemcache.domain.Item;
import com.taltelin.mobile.itemcache.domain.ItemCacheSource;
import com.taltelin.mobile.service.ServiceEvent;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.log.Log;

import dagger.android.AndroidInjection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Item Cache Intent Service that will populate the Items Cache
 * on a background thread.
 */
public class ItemCacheIntentService extends SaferJobIntentService implements TaltelinContextProvider {

    /**
     * JobIntentService needs one job ID per service class. Every call to enqueueWork for this
     * service must pass this same value.
     */
    private static final String LOG_TAG = "ItemCacheIntentService";
    private static final String ACTION_TYPE = "actionType";
    private static final String EXTRA_STORE = "storeNumber";
    private static final String EXTRA_DIVISION = "divisionNumber";
    private static final String EXTRA_BANNER = "banner";
    private static final String WHERE = "where";
    private static final String SELECT_ARGS = "selectArgs";
    private static final String ACTION_GET_ITEMS = "getItems";
    private static final String ACTION_UPDATE_PRODUCT_RANK = "updateProductRank";
    private static final String EXTRA_SHOPPING_CONTEXT_UPDATE = "EXTRA_SHOPPING_CONTEXT_UPDATE";
    private static final String MESSAGE_HANDLER = "messageHandler";
    private static final String ITEM_OBJECT = "ItemObject";
    private static final int JOB_ID = 91006;

    @Inject
    public TaltelinContext taltelinContext;
    @Inject
    @Named("RecommendedProductsFetcher")
    public EnrichedProductFetcher enrichedProductFetcher;
    @Inject
    public ProductRepository productRepository;
    @Inject
    public ConfigurationComponent configuration;

    @Override
    public void onCreate() {
        super.onCreate();
        // Inject the dependencies into the service object so that the
        // injected components will be ready for use when the intent service work begins
        AndroidInjection.inject(this);
    }

    public static Intent buildGetItemsIntent(
        Context context,
        String divisionNumber,
        String storeNumber,
        String banner,
        @Nullable Handler handler
    ) {
        // The handler is optional. Without it, results reach callers only through the
        // ItemCacheServiceEvent posted on the event bus.
        Intent intent = new Intent(context, ItemCacheIntentService.class);
        intent.putExtra(ACTION_TYPE, ACTION_GET_ITEMS);

        if (handler != null) {
            intent.putExtra(MESSAGE_HANDLER, new Messenger(handler));
        }

        intent.putExtra(EXTRA_DIVISION, divisionNumber);
        intent.putExtra(EXTRA_STORE, storeNumber);
        intent.putExtra(EXTRA_BANNER, banner);
        return intent;
    }

    public static Intent buildGetItemsIntent(
            Context context,
            String divisionNumber,
            String storeNumber,
            String banner
    ) {
        return buildGetItemsIntent(context, divisionNumber, storeNumber, banner, null);
    }

    /**
     * buildGetItemsWithShoppingContextUpdateIntent
     * <p>
     * builds an intent to call the update items cache without the messaging system,
     * to update useful context information
     *
     * @param context       for the intent building
     * @param divisionNo    for the cache to get
     * @param storeNo       for the cache to get
     * @param banner        for the cache to get
     *
     * @return the intent to fire off
     */
    public static Intent buildGetItemsWithShoppingContextUpdateIntent(
            Context context,
            String divisionNo,
            String storeNo,
            String banner
    ) {
        // This passes no handler, so no reply is sent. The extra flag lets onHandleWork force a UI
        // refresh even when no cache source has expired.
        Intent servIntent = buildGetItemsIntent(
                context,
                divisionNo,
                storeNo,
                banner,
                null);
        servIntent.putExtra(EXTRA_SHOPPING_CONTEXT_UPDATE, true);
        return servIntent;
    }

    /**
     * Build an {@link Intent} to update an item's rank.
     *
     * @param context  The {@link Context} in which the intent is being used.
     * @param item     The {@link Item} to be updated.
     * @param where    The select clause to use for the update.
     * @param selects  The select clause arguments to use for the update.
     * @return The {@link Intent} to start the {@link ItemCacheIntentService}.
     */
    public static Intent buildUpdateProductRankIntent(
            @NonNull Context context,
            @NonNull Item item,
            @Nullable String where,
            @Nullable String[] selects
    ) {
        // The where clause and its arguments go to ContentResolver.update unchanged, and either
        // may be null.
        return new Intent(context, ItemCacheIntentService.class)
                .putExtra(ACTION_TYPE, ACTION_UPDATE_PRODUCT_RANK)
                .putExtra(ITEM_OBJECT, item)
                .putExtra(WHERE, where)
                .putExtra(SELECT_ARGS, selects);

    }

    /**
     * Called following {@link JobIntentService#enqueueWork(Context, Class, int, Intent)}
     * <p>
     * Action to be used for getting items
     * ACTION_GET_ITEMS = "getItems";
     * Action to be used for updating product rank
     * ACTION_UPDATE_PRODUCT_RANK = "updateProductRank";
     *
     * @param intent the {@link Intent} object passed to {@link JobIntentService#enqueueWork(Context, Class, int, Intent)}
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Check to make sure we have valid input
        if (intent == null) {
            return;
        }

        String divisionNumber = intent.getStringExtra(EXTRA_DIVISION);
        String storeNumber = intent.getStringExtra(EXTRA_STORE);
        String banner = intent.getStringExtra(EXTRA_BANNER);
        // The expired sources are read before the user and action checks, but only the get-items
        // branch uses them. An empty array means nothing is reloaded.
        ItemCacheSource[] sources = ItemCacheSource.getExpiredCacheItems(getTaltelinContext(), divisionNumber, storeNumber);
        String actionType = intent.getStringExtra(ACTION_TYPE);
        boolean shoppingContextUpdate = intent.getBooleanExtra(EXTRA_SHOPPING_CONTEXT_UPDATE, false);

        //Do we have a valid user
        if(!getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated()) {
            //this intent service only works if we have a valid user.
            sendServiceSuccessMessage(intent);
        } else if (ACTION_GET_ITEMS.equals(actionType)) {
            // Each expired source reloads on its own. A failure sends an error and the loop goes
            // on, so a caller can get several error messages and then a success message.
            for (ItemCacheSource source : sources) {
                try {
                    reloadItems(divisionNumber, storeNumber, banner, source);
                } catch (Exception ex) {
                    sendServiceErrorMessage(intent, ex);
                }
            }

            // Updates the shopping context in the UI
            // but only if no updates on items from the context
            if (shoppingContextUpdate && sources.length == 0) {
                // When any source was reloaded on the non-Room path, reloadItems has already
                // notified observers. This call covers the case where nothing was reloaded.
                getContentResolver().notifyChange(Item.buildUriForItems(), null);
            }

            // We've finished populating the cache, now send notification.
            sendServiceSuccessMessage(intent);
        } else if (ACTION_UPDATE_PRODUCT_RANK.equals(actionType)) {
            // This branch reports only failures. A completed update sends no handler message and
            // posts no success event.
            try {
                // If the item extra is missing, toInsertContentValues throws here. The catch
                // reports that as an error.
                final Item item = intent.getParcelableExtra(ITEM_OBJECT);
                final String where = intent.getStringExtra(WHERE);
                final String[] selectArgs = intent.getStringArrayExtra(SELECT_ARGS);
                final ContentValues newFavoriteValue = item.toInsertContentValues();

                getTaltelinContext().getApplicationContext().getContentResolver().update(
                        Item.buildUriForItems(),
                        newFavoriteValue,
                        where,
                        selectArgs
                );
                // Observers of the items URI are notified after the update, so lists that show
                // ranks reload.
                getTaltelinContext().getApplicationContext().getContentResolver().notifyChange(Item.buildUriForItems(), null);
            } catch (Exception ex) {
                sendServiceErrorMessage(intent, ex);
            }
        }
    }

    /**
     * A feature toggle picks the sync path. Either way, the source's timestamp and TTL are
     * refreshed only when data arrives. An empty or failed result leaves the source expired, so it
     * is retried on the next run.
     */
    private void reloadItems(String divisionNumber,
                             String storeNumber,
                             String banner,
                             ItemCacheSource source) throws IOException {

        if (configuration.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
            // The timestamp is updated only when the sync callback receives true.
            productRepository.syncFavoriteItems(banner, it -> {
                if (it) {
                    source.updateCacheTimestampAndTTL(getTaltelinContext(), divisionNumber, storeNumber);
                }
                return null;
            });
        } else {
            // Get the list of products to update
            List<EnrichedProduct> recommendedProducts = enrichedProductFetcher.getProducts(
                    getTaltelinContext(), divisionNumber, storeNumber, banner ,Arrays.asList("mostRelevantCoupon"));

            // update repo with data from server
            updateItemCache(divisionNumber, source, recommendedProducts);

            // Notify observers that there are products to update
            getTaltelinContext().getApplicationContext().getContentResolver().notifyChange(Item.buildUriForItems(), null);
            // An empty product list still clears the source's old rows in updateItemCache.
            // Skipping the timestamp keeps the source marked as expired.
            if (!recommendedProducts.isEmpty()) {
                // update cache TTL and create last updated time
                source.updateCacheTimestampAndTTL(getTaltelinContext(), divisionNumber, storeNumber);
            }
        }
    }

    /**
     * This replaces all rows for one source and division. Old rows are deleted and the TTL is
     * cleared before the new rows are inserted. If the insert fails, the source is left empty and
     * marked expired.
     */
    private void updateItemCache(
            String divisionNumber,
            ItemCacheSource source,
            List<EnrichedProduct> recommendedProducts
    ) {

        ContentResolver resolver = getTaltelinContext().getApplicationContext().getContentResolver();
        //clean up all the previous items for that source
        Item.deleteAllItemsBySource(resolver, source.toString(), divisionNumber);

        //reset the cache bit
        source.clearCacheTimestampAndTTL(taltelinContext);

        //build up the items list and save to cache
        List<Item> items = new ArrayList<>();
        for(EnrichedProduct product: recommendedProducts) {
            // Items are keyed by UPC, source name and division only. The store number is not
            // stored on the row.
            Item item = new Item(product.getUpc(), source.toString(), divisionNumber);
            items.add(item);
        }

        //save to the cache
        Item.insertItems(resolver, items);
    }

    /**
     * Success sends an empty bundle and an error bundle carries an "ERROR" key. Handlers tell the
     * two apart by whether that key is present.
     */
    private void sendServiceSuccessMessage(Intent intent) {
        Log.v(LOG_TAG, "populateItemsCache returned success");

        // Notify the caller's message handler, if any
        sendMessage(intent, new Bundle());

        // Create a success event and publish it to the event bus
        ItemCacheServiceEvent event = new ItemCacheServiceEvent(ServiceEvent.ServiceResponseType.Success);
        event.post();
    }

    private void sendServiceErrorMessage(Intent intent, Exception ex) {
        Log.e(LOG_TAG, "populateItemsCache returned an error: " + ex.getMessage());

        // Notify the caller's message handler, if any, of the error
        sendMessage(intent, getErrorBundle(ex.getMessage()));

        // Create an error event and publish it to the event bus
        ItemCacheServiceEvent event = new ItemCacheServiceEvent(ServiceEvent.ServiceResponseType.Error);
        // The error code is always 0, and only the exception message is passed on.
        event.setError(0, ex.getMessage());
        event.post();
    }

    /**
     * Get a bundle that contains only a key/value pair to tell the messaging recipient
     * that an error has occurred.
     *
     * @param errorMessage The error message to include in the bundle.
     * @return The bundle that contains the exception info.
     */
    private Bundle getErrorBundle(String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("ERROR", errorMessage);
        return bundle;
    }

    /**
     * Use the Messenger passed in the intent, if any, to send the
     * bundled message back to the caller's handler.
     *
     * @param bundle The bundle that contains the info that will be delivered back to the
     *               message recipient.
     */
    private void sendMessage(Intent intent, Bundle bundle) {
        // The message comes from the shared pool. If the intent has no messenger, it is never
        // sent.
        Message message = Message.obtain();
        message.setData(bundle);
        //send the message back to the handler that was passed in the intent
        try {
            Messenger messenger = intent.getParcelableExtra(MESSAGE_HANDLER);
            if (messenger != null) {
                // A RemoteException means the caller's handler can no longer be reached. It is
                // ignored so the service's work still completes.
                messenger.send(message);
            }
        } catch (RemoteException e) {
            // no-op
        }
    }

    /**
     * Convenience method for {@link JobIntentService}
     * @param context The {@link Context}.
     * @param intent To pass to {@link JobIntentService#enqueueWork(Context, Class, int, Intent)}
     */
    public static void enqueueWork(Context context, Intent intent) {
        // This always uses JOB_ID, which keeps the one-ID-per-class rule of JobIntentService.
        enqueueWork(context, ItemCacheIntentService.class, JOB_ID, intent);
    }

    /**
     * Returns the {@link TaltelinContext}.
     * @return The {@link TaltelinContext}
     */
    @Override
    public TaltelinContext getTaltelinContext() {
        return taltelinContext;
    }
}
