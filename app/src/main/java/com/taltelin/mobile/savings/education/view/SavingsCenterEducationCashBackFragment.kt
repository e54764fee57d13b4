/*
 * Shows the Cash Back education screen: a banner, a question line with a link that opens an FAQ
 * web page, and a start-saving button that closes the hosting activity. onViewCreated fills the
 * view once through updateUi. Every helper looks up its widgets with requireView, so none of them
 * may run before the view exists. Both clickable actions first send a navigation analytics event
 * through the activity-scoped view model, then either open the browser or finish the activity.
 */
package com.taltelin.mobile.savings.education.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.components.KdsLink
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.KdsToast
import com.taltelin.design.components.ToastState
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel

import javax.inject.Inject

/**
 * Fragment for displaying education content for Cash Back
 */
class SavingsCenterEducationCashBackFragment : AbstractFragment() {

  companion object {
    /**
     * Custom usage-context label sent with the analytics event when the FAQ link is activated.
     */
    private const val SEE_CASH_BACK_FAQS = "see cash back faqs"

    /**
     * Creates the fragment with no arguments; all of its content comes from resources.
     */
    fun build() = SavingsCenterEducationCashBackFragment()
  }

  /**
   * Scoped to the hosting activity, so fragments in the same activity share one instance; the lazy
   * delegate reads viewModelFactory on first access, so the factory must be injected before any
   * handler touches viewModel.
   */
  private val viewModel: SavingsCenterEducationViewModel by activityViewModels { viewModelFactory }

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  override fun getLayoutId(): Int = R.layout.fragment_savings_education_cash_back

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    updateUi()
  }

  private fun updateUi() {
    updateBanner()
    updateFAQ()
    setupStartSavingButton()
  }

  private fun updateBanner() {
    requireView()
      .findViewById<TextView>(R.id.savings_education_banner_title).text =
      getString(R.string.savings_center_education_cash_back_banner)
    requireView().findViewById<ImageView>(R.id.savings_education_banner_image).setImageResource(R.drawable.savings_center_education_cash_back_banner)
  }

  private fun updateFAQ() {
    val questionText = getString(R.string.savings_center_education_cash_back_more_questions)
    val seeFAQLinkText = getString(R.string.savings_center_education_cash_back_see_cash_back)
    // The link span runs from the end of the question to the end of the joined text: a
    // 10-character question and an 8-character label give 19 characters, so offsets 10 and 19
    // cover the separating space and the label.
    val linkText = "$questionText $seeFAQLinkText"
    val faqLink = KdsLink(
      requireView().findViewById(R.id.savings_education_cash_back_more_info),
      linkText,
      questionText.length,
      linkText.length,
      KdsLink.LinkState.DEFAULT
    ).apply {
      makeLink()
    }

    // With accessibility mode on, the whole text view becomes the click target instead of the link
    // span alone; both paths end in kdsLinkClicked.
    if (!AccessibilityUtil.isAccessibilityModeEnabled(this.context)) {
      faqLink.registerListener(object : KdsLink.LinkClickListener {
        override fun onClick() {
          kdsLinkClicked()
        }
      })
    } else {
      requireView().findViewById<TextView>(R.id.savings_education_cash_back_more_info).setOnClickListener {
        kdsLinkClicked()
      }
    }
  }

  /**
   * Logs the FAQ navigation, then opens the FAQ URL with an ACTION_VIEW intent.
   */
  private fun kdsLinkClicked() {
    viewModel.sendStartNavigateScenario(
      AnalyticsPageName.SavingsCenter.CashBack,
      ComponentName.Savings,
      UsageContext.Custom(SEE_CASH_BACK_FAQS),
      StartNavigateExitApp.IsNotLeavingApp
    )

    val faqUrlRaw = getString(R.string.savings_center_education_cash_back_faq_link)
    // The raw URL goes through BannerizeHelper with taltelinContext before it is parsed.
    val cashBackFaqUrl =
      Uri.parse(BannerizeHelper.bannerize(faqUrlRaw, taltelinContext))
    // ActivityNotFoundException means no installed app can handle the view intent; the user sees
    // an error toast instead of a crash.
    try {
      requireContext().startActivity(Intent(Intent.ACTION_VIEW, cashBackFaqUrl))
    } catch (exception: ActivityNotFoundException) {
      KdsToast(viewLifecycleOwner, requireView(), 0).show(
        "",
        this.requireContext().getString(R.string.error_no_browser_client),
        ToastState.ERROR
      )
    }
  }

  /**
   * Logs a start-saving event, then finishes the hosting activity so this screen is closed.
   */
  private fun setupStartSavingButton() {
    requireView().findViewById<KdsStatefulButton>(R.id.savings_education_cash_back_start_saving_button)
      .setOnClickListener {
        viewModel.sendStartNavigateScenario(
          AnalyticsPageName.SavingsCenter.CashBack,
          ComponentName.Savings,
          UsageContext.Custom("start saving"),
          StartNavigateExitApp.IsNotLeavingApp
        )
        requireActivity().finish()
      }
  }
}
