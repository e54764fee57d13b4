/*
 * Shows the digital coupons education screen: a banner, a line inviting the user to add a
 * shopper's card, an FAQ link and a start-saving button. onViewCreated builds everything once
 * through updateUI, and each helper reads widgets with requireView, so the view must already
 * exist. The FAQ link and the button each send a navigation analytics event through the
 * activity-scoped view model first. The link then opens the in-app coupons FAQ screen, and the
 * button finishes the hosting activity.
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
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity
import com.taltelin.mobile.moreinfo.FaqDetailsFragment
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel

import javax.inject.Inject

/**
 * UI fragment for displaying savings center coupons education content
 */
class SavingsCenterEducationDigitalCouponsInfoFragment: AbstractFragment() {

  companion object {
    /**
     * Custom usage-context label attached to the analytics event for the FAQ link.
     */
    private const val SEE_COUPONS_FAQS = "see coupons faqs"

    /**
     * Creates the fragment with no arguments; its content comes from resources and the view model.
     */
    fun build(): SavingsCenterEducationDigitalCouponsInfoFragment = SavingsCenterEducationDigitalCouponsInfoFragment()
  }

  /**
   * Shared with the hosting activity and built by the injected factory on first access, so
   * injection must happen before viewModel is read.
   */
  private val viewModel: SavingsCenterEducationViewModel by activityViewModels { viewModelFactory }

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  override fun getLayoutId(): Int =
    R.layout.fragment_savings_education_dig_coupons_info

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    updateUI()
  }

  private fun updateUI() {
    setupBanner()
    updateFAQLink()
    setClickListeners()
  }

  private fun setupBanner() {
    // Banner title and image are looked up inside the included banner view rather than directly
    // from the fragment root.
    requireView().findViewById<View>(R.id.savings_dig_coupons_info_banner)
      .findViewById<TextView>(com.owensmarket.mobile.R.id.savings_education_banner_title)
      .text = getString(R.string.digital_coupons_make_it_easy)
    requireView().findViewById<View>(R.id.savings_dig_coupons_info_banner)
      .findViewById<ImageView>(com.owensmarket.mobile.R.id.savings_education_banner_image)
      .setImageResource(R.drawable.savings_center_education_dig_coupons_info_banner_image)

    // Set shopper's card in card section
    requireView().findViewById<TextView>(R.id.save_section_sub_header_tv).text =
      getString(
        R.string.add_your_shoppers_card_for_benefits, viewModel.getShoppersCard(), viewModel.getShoppersCard()
      )
  }

  private fun updateFAQLink() {
    val questionText = getString(R.string.more_questions)
    val seeFAQLinkText = getString(R.string.see_coupon_faq)
    // The link range starts at the question's length and ends at the joined text's length, so the
    // clickable part is the space plus the FAQ label; a 15-character question and a 12-character
    // label give the range 15 to 28.
    val linkText = "$questionText $seeFAQLinkText"
    val faqLink = KdsLink(
      requireView().findViewById(R.id.savings_education_coupons_more_questions_tv),
      linkText,
      questionText.length,
      linkText.length,
      KdsLink.LinkState.DEFAULT
    ).apply {
      makeLink()
    }

    // Accessibility mode makes the whole text view the click target; otherwise only the link span
    // listens. Both paths call launchFaqTopic.
    if (AccessibilityUtil.isAccessibilityModeEnabled(this.context)) {
      requireView().findViewById<TextView>(R.id.savings_education_coupons_more_questions_tv).setOnClickListener {
        launchFaqTopic()
      }
    } else {
      faqLink.registerListener(object : KdsLink.LinkClickListener {
        override fun onClick() {
          launchFaqTopic()
        }
      })
    }
  }

  /**
   * The start-saving button logs an analytics event for the coupons page and then finishes the
   * hosting activity.
   */
  private fun setClickListeners() {
    requireView().findViewById<KdsStatefulButton>(R.id.savings_education_start_saving_button)
      .setOnClickListener {
        viewModel.sendStartNavigateScenario(
          AnalyticsPageName.SavingsCenter.Coupons,
          ComponentName.Savings,
          UsageContext.Custom("start saving"),
          StartNavigateExitApp.IsNotLeavingApp
        )
        requireActivity().finish()
      }
  }

  /**
   * Logs the FAQ navigation and opens the FAQ detail activity on the coupons topic.
   */
  private fun launchFaqTopic() {
    viewModel.sendStartNavigateScenario(
      AnalyticsPageName.SavingsCenter.Coupons,
      ComponentName.Savings,
      UsageContext.Custom(SEE_COUPONS_FAQS),
      StartNavigateExitApp.IsNotLeavingApp
    )
    // The static topic is assigned before startActivity runs, so it is already set when the intent
    // is sent.
    FaqDetailsFragment.displayTopic = R.string.faq_topic_coupons
    startActivity(
        FaqDetailFragmentActivity.buildFaqDetailIntent(
            requireActivity(),
            getString(R.string.faq_topic_coupons),
            null,
            true,
            null
        )
    )
  }
}
