package com.taltelin.mobile.digitalcoupons.service;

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
import androidx.core.app.JobIntentService;
import androidx.core.app.SaferJobIntentService;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.digitalcoupons.domain.CouponCategory;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.digitalcoupons.domain.CouponProgram;
import com.taltelin.mobile.digitalcoupons.helper.CouponPersistor;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponService;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter;
import com.taltelin.mobile.digitalcoupons.sql.CouponProgramSQLSchema;
import com.taltelin.mobile.digitalcoupons.sql.ProgramSQLSchema;
import com.taltelin.mobile.service.ServiceEvent;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException;
import com.taltelin.mobile.util.log.Log;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * Runs coupon refreshes as queued work. Results go out both as CouponServiceEvent posts and as a
 * Message through the caller's Messenger.
 */
public class CouponRefreshIntentService extends SaferJobIntentService implements TaltelinContextProvider {

    private static final String LOG_TAG = "CouponRefreshIntentService";

    /**
     * Action for Coupon Service to forcefully refresh the Coupon Cache, ignoring the TTL.
     */
    public static final String ACTION_REFRESH_FORCE = "com.taltelin.mobile.coupon.service" +
            ".CouponIntentService.ACTION_REFRESH_FORCE";

    /**
     * Action for Coupon Service to refresh the Coupon Cache
     */
    public static final String ACTION_REFRESH = "com.taltelin.mobile.coupon.service.CouponIntentService.ACTION_REFRESH";

    private static final String EXTRA_MESSENGER = "EXTRA_MESSENGER";
    private static final String EXTRA_STORE_NUMBER = "EXTRA_STORE_NUMBER";
    private static final String EXTRA_DIVISION_NUMBER = "EXTRA_DIVISION_NUMBER";

    /**
     * Expiration time (TTL) for cached coupons.  Any cached coupons beyond this time will be
     * purged from the cache upon the next cache refresh.
     */
    private static final long CACHE_TTL = 1800000L;

    /**
     * Preference key for storing the cache refresh timestamp.
     */
    private static final String PREF_COUPON_CACHE_TIMESTAMP = "PREF_COUPON_CACHE_TIMESTAMP";

    @Inject
    CouponWebServiceAdapter couponWebServiceAdapter;
    @Inject
    CouponService couponService;
    private static final String PREF_COUPON_CACHE_AUTHENTICATED = "PREF_COUPON_CACHE_AUTHENTICATED";

    @Inject
    CouponPersistor couponPersistor;

    /**
     * The Messenger wraps messageHandler so the reply from refreshCoupons arrives on that
     * handler's thread. refreshCoupons always sends through it.
     */
    public static Intent createRefreshIntent(Context context, Handler messageHandler,
                                             String storeNumber, String divisionNumber,
                                             boolean forceRefresh) {
        Intent intent = new Intent(context, CouponRefreshIntentService.class);
        intent.setAction(forceRefresh ? ACTION_REFRESH_FORCE : ACTION_REFRESH);
        intent.putExtra(EXTRA_MESSENGER, new Messenger
                (messageHandler));
        intent.putExtra(EXTRA_DIVISION_NUMBER, divisionNumber);
        intent.putExtra(EXTRA_STORE_NUMBER, storeNumber);
        return intent;

    }

    public static Intent createRefreshIntent(Context context, Handler messageHandler,
                                             String storeNumber, String divisionNumber) {
        return createRefreshIntent(context, messageHandler, storeNumber, divisionNumber, false);
    }

    /**
     * Determines whether or not the cached coupons should be refreshed based on {@value
     * #CACHE_TTL}.
     * TaltelinPreferencesManager is used for the preference value storage.  TTL is defined in
     * milliseconds.  If TTL is exceeded, then a cache refresh will be performed.
     *
     * @return true if a cache refresh should occur or false if cache refresh should NOT occur.
     */
    private static boolean shouldRefresh(@NonNull TaltelinContext taltelinContext) {
        // Refresh when either key is missing, when the current sign-in state differs from the
        // stored one, or when at least CACHE_TTL has passed. With a stored time T, a request at T
        // + 1,800,000 ms (30 minutes) refreshes and one at T + 1,799,999 ms does not.
        return !taltelinContext.getPreferencesManager().exists(PREF_COUPON_CACHE_TIMESTAMP) ||
                !taltelinContext.getPreferencesManager().exists(PREF_COUPON_CACHE_AUTHENTICATED)
                ||
                taltelinContext.getComponent(TaltelinUserManagerComponent.class)
                        .isAuthenticated() !=
                        getCouponsCacheAuthenticatedState(taltelinContext) ||
                System.currentTimeMillis() - getCouponsCacheTimestamp(taltelinContext) >= CACHE_TTL;
    }

