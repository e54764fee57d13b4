/*
 * Shows the prominent disclosure screen and waits for the user to agree or leave. Each policy
 * button sends a click analytic with its label and then opens the banner's URL in an external
 * viewer. Agreeing stores the flag that CCPAUtil reads, sends an analytic, starts the fraud check
 * service, identifies the user to Dynatrace, returns RESULT_OK and closes the screen. Pressing
 * back instead closes the whole task.
 */
package com.taltelin.mobile.loading

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.adobe.mobile.Visitor
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.callback.Callback
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity

import javax.inject.Inject

/**
 * Display the prominent disclosure to the user and give them the option to either
 * learn more by going to the relevant pages, or proceed.
 */
class DisclosureActivity : AbstractMenuFragmentActivity() {
    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * lazy defers reading viewModelFactory until its first use in onCreate; if the lateinit
     * factory has not been injected by then, the access throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(DisclosureActivityViewModel::class.java)
    }

    @Inject internal lateinit var preferencesManager: TaltelinPreferencesManager

    @Inject internal lateinit var customerProfileRepository: CustomerProfileRepository

    @Inject internal lateinit var analyticsManager: AnalyticsManager

    @Inject internal lateinit var banner: TaltelinBanner

    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disclosure)

        val privacyPolicyNotice = findViewById<Button>(R.id.privacy_policy)
        // The analytic carries the localized button label and is sent before the browser opens.
        privacyPolicyNotice.setOnClickListener {
            viewModel.sendPrivacyPolicyClickAnalytic(getString(R.string.prominent_disclosure_privacy_policy))
            browseUrl(banner.privacyPolicyUrl)
        }

        val dataCollection = findViewById<Button>(R.id.personal_information_rights)
        dataCollection.setOnClickListener {
            viewModel.sendPrivacyPolicyClickAnalytic(getString(R.string.prominent_disclosure_personal_information_rights))
            browseUrl(banner.dataCollectionPolicyUrl)
        }

        // The button text puts the banner's display name into the formatted string resource.
        val agreeButtonText =
            getString(
                R.string.prominent_disclosure_i_agree_btn_text,
                banner.displayText
            )
        findViewById<Button>(R.id.i_agree_btn).text = agreeButtonText
        findViewById<Button>(R.id.i_agree_btn).setOnClickListener {
            // The flag is stored first, so shouldCCPABeDisplayed returns false from now on even if
            // a later step throws.
            preferencesManager.setBoolean(USER_AGREED_PROMINENT_DISCLOSURE, true)

            viewModel.sendProceedClickAnalytic(getString(R.string.prominent_disclosure_i_agree_analytics_text))
            viewModel.startFraudCheckService()

            // initialize dynatrace now that the user agreed
            initializeDynatrace()

            // return the result to the parent
            setResult(Activity.RESULT_OK)

            // dismiss the disclosure
            finish()
        }

        val disclosureDisplned = findViewById<TextView>(R.id.disclosure_message)
        disclosureDisplned.text =
            getString(R.string.prominent_disclosure_message)
        // onCreate runs again whenever the activity is recreated, so this init analytic can be
        // sent more than once for one visit.
        viewModel.sendInitAnalytics()
    }

    /**
     * No result is set on this path, so the caller receives RESULT_CANCELED, and finishAffinity
     * also finishes the activities below this one in the task that share its affinity.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        // exit the app if the user hits back while this activity is shown
        this.finishAffinity()
    }

    /**
     * Opens the provided URL in an external viewer.
     *
     * @param url the url to be opened
     */
    private fun browseUrl(url: String) {
        // The analytics library's visitor parameters are appended before the URL is parsed into
        // the view intent.
        val tagUrl: String = Visitor.appendToURL(url)
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(tagUrl))
        startActivity(viewIntent)
    }

    /**
     * Identifies the active user to Dynatrace by email address
     */
    private fun initializeDynatrace() {
        // Does nothing when there is no active profile or the profile has no email address.
        customerProfileRepository
            .activeProfile
            ?.emailAddress
            ?.let { emailAddress -> Dynatrace.identifyUser(emailAddress) }
    }

    companion object {
        /**
         * This is the preference key shared with CCPAUtil, which reads it with a default of false.
         */
        const val USER_AGREED_PROMINENT_DISCLOSURE = "USER_AGREED_PROMINENT_DISCLOSURE"

        /**
         * JvmStatic lets Java code call this without going through Companion; the intent carries
         * no extras.
         */
        @JvmStatic
        fun buildLaunchIntent(context: Context) = Intent(
            context,
            DisclosureActivity::class.java
        )
    }
}
