/*
 * Runs the home screen: it builds signed-in or signed-out content when created and when
 * authentication changes, and it swaps the bottom area between in-store quick options and a
 * modality card based on the view model's LiveData. On the first signed-in creation after the
 * loading or login screen, it shows at most one onboarding dialog. That dialog is either a
 * fixed-precedence dialog or the winner of a priority list. On every resume it handles intent
 * extras, rewires search and scan, queues item-cache and yellow-tag work for the active modality,
 * and installs a scroll listener that times espot banner visibility. Shared state includes
 * firstOnCreateHasCompleted (kept across recreation), eSpotStartViewDate (non-null while a view is
 * being timed) and espot (supplied from outside through setESpot).
 */
package com.taltelin.mobile.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.accountreset.AccountResetFragment
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectCategoryScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.banner.ConfigurableBanner
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.utils.NuroDeliveryUtils
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.domain.UserPreferences
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotUtils
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.emaildialog.EmailCaptureDialogFragment
import com.taltelin.mobile.home.espot.ESpotHomeBannerFragment
import com.taltelin.mobile.home.fragments.SignOutHomeScreenFragment
import com.taltelin.mobile.home.modality.ExpandModalityDrawerListener
import com.taltelin.mobile.home.modality.defaultmodality.DefaultedModalityDialogFragment
import com.taltelin.mobile.home.modality.modalityawareness.ModalityAwarenessDialogFragment
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.HomeSearchComponentActivity
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import com.taltelin.mobile.home.views.HomeScreenFragment
import com.taltelin.mobile.homePageModalActivity.HomePageModalActivity
import com.taltelin.mobile.instore.ui.view.InStoreQuickOptionsFragment
import com.taltelin.mobile.itemcache.service.ItemCacheIntentService
import com.taltelin.mobile.krogerpay.ui.twofactor.TwoFactorModalDialogFragment
import com.taltelin.mobile.location.LocationAnalyticIntentService
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.view.ModalityBottomSheetFragment
import com.taltelin.mobile.modality.view.ModalityCardFragment
import com.taltelin.mobile.onboarding.ModalPriority
import com.taltelin.mobile.onboarding.ModalPriorityItem
import com.taltelin.mobile.onboarding.StartOnboardingHelper
import com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableDialogFragment
import com.taltelin.mobile.onboarding.app_update_available.AppUpdateDisplayUtil
import com.taltelin.mobile.onboarding.listMode.ListModeOnBoardingFragment
import com.taltelin.mobile.onboarding.location.LocationServicesDialogFragment
import com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalDialogFragment
import com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalPresenter
import com.taltelin.mobile.onboarding.savingsCenter.SavingsCenterOnBoardingFragment
import com.taltelin.mobile.regulars.InitiateRepurchaseRegulars
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager
import com.taltelin.mobile.search.category.service.SearchCategoryFetcher
import com.taltelin.mobile.service.FakeHandler
import com.taltelin.mobile.service.ServiceHandler
import com.taltelin.mobile.service.ServiceHandlerListener
import com.taltelin.mobile.service.ServiceHandlerManager
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import com.taltelin.mobile.util.LayoutTypeSpecifications
import com.taltelin.mobile.util.permission.PermissionUtil
import com.taltelin.mobile.yellowtag.service.YellowTagDownloadIntentService

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Implements both listener interfaces so that a modality card click and a drawer-expand request
 * both open the same modality bottom sheet.
 */
class HomeActivity : AbstractMenuFragmentActivity(), ModalityCardFragment.ModalityCardListener, ExpandModalityDrawerListener {
	@Inject
	internal lateinit var searchCategoryFetcher: SearchCategoryFetcher
	@Inject
	internal lateinit var preferencesManager: TaltelinPreferencesManager
	@Inject
	internal lateinit var fakeHandler: FakeHandler
	@Inject
	internal lateinit var banner: ConfigurableBanner
	@Inject
	internal lateinit var analyticsManager: AnalyticsManager
	@Inject
	internal lateinit var taltelinContext: TaltelinContext
	@Inject
	internal lateinit var userManagerComponent: TaltelinUserManagerComponent
	@Inject
	internal lateinit var searchCategoryCacheManager: SearchCategoryCacheManager
	@Inject
	internal lateinit var configurationClient: ConfigurationClient
	/**
	 * Consulted only when building the onboarding priority list, to decide whether the app-update
	 * modal is a candidate.
	 */
	@Inject
	internal lateinit var appUpdateDisplayUtil : AppUpdateDisplayUtil;
	@Inject
	internal lateinit var userModalityManager: UserModalityManager
	@Inject
	internal lateinit var storeManager: StoreManagerComponent
	@Inject
	internal lateinit var startOnboardingHelper: StartOnboardingHelper
	@Inject
	internal lateinit var initiateRepurchaseRegulars: InitiateRepurchaseRegulars

