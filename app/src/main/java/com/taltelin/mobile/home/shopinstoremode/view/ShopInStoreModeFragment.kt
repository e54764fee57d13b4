/*
 * Shows a banner card for entering an in-store shopping mode and reacts to states from the
 * screen's view model. Clicks on the card go to that view model, and its bannerLiveData sets the
 * banner text, icon size and visibility, opens the opt-in modal, switches the activity-scoped home
 * view model into in-store mode and launches onboarding. Exit events from the home view model are
 * passed back to the screen view model, so the two view models talk only through this fragment.
 * Geofence observation starts in onCreate on the fragment lifecycle, while the observers are
 * attached in onViewCreated on the view lifecycle.
 */
package com.taltelin.mobile.home.shopinstoremode.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.home.shopinstoremode.InStoreVariant
import com.taltelin.mobile.home.shopinstoremode.InStoreWidgetState
import com.taltelin.mobile.home.shopinstoremode.ShopInStoreModeViewModel
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import com.taltelin.mobile.instore.ui.controller.InStoreOnBoardingActivity
import com.taltelin.mobile.instore.ui.view.InStoreOptInModalFragment
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import javax.inject.Inject

class ShopInStoreModeFragment : AbstractFragment() {

    /**
     * Must be injected before onCreate reads shopInStoreModeViewModel, because both view model
     * delegates build their instances through this factory on first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val shopInStoreModeViewModel: ShopInStoreModeViewModel by viewModels { viewModelFactory }
    /**
     * Scoped to the host activity, so it is the instance other fragments of that activity get from
     * activityViewModels.
     */
    private val homeViewModel: HomeActivityViewModel by activityViewModels { viewModelFactory }
    /**
     * One modal instance per fragment, so the isAdded and isVisible checks in
     * showInStoreOptInModal see the modal that was shown earlier.
     */
    private val optInModalFragment: InStoreOptInModalFragment by lazy {
        InStoreOptInModalFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment lifecycle rather than the view lifecycle, and started only when
        // isEggplantEnabled returns true.
        if (shopInStoreModeViewModel.isEggplantEnabled()) {
            shopInStoreModeViewModel.startObservingForGeoFences(lifecycle)
        }
    }

    private fun setUpViewModel() {
        shopInStoreModeViewModel.bannerLiveData.observe(viewLifecycleOwner, Observer { state ->
            (activity as? AbstractMenuFragmentActivity)?.refreshNavigationMenu()
            // The navigation menu is refreshed before every state, whatever its kind.
            when (state) {
                is InStoreWidgetState.ShowOptInWidget -> {
                    optInBannerOptions(state.text, state.smallImage)
                    showOptInBanner(true)
                }
                InStoreWidgetState.ShowOptInModal -> showInStoreOptInModal()
                InStoreWidgetState.SwitchToInStore -> {
                    showOptInBanner(false)
                    homeViewModel.switchToInStoreMode(true)
                }
                is InStoreWidgetState.ExitInStore -> {
                    // The banner comes back as a re-enter prompt only when the exit came from the
                    // OptInWidget variant.
                    updateOptInBannerVisibility(
                        state.from
                    )
                }
                is InStoreWidgetState.StartInStore -> {
                    startNewInStoreMode()
                    // Onboarding opens only for the DropInModal variant, and only until the view
                    // model reports that it has been shown.
                    if (state.variant == InStoreVariant.DropInModal) {
                        if (!shopInStoreModeViewModel.isInStoreOnBoardingShown()) {
                            showInStoreOnBoarding()
                        }
                    }
                }
            }
        })

        homeViewModel.exitInStore.observe(
            viewLifecycleOwner,
            Observer { isFromInStore ->
                shopInStoreModeViewModel.onExitInStoreMode(
                    isFromInStore as Boolean
                )
            }
        )
    }

    companion object {

        fun newInstance(): ShopInStoreModeFragment {
            return ShopInStoreModeFragment()
        }

        const val FRAGMENT_TAG = "ShopInStoreModeFragmentTag"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_opt_in_banner
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CardView>(R.id.enter_instore_container)
            .setSafeOnClickListener {
                shopInStoreModeViewModel.onShopInStoreClick()
            }
        // Observers are attached only after the view exists, because every handler looks up views
        // through requireView.
        setUpViewModel()
    }

    private fun showInStoreOnBoarding() {
        startActivity(Intent(requireContext(), InStoreOnBoardingActivity::class.java))
    }

    /**
     * With the default null, or any variant other than OptInWidget, the banner is hidden.
     */
    private fun updateOptInBannerVisibility(variant: InStoreVariant? = null) {
        if (variant == InStoreVariant.OptInWidget) {
            optInBannerOptions(R.string.in_store_reenter, true)
            showOptInBanner(true)
        } else {
            showOptInBanner(false)
        }
    }

    private fun showInStoreOptInModal() {
        // The companion flag on the view model class is checked as well as this instance's modal
        // state, so the modal is not shown when that flag is set.
        if (!optInModalFragment.isAdded &&
            !optInModalFragment.isVisible &&
            !ShopInStoreModeViewModel.isOptInModalDisplayed
        ) {
            optInModalFragment.show(childFragmentManager, "InStoreOptInModalFragment")
        }
    }

    private fun startNewInStoreMode() {
        homeViewModel.switchToInStoreMode(true)
        // Called with no variant, so entering in-store mode also hides the banner.
        updateOptInBannerVisibility()
    }

    private fun showOptInBanner(display: Boolean) {
        requireView().findViewById<CardView>(R.id.enter_instore_container).isVisible = display
        (parentFragment?.view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
    }

    /**
     * A small value of true shows the small icon and hides the big one, as the re-enter banner
     * does; false does the opposite.
     */
    private fun optInBannerOptions(@StringRes text: Int, small: Boolean) {
        requireView().findViewById<TextView>(R.id.shop_instore_text).text = getString(text)
        requireView().findViewById<ImageView>(R.id.instore_icon_big).isVisible = !small
        requireView().findViewById<ImageView>(R.id.instore_icon_small).isVisible = small
    }
}
