/*
 * Background service that fetches the customer profile through the web service adapter and answers
 * the caller through a Messenger taken from the intent. buildGetCustomerProfileIntent packs the
 * Messenger and the action under the keys that onHandleIntent reads. On success updateUserInfo
 * saves the profile and refreshes the alternate ids and the stores in StoreManagerComponent. The
 * profile then goes into the reply bundle and a success event is posted. On a caught exception the
 * reply carries the message under a key naming the case. For any non-null intent the code goes on
 * to the send step, even when the action was not recognised.
 */
package com.taltelin.mobile.user.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.customer.profile.model.BannerSpecificDetails;
import com.taltelin.mobile.customer.profile.model.CustomerProfile;
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil;
import com.taltelin.mobile.customerprofile.service.ws.CustomerProfileWebServiceAdapter;
import com.taltelin.mobile.customerprofile.util.BannerPreferredStoreMissingException;
import com.taltelin.mobile.loyalty.util.AlternateIdUtil;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.service.ServiceEvent;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.store.model.TaltelinStore;
import com.taltelin.mobile.storelocator.domain.StoreMapper;
import com.taltelin.mobile.util.app.AccountLockedOutException;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.app.InvalidCredentialsException;
import com.taltelin.mobile.util.app.PasswordExpiredException;
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException;
import com.taltelin.mobile.util.log.Log;

import dagger.android.AndroidInjection;
import dagger.android.DaggerIntentService;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Fetches customer profile information.
 */
@Deprecated
public class CustomerProfileIntentService extends DaggerIntentService implements TaltelinContextProvider {

    /************************ Related to getCustomerProfile *************************/
    private final static String LOG_TAG = "CustomerProfileIntentService";
    /**
     * Intent extra key for the action; only ACTION_GET_PROFILE is acted on.
     */
    protected final static String ACTION_TYPE = "CustomerProfileActionType";
    private final static String ACTION_GET_PROFILE = "getRequiredCustomerProfile";
    /**
     * Bundle key under which a successful reply carries the parcelable profile; the receiving
     * handler must read it with this same key.
     */
    public final static String CUSTOMER_PROFILE_KEY = "requiredCustomerProfile";

    /**
     * Intent extra key for the Messenger that receives the reply.
     */
    private static final String CUSTOMER_PROFILE_HANDLER_NAME = "customerProfileServiceHandler";

    /**
     * Event carrying only a response type; this service posts it only after a successful fetch,
     * never on the error paths. As a non-static inner class, each instance holds a reference to
     * the service.
     */
    public class CustomerProfileServiceGetEvent extends ServiceEvent {
        public CustomerProfileServiceGetEvent(ServiceResponseType t) {
            super(t);
        }
    }

    /************************ Inject-ed Objects *****************************/
    @Inject
    CustomerProfileWebServiceAdapter customerProfileWebServiceAdapter;

    @Inject
    UserModalityManager modalityManager;

