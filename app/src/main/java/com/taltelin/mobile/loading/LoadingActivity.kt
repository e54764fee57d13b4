/*
 * Shows the splash screen while three start-up signals arrive, then sends the user on to the next
 * screen. The signals are a non-null configuration response from the view model, a bootstrap
 * service event and a general refresh service event. When all three have arrived, or MAX_LOAD_TIME
 * has passed since loading began, launchActivityIfReady picks the disclosure, shortcut, welcome or
 * home screen in that order. The per-instance flags are saved across recreation. The companion
 * flag mLoadingDone lasts for the whole process, so later launches skip loading entirely.
 */
package com.taltelin.mobile.loading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.mobile.R
import com.taltelin.mobile.appshortcuts.util.AppShortcutUtil
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.bootstrap.BootstrapFeaturesIntentService
import com.taltelin.mobile.bootstrap.BootstrapServiceRepository
import com.taltelin.mobile.cache.BootstrapFeatureCache
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.core.application.BaseApplication
import com.taltelin.mobile.domain.UserPreferences
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.service.ApplicationActionService
import com.taltelin.mobile.service.FakeHandler
import com.taltelin.mobile.service.HandleService
import com.taltelin.mobile.service.ServiceEventHandler
import com.taltelin.mobile.ui.extensions.setFullScreenBackground
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.BootstrapNotifier
import com.taltelin.mobile.util.LayoutTypeSpecifications
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.welcome.WelcomeActivity

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

/**
 * Pretty much the start of the app
 */
class LoadingActivity : DaggerAppCompatActivity() {
    /**
     * Set by handleBootstrap; isServiceComplete needs this, mConfigDone and mGeneralRefreshDone
     * all true.
     */
    private var mBootstrapDone: Boolean = false
    private var mGeneralRefreshDone: Boolean = false
    private var mConfigDone: Boolean = false
    /**
     * Set when the authentication broadcast carries UNAUTHORIZED_USER; startHomeActivity then
     * marks the home intent for forced sign-out.
     */
    private var mForceSignOut: Boolean = false
    /**
     * Lets startHomeActivity start home at most once per instance, even across recreation, because
     * it is saved in the bundle.
     */
    private var hasLaunchedHomeActivity = false

    /**
     * Main-looper handler, so the load timer's runnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Registered in onResume and unregistered in onPause, so service events reach this activity
     * only while it is resumed.
     */
    private var loadingActivityServiceHandler: ServiceEventHandler = BackgroundLoadingService(this)
    /**
     * Restored from the bundle on recreation, so the timeout counts from the first start. Example:
     * created at 10000 ms and recreated at 11000 ms, it keeps 10000, so isOverMaxTime turns true
     * at 13000.
     */
    private var mStartLoadTime: Long = System.currentTimeMillis()
    /**
     * Kept so onPause can remove the pending timer callback.
     */
    private var runnable: Runnable? = null

    @Inject lateinit var taltelinContext: TaltelinContext
    @Inject lateinit var userManager: TaltelinUserManagerComponent
    @Inject lateinit var bootstrapNotifier: BootstrapNotifier
    @Inject lateinit var configurationComponent: ConfigurationComponent
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var bootstrapRepository: BootstrapServiceRepository
    @Inject lateinit var fakeHandler: FakeHandler
    @Inject lateinit var banner: TaltelinBanner
    @Inject lateinit var ccpaUtil: CCPAUtil

