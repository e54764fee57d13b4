/*
 * Builds the navigation directions for the four actions that leave the tip screen. Each wraps a
 * fixed action id in `ActionOnlyNavDirections`, so none of them passes arguments. The private
 * constructor means the directions are reached only through the companion functions.
 */
package com.taltelin.mobile.tiprate.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.taltelin.mobile.R

public class TipRateFragmentDirections private constructor() {
  public companion object {
    public fun tipRateToTipRateOtherAction(): NavDirections =
        ActionOnlyNavDirections(R.id.tip_rate_to_tip_rate_other_action)

    public fun tipRateToReportProblemFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.tip_rate_to_report_problem_fragment)

    public fun tipRateToReportPoorServiceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.tip_rate_to_report_poor_service_fragment)

    public fun tipRateToLeaveCommentsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.tip_rate_to_leave_comments_fragment)
  }
}
