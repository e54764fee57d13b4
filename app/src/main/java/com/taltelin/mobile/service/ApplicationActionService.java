package com.taltelin.mobile.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.taltelin.mobile.CrashlyticsConfigComponent;
import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.appshortcuts.util.AppShortcutUtil;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.sql.CartItemSQLSchema;
import com.taltelin.mobile.cart.sql.UnresolvedCartItemSQLSchema;
import com.taltelin.mobile.commons.ProductMonetizationSQLSchema;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding;
import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil;
import com.taltelin.mobile.customerprofile.util.CustomerProfileDatabaseHelper;
import com.taltelin.mobile.home.clicklist.ClickListManager;
import com.taltelin.mobile.instore.utils.InStorePreferences;
import com.taltelin.mobile.itemcache.domain.Item;
import com.taltelin.mobile.itemcache.domain.ItemCacheSource;
import com.taltelin.mobile.itemcache.service.ItemCacheIntentService;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.domain.UserModalityComponent;
import com.taltelin.mobile.onboarding.StartOnboardingHelper;
import com.taltelin.mobile.promotion.service.is.PromotionIntentService;
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager;
import com.taltelin.mobile.search.category.service.SearchCategoryFetcher;
import com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService;
import com.taltelin.mobile.shoppinglist.util.ShoppingListHelper;
import com.taltelin.mobile.singlesignon.auth.AccountManagerInteractor;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.service.CustomerProfileIntentService;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.util.syncmanager.SyncTimerManager;
import com.taltelin.mobile.yellowtag.service.YellowTagDownloadIntentService;
import com.taltelin.mobile.yellowtag.service.YellowTagPurgeIntentService;

import dagger.android.DaggerIntentService;

import java.util.Locale;

import javax.inject.Inject;

/**
 * App wide actions service for background work.
 */
public class ApplicationActionService extends DaggerIntentService implements TaltelinContextProvider {

    /**
     * Bundle key for the boolean result sent back through the caller's Messenger.
     */
    public static final String SUCCESS_KEY = "success";
    /**
     * Bundle key for the reply's reason text; the anonymous-user reply sends an empty string.
     */
    public static final String REASON_KEY = "reason";
    private static final int ID_SERVICE = 101;
    private static final String ACTION_USER_SIGNIN = "userSignin";
    private static final String ACTION_USER_SIGNOUT = "userSignout";
    private static final String ACTION_USER_GENERAL_REFRESH = "generalRefresh";
    /**
     * Extra that selects the branch in onHandleIntent; its value must be one of the three ACTION_
     * constants or the request throws.
     */
    private static final String ACTION_TYPE = "applicationActionType";
    private static final String EXTRA_MESSENGER = "MESSENGER";
    private static final String LOG_TAG = "ApplicationActionService";

    @Inject
    ClickListManager clickListManager;

    @Inject
    SearchCategoryFetcher searchCategoryFetcher;

    @Inject
    SearchCategoryCacheManager categoryCacheManager;

    @Inject
    InStorePreferences inStorePreferences;

    @Inject
    CouponRepository couponRepository;

    @Inject
    AccountManagerInteractor accountManagerInteractor;

    @Inject
    CustomerProfileDatabaseHelper customerProfileDatabaseHelper;

    @Inject
    FeatureOnboarding featureOnboarding;

    @Inject
    SyncTimerManager syncTimerManager;

    @Inject
    ConfigurationComponent configurationComponent;

    @Inject
    ProductRepository productRepository;

    /**
     * Passed as the reply handler to the jobs this service starts; nothing in this class reads
     * what it receives.
     */
    @Inject
    FakeHandler fakeHandler;

    /**
     * App operation events fired to the UI.
     */
    public class GeneralRefreshServiceEvent extends ServiceEvent {
        /**
         * Posted once a general refresh request has been handed off.
         */
        public GeneralRefreshServiceEvent(ServiceResponseType type) {
            super(type);
        }
    }

    /**
     * Default constructor.
     */
    public ApplicationActionService() {
        // Names the worker thread that runs onHandleIntent.
        super(LOG_TAG);
    }

    /**
     * This provides the intent for general app wide refresh that need to occur in a generic manner.
     * @param context App context.
     * @param handler Local handler callback.
     * @return the intent to be passed to @see
     * {@link ApplicationActionService#startService(android.content.Intent)}
     */
    public static Intent buildGeneralRefreshIntent(Context context, Handler handler) {
        Intent intent = new Intent(context, ApplicationActionService.class);
        // The Messenger wraps the caller's handler, so the refresh reply is delivered on that
        // handler's thread.
        intent.putExtra(EXTRA_MESSENGER, new Messenger(handler));
        intent.putExtra(ACTION_TYPE, ACTION_USER_GENERAL_REFRESH);
        return intent;
    }

