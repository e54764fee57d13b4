package com.taltelin.mobile.onboarding.listMode

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.mobile.R
import com.taltelin.mobile.context.BannerColor
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.onboarding.common.OnBoardingClickListener
import kotlin.jvm.JvmStatic

/**
 * Fragment to display user shipping onboarding to see list mode.
 */
class ListModeOnboardingThreeFragment : AbstractDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.onboarding_list_mode_three,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only BLUE swaps the background; other colours keep the layout's image.
        if (bannerColor == BannerColor.BLUE) {
            requireView().findViewById<ImageView>(R.id.background_image)
                .loadSpinner(R.drawable.onboarding_list_mode_three_blue)
        }
        // Only a next button is wired on this page; no skip handler is set.
        requireView().findViewById<Button>(R.id.next_button).setOnClickListener {
            // A null listener means the fragment was neither made through build nor attached
            // under a listener; next then closes the activity.
            when (listener) {
                null -> {
                    requireActivity().finish()
                }
                else -> {
                    listener!!.onNextClick()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }

    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    /**
     * The colour is kept in the arguments, so a page the framework restores keeps it; without
     * arguments it reads RED. A restored page takes its listener again in onAttach.
     */
    private val bannerColor: BannerColor
        get() = (arguments?.getSerializable(ARG_BANNER_COLOR) as? BannerColor) ?: BannerColor.RED
    private var listener: OnBoardingClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A page the framework restores was not made through build: its host is the onboarding
        // fragment that holds the pager.
        if (listener == null) {
            listener = parentFragment as? OnBoardingClickListener
        }
    }

    companion object {

        /**
         * Sets listener and colour on the new instance so clicks reach the pager's host.
         */
        @JvmStatic
        fun build(
            listener: OnBoardingClickListener,
            bannerColor: BannerColor
        ): ListModeOnboardingThreeFragment {
            return ListModeOnboardingThreeFragment().apply {
                this.listener = listener
                arguments = Bundle().apply { putSerializable(ARG_BANNER_COLOR, bannerColor) }
            }
        }

        private const val ARG_BANNER_COLOR = "ARG_BANNER_COLOR"
    }
}
