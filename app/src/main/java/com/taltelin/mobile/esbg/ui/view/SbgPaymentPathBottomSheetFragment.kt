/*
 * Shows a bottom sheet where the user picks between paying on the phone (mobile row) and paying at
 * a line (SCO row), backed by an activity-scoped SbgPaymentViewModel. Two LiveData observers drive
 * the rows. paymentPathCommunicator sets which rows are usable or visible and picks a default.
 * weightPath swaps the rows' texts and shows the weighing instructions. Each resume asks the view
 * model to re-check the payment path and sends a page analytics event. Every selection goes
 * through setRadioButton, which records it in the view model and keeps the two radio buttons
 * mutually exclusive.
 */
package com.taltelin.mobile.esbg.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.esbg.model.SbgPaymentViewModel
import com.taltelin.mobile.esbg.utils.SbgUtils
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Class used to display sbg payment path bottom sheet selection as a bottom sheet dialog.
 */
class SbgPaymentPathBottomSheetFragment @Inject constructor() : AbstractBottomSheetDialogFragment() {

  /**
   * Must be injected before paymentViewModel is first read, because the lazy activityViewModels
   * delegate uses this factory on first access.
   */
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Scoped to the host activity, so selection and path state outlive this sheet and are shared
   * with other fragments of that activity.
   */
  private val paymentViewModel: SbgPaymentViewModel by activityViewModels { viewModelFactory }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_sbg_payment_path_bottom_sheet, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Observers are registered here because they call requireView(). Binding them to
    // viewLifecycleOwner stops updates once the view is destroyed.
    setUpViewModel()
    configureLayout()
  }

  private fun setUpViewModel() {
    // Mobile wins when both paths are enabled. For example, mobile false and SCO true selects
    // SBG_LINE. If neither is enabled, no selection is made and the radio buttons keep their
    // previous state.
    paymentViewModel.paymentPathCommunicator.observe(viewLifecycleOwner) {
      requireView().findViewById<SbgPaymentPathSelectionView>(
        R.id.sbg_mobile_payment_path
      )?.sbgPaymentAvailable = it.isMobilePayEnabled

      // The SCO row is hidden outright, while the mobile row stays visible but disabled through
      // sbgPaymentAvailable.
      requireView().findViewById<SbgPaymentPathSelectionView>(
        R.id.sbg_sco_payment_path
      )?.isVisible = it.isScoTransferEnabled

      if (it.isMobilePayEnabled) {
        setRadioButton(SbgPaymentViewModel.PaymentSelections.MOBILE)
      } else if (it.isScoTransferEnabled) {
        setRadioButton(SbgPaymentViewModel.PaymentSelections.SBG_LINE)
      }
    }

    // The same two rows are reused in weigh mode, and only their titles and descriptions change.
    // Each emission rewrites all four texts, so switching back restores the payment wording.
    paymentViewModel.weightPath.observe(viewLifecycleOwner) { isWeight ->
      requireView().findViewById<Group>(R.id.sbg_payment_weigh_instruction_group)?.isVisible =
        isWeight
      if (isWeight) {
        requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_mobile_payment_path)
          ?.sbgPaymentPathTitle = getString(R.string.sbg_weigh_at_produce_scale_title)
        requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_mobile_payment_path)
          ?.sbgPaymentPathDesc = getString(R.string.sbg_weigh_at_produce_scale_desc)

        requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_sco_payment_path)
          ?.sbgPaymentPathTitle = getString(R.string.sbg_weigh_at_checkout_scale_title)
        requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_sco_payment_path)
          ?.sbgPaymentPathDesc = getString(R.string.sbg_weigh_at_checkout_scale_desc)
      } else {
        requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_mobile_payment_path)
          ?.sbgPaymentPathTitle = getString(R.string.sbg_pay_by_phone_title_text)
        requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_mobile_payment_path)
          ?.sbgPaymentPathDesc = getString(R.string.sbg_pay_by_phone_desc_text)

        requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_sco_payment_path)
          ?.sbgPaymentPathTitle = getString(R.string.sbg_pay_by_line_title_text)
        requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_sco_payment_path)
          ?.sbgPaymentPathDesc = getString(R.string.sbg_pay_by_line_desc_text)
      }
    }
  }

  /**
   * The listeners are attached inside a coroutine launched on the fragment's lifecycleScope, and
   * the function returns that Job. The continue button lookup has no null check, so the layout
   * must contain that button.
   */
  private fun configureLayout() = lifecycleScope.launch {
    requireView().findViewById<KdsStatefulButton>(
      R.id.sbg_payment_path_continue_button
    ).setOnClickListener(ContinueButtonListener(fragment = this@SbgPaymentPathBottomSheetFragment))
    requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_mobile_payment_path)?.apply {
      SbgUtils.setDoubleClickSafeListener(this, MobilePathClickListener(fragment = this@SbgPaymentPathBottomSheetFragment))
    }
    requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_sco_payment_path)?.apply {
      SbgUtils.setDoubleClickSafeListener(this, ScoPathClickListener(fragment = this@SbgPaymentPathBottomSheetFragment))
    }
    requireView().findViewById<ImageView>(R.id.sbg_payment_chevron_mark)?.apply {
      SbgUtils.setDoubleClickSafeListener(this, ChevronClickListener(fragment = this@SbgPaymentPathBottomSheetFragment))
    }
  }

  /**
   * Does nothing while the mobile row is disabled, so mobile cannot be chosen when it is
   * unavailable. The SCO switch below has no such check.
   */
  internal fun switchToMobilePayment() {
    requireView().findViewById<SbgPaymentPathSelectionView>(R.id.sbg_mobile_payment_path)?.apply {
      if (sbgPaymentAvailable) {
        setRadioButton(SbgPaymentViewModel.PaymentSelections.MOBILE)
      }
    }
  }

  internal fun switchToScoPayment() {
    setRadioButton(SbgPaymentViewModel.PaymentSelections.SBG_LINE)
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so coming back to the sheet re-evaluates the payment path before the
    // analytics event is sent.
    updatePaymentOptions()
    paymentViewModel.sendInitApp(AnalyticsPageName.ScanBagGo.CheckoutOptions)
  }

  private fun updatePaymentOptions() {
    paymentViewModel.checkForRightPaymentPath()
  }

  /**
   * Stores the choice in the view model first, then updates both rows so exactly one is checked.
   * MOBILE checks the mobile row, and any other value checks the SCO row.
   */
  private fun setRadioButton(selection: SbgPaymentViewModel.PaymentSelections) {
    paymentViewModel.setPaymentSelection(selection)
    val isMobileEnabled = selection == SbgPaymentViewModel.PaymentSelections.MOBILE
    requireView().findViewById<SbgPaymentPathSelectionView>(
      R.id.sbg_sco_payment_path
    ).sbgPaymentSelected = !isMobileEnabled
    requireView().findViewById<SbgPaymentPathSelectionView>(
      R.id.sbg_mobile_payment_path
    ).sbgPaymentSelected = isMobileEnabled
  }

  override fun getAnalyticsFeatureName(): String {
    return ""
  }

  override fun getAnalyticsPageName(): String? {
    return null
  }
  override fun getTheme(): Int {
    return R.style.BottomSheetDialogTheme
  }

  companion object {
    const val FRAGMENT_TAG = "SBG_PAYMENT_PATH_BOTTOM_SHEET_FRAGMENT"
  }
}
