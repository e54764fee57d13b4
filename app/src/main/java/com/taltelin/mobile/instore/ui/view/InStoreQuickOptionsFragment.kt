/*
 * Shows an in-store bottom-sheet drawer with fuel points for two months, a clipped-coupon count,
 * year-to-date savings, a store name and a list of quick options. onViewCreated sets up the sheet
 * behavior, wires click listeners and then subscribes to view model LiveData bound to the view
 * lifecycle. onResume asks both fragment view models to reload, and their emissions fill those
 * observers. Taps on a list item or a summary tile first return the sheet to half-expanded, then
 * go through launchQuickOptionActivity. That method builds an intent per option type, sends a
 * navigation analytics event and starts the activity through inStoreComponentUtils. Price check
 * instead takes a camera-permission path that can finish in onRequestPermissionsResult.
 */
package com.taltelin.mobile.instore.ui.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import com.taltelin.mobile.instore.model.InStoreQuickOptionType
import com.taltelin.mobile.instore.model.InStoreQuickOptionsViewModel
import com.taltelin.mobile.instore.ui.adapter.InStoreQuickOptionsAdapter
import com.taltelin.mobile.instore.ui.controller.InStoreHomeSearchActivity
import com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsViewModel
import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.util.permission.PermissionUtil
import javax.inject.Inject

/**
 * Ui that controls the In store quick options section.
 */
public class InStoreQuickOptionsFragment : AbstractBottomSheetDialogFragment(), OnClickListener {
    companion object {
        /**
         * Also returned as the analytics page name by getAnalyticsPageName.
         */
        const val fragmentName: String = "InStoreQuickOptions"
        /**
         * Matched in onRequestPermissionsResult to tell this fragment's camera prompt apart from
         * other permission results.
         */
        const val REQUEST_CAMERA_CODE = 1
    }

    /**
     * These lateinit fields must be injected before the view models below are first touched, since
     * the view model delegates read viewModelFactory; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    public lateinit var inStoreComponentUtils: InStoreComponentUtils

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    public lateinit var customerProfileRepository: CustomerProfileRepository

    /**
     * Null until onViewCreated assigns it; every state change uses a safe call, so calls made
     * before then do nothing.
     */
    private var bagBottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Both fragment-scoped view models are created lazily by the injected factory on first access.
     */
    private val quickOptionsViewModel: InStoreQuickOptionsViewModel by viewModels {
        viewModelFactory
    }

    private val loyaltyRewardsViewModel: LoyaltyRewardsViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Scoped to the host activity, so the exit calls here act on the activity's own
     * HomeActivityViewModel.
     */
    private val homeViewModel: HomeActivityViewModel by activityViewModels {
        viewModelFactory
    }

    /**
     * Created on first use in onViewCreated; the item callback half-expands the sheet before
     * launching, mirroring onClick.
     */
    private val quickOptionsAdapter: InStoreQuickOptionsAdapter by lazy {
        InStoreQuickOptionsAdapter { quickOptionType ->
            transitToHalfState()
            launchQuickOptionActivity(quickOptionType)
        }
    }

    /**
     * Must run only after the view exists, because every observer uses viewLifecycleOwner and
     * requireView.
     */
    private fun setUpViewModel() {
        // The secondary summary fills the previous-month fields and the primary summary fills the
        // current-month fields, each month text wrapped in the same format string.
        loyaltyRewardsViewModel.stateUpdates().observe(
            viewLifecycleOwner,
            Observer { screenState ->
                requireView().findViewById<TextView>(R.id.previous_month).text =
                    getString(
                        R.string.in_store_quick_option_month_format,
                        screenState.secondaryFuelPointsSummary.monthText
                    )
                requireView().findViewById<TextView>(R.id.previous_month_fuel_points).text =
                    screenState.secondaryFuelPointsSummary.points

                requireView().findViewById<TextView>(R.id.current_month).text =
                    getString(
                        R.string.in_store_quick_option_month_format,
                        screenState.primaryFuelPointsSummary.monthText
                    )

                requireView().findViewById<TextView>(R.id.current_month_fuel_points).text =
                    screenState.primaryFuelPointsSummary.points

                requireView().findViewById<TextView>(R.id.year_to_date_savings_value).text =
                    screenState.yearToDateBalance
            }
        )

        // The count is shown as plain text, for example 3 becomes "3".
        quickOptionsViewModel.clippedCouponCount
            .observe(
                viewLifecycleOwner,
                Observer { clippedCount ->
                    requireView().findViewById<TextView>(R.id.quick_options_coupons_clipped_count).text =
                        clippedCount.toString()
                }
            )

        // The pair destructures into the vanity name and a banner flag; each emission replaces the
        // default location text set in onViewCreated and forwards the flag to
        // updateInStoreQuickOptions.
        quickOptionsViewModel.vanityNameTaltelinPair.observe(
            viewLifecycleOwner,
            Observer { (vanityName, isTaltelinBanner) ->
                requireView().findViewById<TextView>(R.id.quick_options_location_name).text =
                    getString(
                        R.string.in_store_quick_options_location_name,
                        vanityName
                    )

                quickOptionsViewModel.updateInStoreQuickOptions(isTaltelinBanner)
            }
        )

        // Each emission hands the list to the adapter and shows the savings layout, which nothing
        // here hides again.
        quickOptionsViewModel.currentQuickOptions
            .observe(
                viewLifecycleOwner,
                Observer { quickOptions ->
                    quickOptionsAdapter.addQuickOptions(quickOptions)
                    requireView().findViewById<View>(R.id.quick_options_savings_layout).visibility =
                        View.VISIBLE
                }
            )

        // Like the others, this observer is tied to the view lifecycle.
        // It passes false to onInStoreExit, while the exit button uses the default
        // argument.
        quickOptionsViewModel.exitInStoreMode.observe(
            viewLifecycleOwner,
            Observer {
                homeViewModel.onInStoreExit(false)
            }
        )
    }

