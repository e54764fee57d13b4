/*
 * Builds the navigation action that leads to the create-PIN flow, carrying no arguments.
 */
package com.taltelin.mobile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class TaltelinPayNavGraphDirections private constructor() {
  public companion object {
    public fun toCreatePinFlow(): NavDirections = ActionOnlyNavDirections(R.id.to_create_pin_flow)
  }
}
