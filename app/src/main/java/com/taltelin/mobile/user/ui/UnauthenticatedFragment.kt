/*
 * Shows a sign-in prompt whose instructions come from a string resource id.
 * buildUnauthenticatedFragment stores the id in the arguments, and onViewCreated reads it back and
 * wires the sign-in button to host. host is set from outside, and until it is set a tap does
 * nothing.
 */
package com.taltelin.mobile.user.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment

/**
 * Tells an anonymous user why the feature needs an account and offers to sign in.
 */
class UnauthenticatedFragment : AbstractFragment() {

    /**
     * Receives the sign-in click.
     */
    interface UnauthenticatedFragmentHost {
        fun onSignInClick()
    }

    var host: UnauthenticatedFragmentHost? = null

    override fun getLayoutId() = R.layout.fragment_unauthenticated

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or a 0 resource id leaves the layout's default instructions text in
        // place.
        val instructions = arguments?.getInt(ARG_INSTRUCTIONS) ?: 0
        if (instructions != 0) {
            view.findViewById<TextView>(R.id.unauthenticated_instructions).setText(instructions)
        }
        view.findViewById<Button>(R.id.unauthenticated_sign_in_button).setOnClickListener {
            host?.onSignInClick()
        }
    }

    companion object {
        private const val ARG_INSTRUCTIONS = "instructions"

        /**
         * Storing the id in arguments rather than a field lets it survive the fragment being
         * recreated.
         */
        fun buildUnauthenticatedFragment(@StringRes instructionsResId: Int) =
            UnauthenticatedFragment().apply {
                arguments = Bundle().apply { putInt(ARG_INSTRUCTIONS, instructionsResId) }
            }
    }
}
