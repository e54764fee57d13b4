/*
 * Shows a bottom-sheet notice and reports scenarios to its own fragment-scoped view model. Leaving
 * the sheet, whether through the button or any other dismissal, ends in onDismiss, which asks the
 * activity-scoped entrance view model to check whether to start, unless the activity is only
 * changing configuration. Because that view model is activity-scoped, the check reaches a model
 * that outlives the dialog.
 */
package com.taltelin.mobile.instore.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.esbg.model.SbgEntranceViewModel
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.instore.model.InStoreSbgLiteNoticeViewModel
import javax.inject.Inject

class SbgLiteNoticeFragment : AbstractBottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so it is discarded once the sheet is gone.
     */
    private val liteNoticeViewModel: InStoreSbgLiteNoticeViewModel
            by viewModels { viewModelFactory }

    /**
     * Scoped to the activity and shared with it, so it survives this dialog.
     */
    private val sbgEntranceViewModel: SbgEntranceViewModel
            by activityViewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomSheetDialogTheme)

        // launchWhenStarted holds the call until the fragment reaches STARTED.
        lifecycleScope.launchWhenStarted {
            liteNoticeViewModel.sendInitAppScenario()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sbg_beta_notice_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reports the scenario first and then dismisses, which leads to onDismiss and the start
        // check.
        requireView().findViewById<KdsStatefulButton>(R.id.sbg_beta_button).setOnClickListener {
            liteNoticeViewModel.sendStartNavigateScenario()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipping this during a configuration change keeps a recreated sheet from triggering a
        // start check while it is still shown.
        if (activity?.isChangingConfigurations != true) {
            startSbg()
        }
    }

    private fun startSbg() {
        sbgEntranceViewModel.checkStartSbg()
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }

    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    /**
     * Returns the same style passed to setStyle in onCreate.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    companion object {
        const val FRAGMENT_TAG = "SbgLiteNoticeFragmentTag"

        fun newInstance(): SbgLiteNoticeFragment {
            return SbgLiteNoticeFragment()
        }
    }
}
