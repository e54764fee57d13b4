/*
 * Holds the login screen's one navigation argument, a flag for whether the session timed out, and
 * converts it to and from a Bundle under the key "extraSessionTimedOut".
 */
package com.taltelin.mobile.krogerpay.ui.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class TaltelinPayLoginFragmentArgs(val extraSessionTimedOut: Boolean = false) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("extraSessionTimedOut", this.extraSessionTimedOut)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaltelinPayLoginFragmentArgs {
            bundle.classLoader = TaltelinPayLoginFragmentArgs::class.java.classLoader
            val extraSessionTimedOut : Boolean
            // A missing key reads as false, the same as the constructor default, so a Bundle
            // without the flag means no timeout.
            extraSessionTimedOut = if (bundle.containsKey("extraSessionTimedOut")) {
                bundle.getBoolean("extraSessionTimedOut")
            } else {
                false
            }

            return TaltelinPayLoginFragmentArgs(extraSessionTimedOut)
        }
    }
}
