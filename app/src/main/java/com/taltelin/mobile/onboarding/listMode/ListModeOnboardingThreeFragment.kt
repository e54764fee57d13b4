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
            // A null listener means the fragment was not made through build; next then closes the
            // activity.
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
     * Plain fields, not arguments, so an instance made by the no-arg constructor keeps RED and a
     * null listener.
     */
    private var bannerColor: BannerColor = BannerColor.RED
    private var listener: OnBoardingClickListener? = null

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
                this.bannerColor = bannerColor
            }
        }
    }
}
