package com.taltelin.mobile

import androidx.navigation.NavDirections

/**
 * A helper to build root destination navigation calls
 */
class CreatePinFlowDirections private constructor() {
    companion object {

        /**
         * Creates a call to navigate to the root CreatePinFlow
         */
        fun toCreatePinFlow(): NavDirections {
            // Returns the graph-level to_create_pin_flow action, which carries no arguments.
            return TaltelinPayNavGraphDirections.toCreatePinFlow()
        }
    }
}
