/*
 * Shows an onboarding dialog that asks for location permission. The layout depends on two
 * view-model flags: whether location is enabled and sbgEnabled. When location is on and sbgEnabled
 * is false, the dialog finishes onboarding straight away without showing anything. Each button tap
 * sends a navigate analytic, then either requests the location permission or finishes. The
 * permission result leads to a follow-up alert or to finishOnboarding, and every exit records
 * PREF_SHOWN_LOCATION_PROMPT. The activity is locked to portrait while the fragment is attached
 * and unlocked on detach, dismiss or finish.
 */
package com.taltelin.mobile.onboarding.location

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.text.bold
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.location.LocationAnalyticIntentService
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.util.LayoutTypeSpecifications
import com.taltelin.mobile.util.permission.PermissionUtil
import javax.inject.Inject

/**
 * Onboarding prompt asking the user to enable location services.
 */
class LocationServicesDialogFragment : AbstractDialogFragment() {

    /**
     * The viewModels delegate reads this factory lazily, on first access of the view model, so it
     * must be set before any code that touches the view model runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val locationServicesDialogViewModel: LocationServicesDialogViewModel by viewModels {
        viewModelFactory
    }
    /**
     * Captured just before the permission request so the result handler can compare the rationale
     * flag before and after. If both reads are false, the platform will not show its prompt again,
     * and the dialog offers app settings instead.
     */
    private var firstShouldShowRequestPermissionRationaleForLocation: Boolean = false

    /**
     * Setting the activity title to the full intro text lets accessibility services announce the
     * dialog's message when it appears; this reads the view model, so the factory must already be
     * injected.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.apply {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            title = accessibilityIntroString
        }
    }

    /**
     * Undoes onAttach: it releases the portrait lock and puts back the generic modal title.
     */
    override fun onDetach() {
        super.onDetach()
        activity?.apply {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            title = getString(R.string.home_page_modal_activity)
        }
    }

