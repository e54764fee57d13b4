/*
 * Drives trips to the store through a user session against the local server: starting, tracking
 * and completing a trip, the foreground service tied to it, the local checks run before a trip
 * starts, the rule for when locations are sent, and push commands. Locations are placed due north
 * of the store, where 0.009 degrees is about 1 km, and the test sets their times so minutes pass
 * without waiting.
 */
package com.elvetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.workers.ForegroundServiceWorker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TripTrackingTest extends ElvetroTestSupport {

    @Test
    public void tracksTripToStoreAndSendsLocations() {
        register("user-2");
        startTrip("order-2");
        assertTrue(session.isTracking());
        assertEquals(CSSessionState.Tracking, session.getState());
        // The server now holds this user's trip to the store.
        assertEquals(Collections.singleton(STORE), server.tripSitesOf("user-2"));

        long now = System.currentTimeMillis();
        // 0.045 degrees north is about 5004 m, far enough for the status to be IN_TRANSIT.
        deliverLocation(STORE_LAT + 0.045, STORE_LNG, now);
        await("an estimate 5 km out", () -> trackedStore().getUserStatus() == CSUserStatus.IN_TRANSIT);
        assertEquals(5004, trackedStore().distanceFromSite, 5);

        // Two minutes later at about 1001 m, close enough to count as approaching; the speed
        // between the two readings gives the ETA below.
        deliverLocation(STORE_LAT + 0.009, STORE_LNG, now + 120000);
        await("the approach", () -> hasEvent(Type.APPROACHING_SITE, Status.TRUE));
        assertEquals(1001, trackedStore().distanceFromSite, 5);
        // 4 km in two minutes: 33 m/s, so the last kilometre takes 30 s
        assertEquals(30, trackedStore().estimatedTimeOfArrival, 1);
    }

    @Test
    public void completingTripStopsTrackingAndItsForegroundService() {
        Notification notification = new Notification.Builder(app, "trips").setSmallIcon(android.R.drawable.ic_dialog_map).build();
        register("user-6");
        // Set before the trip starts, so the foreground service started by the trip can show it.
        session.setNotificationForForegroundService(notification);
        startTrip("order-6");
        // The trip start asked for the foreground service; runStartedServices kept that intent,
        // and the test starts the service itself.
        Intent start = otherStartedServices.remove(0);
        assertEquals(ForegroundServiceConstants.ACTION.START_FOREGROUND_ACTION, start.getAction());
        ForegroundService service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1).get();
        // The service shows the very notification the session was given.
        assertSame(notification, shadowOf(service).getLastForegroundNotification());

        session.completeTripToSiteWithIdentifier(STORE, "order-6");
        await("the completion", () -> hasEvent(Type.COMPLETE_TRIP, Status.SUCCESS));
        assertFalse(session.isTracking());
        assertTrue(server.tripSitesOf("user-6").isEmpty());
        assertEquals(CSSessionState.Registered, session.getState());
        // Completion asks the same service to stop; index 0 holds it since the start intent was
        // removed above.
        assertEquals(ForegroundServiceConstants.ACTION.STOP_FOREGROUND_ACTION, otherStartedServices.get(0).getAction());
    }

    @Test
    public void delayedForegroundStartNeedsTheSessionsNotification() {
        register("user-10");
        startTrip("order-10");
        // work that an earlier session, one with a notification, enqueued; this session has none
        Data input = new Data.Builder().putString("CHANNEL_ID", "trips").build();
        // Parameters are built by hand with a direct executor, so doWork runs on this thread.
        new ForegroundServiceWorker(app, new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        runStartedServices();
        // With no notification in this session, the worker starts no foreground service.
        assertEquals(Collections.emptyList(), otherStartedServices);
    }

    @Test
    public void tripStartChecksSiteTokenSessionIdentifierAndLocationInOrder() {
        // Each call supplies one more valid input, and every refusal is immediate, asserted
        // without waiting: site identifier, track token, registration, tracking identifier, then
        // location access.
        session.startTripToSiteWithIdentifier("", "order-7");
        assertEquals(CSErrorCode.INVALID_SITE_INSTANCE, lastEvent(Type.START_TRIP).object);
        session.startTripToSiteWithIdentifier(STORE, "");
        assertEquals(CSErrorCode.NO_TRACK_TOKENS_FOR_SITE, lastEvent(Type.START_TRIP).object);
        session.startTripToSiteWithIdentifier(STORE, "order-7");
        assertEquals(CSErrorCode.NOT_AUTHENTICATED, lastEvent(Type.START_TRIP).object);
        // After an empty identifier is offered, the trip start fails on that identifier rather
        // than on authentication.
        session.registerTrackingIdentifier("");
        session.startTripToSiteWithIdentifier(STORE, "order-7");
        assertEquals(CSErrorCode.TRACKING_IDENTIFIER_INVALID, lastEvent(Type.START_TRIP).object);
        register("user-7");
        // Location mode off, with the permissions still granted, gives LOCATION_NOT_AUTHORIZED.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        session.startTripToSiteWithIdentifier(STORE, "order-7");
        assertEquals(CSErrorCode.LOCATION_NOT_AUTHORIZED, lastEvent(Type.START_TRIP).object);
        assertTrue(server.tripSitesOf("user-7").isEmpty());
    }

    @Test
    public void locationsAreSentOnlyOnceTheServersTimeOrDistanceIsReached() {
        register("user-8");
        startTrip("order-8");
        long now = System.currentTimeMillis();
        deliverLocation(STORE_LAT + 0.045, STORE_LNG, now);
        // The first reading after the trip starts is sent straight away.
        await("the first fix", () -> server.fixCountOf("user-8") == 1);
        // 40 m and 10 s later: under both thresholds (200 m, 60 s)
        deliverLocation(STORE_LAT + 0.0446, STORE_LNG, now + 10000);
        // 70 s after the first reading and about 89 m on: the 60 s threshold is passed though the
        // 200 m one is not.
        deliverLocation(STORE_LAT + 0.0442, STORE_LNG, now + 70000);
        // The distance check shows the third reading was handled; a count of exactly 2 then shows
        // the 10 s reading was never sent.
        await("the fix after a minute", () -> server.fixCountOf("user-8") >= 2 && trackedStore().distanceFromSite < 4960);
        assertEquals(2, server.fixCountOf("user-8"));
    }

    @Test
    public void handlesTrackingPushMessages() {
        register("user-9");
        startTrip("order-9");
        deliverLocation(STORE_LAT + 0.045, STORE_LNG, System.currentTimeMillis());
        await("the first fix", () -> server.fixCountOf("user-9") == 1);

        // Command 5 makes the SDK send a location, seen as the second on the server.
        assertTrue(session.handlePushNotification(push("5")));
        await("the location the server asked for", () -> server.fixCountOf("user-9") == 2);
        // Command 3 stops tracking; an unknown command is not handled and returns false.
        assertTrue(session.handlePushNotification(push("3")));
        assertFalse(session.isTracking());
        assertFalse(session.handlePushNotification(push("42")));
    }

    private static RemoteMessage push(String command) {
        // The command travels in the message data under the key cscmd.
        return new RemoteMessage.Builder("sdk@fcm").addData("cscmd", command).build();
    }
}
