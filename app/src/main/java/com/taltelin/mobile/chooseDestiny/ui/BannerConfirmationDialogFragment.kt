package com.taltelin.mobile.chooseDestiny.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerHelper
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.fragments.common.AbstractDialogFragment

/**
 * Confirmation dialog for a changed banner
 **/
class BannerConfirmationDialogFragment : AbstractDialogFragment() {

    /**
     * The banner picked by the user. It is used to determine what text to show
     * a user when a user views the dialog to see if they can
     * switch immediately or if they have to go to the store.
     */
    private lateinit var selectedBanner: Banners

    /**
     * Returns the banner name from the bundle
     */
    private fun getSelectedBannerName(): String? {
        return arguments?.getString(KEY_BANNER_NAME)
    }

    /**
     * Returns the Text resource needed for the dialog subtitle, in case the banner picked by the
     * user is pre-installed on the device, "switching banners" is okay and the text should reflect
     * that
     */
    private fun getDialogSubTitleTextResource(): Int {
        // UNKNOWN is checked first so isInstalled is never queried for it. Any banner not found
        // installed gets the Play Store wording.
        if (selectedBanner != Banners.UNKNOWN && BannerHelper.isInstalled(requireContext(), selectedBanner)) {
            return R.string.registration_bannertrap_subtitle_openapp
        }

        return R.string.registration_bannertrap_subtitle_playstore
    }

    /**
     * Returns the Text resource needed for the positive button action, in case the banner picked
     * by the user is pre-installed on the device, "switching banners" is okay and the text should
     * reflect that.
     */
    private fun getPositiveButtonResource(): Int {
        if (selectedBanner != Banners.UNKNOWN && BannerHelper.isInstalled(requireContext(), selectedBanner)) {
            return R.string.registration_bannertrap_positivebutton_openapp
        }
        return R.string.registration_bannertrap_positivebutton_playstore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty name never reaches fromKey. Both fall back to UNKNOWN, which the text
        // helpers treat as not installed.
        selectedBanner = getSelectedBannerName()?.takeIf { it.isNotEmpty() }?.let { Banners.fromKey(it) }
            ?: Banners.UNKNOWN
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.registration_banner_trap, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundResource(android.R.color.white)

        // The title shows the raw argument rather than the resolved banner, so it reads as passed
        // to buildFragment even when the banner resolved to UNKNOWN.
        requireView().findViewById<TextView>(R.id.textViewDialogTitle).text = getSelectedBannerName()
        requireView().findViewById<TextView>(R.id.textViewDialogSubSection).text = BannerizeHelper.bannerize(requireActivity(),
            getDialogSubTitleTextResource(),
            taltelinContext,
            selectedBanner)
        requireView().findViewById<ImageView>(R.id.svg_banner_logo).setImageResource(
            selectedBanner.logoResourceId)

        // The subtitle and this label use the same installed check, so their wording always
        // agrees.
        requireView().findViewById<Button>(R.id.banner_trap_positive_button).text = getString(getPositiveButtonResource())

        requireView().findViewById<Button>(R.id.banner_trap_positive_button).setOnClickListener {
            changeBanner()
        }

        requireView().findViewById<Button>(R.id.banner_trap_cancel_button).setOnClickListener {
            dismiss()
        }

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Change the banner flavor. This will launch the new flavor/banner as
     * a new task.
     */
    private fun changeBanner() {
        try {
            val packageManager = requireActivity().packageManager
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // for example when it is not installed. That case and any exception both send the user
            // to the Play Store.
            val launchIntent = packageManager.getLaunchIntentForPackage(selectedBanner.packageName)
            if(launchIntent != null) {
                startActivity(launchIntent)
            } else {
                BannerHelper.goToPlayStore(requireActivity(), selectedBanner.packageName)
            }
        } catch (notFoundException: Exception) {
            BannerHelper.goToPlayStore(requireActivity(), selectedBanner.packageName)
        }
    }

    override fun getAnalyticsFeatureName(): String {
        return "Profile"
    }

    override fun getAnalyticsPageName(): String {
        return "Banner Trap"
    }

    companion object {
        /** Bundle key for the selected banner name */
        private const val KEY_BANNER_NAME = "key_banner_name"

        /**
         * Create and return a new [BannerConfirmationDialogFragment]
         */
        fun buildFragment(bannerName: String): BannerConfirmationDialogFragment =
            BannerConfirmationDialogFragment().apply {
                // The name is kept in arguments so it is restored with the fragment, and onCreate
                // reads it again from there.
                arguments = Bundle().apply {
                    putString(KEY_BANNER_NAME, bannerName)
                }
            }
    }
}