    /**
     * Should only be called to update the coupon cache timestamp in the TaltelinPreferencesManager
     */
    private static void setCouponsCacheTimestamp(@NonNull TaltelinContext taltelinContext) {
        // Timestamp and sign-in state are written together so shouldRefresh compares both against
        // the same refresh.
        taltelinContext.getPreferencesManager().setLong(PREF_COUPON_CACHE_TIMESTAMP, System
                .currentTimeMillis());
        taltelinContext.getPreferencesManager().setBoolean(PREF_COUPON_CACHE_AUTHENTICATED,
                taltelinContext.getComponent(TaltelinUserManagerComponent.class).isAuthenticated());
    }

    private static long getCouponsCacheTimestamp(@NonNull TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getLong(PREF_COUPON_CACHE_TIMESTAMP);
    }

    private static boolean getCouponsCacheAuthenticatedState(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getBoolean
                (PREF_COUPON_CACHE_AUTHENTICATED);
    }

    /**
     * Clear the coupon cache timestamp, used to know when to refresh cached coupons.
     *
     * @param taltelinContext The {@link TaltelinContext} to use.
     * @deprecated Use {@link CouponRefreshIntentService#clearCouponsCache(TaltelinPreferencesManager)}
     *             instead
     */
    @Deprecated
    public static void clearCouponsCache(TaltelinContext taltelinContext) {
        clearCouponsCache(taltelinContext.getPreferencesManager());
    }

    /**
     * Clear the coupon cache timestamp, used to know when to refresh cached coupons.
     *
     * @param taltelinPreferencesManager The {@link TaltelinPreferencesManager} to use.
     */
    public static void clearCouponsCache(TaltelinPreferencesManager taltelinPreferencesManager) {
        // Removing both keys makes the next non-forced refresh run, since shouldRefresh returns
        // true when either key is missing.
        taltelinPreferencesManager.remove(PREF_COUPON_CACHE_TIMESTAMP);
        taltelinPreferencesManager.remove(PREF_COUPON_CACHE_AUTHENTICATED);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injected fields are null until this runs, and onHandleWork depends on them.
        AndroidInjection.inject(this);
    }

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 91002;


    /**
     * JobIntentService needs the same job ID for every enqueue of this class, so JOB_ID must stay
     * fixed.
     */
    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, CouponRefreshIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(LOG_TAG, "CouponIntentService was actually called!");
        Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
        String action = intent.getAction();
        String storeNumber = intent.getStringExtra(EXTRA_STORE_NUMBER);
        String divisionNumber = intent.getStringExtra(EXTRA_DIVISION_NUMBER);

