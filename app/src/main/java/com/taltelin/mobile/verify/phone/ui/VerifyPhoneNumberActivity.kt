/*
 * Hosts a two-step phone-number flow, showing either the manage-phone or the validate-phone
 * fragment according to the screen held in VerifyPhoneViewModel. onCreate gets the view model from
 * the injected factory, subscribes to its screen and progress-message LiveData, and picks the
 * starting screen. Observers then swap fragments, retitle the toolbar and show or dismiss one
 * progress dialog. Back and up move from validation to management, or finish with a success or
 * cancelled result code.
 */
package com.taltelin.mobile.verify.phone.ui

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.verify.phone.domain.VerifyPhoneView

import javax.inject.Inject

class VerifyPhoneNumberActivity : AbstractFragmentActivity() {

    /**
     * Must be injected before onCreate runs, because onCreate reads it to build the view model.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var verifyPhoneViewModel: VerifyPhoneViewModel
    /**
     * Holds the last dialog shown, so that a new message or a hide call can dismiss it.
     */
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Reads the extra that buildIntent stores, so the activity must be started with an intent from
     * buildIntent.
     */
    val launchedFrom: LaunchedFrom
        get() = intent?.getSerializableExtra(LAUNCHED_FROM_KEY) as LaunchedFrom

    companion object {
        /**
         * Returned by onBackPressed when the view model reports a success message to show.
         */
        const val VERIFY_PHONE_SUCCESS_RESULT_CODE = 12
        const val VERIFY_PHONE_CANCELLED_RESULT_CODE = 13

        private const val LAUNCHED_FROM_KEY = "LaunchedFrom"

        fun buildIntent(context: Context, launchedFrom: LaunchedFrom): Intent {
            val intent = Intent(context, VerifyPhoneNumberActivity::class.java)
            intent.putExtra(LAUNCHED_FROM_KEY, launchedFrom)
            return intent
        }

        enum class LaunchedFrom {
            MY_ACCOUNT,
            TALTELIN_PAY
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // The view model is scoped to this activity, so it keeps its screen and phone number
        // across configuration changes.
        verifyPhoneViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(VerifyPhoneViewModel::class.java)

        val titleText = getString(com.taltelin.mobile.R.string.common_phone_number)
        updateActionBar(titleText)
        // Observers are registered before switchScreen, and LiveData hands them the latest screen
        // once the activity is started.
        observeAll()
        // The first onCreate, or one whose view model holds no screen, starts on the ManagePhone screen.
        if (savedInstanceState == null || verifyPhoneViewModel.verifyPhoneViewLiveData.value == null) {
            verifyPhoneViewModel.switchScreen(VerifyPhoneView.ManagePhone)
        }
        verifyPhoneViewModel.launchedFrom = launchedFrom
    }

    private fun observeAll() {
        verifyPhoneViewModel.progressDialogEventLiveData
                .observe(this, Observer {
                    // A null or blank message hides the dialog, and any other text shows a dialog
                    // with that message.
                    if (it.isNullOrBlank()) {
                        hideProgressDialogFragment()
                    } else {
                        showProgressDialogFragment(it)
                    }
                })
        verifyPhoneViewModel.verifyPhoneViewLiveData
                .observe(this, Observer {
                    if (it == VerifyPhoneView.ManagePhone) {
                        // After recreation the fragment manager may already hold the fragment
                        // under this tag, and the check stops it from being replaced by a fresh
                        // one.
                        val managePhoneNumberFragment = getLoadedFragmentByTag("PhoneNumberFragment")
                        if (managePhoneNumberFragment !is ManagePhoneNumberFragment) {
                            swapFragment(ManagePhoneNumberFragment(), "PhoneNumberFragment")
                        }
                        updateActionBar(getString(com.taltelin.mobile.R.string.common_phone_number))
                    } else if (it == VerifyPhoneView.ValidatePhone) {
                        val validatePhoneNumberFragment = getLoadedFragmentByTag("ValidatePhoneNumberFragment")
                        if (validatePhoneNumberFragment !is ValidatePhoneNumberFragment) {
                            // The fragment is built from the view model's phoneNumber, so that
                            // number has to be set before the screen switches to ValidatePhone.
                            swapFragment(ValidatePhoneNumberFragment.buildValidatePhoneNumberFragment(
                                    verifyPhoneViewModel.phoneNumber), "ValidatePhoneNumberFragment")
                        }
                        updateActionBar(getString(com.taltelin.mobile.R.string.verify_phone_title))
                    }
                })
    }

    private fun swapFragment(fragment: Fragment, fragmentTag: String) {
        // Uses replace, so only one screen fragment sits in the container, and the transaction is
        // not added to the back stack.
        supportFragmentManager.beginTransaction()
                .replace(com.owensmarket.mobile.R.id.verify_phone_content, fragment, fragmentTag)
                .commit()
    }

    private fun updateActionBar(title: String) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Called on every screen change, and it resets the toolbar as the action bar each time
        // before tinting the navigation icon.
        setSupportActionBar(toolbar)
        findViewById<Toolbar>(R.id.toolbar).navigationIcon?.setColorFilter(
                ContextCompat.getColor(this, com.taltelin.mobile.R.color.kds_ink_color_default_100),
                PorterDuff.Mode.SRC_ATOP
        )
        supportActionBar?.apply {
            setTitle(title)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The up arrow goes through onBackPressed, so it follows the same screen and result
            // rules as the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        GUIUtil.hideSoftKeyboard(findViewById<FrameLayout>(com.taltelin.mobile.R.id.verify_phone_content))
        // From validation, back returns to the manage screen and the activity stays open.
        if (verifyPhoneViewModel.verifyPhoneViewLiveData.value == VerifyPhoneView.ValidatePhone) {
            verifyPhoneViewModel.switchScreen(VerifyPhoneView.ManagePhone)
        } else {
            if (verifyPhoneViewModel.getShowSuccessMessage()) {
                setResult(VERIFY_PHONE_SUCCESS_RESULT_CODE)
            } else {
                setResult(VERIFY_PHONE_CANCELLED_RESULT_CODE)
            }
            finish()
        }
    }

    private fun showProgressDialogFragment(message: String?) {
        // Dismisses any earlier dialog first, so only one progress dialog is visible.
        progressDialog?.dialog?.dismiss()
        progressDialog = ProgressDialogFragment.buildProgressDialogFragment(message, true)
        progressDialog?.show(supportFragmentManager, "ProgressDialog")
    }

    private fun hideProgressDialogFragment() {
        // Dismisses the dialog but keeps the reference, and the next show call dismisses it again
        // harmlessly.
        progressDialog?.dialog?.dismiss()
    }

    private fun getLoadedFragmentByTag(fragmentTag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(fragmentTag)
    }

    fun getLayoutId(): Int {
        return com.taltelin.mobile.R.layout.verify_phone_activity
    }
}