    /**
     * attachToRoot is false because the fragment machinery attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_store_quick_options,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the default location name until vanityNameTaltelinPair emits the real vanity name.
        requireView().findViewById<TextView>(R.id.quick_options_location_name).text =
            getString(
                R.string.in_store_quick_options_location_name,
                getString(R.string.in_store_quick_option_default_location)
            )
        // BottomSheetBehavior.from throws IllegalArgumentException if this view's layout params
        // carry no BottomSheetBehavior.
        bagBottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById(R.id.store_quick_options_sheet))

        // The half-expanded state is only used when fitToContents is false; with hideable off the
        // sheet cannot be swiped away, and a ratio of 0.3 places the half state at 30% of the
        // parent height.
        bagBottomSheetBehavior?.isFitToContents = false
        bagBottomSheetBehavior?.isHideable = false
        bagBottomSheetBehavior?.halfExpandedRatio = 0.3f
        bagBottomSheetBehavior?.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                // Only the three settled states send drawer analytics; dragging, settling and
                // other states fall through silently, which is why the exhaustive-IntDef lint
                // check is suppressed.
                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            quickOptionsViewModel.sendDrawerToggleAnalytics(AnalyticsObject.ToggledState.Open)
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            quickOptionsViewModel.sendDrawerToggleAnalytics(AnalyticsObject.ToggledState.Closed)
                        }
                        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                            quickOptionsViewModel.sendDrawerToggleAnalytics(AnalyticsObject.ToggledState.PartiallyOpen)
                        }
                    }
                }
            }
        )

        // The adapter is attached before the observers are registered, so the first
        // currentQuickOptions emission already has a list to fill.
        requireView().findViewById<RecyclerView>(R.id.quick_options_recycler_view).adapter =
            quickOptionsAdapter

        // Listeners come first, then observers, then the half state; if the sheet was in another
        // state, that last step fires onStateChanged and sends PartiallyOpen analytics.
        setUpViewActions()
        setUpViewModel()
        transitToHalfState()
    }

    /**
     * Transits the bottom sheet behavior to half state.
     */
    internal fun transitToHalfState() {
        // Setting the state goes through the callback registered in onViewCreated, so a state
        // change here also triggers drawer analytics.
        bagBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    private fun expandDrawer() {
        bagBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun collapseDrawer() {
        bagBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * The clicked view is compared against each tile fetched from the view at click time; any
     * other view, or null, only resets the sheet to half-expanded.
     */
    override fun onClick(viewClicked: View?) {
        transitToHalfState()
        when (viewClicked) {
            requireView().findViewById<ConstraintLayout>(R.id.quick_options_fuel_layout) -> {
                launchQuickOptionActivity(InStoreQuickOptionType.FuelPoints)
            }
            requireView().findViewById<ConstraintLayout>(R.id.quick_options_coupons_clipped_layout) -> {
                launchQuickOptionActivity(InStoreQuickOptionType.ClippedCoupons)
            }
            requireView().findViewById<ConstraintLayout>(R.id.quick_options_year_to_date_savings_layout) -> {
                launchQuickOptionActivity(InStoreQuickOptionType.YearToDateSavings)
            }
        }
    }

    /**
     * The three summary tiles share this fragment as their listener, while the exit button calls
     * onInStoreExit with its default argument.
     */
    private fun setUpViewActions() {
        requireView().findViewById<ConstraintLayout>(R.id.quick_options_fuel_layout)
            .setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.quick_options_coupons_clipped_layout)
            .setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.quick_options_year_to_date_savings_layout)
            .setOnClickListener(this)

        requireView().findViewById<Button>(R.id.quick_option_exit_in_store)
            .setOnClickListener { homeViewModel.onInStoreExit() }

        // Tapping the sheet toggles between expanded and collapsed; from half-expanded or mid-drag
        // it does nothing, so the user must drag out of that state first.
        requireView().findViewById<ConstraintLayout>(R.id.store_quick_options_sheet)
            .setOnClickListener {
                when (bagBottomSheetBehavior?.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        collapseDrawer()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        expandDrawer()
                    }
                    else -> {
                        // no-op
                    }
                }
            }
    }

