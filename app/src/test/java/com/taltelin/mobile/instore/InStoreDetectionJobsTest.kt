package com.taltelin.mobile.instore

import android.Manifest
import android.app.Application
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.home.shopinstoremode.InStoreWidgetState
import com.taltelin.mobile.home.shopinstoremode.ShopInStoreModeViewModel
import com.taltelin.mobile.instore.ui.controller.InStoreOnBoardingActivity
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.polygon_geofences.room.PolygonDatabase
import com.taltelin.mobile.reachable
import com.taltelin.mobile.signIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.FeatureSeed

/**
 * In-store detection jobs: the device reports where the shopper is (the fused location, played by
 * [ShadowFusedLocationProviderClient]); inside a store's polygon the home offers the store's mode,
 * and the shopper opts into it from the home's widget.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ShadowFusedLocationProviderClient::class])
class InStoreDetectionJobsTest {
    /**
     * Set only by signIn, so any helper that reads loaded or app before signIn throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loaded: LoadedApp
    private lateinit var app: Application
    /**
     * Controllers of the homes this test opened, kept so closeScreens can destroy them.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun resetFeatures() {
        // Clears requests left by an earlier test, which would otherwise satisfy openHome's wait
        // at once.
        ShadowFusedLocationProviderClient.reset()
        (server.data.seed.features as MutableList<FeatureSeed>).removeAll { it.featureId.startsWith("InStore") }
        server.feature("InStoreEggplant-Android")
    }

    /** Loads the app, grants it the location and signs the shopper in. */
    private fun signIn() {
        loaded = LoadedApp(server, url)
        app = loaded.app
        // Granted before sign-in, so both location permissions are in place when the home later
        // asks for locations.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        loaded.launch.signIn(app)
    }

    /** Signs in with polygon geofences on: the sign-in's modality sync fetches the polygons of the shopper's division. */
    private fun signInWithPolygons() {
        // Must be seeded before signIn, because the polygons are fetched during sign-in.
        server.feature("InStoreModeEntryWithPolygonalGeofence")
        signIn()
        val polygons = PolygonDatabase.getInstance(app).polygonGeoFenceDao()
        // The block yields null while the count for division "024" is 0, so the wait lasts until
        // polygons are stored; assertNotNull fails if none arrive within 30 s.
        assertNotNull(loaded.launch.runFor(app, 30_000) { runBlocking { polygons.getCountByDivision(DOWNTOWN.first) }.takeIf { it > 0 } })
    }

    private fun openHome(): FragmentActivity {
        val home = loaded.launch.start(app, HomeActivity.buildHomeActivityIntent(app)).also { screens += it }.get() as FragmentActivity
        // Waits for at least one location request, so a fix delivered afterwards answers a request
        // the home has actually made.
        assertNotNull(loaded.launch.runFor(app, 30_000) { ShadowFusedLocationProviderClient.requests.size.takeIf { it > 0 } })
        return home
    }

    /**
     * A fix with 5 m accuracy at the given coordinates.
     */
    private fun at(lat: Double, lng: Double) = Location("fused").apply { latitude = lat; longitude = lng; accuracy = 5f }

    /**
     * Depth-first search through the home's fragments and their child fragments for the banner's
     * tag. It returns the first match, or null while the banner isn't attached.
     */
    private fun banner(home: FragmentActivity): Fragment? {
        fun find(fragments: List<Fragment>): Fragment? = fragments.firstNotNullOfOrNull {
            if (it.tag == "ShopInStoreModeFragmentTag") it else find(it.childFragmentManager.fragments)
        }
        return find(home.supportFragmentManager.fragments)
    }

    /**
     * Counts the entry container only while it is shown, so a hidden container reads as null.
     */
    private fun widget(home: FragmentActivity): View? = banner(home)?.view?.findViewById<View>(R.id.enter_instore_container)?.takeIf { it.isShown }

    /**
     * Null when no modality is active or when the active one isn't IN_STORE.
     */
    private fun inStoreModality() = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        .getActiveModality()?.takeIf { it.modalityType == ModalityType.IN_STORE }

    @Test
    fun aLocationInsideAStoresPolygonOffersTheStoreAndOneOutsideDoesNot() {
        // Variant C is the one that offers store mode through the widget; variants A and B are
        // tested separately below.
        server.feature("InStoreEntryABCVariant", "C")
        signInWithPolygons()
        val home = openHome()
        // outside every store's polygon: nothing is offered
        ShadowFusedLocationProviderClient.deliver(at(39.05, -84.65))
        val state = loaded.launch.runFor(app, 30_000) {
            // The ViewModel is scoped to the banner fragment; its value stays null until the
            // banner posts a state, which keeps runFor waiting.
            banner(home)?.let { ViewModelProvider(it).get(ShopInStoreModeViewModel::class.java).bannerLiveData.value }
        }
        assertEquals(InStoreWidgetState.ExitInStore(), state)
        assertFalse(widget(home) != null)
        // the search goes on at the range of the distance; inside the downtown store's polygon the home offers its store mode
        assertNotNull(loaded.launch.runFor(app, 30_000) { ShadowFusedLocationProviderClient.requests.size.takeIf { it > 1 } })
        ShadowFusedLocationProviderClient.deliver(at(DOWNTOWN_LAT, DOWNTOWN_LNG))
        val offered = loaded.launch.runFor(app, 30_000) { widget(home) }
        // The message dumps what the home shows, to help explain a failure.
        assertNotNull(loaded.shown(home).toString(), offered)
        assertEquals(app.getString(R.string.in_store_enter), banner(home)!!.requireView().findViewById<TextView>(R.id.shop_instore_text).text.toString())
    }

    @Test
    fun theShopperInAStoreOptsIntoStoreModeFromTheHomesWidget() {
        server.feature("InStoreEntryABCVariant", "C")
        signInWithPolygons()
        val home = openHome()
        ShadowFusedLocationProviderClient.deliver(at(DOWNTOWN_LAT, DOWNTOWN_LNG))
        val widget = loaded.launch.runFor(app, 30_000) { widget(home) }
        assertNotNull(loaded.shown(home).toString(), widget)
        reachable(widget!!).performClick()
        // the app switches to the store's mode: the store is the active in-store modality and the home shows the store's quick options
        val modality = loaded.launch.runFor(app, 30_000) { inStoreModality() }
        assertNotNull(modality)
        // Compares the (division, store) pair with DOWNTOWN, that is ("024", "00512").
        assertEquals(DOWNTOWN, modality!!.divisionNumber to modality.storeNumber)
        // isLaidOut requires the quick options' view to have been measured and placed, not merely
        // created.
        assertNotNull(loaded.launch.runFor(app, 30_000) { home.supportFragmentManager.findFragmentByTag("InStoreQuickOptions")?.view?.takeIf { it.isLaidOut } })
        // the bottom navigation stays in reach below the quick options: its first item is tapped
        reachable(home.findViewById<ViewGroup>(R.id.bottom_nav_recycler_view).getChildAt(0)).performClick()
    }

    @Test
    fun withoutPolygonsTheClosestStoreWithinItsGeofenceIsOffered() {
        server.feature("InStoreEntryABCVariant", "C")
        signIn()
        val home = openHome()
        // 0.0005° of latitude is about 55 m north of the store. Without the polygon feature no
        // polygons are fetched, so the offer can only come from the closest store's geofence.
        ShadowFusedLocationProviderClient.deliver(at(DOWNTOWN_LAT + 0.0005, DOWNTOWN_LNG))
        assertNotNull(loaded.shown(home).toString(), loaded.launch.runFor(app, 30_000) { widget(home) })
    }

    @Test
    fun entryVariantADropsTheShopperIntoStoreModeWithoutATap() {
        server.feature("InStoreEntryABCVariant", "A")
        signInWithPolygons()
        val home = openHome()
        // Empties the queue of started activities, so the onboarding search below sees only
        // launches after this delivery.
        shadowOf(app).clearNextStartedActivities()
        ShadowFusedLocationProviderClient.deliver(at(DOWNTOWN_LAT, DOWNTOWN_LNG))
        // store mode without a tap, and its walkthrough the first time
        assertNotNull(loaded.launch.runFor(app, 30_000) { home.supportFragmentManager.findFragmentByTag("InStoreQuickOptions") })
        assertNotNull(loaded.launch.runFor(app, 10_000) {
            // generateSequence drains queued intents until nextStartedActivity returns null and
            // keeps the first one aimed at InStoreOnBoardingActivity.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == InStoreOnBoardingActivity::class.java.name }
        })
        assertEquals(null, widget(home))
    }

    @Test
    fun entryVariantBAsksInAModalWhoseButtonSwitchesToStoreMode() {
        server.feature("InStoreEntryABCVariant", "B")
        signInWithPolygons()
        val home = openHome()
        ShadowFusedLocationProviderClient.deliver(at(DOWNTOWN_LAT, DOWNTOWN_LNG))
        // The opt-in modal is a child fragment of the banner, not of the home.
        val modal = loaded.launch.runFor(app, 30_000) { banner(home)?.childFragmentManager?.findFragmentByTag("InStoreOptInModalFragment")?.view }
        assertNotNull(loaded.shown(home).toString(), modal)
        assertTrue(loaded.launch.texts(modal!!).toString(), "Activate" in loaded.launch.texts(modal))
        // The click goes to the design system button's root view inside the Activate container.
        modal!!.findViewById<View>(R.id.optInModalActivate).findViewById<View>(com.taltelin.design.R.id.kds_button_root_view).performClick()
        assertNotNull(loaded.launch.runFor(app, 30_000) { home.supportFragmentManager.findFragmentByTag("InStoreQuickOptions") })
        assertEquals(DOWNTOWN, loaded.launch.runFor(app, 30_000) { inStoreModality() }?.let { it.divisionNumber to it.storeNumber })
    }

    /** The home goes, as the shopper leaves it: later tests don't see it. */
    @After
    fun closeScreens() {
        // The newest screen is destroyed first, each taken through pause, stop and destroy.
        screens.reversed().forEach { it.pause().stop().destroy() }
        screens.clear()
        ShadowFusedLocationProviderClient.reset()
    }

    companion object {
        private val DOWNTOWN = "024" to "00512"
        private const val DOWNTOWN_LAT = 39.1015
        private const val DOWNTOWN_LNG = -84.5125
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