        // A null or unrecognized action does nothing: no event is posted and no message is sent.
        if (action != null) {
            // Comparing the Actions and dispatching the correct work
            if (action.equals(CouponRefreshIntentService.ACTION_REFRESH)) {
                Log.d(LOG_TAG, "Non Forced Refresh Requested");
                if (shouldRefresh(getTaltelinContext())) {
                    refreshCoupons(messenger, storeNumber, divisionNumber);
                } else {
                    // On this path only the success event is posted; nothing is sent to the
                    // messenger.
                    Log.d(LOG_TAG, "Non Forced Refresh Request DENIED");
                    // Cache is still fresh; report success anyway
                    new CouponServiceEvent(ServiceEvent.ServiceResponseType.Success,
                            CouponServiceEvent.CouponServiceType.Refresh).post();
                }
            } else if (action.equals(CouponRefreshIntentService.ACTION_REFRESH_FORCE)) {
                Log.d(LOG_TAG, "Forced Refresh Requested");
                refreshCoupons(messenger, storeNumber, divisionNumber);
            }
        }
    }

    private void refreshCoupons(Messenger messenger, String storeNumber, String divisionNumber) {
        Log.d(LOG_TAG, "Refresh Started");
        // Notify error messages.
        Message returnMessage = Message.obtain();

        // Cached rows are marked loading before the request. Timestamp and sign-in flag are stored
        // only after fetching and writing finish, so a thrown exception leaves the previous
        // values.
        try {
            // Mark cached coupons as loading.
            setAllProcessing();

            // Grab New Data
            CouponProgram couponTypes = getMasterCouponData(getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated(), storeNumber, divisionNumber);
            // Write data to cache.
            writeCouponDataIntoCache(couponTypes);

            setCouponsCacheTimestamp(getTaltelinContext());
            Log.d(LOG_TAG, "Refresh Ended");

            // Coupons returned successfully.
            // Post success event
            new CouponServiceEvent(ServiceEvent.ServiceResponseType.Success,
                    CouponServiceEvent.CouponServiceType.Refresh).post();
        } catch (ValidIdButNotConfirmedException idNoShopperCardException) {
            Log.v(
                    LOG_TAG,
                    "doWork has caught ValidIdButNoShopperCardException");
            // The "unconfirmed" key tells the receiver the id was valid but not confirmed; its
            // value is empty.
            Bundle inputData = new Bundle();
            inputData.putString("unconfirmed", "");
            returnMessage.setData(inputData);

            ServiceEvent errorEvent = new CouponServiceEvent(ServiceEvent.ServiceResponseType.Error,
                    CouponServiceEvent.CouponServiceType.Refresh);
            errorEvent.setError(0, idNoShopperCardException.getMessage());
            errorEvent.post();

        } catch (ApplicationException ae) {
            Log.e(LOG_TAG, "Error while refreshing coupons", ae);

            Bundle inputData = new Bundle();
            inputData.putString("ERROR", ae.getMessageToDisplay());
            returnMessage.setData(inputData);

            ServiceEvent errorEvent = new CouponServiceEvent(ServiceEvent.ServiceResponseType.Error,
                    CouponServiceEvent.CouponServiceType.Refresh);
            errorEvent.setError(0, ae.getMessageToDisplay());
            errorEvent.post();
        } catch (RuntimeException re) {
            Log.e(LOG_TAG, "Error while saving coupons", re);
            // The old rows may already be gone, so let the next request refresh again.
            clearCouponsCache(getTaltelinContext().getPreferencesManager());

            Bundle inputData = new Bundle();
            inputData.putString("ERROR", re.getMessage());
            returnMessage.setData(inputData);

            ServiceEvent errorEvent = new CouponServiceEvent(ServiceEvent.ServiceResponseType.Error,
                    CouponServiceEvent.CouponServiceType.Refresh);
            errorEvent.setError(0, re.getMessage());
            errorEvent.post();
        }
        // The message is sent whatever the outcome; on success its data bundle is empty.
        try {
            messenger.send(returnMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags all cached coupons as loading.
     */
    private void setAllProcessing() {
        ContentResolver contentResolver = getContentResolver();

        ContentValues cv = new ContentValues();
        cv.put("couponTableLoading", true);

        // A null selection updates every row of the coupon table.
        contentResolver.update(CouponContentUri.CONTENT_URI_COUPONS, cv, null, null);
    }

    /**
     * Fetches the user's coupons when authenticated with a store and division, otherwise the
     * general coupon list.
     */
    private CouponProgram getMasterCouponData(boolean isAuthenticated, String storeNumber,
                                              String divisionNumber)
            throws ApplicationException, ValidIdButNotConfirmedException {
        Log.v(LOG_TAG, "getMasterCouponData invoked with option:"
                + isAuthenticated);

        CouponProgram couponProgramReturnValue;
        // An authenticated user missing a store or division number gets the general list instead.
        if (isAuthenticated && storeNumber!= null && divisionNumber != null) {

            Log.v(LOG_TAG, "getMasterCouponData for an "
                    + "authenticated user calling getCouponsForPlusCard");

            couponProgramReturnValue = couponWebServiceAdapter.getCouponsForPlusCard(
                    getTaltelinContext(), storeNumber, divisionNumber);
        } else {

            Log.v(LOG_TAG, "getMasterCouponData for an "
                    + "unauthenticated user calling getCoupons");

            couponProgramReturnValue = couponWebServiceAdapter.getCoupons(getTaltelinContext());
        }

        return couponProgramReturnValue;

    }

    private void purgeCouponsFromCache() {
        ContentResolver contentResolver = getContentResolver();
        // Clear old caches.
        contentResolver.delete(CouponProgramSQLSchema.getContentUriCouponPrograms(), null, null);
        // A null selection removes all rows, so all four tables are emptied before the new data is
        // saved.
        contentResolver.delete(CouponContentUri.CONTENT_URI_COUPONS, null, null);
        contentResolver.delete(ProgramSQLSchema.getContentUriPrograms(), null, null);
        contentResolver.delete(CouponCategory.CONTENT_URI_COUPON_CATEGORIES, null, null);
    }

    private void writeCouponDataIntoCache(CouponProgram couponEntity) {
        long start = System.currentTimeMillis();

        // Delete the old content.
        if (couponEntity != null) {
            // Only a non-null response clears the old rows; with null, the existing cache stays.
            purgeCouponsFromCache();

            // Save the new content.
            try {
                couponPersistor.persist(couponEntity.coupons, couponEntity.getFilterGroups(), getContentResolver());
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }

        Log.v(LOG_TAG, "Response parsing took: "
                + (System.currentTimeMillis() - start) + "ms");
    }

    @Override public TaltelinContext getTaltelinContext() {
        // The application must implement TaltelinContextProvider or this cast fails.
        TaltelinContextProvider taltelinContextProvider = (TaltelinContextProvider) getApplication();
        return taltelinContextProvider.getTaltelinContext();
    }

}
