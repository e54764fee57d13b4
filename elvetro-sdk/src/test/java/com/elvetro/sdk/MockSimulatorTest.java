package com.elvetro.sdk;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MockSimulatorTest extends ElvetroTestSupport {

    private static final String MOCK_TID = "mock_trackingIdentifier_android";

    @Test
    public void drivesMockTripToStoreUntilCancelled() {
        // a start the server refuses leaves the simulator free for the next trip
        session = openUserSession("expired-token");
        session.startMockTripToSiteWithIdentifier(STORE, new LatLng(STORE_LAT, STORE_LNG));
        await("the refusal", () -> !CSMockSimulator.getInstance().isMocking);
        session = openUserSession(TOKEN);

        // the user is 200 m from the store: the route has a start and an end point
        deliverLocation(STORE_LAT + 0.0018, STORE_LNG, System.currentTimeMillis());
        session.startMockTripToSiteWithIdentifier(STORE, new LatLng(STORE_LAT, STORE_LNG));
        await("the mock trip", () -> server.tripSitesOf(MOCK_TID).equals(Collections.singleton(STORE)));
        await("the replayed route", () -> server.fixCountOf(MOCK_TID) >= 2);

        session.cancelMockTrip();
        await("the cancellation", () -> server.tripSitesOf(MOCK_TID).isEmpty());
        assertEquals(false, CSMockSimulator.getInstance().isMocking);

        // a second trip replays its route from the start
        int fixes = server.fixCountOf(MOCK_TID);
        session.startMockTripToSiteWithIdentifier(STORE, new LatLng(STORE_LAT, STORE_LNG));
        await("the second route", () -> server.fixCountOf(MOCK_TID) >= fixes + 2);
        session.cancelMockTrip();
        await("the second cancellation", () -> server.tripSitesOf(MOCK_TID).isEmpty());
    }
}
