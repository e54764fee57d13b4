/*
 * Exposes one navigation target, which delegates to the nav graph's shared create-PIN action
 * instead of defining its own.
 */
package com.taltelin.mobile.krogerpay.ui.payment

import androidx.navigation.NavDirections
import com.taltelin.mobile.TaltelinPayNavGraphDirections

public class TaltelinPayHelpSheetFragmentDirections private constructor() {
  public companion object {
    public fun toCreatePinFlow(): NavDirections = TaltelinPayNavGraphDirections.toCreatePinFlow()
  }
}