    /**
     * Provides service intent for general app wide work triggered by user sign in.
     * @param context app context.
     * @return Intent to be passed to @see
     * {@link ApplicationActionService#startService(android.content.Intent)}
     */
    public static Intent buildSigninIntent(Context context) {
        // No Messenger is attached; sign-in work sends no reply.
        Intent intent = new Intent(context, ApplicationActionService.class);
        intent.putExtra(ACTION_TYPE, ACTION_USER_SIGNIN);

        return intent;
    }

    /**
     * Provides service intent for general app wide work triggered by user sign out.
     * @param context app context.
     * @return Intent to be passed to @see
     * {@link ApplicationActionService#startService(android.content.Intent)}
     */
    public static Intent buildSignoutIntent(Context context) {
        // No Messenger is attached; sign-out work sends no reply.
        Intent intent = new Intent(context, ApplicationActionService.class);
        intent.putExtra(ACTION_TYPE, ACTION_USER_SIGNOUT);

        return intent;
    }

    /**
     * Method being run on the background thread.
     * This method handles all the background work and service communication.
     *
     * @param intent the intent that is passed to the service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is dropped with no reply and no event.
        if (intent == null) {
            return;
        } else {

            // A missing extra gives null here, which matches no branch and ends in the exception
            // below.
            String action = intent.getStringExtra(ACTION_TYPE);
            if (ACTION_USER_GENERAL_REFRESH.equals(action)) {
                Log.v(LOG_TAG, "Processing generalRefresh request");
                // General refresh requires the Messenger extra set by buildGeneralRefreshIntent.
                generalRefresh((Messenger) intent.getExtras().get(EXTRA_MESSENGER));
                // Success is posted as soon as the work is dispatched; for a signed-in user the
                // profile fetch is still running in CustomerProfileIntentService.
                new GeneralRefreshServiceEvent(ServiceEvent.ServiceResponseType.Success).post();
            } else if (ACTION_USER_SIGNIN.equals(action)) {
                Log.v(LOG_TAG, "Processing userSignin request");
                userHasSignedIn();
            } else if (ACTION_USER_SIGNOUT.equals(action)) {
                Log.v(LOG_TAG, "Processing userSignout request");
                userHasSignedOut();
            } else {
                // Thrown on the worker thread and not caught here.
                throw new UnsupportedOperationException(
                        "Unexpected service action provided " + action + '>');
            }
        }
    }

    /**
     * App wide refresh event start.
     *
     * @param messenger The messenger to use to start a response to the event bus.
     */
    private void generalRefresh(Messenger messenger) {
        Log.i(LOG_TAG, "General refresh requested");

        this.refreshPreferredStores(messenger);
    }

    /**
     * Refresh the set of preferred stores.
     *
     * @param messenger A return messenger to send the response back to.
     */
    private void refreshPreferredStores(Messenger messenger) {
        // Anonymous users get an immediate success reply here; for signed-in users the Messenger
        // is handed on and the reply is left to CustomerProfileIntentService.
        if (!getTaltelinContext()
                .getComponent(TaltelinUserManagerComponent.class)
                .isAuthenticated()) {
            // Respond right away...no need to pull anything for an anonymous user
            try {
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean(SUCCESS_KEY, true);
                data.putString(REASON_KEY, "");
                message.setData(data);
                // RemoteException means the receiving side is gone; no one is left to tell, so it
                // is ignored.
                messenger.send(message);
            } catch (RemoteException e) {
                // Nothing to do here
            }

            return;
        }

        startService(CustomerProfileIntentService.buildGetCustomerProfileIntent(this, messenger));
    }

