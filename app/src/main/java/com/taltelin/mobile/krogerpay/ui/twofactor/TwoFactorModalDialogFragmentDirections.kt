/*
 * Gives this dialog a navigation action into the create-PIN flow by reusing the action the payment
 * nav graph already defines.
 */
package com.taltelin.mobile.krogerpay.ui.twofactor

import androidx.navigation.NavDirections
import com.taltelin.mobile.TaltelinPayNavGraphDirections

internal class TwoFactorModalDialogFragmentDirections private constructor() {
  companion object {
    /**
     * Forwards to TaltelinPayNavGraphDirections, sharing the graph's create-PIN action.
     */
    public fun toCreatePinFlow(): NavDirections = TaltelinPayNavGraphDirections.toCreatePinFlow()
  }
}
