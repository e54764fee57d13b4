/*
 * Supplies the PIN entry screen's navigation targets: a plain argument-free action by id, and the
 * create-PIN flow, delegated to CreatePinFlowDirections.
 */
package com.taltelin.mobile.krogerpay.ui.pin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.taltelin.mobile.CreatePinFlowDirections
import com.taltelin.mobile.R

class TaltelinPayPinEntryFragmentDirections private constructor() {
  companion object {
    fun nextAction(): NavDirections = ActionOnlyNavDirections(R.id.next_action)

    fun toCreatePinFlow(): NavDirections = CreatePinFlowDirections.toCreatePinFlow()
  }
}
