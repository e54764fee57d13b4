/*
 * Exposes the settings screen's only navigation target, the create-PIN action taken from the pay
 * nav graph's directions.
 */
package com.taltelin.mobile.krogerpay.ui.settings

import androidx.navigation.NavDirections
import com.taltelin.mobile.TaltelinPayNavGraphDirections

class TaltelinPaySettingsFragmentDirections private constructor() {
  companion object {
    fun toCreatePinFlow(): NavDirections = TaltelinPayNavGraphDirections.toCreatePinFlow()
  }
}
