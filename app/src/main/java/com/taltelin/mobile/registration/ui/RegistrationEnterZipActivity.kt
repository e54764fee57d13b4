/*
 * Lets the user type a ZIP code and hands it back to the calling activity as a result. The submit
 * button starts disabled, and the text watcher enables it only while ZipCodeString accepts the
 * input. An optional ZIP passed in the intent prefills the field after creation. The submit
 * button, the keyboard's Go action, back and the toolbar up button all lead into finishActivity.
 * That method sets RESULT_OK with the ZIP or RESULT_CANCELED, records a navigate telemetry event,
 * hides the keyboard and finishes.
 */
package com.taltelin.mobile.registration.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.validation.ZipCodeString

import javax.inject.Inject

class RegistrationEnterZipActivity : AbstractFragmentActivity() {

    @Inject
    internal lateinit var telemeter: Telemeter

    val layoutId: Int
        get() = R.layout.activity_registration_enter_zip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar).apply {
            setTitle(getString(R.string.new_registration_enter_zip_code))
        }

        // The toolbar is titled and also installed as the support action bar, so the up arrow set
        // below appears on it and its clicks reach onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(findViewById(com.taltelin.mobile.ui.R.id.toolbar))

        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
        }

        findViewById<AppCompatImageButton>(R.id.registration_zip_entry_button).disable()

        // The text is not revalidated here; this relies on the watcher having enabled the button
        // only for a valid ZIP.
        findViewById<AppCompatImageButton>(R.id.registration_zip_entry_button).setOnClickListener {
            finishActivity(findViewById<KdsGenericInput>(R.id.registration_zip_entry).text)
        }

        findViewById<KdsGenericInput>(R.id.registration_zip_entry).apply {
            addTextChangedListener(textWatcher)
            setOnEditorActionListener(onEditorActionListener)
        }
    }

    /**
     * Declared after onCreate but initialized at construction, so it already exists when onCreate
     * attaches it. It re-checks the whole text on every change: typing the last character of a
     * valid ZIP enables the button, and deleting one disables it again.
     */
    private val textWatcher = object : TextWatcherAdapter() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (ZipCodeString(s.toString()).isValidZip()) {
                findViewById<AppCompatImageButton>(R.id.registration_zip_entry_button).enable()
            } else {
                findViewById<AppCompatImageButton>(R.id.registration_zip_entry_button).disable()
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        var zip: String? = null

        // The ZIP extra is only present when buildRegistrationEnterZipActivityIntent got a
        // non-null zipCode. Without it the field keeps its layout contents, and focus moves to the
        // field either way.
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            if (extras?.getString(EXTRA_ZIP_CODE) != null) {
                zip = intent.extras?.getString(EXTRA_ZIP_CODE)
                findViewById<KdsGenericInput>(R.id.registration_zip_entry).text = zip!!
            }
        }

        findViewById<KdsGenericInput>(R.id.registration_zip_entry).requestFocus()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finishActivity(null)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        finishActivity(null)
    }

    /**
     * A null zipCode means the user left without submitting. Telemetry is recorded for both
     * outcomes, and the keyboard is hidden before finish so it does not linger over the previous
     * screen.
     */
    private fun finishActivity(zipCode: String?) {

        if (zipCode != null) {
            val intent = Intent()
            intent.putExtra(EXTRA_ZIP_CODE, zipCode)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        telemeter.record(StartNavigateScenario(
                pageName = AnalyticsPageName.CreateAccount.ZipCode,
                componentName = ComponentName.CreateAccount,
                usageContext = UsageContext.Custom("zip code"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp))
        GUIUtil.hideSoftKeyboard(findViewById<KdsGenericInput>(R.id.registration_zip_entry))
        finish()
    }

    private val onEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_GO && ZipCodeString(findViewById<KdsGenericInput>(R.id.registration_zip_entry).text).isValidZip()) {
            finishActivity(findViewById<KdsGenericInput>(R.id.registration_zip_entry).text)
            true
        } else false
    }

    companion object {
        /**
         * Request code for callers that start this screen for a result. EXTRA_ZIP_CODE names the
         * extra in both the launching intent and the returned result.
         */
        const val ENTER_ZIP_REQUEST_CODE = 1700
        const val EXTRA_ZIP_CODE = "ZipCode"

        fun buildRegistrationEnterZipActivityIntent(context: Context, zipCode: String?): Intent {
            val intent = Intent(context, RegistrationEnterZipActivity::class.java)

            if (zipCode != null) {
                intent.putExtra(EXTRA_ZIP_CODE, zipCode)
            }

            return intent
        }
    }
}
