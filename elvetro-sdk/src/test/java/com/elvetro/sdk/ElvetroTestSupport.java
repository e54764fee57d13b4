/*
 * Sets up each test as a fresh app process would see it: one local server per test class holding
 * the store, the SDK pointed at it, location access granted and turned on, SDK singletons cleared,
 * and a user session opened with the accepted token. Events of every path and type from each
 * session a test listens to are collected into one list. Robolectric only records started services
 * and queued looper work, so await and deliverLocation drive the main looper and the SDK's two
 * location services by hand, polling until a condition holds or 15 s pass. Tests usually call
 * register, then startTrip, then deliverLocation.
 */
package com.elvetro.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.elvetro.sdk.config.ElvetroConfig;
import com.elvetro.sdk.credentialprovider.BearerTokenCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.google.android.gms.location.LocationResult;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.elvetro.ElvetroStandInServer;

/**
 * Starts the stand-in server once per test class, points the SDK at it and opens a user session
 * as the app does, with location services on and location access granted.
 */
public abstract class ElvetroTestSupport {

    /**
     * The token the server is built with; tests use other tokens to get refusals.
     */
    static final String TOKEN = "app-token";
    static final String STORE = "store-17";
    static final double STORE_LAT = 39.1000;
    static final double STORE_LNG = -84.5100;

    static ElvetroStandInServer server;
    static String serverUrl;

    Application app;
    CSUserSessionImpl session;
    /**
     * Copy-on-write, so lastEvent's scan and the tests' streams can run while subscribers still
     * add events.
     */
    final List<Event> events = new CopyOnWriteArrayList<>();
    /**
     * Service starts that runStartedServices does not run itself, such as the foreground service's
     * start and stop intents, kept for tests to inspect.
     */
    final List<Intent> otherStartedServices = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetroStandInServer(TOKEN).addSite(STORE, STORE_LAT, STORE_LNG);
        // The returned URL is what each test hands to the server override.
        serverUrl = server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openSession() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // Reset before every test, so a test that turns location mode off does not affect the
        // next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // the SDK's singletons outlive a test; each test starts as a fresh process would
        clearStatic(LocationWatcher.class, "instance");
        clearStatic(CSMockSimulator.class, "sInstance");
        LocationService.previousReport = null;
        // Must come before the session opens; UserSessionTest changes it and then opens a new
        // session to reach another address.
        ElvetroConfig.setServerOverride(serverUrl);
        session = openUserSession(TOKEN);
    }

    CSUserSessionImpl openUserSession(String token) {
        // Each call re-initialises the singleton session, so a later call replaces the one a test
        // holds; UserSessionTest uses this to see a stored tracking identifier come back.
        CSUserSession.init(app, new BearerTokenCredentialProvider(token));
        CSUserSessionImpl opened = CSUserSession.getImpl();
        listen(opened);
        return opened;
    }

    void listen(CSSession session) {
        // Every path and type pair gets its own subscription, so all events land in one list in
        // the order they are published.
        for (Path path : Path.values()) {
            for (Type type : Type.values()) {
                session.getEventBus().getObservable(path, type).subscribe(events::add);
            }
        }
    }

    static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is how reflection writes a static field.
        field.set(null, null);
    }

    /** Runs the main looper and the services the SDK started until the condition holds. */
    void await(String what, BooleanSupplier condition) {
        // The condition is checked first, so one that already holds returns without running
        // anything.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The pause lets work on other threads, such as requests to the server, move on
                // between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void runStartedServices() {
        Intent intent;
        // The loop drains the recorded starts, including any made while a service is running.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String service = intent.getComponent().getClassName();
            if (service.equals(LocationService.class.getName())) {
                // The two location services are created and their intent handled directly on this
                // thread, so their work is done before the call returns.
                Robolectric.buildService(LocationService.class, intent).create().get().onHandleIntent(intent);
            } else if (service.equals(UserLocationUpdateService.class.getName())) {
                Robolectric.buildService(UserLocationUpdateService.class, intent).create().get().onHandleIntent(intent);
            } else {
                otherStartedServices.add(intent);
            }
        }
    }

    /** A fix as the fused location provider delivers it to the SDK's receiver. */
    void deliverLocation(double lat, double lng, long time) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        // The location's time is the caller's, so tests can space readings minutes apart without
        // waiting.
        Intent intent = new Intent(app, LocationReceiver.class);
        intent.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(location)));
        app.sendBroadcast(intent);
        // The broadcast reaches the receiver only when the main looper runs, and any service it
        // starts is then run too.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
    }

    Event lastEvent(Type type) {
        // Scans from the newest end and returns the latest event of the type, or null when none
        // came.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).type == type) {
                return events.get(i);
            }
        }
        return null;
    }

    boolean hasEvent(Type type, Status status) {
        Event event = lastEvent(type);
        // Only the latest event of the type counts, so an earlier success is hidden by a later
        // failure.
        return event != null && event.status == status;
    }

    /** Starts a trip to the store and waits until the server has it. */
    void startTrip(String token) {
        session.startTripToSiteWithIdentifier(STORE, token);
        await("trip start", () -> hasEvent(Type.START_TRIP, Status.SUCCESS));
    }

    CSSite trackedStore() {
        // The first tracked site; throws NoSuchElementException when none is tracked.
        return session.getTrackedSites().iterator().next();
    }

    /** Registers the user and waits until the server has their tracking info. */
    void register(String tid) {
        session.registerTrackingIdentifier(tid);
        // Waits for both sides: the server must know the identifier and the session must hold
        // tracking info.
        await("registration of " + tid, () -> server.knows(tid) && session.getTrackingInfo() != null);
    }
}
