package com.taltelin.mobile.moreinfo

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.adobe.mobile.Visitor
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.com.taltelin.mobile.analyticsmanager.extensions.sendScenarioAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper
import com.taltelin.mobile.pharmacy.domain.authentication.PharmacyUser
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.push.impl.PushManager
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.user.pid.UserPidComponent
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.LayoutTypeSpecifications
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import com.taltelin.mobile.util.app.GeneralUtil
import com.taltelin.mobile.util.time.DateTimeUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import org.apache.commons.lang3.StringUtils

class AboutFragment : AbstractFragment() {
    @Inject
    lateinit var configuration: ConfigurationComponent
    @Inject
    lateinit var environment: ApplicationEnvironmentComponent
    @Inject
    lateinit var userPidComponent: UserPidComponent
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var banner: TaltelinBanner

    override fun updateActionBar() {
        requireActivity().setTitle(R.string.action_bar_about_description)
    }

    /**
     * Runs after onViewCreated on every resume, so requireView() has a view. The three steps are
     * independent and each reads current state, such as the environment, push IDs and pharmacy
     * session, when it runs.
     */
    override fun onResume() {
        super.onResume()

        configureDebuggingInfoSection()
        displayReleaseConfiguration()
        displayCopyright()
    }

    private fun displayCopyright() {
        val text = requireView().findViewById<TextView>(R.id.about_copyright).text.toString()
        val date = Date()
        val dateFinder = "ccyy"
        val suppliedFormat = SimpleDateFormat("yyyy", Locale.US)

        val updatedText = DateTimeUtil.putCurrentDateIntoText(
            text, date, dateFinder, suppliedFormat
        )

        requireView().findViewById<TextView>(R.id.about_copyright).text = updatedText
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Display the version
        requireView().findViewById<TextView>(R.id.app_version).text = "Version 25.1"
        requireView().findViewById<TextView>(R.id.build_number).text =
            getString(R.string.build_number_template, "2823284")

        // The button label formats banner.supportPhone into a string resource. The click listener
        // set further down dials the same number.
        requireView().findViewById<Button>(R.id.about_customer_support_button).text =
            getString(R.string.about_support_phone_number, banner.supportPhone)

        // The privacy, terms and pharmacy buttons all go through openUrl, which sends a navigation
        // analytics event before opening the page.
        requireView().findViewById<Button>(R.id.about_privacy_policy_button).setOnClickListener {
            openUrl(banner.privacyPolicyUrl, getString(R.string.taltelin_privacy_policy))
        }

        requireView().findViewById<Button>(R.id.about_terms_and_conditions_button).setOnClickListener {
            openUrl(getString(R.string.url_terms_and_conditions), getString(R.string.taltelin_terms_and_conditions))
        }

        requireView().findViewById<Button>(R.id.about_credits_button).setOnClickListener {
            showCredits()
        }

        requireView().findViewById<Button>(R.id.about_pharmacy_privacy_notice_button).setOnClickListener {
            openUrl(banner.pharmacyPrivacyPolicyUrl, getString(R.string.pharmacy_privacy_notice_text))
        }

        // hasSystemFeature(FEATURE_TELEPHONY) tells IntentUtil whether the device can place calls.
        // A null packageManager is treated as false.
        requireView().findViewById<Button>(R.id.about_customer_support_button).setOnClickListener {
            startActivity(
                IntentUtil.buildIntentForDialingPhoneNumber(
                    requireContext().packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ?: false,
                    banner.supportPhone
                )
            )
        }

        // The as? cast yields null when the host is not an AboutFragmentActivity, so the click
        // then does nothing.
        requireView().findViewById<Button>(R.id.about_dump_db).setOnClickListener {
            (activity as? AboutFragmentActivity)?.requestDumpDatabase()
        }

        // The pharmacy privacy notice button is shown only when the bootstrap configuration
        // enables PHARMACY_FEATURE_ID.
        val pharmacyButton = requireView().findViewById<Button>(R.id.about_pharmacy_privacy_notice_button)
            pharmacyButton.visibleIf(configuration.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.PHARMACY_FEATURE_ID))

