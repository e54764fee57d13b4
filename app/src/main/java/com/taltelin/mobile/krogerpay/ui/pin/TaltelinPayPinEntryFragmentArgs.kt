/*
 * Carries the single pinSetUp navigation argument for the PIN entry screen, writing it into a
 * Bundle and reading it back. A missing key reads as true, matching the constructor default.
 */
package com.taltelin.mobile.krogerpay.ui.pin

import android.os.Bundle
import androidx.navigation.NavArgs

data class TaltelinPayPinEntryFragmentArgs(
  val pinSetUp: Boolean = true
) : NavArgs {
  @Suppress("CanBeVal", "LocalVariableName")
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putBoolean("pinSetUp", this.pinSetUp)
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TaltelinPayPinEntryFragmentArgs {
      bundle.classLoader = TaltelinPayPinEntryFragmentArgs::class.java.classLoader
      val __pinSetUp : Boolean
      // The key is checked first because getBoolean returns false for an absent key, not the true
      // default.
      if (bundle.containsKey("pinSetUp")) {
        __pinSetUp = bundle.getBoolean("pinSetUp")
      } else {
        __pinSetUp = true
      }
      return TaltelinPayPinEntryFragmentArgs(__pinSetUp)
    }
  }
}