	private var isItemCacheLoading = false
	private var isYellowTagLoading = false
	/**
	 * Guards onboarding so it runs at most once per activity instance. It is saved in
	 * onSaveInstanceState and restored in onCreate so a recreated activity does not show it again.
	 */
	private var firstOnCreateHasCompleted = false
	/**
	 * Set when request 1002 returns in onActivityResult and consumed once by the next onResume,
	 * which shows the failure alert and clears the flag.
	 */
	private var shouldShowAutoLoginFailedDialog = false
	/**
	 * Assigned only in addHomeFragment. Every espot step checks it first, so the banner tracking
	 * does nothing in the signed-out state.
	 */
	private var homeScreenFragment: HomeScreenFragment? = null
	private var eSpotFragment: ESpotHomeBannerFragment? = null
	/**
	 * Null means no espot view is being timed. A non-null value means a start event was sent and
	 * an end event is still pending.
	 */
	private var eSpotStartViewDate: Date? = null
	/**
	 * Supplied through setESpot. Start and end events are skipped while it is null.
	 */
	private var espot: Espot? = null
	/**
	 * Created in onCreate and cleared in onDestroy, so itemServiceHandler yields null outside that
	 * window.
	 */
	private var serviceHandlerManager: ServiceHandlerManager<HomeActivity>? = null
	/**
	 * Captured on a signed-in create and compared by reference in onModalityRefreshed to detect a
	 * changed modality.
	 */
	private var currentModality: Modality? = null

	@Inject
	internal lateinit var viewModelFactory : ViewModelProvider.Factory

	/**
	 * Resolved on first use, which is viewModel.start() in onCreate, so viewModelFactory must
	 * already be injected at that point.
	 */
	private val viewModel: HomeActivityViewModel by lazy {
		ViewModelProviders.of(this, viewModelFactory)
				.get(HomeActivityViewModel::class.java)
	}
	
	/**
	 * Creates a new ItemServiceHandler on every read and hands it to the manager under
	 * ITEM_HANDLER. It returns null when serviceHandlerManager is null.
	 */
	private val itemServiceHandler: ServiceHandler?
		get() {
			val serviceHandler = ItemServiceHandler()
			return serviceHandlerManager?.getServiceHandler(ITEM_HANDLER, serviceHandler)
		}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Must run before anything reads itemServiceHandler, because startItemCacheService in
		// onResume depends on this manager.
		serviceHandlerManager = getHandlerManager()

		viewModel.start()

		// Restored before signedInView runs, so showOnboarding sees the saved value and skips
		// onboarding after a configuration change.
		if (savedInstanceState != null) {
			firstOnCreateHasCompleted = savedInstanceState.getBoolean(STATE_FIRST_ONCREATE_HAS_COMPLETED, false)
		}

		refreshSearchCategoriesCache()

