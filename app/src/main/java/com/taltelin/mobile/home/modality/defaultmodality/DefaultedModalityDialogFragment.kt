/*
 * Dialog telling the user that a default shopping method was picked. It logs a shown event when
 * its view is created. On a button tap it asks the host activity to expand the modality drawer,
 * logs the click and dismisses itself. Its ViewModel is shared at activity scope and created
 * lazily through the injected factory.
 */
package com.taltelin.mobile.home.modality.defaultmodality

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.home.modality.ExpandModalityDrawerListener
import javax.inject.Inject

/**
 * This dialog will appear on screen to inform the customer that they are shopping with the default
 * shopping method. Its button opens the modality drawer so they can choose another way to shop.
 */
class DefaultedModalityDialogFragment : AbstractDialogFragment() {

    private var expandModalityDrawerListener: ExpandModalityDrawerListener? = null

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: DefaultedModalityDialogViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_defaulted_modality, container)
    }

    /**
     * Both return null, so this dialog supplies no page or feature name of its own.
     */
    override fun getAnalyticsPageName(): String? = null

    override fun getAnalyticsFeatureName(): String? = null

    override fun onStart() {
        super.onStart()
        // Set in onStart, after the dialog is shown, so the window spans the full screen width and
        // takes only the height its content needs.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the window's default background so only the layout's own drawing is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The host activity must implement ExpandModalityDrawerListener or the cast throws
        // ClassCastException. The drawer is opened before the click is logged and the dialog
        // dismissed.
        requireView().findViewById<Button>(R.id.choose_way_to_shop_button).setOnClickListener {
            (requireActivity() as ExpandModalityDrawerListener).onExpandModalityDrawer()

            viewModel.sendButtonClickedAnalytic(requireContext().getString(R.string.choose_way_to_shop))
            dismiss()
        }

        // Logged each time the view is created, so a recreated view, as after a configuration
        // change, sends the shown event again.
        viewModel.sendDialogShownAnalytic(requireContext().getString(R.string.choose_how_youre_shopping))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULTED_MODALITY_DIALOG = "DEFAULTED_MODALITY_DIALOG"

        @JvmStatic
        fun build(expandModalityDrawerListener: ExpandModalityDrawerListener): DefaultedModalityDialogFragment {
            return DefaultedModalityDialogFragment().apply {
                this.expandModalityDrawerListener = expandModalityDrawerListener
            }
        }
    }
}
