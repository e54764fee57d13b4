/*
 * Checks arrival features of a user session against the local test server: the ETA to a site from
 * a given location, the arrival notices a user sends to the store, and what a monitoring session
 * opened for the same store then sees. Locations are placed due north of the store, where 0.001
 * degree of latitude is about 111 m, so each offset gives a known distance. Tests that need a trip
 * register a tracking identifier and start one first, then feed locations through the helpers and
 * wait on the shared event list.
 */
package com.elvetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.elvetro.sdk.credentialprovider.BearerTokenCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArrivalTest extends ElvetroTestSupport {

    @Test
    public void estimatesTimeOfArrivalFromALocation() {
        // 0.018 degrees north is about 2 km; no transportation mode is passed, and the expected
        // value is the driving figure.
        session.getEtaToSiteWithIdentifier(STORE, location(STORE_LAT + 0.018, STORE_LNG), null);
        // The ETA comes back as the event's object in seconds: 2000 m at 50 km/h (13.9 m/s) is 144
        // s, checked to within 1.
        await("the ETA", () -> hasEvent(Type.ETA_FROM_SITE, Status.SUCCESS));
        // 2 km at the 50 km/h assumed for driving
        assertEquals(144, (int) (Integer) lastEvent(Type.ETA_FROM_SITE).object, 1);
    }

    @Test
    public void etaNeedsALocationAndAKnownSite() {
        // A null location is refused at once with INVALID_LOCATION, asserted without waiting, so
        // no request goes out.
        session.getEtaToSiteWithIdentifier(STORE, null, CSTransportationMode.DRIVING);
        assertEquals(CSErrorCode.INVALID_LOCATION, lastEvent(Type.ETA_FROM_SITE).object);
        session.getEtaToSiteWithIdentifier("store-0", location(STORE_LAT, STORE_LNG), CSTransportationMode.DRIVING);
        // Both outcomes are ETA failures, so the condition also skips the local INVALID_LOCATION
        // event and waits for the server's answer about the unknown site.
        await("the refusal", () -> hasEvent(Type.ETA_FROM_SITE, Status.FAILURE) && lastEvent(Type.ETA_FROM_SITE).object != CSErrorCode.INVALID_LOCATION);
        assertEquals(404, (int) ((CSErrorCode) lastEvent(Type.ETA_FROM_SITE).object).getCode());
    }

    @Test
    public void notifiesStoreOfArrivalAndItsMonitoringSessionSeesIt() {
        register("user-10");
        startTrip("order-10");
        // 0.005 degrees is about 556 m, near enough to be reported as approaching; the store's
        // side checks the same distance below.
        deliverLocation(STORE_LAT + 0.005, STORE_LNG, System.currentTimeMillis());
        await("the approach", () -> hasEvent(Type.APPROACHING_SITE, Status.TRUE));
        // Once the server accepts the notice, the tracked store's status becomes
        // INITIATED_ARRIVED.
        session.notifyMonitoringSessionUserOfArrivalAtSite(new CSSite(STORE));
        await("the notice", () -> hasEvent(Type.NOTIFY_MONITORING_SESSION_USER, Status.SUCCESS));
        assertEquals(CSUserStatus.INITIATED_ARRIVED, trackedStore().getUserStatus());

        // The monitoring session uses the same app token and is listened to as well, so its events
        // join the user session's in the one list.
        CSMonitoringSession.init(app, new BearerTokenCredentialProvider(TOKEN));
        CSMonitoringSession monitor = CSMonitoringSession.getInstance();
        listen(monitor);
        monitor.registerTrackingIdentifier("associate-1");
        monitor.startMonitoringArrivalsToSiteWithIdentifier(STORE);
        await("the store's view", () -> hasEvent(Type.USER_STATUS_UPDATES, Status.SUCCESS));
        List<CSUserStatusUpdate> updates = (List<CSUserStatusUpdate>) lastEvent(Type.USER_STATUS_UPDATES).object;
        // The server is shared by every test in the class, so the updates can hold other users;
        // the one for user-10 is picked out.
        CSUserStatusUpdate user = updates.stream().filter(update -> update.getTrackingIdentifier().equals("user-10")).findFirst().get();
        assertEquals(CSUserStatus.INITIATED_ARRIVED, user.getUserStatus());
        // The store sees the distance from the last location sent, about 556 m, to within 2.
        assertEquals(556, user.getDistanceFromSiteInMeters(), 2);
        assertEquals("order-10", user.getTripsInfo().get(0).getTrackToken());

        // the store's app restarts; its registration is only in the preferences
        CSMonitoringSession.init(app, new BearerTokenCredentialProvider(TOKEN));
        CSMonitoringSession restarted = CSMonitoringSession.getInstance();
        listen(restarted);
        // The ETA window runs from now to 15 minutes on; only the server's acceptance is checked.
        restarted.updateTripToSiteWithETA("user-10", "order-10", DateTime.now(), DateTime.now().plusMinutes(15));
        await("the trip update", () -> lastEvent(Type.UPDATE_TRIP) != null);
        // Comparing the whole toString checks path, type, success and a null payload at once.
        assertEquals("Event(USER, UPDATE_TRIP, SUCCESS, null)", lastEvent(Type.UPDATE_TRIP).toString());
        restarted.setUserInfo(new CSUserInfo("Store Associate", "associate@example.com", "5135550100"));
        restarted.stopMonitoringArrivals();
        await("the stop", () -> lastEvent(Type.STOP_MONITORING_ARRIVALS) != null);
        assertEquals("Event(USER, STOP_MONITORING_ARRIVALS, SUCCESS, null)", lastEvent(Type.STOP_MONITORING_ARRIVALS).toString());
    }

    @Test
    public void arrivalNearTheStoreIsReportedOnceAndCanBeAnnouncedForItsTrips() {
        register("user-11");
        startTrip("order-11");
        long now = System.currentTimeMillis();
        // 0.0005 degrees is about 56 m from the store, close enough to count as arrived.
        deliverLocation(STORE_LAT + 0.0005, STORE_LNG, now);
        await("the arrival", () -> hasEvent(Type.ARRIVED_AT_SITE, Status.TRUE));
        deliverLocation(STORE_LAT + 0.0001, STORE_LNG, now + 120000);
        // The second location is about 11 m out; the distance check shows it was handled before
        // arrivals are counted.
        await("the second fix", () -> server.fixCountOf("user-11") == 2 && trackedStore().distanceFromSite < 20);
        // A second location inside the arrival range raises no second ARRIVED_AT_SITE.
        assertEquals(1, events.stream().filter(event -> event.type == Type.ARRIVED_AT_SITE).count());
        assertEquals(Collections.singleton(STORE), session.getArrivedSites());

        // Limits the notice to one of the trip's track tokens.
        session.notifyMonitoringSessionUserOfArrivalAtSiteForTrackTokens(trackedStore(), Collections.singleton("order-11"));
        await("the notice", () -> hasEvent(Type.NOTIFY_MONITORING_SESSION_USER, Status.SUCCESS));
    }

    @Test
    public void arrivalNoticesNeedAFixAnArrivalAndAnOpenTrip() {
        register("user-12");
        // With no location yet, both forms of the notice are refused on the spot with
        // INVALID_SITE.
        session.notifyMonitoringSessionUserOfArrivalAtSite(new CSSite(STORE));
        assertEquals(CSErrorCode.INVALID_SITE, lastEvent(Type.NOTIFY_MONITORING_SESSION_USER).object);
        session.notifyMonitoringSessionUserOfArrivalAtSiteForTrackTokens(new CSSite(STORE), Collections.singleton("order-12"));
        assertEquals(CSErrorCode.INVALID_SITE, lastEvent(Type.NOTIFY_MONITORING_SESSION_USER).object);

        // A location right at the store, but with no trip started.
        deliverLocation(STORE_LAT, STORE_LNG, System.currentTimeMillis());
        // Drops the earlier refusals, so the wait and lastEvent below see only the outcome of the
        // next notice.
        events.clear();
        session.notifyMonitoringSessionUserOfArrivalAtSite(new CSSite(STORE));
        await("the server's refusal", () -> hasEvent(Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE));
        Event refusal = lastEvent(Type.NOTIFY_MONITORING_SESSION_USER);
        // Without an open trip the server answers 404, and no arrived site is recorded.
        assertEquals(404, (int) ((CSErrorCode) refusal.object).getCode());
        assertTrue(session.getArrivedSites().isEmpty());
    }

    /**
     * Builds a location for the ETA calls; it goes straight to the method, not through the
     * location receiver.
     */
    private static Location location(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