    /**
     * With the camera permission already granted, scanning starts at once; otherwise the system
     * prompt appears and scanning can only resume from onRequestPermissionsResult.
     */
    private fun setupAndStartScanning() {
        if (PermissionUtil.checkPermissionsGranted(context, Manifest.permission.CAMERA)) {
            startScanning()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_CODE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked because a single permission is requested; an empty
        // array, as when the prompt is cancelled, or a denial, simply starts nothing.
        if (requestCode == REQUEST_CAMERA_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Opens the barcode reader as a separate activity, without the transition helper used for the
     * other options.
     */
    private fun startScanning() {
        startActivity(
            SplitWindowCaptureActivity.buildReadBarcodeIntent(requireContext(), "home")
        )
    }

    /**
     * Triggers launch a quick option activity.
     */
    @Suppress("LongMethod")
    internal fun launchQuickOptionActivity(quickOptionType: InStoreQuickOptionType) {
        // Stays null only for PriceCheck, which starts its own flow through setupAndStartScanning.
        var intent: Intent?
        // This launches the respective activity.
        intent = when (quickOptionType) {
            InStoreQuickOptionType.PlusCard -> {
                // The profile is read blocking on the calling thread; with no profile or no card
                // number, the card screen opens through its intent without a number.
                val cardNumber =
                    customerProfileRepository.getActiveProfileBlocking()?.loyaltyCardNumber
                cardNumber?.let {
                    BannerLoyaltyCardActivity.buildIntent(requireContext(), cardNumber)
                } ?: BannerLoyaltyCardActivity.buildIntent(requireContext())
            }
            InStoreQuickOptionType.Search -> {
                // The view model flag picks between the newer search screen and the in-store
                // search activity that gets the isInStoreComponent extra.
                if (quickOptionsViewModel.isSearchRewriteEnabled) {
                    BaseSearchActivity.Args().intent(requireContext())
                } else {
                    Intent(context, InStoreHomeSearchActivity::class.java)
                        .apply { putExtra("isInStoreComponent", true) }
                }
            }
            InStoreQuickOptionType.Coupons -> {
                Intent(context, SavingsCenterActivity::class.java)
            }
            InStoreQuickOptionType.TaltelinPay -> {
                Intent(context, TaltelinPayActivity::class.java)
                    .apply { putExtra("isInStoreComponent", true) }
            }
            InStoreQuickOptionType.PriceCheck -> {
                setupAndStartScanning()
                null
            }
            InStoreQuickOptionType.ShoppingList -> {
                Intent(context, InStoreShoppingListActivity::class.java)
            }
            InStoreQuickOptionType.FuelPoints -> {
                Intent(context, LoyaltyRewardsActivity::class.java)
                    .apply { putExtra("isInStoreComponent", true) }
            }
            // Opens the My Coupons tab with main navigation disabled.
            InStoreQuickOptionType.ClippedCoupons -> {
                CouponActivity.build(requireContext(), tab = CouponTabType.MyCoupons, disableMainNavigation = true)
            }
            // Builds the same intent as FuelPoints, so both tiles open the rewards screen.
            InStoreQuickOptionType.YearToDateSavings -> {
                Intent(context, LoyaltyRewardsActivity::class.java)
                    .apply { putExtra("isInStoreComponent", true) }
            }
        }

        // The option's description resource becomes the custom usage-context text for analytics.
        val quickOptionTypeName = getString(quickOptionType.optionDesc)

        // Sent for every option, including PriceCheck, even when permission is denied and no
        // screen opens.
        quickOptionsViewModel.sendStartNavigationAnalytics(
            AnalyticsPageName.HomePages.InStore,
            ComponentName.StoreModeDrawer,
            UsageContext.Custom(quickOptionTypeName),
            StartNavigateExitApp.IsNotLeavingApp
        )

        // Only a non-null intent is started, through the utility that applies the transition.
        intent?.let {
            inStoreComponentUtils.startActivityWithTransition(
                requireActivity(),
                it
            )
        }
    }

    /**
     * Every resume reloads the rewards summaries and notifies the quick-options view model, so the
     * tiles refresh when the user comes back from a launched screen.
     */
    override fun onResume() {
        super.onResume()
        loyaltyRewardsViewModel.loadRewardsSummaries()
        quickOptionsViewModel.onViewResume()
    }

    /**
     * Fixed feature name reported alongside getAnalyticsPageName.
     */
    override fun getAnalyticsFeatureName(): String = "InStore"

    override fun getAnalyticsPageName(): String = fragmentName
}
