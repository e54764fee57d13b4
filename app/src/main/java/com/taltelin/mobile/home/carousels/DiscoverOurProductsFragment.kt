/*
 * Shows the product discovery carousel and ties its action button to the state that the view model
 * currently publishes. State updates arrive through LiveData and set both currentState and the
 * button text. Tapping the button or the arrow reports a navigation scenario, then opens the
 * favorites, sale items or regulars screen for that state. Page selections are mapped by the
 * adapter to a value passed to the view model's onViewChanged. Bootstrap and modality refreshes
 * rewrite the first tab title.
 */
package com.taltelin.mobile.home.carousels

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.mobile.R
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.favorites.view.controller.FavoritesActivity
import com.taltelin.mobile.home.carousels.adapters.DiscoverProductsFragmentAdapter
import com.taltelin.mobile.home.carousels.domain.DiscoverOurProductState
import com.taltelin.mobile.home.carousels.domain.DiscoverOurProductViewState
import com.taltelin.mobile.home.carousels.viewmodels.DiscoverOurProductsViewModel
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.regulars.activities.RegularsActivity
import com.taltelin.mobile.util.BootstrapNotifier
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity
import kotlinx.android.synthetic.main.carousel_fragment.view.*
import javax.inject.Inject

/**
 * Fragment that displays the products discovery carousel.
 */
class DiscoverOurProductsFragment : CarouselFragment() {

    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent

    @Inject
    internal lateinit var userModalityManager: UserModalityManager

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * First accessed in onCreate, so viewModelFactory has to be injected by then.
     */
    private val discoverViewModel: DiscoverOurProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DiscoverOurProductsViewModel::class.java)
    }

    /**
     * Built on first use with the child fragment manager, so its pages are nested inside this
     * fragment.
     */
    private val discoverAdapter: DiscoverProductsFragmentAdapter by lazy {
        DiscoverProductsFragmentAdapter(taltelinContext, childFragmentManager)
    }
    /**
     * Starts as LOADING, for which the action button does nothing until the view model publishes a
     * state.
     */
    private var currentState: DiscoverOurProductState = DiscoverOurProductState.LOADING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the fragment itself as the lifecycle owner, so this single registration outlives
        // view recreation.
        discoverViewModel.stateLiveData.observe(this, Observer(this::handleState))
    }

    /**
     * A null state, such as an unset LiveData value, is ignored and leaves the current state and
     * button text unchanged.
     */
    private fun handleState(state: DiscoverOurProductViewState?) {
        state?.let {
            currentState = it.state
            setActionButtonText(it.actionText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the latest known state at once, so the button text is set as soon as the view
        // exists.
        handleState(discoverViewModel.stateLiveData.value)
        // Must come before setViewPagerAdapter, which reads the adapter's page count for the
        // offscreen limit.
        discoverAdapter.showRegularsTab(discoverViewModel.regularsTabVisibility)
        setViewPagerAdapter(discoverAdapter)
        setHeaderText(getString(R.string.discover_our_products))
    }

    override fun onActionButtonClick() {
        // Any state without a destination, such as LOADING, gives the click no effect.
        when (currentState) {
            DiscoverOurProductState.START_MY_CART -> launchViewMore(
                FavoritesActivity::class.java
            )
            DiscoverOurProductState.SALES_ITEM -> launchViewMore(
                YellowTagItemsActivity::class.java
            )
            DiscoverOurProductState.REGULARS -> launchViewMore(
                RegularsActivity::class.java
            )
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Sends the navigation scenario and launches the given activity.
     * @param clazz Activity Class.
     */
    private fun launchViewMore(clazz: Class<out Activity>) {
        // The scenario is reported with the button text as shown on screen, before the new
        // activity starts.
        discoverViewModel.sendStartNavigateScenario(
            currentState,
            requireView().carousel_action_button.text.toString()
        )
        startActivity(Intent(requireContext(), clazz))
    }

    /**
     * Maps the current state to a lower-case label and uses "home" for any other state.
     */
    private fun getComponentName(): String {
        return when (currentState) {
            DiscoverOurProductState.START_MY_CART -> "start my cart"
            DiscoverOurProductState.SALES_ITEM -> "sale items"
            DiscoverOurProductState.REGULARS -> "regulars"
            else -> "home"
        }
    }

    override fun onPageViewerScrollStateChanged(state: Int) {
    }

    override fun onPageViewerScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageViewerSelected(position: Int) {
        // Also runs from the base onViewCreated before the adapter is attached, so the lazy
        // adapter may be created here.
        val componentName = discoverAdapter.getItemFromPosition(position)

        componentName.let {
            discoverViewModel.onViewChanged(componentName)
        }
    }

    /**
     * Refreshes rewrite only the first tab title, and updateTabTitle skips the change unless the
     * fragment is resumed.
     */
    override fun onBootstrapRefreshed(status: BootstrapNotifier.STATUS?) {
        updateTitle()
    }

    override fun onModalityRefreshed(modality: Modality?) {
        super.onModalityRefreshed(modality)
        updateTitle()
    }

    override fun onResume() {
        super.onResume()
        // The base onResume has already replayed the last selected page; when the pager is at
        // position 2, REGULARS is sent to the view model again.
        if (getCurrenPosition() == 2) {
            discoverViewModel.onViewChanged(DiscoverOurProductState.REGULARS)
        }
    }

    private fun updateTitle() {
        updateTabTitle(0, discoverAdapter.getPageTitle(0).toString())
    }

    companion object {
        const val FRAGMENT_TAG = "DISCOVER_OUR_PRODUCTS_TAG"

        /**
         * Creates a new instance with no arguments set.
         */
        @JvmStatic
        fun buildDiscoverOurProductsFragment(): DiscoverOurProductsFragment {
            return DiscoverOurProductsFragment()
        }
    }
}