    /**
     * Lazy, so the view model is built on first use in startBootstrapService, after injection has
     * supplied viewModelFactory.
     */
    private val viewModel: LoadingActivityViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LoadingActivityViewModel::class.java)
    }

    /**
     * Only set when the loading layout is shown; startWelcomeActivity checks isInitialized before
     * using it.
     */
    private lateinit var mLoadingLogo: ImageView

    private var authenticationResultReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenBackground(R.drawable.splash_screen_background)
        super.onCreate(savedInstanceState)

        // True when a launcher MAIN intent brings an existing task to the front; combined with an
        // earlier completed load, the activity just closes.
        val launchingMainIntent = intent != null && intent.action != null &&
                intent.action == Intent.ACTION_MAIN &&
                intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
        if (launchingMainIntent && mLoadingDone) {
            finish()
            return
        }
        // The receiver is only created here; it is registered in onResume.
        setupBroadcastReceiverForAuthentication()
        updateAppShortcuts()

        // Loading already finished in this process, so skip the splash and go straight to the
        // shortcut or home.
        if (mLoadingDone) {
            if (AppShortcutUtil.isIntentForShortcut(intent)) {
                AppShortcutUtil.launchAppShortcut(intent, taltelinContext, ccpaUtil)
            } else {
                startHomeActivity()
            }
            finish()
            return
        }

        lockScreenRotationOnPhone()

        setContentView(R.layout.loading_screen_gradient)
        // The logo comes from the banner key rather than a fixed drawable.
        val bannerLogo = Banners.fromKey(banner.bannerKey)
        val logoResource: Int = bannerLogo.logoLaunchInvertedResourceId
        mLoadingLogo = findViewById(R.id.loading_logo)
        mLoadingLogo.setImageResource(logoResource)

        // A fresh start begins bootstrap and calls onLoad on each application component in order.
        // A recreated activity only restores its flags and does not restart bootstrap.
        if (savedInstanceState == null) {
            startBootstrapService()
            val applicationComponents = (application as BaseApplication).orderedApplicationComponents
            applicationComponents.forEach { it.onLoad(taltelinContext) }
        } else {
            loadServiceStates(savedInstanceState)
        }
    }

    /**
     * Missing keys read as false or 0; a start time of 0 makes isOverMaxTime true at once.
     */
    private fun loadServiceStates(savedInstanceState: Bundle) {
        hasLaunchedHomeActivity =
            savedInstanceState.getBoolean(HAS_LAUNCHED_HOME_ACTIVITY)
        mBootstrapDone = savedInstanceState.getBoolean(STATE_BOOTSTRAP_DONE)
        mGeneralRefreshDone = savedInstanceState.getBoolean(STATE_GENERAL_REFRESH_DONE)
        mConfigDone = savedInstanceState.getBoolean(STATE_CONFIG_DONE)
        mForceSignOut = savedInstanceState.getBoolean(STATE_FORCE_SIGN_OUT)
        mStartLoadTime = savedInstanceState.getLong(STATE_START_LOAD_TIME)
    }

    private fun startBootstrapService() {
        val cache = BootstrapFeatureCache.getInstance()
        viewModel.startBootstrap(cache)
        viewModel.syncModalities()
        // A non-null response marks configuration done. A null response starts the general refresh
        // instead and leaves mConfigDone false.
        viewModel.response.observe(this, Observer {
            if (it != null) {
                mConfigDone = true
                // When the shutdown check passes, the activity finishes without routing anywhere.
                val willShutdownOwens = OwensShutdownCheckImpl().shouldShutdownOwens( this,
                        configurationComponent)

                if (willShutdownOwens) {
                    finish()
                } else {
                    launchActivityIfReady()
                }
            } else {
                startGeneralRefresh()
            }
        })
    }

    private fun startGeneralRefresh() {
        // Its completion reaches handleGeneralRefresh. It is started both after bootstrap and on a
        // null view model response.
        startService(ApplicationActionService.buildGeneralRefreshIntent(this, fakeHandler))
    }

    override fun onResume() {
        super.onResume()
        // Each resume registers it again; onPause unregisters it.
        registerBroadcastReceiverForAuthentication()
        // Registered on every resume; onPause unregisters only if still registered.
        if (!loadingActivityServiceHandler.isRegistered) {
            loadingActivityServiceHandler.register()
        }
        // Checks again because time may have passed or flags may have changed while paused.
        launchActivityIfReady()
        // A fresh timer on every resume reruns the check MAX_LOAD_TIME ms later; isOverMaxTime
        // still measures from mStartLoadTime.
        startLoadTimer()
    }

    override fun onPause() {
        try {
            unregisterBroadcastReceiverForAuthentication()
        } catch (e: IllegalArgumentException) {
            Log.e(LOG_TAG, "A receiver was already unregistered somehow")
        }
        if (loadingActivityServiceHandler.isRegistered) {
            loadingActivityServiceHandler.unregister()
        }
        // Stops a pending timer from routing while the activity is not in the foreground.
        handler.removeCallbacks(runnable)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(HAS_LAUNCHED_HOME_ACTIVITY, hasLaunchedHomeActivity)
        outState.putBoolean(STATE_BOOTSTRAP_DONE, mBootstrapDone)
        outState.putBoolean(STATE_GENERAL_REFRESH_DONE, mGeneralRefreshDone)
        outState.putBoolean(STATE_CONFIG_DONE, mConfigDone)
        outState.putBoolean(STATE_FORCE_SIGN_OUT, mForceSignOut)
        outState.putLong(STATE_START_LOAD_TIME, mStartLoadTime)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only the disclosure request is started for a result. RESULT_OK reruns routing, which may
     * start the next screen; the activity finishes on any result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            launchActivityIfReady()
        }
        finish()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun lockScreenRotationOnPhone() {
        // Tablets can support screen rotation for loading. Phones cannot.
        if (LayoutTypeSpecifications.isThisDeviceSmall(this)) {
            // Only small devices are held in portrait.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Launches a new activity if the callbacks have finished or the loading timer has expired
     */
    private fun launchActivityIfReady() {
        // Either condition is enough. Example: with a start at 10000 ms, at 13000 ms routing
        // proceeds even if no service finished. Disclosure takes priority over shortcut, then
        // welcome for signed-out users, then home.
        if (isOverMaxTime(System.currentTimeMillis()) || isServiceComplete()) {
            if (ccpaUtil.shouldCCPABeDisplayed()) {
                // The result comes back to onActivityResult with DISCLOSURE_REQUEST.
                startActivityForResult(DisclosureActivity.buildLaunchIntent(this@LoadingActivity), DISCLOSURE_REQUEST)
            } else if (AppShortcutUtil.isIntentForShortcut(intent)) {
                startShortcutActivity()
            } else if (!userManager.isAuthenticated) {
                startWelcomeActivity()
            } else {
                startHomeActivity()
            }
        }
    }

    private fun isOverMaxTime(currentTime: Long): Boolean {
        // Inclusive: exactly MAX_LOAD_TIME ms after the start already counts as over.
        return currentTime >= mStartLoadTime + MAX_LOAD_TIME
    }

    private fun isServiceComplete(): Boolean {
        return mBootstrapDone && mConfigDone && mGeneralRefreshDone
    }

    private fun startWelcomeActivity() {
        val intent = WelcomeActivity.buildLaunchIntent(this@LoadingActivity, true)

        var options = ActivityOptionsCompat.makeBasic().toBundle()
        // The shared-logo transition is only possible when the loading layout was inflated;
        // otherwise basic options are used.
        if (this::mLoadingLogo.isInitialized) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                mLoadingLogo, "transition_loading_logo").toBundle()
        }

        startActivity(intent, options)
        finish()
    }

    private fun startShortcutActivity() {
        // The process-wide flag stops the timer and a service event from both launching the
        // shortcut.
        if (mLoadingDone) {
            return
        }
        mLoadingDone = true
        AppShortcutUtil.launchAppShortcut(intent, taltelinContext, ccpaUtil)
        finish()
    }

    private fun startHomeActivity() {
        if (hasLaunchedHomeActivity) {
            return
        }
        // Home is told it came from loading, plus forced sign-out when a broadcast requested it.
        val toHomeIntent = HomeActivity.markFromLoadingActivity(
            HomeActivity
                .buildHomeActivityIntent(this)
        )
        startActivity(
            if (mForceSignOut) HomeActivity.markForceSignOut(toHomeIntent) else toHomeIntent
        )
        hasLaunchedHomeActivity = true
        // Process-wide, so later instances in this process skip the loading screen.
        mLoadingDone = true
        finish()
    }

    private fun startLoadTimer() {
        runnable = Runnable {
            launchActivityIfReady()
        }
        // The delay equals the load timeout, so this pass can route even if no service reports.
        handler.postDelayed(runnable, MAX_LOAD_TIME)
    }

    private fun setupBroadcastReceiverForAuthentication() {
        authenticationResultReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the presence of the extra is checked, not its value.
                if (intent.hasExtra("UNAUTHORIZED_USER")) {
                    setForcedSignOut()
                    // The sign-out is stored at once; mForceSignOut makes the home screen act on
                    // it when it opens.
                    UserPreferences.signout(taltelinContext)
                }
            }
        }
    }

    private fun setForcedSignOut() {
        mForceSignOut = true
    }

    /**
     * Updates the app shortcuts that depend on whether the user is signed in
     */
    private fun updateAppShortcuts() {
        AppShortcutUtil.updateAuthShortcuts(taltelinContext)
    }

    private fun registerBroadcastReceiverForAuthentication() {
        registerReceiver(
            authenticationResultReceiver,
            IntentFilter("com.taltelin.mobile.service.AuthorizationInterruptionResponder.ACTION_AUTHENTICATION")
        )
    }

    private fun unregisterBroadcastReceiverForAuthentication() {
        unregisterReceiver(authenticationResultReceiver)
    }

    /**
     * A service handler to respond to the data calls made while loading
     */
    private inner class BackgroundLoadingService(var activity: LoadingActivity) : ServiceEventHandler() {

        @Suppress("UNUSED")
        @HandleService(RunOnUiThread = true, PersistEvent = true)
        fun handleBootstrap(event: BootstrapFeaturesIntentService.BootstrapFeaturesServiceEvent?) {
            // Bootstrap completion starts the general refresh, so the refresh always follows a
            // bootstrap event.
            activity.mBootstrapDone = true
            activity.startGeneralRefresh()
            activity.launchActivityIfReady()
        }

        @Suppress("UNUSED")
        @HandleService(RunOnUiThread = true, PersistEvent = true)
        fun handleGeneralRefresh(event: ApplicationActionService.GeneralRefreshServiceEvent?) {
            // Writes the enclosing activity's flag, the same instance passed as activity.
            mGeneralRefreshDone = true
            activity.launchActivityIfReady()
        }
    }

    companion object {
        private val LOG_TAG = LoadingActivity::class.java.simpleName
        private const val STATE_BOOTSTRAP_DONE = "StateBootstrapDone"
        private const val STATE_GENERAL_REFRESH_DONE = "GeneralRefreshDone"
        private const val STATE_CONFIG_DONE = "StateConfigDone"
        private const val HAS_LAUNCHED_HOME_ACTIVITY = "hasLaunchedHomeActivity"
        private const val STATE_FORCE_SIGN_OUT = "StateForceSignOut"
        private const val STATE_START_LOAD_TIME = "StateStartLoadTime"
        /**
         * Milliseconds, used both for the timer delay and the timeout check.
         */
        private const val MAX_LOAD_TIME: Long = 3000

        /**
         * Lives in the companion, so it is shared by all instances for the whole process and is
         * not saved in the bundle; the shown code never sets it back to false.
         */
        private var mLoadingDone = false
        /**
         * Request code that marks the disclosure screen's result.
         */
        const val DISCLOSURE_REQUEST = 1
    }
}
