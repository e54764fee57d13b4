/*
 * Loads the banner's hero promotions on the IntentService worker thread and posts them back to the
 * Handler whose Messenger came in the intent. Callers build that intent with one of the two static
 * builders. onHandleIntent gets the list from getPromotions, which keeps it in static fields
 * shared by all instances, and picks the tablet or mobile set from the smallest screen width. The
 * reply Message carries either the list under EXTRA_PROMOTIONS or a displayable error under
 * ServiceHandler.SERVICE_ERROR.
 */
package com.taltelin.mobile.promotion.service.is;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.heroPromotion.service.ws.HeroPromotionWebServiceAdapter;
import com.taltelin.mobile.promotion.domain.PromotionImage;
import com.taltelin.mobile.service.ServiceHandler;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.log.Log;

import java.util.ArrayList;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Loads the hero promotions of the banner and hands them to the caller's handler under
 * {@link #EXTRA_PROMOTIONS}. They are loaded again after {@link #CACHE_LENGTH}, or at once when the
 * intent asks for a forced refresh.
 */
public class PromotionIntentService extends IntentService implements TaltelinContextProvider {
    private static final String LOG_TAG = "PromotionIntentService";

    private static final String MESSENGER = "Messenger";

    private static final String EXTRA_FORCE_REFRESH = "EXTRA_FORCE_REFRESH";

    public static final String EXTRA_PROMOTIONS = "EXTRA_PROMOTIONS";

    /**
     * One hour in milliseconds, the same unit as System.currentTimeMillis in getPromotions.
     */
    private static final long CACHE_LENGTH = 60 * 60 * 1000;

    /**
     * A smallestScreenWidthDp of 600 or more picks the tablet set: 600 gives tablet, 411 gives
     * mobile.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * Static so that the list outlives each service instance between intents. In the code shown it
     * and cacheTime are read and written only inside the synchronized getPromotions.
     */
    private static ArrayList<PromotionImage> cachedPromotions;

    private static long cacheTime;

    @Inject
    HeroPromotionWebServiceAdapter heroPromotionWebServiceAdapter;

    public PromotionIntentService() {
        super(LOG_TAG);
    }

    public static Intent buildPromotionsIntent(Context context, Handler handler) {
        // The Messenger wraps the caller's Handler so that onHandleIntent can post its result back
        // to it.
        return new Intent(context, PromotionIntentService.class).putExtra(MESSENGER, new Messenger(handler));
    }

    public static Intent buildPromotionsForceRefreshIntent(Context context, Handler handler) {
        return buildPromotionsIntent(context, handler).putExtra(EXTRA_FORCE_REFRESH, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidInjection.inject(this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        final Bundle data = new Bundle();
        try {
            // An intent without the flag counts as not forcing a refresh.
            data.putParcelableArrayList(EXTRA_PROMOTIONS, getPromotions(intent.getBooleanExtra(EXTRA_FORCE_REFRESH, false)));
        } catch (ApplicationException e) {
            Log.v(LOG_TAG, "Promotions could not be loaded: " + e.getMessage());
            // On failure the bundle holds only the error text and no promotion list.
            data.putString(ServiceHandler.SERVICE_ERROR, e.getMessageToDisplay());
        }
        final Messenger messenger = intent.getParcelableExtra(MESSENGER);
        // Without a Messenger the promotions are still loaded and cached, but nothing is sent.
        if (messenger != null) {
            final Message message = Message.obtain();
            message.setData(data);
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                // A failed delivery is only logged; a list that was loaded stays cached for the
                // next intent.
                Log.v(LOG_TAG, "The promotions could not be delivered: " + e.getMessage());
            }
        }
    }

    private synchronized ArrayList<PromotionImage> getPromotions(boolean forceRefresh) throws ApplicationException {
        final long now = System.currentTimeMillis();
        // Example: with cacheTime 0, a now of 3,600,001 is older than CACHE_LENGTH and reloads,
        // while exactly 3,600,000 still returns the cached list.
        if (forceRefresh || cachedPromotions == null || now - cacheTime > CACHE_LENGTH) {
            final HeroPromotionWebServiceAdapter.FormFactor formFactor = getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
                    ? HeroPromotionWebServiceAdapter.FormFactor.tablet
                    : HeroPromotionWebServiceAdapter.FormFactor.mobile;
            // putParcelableArrayList needs an ArrayList, hence the copy. If the adapter throws,
            // the old list and cacheTime are left untouched.
            cachedPromotions = new ArrayList<>(heroPromotionWebServiceAdapter.getPromotionImages(getTaltelinContext(), formFactor));
            cacheTime = now;
        }
        // The same list object is returned to each caller until the next reload.
        return cachedPromotions;
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // The cast throws ClassCastException if the Application does not implement
        // TaltelinContextProvider.
        return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
    }
}
