/*
 * A store-selection screen that lets the user pick a store by sharing the device location or by
 * entering a zip code. onCreate reads the launch flags and fetches two activity-scoped view
 * models, so the fragment shares their state with the host activity. It then subscribes to their
 * LiveData, and onViewCreated wires the buttons. Both the location path and the zip path end in
 * storesViewModel.queryStores. The query result comes back through queryResultsLiveData, where the
 * first store is either saved as the preferred store or fed into the registration flow.
 * Permission, settings and zip-entry results re-enter through request codes in
 * onRequestPermissionsResult and onActivityResult.
 */
package com.taltelin.mobile.registration.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FormFieldAbandonmentComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.chooseDestiny.ui.BannerConfirmationDialogFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.registration.domain.RegistrationLocationHost
import com.taltelin.mobile.registration.domain.RegistrationStep
import com.taltelin.mobile.store.contract.SimilarLocationsContract
import com.taltelin.mobile.store.model.Location
import com.taltelin.mobile.store.service.LocationClient
import com.taltelin.mobile.storelocator.StoreRepo.FindStoresResult
import com.taltelin.mobile.storelocator.service.CurrentLocationProvider
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.ListenerUtils
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.exhaustive
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.permission.PermissionUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View controller for the Registration location screen
 *
 */
class RegistrationLocationFragment : AbstractFragment() {

    /**
     * Holds the progress dialog built by showStoreSearchProgressDialog; it is null until one is
     * shown and is reset to null whenever removal is requested.
     */
    private var storeSearchProgressDialog: ProgressDialogFragment? = null

    /**
     * Both view models are lateinit and only assigned in setupVars, so touching them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var registrationViewModel: RegistrationViewModel
    lateinit var storesViewModel: StoreSelectionViewModel
    /**
     * Set to true only after the location permission is granted, and reset on the first non-null
     * location found, so the location-log analytic fires at most once per grant.
     */
    private var sendLocationModalAnalytics = false
    /**
     * Read from ARG_FROM_CREATE_ACCOUNT; when true, the close button fires a form-abandonment
     * analytic before finishing the activity.
     */
    private var fromCreateAccount: Boolean = false

    /**
     * When true, a matched store is saved as the preferred store instead of advancing the
     * registration steps.
     */
    internal var independentMode: Boolean = false
    /**
     * Must be injected before onCreate runs, because setupVars passes it to ViewModelProviders.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var userManager: TaltelinUserManagerComponent

    override fun getLayoutId(): Int
        = R.layout.fragment_registration_location

    companion object {

        /** Max radius when finding stores nearby. */
        const val MAX_RADIUS_IN_MILES = "30000"

        /**
         * onRequestPermissionsResult handles 1612, and onActivityResult sends both 1613 and 1614
         * back into attemptToSetupLocationClient; the zip entry screen uses the literal 1700
         * instead of a constant.
         */
        const val LOCATION_PERMISSION_REQUEST_CODE = 1612
        const val APP_SETTINGS_REQUEST_CODE = 1613
        const val GPS_SETTINGS_REQUEST_CODE = 1614

        /** Argument field indicating if the fragment should work independently. */
        private const val ARG_INDEPENDENT_MODE = "arg_independent_mode"

        /**
         * Labels passed as UsageContext.Custom in the navigate analytics of the zip and
         * share-location buttons.
         */
        private val ENTER_ZIP_CODE = "enter zip code"
        private val SHARE_MY_LOCATION = "share my location"

        /** Argument field indicating the fragment was launched from create account experience. */
        private const val ARG_FROM_CREATE_ACCOUNT = "arg_from_create_account"

        /** Fragment tag for this fragment. */
        const val FRAGMENT_TAG = "RegistrationLocationFragment"
        /**
         * Verbose log message used when removing the progress dialog throws.
         */
        private const val ERROR_DISMISSING_DIALOG: String = "error dismissing progress dialog"
        /**
         * Fragment-manager tag under which the banner confirmation dialog is shown.
         */
        private const val BANNER_TRAP_TAG = "banner_trap_tag"

