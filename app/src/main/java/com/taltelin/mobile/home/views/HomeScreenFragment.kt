package com.taltelin.mobile.home.views

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.alerts.view.ImportantAlertFragment
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertFragment
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertUtil
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.carousels.DiscoverOurProductsFragment
import com.taltelin.mobile.home.carousels.WaysToSaveFragment
import com.taltelin.mobile.home.curatedpromotions.view.CuratedPromotionFragment
import com.taltelin.mobile.home.departments.ui.ShopAllDepartmentFragment
import com.taltelin.mobile.home.espot.ESpotHomeBannerFragment
import com.taltelin.mobile.home.hero.HomeScreenHeroFragment
import com.taltelin.mobile.home.krogerpay.TaltelinPayHomeFragment
import com.taltelin.mobile.home.pendingorderreminder.view.PendingOrderReminderFragment
import com.taltelin.mobile.home.pharmacy.view.HomePharmacyFragment
import com.taltelin.mobile.home.pushenrollment.view.PushEnrollmentFragment
import com.taltelin.mobile.home.shopinstoremode.view.ShopInStoreModeFragment
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper
import javax.inject.Inject

class HomeScreenFragment : AbstractFragment(), ImportantAlertFragment.ImportantAlertMessageListener {

    @Inject
    lateinit var userModalityManager: UserModalityManager

    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The view model is scoped to the activity, so it is shared with other fragments in the same
     * activity.
     */
    private val viewModel: HomeActivityViewModel by activityViewModels { viewModelFactory }

    private var showCheckoutAlerts = false

    /**
     * The root layout of the home screen.
     */
    val rootView: LinearLayout
        get() = requireView().findViewById(R.id.home_fragment_layout)

    override fun getLayoutId() = R.layout.fragment_home_screen

    /**
     * Adds the home screen's child fragments.
     *
     * @param savedInstanceState the saved instance state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each add step first looks up its tag, so children restored by the fragment manager after
        // recreation are kept and not added twice.
        addCheckoutAlertFragment(savedInstanceState)
        addPostOrderNotification()
        addShopInStoreBanner()
        addHeroFragment()
        addDiscoverProductsFragment()
        addPushEnrollmentFragment()
        showHideCuratedList(userModalityManager.getActiveModality())
        addShopAllDepartmentsFragment()
        addTaltelinPayFragment()
        addWaysToSaveFragment()
        addESpotFragment()
        addPharmacyFragment()
    }

    /**
     * The push card is checked again on every resume because the OS notification setting can
     * change while this screen is in the background. The alert is only ever added here, not in
     * onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        addAlertFragment()
        // This adds the card or removes it, depending on the current conditions.
        addPushEnrollmentFragment()
    }

    /**
     * Each modality refresh re-runs the curated list check, so the list follows changes between
     * in-store and other modalities.
     */
    override fun onModalityRefreshed(modality: Modality?) {
        super.onModalityRefreshed(modality)

        showHideCuratedList(modality)
    }

    override fun getAnalyticsFeatureName() = "home"

    override fun getAnalyticsPageName() = "app:home"

    /**
     * Adds the Shop All Departments fragment to the fragment container.
     */
    private fun addShopAllDepartmentsFragment() {

        // The container is made visible before the child is committed, so space for it is reserved
        // even while the transaction is pending.
        requireView()
            .findViewById<FrameLayout>(R.id.home_shop_by_dept_container)
            .visible()

        val homeRewardLevelFragment = getLoadedFragmentByTag("SHOP_ALL_DEPARTMENT_FRAGMENT_TAG")
        // An instance check is used rather than a null check, so a fragment of another type under
        // this tag is replaced.
        if (homeRewardLevelFragment !is ShopAllDepartmentFragment) {
            replaceFragment(
                "SHOP_ALL_DEPARTMENT_FRAGMENT_TAG",
                R.id.home_shop_by_dept_container,
                ShopAllDepartmentFragment.newInstance()
            )
        }
    }

