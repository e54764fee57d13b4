/*
 * Shows the report-poor-service layout and exposes the activity-scoped TipRateViewModel through
 * the injected factory. It adds no behaviour of its own.
 */
package com.taltelin.mobile.tiprate.view

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.tiprate.TipRateViewModel
import javax.inject.Inject

class ReportPoorServiceFragment : AbstractFragment() {

  override fun getLayoutId(): Int {
    return R.layout.report_poor_service_fragment
  }

  @Inject
  lateinit var vmFactory: ViewModelProvider.Factory
  /**
   * Shares the view model instance with the other tip-rate fragments in the activity.
   */
  val viewModel: TipRateViewModel by activityViewModels { vmFactory }
}