		// The flag is set to true after signedInView regardless of the launching intent. A later
		// signedInView call from onAuthenticationChanged therefore shows no onboarding on this
		// instance.
		if (userManagerComponent.isAuthenticated()) {
			signedInView()
			buildActivityTransition()
			firstOnCreateHasCompleted = true
			sendLocationAnalytic()
			currentModality = userModalityManager.getActiveModality()
		} else {
			signedOutView()
		}
	}

	/**
	 * Order matters. The observer must exist before onResume asks the view model for the bottom
	 * sheet, and setupViews wires views that setUpActionBar and the home fragment sit beside. This
	 * is also re-run by onAuthenticationChanged.
	 */
	private fun signedInView() {
		setUpViewModel()
		showOnboarding()
		setupViews()
		setUpActionBar()
		addHomeFragment()
	}

	/**
	 * A true value shows the in-store quick options and hides the modality card; false does the
	 * reverse. The cast to Boolean throws if the LiveData ever emits null.
	 */
	private fun setUpViewModel() {
		viewModel.switchToInStoreMode.observe(this, Observer { switchToInStoreMode ->
			if (switchToInStoreMode as Boolean) {
				addInStoreQuickOptionsBottomSheet()
			} else {
				addModalityBottomSheet()
			}
		})
	}

	/**
	 * Runs after onCreate and after every return to the screen. Most of its steps are therefore
	 * written to be repeatable without duplicating fragments or dialogs.
	 */
	override fun onResume() {
		super.onResume()

		checkIntentForExtras(intent)
		// With no preferred store the stored user preferences are signed out, while this activity
		// keeps whichever content it already shows.
		if (storeManager.preferredStore == null) {
			UserPreferences.signout(taltelinContext)
		}

		setupViews()
		toggleButtonVisibility()
		showAutoLoginFailedDialog()
		refreshBootstrapService()

		// Background downloads are queued only when the base class reports that the app process
		// may start background work.
		if (isRunningAppProcessValidToStartBackgroundService()) {
			startItemCacheService()
			loadYellowTags()
		}

		sendLocationAnalyticFromSettings()

		// Re-enables the search container that onSearchSelected disabled, so one tap opens search
		// only once until the user comes back.
		val searchContainer = findViewById<ConstraintLayout>(R.id.search_container)
		searchContainer.isEnabled = true

		if (userManagerComponent.isAuthenticated()) {
			// The result arrives through switchToInStoreMode, which the observer from
			// setUpViewModel turns into one of the two bottom sheets.
			viewModel.addHomeModalityOrInStoreQuickOptions()

			// Re-run on each resume, so the scroll listener is replaced with one that captures the
			// current espot fragment and view.
			setupESpotAnalyticListener()
		}
		viewModel.resetSbgAnalyticPreferences()
	}

	override fun onPause() {
		super.onPause()

		// Closes an espot view that was being timed, so time spent off this screen is not counted.
		if (shouldSendEndESpotAnalytic()) {
			// leaving the screen ends the current espot view
			sendEndESpotEvent()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		serviceHandlerManager = null
	}

	override fun onModalityRefreshed(modality: Modality?) {
		super.onModalityRefreshed(modality)

		// Reference comparison: any new Modality instance from a refresh counts as a change, even
		// if its contents are equal to the old one.
		if (currentModality !== modality) {
			if (shouldShowListModeOnboarding()) {
				// Opens list-mode onboarding directly rather than through the priority list. The
				// priority value here has no competitor.
				startModalActivity(ModalPriorityItem(ListModeOnBoardingFragment::class.java.name, 1, true))
			}
		}

		// The date is reset without sending an end event, so an interrupted view produces no end
		// analytic. The next scroll over a visible banner starts a new one.
		if (homeScreenFragment != null && eSpotFragment != null && eSpotStartViewDate != null) {
			// An espot view was in progress: reset the start date and reload the espot.
			eSpotStartViewDate = null
			eSpotFragment?.refreshEspot()
		}
	}

	/**
	 * A start event is allowed only when nothing is being timed and the banner card exists and is
	 * visible.
	 */
	private fun shouldSendStartEspotAnalytic(espotView: CardView?): Boolean {
		return eSpotStartViewDate == null && espotView != null && espotView.visibility == View.VISIBLE
	}

	private fun addInStoreQuickOptionsBottomSheet() {
		// Removes the modality card first so that only one bottom sheet is shown at a time.
		removeModalityBottomSheet()

		val bottomSheetContainer = findViewById<View>(R.id.in_store_quick_options_container)
		bottomSheetContainer.visibility = View.VISIBLE

		// The tag lookup keeps a repeated resume from stacking a second quick-options fragment.
		if (supportFragmentManager.findFragmentByTag("InStoreQuickOptions") == null) {
			supportFragmentManager.beginTransaction()
					.replace(R.id.bottom_sheet_bottom_bar, InStoreQuickOptionsFragment(), "InStoreQuickOptions")
					.commit()
		}
	}

	private fun addModalityBottomSheet() {
		// Also removes the signed-out fragment tagged Secondary, since the modality card is shown
		// only to signed-in users.
		removeInStoreQuickOptionsBottomSheet()
		FragmentHelper.removeFragmentsByTag(this, "Secondary")

		val bottomSheetContainer = findViewById<FrameLayout>(R.id.bottom_sheet_container)
		bottomSheetContainer.visibility = View.VISIBLE

		// Adds the card only when no fragment with this tag exists, which keeps repeated resumes
		// idempotent.
		if (supportFragmentManager.findFragmentByTag("Modality Card Fragment") as ModalityCardFragment? == null) {
			val modalityCardFragment = ModalityCardFragment.build(this)
			supportFragmentManager.beginTransaction()
					.replace(com.owensmarket.mobile.R.id.bottom_sheet_container, modalityCardFragment, "Modality Card Fragment")
					.commit()
		}
	}

	private fun removeInStoreQuickOptionsBottomSheet() {
		FragmentHelper.removeFragmentsByTag(this, "InStoreQuickOptions")

		val bottomSheetContainer = findViewById<View>(R.id.in_store_quick_options_container)
		bottomSheetContainer.visibility = View.GONE
	}

	private fun removeModalityBottomSheet() {
		FragmentHelper.removeFragmentsByTag(this, "Modality Card Fragment")

		val bottomSheetContainer = findViewById<FrameLayout>(R.id.bottom_sheet_container)
		bottomSheetContainer.visibility = View.GONE
	}

	private fun signedOutView() {
		val bottomSheetContainer = findViewById<FrameLayout>(R.id.bottom_sheet_container)
		bottomSheetContainer.visibility = View.GONE
		addSignedOutHomeFragment()
	}

	/**
	 * This only makes the search and scan views visible. Nothing here hides them when the user is
	 * signed out.
	 */
	private fun toggleButtonVisibility() {
		if (userManagerComponent.isAuthenticated()) {
			findViewById<View>(R.id.search_hint).visibility = View.VISIBLE
			findViewById<View>(R.id.scan_product).visibility = View.VISIBLE
			findViewById<View>(R.id.searchImage).visibility = View.VISIBLE
		}
	}

	private fun showOnboarding() {
		// Onboarding runs only for launches marked by the loading or login screen, and only the
		// first time on this instance.
		if (intent.getBooleanExtra(EXTRA_FROM_LOADING_ACTIVITY, false) || intent.getBooleanExtra(EXTRA_FROM_LOGIN_ACTIVITY, false)) {
			if (!firstOnCreateHasCompleted) {

				firstOnCreateHasCompleted = true

				// Precedence: the defaulted-modality dialog, then email capture (if the feature is
				// enabled and not yet seen), then the view model's modality-awareness check.
				if (preferencesManager.getBoolean("DEFAULT_MODALITY_STATE", false)) {
					val defaultedModalityDialogFragment = DefaultedModalityDialogFragment()
					defaultedModalityDialogFragment.show(supportFragmentManager, "DEFAULTED_MODALITY_DIALOG")
				} else if (configurationClient.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.EMAIL_CAPTURE_MODAL)
						&& hasNotSeenOnboarding("HAS_SEEN_EMAIL_REQUEST_DIALOG")) {
					val emailCaptureDialog = EmailCaptureDialogFragment.build()
					emailCaptureDialog.show(supportFragmentManager, "EMAIL_REQUEST_DIALOG_TAG")
				} else {
					viewModel.updateModalityAwarenessDialogStatus()
					// This observer removes itself after its first value, so a later emission
					// cannot open a second dialog. A false value falls through to the priority
					// list.
					viewModel.shouldShowModalityDialog.observe(this, Observer { shouldShowModalityAwarenessDialog ->
						if (shouldShowModalityAwarenessDialog) {
							val modalityAwarenessFragment = ModalityAwarenessDialogFragment.build(this)
							modalityAwarenessFragment.show(supportFragmentManager, "MODALITY_AWARENESS_DIALOG_FRAGMENT")
						} else {
							onboardingModalPrioritySetup()
						}
						viewModel.shouldShowModalityDialog.removeObservers(this)
					})
				}
			}
		}
	}

	/**
	 * Builds six candidates, each with a priority index and a flag saying whether it may show.
	 * Nuro is 0, savings center 1, list mode 2, location 3, two-factor 4 and app update 5.
	 * ModalPriority chooses one or none. For example, if only location and app update are enabled,
	 * the chooser decides between priorities 3 and 5.
	 */
	private fun onboardingModalPrioritySetup() {
		val modalPriorities = ArrayList<ModalPriorityItem>()

		modalPriorities.add(ModalPriorityItem(NuroDeliveryModalDialogFragment::class.java.name, 0, checkNuroForModalPriority()))
		modalPriorities.add(ModalPriorityItem(SavingsCenterOnBoardingFragment::class.java.name, 1, checkSavingsCenterAlertForDialogPriority()))
		modalPriorities.add(ModalPriorityItem(ListModeOnBoardingFragment::class.java.name, 2, shouldShowListModeOnboarding()))
		modalPriorities.add(ModalPriorityItem(LocationServicesDialogFragment::class.java.name, 3, checkLocationServicesForModalPriority()))
		modalPriorities.add(ModalPriorityItem(TwoFactorModalDialogFragment::class.java.name, 4, viewModel.shouldShowTwoFactorHomeModalDialog() ))
		modalPriorities.add(ModalPriorityItem(AppUpdateAvailableDialogFragment::class.java.name, 5, checkNudgeForModalPriority()))

		val bestModal = ModalPriority.getInstance(modalPriorities).getBestModal()
		if (bestModal != null) {
			startModalActivity(bestModal)
		}
		// The ship-onboarding preference is removed whether or not a modal was chosen.
		preferencesManager.remove(HAS_SEEN_HOME_SCREEN_SHIP_ONBOARDING_PREFS_KEY)
	}

	private fun checkNudgeForModalPriority(): Boolean{
		val shouldShowAppUpdate = appUpdateDisplayUtil.shouldShowAppUpdateAvailable()
		return shouldShowAppUpdate;
	}

	private fun checkNuroForModalPriority(): Boolean {
		val modality = userModalityManager.getActiveModality()
		// An empty location id is passed when there is no active modality.
		val locationId = modality?.locationId ?: ""
		val isNuroAvailable = NuroDeliveryUtils.checkForShowNuroDeliveryStore(taltelinContext, locationId)
		val userIsLoggedIn = userManagerComponent.isAuthenticated()
		val hasUserDismissedNuro = preferencesManager.getBoolean(HAS_USER_DISMISSED_NURO, false)
		// Combines store availability, sign-in state and the stored dismissal flag through the
		// presenter's rule.
		return NuroDeliveryModalPresenter.shouldShowModal(isNuroAvailable, userIsLoggedIn, hasUserDismissedNuro)
	}

	private fun checkLocationServicesForModalPriority(): Boolean {
		return userManagerComponent.isAuthenticated() && !preferencesManager
				.getBoolean(LocationServicesDialogFragment.PREF_SHOWN_LOCATION_PROMPT, false)
	}

	private fun checkSavingsCenterAlertForDialogPriority(): Boolean {
		return viewModel.checkSavingsCenterAlertForDialogPriority()
	}

	private fun shouldShowListModeOnboarding(): Boolean{
		// All six conditions must hold. The user is signed in, has not seen list-mode onboarding,
		// and the pickup feature is on. The active modality is in-store from a trusted source, and
		// the modality was not defaulted.
		return (userManagerComponent.isAuthenticated()
				&& hasNotSeenOnboarding("HAS_SEEN_LIST_MODE_ONBOARDING_PREFS_KEY")
				&& configurationClient.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP)
				&& userModalityManager.getActiveModality()?.modalityType == ModalityType.IN_STORE
				&& userModalityManager.activeModality?.isTrustedSource == true
				&& !preferencesManager.getBoolean("DEFAULT_MODALITY_STATE", false))
	}

	private fun hasNotSeenOnboarding(onboardingPreferenceKey: String): Boolean {
		return !preferencesManager.getBoolean(onboardingPreferenceKey, false)
	}

	/**
	 * Routes the chosen modal. App update always opens HomePageModalActivity, and two-factor is
	 * shown as a dialog from a coroutine tied to this lifecycle. Other modals open the modal
	 * activity on small devices. On larger devices only the Nuro and location dialogs are shown,
	 * both non-cancelable, and any other name shows nothing.
	 */
	private fun startModalActivity(modalPriorityItem: ModalPriorityItem) {
		val i = Intent(this, HomePageModalActivity::class.java)
		i.putExtra(FRAGMENT_NAME, modalPriorityItem.fraName)
		if (AppUpdateAvailableDialogFragment::class.java.name == modalPriorityItem.fraName) {
			startActivity(i)
		} else if (TwoFactorModalDialogFragment::class.java.name == modalPriorityItem.fraName) {
			lifecycleScope.launch {
				TwoFactorModalDialogFragment.invoke(TwoFactorModalDialogFragment.Companion.LaunchedFrom.HOME).showDialogInActivity(this@HomeActivity)
			}
		} else {
			if (LayoutTypeSpecifications.isThisDeviceSmall(this)) {
				startActivity(i)
			} else {
				var dialog: AbstractDialogFragment? = null
				if (NuroDeliveryModalDialogFragment::class.java.name == modalPriorityItem.fraName) {
					dialog = NuroDeliveryModalDialogFragment.newInstance()
				} else if (LocationServicesDialogFragment::class.java.name == modalPriorityItem.fraName) {
					dialog = LocationServicesDialogFragment.create()
				}
				if (dialog != null) {
					dialog.setCancelable(false)
					dialog.showDialogInActivity(this)
				}
			}
		}
	}



	/**
	 * Runs on signed-in creation and on every resume. Click listeners are reassigned each time,
	 * which replaces rather than adds to them.
	 */
	private fun setupViews() {
		toggleButtonVisibility()

		findViewById<ImageView>(R.id.scan_product).setOnClickListener { setupAndStartScanning() }
		findViewById<View>(R.id.search_container).setOnClickListener { onSearchSelected() }

		(findViewById<View>(R.id.search_hint) as TextView).setText(R.string.home_search_hint)
	}

	private fun setupAndStartScanning() {
		// Scans immediately when the camera is already allowed. Otherwise the result comes back
		// through onRequestPermissionsResult with REQUEST_CAMERA_CODE.
		if (PermissionUtil.checkPermissionsGranted(this, Manifest.permission.CAMERA)) {
			startScanning()
		} else {
			ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_CODE)
		}
	}

	private fun onSearchSelected() {
		// Sends the navigation analytic before the container is disabled and search opens.
		startNavigateScenarioForSearch()
		val searchContainer = findViewById<ConstraintLayout>(R.id.search_container)
		searchContainer.isEnabled = false
		// The search-rewrite feature flag selects which search activity is launched.
		if (configurationClient.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE)) {
			startActivity(BaseSearchActivity.Args().intent(this))
		} else {
			startActivity(HomeSearchComponentActivity.buildIntent(this, true))
		}
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
	}

	private fun startNavigateScenarioForSearch() {
		val scenario = StartNavigateScenario(
				AnalyticsPageName.HomePages.Home,
				ComponentName.TopNavigation,
				UsageContext.Search,
				StartNavigateExitApp.IsNotLeavingApp)
		analyticsManager.sendScenarioAnalytics(scenario)
	}

	private fun setUpActionBar() {
		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		toolbar.visible()
		// The toolbar becomes the support action bar before the up button is enabled and the
		// drawer toggle is synced, so the toggle draws against this toolbar.
		setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
		val ab = supportActionBar
		if (ab != null) {
			ab.setHomeButtonEnabled(true)
			ab.setDisplayHomeAsUpEnabled(true)
		}
		drawerToggle.syncState()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		if (requestCode == REQUEST_CAMERA_CODE) {
			// An empty result array, as when the request is cancelled, is treated like a denial
			// and shows the camera snackbar.
			if (!(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				PermissionUtil.showSnackForCamera(this, this, findViewById(android.R.id.content), R.color.colorAccent)
			} else {
				startScanning()
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	private fun startScanning() {
		startActivity(SplitWindowCaptureActivity.buildReadBarcodeIntent(this, "home"))
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)

		// Handles extras on a newly delivered intent; onResume separately checks the activity's
		// own intent.
		checkIntentForExtras(intent)
	}



	/**
	 * Handles at most one extra per call, in the order listed. Each extra except close-app is
	 * removed after use, so a later resume with the same intent does not repeat the action.
	 */
	private fun checkIntentForExtras(intent: Intent) {
		if (intent.hasExtra(EXTRA_RESET_PASSWORD_REQUEST)) {
			intent.removeExtra(EXTRA_RESET_PASSWORD_REQUEST)
			showAccountResetFragment()
		} else if (intent.hasExtra(EXTRA_CLOSE_APP)) {
			// The close-app extra is left in place and the activity finishes.
			finish()
		} else if (intent.hasExtra(EXTRA_FORCE_SIGN_OUT)) {
			intent.removeExtra(EXTRA_FORCE_SIGN_OUT)
			startActivity(LoginToApplicationActivity.IntentBuilder.forLogin(taltelinContext)
					.withAnalyticsDetails(SignInStartComponent.Home, AnalyticsPageName.HomePages.Home).withReLoginFlag().create())
		} else if (intent.hasExtra(EXTRA_FROM_REGISTRATION_FLOW_ERROR)) {
			// The error text from the registration flow becomes the message of an OK alert.
			val error = intent.getStringExtra(EXTRA_FROM_REGISTRATION_FLOW_ERROR)
			intent.removeExtra(EXTRA_FROM_REGISTRATION_FLOW_ERROR)
			AlertDialogFragment.alertDialogFragment(getString(R.string.common_ok), error).build()
					.showIn(this)
		} else if (intent.hasExtra(EXTRA_OAUTH_SIGN_OUT)) {
			intent.removeExtra(EXTRA_OAUTH_SIGN_OUT)
			UserPreferences.signout(taltelinContext)
		} else if (intent.hasExtra(EXTRA_FORCE_SIGN_IN)){
			intent.removeExtra(EXTRA_FORCE_SIGN_IN)
			startActivity(LoginToApplicationActivity.IntentBuilder.forLogin(taltelinContext)
					.withBreadCrumbClass(HomeActivity::class.java.name)
					.create())
		}
	}

	private fun showAutoLoginFailedDialog() {
		// Clears the flag before showing the alert so it appears once per failed result.
		if (shouldShowAutoLoginFailedDialog) {
			shouldShowAutoLoginFailedDialog = false
			AlertDialogFragment.alertDialogFragment(
					getString(R.string.common_ok),
					BannerizeHelper.bannerize(
							getString(R.string.registration_programmatic_sign_in_failure_message),
							taltelinContext
					)
			).build()
					.showIn(this)
		}
	}

	override fun onSaveInstanceState(savedInstanceState: Bundle) {
		// The flag is written before calling super so it is saved in the bundle the framework
		// keeps.
		savedInstanceState.putBoolean(STATE_FIRST_ONCREATE_HAS_COMPLETED, firstOnCreateHasCompleted)
		super.onSaveInstanceState(savedInstanceState)
	}

	private fun addHomeFragment() {
		FragmentHelper.removeFragmentsByTag(this, "Secondary")
		// A recreated activity reuses the fragment already tagged Primary instead of adding a
		// duplicate, and keeps the reference for espot tracking.
		homeScreenFragment = supportFragmentManager.findFragmentByTag("Primary") as HomeScreenFragment?
		if (homeScreenFragment == null) {
			homeScreenFragment = HomeScreenFragment()
			val transaction = supportFragmentManager.beginTransaction()
			transaction.replace(com.owensmarket.mobile.R.id.content_container, homeScreenFragment!!, "Primary")
					.commit()
		}
	}

	private fun addSignedOutHomeFragment() {
		// Removes the signed-in home fragment and adds the signed-out one only if none is tagged
		// Secondary.
		FragmentHelper.removeFragmentsByTag(this, "Primary")
		if (supportFragmentManager.findFragmentByTag("Secondary") as SignOutHomeScreenFragment? == null) {
			val fragment = SignOutHomeScreenFragment.build()
			supportFragmentManager.beginTransaction().replace(com.owensmarket.mobile.R.id.content_container, fragment,
					"Secondary")
					.commit()
		}
	}

	override fun onAuthenticationChanged() {
		// Rebuilds the options menu and content to match the new sign-in state. Turning off the
		// pending transition avoids an animation during the switch.
		invalidateOptionsMenu()
		if (userManagerComponent.isAuthenticated()) {
			signedInView()
		} else {
			signedOutView()
		}
		toggleButtonVisibility()
		overridePendingTransition(0, 0)
	}

	private fun buildActivityTransition() {
		// The long fade is used only when the loading screen marked the intent.
		if (intent != null && intent.hasExtra(EXTRA_FROM_LOADING_ACTIVITY)) {
			overridePendingTransition(R.anim.fade_in_long, R.anim.fade_out_long)
		}
	}

	private fun startItemCacheService() {
		// The loading flag is set even when no modality exists, in which case no work is queued.
		isItemCacheLoading = true

		val modality = userModalityManager.getActiveModality()

		if (modality != null) {
			val divisionCode = modality.divisionNumber
			val storeNumber = modality.storeNumber
			// Uses the active modality's division and store with the banner key, and passes the
			// possibly null item handler so ItemServiceHandler can react on success.
			val intent = ItemCacheIntentService.buildGetItemsIntent(
					this,
					divisionCode,
					storeNumber,
					banner.bannerKey,
					itemServiceHandler
			)
			ItemCacheIntentService.enqueueWork(this, intent)
		}
	}

	private fun loadYellowTags() {
		val modality = userModalityManager.getActiveModality()
		// Without an active modality no download is queued and the loading flag is cleared.
		if (modality == null) {
			isYellowTagLoading = false
		} else {
			isYellowTagLoading = true
			val intent = YellowTagDownloadIntentService.buildIntent(
					this,
					fakeHandler,
					banner.bannerKey,
					modality.divisionNumber,
					modality.storeNumber
			)
			YellowTagDownloadIntentService.enqueueWork(this, intent)
		}
	}

	private fun refreshSearchCategoriesCache() {
		// Expired cache entries are cleared before fetching fresh categories for the active
		// modality's store. With no modality, only the clearing happens.
		searchCategoryCacheManager.clearExpiredCache()
		val modality = userModalityManager.getActiveModality()
		if (modality != null) {
			searchCategoryFetcher.fetchSearchCategories(modality.storeNumber, modality.divisionNumber, banner.bannerKey)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		when (requestCode) {
			1001 -> {
				// A RESULT_OK from request 1001 starts login with home-page analytics details. Any
				// other result code does nothing.
				if (resultCode == Activity.RESULT_OK) {
					startActivity(
							LoginToApplicationActivity.IntentBuilder.forLogin(taltelinContext)
									.withAnalyticsDetails(SignInStartComponent.Home, AnalyticsPageName.HomePages.Home)
									.create())
				}
			}
			1002 -> {
				// Only sets the flag; the alert itself is shown by showAutoLoginFailedDialog on
				// the next resume.
				shouldShowAutoLoginFailedDialog = true
			}
			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	private fun showAccountResetFragment() {
		// Shows the account reset dialog only when no fragment with that tag exists, so repeated
		// extras do not stack dialogs.
		val dialogFragment = FragmentHelper.getFragmentByTag(this, ACCOUNT_RESET_FRAGMENT) as AbstractDialogFragment?
		if (dialogFragment == null) {
			AccountResetFragment().show(supportFragmentManager, ACCOUNT_RESET_FRAGMENT)
		}
	}

	private fun sendLocationAnalytic() {
		// Sends the launch location analytic only for launches marked by the loading screen.
		if (intent?.hasExtra(EXTRA_FROM_LOADING_ACTIVITY) == true) {
			LocationAnalyticIntentService.fromLaunch(applicationContext)
		}
	}

	private fun sendLocationAnalyticFromSettings() {
		// A one-shot flag. The settings analytic is sent once and the preference is reset to
		// false.
		if (preferencesManager.getBoolean(LocationServicesDialogFragment.PREF_CLICKED_ENABLE_LOCATION_SETTINGS, false)) {
			LocationAnalyticIntentService.fromLocationServicesModalSettings(applicationContext)
			preferencesManager.setBoolean(LocationServicesDialogFragment.PREF_CLICKED_ENABLE_LOCATION_SETTINGS, false)
		}
	}

	/**
	 * We set up an OnScrollChange listener on the NestedScrollView after both it and the eSpotFragment
	 * container have been populated. The listener checks whether or not the scrollable content's frame
	 * intersects the eSpotFragment container (i.e. scrolling it onto or off the screen).
	 */
	private fun setupESpotAnalyticListener() {
		// Looks up the espot fragment in the home fragment's child manager each time. The listener
		// is installed only when the home view exists and no view is currently being timed.
		if (homeScreenFragment != null && homeScreenFragment!!.isAdded) {
			if (homeScreenFragment != null) {
				eSpotFragment = homeScreenFragment?.childFragmentManager?.findFragmentByTag("EspotHomeFragment") as? ESpotHomeBannerFragment
			}
			if (eSpotFragment != null && shouldListenForEspotAnalytic()) {
				val scrollView = findViewById<NestedScrollView>(R.id.content_scroll_view)
				var espotView: CardView? = null
				if (homeScreenFragment != null) {
					espotView = homeScreenFragment!!.rootView?.findViewById(com.owensmarket.mobile.R.id.home_banner_espot_root)
				}

				// The listener ignores the scroll offsets and re-checks whether the banner
				// intersects the scroll view on every scroll change.
				scrollView.setOnScrollChangeListener { _, _, _, _, _ -> eSpotAnalyticListener(scrollView, espotView) }
			}
		}
	}

	/**
	 * Drives the start/end pair. When the visible banner scrolls into the frame, the date is
	 * recorded and a start event is sent. When it leaves while timing, an end event is sent.
	 * Further scrolls in the same state send nothing, because eSpotStartViewDate gates both
	 * branches.
	 */
	private fun eSpotAnalyticListener(scrollView: NestedScrollView, espotView: CardView?) {
		val espotIntersectsNSV = EspotUtils.nestedScrollViewIntersectsEspot(scrollView, espotView)
		if (shouldSendStartEspotAnalytic(espotView) && espotIntersectsNSV) {
			// Start tracking time on eSpotFragment view and send start eSpot analytic
			eSpotStartViewDate = Date()
			sendStartESpotEvent()
		} else if (shouldSendEndESpotAnalytic() && !espotIntersectsNSV) {
			// Stop tracking time on eSpotFragment view and send end eSpot analytic
			sendEndESpotEvent()
		}
	}

	private fun shouldListenForEspotAnalytic(): Boolean {
		if (homeScreenFragment != null) {
			// Listening requires the home fragment's view and no open espot view, so a second
			// listener is not installed while one view is in progress.
			return homeScreenFragment!!.view != null && eSpotStartViewDate == null
		}
		return false
	}

	private fun shouldSendEndESpotAnalytic(): Boolean {
		return eSpotStartViewDate != null
	}

	private fun sendStartESpotEvent() {
		espot?.let {
			// The start event requires a known espot, a recorded start date and a located espot
			// fragment.
			if (eSpotStartViewDate != null && eSpotFragment != null) {
				eSpotFragment?.sendEspotStartAnalytics(it)
			}
		}
	}

	private fun sendEndESpotEvent() {
		if (espot != null && eSpotStartViewDate != null) {
			// The duration is in milliseconds between the start and now, cast to Int. For example,
			// a start at 1000 ms and an end at 4500 ms gives 3500.
			val eSpotDuration = (Date().time - eSpotStartViewDate!!.time).toInt()
			if (espot != null && eSpotFragment != null) {
				eSpotFragment!!.sendEspotEndAnalytics(espot!!, eSpotDuration)
			}
		}
		// Cleared in every case, so a new view can start even if no end event could be sent.
		eSpotStartViewDate = null
	}

	fun setESpot(eSpot: Espot) {
		// Called from outside this class to supply the espot whose start and end analytics this
		// activity sends.
		espot = eSpot
	}

	fun sendSelectCategoryAnalytics(index: Int, categoryName: String) {
		// The analytic position is one-based. A category at index 0 is reported as position 1.
		analyticsManager.sendScenarioAnalytics(SelectCategoryScenario(
				AnalyticsPageName.HomePages.Home,
				ComponentName.Home,
				index + 1,
				categoryName
		))
	}

	//Callback from the ExpandModalityDrawerListener interface
	override fun onExpandModalityDrawer() {
		openModalityBottomSheet()
	}

	override fun onModalityCardClicked() {
		openModalityBottomSheet()
	}

	// Opens the modality bottom sheet
	private fun openModalityBottomSheet() {
		val modalityBottomSheet = ModalityBottomSheetFragment()
		modalityBottomSheet.show(supportFragmentManager, "MODALITY_BOTTOM_SHEET_FRAGMENT_TAG")
	}

	/**
	 * Only onSuccess acts. For a new user whose start-my-cart flag is not yet set, it sets the
	 * flag and loads regulars from favorites, so this happens once per flag.
	 */
	inner class ItemServiceHandler : ServiceHandlerListener<HomeActivity> {
		override fun onError(currentActivity: HomeActivity, errorMsg: String) {
		}

		override fun onSuccess(currentActivity: HomeActivity, resultData: Bundle) {
			val isNewUser: Boolean = preferencesManager.getBoolean("is_new_user", false)
			if (!StartOnboardingHelper.getLoadStartMyCart(taltelinContext) && isNewUser) {
				StartOnboardingHelper.setLoadStartMyCart(taltelinContext, true)
				initiateRepurchaseRegulars.loadRegularsFromFavorite()
			}

		}

		override fun onAfterHandleMessage(currentActivity: HomeActivity, resultData: Bundle) {
		}


	}

	companion object {
		const val FRAGMENT_NAME = "fragment name"
		const val EXTRA_FROM_LOGIN_ACTIVITY = "EXTRA_FROM_LOGIN_ACTIVITY"
		private const val SHOW_MODAL_BEFORE = "showModalBefore"
		const val HAS_USER_DISMISSED_NURO = "HAS_USER_DISMISSED_NURO"
		const val HAS_SEEN_HOME_SCREEN_SHIP_ONBOARDING_PREFS_KEY = "HAS_SEEN_HOME_SCREEN_SHIP_ONBOARDING_PREFS_KEY"
		private const val REQUEST_CAMERA_CODE = 1
		private const val FIRST_RUN_OF_APP = "first_run_of_app"
		private const val ACCOUNT_RESET_FRAGMENT = "accountReset"
		private const val STATE_FIRST_ONCREATE_HAS_COMPLETED = "stateFirstOnCreateHasCompleted"
		private const val EXTRA_FORCE_SIGN_OUT = "EXTRA_FORCE_SIGN_OUT"
		private const val EXTRA_FROM_LOADING_ACTIVITY = "EXTRA_FROM_LOADING_ACTIVITY"
		const val EXTRA_OAUTH_SIGN_OUT = "OAUTH_SIGN_OUT"
		private const val EXTRA_FORCE_SIGN_IN = "EXTRA_FORCE_SIGN_IN"
		private const val EXTRA_RESET_PASSWORD_REQUEST = "RESET_PASSWORD_REQUEST"
		private const val EXTRA_CLOSE_APP = "EXTRA_CLOSE_APP"
		private const val EXTRA_FROM_REGISTRATION_FLOW_ERROR = "FROM_REGISTRATION_FLOW_ERROR"
		private const val ITEM_HANDLER = "Item Handler"

		/**
		 * The error extra is read by checkIntentForExtras, which shows it in an alert and removes
		 * it.
		 */
		fun buildHomeActivityIntentWithRegistrationError(context: Context, error: String): Intent {
			val intent = Intent(context, HomeActivity::class.java)
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			intent.putExtra(EXTRA_FROM_REGISTRATION_FLOW_ERROR, error)
			return intent
		}

		fun buildHomeActivityIntent(context: Context): Intent {
			val intent = Intent(context, HomeActivity::class.java)
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			return intent
		}

		fun buildHomeActivityIntentWithAccountReset(context: Context): Intent {
			val intent = Intent(context, HomeActivity::class.java)
			// NEW_TASK lets a caller without an activity context start this screen. The extra
			// opens the account reset dialog.
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
			intent.putExtra(EXTRA_RESET_PASSWORD_REQUEST, true)
			return intent
		}

		fun buildCloseAppIntent(context: Context): Intent {
			val intent = Intent(context, HomeActivity::class.java)
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			// The close-app extra makes checkIntentForExtras finish the activity.
			intent.putExtra(EXTRA_CLOSE_APP, true)
			return intent
		}

		/**
		 * @param intent An intent that will be used to launch HomeActivity.
		 * @return The given intent with the extra required to notify HomeActivity that it is being
		 * launched from the loading activity.
		 */
		fun markFromLoadingActivity(intent: Intent): Intent {
			// This extra drives first-run onboarding, the long fade transition and the launch
			// location analytic.
			return intent.putExtra(EXTRA_FROM_LOADING_ACTIVITY, true)
		}

		/**
		 * When we have confirmed that the user needs to re-login, this flag will trigger a redirect to a screen in
		 * LoginToApplicationActivity to allow the user to sign back in.
		 *
		 * @param intent Intent to update.
		 * @return Updated intent with extra to force sign out.
		 */
		fun markForceSignOut(intent: Intent): Intent {
			// NEW_TASK lets a caller without an activity context start this screen. The extra
			// makes checkIntentForExtras open the login screen with the re-login flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			return intent.putExtra(EXTRA_FORCE_SIGN_OUT, true)
		}
	}

	override fun getNavigationMenuSelectionId(): Int {
		return 1
	}

	override fun getLayoutId(): Int {
		return R.layout.menu_home_fragment_container
	}
}
