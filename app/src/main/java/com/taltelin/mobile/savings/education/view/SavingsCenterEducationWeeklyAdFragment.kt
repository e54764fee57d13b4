/*
 * Fills in the weekly-ad education screen once its view exists. It sets the banner text and image,
 * turns the tail of a two-part sentence into a link to the weekly-ad FAQ, and wires the
 * start-saving button. Each tap records a start-navigate analytics scenario through the
 * activity-scoped view model, then either opens the FAQ activity or finishes the host activity.
 * The helpers reach the view through view!!, so they must run only after the view is created, as
 * updateUi does from onViewCreated.
 */
package com.taltelin.mobile.savings.education.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.components.KdsLink
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity
import com.taltelin.mobile.moreinfo.FaqDetailsFragment
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel
import com.taltelin.mobile.ui.util.AccessibilityUtil

import javax.inject.Inject

class SavingsCenterEducationWeeklyAdFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so any fragment of the same activity that asks for this type
     * gets the same instance; viewModelFactory must be injected before this property is first
     * read.
     */
    private val viewModel: SavingsCenterEducationViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUi()
    }

    /**
     * Order among the three helpers does not matter, since each touches a different view.
     */
    private fun updateUi() {
        updateBanner()
        updateFAQ()
        setupStartSavingButton()
    }

    private fun updateBanner() {
        view!!.also {
            it.findViewById<TextView>(R.id.savings_education_banner_title).text =
                getString(R.string.savings_center_education_weekly_ads_banner)
            it.findViewById<ImageView>(R.id.savings_education_banner_image).setImageResource(R.drawable.savings_center_education_weekly_ad_banner)
        }
    }

    private fun updateFAQ() {
        val moreQuestionsString = getString(R.string.savings_center_education_weekly_ads_more_questions)
        val seeWeeklyAdsFAQsString = getString(R.string.savings_center_education_weekly_ads_see_weekly_ads_faq)
        // Example: if moreQuestionsString is 20 characters long, the link span starts at index 20
        // and runs to the end, covering the joining space and the whole FAQ phrase.
        val wholeString = moreQuestionsString + " " + seeWeeklyAdsFAQsString

        val moreInfoLink = KdsLink(view!!.findViewById<TextView>(R.id.savings_education_weekly_ads_more_info),
            wholeString,
            moreQuestionsString.length, wholeString.length,
            KdsLink.LinkState.DEFAULT)
        moreInfoLink.makeLink()

        // In accessibility mode the whole text view handles the click instead of the link span
        if (!AccessibilityUtil.isAccessibilityModeEnabled(context)) {
            moreInfoLink.registerListener(object : KdsLink.LinkClickListener {
                override fun onClick() {
                    kdsLinkClicked()
                }
            })
        } else {
            view!!.findViewById<TextView>(R.id.savings_education_weekly_ads_more_info)
                .setOnClickListener {
                kdsLinkClicked()
            }
        }
    }

    private fun kdsLinkClicked() {
        viewModel.sendStartNavigateScenario(
            AnalyticsPageName.SavingsCenter.WeeklyAds,
            ComponentName.Savings,
            UsageContext.Custom(SEE_WEEKLY_AD_FAQS),
            StartNavigateExitApp.IsNotLeavingApp
        )

        // The same string resource also supplies the topic text passed to buildFaqDetailIntent, so
        // the two stay in step.
        FaqDetailsFragment.displayTopic = R.string.faq_topic_weekly_ad
        startActivity(FaqDetailFragmentActivity.buildFaqDetailIntent(requireActivity(),
            getString(R.string.faq_topic_weekly_ad), null, true, null))
    }

    private fun setupStartSavingButton() {
        view!!.findViewById<KdsStatefulButton>(R.id.savings_education_weekly_ads_start_saving_button).setOnClickListener {
            viewModel.sendStartNavigateScenario(
                AnalyticsPageName.SavingsCenter.WeeklyAds,
                ComponentName.Savings,
                UsageContext.Custom("start saving"),
                StartNavigateExitApp.IsNotLeavingApp
            )
            // The analytics scenario is recorded before the activity finishes, so the tap is
            // logged even though the screen closes.
            requireActivity().finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_savings_education_weekly_ads
    }

    companion object {
        /**
         * Usage-context label for the FAQ link; the start-saving button passes its label inline
         * instead.
         */
        const val SEE_WEEKLY_AD_FAQS = "see weekly ad faqs"
        fun build(): SavingsCenterEducationWeeklyAdFragment {
            return SavingsCenterEducationWeeklyAdFragment()
        }
    }
}