    /**
     * Things to do when the user signs in.
     */
    private void userHasSignedIn() {
        Log.i(LOG_TAG, "User has signed in");

        // Runs synchronously first because later steps (search categories, yellow tag, item cache)
        // read the active modality.
        updateModality();

        // Save the current preferred store as the "currently shopping store", since user just signed in.
        getTaltelinContext().getComponent(StoreManagerComponent.class).setShoppingAtStore(
                getTaltelinContext().getComponent(StoreManagerComponent.class).getPreferredStore());

        resetPromoImages();
        getCartAndScheduleCartSyncs();
        refreshShoppingLists();

        // Refresh coupons when the coupons feature is enabled
        if (ConfigurationClient.isBootstrapFeatureEnabled(getTaltelinContext(),
                    BootstrapFeatureWrapper.BootstrapFeature.PSC_COUPONS_FEATURE_ID)) {
            resetCoupons();
        }

        refreshSearchCategories();

        resetYellowTag();

        // Trigger refresh of usuals on log in
        this.getItemCache();

        // update app shortcuts
        AppShortcutUtil.INSTANCE.updateShortcutSignin(getTaltelinContext());

        // Crashlytics reporting
        getTaltelinContext().getComponent(CrashlyticsConfigComponent.class).setLoggedInStatusForCrashlytics(true);
    }

    /**
     * Start cart basket work and set cart sync wakeups.
     */
    private void getCartAndScheduleCartSyncs() {
        syncTimerManager.getCartBasket(true);
    }

    /**
     * Things to do when the user signs out.
     */
    private void userHasSignedOut() {
        Log.i(LOG_TAG, "User has signed out");

        // Local profile data, the user and the account are cleared before the refresh and reset
        // steps below run.
        customerProfileDatabaseHelper.userSignOut();

        CustomerProfileUtil.setCustomerProfile(getTaltelinContext(), null);
        getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).updateUser(null);
        // Blocks the calling thread; acceptable here because onHandleIntent runs on the worker
        // thread.
        accountManagerInteractor.removeAccountBlocking();

        resetPromoImages();
        // new Handler() binds to this worker thread's Looper; the reply it receives is not read.
        this.refreshPreferredStores(new Messenger(new Handler()));
        resetCartAndCancelCartSyncs();
        resetShoppingLists();

        // Refresh coupons when the coupons feature is enabled
        if (ConfigurationClient.isBootstrapFeatureEnabled(getTaltelinContext(),
                BootstrapFeatureWrapper.BootstrapFeature.PSC_COUPONS_FEATURE_ID)) {
            resetCoupons();
        }
        resetSearchCategories();
        resetYellowTag();

        // update app shortcuts
        AppShortcutUtil.INSTANCE.updateShortcutSignout(getTaltelinContext());

        // Clear the cached usuals of the signed out user
        this.clearUserSpecificItems(ItemCacheSource.Usuals);

        // Clear local database table for Monetization Details
        clearMonetizationDetailsCache();

        // Crashlytics reporting
        getTaltelinContext().getComponent(CrashlyticsConfigComponent.class).setLoggedInStatusForCrashlytics(false);
        getTaltelinContext().getComponent(CrashlyticsConfigComponent.class).clearPreferredStoreForCrashlytics();

        // Clear modality sql database
        getTaltelinContext().getComponent(UserModalityComponent.class).deleteAllModalities();

        clearWebViewCookies();

        setForceReservationCheckForClickListWidget();

        // Reset the repurchase onboarding
        StartOnboardingHelper.setRepurchaseOnBoarding( getTaltelinContext()
        .getPreferencesManager(), false);

