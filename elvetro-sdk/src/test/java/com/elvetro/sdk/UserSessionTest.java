/*
 * Covers the user session's registration lifecycle, its listeners and how events reach the server
 * in batches of ten, along with the local refusals for bad identifiers and the session's reaction
 * to a refused token or an unreachable server. Each test uses its own tracking identifier, since
 * the server keeps its state across the class.
 */
package com.elvetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvetro.sdk.config.ElvetroConfig;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest extends ElvetroTestSupport {

    @Test
    public void startsSessionRegistersAndUnregistersUser() {
        // The push token and user info are set before registration.
        session.registerFCMPushToken("fcm-token-1");
        session.setUserInfo(new CSUserInfo("Ann Lee", "ann@example.com", "5550100"));
        register("user-1");
        assertTrue(hasEvent(Type.REGISTER_TRACKING_ID, Status.SUCCESS));
        assertEquals(CSSessionState.Registered, session.getState());
        // A new session opened with the same token brings back the registered identifier.
        assertEquals("user-1", openUserSession(TOKEN).getTrackingIdentifier());

        // The field still holds the session from before that re-init, so the current one is
        // fetched.
        session = CSUserSession.getImpl();
        session.unregisterTrackingIdentifier();
        await("unregistration", () -> !server.knows("user-1") && hasEvent(Type.UNREGISTER_TRACKING_ID, Status.SUCCESS));
        assertNull(session.getTrackingIdentifier());
    }

    @Test
    public void listenersHearStateChangesAndEventsReachServerInBatches() {
        List<CSSessionState> states = new ArrayList<>();
        List<CSSessionStateEvent> stateEvents = new ArrayList<>();
        session.addStateChangeListener(states::add);
        session.addEventListener(stateEvents::add);
        register("user-3");
        // Registration passes through Valid to Registered, and the event listener hears the
        // matching successes first.
        assertEquals(Arrays.asList(CSSessionState.Valid, CSSessionState.Registered), states);
        assertEquals(Arrays.asList(CSSessionStateEvent.ValidateSuccess, CSSessionStateEvent.RegisterSuccess), stateEvents.subList(0, 2));

        // Registration already queued set-tid, so nine more events make the batch of ten the
        // server is awaited to get.
        for (int i = 0; i < 9; i++) {
            session.sendEvent(CSEvent.APPLICATION_RESUMED, "user-3", null, null, null);
        }
        await("a batch of ten events", () -> server.eventsOf("user-3").size() == 10);
        assertEquals("set-tid", server.eventsOf("user-3").get(0));
        assertEquals("application-resumed", server.eventsOf("user-3").get(9));
    }

    @Test
    public void eventsLackingTheirSiteOrTrackingIdAreNotSent() {
        session.sendEvent(CSEvent.APPLICATION_LAUNCHED, null, null, null, null);
        // With no tracking identifier the send is refused locally, on the EXTRA_INFORMATION path.
        assertEquals(Path.EXTRA_INFORMATION, lastEvent(Type.SEND).path);
        assertEquals(CSErrorCode.TRACKING_IDENTIFIER_INVALID, lastEvent(Type.SEND).object);

        // USER_READY has a track token but no site; the server's ten events below are all
        // launches, so it was not sent.
        session.sendEvent(CSEvent.USER_READY, "user-4", "order-4", null, null);
        for (int i = 0; i < 10; i++) {
            session.sendEvent(CSEvent.APPLICATION_LAUNCHED, "user-4", null, null, null);
        }
        await("a batch of ten events", () -> server.eventsOf("user-4").size() == 10);
        assertEquals(Collections.nCopies(10, "application-launched"), server.eventsOf("user-4"));
    }

    @Test
    public void trackingIdentifiersOverThirtySixCharactersAreRejected() {
        // Thirty-seven characters, one over the limit; the refusal is immediate and the session
        // stays Valid.
        session.registerTrackingIdentifier("0123456789012345678901234567890123456");
        assertEquals(CSErrorCode.TRACKING_IDENTIFIER_INVALID, lastEvent(Type.REGISTER_TRACKING_ID).object);
        assertNull(session.getTrackingIdentifier());
        assertEquals(CSSessionState.Valid, session.getState());
    }

    @Test
    public void rejectedCredentialsInvalidateTheSession() {
        // The server does not accept this token, so the registration attempt turns the session to
        // InvalidAuth and keeps no identifier.
        session = openUserSession("stolen-token");
        session.registerTrackingIdentifier("user-5");
        await("the server's refusal", () -> session.getState() == CSSessionState.InvalidAuth);
        assertNull(session.getTrackingIdentifier());
    }

    @Test
    public void eventsThatCannotReachTheServerFailWithTheNetworkError() {
        // Set before the session opens; loopback port 1 is expected to refuse connections.
        ElvetroConfig.setServerOverride("http://127.0.0.1:1");
        session = openUserSession(TOKEN);
        // Ten events fill a batch, so a send is attempted and fails with Retrofit's network error.
        for (int i = 0; i < 10; i++) {
            session.sendEvent(CSEvent.APPLICATION_LAUNCHED, "user-6", null, null, null);
        }
        await("the failed send", () -> hasEvent(Type.SEND, Status.FAILURE));
        assertEquals(RetrofitError.Kind.NETWORK, ((RetrofitError) lastEvent(Type.SEND).object).getKind());
    }
}
