/*
 * Builds the navigation targets that lead away from the login screen: a next action that carries a
 * PIN-setup flag, and a route into the create-PIN flow that hands off to CreatePinFlowDirections.
 */
package com.taltelin.mobile.krogerpay.ui.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.taltelin.mobile.CreatePinFlowDirections
import com.taltelin.mobile.R

class TaltelinPayLoginFragmentDirections private constructor() {

    private data class NextAction(val pinSetUp: Boolean = true) : NavDirections {
        override fun getActionId(): Int = R.id.next_action
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The destination reads the flag back under "pinSetUp", and nextAction() with no
            // argument sends true.
            result.putBoolean("pinSetUp", this.pinSetUp)
            return result
        }
    }

    companion object {
        fun nextAction(pinSetUp: Boolean = true): NavDirections = NextAction(pinSetUp)
        fun toCreatePinFlow(): NavDirections {
            return CreatePinFlowDirections.toCreatePinFlow()
        }
    }
}