    /**
     * Adds the Taltelin Pay fragment to the fragment container.
     */
    private fun addTaltelinPayFragment() {
        // The container is made visible only when the feature is on. Otherwise it keeps the
        // visibility set in the layout.
        if (configurationComponent.isBootstrapFeatureEnabled(
                BootstrapFeature.TALTELIN_PAY
            )
        ) {
            requireView().findViewById<FragmentContainerView>(R.id.home_taltelin_pay_container)
                .visibility = View.VISIBLE
            val taltelinPayHomeFragment =
                getLoadedFragmentByTag("TALTELIN_PAY_HOME_FRAGMENT")
            if (taltelinPayHomeFragment !is TaltelinPayHomeFragment) {
                replaceFragment(
                    "TALTELIN_PAY_HOME_FRAGMENT",
                    R.id.home_taltelin_pay_container,
                    TaltelinPayHomeFragment()
                )
            }
        }
    }

    /**
     * Adds discover products fragment to the fragment container
     */
    private fun addDiscoverProductsFragment() {

        requireView()
            .findViewById<FrameLayout>(R.id.home_discover_our_products_container)
            .visible()

        val discoverOurProductsFragment =
            getLoadedFragmentByTag("DISCOVER_OUR_PRODUCTS_TAG")
        if (discoverOurProductsFragment !is DiscoverOurProductsFragment) {
            replaceFragment(
                "DISCOVER_OUR_PRODUCTS_TAG",
                R.id.home_discover_our_products_container,
                DiscoverOurProductsFragment.buildDiscoverOurProductsFragment()
            )
        }
    }

    /**
     * Adds the Post Order Notification fragment to the fragment container.
     */
    private fun addPostOrderNotification() {

        val postOrderNotificationFragment =
            getLoadedFragmentByTag("PostOrderNotificationFragmentTag")
        if (postOrderNotificationFragment !is PendingOrderReminderFragment) {
            replaceFragment(
                "PostOrderNotificationFragmentTag",
                R.id.postOrderFragment,
                PendingOrderReminderFragment.newInstance()
            )
        }
    }

    /**
     * Adds the Shop In Store fragment to the fragment container.
     */
    private fun addShopInStoreBanner() {

        val shopInStoreModeFragment = getLoadedFragmentByTag("ShopInStoreModeFragmentTag")
        if (shopInStoreModeFragment !is ShopInStoreModeFragment) {
            replaceFragment(
                "ShopInStoreModeFragmentTag",
                R.id.home_in_store_container,
                ShopInStoreModeFragment.newInstance()
            )
        }
    }

    private fun addCheckoutAlertFragment(savedInstanceState: Bundle?) {
        showCheckoutAlerts = CheckoutAlertUtil
            .isCheckoutAlertToggleEnabled(getTaltelinContext())
        // A restored instance keeps the choice saved in onSaveInstanceState and does not read the
        // toggle again. A missing key reads as false, which hides the alert.
        if (savedInstanceState != null) {
            showCheckoutAlerts = savedInstanceState.getBoolean("EXTRA_SHOW_CHECKOUT_ALERT", false)
        }
        if (showCheckoutAlerts) {
            showCheckoutAlert()
        } else {
            hideCheckoutAlert()
        }
    }

    /**
     * Adds the Way To SAve fragment to the fragment container.
     */
    private fun addWaysToSaveFragment() {
        requireView().findViewById<FrameLayout>(R.id.home_way_to_save_container)
            .visible()
        val waysToSaveFragment =
            getLoadedFragmentByTag("Ways_to_save_fragment_tag")
        if (waysToSaveFragment !is WaysToSaveFragment) {
            replaceFragment(
                "Ways_to_save_fragment_tag",
                R.id.home_way_to_save_container,
                WaysToSaveFragment.newInstance()
            )
        }
    }

    /**
     * Adds the Home ESpot fragment to the fragment container.
     */
    private fun addESpotFragment() {
        // only checks whether any fragment is loaded with the tag
        if (getLoadedFragmentByTag("EspotHomeFragment") == null) {
            replaceFragment(
                "EspotHomeFragment",
                R.id.home_espot_container,
                ESpotHomeBannerFragment.build()
            )
        }
    }

