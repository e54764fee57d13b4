package com.taltelin.mobile.location

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper

import com.crashlytics.android.Crashlytics
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName.AppLaunch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName.ClicklistStoreLocator
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName.ElvetroArrive
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName.Stores
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName.HomePages
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.LocationOptIn
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LogLocationScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.util.permission.PermissionUtil

/**
 * This is the [IntentService] implementation that is utilized in order to handle the integration
 * of location within the Analytics framework.
 *
 * The intention of this service is to accept a request to track a location analytic. The service
 * requests the device location and sends it with the analytic once one is available.
 */
class LocationAnalyticIntentService :
    IntentService("LocationAnalyticIntentService"), TaltelinContextProvider {
    /**
     * These fields live on the service instance, so they carry over between intents handled by the
     * same instance. Callbacks read them after onHandleIntent has returned.
     */
    private lateinit var locationCallback: LocationCallback
    private var incomingAction: String = ""
    private var pageName: AnalyticsPageName = HomePages.Home
    private var locationOptIn: LocationOptIn? = null
    private var componentName: ComponentName = AppLaunch
    private var numLocationUpdates: Int = 0
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    override fun onCreate() {
        super.onCreate()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(
            applicationContext
        )

        // Each request gets its own callback from callbackFor, which sets this field before
        // processing, so removeLocationUpdates unregisters exactly what was requested.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult?) {
                processLocationResult(result)
            }
        }
    }

    /**
     * The lint check is suppressed. Updates are requested only when
     * PermissionUtil.isLocationEnabled returns true; otherwise nothing is sent for this intent.
     */
    @SuppressLint("MissingPermission")
    override fun onHandleIntent(
        intent: Intent?
    ) {
        // A null intent or a missing action becomes an empty string, which falls to the else
        // branch below (Home page, AppLaunch).
        val action = intent?.action ?: ""
        val callback = callbackFor(action)

        if (PermissionUtil.isLocationEnabled(applicationContext)) {
            // LocationRequest intervals are in milliseconds, so this asks for updates every 5 ms.
            // processLocationResult limits how many results are used; the request expires after a
            // minute, so updates end even when no result ever arrives.
            val request = LocationRequest().setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY
            ).setInterval(5).setExpirationDuration(60_000)

            // Results arrive on the main looper, not on this worker thread. Processing therefore
            // happens after onHandleIntent has returned.
            fusedLocationProviderClient.requestLocationUpdates(
                request,
                callback,
                Looper.getMainLooper()
            )
        }
    }

    private fun callbackFor(action: String): LocationCallback = object : LocationCallback() {
        private var updates = 0

        override fun onLocationResult(result: LocationResult?) {
            incomingAction = action
            numLocationUpdates = updates
            locationCallback = this
            processLocationResult(result)
            updates = numLocationUpdates
        }
    }

    /**
     * This cast fails unless the application class implements TaltelinContextProvider.
     */
    override fun getTaltelinContext(): TaltelinContext =
        (application as TaltelinContextProvider).taltelinContext

    private fun processLocationResult(
        result: LocationResult?
    ) {
        result?.let {
            // Null results are not counted. With the counter starting at 0, results one to five
            // are examined; on the sixth the counter is 5, so updates stop without sending
            // anything.
            if (numLocationUpdates > 4) {
                stopLocationUpdates()
                return
            }

            numLocationUpdates++

            if (it.locations.size > 0) {
                // Only the first location in a batch is sent. Updates stop right after, so one
                // request normally yields one analytic.
                processTrackLocation(it.locations[0])
                stopLocationUpdates()
            }
        }
    }

    private fun stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    private fun processTrackLocation(
        location: Location?
    ) {
        location?.let {
            // An unrecognised action reports the same page and component as ACTION_LAUNCH.
            when (incomingAction) {
                ACTION_LAUNCH -> {
                    pageName = HomePages.Home
                    componentName = AppLaunch
                }
                ACTION_STORE_LOCATOR -> {
                    pageName = AnalyticsPageName.StoreLocator.StoresTab
                    componentName = Stores
                }
                ACTION_ELVETRO_ARRIVE -> {
                    pageName = HomePages.Home
                    componentName = ElvetroArrive
                }
                ACTION_CLICKLIST_STORE_LOCATOR -> {
                    pageName = AnalyticsPageName.StoreLocator.ClicklistStoreLocator
                    componentName = ClicklistStoreLocator
                }
                ACTION_LOCATION_CREATE_ACCOUNT -> {
                    pageName = AnalyticsPageName.CreateAccount.Step2
                    componentName =
                        ComponentName.CreateAccount
                }
                ACTION_LOCATION_SERVICES_MODAL -> {
                    pageName = HomePages.Home
                    componentName =
                        ComponentName.LocationServicesModal
                    // Initial and Final are the only places the opt-in value is set. Every other
                    // action leaves it as it already is.
                    locationOptIn = LocationOptIn.Initial
                }
                ACTION_LOCATION_SERVICES_MODAL_SETTINGS -> {
                    pageName = HomePages.Home
                    componentName =
                        ComponentName.LocationServicesModal
                    locationOptIn = LocationOptIn.Final
                }
                else -> {
                    pageName = HomePages.Home
                    componentName = AppLaunch
                }
            }

            val analyticsManager: AnalyticsManager = getTaltelinContext().getComponent(
                AnalyticsManager::class.java
            )
            // Latitude and longitude are sent as the text form of their Double values.
            analyticsManager.sendScenarioAnalytics(
                LogLocationScenario(
                    pageName,
                    componentName,
                    locationOptIn,
                    it.latitude.toString(),
                    it.longitude.toString()
                )
            )
        }
    }

    companion object {
        /**
         * The action strings are private, so only the from* helpers below can start this service
         * with them.
         */
        private const val ACTION_LAUNCH = "ACTION_LAUNCH"
        private const val ACTION_STORE_LOCATOR = "ACTION_STORE_LOCATOR"
        private const val ACTION_ELVETRO_ARRIVE = "ACTION_ELVETRO_ARRIVE"
        private const val ACTION_CLICKLIST_STORE_LOCATOR = "ACTION_CLICKLIST_STORE_LOCATOR"
        private const val ACTION_LOCATION_CREATE_ACCOUNT = "ACTION_LOCATION_CREATE_ACCOUNT"
        private const val ACTION_LOCATION_SERVICES_MODAL = "ACTION_LOCATION_SERVICES_MODAL"
        private const val ACTION_LOCATION_SERVICES_MODAL_SETTINGS
                = "ACTION_LOCATION_SERVICES_MODAL_SETTINGS"

        /**
         * Starts a location analytic from the app launch.
         */
        @JvmStatic
        fun fromLaunch(context: Context) {
            startIntentForAction(context, ACTION_LAUNCH)
        }

        /**
         * Starts a location analytic from the information that a customer has arrived to pick up an
         * order.
         */
        @JvmStatic
        fun fromPickupReminder(context: Context) {
            startIntentForAction(context, ACTION_ELVETRO_ARRIVE)
        }

        /**
         * Starts a location analytic from the store locator.
         */
        @JvmStatic
        fun fromStoreLocator(context: Context) {
            startIntentForAction(context, ACTION_STORE_LOCATOR)
        }

        /**
         * Starts a location analytic from the ClickList store locator.
         */
        @JvmStatic
        fun fromClicklistStoreLocator(context: Context) {
            startIntentForAction(context, ACTION_CLICKLIST_STORE_LOCATOR)
        }

        /**
         * Starts a location analytic from the location services modal.
         */
        @JvmStatic
        fun fromLocationServicesModal(context: Context) {
            startIntentForAction(
                context,
                ACTION_LOCATION_SERVICES_MODAL
            )
        }

        /**
         * Starts a location analytic from the settings of the location services modal.
         */
        @JvmStatic
        fun fromLocationServicesModalSettings(context: Context) {
            startIntentForAction(
                context,
                ACTION_LOCATION_SERVICES_MODAL_SETTINGS
            )
        }

        /**
         * Starts a location analytic from the information that a customer is in the create account
         * flow.
         */
        @JvmStatic
        fun fromCreateAccount(context: Context) {
            startIntentForAction(
                context,
                ACTION_LOCATION_CREATE_ACCOUNT
            )
        }

        /**
         * Any exception from startService is logged to Crashlytics and not rethrown. The caller
         * gets no sign that no analytic will be sent.
         */
        private fun startIntentForAction(
            context: Context,
            desiredAction: String
        ) {
            try {
                val intent = Intent(
                    context,
                    LocationAnalyticIntentService::class.java
                )

                intent.action = desiredAction
                context.startService(intent)
            } catch (exception: Exception) {
                Crashlytics.logException(exception)
            }
        }
    }
}
