package com.taltelin.mobile.savings.education.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.R
import com.taltelin.mobile.savings.education.model.SavingsEducationPage
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel
import com.taltelin.mobile.toggle.Toggle
import javax.inject.Inject

class SavingsCenterEducationLandingFragment : AbstractFragment() {
    /**
     * Must be injected before viewModel is first read. Being activity-scoped, the ViewModel is the
     * same instance the host fragment observes, so switchScreen here drives the host's page swap.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The ViewModel backing this fragment.
     */
    private val viewModel: SavingsCenterEducationViewModel by activityViewModels { viewModelFactory }

    override fun getLayoutId(): Int =
        R.layout.fragment_savings_education_landing

    /**
     * This is called immediately after the view has been inflated to allow for one-time
     *  fragment setup.
     *
     * @param view The Fragment's [android.view.View].
     * @param savedInstanceState a saved instance of the fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These helpers dereference view!!, which is only set between onCreateView and
        // onDestroyView. That is why they are called only from here, after super.
        setupBanner()
        updateCardContents()
        setCardClickListeners()
    }

    /**
     * This sets up the Banner Header Image and Title Text for the Landing Page.
     */
    private fun setupBanner() {
        view!!.findViewById<TextView>(R.id.savings_education_banner_title).run {
            text = getString(R.string.get_answers_to_savings_questions)
        }

        view!!.findViewById<ImageView>(R.id.savings_education_banner_image).run {
            setImageResource(R.drawable.savings_center_education_banner_overview_image)
        }
    }

    /**
     * This method dynamically updates the text and image content for the Savings Education cards.
     */
    private fun updateCardContents() {
        // Sign Me Up Card
        updateCardContent(
            card = view!!.findViewById<View>(R.id.sign_me_up_card),
            cardTitle = getString(R.string.get_ready_to_save),
            description = getString(
                R.string.create_account_to_take_advantage_of_savings,
                viewModel.getBanner()
            ),
            linkText = getString(R.string.sign_me_up),
            cardIcon = com.taltelin.mobile.savings.R.drawable.kds_icons_account
        )

        // Digital Coupons Info Card
        updateCardContent(
            card = view!!.findViewById<View>(R.id.dig_coupon_info_card),
            cardTitle = getString(R.string.how_do_coupons_work),
            description = getString(R.string.clip_coupons_to_auto_add_savings),
            linkText = getString(R.string.digital_coupons_info),
            cardIcon = com.taltelin.mobile.savings.R.drawable.kds_icons_coupons
        )

        // Digital Weekly Ad
        updateCardContent(
            card = view!!.findViewById<View>(R.id.weekly_ad_info_card),
            cardTitle = getString(R.string.what_is_the_weekly_ad),
            description = getString(R.string.weekly_ad_list_latest_specials),
            linkText = getString(R.string.weekly_ad_info),
            cardIcon = com.taltelin.mobile.savings.R.drawable.kds_icons_weekly_ad
        )

        // Digital Cash Back
        updateCardContent(
            card = view!!.findViewById<View>(R.id.cash_back_info_card),
            cardTitle = getString(R.string.how_does_cash_back_work),
            description = getString(R.string.cash_back_get_paid_to_shop),
            linkText = getString(R.string.cash_back_info),
            cardIcon = com.taltelin.mobile.savings.R.drawable.kds_icons_cash_back
        )

        // Hide cashback card based on toggle.
        view!!.findViewById<View>(R.id.cash_back_info_card).let {
            // GONE removes the card from layout entirely when the toggle is off. Its content and
            // click listener are still set, and its analytics index stays 4.
            it.visibility = if (viewModel.toggles[Toggle.CouponsCashBack].isEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Updates the [View] for a specific Card.
     */
    private fun updateCardContent(
        card: View,
        cardTitle: String,
        description: String,
        linkText: String,
        cardIcon: Int
    ) {
        // Every card layout must contain these four IDs; a missing one yields null and the
        // assignment throws.
        card.run {
            findViewById<TextView>(R.id.education_card_header_tv).text = cardTitle
            findViewById<TextView>(R.id.education_card_description_tv).text = description
            findViewById<TextView>(R.id.education_card_link_tv).text = linkText
            findViewById<ImageView>(R.id.education_card_icon).setImageResource(cardIcon)
        }
    }

    /**
     * Sets the Card Click Listeners for each of the individual Cards.
     */
    private fun setCardClickListeners() {
        // Sign Me Up Card
        view!!.findViewById<View>(R.id.sign_me_up_card).setOnClickListener {
            // itemIndex is the card's fixed 1-based position on the landing page: sign me up 1,
            // coupons 2, weekly ad 3, cash back 4.
            sendStartNavigateScenario(
                usageContext = "get ready to save",
                itemIndex = 1
            )
            // This updates the shared page LiveData; the host observes it and replaces this
            // fragment with the sign-me-up page.
            viewModel.switchScreen(educationPage = SavingsEducationPage.SIGN_ME_UP)
        }

        // Digital Coupons Card
        view!!.findViewById<View>(R.id.dig_coupon_info_card).setOnClickListener {
            sendStartNavigateScenario(
                usageContext = "how do digital coupons work",
                itemIndex = 2
            )
            viewModel.switchScreen(educationPage = SavingsEducationPage.DIG_COUPONS_INFO)
        }

        // Weekly Ad Card
        view!!.findViewById<View>(R.id.weekly_ad_info_card).setOnClickListener {
            sendStartNavigateScenario(
                usageContext = "what's the weekly ad",
                itemIndex = 3
            )
            viewModel.switchScreen(educationPage = SavingsEducationPage.WEEKLY_AD_INFO)
        }

        // Cash Back Card
        view!!.findViewById<View>(R.id.cash_back_info_card).setOnClickListener {
            sendStartNavigateScenario(
                usageContext = "how does cash back work",
                itemIndex = 4
            )
            viewModel.switchScreen(educationPage = SavingsEducationPage.CASH_BACK_INFO)
        }
    }

    /**
     * Sends the "Start Navigate" Scenario.
     *
     * @param usageContext The custom usage context sent with the scenario.
     * @param itemIndex The 1-based index of the card clicked on the Savings Landing Educational Page.
     */
    private fun sendStartNavigateScenario(
        usageContext: String,
        itemIndex: Int
    ) {
        // Every card reports the same page and component, so only the usage context and index tell
        // the clicks apart. Navigation stays inside the app, hence IsNotLeavingApp.
        viewModel.sendStartNavigateScenario(
            pageName = AnalyticsPageName.SavingsCenter.SavingsOverview,
            componentName = ComponentName.Savings,
            usageContext = UsageContext.Custom(usageContext),
            exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            itemIndex = itemIndex
        )
    }

    companion object {
        /**
         * Return a new instance of this fragment
         *
         * @return a new instance of this fragment
         */
        fun build(): SavingsCenterEducationLandingFragment {
            return SavingsCenterEducationLandingFragment()
        }
    }
}
