package com.taltelin.mobile.service

import android.app.NotificationManager
import android.content.pm.ShortcutManager
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.MyApplication
import com.taltelin.mobile.abacus.configuration.Variant
import com.taltelin.mobile.abacus.configuration.VariantName
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.SavingsAreaRun
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.domain.UserPreferences
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.krogerabacus.AbacusExperiment
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.mockdata.ProvideMockResponseInterceptor
import com.taltelin.mobile.mockdata.jsonmanipulators.ZonedDateTimeManipulator
import com.taltelin.mobile.modifyorder.network.ModifyProvideMockResponseInterceptor
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.signIn
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import com.taltelin.mobile.user.impl.credentials.OAuthCredentials
import com.taltelin.mobile.mobileserviceselector.client.dto.BootstrapFeaturesContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.threeten.bp.ZonedDateTime
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer
import stubs.backend.ServiceSelectorStandInProvider
import java.net.URI
import java.util.concurrent.atomic.AtomicReference

/**
 * Background jobs: the app's HTTP calls as the server answers them, the refresh of the user's local data at sign-in and
 * sign-out, and of the feature flags; the scheduled job that loads the coupons clipped without a network; the mock
 * interceptors' answers from the JSON files that a call's URL names.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackgroundJobsTest {
    private val server = BackendStandInServer()
    private val url = server.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun aSessionTheServerEndedSignsTheUserOut() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val users = (app as TaltelinContextProvider).taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
        // the server forgets every token it issued, as when sessions expire
        listOf("accessTokens", "refreshTokens").forEach { name ->
            (server.data.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(server.data) as MutableMap<*, *>).clear()
        }
        shadowOf(app).clearNextStartedActivities()
        loaded.launch.start(app, CartActivity.buildIntent(app))
        val home = loaded.launch.runFor(app, 60_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == HomeActivity::class.java.name }
        }
        assertEquals(HomeActivity::class.java.name, home?.component?.className)
        assertTrue(home!!.getBooleanExtra("EXTRA_FORCE_SIGN_OUT", false))
        assertFalse(users.isAuthenticated)
        // home opens the sign-in screen, which tells that the session expired
        loaded.launch.start(app, home)
        val login = loaded.launch.runFor(app, 10_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == LoginToApplicationActivity::class.java.name }
        }
        loaded.launch.start(app, login!!)
        val dialog = loaded.launch.runFor(app, 5_000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals(listOf(app.getString(R.string.invalid_credentials), app.getString(R.string.session_expired_message), app.getString(R.string.common_ok)),
            loaded.launch.texts(dialog!!.window!!.decorView))
    }

    @Test
    fun signingInAndOutRefreshesTheUsersLocalData() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        val context = (app as TaltelinContextProvider).taltelinContext
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        loaded.launch.signIn(app)
        // signed in: the shopper's profile is kept and the launcher offers the signed-in shortcuts
        val profile = loaded.launch.runFor(app, 20_000) {
            CustomerProfileUtil.getCustomerProfile(context)?.takeIf { shortcuts.dynamicShortcuts.any { it.id == "myCard" } }
        }
        assertEquals("shopper@example.com", profile?.emailAddress)
        UserPreferences.signout(context)
        val cleared = loaded.launch.runFor(app, 20_000) {
            true.takeIf { CustomerProfileUtil.getCustomerProfile(context) == null && shortcuts.dynamicShortcuts.any { it.id == "signIn" } }
        }
        assertNotNull(shortcuts.dynamicShortcuts.map { it.id }.toString(), cleared)
        assertFalse(shortcuts.dynamicShortcuts.any { it.id == "myCard" })
    }

    @Test
    fun signingInFetchesFreshFeatureFlags() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        val context = (app as TaltelinContextProvider).taltelinContext
        assertFalse(ConfigurationClient.isBootstrapFeatureEnabled(context, BootstrapFeature.PHARMACY_FEATURE_ID))
        // the server turns the pharmacy on; a sign-in asks for the features again, past the cache
        server.feature("Pharmacy")
        loaded.launch.signIn(app)
        assertNotNull(loaded.launch.runFor(app, 20_000) {
            true.takeIf { ConfigurationClient.isBootstrapFeatureEnabled(context, BootstrapFeature.PHARMACY_FEATURE_ID) }
        })
    }
    @Test
    fun aCouponClippedWithoutANetworkIsLoadedByTheScheduledJob() {
        val pasta = "Save \$1.50 when you buy 2 Bella Pasta items"
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        val all = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(all, pasta)
        // the network is gone: the clip fails, and the coupon waits for the job that the app schedules
        server.stop()
        run.tapCouponAction(all, pasta)
        val request = run.launch.runFor(run.app, 30_000) { JobManager.instance().getAllJobRequestsForTag("CouponLoadJob").firstOrNull() }
        assertNotNull(request)
        // back online, the system runs the job in its window, off the main thread, as its job service does
        val again = BackendStandInServer(server.data)
        again.start(URI(url).port)
        try {
            val result = AtomicReference<Job.Result>()
            Thread {
                val common = JobProxy.Common(run.app, JobCat("JobScheduler"), request!!.jobId)
                result.set(common.getPendingRequest(true, true)?.let { common.executeJobRequest(it, null) })
            }.start()
            assertEquals(Job.Result.SUCCESS, run.launch.runFor(run.app, 30_000) { result.get() })
        } finally {
            again.stop()
        }
        assertTrue("500003" in server.data.users.getValue("shopper@example.com").clippedCoupons)
        // the shopper is told, with a way to the clipped coupons
        val notifications = shadowOf(run.app.getSystemService(NotificationManager::class.java)).allNotifications
        val actions = notifications.flatMap { n -> n.actions.orEmpty().map { it.title.toString() } }
        assertTrue(actions.toString(), run.app.getString(R.string.coupon_pending_notification_action_coupons) in actions)
    }

    @Test
    fun theMockInterceptorsServeTheFileTheUrlNamesAndHandOnCallsWithoutOne() {
        val loaded = LoadedApp(server, url)
        val config = (loaded.app as TaltelinContextProvider).taltelinContext.getComponent(ConfigurationComponent::class.java)
        val files = mapOf(
            "mock-data/data-repath/modify.json" to """{"keyValuePairs":[{"query":"order/modification/start","filePath":"mock-data/modify/started"}]}""",
            "mock-data/modify/started.json" to """{"status":"STARTED"}""",
            "mock-data/mobilecheckout/api/v1/order.json" to """{"pickupBy":"#[DATE 2 DAY FUTURE DATE]#"}"""
        )
        fun call(interceptor: Interceptor, url: String) =
            OkHttpClient.Builder().addInterceptor(interceptor).build().newCall(Request.Builder().url(url).build()).execute()
        // the modify-order interceptor drops the order id from the path, and the repath file sends the path to its file
        val modify = ModifyProvideMockResponseInterceptor(config, loaded.app, "mock-data/data-repath/modify.json", getJson = files::getValue)
        val started = call(modify, "https://mock-data/mobilecheckout/api/v1/order/1234-abcd/modification/start")
        assertEquals(200, started.code())
        assertEquals("""{"status":"STARTED"}""", started.body()?.string())
        // the manipulators write dates relative to now into the file
        val dated = ProvideMockResponseInterceptor(config, loaded.app, jsonManipulators = listOf(ZonedDateTimeManipulator), getJson = files::getValue)
        val order = call(dated, "https://mock-data/mobilecheckout/api/v1/order").body()?.string().orEmpty()
        assertTrue(order, ZonedDateTime.now().plusDays(2).toLocalDate().toString() in order && "#[" !in order)
        // a call that no file answers goes on to the server
        val categories = call(dated, "$url/mobileproduct/api/v1/search-categories").body()?.string().orEmpty()
        assertTrue(categories, "primaryCategories" in categories)
    }

    @Test
    fun theFeatureFlagsAreKeptInTheServiceSelectorApp() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        server.feature("Pharmacy")
        loaded.launch.signIn(app)
        // the refreshed flags are written to the selector app's provider, where they can be looked at
        val kept = loaded.launch.runFor(app, 20_000) {
            app.contentResolver.query(BootstrapFeaturesContract.bootstrap, null, null, null, null)?.use { c ->
                generateSequence { c.takeIf { it.moveToNext() } }
                    .any { it.getString(it.getColumnIndexOrThrow("name")) == "Pharmacy" && it.getInt(it.getColumnIndexOrThrow("selected")) == 1 }
                    .takeIf { it }
            }
        }
        assertNotNull(kept)
    }

    @Test
    fun oneToggleOnLeavesTheOthersOff() {
        ServiceSelectorStandInProvider.enableFeatures("Refund Redesign")
        try {
            val loaded = LoadedApp(server, url)
            val config = (loaded.app as TaltelinContextProvider).taltelinContext.getComponent(ConfigurationComponent::class.java)
            assertTrue(config.isFeatureToggleEnabled("Refund Redesign"))
            assertFalse(config.isFeatureToggleEnabled("Aggregated Purchases Recent Items"))
        } finally {
            ServiceSelectorStandInProvider.disableFeatures("Refund Redesign")
        }
    }

    @Test
    fun anExperimentFromRemoteConfigGetsAVariantThatIsKept() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app as MyApplication
        // Remote Config's server can't be reached: its in-app defaults, on the Firebase app that the toggle system reads, play the experiment it serves
        val abacus = FirebaseApp.getApps(app).single { it.name.startsWith(app.getString(R.string.firebase_instance_name) + "-") }
        val remoteConfig = FirebaseRemoteConfig.getInstance(abacus)
        fun serve(values: Map<String, Any>) = remoteConfig.setDefaultsAsync(values).let { task -> loaded.launch.runFor(app, 30_000) { task.takeIf { it.isComplete } } }
        val variants = listOf(VariantName.A, VariantName.B, VariantName.C).map { Variant(it, it.name.lowercase()) }
        serve(mapOf(AbacusExperiment.STORE_MODE_ENTRY.id to """{"status":"running","variants":[{"name":"A","value":"a"},{"name":"B","value":"b"},{"name":"C","value":"c"}]}"""))
        try {
            val first = app.abacus.forExperiment(AbacusExperiment.STORE_MODE_ENTRY).getVariant()
            assertTrue(first.toString(), first in variants)
            // the assignment is kept on the device, and asked again the same variant comes back
            assertEquals(first.name.name, app.getSharedPreferences("com.taltelin.mobile.abacus", 0).getString(AbacusExperiment.STORE_MODE_ENTRY.id, null))
            repeat(3) { assertEquals(first, app.abacus.forExperiment(AbacusExperiment.STORE_MODE_ENTRY).getVariant()) }
        } finally {
            // Remote Config keeps its values in the process, where the next test's application would read them
            serve(emptyMap())
        }
    }

    @Test
    fun anExpiredTokenIsRefreshedBeforeTheCall() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val users = (app as TaltelinContextProvider).taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
        val old = users.user!!.getCredentials("OAUTH_TYPE") as OAuthCredentials
        // the token's lifetime has passed
        users.user!!.putCredentials("OAUTH_TYPE", OAuthCredentials(old.accessToken, old.refreshToken, 0L, old.ttl))
        users.updateUser(users.user)
        loaded.launch.start(app, CartActivity.buildIntent(app))
        val fresh = loaded.launch.runFor(app, 60_000) {
            (users.user?.getCredentials("OAUTH_TYPE") as? OAuthCredentials)?.takeIf { it.accessToken != old.accessToken }
        }
        assertNotNull(fresh)
        assertTrue(users.isAuthenticated)
        // the old refresh token was spent on the new one
        assertEquals(null, server.data.redeemRefreshToken(old.refreshToken))
    }
}