        // Sent once per view creation, not on each resume, so returning to this screen does not
        // repeat the page-load scenario.
        analyticsManager.sendScenarioAnalytics {
            InitAppScenario(AnalyticsPageName.Settings.About)
        }
    }

    /**
     * Opens a URL in the appropriate channel.
     *
     * @param url The url to open
     */
    private fun openUrl(url: String, usageContext: String) {
        // The event records the About page, the PrivacyDisclosure component and the caller's label
        // as usage context. The terms button also reports under this component.
        // Visitor.appendToURL changes only the URL stored in the event; the intent below opens the
        // unmodified url.
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Settings.About,
                componentName = ComponentName.PrivacyDisclosure,
                usageContext = UsageContext.Custom(usageContext),
                exitAppType = StartNavigateExitApp.IsLeavingApp(Visitor.appendToURL(url))
            )
        )
        startActivity(IntentUtil.buildIntentForOpeningWebpage(url))
    }

    /**
     * The section is hidden in production, and its text views are filled only when it is visible.
     * In production they keep whatever text the layout gives them.
     */
    @SuppressLint("SetTextI18n")
    private fun configureDebuggingInfoSection() {
        // only show this section if not in a prod env
        requireView().findViewById<LinearLayout>(R.id.about_debug_info_section).visibleIf(!environment.isProduction)

        if (!environment.isProduction) {
            // A raw string whose continuation lines start at column zero, so each labelled value
            // appears unindented on its own line after the environment name.
            var environmentText = """${environment.currentApplicationEnvironment.name}
PID: ${userPidComponent.pid}
PID Sent: ${userPidComponent.isPidLinked}
UA PushID: ${PushManager.getControllerInstance().pushID}
Push Tags: ${PushManager.getControllerInstance().pushTags.toString()}"""

            // Append pharmacy user & trusted user info
            val pharmacyInfoToDisplay = getPharmacyInfoToDisplay()
            if (pharmacyInfoToDisplay.isNotEmpty()) {
                // Pharmacy lines each begin with a newline, so they continue below the Push Tags
                // line.
                environmentText += pharmacyInfoToDisplay
            }

            requireView().findViewById<TextView>(R.id.about_environment).text = environmentText

            requireView().findViewById<TextView>(R.id.about_layout_type_small).text =
                "layout_type_small: ${LayoutTypeSpecifications.isThisDeviceSmall(activity)}"
            // The mapped GUID comes from PushNotificationsOnboardingHelper using the fragment's
            // taltelinContext.
            val mappedGuid = PushNotificationsOnboardingHelper.getMappedGuid(taltelinContext)
            requireView().findViewById<TextView>(R.id.about_layout_mapped_guid).text =
                "Mapped GUID: $mappedGuid"
        }
    }

    /**
     * Builds newline-prefixed lines. The signed-in status line is always added. The user id,
     * session token and machine token are added only when the current user has them, followed by
     * any trusted users. Example: a signed-in user with id a1 and no tokens gives "\nPharmacy
     * signed in status: true\nPharmacy id: a1".
     */
    private fun getPharmacyInfoToDisplay(): String {
        val pharmacyUserRepo: PharmacyUserRepo = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)
        var result = ""

        val isSignedIn = pharmacyUserRepo.isUserPharmacySignedIn
        result += "\nPharmacy signed in status: $isSignedIn"
        pharmacyUserRepo.pharmacyUser?.let {
            if (!StringUtils.isEmpty(it.userId)) {
                result += "\nPharmacy id: ${it.userId}"
            }
            if (it.sessionToken != null) {
                result += "\nPharmacy sessionToken: ${it.sessionToken}"
            }
            if (it.machineToken != null && it.machineToken.value != null) {
                result += "\nPharmacy machineToken: ${it.machineToken.value}"
            }
        }
        // Get previous trusted users on this device
        val listOfTrustedUsers: List<PharmacyUser>? = pharmacyUserRepo.listOfTrustedUsers
        // A null or empty list adds nothing. Otherwise each trusted user adds a
        // "userId:machineTokenValue" line under one heading line.
        if (listOfTrustedUsers != null && listOfTrustedUsers.isNotEmpty()) {
            var trustedUserIds = ""
            for (user in listOfTrustedUsers) {
                trustedUserIds += "\n${user.userId}:${user.machineToken.value}"
            }
            result += "\nPharmacy trusted ids for device and their machineTokens:$trustedUserIds"
        }
        return result
    }

    @SuppressLint("SetTextI18n")
    private fun displayReleaseConfiguration() {
        // The release configuration is read from the activity through GeneralUtil. The
        // "<description> release" label is written only for non-production builds; production
        // keeps the layout's text.
        val config = GeneralUtil.getReleaseConfiguration(activity)
        if (!config.isProduction) {
            requireView().findViewById<TextView>(R.id.about_release).text = "${config.releaseDescription} release"
        }
    }

    private fun showCredits() {
        // The title must be set before the activity starts so the licences menu opens with the
        // custom title.
        OssLicensesMenuActivity.setActivityTitle(getString(R.string.custom_license_title))
        startActivity(Intent(context, OssLicensesMenuActivity::class.java))
    }

    /**
     * The analytics feature name and page name are both "About".
     */
    override fun getAnalyticsFeatureName(): String = "About"
    override fun getAnalyticsPageName(): String = "About"
    /**
     * The layout inflated for this fragment, which must contain every view id looked up above, or
     * findViewById returns null and the calls on it fail.
     */
    override fun getLayoutId(): Int = R.layout.about
}
