/*
 * Shows the first screen of the flow with two buttons. Each button sends a navigation analytics
 * event and then asks the shared view model to switch to the physical-card or virtual-card screen.
 * ChooseDestinyActivity observes that change and swaps in the matching fragment.
 */
package com.taltelin.mobile.chooseDestiny.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.chooseDestiny.domain.ChooseDestinyView
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

class ChooseDestinyFragment : AbstractFragment() {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * activityViewModels returns the instance owned by ChooseDestinyActivity, which is what lets
     * these clicks drive the activity's fragment swaps.
     */
    private val viewModel: ChooseDestinyViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here because setOnClickListeners dereferences view!!, which is
        // only non-null once the view has been created.
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        view!!
            .findViewById<Button>(R.id.choose_destiny_register_card_btn)
            .setOnClickListener {
                // Analytics are sent before the switch. The last argument is 0 here and 1 for the
                // create-card button.
                viewModel.sendNavigateScenarioAnalytics(AnalyticsPageName.Account.RegisterCard, "register card", 0)
                viewModel.switchScreen(ChooseDestinyView.PhysicalCard)
            }
        view!!
            .findViewById<Button>(R.id.choose_destiny_create_card_btn)
            .setOnClickListener {
                viewModel.sendNavigateScenarioAnalytics(AnalyticsPageName.Account.CreateCard, "create card", 1)
                viewModel.switchScreen(ChooseDestinyView.VirtualCard)
            }
    }

    override fun updateActionBar() {
        // Uses the same title the activity sets when it shows the Initial screen.
        updateSupportActionBar(viewModel.bannerizedLoyaltyCardTitle())
    }

    override fun getAnalyticsFeatureName(): String {
        return "Profile"
    }

    override fun getLayoutId(): Int = R.layout.loyalty_choose_destiny_fragment

    companion object {
        const val TAG = "ChooseDestinyFragment"
        fun createFragment(): ChooseDestinyFragment {
            val fragment = ChooseDestinyFragment()
            return fragment
        }
    }
}