        /**
         * Creates an instance of the [RegistrationLocationFragment].
         *
         * @param independentMode If true, the fragment will work independently. Example: Will set preferred store
         * instead of treating it as a part of the registration path.
         */
        fun create(
            independentMode: Boolean = false,
            fromCreateAccount: Boolean
        ): RegistrationLocationFragment {
            // An arguments bundle is only created when a flag is true; create(false, false) leaves
            // arguments null, and setupVars then falls back to false for both flags.
            val fragment = RegistrationLocationFragment()
            if (independentMode) {
                val arguments = Bundle()
                arguments.putBoolean(ARG_INDEPENDENT_MODE, true)
                fragment.arguments = arguments
            }

            if (fromCreateAccount) {
                // The existing bundle is reused, so create(true, true) yields one bundle holding
                // both keys instead of the second flag replacing the first.
                val arguments = fragment.arguments ?: Bundle()
                arguments.putBoolean(ARG_FROM_CREATE_ACCOUNT, true)
                fragment.arguments = arguments
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: observeAll reads storesViewModel and independentMode, which setupVars
        // assigns.
        setupVars()
        observeAll()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time the view is created, so the page-view analytic fires again when the view
        // is recreated.
        sendPageLoadAnalytic()
        setupClickListeners()
    }

    // region onCreate

    private fun setupVars() {
        // Scoping to requireActivity() gives every fragment of the same activity the same
        // instances; calling this before the fragment is attached throws.
        registrationViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(RegistrationViewModel::class.java)
        storesViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(StoreSelectionViewModel::class.java)
        // getBoolean returns false for a missing key, and the elvis covers a null bundle.
        independentMode = arguments?.getBoolean(ARG_INDEPENDENT_MODE) ?: false
        fromCreateAccount = arguments?.getBoolean(ARG_FROM_CREATE_ACCOUNT) ?: false
    }

    private fun observeAll() {
        // Each observer is tied to the fragment's own lifecycle (this), so it stays subscribed
        // until the fragment is destroyed, across view recreation.
        storesViewModel.loadingLiveData.observe(
            this,
            object : Observer<Boolean> {
                override fun onChanged(aBoolean: Boolean?) {
                    // A null emission is ignored; true asks for the dialog and false asks for its
                    // removal.
                    if (aBoolean != null) {
                        showStoreSearchProgressDialog(
                            aBoolean,
                            getString(com.taltelin.mobile.registration.R.string.store_locator_searching_for_locations_text)
                        )
                    }
                }
            }
        )
        storesViewModel.queryResultsLiveData.observe(
            this,
            object : Observer<FindStoresResult> {
                override fun onChanged(findStoresResult: FindStoresResult) {
                    // The .exhaustive call makes the when an expression, so the compiler demands a
                    // branch for each FindStoresResult case.
                    when (val model: FindStoresResult = findStoresResult) {
                        is FindStoresResult.Stores -> {
                            val list = model.stores
                            // Only the first store is used, consistent with every search here
                            // requesting storeResults = 1.
                            val matchedStore = list.first()
                            storesViewModel.setSelectedStore(matchedStore)
                            // In independent mode the store is saved as preferred, through the
                            // authenticated or the unauthenticated path, and the outcome arrives
                            // later on preferredStoreSavedLiveData.
                            if (independentMode) {
                                if (userManager.isAuthenticated()) {
                                    storesViewModel.setPreferredStore(matchedStore)
                                } else {
                                    storesViewModel.setUnauthedPreferredStore(matchedStore)
                                }
                            } else {
                                // In registration mode the store is recorded, analytics report it
                                // at position 0, and the flow advances to ACCOUNT_INFORMATION.
                                registrationViewModel.setSelectedTaltelinStore(matchedStore)
                                registrationViewModel.sendSelectStoreAnalytics(
                                    0,
                                    matchedStore.divisionAndStoreNumber
                                )
                                registrationViewModel.sendStoreNextAnalytics()
                                registrationViewModel.moveToRegistrationStep(RegistrationStep.ACCOUNT_INFORMATION)
                            }
                        }
                        is FindStoresResult.Addresses -> {
                            // An ambiguous search returns candidate addresses; their names fill a
                            // pick-list dialog.
                            val builder: AlertDialog.Builder = AlertDialog.Builder(getContext())
                            builder.setView(null)
                            builder.setTitle(com.taltelin.mobile.registration.R.string.store_locator_search_choose_location_text)
                            val shortNames: List<CharSequence> =
                                model.addresses.map { address -> address.name }
                            builder.setItems(
                                shortNames.toTypedArray(),
                                object : DialogInterface.OnClickListener {
                                    override
                                    fun onClick(
                                        dialog: DialogInterface,
                                        which: Int
                                    ) {
                                        // The picked row's index maps straight into
                                        // model.addresses, and the cast exposes its coordinates
                                        // for a new search with one result, the max radius and
                                        // usedUserLocation false; that result returns to this same
                                        // observer.
                                        val similarLocations =
                                            model.addresses[which] as SimilarLocationsContract.SimilarAddressesContract
                                        storesViewModel.queryStores(
                                            similarLocations.latitude,
                                            similarLocations.longitude,
                                            1,
                                            MAX_RADIUS_IN_MILES,
                                            false
                                        )
                                    }
                                }
                            )
                            val dialog: AlertDialog = builder.create()
                            // The owner activity is set only while the fragment is attached;
                            // getActivity() is null otherwise.
                            val ownerActivity = getActivity()
                            if (ownerActivity != null) {
                                dialog.setOwnerActivity(ownerActivity)
                            }
                            dialog.show()
                        }
                        FindStoresResult.NoResults -> {
                            // With no results, a cancelable alert with a single OK button is shown
                            // and nothing else changes.
                            AlertDialog.Builder(context)
                                .setMessage(com.taltelin.mobile.registration.R.string.store_locator_no_long_lat_found)
                                .setTitle(com.taltelin.mobile.registration.R.string.store_locator_no_long_lat_found_title)
                                .setCancelable(true)
                                .setNegativeButton(com.taltelin.mobile.registration.R.string.common_ok, null)
                                .create()
                                .show()
                        }
                        FindStoresResult.Failure -> {
                            // On a failed query, a short snackbar is anchored to the
                            // account_information_container view; requireView() throws if the view
                            // is gone.
                            Snackbar.make(
                                requireView().findViewById(R.id.account_information_container),
                                com.taltelin.mobile.registration.R.string.http_response_error,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }.exhaustive
                }
            }
        )
        storesViewModel.preferredStoreSavedLiveData.observe(
            this,
            object : Observer<Boolean> {
                override fun onChanged(success: Boolean) {
                    // On success, the host activity is notified only if it implements
                    // RegistrationLocationHost; the safe cast makes any other host a no-op.
                    if (success) {
                        (requireActivity() as? RegistrationLocationHost)
                            ?.onPreferredStoreSaved()
                    } else {
                        // On failure, a preferred-store error snackbar is shown.
                        Snackbar.make(
                            requireView()
                                .findViewById(R.id.account_information_container),
                            R.string.registration_preferredstore_error,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
        storesViewModel.bannerTrapLiveData.observe(
            this,
            object : Observer<String> {
                override fun onChanged(message: String?) {
                    // A non-null message opens BannerConfirmationDialogFragment under
                    // BANNER_TRAP_TAG.
                    if (message != null) {
                        BannerConfirmationDialogFragment
                            .buildFragment(message)
                            .show(requireFragmentManager(), BANNER_TRAP_TAG)
                    }
                }
            }
        )
    }
    // endregion onCreate

    /** Fires a page load analytic. */
    private fun sendPageLoadAnalytic() {
        // Reports a page view for the CreateAccount location page through the registration view
        // model.
        val scenario = InitAppScenario(AnalyticsPageName.CreateAccount.Location)
        registrationViewModel.firePageViewAnalyticsScenario(scenario)
    }

    // region set listeners

    /** Sets up any click listeners in the view. */
    private fun setupClickListeners() {
        val closeButton = requireView().findViewById<ImageView>(R.id.dismiss_screen_image)
        // The abandonment analytic fires only for the create-account entry, but the activity is
        // finished in every case.
        ListenerUtils.setSafeOnClickListener(closeButton) {
            if (fromCreateAccount) {
                registrationViewModel.fireAbandonmentScenario(
                    analyticsPageName = AnalyticsPageName.CreateAccount.Location,
                    componentName = FormFieldAbandonmentComponent.CreateAccount,
                    formFieldName = AnalyticsObject.FormFieldName.ZipCode,
                    formName = AnalyticsObject.FormName.CreateAccount
                )
            }
            requireActivity().finish()
        }

        val shareLocationButton =
            requireView().findViewById<Button>(R.id.share_location_button)
        ListenerUtils.setSafeOnClickListener(shareLocationButton) {
            // The navigate analytic is sent before the location checks start, whatever their
            // outcome.
            val usageContext = UsageContext.Custom(SHARE_MY_LOCATION)
            registrationViewModel.fireNavigateAnalyticsScenario(
                AnalyticsPageName.CreateAccount.Location,
                ComponentName.CreateAccount,
                usageContext
            )
            attemptToSetupLocationClient()
        }
        val enterZipButton = requireView().findViewById<Button>(R.id.enter_zip_button)
        ListenerUtils.setSafeOnClickListener(enterZipButton) {
            val usageContext = UsageContext.Custom(ENTER_ZIP_CODE)
            registrationViewModel.fireNavigateAnalyticsScenario(
                AnalyticsPageName.CreateAccount.Location,
                ComponentName.CreateAccount,
                usageContext
            )

            // The current zip value from the view model is handed to the entry screen, whose
            // result returns in onActivityResult under request code 1700.
            val intent = RegistrationEnterZipActivity.buildRegistrationEnterZipActivityIntent(taltelinContext.applicationContext, storesViewModel.zipCode.value)
            startActivityForResult(intent, 1700)
        }
    }

    // endregion set listeners

    /**
     * Will show/hide the store search progress dialog with the title passed. Prevents repeated creation
     * of the dialog fragment, and handles if the dialog has been dismissed.
     *
     * @param showDialog a [Boolean] whether we should show the dialog fragment
     * @param progressMessage a [String] that is the message on the top of the progress dialog
     */
    internal fun showStoreSearchProgressDialog(
        showDialog: Boolean,
        progressMessage: String?
    ) {
        // isShowing is false when no dialog fragment is held; otherwise it is that fragment's
        // showsDialog flag.
        val isShowing = storeSearchProgressDialog?.showsDialog ?: false
        storeSearchProgressDialog = when {
            // A new dialog is built only when showing is requested and the held fragment does not
            // report showsDialog; every other call takes the removal branch and clears the field.
            showDialog && !isShowing -> {
                val dialogFragment: ProgressDialogFragment = ProgressDialogFragment.buildProgressDialogFragment(progressMessage)
                dialogFragment.showDialogInFragment(this)
                dialogFragment
            }
            else -> {
                // A removal failure is logged at verbose level and swallowed, and the field is
                // still set to null.
                try {
                    ProgressDialogFragment.removeDialogFromFragment(this)
                } catch (t: Exception) {
                    Log.v(
                        RegistrationLocationFragment::class.java.simpleName,
                        ERROR_DISMISSING_DIALOG,
                        t
                    )
                }
                null
            }
        }
    }

    // region location stuff

    private fun attemptToSetupLocationClient() {
        // The checks run in a fixed order. If the provider is off, the GPS snackbar is shown. If
        // the provider is on but the permission is missing, the permission is requested with 1612.
        // Only when both pass does the location search start.
        if (isLocationProviderEnabled(this.requireActivity())) {
            if (PermissionUtil.isLocationEnabled(requireContext())) {
                setupLocationClient()
            } else {
                requestPermissions(PermissionUtil.getLocationPermissions(), LOCATION_PERMISSION_REQUEST_CODE)
            }
        } else {
            showEnableGpsSnackBar()
        }
    }

    /**
     * Returns true when the GPS or the network location provider is enabled.
     */
    private fun isLocationProviderEnabled(currentActivity: Activity): Boolean {
        val locationManager = currentActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either the GPS or the network provider is enough to count as enabled. The passive
        // provider alone is not.
        return gpsEnabled || networkEnabled
    }

    /**
     * The snackbar action opens the system location-source settings under 1614 and sends the
     * enable-location analytic; returning from settings reruns the checks.
     */
    internal fun showEnableGpsSnackBar() {
        Snackbar.make(
            requireView().findViewById(R.id.registration_location_constraint_container),
            resources.getString(R.string.new_registration_turn_on_gps_in_settings),
            Snackbar.LENGTH_LONG
        ).setActionTextColor(requireContext().resolveColorAttribute(com.taltelin.mobile.registration.R.attr.inkAction))
            .setAction(
                com.taltelin.mobile.registration.R.string.permissions_settings,
                object : View.OnClickListener {
                    override
                    fun onClick(v: View?) {
                        val intent = Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        )
                        startActivityForResult(intent, GPS_SETTINGS_REQUEST_CODE)
                        storesViewModel.sendEnableLocationServiceAnalytics()
                    }
                }
            )
            .show()
    }

    /**
     * The snackbar action opens this app's details settings, built from a package: URI, under
     * 1613; returning reruns the same checks.
     */
    private fun showEnableAppLocationSnackBar() {
        Snackbar.make(
            requireView().findViewById(R.id.registration_location_constraint_container),
            resources.getString(R.string.new_registration_turn_on_location_in_settings),
            Snackbar.LENGTH_LONG
        ).setActionTextColor(requireContext().resolveColorAttribute(com.taltelin.mobile.registration.R.attr.inkAction))
            .setAction(
                com.taltelin.mobile.registration.R.string.permissions_settings,
                object : View.OnClickListener {
                    override
                    fun onClick(v: View?) {
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${requireContext().packageName}")
                            )
                        startActivityForResult(intent, APP_SETTINGS_REQUEST_CODE)
                    }
                }
            )
            .show()
    }

    /**
     * Callbacks given to CurrentLocationProvider. Starting a search shows progress and disables
     * the share button; finding, cancelling or lacking providers all re-enable it.
     */
    private fun setupLocationClient() {
        val locationClient =
            object : LocationClient {
                override
                fun handleStartingSearchForCurrentLocation() {
                    showStoreSearchProgressDialog(
                        true,
                        getString(com.taltelin.mobile.registration.R.string.store_locator_finding_current_location)
                    )
                    val shareButton =
                        requireView().findViewById<Button>(R.id.share_location_button)
                    if (shareButton != null) {
                        disable(shareButton)
                    }
                }

                override
                fun handleCurrentLocationFound(l: Location?) {
                    showStoreSearchProgressDialog(false, null)
                    val shareButton =
                        requireView().findViewById<Button>(R.id.share_location_button)
                    if (shareButton != null) {
                        enable(shareButton)
                    }
                    // A null location still removes the progress dialog and re-enables the button,
                    // but starts no store search.
                    if (l != null) {
                        // The coordinates are converted to strings because queryStores takes
                        // string latitude and longitude.
                        val latitude = l.latitude.toString()
                        val longitude = l.longitude.toString()

                        if (sendLocationModalAnalytics) {
                            sendLocationModalAnalytics = false
                            registrationViewModel.sendLogLocationAnalytics(latitude, longitude)
                        }
                        // This is the only search here that passes `usedUserLocation` true. The
                        // chosen-address search passes false.
                        storesViewModel
                            .queryStores(
                                latitude = latitude,
                                longitude = longitude,
                                storeResults = 1,
                                zoomRadius = MAX_RADIUS_IN_MILES,
                                usedUserLocation = true
                            )
                    }
                }

                override
                fun handleCancelSearchForCurrentLocation() {
                    // On cancel, the progress dialog is removed first.
                    showStoreSearchProgressDialog(
                        false,
                        null
                    )
                    // The button is re-enabled through a coroutine launched on the main
                    // dispatcher, so the view update runs on the main thread.
                    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                        val shareButton =
                            requireView().findViewById<Button>(R.id.share_location_button)
                        if (shareButton != null) {
                            enable(shareButton)
                        }
                    }
                }

                override
                fun noLocationProvidersAvailable() {
                    // With no providers available, the same GPS snackbar as the pre-check appears,
                    // and the button is re-enabled for a retry.
                    showEnableGpsSnackBar()
                    val shareButton = requireView().findViewById<Button>(R.id.share_location_button)
                    if (shareButton != null) {
                        enable(shareButton)
                    }
                }
            }
        // A new provider is created for each search and bound to the current context.
        CurrentLocationProvider().findCurrentLocation(requireContext(), locationClient)
    }


    // endregion location stuff

    // region permissions

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the location request code is handled here; every other code goes to the superclass.
        when (requestCode) {
            LOCATION_PERMISSION_REQUEST_CODE -> {
                // On a grant, the analytics flag is armed and the full check chain is rerun, so
                // the provider state is verified again before searching.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendLocationModalAnalytics = true
                    attemptToSetupLocationClient()
                } else {
                    // A denial only shows the app-settings snackbar when PermissionUtil reports
                    // that no rationale should be shown; otherwise nothing appears.
                    if (!PermissionUtil.shouldShowRequestPermissionRationaleForLocation(requireActivity())
                    ) {
                        showEnableAppLocationSnackBar()
                    }
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            // Returning from either settings screen reruns the checks regardless of resultCode,
            // since the current provider and permission state decide the next step.
            APP_SETTINGS_REQUEST_CODE, GPS_SETTINGS_REQUEST_CODE -> {
                attemptToSetupLocationClient()
            }
            1700 -> {
                // Only RESULT_OK with a non-null intent is processed. The zip comes from the
                // "ZipCode" extra, is stored in the view model, and drives a one-result,
                // max-radius search whose outcome arrives on queryResultsLiveData.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.hasExtra("ZipCode")
                    val zipCode = data.getStringExtra("ZipCode")
                    storesViewModel.setZipCode(zipCode)
                    storesViewModel.queryStores(zipCode, 1, MAX_RADIUS_IN_MILES)
                }
            }
            else -> {
                // Unrecognized request codes are passed on to the superclass.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // endregion permissions
}
