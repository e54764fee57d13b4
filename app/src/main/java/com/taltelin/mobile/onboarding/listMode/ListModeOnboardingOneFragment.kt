package com.taltelin.mobile.onboarding.listMode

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
class ListModeOnboardingOneFragment : AbstractDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.onboarding_list_mode_one,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only BLUE swaps the background; any other colour keeps the image from the layout.
        if (bannerColor == BannerColor.BLUE) {
            requireView().findViewById<ImageView>(R.id.background_image)
                .loadSpinner(R.drawable.onboarding_list_mode_one_blue)
        }
        requireView().findViewById<Button>(R.id.next_button).setOnClickListener {
            // The listener is null only when the fragment was not made through build; the button
            // then just closes the activity.
            when (listener) {
                null -> {
                    requireActivity().finish()
                }
                else -> {
                    listener!!.onNextClick()
                }
            }
        }
        requireView().findViewById<Button>(R.id.skip_button).setOnClickListener {
            // Same null fallback as the next button: skip closes the activity.
            when (listener) {
                null -> {
                    requireActivity().finish()
                }
                else -> {
                    listener!!.onSkipClick()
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
     * Plain fields, not fragment arguments, so an instance made by the no-arg constructor keeps
     * RED and a null listener.
     */
    private var bannerColor: BannerColor = BannerColor.RED
    private var listener: OnBoardingClickListener? = null

    companion object {

        /**
         * Sets listener and colour on the new instance; the pager relies on this to route clicks.
         */
        @JvmStatic
        fun build(
            listener: OnBoardingClickListener,
            bannerColor: BannerColor
        ): ListModeOnboardingOneFragment {
            return ListModeOnboardingOneFragment().apply {
                this.listener = listener
                this.bannerColor = bannerColor
            }
        }
    }
}
