package com.taltelin.mobile

import android.graphics.Bitmap
import android.provider.Settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner

import bedrock.telemetry.crashlytics.CrashlyticsRelay
import bedrock.telemetry.dynatrace.DynatraceAgent
import bedrock.telemetry.dynatrace.DynatraceRelay

import com.crashlytics.android.Crashlytics
import com.evernote.android.job.JobManager
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.taltelin.bedrock.telemetry.Conduit
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.addRelay
import com.taltelin.bedrock.telemetry.record
import com.taltelin.bedrock.telemetry.facets.UserIdentifier
import com.taltelin.bedrock.telemetry.relays.LogRelay
import com.taltelin.mobile.analytics.AnalyticsHandler
import com.taltelin.mobile.analytics.MainAnalyticsProvider
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.androidjob.DaggerJobCreator
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinComponentManager
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.context.TaltelinVersion
import com.taltelin.mobile.context.impl.SharedPreferencesManager
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customerprofile.util.CustomerProfileDatabaseHelper
import com.taltelin.mobile.dagger.AppComponent
import com.taltelin.mobile.dagger.DaggerAppComponent
import com.taltelin.mobile.firebase.FirebaseProvider
import com.taltelin.mobile.http.CommonHeaderInterceptor
import com.taltelin.mobile.krogerabacus.AbacusClient
import com.taltelin.mobile.loading.CCPAUtil
import com.taltelin.mobile.mobileserviceselector.client.dto.AuthToken
import com.taltelin.mobile.settings.DarkModeUtil
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.telemetry.metrons.ApplicationFailure
import com.taltelin.mobile.telemetry.relays.AnalyticsManagerRelay
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.domain.UserScopeIds
import com.taltelin.mobile.user.impl.credentials.OAuthSecretCredentials
import com.taltelin.mobile.user.service.ws.UserUnAuthorized
import com.taltelin.mobile.util.BootstrapNotifier
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The Application holds onto dagger injected components, ensuring their scope
 * is the lifetime of the overall application process. Additionally, Application handles an array of initialization tasks,
 * run in a synchronous sequence.
 *
 * @property taltelinComponentManager TaltelinComponentManager
 * @property mVersion TaltelinVersion
 * @property bootstrapNotifier BootstrapNotifier
 * @property authorizationObserver UserUnAuthorized
 * @property analyticsManager AnalyticsManager
 * @property firebaseAuth FirebaseAuth
 * @property commonHeaderInterceptor CommonHeaderInterceptor
 * @property ccpaUtil CCPAUtil
 * @property firebaseProvider FirebaseProvider
 * @property userManager TaltelinUserManagerComponent
 * @property storeManager StoreManagerComponent
 * @property configurationClient ConfigurationClient
 * @property inAuthFraudService InAuthFraudService
 * @property syncTimerManager SyncTimerManager
 * @property mPreferencesManager TaltelinPreferencesManager
 * @property applicationJob CompletableJob
 * @property appDefaultScope CoroutineScope
 * @property appComponent AppComponent
 * @property abacus AbacusClient
 * @property taltelinContext TaltelinContext
 * @property parentContext TaltelinContext
 * @property version TaltelinVersion
 * @property preferencesManager TaltelinPreferencesManager
 * @property componentManager TaltelinComponentManager
 * @see TaltelinContextProvider
 * @see HasAndroidInjector
 * @see HasApplicationComponent
 * @see BuildTypeApplication
 * @see taltelinComponentManager
 * @see mVersion
 * @see bootstrapNotifier
 * @see authorizationObserver
 * @see analyticsManager
 * @see firebaseAuth
 * @see ccpaUtil
 * @see commonHeaderInterceptor
 * @see userManager
 * @see storeManager
 * @see configurationClient
 * @see firebaseProvider
 * @see inAuthFraudService
 * @see syncTimerManager
 * @see mPreferencesManager
 * @see applicationJob
 * @see appDefaultScope
 * @see onCreate
 * @see initDependencyInjection
 * @see androidInjector
 * @see initPicasso
 * @see initUserInfo
 * @see initPreferredStore
 * @see initPushNotifications
 * @see initOptional
 * @see abacus
 * @see TaltelinVersion
 * @see SharedPreferencesManager
 * @see TaltelinPreferencesManager
 * @see TaltelinContext
 * @see TaltelinComponentManager
 */
