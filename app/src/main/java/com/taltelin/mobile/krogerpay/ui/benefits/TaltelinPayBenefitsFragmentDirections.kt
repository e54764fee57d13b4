/*
 * Supplies navigation targets from the benefits screen: nextAction wraps next_action with no
 * arguments, and toCreatePinFlow delegates to the nav graph's own directions.
 */
package com.taltelin.mobile.krogerpay.ui.benefits

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.taltelin.mobile.TaltelinPayNavGraphDirections
import com.taltelin.mobile.R

public class TaltelinPayBenefitsFragmentDirections private constructor() {
  public companion object {
    public fun nextAction(): NavDirections = ActionOnlyNavDirections(R.id.next_action)

    /**
     * @return Returns the directions to the Taltelin Pay Pin setup
     *  flow.
     */
    public fun toCreatePinFlow(): NavDirections = TaltelinPayNavGraphDirections.toCreatePinFlow()
  }
}
