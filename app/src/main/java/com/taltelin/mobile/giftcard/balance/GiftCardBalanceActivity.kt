/*
 * Hosts the gift card balance flow and swaps the capture, form and balance fragments into one
 * container. Fragments call the GiftCardBalanceHost methods, which only forward to the presenter;
 * the presenter decides where to go and calls back the View navigate methods, which record the
 * current Action and then replace the fragment. The presenter is attached in onCreate and again in
 * every onResume, and detached in onDestroy. Toolbar Up and system back both go to the presenter's
 * back routing, and sign-in is launched for a result so that backing out of it closes this screen.
 */
package com.taltelin.mobile.giftcard.balance

import android.Manifest.permission.CAMERA
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MenuItem

import androidx.appcompat.app.ActionBar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.giftcard.ocr.CaptureFragment
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import com.taltelin.mobile.util.permission.PermissionUtil

import javax.inject.Inject

/**
 * Entry point for checking gift card balance. Handles display of fragments.
 */
class GiftCardBalanceActivity : AbstractFragmentActivity(), GiftCardBalanceContract.View,
    GiftCardBalanceHost {

    /**
     * Must be injected before onCreate reaches attachView, since reading an unset lateinit
     * property throws.
     */
    @Inject
    lateinit var presenter: GiftCardBalanceContract.Presenter

    private fun setUpActionBar() {
        // The toolbar must be installed as the support action bar before giftCardCaptureToolBar is
        // read, or that getter throws.
        setSupportActionBar(findViewById(R.id.toolbar))

        giftCardCaptureToolBar.setHomeButtonEnabled(true)
        giftCardCaptureToolBar.setDisplayHomeAsUpEnabled(true)
        // Shows the Up arrow but hides the home icon.
        giftCardCaptureToolBar.setDisplayShowHomeEnabled(false)
    }

    /**
     * Reads supportActionBar on every access and throws IllegalStateException instead of returning
     * null when none is set.
     */
    private val giftCardCaptureToolBar: ActionBar
        get() {
            return supportActionBar ?: throw IllegalStateException(
                GiftCardBalanceActivity::class.java.name + " requires an ActionBar")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.taltelin.mobile.R.layout.gift_card_balance)
        setUpActionBar()
        // Attaching triggers the presenter's onViewAttached, which chooses the first screen or
        // launches sign-in.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches on every resume, for example after returning from sign-in; the presenter's
        // one-shot flags keep this from repeating the first navigation or the sign-in launch.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when {
            // Up is mapped to onBackPressed, so the toolbar arrow and system back share the
            // presenter's routing.
            item?.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // super is not called, so default back handling never runs; the presenter either shows
        // another screen or finishes the activity.
        presenter.routeUserBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a sign-in left with back closes this screen; any other result falls through, and
        // the following onResume re-attaches the presenter.
        if (requestCode == LOGIN_REQUEST_CODE &&
            resultCode == UnauthenticatedFragmentActivity.RESULT_BACK_PRESSED) {
            finish()
        }
    }

    override fun finishActivity() {
        finish()
    }

    //region Navigation implementation
    override fun navigateToBalance(
        cardNumber: String,
        pin: String,
        fromCapture: Boolean
    ) {
        // Vibration is feedback only for numbers read by capture, not for numbers typed in the
        // form.
        if (fromCapture) {
            vibrate()
        }
        // The action is recorded before the fragment is shown so routeUserBack knows which screen
        // is current and which came before.
        presenter.currentAction(GiftCardBalanceContract.Action.Balance)
        showBalanceScreen(cardNumber, pin, fromCapture)
    }

    override fun navigateToSignIn() {
        // LOGIN_REQUEST_CODE lets onActivityResult recognise the result of this sign-in launch.
        startActivityForResult(UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
            this@GiftCardBalanceActivity,
            com.taltelin.mobile.R.string.gift_card_sign_in,
            com.taltelin.mobile.R.string.gift_card,
            27,
            GiftCardBalanceActivity::class.java,
            SignInStartComponent.GiftCardBalance,
            AnalyticsPageName.Menubar.GiftCardBalance
        ), LOGIN_REQUEST_CODE)
    }

    override fun navigateToCapture() {
        presenter.currentAction(GiftCardBalanceContract.Action.Capture)
        showCaptureScreen()
    }

    override fun navigateToGiftCardForm() {
        presenter.currentAction(GiftCardBalanceContract.Action.Form)
        showGiftCardFormScreen(null, null)
    }

    override fun navigateToGiftCardForm(cardNumber: String, pin: String) {
        presenter.currentAction(GiftCardBalanceContract.Action.Form)
        showGiftCardFormScreen(cardNumber, pin)
    }

    override fun hasCameraPermission(): Boolean {
        return PermissionUtil.checkPermissionsGranted(this, CAMERA)
    }

    override fun shouldShowRequestPermissionRationale(): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA)
    }
    //endregion

    //region GiftCardBalanceHost implementation
    override fun onNavigateToCapture() {
        // Host callbacks from fragments never navigate directly; the presenter decides and calls
        // back one of the navigate methods above.
        presenter.onNavigateToCapture()
    }

    override fun onNavigateToBalance(
        cardNumber: String,
        pin: String,
        fromCapture: Boolean
    ) {
        presenter.onNavigateToBalance(cardNumber, pin, fromCapture)
    }

    override fun onNavigateToGiftCardForm() {
        presenter.onNavigateToGiftCardForm()
    }

    override fun onNavigateToGiftCardForm(cardNumber: String, pin: String) {
        presenter.onNavigateToGiftCardForm(cardNumber, pin)
    }
    //endregion

    private fun showCaptureScreen() {
        FragmentHelper.replaceFragmentInActivity(
            this, CaptureFragment.build(), "CaptureFragment")
    }

    private fun showBalanceScreen(
        cardNumber: String,
        pin: String,
        fromCapture: Boolean
    ) {
        FragmentHelper.replaceFragmentInActivity(
            this, BalanceFragment.build(cardNumber, pin, fromCapture), "CaptureFragment")
    }

    private fun showGiftCardFormScreen(cardNumber: String?, pin: String?) {
        // Both null selects the empty form; otherwise both must be non-null, since a card number
        // with a null pin makes the !! throw NullPointerException.
        val fragment = when (cardNumber == null && pin == null) {
            true -> {
                GiftCardFormFragment.build()
            }
            false -> {
                GiftCardFormFragment.buildWithData(cardNumber!!, pin!!)
            }
        }

        FragmentHelper.replaceFragmentInActivity(
            this, fragment, "GiftCardFormFragment")
    }

    @Suppress("DEPRECATION")
    private fun vibrate() {
        // On API 26 and above it uses a 500 ms one-shot effect at amplitude 200 out of 1–255;
        // older versions use the deprecated vibrate(long), hence the suppression above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VibrationEffect.createOneShot(500L, 200))
        } else {
            (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(500L)
        }
    }

    companion object {
        /**
         * Preference key the presenter reads to learn whether camera permission has been requested
         * before.
         */
        const val PREF_ASKED_FOR_CAMERA_PERMISSION = "PREF_ASKED_FOR_CAMERA_PERMISSION"
        const val LOGIN_REQUEST_CODE = 1001

        /**
         * Used by the fragments contained within this activity to obtain the host
         * activity implementation.
         *
         * @throws IllegalStateException if called from an activity other than an
         * implementation of [GiftCardBalanceHost]
         */
        fun verifyHostActivity(activity: FragmentActivity?): GiftCardBalanceHost {
            // The safe cast yields null for a null activity or one that is not a host, and that
            // null becomes the exception.
            return activity as? GiftCardBalanceHost ?: throw IllegalStateException(
                "Fragment must be called from GiftCardBalanceHost activity")
        }
    }
}
