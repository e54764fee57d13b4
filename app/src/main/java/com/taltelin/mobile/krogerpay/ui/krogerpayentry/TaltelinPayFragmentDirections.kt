/*
 * Builds the navigation actions available from the TaltelinPay entry screen. The private
 * constructor makes the companion functions the only way to get them.
 */
package com.taltelin.mobile.krogerpay.ui.krogerpayentry

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.taltelin.mobile.TaltelinPayNavGraphDirections
import com.taltelin.mobile.R

class TaltelinPayFragmentDirections private constructor() {
  private data class ToCurrentUserFlow(
    val pinSetUp: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_current_user_flow

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // pinSetUp is always written, and it is false unless the caller passes true.
        result.putBoolean("pinSetUp", this.pinSetUp)
        return result
      }
  }

  companion object {
    /**
     * This action carries no arguments, so a plain ActionOnlyNavDirections is enough.
     */
    fun toEnrollmentFlow(): NavDirections =
        ActionOnlyNavDirections(R.id.to_enrollment_flow)

    fun toCurrentUserFlow(pinSetUp: Boolean = false): NavDirections = ToCurrentUserFlow(pinSetUp)

    /**
     * Delegates to the graph-level directions instead of using an action id of its own.
     */
    fun toCreatePinFlow(): NavDirections = TaltelinPayNavGraphDirections.toCreatePinFlow()
  }
}