    /**
     * Adds the Pharmacy banner fragment to the fragment container.
     */
    private fun addPharmacyFragment() {
        // When the toggle is off, nothing is added and the container's visibility is not touched.
        if (viewModel.isPharmacyFeatureToggleEnabled()) {
            val pharmacyFragment =
                getLoadedFragmentByTag("PHARMACY_FRAGMENT_TAG")
            if (pharmacyFragment !is HomePharmacyFragment) {
                replaceFragment(
                    "PHARMACY_FRAGMENT_TAG",
                    R.id.home_pharmacy_container,
                    HomePharmacyFragment.newInstance()
                )
            }
        }
    }

    /**
     * Adds the push enrollment fragment as requirement
     * Show the enrollment card on the home screen:
     * 1. IF ANM feature is enabled via bootstrap
     * 2. When push notification bootstrap feature is enabled
     * 3. User is authenticated
     * 4. BUT push notification OS settings is disabled
     */
    private fun addPushEnrollmentFragment() {
        // The as? cast gives null for a missing fragment or a fragment of another type, and either
        // case leads to a new card being added.
        val pushNotificationEnrollmentHomeCardFragment =
            getLoadedFragmentByTag("PUSH_ENROLLMENT_FRAGMENT_TAG") as? PushEnrollmentFragment

        // The card shows only when all three feature and auth checks pass and OS notifications are
        // off. If any of these changes, the else branch removes an existing card.
        if (
            isPushNotificationEnrollmentBootstrapFeatureEnabled() &&
            isPushNotificationBootstrapFeatureEnabled() &&
            isUserAuthenticated() &&
            !isPushNotificationOSSettingsEnabled()
        ) {
            // create only if it null
            if (pushNotificationEnrollmentHomeCardFragment == null) {
                replaceFragment(
                    "PUSH_ENROLLMENT_FRAGMENT_TAG",
                    R.id.home_push_enrollment_container,
                    PushEnrollmentFragment.newInstance()
                )
            }
        } else {
            // remove if the push enrollment fragment is not null
            // when conditions did not meet
            pushNotificationEnrollmentHomeCardFragment?.let {
                removeFragment(it)
            }
        }
    }

    override fun onAlertMessageDismissed() {
        // This sets shared state on the view model's companion rather than on this instance, so it
        // is seen by any screen that reads it.
        HomeActivityViewModel.isImportantAlertShown = true
    }

    private fun addAlertFragment() {
        if (viewModel.isAlertMessagesFeatureEnabled()) {
            val alertFragment =
                getLoadedFragmentByTag("IMPORTANT_FRAGMENT_TAG")
            if (alertFragment !is ImportantAlertFragment) {
                replaceFragment(
                    "IMPORTANT_FRAGMENT_TAG",
                    R.id.alertFragment,
                    ImportantAlertFragment.newInstance(importantAlertMessageListener = this)
                )
            }
        }
    }

    /**
     * Adds the Home Screen Hero fragment to the fragment container.
     */
    private fun addHeroFragment() {
        // Any non-null fragment under this tag is treated as the hero fragment and left in place.
        val heroFragment =
            getLoadedFragmentByTag("HERO_FRAGMENT_TAG") as HomeScreenHeroFragment?
        if (heroFragment == null) {
            replaceFragment(
                "HERO_FRAGMENT_TAG",
                R.id.home_hero_container,
                HomeScreenHeroFragment.newInstance()
            )
        }
    }

    /**
     * Show or hide the curated list based on the modality
     *
     * @param modality a [Modality] instance or null
     */
    private fun showHideCuratedList(modality: Modality?) {
        // A null modality also counts as not IN_STORE, so the curated list is shown when no
        // modality is known.
        if (modality?.modalityType != ModalityType.IN_STORE) {
            addCuratedListFragment()
        } else {
            // remove fragment
            val curatedFragment =
                childFragmentManager
                    .findFragmentByTag("CURATED_PROMOTION_FRAGMENT")
            // Only an existing fragment is removed. The container's visibility is not changed
            // here.
            curatedFragment?.let {
                removeFragment(it)
            }
        }
    }