abstract class MyApplication : BuildTypeApplication(), TaltelinContextProvider, HasAndroidInjector, HasApplicationComponent {
    @Inject
    lateinit var taltelinComponentManager: TaltelinComponentManager

    @Inject
    lateinit var bootstrapNotifier: BootstrapNotifier

    @Inject
    lateinit var authorizationObserver: UserUnAuthorized

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var commonHeaderInterceptor: CommonHeaderInterceptor

    @Inject
    internal lateinit var ccpaUtil: CCPAUtil

    @Inject
    lateinit var firebaseProvider: FirebaseProvider

    /**
     * This is not injected. initFirebase() sets it, so it is only valid after that step.
     */
    lateinit var firebaseAuth: FirebaseAuth

    @Inject
    internal lateinit var userManager: TaltelinUserManagerComponent

    @Inject
    internal lateinit var storeManager: StoreManagerComponent

    @Inject
    lateinit var configurationClient: ConfigurationClient

    @Inject
    lateinit var inAuthFraudService: InAuthFraudService

    @Inject
    internal lateinit var syncTimerManager: SyncTimerManager

    @Inject
    lateinit var daggerJobCreator: DaggerJobCreator

    @Inject
    lateinit var abacus: AbacusClient

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var customerProfileRepository: CustomerProfileRepository

    @Inject
    lateinit var customerProfileDatabaseHelper: CustomerProfileDatabaseHelper

    private val mVersion = TaltelinVersion("25.1")
    /**
     * This is created while the object is being constructed, before onCreate(), and keeps a
     * reference to this application.
     */
    private val mPreferencesManager = SharedPreferencesManager(this)
    val applicationJob: CompletableJob = Job()
    /**
     * A plain Job() is the parent, so cancelling applicationJob, or any child failing, cancels
     * every coroutine started in this scope.
     */
    var appDefaultScope: CoroutineScope = CoroutineScope(Dispatchers.Main + applicationJob)

    private lateinit var appComponent: AppComponent

    override fun getAppComponent(): AppComponent {
        return appComponent
    }

    override fun getParentContext(): TaltelinContext {
        return this
    }

    @Deprecated("There's probably a better way to do whatever you're doing that requires this")
    override fun getTaltelinContext(): TaltelinContext {
        return this@MyApplication
    }

    override fun getVersion(): TaltelinVersion {
        return mVersion
    }

    override fun getPreferencesManager(): TaltelinPreferencesManager {
        return mPreferencesManager
    }

