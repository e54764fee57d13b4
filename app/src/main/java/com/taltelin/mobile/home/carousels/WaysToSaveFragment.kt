/*
 * Shows a two-page home carousel of coupons and weekly ads, with an action button whose text and
 * target follow the state from WaysToSaveViewModel. The view model's LiveData is observed from
 * onCreate, and each state it delivers is kept in currentState and writes its action text onto the
 * button. Selecting a page turns its position into a WaysToSaveState through the adapter and hands
 * it to the view model. A button click reports the current state and button text to the view
 * model, then opens the activity that matches the current state.
 */
package com.taltelin.mobile.home.carousels

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.mobile.R
import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.home.carousels.adapters.WaysToSaveFragmentAdapter
import com.taltelin.mobile.home.carousels.domain.WaysToSaveState
import com.taltelin.mobile.home.carousels.domain.WaysToSaveViewState
import com.taltelin.mobile.home.carousels.viewmodels.WaysToSaveViewModel
import com.taltelin.mobile.toggle.Toggles

import javax.inject.Inject

class WaysToSaveFragment : CarouselFragment() {

    @Inject
    internal lateinit var toggles: Toggles

    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Lazy, so the first access must come after viewModelFactory has been injected; reading the
     * lateinit field before then throws.
     */
    private val waysToSaveViewModel: WaysToSaveViewModel by lazy {
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(WaysToSaveViewModel::class.java)
    }
    /**
     * Built on childFragmentManager, so the page fragments are children of this fragment, and
     * created on first use in onViewCreated.
     */
    private val waysToSaveAdapter by lazy { WaysToSaveFragmentAdapter(taltelinContext, childFragmentManager) }
    /**
     * Starts as LOADING so a click before any state arrives falls into the no-action branch.
     */
    private var currentState: WaysToSaveState = WaysToSaveState.LOADING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing with the fragment as lifecycle owner means states are delivered only while it
        // is at least started.
        waysToSaveViewModel.stateLiveData.observe(this, Observer(this::handleState))
    }

    /**
     * A null state, as when the LiveData has no value yet, is ignored and keeps the previous state
     * and button text.
     */
    private fun handleState(state: WaysToSaveViewState?) {
        state?.run {
            currentState = this.state
            setActionButtonText(actionText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the latest stored state at once, so the button text is set as soon as the view
        // exists rather than at the next delivery.
        handleState(waysToSaveViewModel.stateLiveData.value)
        this.setViewPagerAdapter(waysToSaveAdapter)
        getString(R.string.ways_to_save_title).also { setHeaderText(it) }
    }

    override fun onActionButtonClick() {
        // For example, COUPONS opens CouponActivity and WEEKLY_ADS opens
        // WeeklyAdCircularsActivity, while LOADING does nothing.
        when (currentState) {
            WaysToSaveState.WEEKLY_ADS -> launchViewMore(WeeklyAdCircularsActivity::class.java)
            WaysToSaveState.COUPONS -> launchViewMore(CouponActivity::class.java)
            else -> { // no action for loading state
            }
        }
    }

    private fun launchViewMore(clazz: Class<out Activity>) {
        // The scenario is sent before navigation, using the text currently shown on the button;
        // requireView throws if there is no view.
        waysToSaveViewModel.sendStartNavigateScenario(
            currentState,
            requireView().findViewById<Button>(R.id.carousel_action_button).text.toString()
        )
        startActivity(Intent(requireContext(), clazz))
    }

    override fun onPageViewerScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * For example, selecting page 1 yields WEEKLY_ADS, which is passed to onViewChanged.
     */
    override fun onPageViewerSelected(position: Int) {
        val item = waysToSaveAdapter.getItemFromPosition(position)
        waysToSaveViewModel.onViewChanged(item)
    }

    override fun onPageViewerScrollStateChanged(state: Int) {
    }

    override fun getLayoutId() = R.layout.carousel_fragment_core

    companion object {

        @JvmStatic
        fun newInstance() = WaysToSaveFragment()

        const val FRAGMENT_TAG = "Ways_to_save_fragment_tag"
    }
}
