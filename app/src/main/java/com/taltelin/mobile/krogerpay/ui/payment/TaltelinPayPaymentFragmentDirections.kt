/*
 * Builds navigation directions from the payment screen. The create-PIN route is delegated to the
 * nav graph's shared action, while nextAction wraps its two strings in a private NavDirections
 * whose argument bundle goes with R.id.next_action.
 */
package com.taltelin.mobile.krogerpay.ui.payment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.taltelin.mobile.TaltelinPayNavGraphDirections
import com.taltelin.mobile.R

public class TaltelinPayPaymentFragmentDirections private constructor() {
  private data class NextAction(
    public val referredText: String = "TaltelinPay",
    public val feedback: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.next_action

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("referredText", this.referredText)
      // A null feedback is still written, so the "feedback" key is present in every bundle this
      // returns.
      result.putString("feedback", this.feedback)
      return result
    }
  }

  public companion object {
    public fun toCreatePinFlow(): NavDirections = TaltelinPayNavGraphDirections.toCreatePinFlow()

    /**
     * Called with no arguments, this passes referredText "TaltelinPay" and a null feedback.
     */
    public fun nextAction(referredText: String = "TaltelinPay", feedback: String? = null):
        NavDirections = NextAction(referredText, feedback)
  }
}