    override fun getComponentManager(): TaltelinComponentManager {
        return taltelinComponentManager
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * Crashlytics and telemetry are set up before super.onCreate() so that the Telemetry.record
     * block below, and any crash inside it, already has its relays.
     */
    override fun onCreate() {
        initCrashlytics()
        configureTelemetry()
        Telemetry.record("app onCreate") {
            super.onCreate()
            // This must stay first in the block: every later step reads @Inject lateinit fields,
            // and reading one before inject() throws UninitializedPropertyAccessException.
            initDependencyInjection()
            initFirebase()
            // This only launches a coroutine on Dispatchers.IO and returns at once, so the steps
            // after it can run before appStart() finishes.
            initCustomerProfileDatabase()
            initUserInfo()
            initPreferredStore()
            initJobManager()
            initPicasso()
            initAnalyticsHandler()
            initPushNotifications()
            initOptional()
        }

        // Added after the recorded block because syncTimerManager is an injected field and is set
        // only after initDependencyInjection().
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        processLifecycleOwner.lifecycle.addObserver(syncTimerManager)

        // The saved night-mode preference is applied for the whole process once startup is done.
        val mode = DarkModeUtil.getPreferenceNightMode(this)
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /**
     * Application.onCreate, for the staged start (OnCreateRequiredInitBlock) that cannot call
     * super itself.
     */
    internal fun superOnCreate() = super.onCreate()

    private fun initCrashlytics() {
        Fabric.with(applicationContext, Crashlytics())
        // The device's ANDROID_ID is used as the crash report user identifier.
        Crashlytics.setUserIdentifier(Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID))
        Crashlytics.setString("version_name", "25.1")
        Crashlytics.setString("build_number", "2823284")
    }

    internal fun initDependencyInjection() {
        Telemetry.record("initDependencyInjection") {
            // Level.NONE means the interceptor passed to the graph writes no request or response
            // data.
            val interceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
            appComponent = DaggerAppComponent.builder()
                .taltelinContext(taltelinContext)
                .httpLoggingInterceptor(interceptor)
                .build()

            // This fills every @Inject field of this class, so it must come before any of them is
            // read.
            appComponent.inject(this@MyApplication)
        }
    }

    /**
     * A centralized place to configure Picasso.
     *
     * @throws RuntimeException If it for some reason cannot access commonHeaderInterceptor member
     */
    internal fun initPicasso() {
        Telemetry.record("initPicasso") {
            val client = OkHttpClient.Builder()
                .addNetworkInterceptor(commonHeaderInterceptor)
                .build()

            // Picasso accepts only one singleton instance and throws IllegalStateException if one
            // is already set, so this must run once per process.
            Picasso.setSingletonInstance(
                Picasso.Builder(this@MyApplication)
                    .downloader(OkHttp3Downloader(client))
                    .defaultBitmapConfig(Bitmap.Config.RGB_565)
                    .build()
            )
        }
    }

    /**
     * Loads any available data into our User object when we are about to have an active
     * Application state. When this method will leave this method the user should have all available
     * data loaded from the database.
     *
     * This is run in the current thread to ensure user data is loaded before anything else is.
     */
    internal fun initUserInfo() {
        Telemetry.record("initUserInfo") {
            populateUser()
            // The OAuth secret is read from the environment options and handed to the credentials
            // component before anything makes a request.
            getComponent(OAuthSecretCredentials::class.java).setOAuthSecretCredentials(
                getComponent(ApplicationEnvironmentComponent::class.java).getOption(AuthToken.OAUTHSECRET.key()))
            // The session guid is cleared on every process start, so each launch begins without
            // the previous session id.
            UserScopeIds(taltelinContext).clearUserSessionGuid()
        }
    }

    /**
     * Sets the shopping store to the preferred store, or clears it when there is no preferred store.
     *
     * This needs to be run in the current thread to ensure that the store data is loaded before
     * anything else interacts with the user.
     */
    internal fun initPreferredStore() {
        Telemetry.record("initPreferredStore") {
            val store = storeManager.getPreferredStore()

            // With no preferred store the shopping store is cleared, so no store is left over from
            // an earlier state.
            if (store != null) {
                storeManager.setShoppingAtStorePreferenceOnly(store)
            } else {
                storeManager.clearShoppingAtStore()
            }
        }
    }

    internal fun initPushNotifications() {
        Telemetry.record("initPushNotifications") {
            bootstrapNotifier.initialize(this@MyApplication)
            PushNotificationsScope(this@MyApplication)(it)
        }
    }

    /**
     * Initializes the lifecycle callbacks for the application
     */
    private fun initLifecycleCallbacks() {
        Telemetry.record("initLifecycleCallbacks") {
            ProcessLifecycleOwner.get().lifecycle.addObserver(authorizationObserver)
            LifecycleCallbacksScope(this@MyApplication)(it)
        }
    }

    internal fun initOptional() {
        Telemetry.record("initOptional") {
            // A failure while registering lifecycle callbacks is recorded as an ApplicationFailure
            // and does not stop startup.
            runCatching {
                initLifecycleCallbacks()
            }.onFailure {
                Telemetry.record(ApplicationFailure(it))
            }
        }
    }

    /**
     * Dynatrace settings: the application id and the beacon endpoint, the QA ones for QA builds.
     */
    private fun dynatraceSettings(): Pair<String, String> {
        // The QA id and endpoint are used only when the version string contains "qa".
        return if ("25.1".contains("qa")) {
            "YOUR_DYNATRACE_QA_APP_ID" to "https://dynatrace-qa.example:9999/mbeacon/YOUR_DYNATRACE_QA_TENANT_ID"
        } else {
            "YOUR_DYNATRACE_APP_ID" to "https://dynatrace.example:9999/mbeacon/YOUR_DYNATRACE_TENANT_ID"
        }
    }

    private fun configureTelemetry() {
        // A failure while configuring telemetry is only logged, and startup goes on with whichever
        // relays were added before the error.
        runCatching {
            Conduit.global.configure {
                // LogRelay only in QA builds
                if ("25.1".contains("qa")) { addRelay("log", LogRelay()) { } }

                addRelay("taltelin-analytics", AnalyticsManagerRelay(this@MyApplication)) { }

                val (appKey, beaconUrl) = dynatraceSettings()
                DynatraceAgent.setup(this@MyApplication, appKey, beaconUrl)
                addRelay("dynatrace", DynatraceRelay()) { }

                addRelay("crashlytics", CrashlyticsRelay()) { }
            }
        }.onFailure {
            Log.e("Telemetry", "Error during Telemetry initialization", it)
        }
    }

    private fun populateUser() {
        // The user is loaded only when PREF_HAS_USER is stored as true. On a fresh install the
        // default false skips the whole block.
        if (preferencesManager.getBoolean("PREF_HAS_USER", false)) {
            getComponent(TaltelinUserManagerComponent::class.java).updateUser(ApplicationUser(this))

            // We need to check for C-CCPA
            if (!ccpaUtil.shouldCCPABeDisplayed()) {
                // The email is attached to telemetry only when the CCPA notice need not be shown.
                // A missing profile or email records nothing.
                customerProfileRepository.getActiveProfile()?.emailAddress?.let { email ->
                    Telemetry.record(UserIdentifier.Email.Facet(email))
                }
            }
        }

    }

    internal fun initJobManager() {
        Telemetry.record("initJobManager") {
            JobManager.create(this@MyApplication).addJobCreator(daggerJobCreator)
        }
    }

    /**
     * This returns the launched Job and nothing waits on it.
     */
    internal fun initCustomerProfileDatabase() = appDefaultScope.launch(Dispatchers.IO) {
        customerProfileDatabaseHelper.appStart()
    }

    /**
     * Sets up the analytics handler
     */
    internal fun initAnalyticsHandler() {
        Telemetry.record("initAnalyticsHandler") {
            val analyticsManager = getComponent(AnalyticsManager::class.java)
            val analyticsProvider = MainAnalyticsProvider(
                this@MyApplication,
                analyticsManager.userMetaData
            )

            AnalyticsHandler(analyticsProvider = analyticsProvider)

            // This is logged only when analytics setup left an exception. When it is null, nothing
            // is sent.
            analyticsManager.analyticsInitException?.run {
                val crashlyticsConfig = getComponent(CrashlyticsConfigComponent::class.java)
                crashlyticsConfig.logException(this)
            }

            analyticsManager.registerContentObserver(this@MyApplication, resources.getString(R.string.banner_authority))
        }
    }

    internal fun initFirebase() {
        // The default FirebaseApp must exist before FirebaseAuth.getInstance(), which uses the
        // default app. signInAnonymously() is started but not awaited.
        FirebaseApp.initializeApp(this, firebaseProvider.firebaseBuilder().build())
        firebaseAuth = FirebaseAuth.getInstance().apply {
            signInAnonymously()
        }

        when {
            // The legacy project is added under its own name, so it sits beside the default app
            // rather than replacing it. FirebaseApp throws if the same name is initialized twice.
            ConfigurationClient.isBootstrapFeatureEnabled(
                taltelinContext,
                BootstrapFeatureWrapper.BootstrapFeature.LEGACY_FIREBASE_PROJECT
            ) ->
                FirebaseApp.initializeApp(this, firebaseProvider.buildLegacy().build(), "LegacyFirebaseTag")
        }
    }
}
