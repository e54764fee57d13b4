package com.elvetro.sdk;

import android.content.Context;

import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.google.firebase.messaging.RemoteMessage;

import org.joda.time.DateTime;

import java.util.List;

/**
 * The session of a site's staff (the monitoring session user): it watches the users on their way
 * to one site and manages their trips there. Obtain it with {@link #init} and {@link #getInstance}.
 */
public abstract class CSMonitoringSession extends CSSession {

    /**
     * The single shared instance; null until init runs, replaced by every init.
     */
    protected static CSMonitoringSession siteOpsSessionInstance;

    CSMonitoringSession(Context context, ElvetroBasicCredentialProvider remoteCredentialProvider) {
        super(context, remoteCredentialProvider);
    }

    public static void init(Context context, ElvetroBasicCredentialProvider remoteCredentialProvider) {
        siteOpsSessionInstance = new CSMonitoringSessionImpl(context, remoteCredentialProvider);
    }

    /**
     * @return the session, or null before init
     */
    public static CSMonitoringSession getInstance() {
        return siteOpsSessionInstance;
    }

    static CSMonitoringSessionImpl getImpl() {
        return (CSMonitoringSessionImpl) siteOpsSessionInstance;
    }

    /**
     * Tells the listeners that an acknowledgement was sent (ACK_LOCATION_UPDATE).
     */
    void sendEventACKUpdateToListeners() {
        mEventBus.sendNext(new Event<>(Path.USER, Type.ACK_LOCATION_UPDATE, Status.SUCCESS));
    }

    public abstract String getTrackingIdentifier();

    public abstract void registerTrackingIdentifier(String id);

    public abstract void unregisterTrackingIdentifier();

    /**
     * Starts the refresh cycle that posts the users on their way to the site (USER_STATUS_UPDATES).
     */
    public abstract void startMonitoringArrivalsToSiteWithIdentifier(String siteIdentifier);

    public abstract void stopMonitoringArrivals();

    public abstract void updateTripToSiteWithETA(String id, String trackingToken, DateTime arrivalStart, DateTime arrivalEnd);

    public abstract void cancelTripForTrackingIdentifier(String id, List<String> trackingTokens);

    public abstract void completeTripForTrackingIdentifier(String id, List<String> trackingTokens);

    public abstract boolean handlePushNotification(RemoteMessage notification);
}