    public CustomerProfileIntentService() {
        super("CustomerProfileIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidInjection.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent gets no reply at all, since there is no Messenger to read from it.
        if (intent == null) {
            return;
        }

        //get the handler to reply to
        Messenger replyTo = intent.getParcelableExtra(CUSTOMER_PROFILE_HANDLER_NAME);

        //get the action and any data we need to act on it
        String action = null;

        Bundle b = null;

        // Created before the try so that every path has a message to send; for an unrecognised
        // action it goes out with no data.
        Message replyMessage = Message.obtain();
        try {

            action = intent.getStringExtra(ACTION_TYPE);

            // Comparing from the constant side means a missing action, read as null, does not
            // throw and just falls through to sending the empty reply.
            if (ACTION_GET_PROFILE.equals(action)) {

                Log.v(LOG_TAG, "onHandleIntent is getting profile data");

                // call the web service
                CustomerProfile requiredCustomerProfile =
                        customerProfileWebServiceAdapter.getCustomerProfile(getTaltelinContext());

                // The profile is saved and the stores are updated before the caller hears back, so
                // a handler that reads app state on reply already sees the new profile.
                updateUserInfo(requiredCustomerProfile);

                // place the data in the field that we WILL use to pull it out
                // of the
                // bundle in the handler
                b = new Bundle();
                b.putParcelable(CUSTOMER_PROFILE_KEY, requiredCustomerProfile);

                replyMessage.setData(b);

                final CustomerProfileServiceGetEvent 
                	  evt = new CustomerProfileServiceGetEvent(ServiceEvent.ServiceResponseType.Success);
                // The success event is posted before the reply message is sent.
                evt.post();
            }
        } catch (InvalidCredentialsException e) {
            // Each specific failure puts the exception message under its own key (badcredentials,
            // locked, passwordexpired, unconfirmed, nopreferredstore), so the handler tells the
            // cases apart by which key is present.
            Log.v(LOG_TAG,
                    "onHandleIntent has caught InvalidCredentialsException");

            b = new Bundle();
            b.putString("badcredentials", e.getMessage());
            replyMessage.setData(b);
        } catch (AccountLockedOutException e) {
            b = new Bundle();
            b.putString("locked", e.getMessage());
            replyMessage.setData(b);
        } catch (PasswordExpiredException e) {
            b = new Bundle();
            b.putString("passwordexpired", e.getMessage());
            replyMessage.setData(b);
        } catch (ValidIdButNotConfirmedException e) {
            Log.v(LOG_TAG,
                    "onHandleIntent has caught ValidIdButNoShopperCardException");

            b = new Bundle();
            b.putString("unconfirmed", e.getMessage());
            replyMessage.setData(b);
        } catch (BannerPreferredStoreMissingException e) {
            Log.v(LOG_TAG,
                    "onHandleIntent has caught BannerPreferredStoreMissingException");

            b = new Bundle();
            b.putString("nopreferredstore", e.getMessage());
            replyMessage.setData(b);
        } catch (ApplicationException e) {
            // Java tries the catch clauses in order, so a failure matching an earlier clause never
            // reaches this one; here the log gets the raw message while the reply carries
            // getMessageToDisplay under ERROR.
            Log.v(LOG_TAG,
                    action + " returned an error: " + e.getMessage());

            b = new Bundle();
            b.putString("ERROR", e.getMessageToDisplay());
            replyMessage.setData(b);
        }

        try {
            // If the handler's process is gone, send throws RemoteException, which is ignored, and
            // handling of the intent ends there.
            replyTo.send(replyMessage);
        } catch (RemoteException e) {

        }
    }

    /**
     * Stores the customer profile that was recently fetched into {@link CustomerProfileUtil} so
     * that it can be accessed elsewhere throughout the app.
     *
     * @param requiredCustomerProfile the customer profile to save into {@link CustomerProfileUtil}
     */
    private void updateUserInfo(CustomerProfile requiredCustomerProfile) {

       final CustomerProfile currentCustomerProfile = CustomerProfileUtil.getCustomerProfile(getTaltelinContext());

        if (currentCustomerProfile != null && requiredCustomerProfile != null
                && Objects.equals(currentCustomerProfile.getPreferredDivisionNumber(),
                requiredCustomerProfile.getPreferredDivisionNumber())) {
            Objects.equals(currentCustomerProfile.getPreferredStoreNumber(),
                    requiredCustomerProfile.getPreferredStoreNumber());
        }

        // The new profile replaces the stored one even when it is null.
        CustomerProfileUtil.setCustomerProfile(getTaltelinContext(), requiredCustomerProfile);

        // Alternate ids are stored only when the list is non-null and non-empty; otherwise,
        // including when the profile is null, the stored ids are cleared.
        if (requiredCustomerProfile != null
                && requiredCustomerProfile.getAlternateIds() != null
                && !requiredCustomerProfile.getAlternateIds().isEmpty()) {
            AlternateIdUtil.Companion.setAlternateIds(getTaltelinContext(), requiredCustomerProfile.getAlternateIds());
        } else {
            AlternateIdUtil.Companion.clearAlternateIds(getTaltelinContext());
        }

        // For a null profile the store updates are skipped, so the preferred and nearest stores
        // keep their earlier values.
        if (requiredCustomerProfile == null) {
            return;
        }

        // If the banner specific details are available, process them
        // and set the preferred store.
        handlePreferredStores(requiredCustomerProfile.getBannerSpecificDetails());

        // If the nearest ClickList store is available, save it, otherwise clear.
        handleNearestHomeshopStore(requiredCustomerProfile.getNearestClickListStore() != null
                ? new StoreMapper().map(requiredCustomerProfile.getNearestClickListStore()) : null);
    }

    /**
     * @param bannerDetails banner specific details to inspect and act on for preferred stores
     */
    @VisibleForTesting
    void handlePreferredStores(@Nullable final BannerSpecificDetails bannerDetails) {
        // Without details or a preferred store nothing changes and the earlier preferred store
        // stays, unlike the nearest home-shop store, which is cleared when it is absent.
        if (bannerDetails == null || bannerDetails.getPreferredStore() == null) {
            return;
        }

        // The store is mapped together with the banner details, not from the store record alone.
        getTaltelinContext().getComponent(StoreManagerComponent.class)
                .setPreferredStore(new StoreMapper().mapWithBannerSpecificDetails(bannerDetails.getPreferredStore(), bannerDetails));
    }

    @VisibleForTesting
    void handleNearestHomeshopStore(@Nullable final TaltelinStore homeshopStore) {
        // A null store clears the saved nearest home-shop store; updateUserInfo passes null when
        // the profile has no nearest ClickList store.
        if (homeshopStore != null) {
            getTaltelinContext().getComponent(StoreManagerComponent.class)
                    .setNearestHomeshopStore(homeshopStore);
        } else {
            getTaltelinContext().getComponent(StoreManagerComponent.class)
                    .clearNearestHomeshopStore();
        }
    }

    public static Intent buildGetCustomerProfileIntent(Context context,
                                                       Messenger messengerHandlerCallback) {
        // Targets this service explicitly; the two extras use the same keys that onHandleIntent
        // reads back.
        Intent intent = new Intent(context, CustomerProfileIntentService.class);
        intent.putExtra(CUSTOMER_PROFILE_HANDLER_NAME,
                messengerHandlerCallback);
        intent.putExtra(ACTION_TYPE, ACTION_GET_PROFILE);

        return intent;
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // The application object must implement TaltelinContextProvider, or this cast throws
        // ClassCastException.
        return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
    }

}