    /**
     * Only the orientation is reset here; the title is left for onDetach to restore.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.apply {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_location_services_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The content description holds both intro lines, so a screen reader reads the whole
        // message from the first text view.
        requireView().findViewById<TextView>(R.id.intro_copy_line1_text)
            .apply {
                contentDescription = accessibilityIntroString
            }

        // This condition is the exact negation of the last branch below (location on, sbgEnabled
        // false), so sendInitApp runs in every case where the dialog stays on screen.
        if (!locationServicesDialogViewModel.isLocationEnabled() ||
            locationServicesDialogViewModel.sbgEnabled
        ) {
            locationServicesDialogViewModel.sendInitApp()
        }

        when {
            // Location on with sbgEnabled: the dialog needs no permission, so the "on" button is
            // hidden, "tip" replaces it, and "not" is relabelled as learn more.
            locationServicesDialogViewModel.isLocationEnabled() && locationServicesDialogViewModel.sbgEnabled -> {
                requireView().findViewById<TextView>(R.id.intro_copy_line1_text).text =
                    locationServicesDialogLineOne
                requireView().findViewById<TextView>(R.id.intro_copy_line2_text).text = getString(
                    R.string.location_services_dialog_line2_esbg_location_on,
                    locationServicesDialogViewModel.bannerName
                )
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_not).text =
                    getString(R.string.location_services_dialog_btn_learn_more)
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_on).visibility = View.GONE
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_tip).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_not).visibility = View.VISIBLE
            }
            // Location off with sbgEnabled: the bold-span texts are shown and the "not" button
            // gets its regular label back.
            !locationServicesDialogViewModel.isLocationEnabled() && locationServicesDialogViewModel.sbgEnabled -> {
                requireView().findViewById<TextView>(R.id.intro_copy_line1_text).text =
                    locationServicesDialogLineOne
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_not).text =
                    getString(R.string.location_services_dialog_btn_not)
                requireView().findViewById<TextView>(R.id.intro_copy_line2_text).text =
                    locationServicesDialogLineTwoLocationOff
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_on).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_tip).visibility = View.GONE
            }
            // Neither flag is set: the plain line1 and line2 strings are used, with bannerName
            // formatted into line one.
            !locationServicesDialogViewModel.isLocationEnabled() && !locationServicesDialogViewModel.sbgEnabled -> {
                requireView().findViewById<TextView>(R.id.intro_copy_line1_text).text = getString(
                    R.string.location_services_dialog_line1,
                    locationServicesDialogViewModel.bannerName
                )
                requireView().findViewById<TextView>(R.id.intro_copy_line2_text).text =
                    getString(R.string.location_services_dialog_line2)
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_on).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_tip).visibility = View.GONE
            }
            // Nothing to ask for, so onboarding ends before the user sees the dialog.
            locationServicesDialogViewModel.isLocationEnabled() && !locationServicesDialogViewModel.sbgEnabled -> {
                finishOnboarding()
            }
        }

        // The button's current label is sent with the analytic, so the value reflects whatever
        // text the branch above set.
        requireView().findViewById<Button>(R.id.location_services_dialog_btn_on).setOnClickListener {
            locationServicesDialogViewModel.sendNavigateAnalytic(
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_on).text.toString(),
                BUTTON_INDEX_ONE
            )
            // This must be read before requestPermissions; once the request runs, the platform
            // value may change.
            firstShouldShowRequestPermissionRationaleForLocation =
                PermissionUtil.shouldShowRequestPermissionRationaleForLocation(activity)
            requestPermissions(PermissionUtil.getLocationPermissions(), REQUEST_CODE_LOCATION_PERMISSION)
        }

        // Index two marks the secondary button; this always ends onboarding without requesting
        // permission.
        requireView().findViewById<Button>(R.id.location_services_dialog_btn_not).setOnClickListener {
            locationServicesDialogViewModel.sendNavigateAnalytic(
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_not).text.toString(),
                BUTTON_INDEX_TWO
            )
            finishOnboarding()
        }

        // Tip appears only when the "on" button is hidden, so it reuses index one as the primary
        // button position.
        requireView().findViewById<Button>(R.id.location_services_dialog_btn_tip).setOnClickListener {
            locationServicesDialogViewModel.sendNavigateAnalytic(
                requireView().findViewById<Button>(R.id.location_services_dialog_btn_tip).text.toString(),
                BUTTON_INDEX_ONE
            )
            finishOnboarding()
        }
    }

    /**
     * Only REQUEST_CODE_LOCATION_PERMISSION is handled, and only the first grant result is
     * checked.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // An empty grantResults array (an interrupted request) is treated the same as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                activity?.let {
                    // The application context is passed so the started service does not hold on to
                    // the activity.
                    LocationAnalyticIntentService.fromLocationServicesModal(it.applicationContext)
                }

                // With sbgEnabled, a non-cancelable "all set" alert follows; any button on it
                // finishes onboarding. The alert reuses the tip label and the location-on line
                // two.
                if (locationServicesDialogViewModel.sbgEnabled) {
                    AlertDialogFragment
                        .alertDialogFragment(
                            getString(R.string.location_services_dialog_btn_tip),
                            getString(
                                R.string.location_services_dialog_line2_esbg_location_on,
                                locationServicesDialogViewModel.bannerName
                            )
                        )
                        .withTitle(getString(R.string.location_services_dialog_all_set))
                        .withCancelable(false)
                        .withClickListener(object :
                            AlertDialogFragment.AlertDialogClickListener {
                            override fun onClick(which: Int, buttonIndex: Int) {
                                finishOnboarding()
                            }

                        }, REQUEST_CODE_ENABLE_LOCATION_SETTINGS)
                        .build()
                        .show(requireFragmentManager(), "AlertDialogWithListener")
                } else {
                    finishOnboarding()
                }
            } else {
                // Read again after the denial. True means the user can still be asked later, so
                // onboarding simply ends.
                val shouldShowRequestPermissionRationaleForLocation =
                    PermissionUtil.shouldShowRequestPermissionRationaleForLocation(activity)

                // Example: before false (first request) and after false (user chose not to be
                // asked again) skips this branch and shows the settings alert; before false and
                // after true finishes.
                if (firstShouldShowRequestPermissionRationaleForLocation ||
                    shouldShowRequestPermissionRationaleForLocation
                ) {
                    finishOnboarding()
                } else {
                    // The alert is non-cancelable, so the user must choose OK or cancel, and both
                    // choices reach finishOnboarding.
                    AlertDialogFragment
                        .alertDialogFragment(
                            getString(R.string.location_services_dialog_enable_ok_button),
                            getString(R.string.location_services_dialog_enable_text)
                        )
                        .withTitle(getString(R.string.location_services_dialog_enable_title))
                        .withCancelButton(getString(R.string.location_services_dialog_enable_cancel_button))
                        .withCancelable(false)
                        .withClickListener(object :
                            AlertDialogFragment.AlertDialogClickListener {
                            override fun onClick(which: Int, buttonIndex: Int) {
                                // Only the positive button records the settings click and opens
                                // this app's details screen, found through a package URI built
                                // from the context's package name.
                                if (buttonIndex == DialogInterface.BUTTON_POSITIVE) {
                                    context?.let {
                                        taltelinContext.preferencesManager
                                            .setBoolean(
                                                PREF_CLICKED_ENABLE_LOCATION_SETTINGS,
                                                true
                                            )
                                        startActivity(
                                            Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:${it.packageName}")
                                            )
                                        )
                                    }
                                }
                                // Runs after startActivity on OK and on its own on cancel, so the
                                // dialog closes either way.
                                finishOnboarding()
                            }
                        }, REQUEST_CODE_ENABLE_LOCATION_SETTINGS)
                        .build()
                        .show(requireFragmentManager(), "AlertDialogWithListener")
                }
            }
        }
    }

    /**
     * Computed again on each access from current view-model state, and mirrors the text chosen in
     * onViewCreated. Line one depends only on sbgEnabled. TextUtils.concat keeps the bold spans.
     * The else case covers both cases where sbgEnabled is false.
     */
    private val accessibilityIntroString: CharSequence
        get() = TextUtils.concat(
            if (locationServicesDialogViewModel.sbgEnabled) {
                locationServicesDialogLineOne
            } else {
                getString(
                    R.string.location_services_dialog_line1,
                    locationServicesDialogViewModel.bannerName
                )
            },
            when {
                locationServicesDialogViewModel.isLocationEnabled() && locationServicesDialogViewModel.sbgEnabled -> {
                    getString(
                        R.string.location_services_dialog_line2_esbg_location_on,
                        locationServicesDialogViewModel.bannerName
                    )
                }
                !locationServicesDialogViewModel.isLocationEnabled() && locationServicesDialogViewModel.sbgEnabled -> {
                    locationServicesDialogLineTwoLocationOff
                }
                else -> {
                    getString(R.string.location_services_dialog_line2)
                }
            }
        )

