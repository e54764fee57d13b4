/*
 * Shows a dialog that explains the Unresolved status and cannot be cancelled. Its dismiss button
 * passes the state of the "do not show again" checkbox to the view model, which saves the inverse
 * as a preference, and then closes the dialog. The view model is created lazily from the injected
 * factory, so that factory must be set before the first click reads the view model.
 */
package com.taltelin.mobile.newcart.ui.unresolved

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CheckBox

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil

import javax.inject.Inject

/**
 * A dialog that explains the "Unresolved" status.
 */
class WhatIsUnresolvedDialogFragment : AbstractDialogFragment() {

    /**
     * Set once in onCreate from the hosting activity.
     */
    private var accessibilityManager: AccessibilityManager? = null
    private var isAccessibilityActuallyEnabled: Boolean = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: WhatIsUnresolvedViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * Same text as the preference key that WhatIsUnresolvedViewModel writes.
         */
        const val SHOULD_SHOW_UNRESOLVED_DIALOG = "SHOULD_SHOW_UNRESOLVED_DIALOG"

        /**
         * @return a new instance of the dialog fragment
         */
        @JvmStatic
        fun build(): WhatIsUnresolvedDialogFragment {
            return WhatIsUnresolvedDialogFragment()
        }
    }

    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 21 and lower, the dialog uses the no-title style with DialogTheme; setStyle is
        // called here because it must run before the dialog is built.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
        }
        // Back presses and outside taps do not close the dialog, so the dismiss button is the way
        // out and the choice is always saved.
        isCancelable = false
        val activity = requireActivity()
        accessibilityManager = activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        isAccessibilityActuallyEnabled = AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.what_is_unresolved_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.what_is_unresolved_dismiss_button).setOnClickListener {
            // A checked box stores false under the key, and an unchecked box stores true. This
            // runs before dismiss() because requireView throws once the view is gone.
            viewModel.dismissDialog(requireView().findViewById<CheckBox>(R.id.do_not_show_this_again).isChecked)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