        // Clear in-store session preferences
        inStorePreferences.clearInStoreSessionPrefsSignOut();
        StartOnboardingHelper.setLoadStartMyCart(getTaltelinContext(), false);
        ShoppingListHelper.setCompletedListItem(getTaltelinContext(), true);
        featureOnboarding.userSignedOut();
    }

    private void setForceReservationCheckForClickListWidget() {
        this.clickListManager.setForceReservationCheck(true);
    }

    /**
     * Clear local database table for monetization details cache on sign-out
     */
    private void clearMonetizationDetailsCache() {
        // A null selection deletes every row behind this URI.
        getContentResolver().delete(ProductMonetizationSQLSchema.Companion.buildUriForProductMonetization(), null, null);
    }

    private void clearWebViewCookies() {
        // Called before CookieManager is used.
        CookieSyncManager.createInstance(this);
        // Removal runs asynchronously, and with a null callback there is no completion signal.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * Delete the basket contents from cart and cancel the sync of cart.
     */
    private void resetCartAndCancelCartSyncs() {
        // The scheduled cart sync is stopped before the local cart rows are deleted.
        syncTimerManager.stopCartScheduledSync();

        // Delete all the items of the basket from local cart database.
        Uri uri = CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE);
        // Only FULFILLABLE basket rows are removed by this URI; unresolved items are deleted
        // separately below.
        getContentResolver().delete(uri, null, null);

        Uri unresolvedCartUri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi();
        getContentResolver().delete(unresolvedCartUri, null, null);

        // Be sure to clear the basketId so that it is retrieved for next signin attempt. Clear all baskets separately.
        getTaltelinContext().getPreferencesManager().setString("FULFILLABLE_BASKET_ID", null);
        // With both basket ids null, the next sign-in fetches fresh ids instead of reusing the
        // signed-out user's.
        getTaltelinContext().getPreferencesManager().setString("MODIFIABLE_BASKET_ID", null);
    }

    /**
     * This starts an IntentService operation to get the item cache.
     */
    @SuppressWarnings("javadocmethod") private void getItemCache() {
        Log.i(LOG_TAG, "getItemCache being invoked");

        // Without an active modality, no item cache request is queued.
        Modality activeModality = getActiveModality();
        if (activeModality != null) {
            ItemCacheIntentService.enqueueWork(this, ItemCacheIntentService.buildGetItemsIntent(this,
                    activeModality.getDivisionNumber(), activeModality.getStoreNumber(),
                    getTaltelinContext().getBanner().getBannerKey(), fakeHandler));
        }
    }

    /**
     * This returns the active modality for the current customer.
     */
    @SuppressWarnings("javadocmethod") private Modality getActiveModality() {
        return getTaltelinContext().getComponent(UserModalityManager.class).getActiveModality();
    }

    /**
     * This clears any locally cached items for the marked source.
     */
    private void clearUserSpecificItems(ItemCacheSource... source) {
        // With the toggle on, favorites are cleared through the repository and only the Usuals
        // timestamp is reset, whatever sources were passed.
        if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
            productRepository.clearFavorites();
            ItemCacheSource.Usuals.clearCacheTimestampAndTTL(getTaltelinContext());
        } else {
            for (ItemCacheSource itemSource : source) {
                Log.i(LOG_TAG, "clearUserSpecificItems being invoked for " + itemSource);
                Uri uri = Item.buildUriForItems();
                // Matches case-insensitively; Locale.US keeps the upper-casing independent of
                // device locale, e.g. "Usuals" always becomes "USUALS".
                int count = getContentResolver()
                        .delete(uri, "upper(itemSource) = ?", new String[] { itemSource.toString().toUpperCase(Locale.US) });
                itemSource.clearCacheTimestampAndTTL(getTaltelinContext());
                Log.v(LOG_TAG, String.format("clearUserSpecificItems deleted %d items for %s.", count, itemSource));
            }
        }
    }

    /**
     * Force a refresh of the promo images.
     */
    private void resetPromoImages() {
        this.startService(PromotionIntentService.buildPromotionsForceRefreshIntent(this, fakeHandler));
    }

    private void refreshShoppingLists() {
        syncTimerManager.syncAllListWrapper();
    }

    private void updateModality() {
        UserModalityManager userModalityManager = getTaltelinContext().getComponent(UserModalityManager.class);
        userModalityManager.fetchModalitiesSynchronously();
    }

    private void refreshSearchCategories() {
        Modality activeModality = getActiveModality();
        if (activeModality != null) {
            searchCategoryFetcher.fetchSearchCategories(activeModality.getStoreNumber(),
                    activeModality.getDivisionNumber(), getTaltelinContext().getBanner()
                            .getBannerKey());
        }
    }

    private void resetShoppingLists() {
        syncTimerManager.stopActiveListScheduler();
        // Queued with the application context rather than this service, which ends when
        // onHandleIntent returns.
        ShoppingListSyncService.enqueueWork(getTaltelinContext().getApplicationContext(), ShoppingListSyncService.buildClearAllShoppingListsIntent(this,
                fakeHandler));
    }

    private void resetCoupons() {
        couponRepository.refreshCoupons();
    }

    private void resetYellowTag() {
        // The purge is queued even when there is no active modality; the download below needs one.
        YellowTagPurgeIntentService.enqueueWork(this, YellowTagPurgeIntentService.buildIntent(this));

        Modality activeModality = getActiveModality();
        if (activeModality != null) {
            YellowTagDownloadIntentService.enqueueWork(this, YellowTagDownloadIntentService.buildIntent(this, fakeHandler,
                    getTaltelinContext().getBanner().getBannerKey(),
                    activeModality.getDivisionNumber(), activeModality.getStoreNumber()));
        }
    }

    private void resetSearchCategories() {
        // If there is no active modality, the refetch is skipped and the cache stays empty.
        categoryCacheManager.clearCache();
        refreshSearchCategories();
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // Requires the Application to implement TaltelinContextProvider; otherwise this cast throws
        // ClassCastException.
        return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
    }
}