    /**
     * Adds the Curated Promotion fragment to the fragment container.
     *
     */
    private fun addCuratedListFragment() {
        requireView().findViewById<FrameLayout>(R.id.home_curated_promotion_container)
            .visible()
        val curatedPromotionFragment =
            getLoadedFragmentByTag("CURATED_PROMOTION_FRAGMENT")
        if (curatedPromotionFragment !is CuratedPromotionFragment) {
            replaceFragment(
                "CURATED_PROMOTION_FRAGMENT",
                R.id.home_curated_promotion_container,
                CuratedPromotionFragment.newInstance()
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This saves the decided flag, not the toggle, so a recreated screen shows or hides the
        // checkout alert exactly as before.
        outState.putBoolean("EXTRA_SHOW_CHECKOUT_ALERT", showCheckoutAlerts)
    }

    /**
     * Replaces a fragment for the given fragmentTag
     */
    private fun replaceFragment(fragmentTag: String, @IdRes layoutId: Int, fragment: Fragment) {
        // replace() empties the container before adding the new fragment under the tag. commit()
        // runs later, so a lookup by the same tag in the same pass still returns null. Like any
        // commit, it throws if the state has already been saved.
        childFragmentManager
            .beginTransaction()
            .replace(
                layoutId,
                fragment,
                fragmentTag
            )
            .commit()
    }
    /**
     * This is also an asynchronous commit, and the fragment stays findable by tag until it runs.
     */
    private fun removeFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .remove(fragment)
            .commit()
    }

    /**
     * Check if push notification enrollment feature is enabled via bootstrap
     *
     * @return true if enabled, false otherwise
     */
    private fun isPushNotificationEnrollmentBootstrapFeatureEnabled(): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeature.PUSH_NOTIFICATION_ENROLL_HOME_CARD
        )
    }

    /**
     * Check is push notification bootstrap feature is enabled
     *
     * @return true if enabled, false otherwise
     */
    private fun isPushNotificationBootstrapFeatureEnabled(): Boolean {
        return PushNotificationsOnboardingHelper.isPushNotificationsFeatureEnabled(
            getTaltelinContext()
        )
    }

    /**
     * Check is user authenticated
     *
     * @return true if authenticated, false otherwise
     */
    private fun isUserAuthenticated(): Boolean {
        return PushNotificationsOnboardingHelper.isAuthorized(
            getTaltelinContext()
        )
    }

    /**
     * Check if push notification settings is enabled at OS level
     *
     * @return true if enabled, false otherwise
     */
    private fun isPushNotificationOSSettingsEnabled(): Boolean {
        return NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
    }

    private fun showCheckoutAlert() {
        // add() is used here, not replace(), so a fragment is added under the tag only when no
        // existing one is found.
        if (getLoadedFragmentByTag("CHECKOUT_ALERT_TAG") == null) {
            val checkoutAlertFragment = CheckoutAlertFragment.checkoutAlertBuilder(true, false)
            childFragmentManager.beginTransaction().add(
                R.id.checkout_alert_fragment_home,
                checkoutAlertFragment,
                "CHECKOUT_ALERT_TAG"
            ).commit()
        }
        requireView().findViewById<FrameLayout>(R.id.checkout_alert_fragment_home)
            .visibility = View.VISIBLE
    }

    private fun hideCheckoutAlert() {
        val currentCheckoutAlertFragment =
            getLoadedFragmentByTag("CHECKOUT_ALERT_TAG")
        if (currentCheckoutAlertFragment != null) {
            childFragmentManager
                .beginTransaction()
                .remove(currentCheckoutAlertFragment)
                .commit()
        }
        // The container is set to GONE even when there was no alert fragment, so its default
        // layout visibility never shows through.
        requireView().findViewById<FrameLayout>(R.id.checkout_alert_fragment_home)
            .visibility = View.GONE
    }

    /**
     * Gets a loaded fragment by tag from the fragment manager.
     *
     * @param fragmentTag the tag of the fragment
     * @return the fragment with that tag, or null if none is loaded
     */
    private fun getLoadedFragmentByTag(fragmentTag: String): Fragment? {
        // Lookups go through the child manager, so only fragments hosted by this screen are found.
        return childFragmentManager.findFragmentByTag(fragmentTag)
    }

    companion object {
        const val FRAGMENT_TAG = "HomeScreenFragment"
    }
}