    /**
     * Built once, on first access, which needs an attached fragment for getString and the view
     * model for bannerName. Parts 2 and 4 are bold. Single spaces join the pieces, except that
     * part 3 follows bold part 2 with no space.
     */
    private val locationServicesDialogLineOne by lazy {
        SpannableStringBuilder()
            .append(getString(R.string.location_services_dialog_line1_1))
            .append(" ")
            .bold {
                append(
                    getString(
                        R.string.location_services_dialog_line1_2_bold,
                        locationServicesDialogViewModel.bannerName
                    )
                )
            }
            .append(getString(R.string.location_services_dialog_line1_3)).append(" ")
            .bold {
                append(getString(R.string.location_services_dialog_line1_4_bold))
            }
            .append(" ")
            .append(getString(R.string.location_services_dialog_line1_5))
    }

    /**
     * Alternates bold parts 1, 3 and 5 with plain parts 2, 4 and 6, with a single space between
     * each pair; built once on first use.
     */
    private val locationServicesDialogLineTwoLocationOff by lazy {
        SpannableStringBuilder()
            .bold {
                append(getString(R.string.location_services_dialog_line2_esbg_location_off_1_bold))
            }
            .append(" ")
            .append(getString(R.string.location_services_dialog_line2_esbg_location_off_2)).append(" ")
            .bold {
                append(getString(R.string.location_services_dialog_line2_esbg_location_off_3_bold))
            }
            .append(" ")
            .append(getString(R.string.location_services_dialog_line2_esbg_location_off_4)).append(" ")
            .bold {
                append(getString(R.string.location_services_dialog_line2_esbg_location_off_5_bold))
            }
            .append(" ")
            .append(getString(R.string.location_services_dialog_line2_esbg_location_off_6))
    }

    /**
     * Reported as the analytics feature for this dialog.
     */
    override fun getAnalyticsFeatureName(): String {
        return "home"
    }

    /**
     * Reported as the analytics page name for this dialog.
     */
    override fun getAnalyticsPageName(): String {
        return "app:home"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The common exit for every path: grant, denial, settings alert and the immediate finish.
     */
    private fun finishOnboarding() {
        val taltelinContext = taltelinContext
        // Written before closing, so the flag is stored even though the activity finishes right
        // after.
        taltelinContext.preferencesManager.setBoolean(
            PREF_SHOWN_LOCATION_PROMPT,
            true
        )
        // If the fragment is no longer attached, activity is null and neither finishing nor
        // dismissing happens, though the preference is still written.
        activity?.apply {
            // Small devices close the host activity; larger ones only dismiss the dialog.
            if (LayoutTypeSpecifications.isThisDeviceSmall(this)) {
                finish()
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                // Activity has no dismiss, so this call resolves to the dialog fragment's own
                // dismiss, while requestedOrientation above is set on the activity.
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Position values sent with sendNavigateAnalytic: one for the primary button ("on" or
         * "tip"), two for "not".
         */
        private const val BUTTON_INDEX_ONE = 1

        private const val BUTTON_INDEX_TWO = 2

        /**
         * Checked in onRequestPermissionsResult to recognise the location request.
         */
        private const val REQUEST_CODE_LOCATION_PERMISSION = 1

        /**
         * Passed as the listener code for both follow-up alerts.
         */
        private const val REQUEST_CODE_ENABLE_LOCATION_SETTINGS = 2

        /**
         * Preference key set to true by finishOnboarding.
         */
        @JvmField
        var PREF_SHOWN_LOCATION_PROMPT = "onboarding_shown_location_prompt_new"

        /**
         * Preference key set to true only when the user confirms the app settings alert.
         */
        @JvmField
        var PREF_CLICKED_ENABLE_LOCATION_SETTINGS = "onboarding_clicked_enable_location_settings"

        /**
         * Factory used to build the dialog; it takes no arguments.
         */
        @JvmStatic
        fun create(): LocationServicesDialogFragment {
            return LocationServicesDialogFragment()
        }

        /**
         * Tag constant available to callers that show the dialog.
         */
        @JvmField
        val FRAGMENT_TAG: String = "LocationServicesDialogFragment"
    }
}
