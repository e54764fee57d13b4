/*
 * Shows a welcome screen with a text rotator that pages by itself, plus create-account, sign-in
 * and "not now" buttons. onCreate sets up the window transitions, the pager and its listeners, and
 * the button handlers. schedulePageChange posts delayed page advances on a main-looper handler,
 * and onDestroy clears that handler. Whether the launch intent carries the from-loading extra
 * decides the flow. With it, login screens start for a result and onActivityResult routes to home.
 * Without it, the login screen gets this intent's extras, forwards its result, and this activity
 * finishes.
 */
package com.taltelin.mobile.welcome

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CreateAccountStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.components.network_notification.NetworkMonitor
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.preferredstore.PreferredStoreActivity
import com.taltelin.mobile.registration.ui.StoreSelectionViewModel
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.ui.extensions.setFullScreenBackground
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.ui.util.ListenerUtils
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import dagger.android.support.DaggerAppCompatActivity
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_welcome_gradient.*

class WelcomeActivity : DaggerAppCompatActivity() {

    companion object {
        /**
         * Both extras are added only when they have a value, so an absent from-loading extra means
         * false for both hasExtra and getBooleanExtra checks below.
         */
        private const val EXTRA_FROM_LOADING = "extra_from_loading"
        private const val EXTRA_BREADCRUMB = "EXTRA_BREADCRUMB"
        /**
         * Result code checked in onActivityResult for request 1001; on it the screen goes straight
         * to home.
         */
        const val PROFILE_UPDATED_SUCCESS = 100
        /**
         * Request code for the sign-in started by signInWithOutHamburgerMenu; an OK result for it
         * opens home.
         */
        const val REQUEST_CODE_SIGN_IN = 1003
        /**
         * Auto-advance delay in seconds, converted to milliseconds in schedulePageChange;
         * FOUR_SECONDS is used after programmatic changes and EIGHT_SECONDS after a user drag.
         */
        private const val FOUR_SECONDS: Long = 4
        private const val EIGHT_SECONDS: Long = 8

        /**
         * Passing fromLoading = false leaves the extra out entirely rather than storing false,
         * which keeps the hasExtra checks in the click handlers consistent with getBooleanExtra.
         */
        @JvmStatic
        @JvmOverloads
        fun buildLaunchIntent(
            context: Context,
            fromLoading: Boolean = false,
            breadcrumb: String? = null
        ): Intent {
            val intent = Intent(context, WelcomeActivity::class.java)

            if (fromLoading) {
                intent.putExtra(EXTRA_FROM_LOADING, true)
            }

            if (breadcrumb != null) {
                intent.putExtra(EXTRA_BREADCRUMB, breadcrumb)
            }

            return intent
        }


    }

    // Checked by the "not now" handler to decide between opening the store picker and showing the
    // offline snackbar.
    @Inject lateinit var networkMonitor: NetworkMonitor

    @Inject lateinit var telemeter: Telemeter
    @Inject lateinit var taltelinContext: TaltelinContext
    // Its preferredStore being null sends "not now" to store selection instead of closing or going
    // home.
    @Inject lateinit var storeManager: StoreManagerComponent

    @Inject lateinit var storesViewModelFactory: ViewModelProvider.Factory

    private lateinit var storesViewModel: StoreSelectionViewModel
    private var count: Int = 0



    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenBackground(R.drawable.kds_full_screen_background)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_gradient)
        storesViewModel = ViewModelProviders.of(this, storesViewModelFactory)
            .get(StoreSelectionViewModel::class.java)

        var rotatorStart = findViewById<LinearLayout>(R.id.rotator)
        rotatorStart.requestFocus()
        // When arriving from the loading screen the rotator starts fully transparent.
        if (intent.getBooleanExtra(EXTRA_FROM_LOADING, false)) {
            val banner = findViewById<LinearLayout>(R.id.rotator)
            banner.alpha = 0f
        }

        // System bar backgrounds are excluded so the status and navigation bars are not faded with
        // the content on enter and exit.
        val fade = Fade().apply {
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }

        val bannerLogoTransition = TransitionInflater.from(this)
            .inflateTransition(R.transition.transition_banner_logo)

        bannerLogoTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionStart(transition: Transition) {
            }
        })

        with(window) {
            exitTransition = fade
            enterTransition = fade
            sharedElementEnterTransition = bannerLogoTransition
        }

        // The page count equals the length of the welcome_rotators array, and each page shows the
        // string at its index.
        viewPager.adapter = Adapter(resources.getStringArray(R.array.welcome_rotators))
        viewPager.setPageTransformer(false, WelcomePageTransformer())
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Tracks whether the current scroll began with a drag: DRAGGING sets it, IDLE clears
            // it, and SETTLING keeps the previous value, so a page selected while settling after a
            // swipe counts as user-driven while a programmatic smooth scroll does not.
            var fromUser = false
            override fun onPageScrollStateChanged(state: Int) {
                fromUser =
                    when (state) {
                        ViewPager.SCROLL_STATE_DRAGGING -> true
                        ViewPager.SCROLL_STATE_IDLE -> false
                        else -> fromUser
                    }
            }

            override fun onPageSelected(position: Int) {
                val rotators = resources.getStringArray(R.array.welcome_rotators)
                // Only positions 0 to 2 are announced; any further pages in the array are selected
                // silently.
                if (AccessibilityUtil.isAccessibilityModeEnabled(this@WelcomeActivity)) {
                    if (position == 0) {
                        AccessibilityUtil.announcementNow(this@WelcomeActivity, viewPager, rotators[0])
                    }
                    if (position == 1) {
                        AccessibilityUtil.announcementNow(this@WelcomeActivity, viewPager, rotators[1])
                    }
                    if (position == 2) {
                        AccessibilityUtil.announcementNow(this@WelcomeActivity, viewPager, rotators[2])
                    }
                }
                // Restarts the auto-advance timer, using the longer delay after a user swipe so
                // the reader has more time on that page.
                schedulePageChange(fromUser)
            }
        })

        // Returning false after performClick lets the indicator still receive and handle the touch
        // itself.
        pagerIndicator.setOnTouchListener { view, _ ->
            view.performClick()
            false
        }
        pagerIndicator.setViewPager(viewPager)

        loading_logo.setImageResource(taltelinContext.banner.logoLaunchResourceId)

        ListenerUtils.setSafeOnClickListener(createAccountButton) {
            // From the loading screen, registration runs for result 1001 and onActivityResult
            // continues the chain; otherwise the login screen takes over this intent's extras with
            // FORWARD_RESULT, so its result goes to whoever started this activity, and this one
            // finishes.
            if (intent.hasExtra(EXTRA_FROM_LOADING)) {
                startActivityForResult(LoginToApplicationActivity.IntentBuilder.forRegistration(taltelinContext).create(), 1001)
            } else {
                val intent = LoginToApplicationActivity.IntentBuilder.forRegistration(taltelinContext)
                        .withBreadCrumbClass(HomeActivity::class.java.name)
                                .create()
                getIntent().extras?.let {
                    intent.putExtras(it)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)

                finish()
            }
            // Recorded after either branch has started the registration screen.
            telemeter.record(CreateAccountStartScenario(ComponentName.WelcomeScreen, AnalyticsPageName.HomePages.WelcomeScreen))
        }

        ListenerUtils.setSafeOnClickListener(signInButton) {
            // Same split as create account, but the from-loading path starts sign-in for
            // REQUEST_CODE_SIGN_IN directly and no telemetry is recorded.
            if (intent.hasExtra(EXTRA_FROM_LOADING)) {
                signInWithOutHamburgerMenu()
            } else {
                val intent = LoginToApplicationActivity.IntentBuilder.forLogin(taltelinContext)
                    .withBreadCrumbClass(HomeActivity::class.java.name)
                    .create()
                getIntent().extras?.let {
                    intent.putExtras(it)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                finish()
            }
        }

        ListenerUtils.setSafeOnClickListener(notNowButton) {
            telemeter.record(StartNavigateScenario(
                    AnalyticsPageName.HomePages.WelcomeScreen,
                    ComponentName.WelcomeScreen,
                    UsageContext.Custom("no thanks"),
                    StartNavigateExitApp.IsNotLeavingApp
            ))

            // With no preferred store the activity stays open: online it opens store selection and
            // returns early, offline it only shows the snackbar.
            if (storeManager.preferredStore == null) {
                if (networkMonitor.isConnected()) {
                    startActivity(
                            PreferredStoreActivity.IntentBuilder(this)
                                    .buildIntent(WelcomeActivity::class.java.name, HomeActivity::class.java.name)
                    )
                    return@setSafeOnClickListener
                }
                // -1 is the short snackbar duration
                KdsSnackbar(
                        this,
                        notNowButton,
                        getString(R.string.network_notification_body),
                        -1
                ).noAction()
            } else if (intent.hasExtra(EXTRA_FROM_LOADING)) {
                startActivity(HomeActivity.buildHomeActivityIntent(this))

                finish()
            } else {
                finish()
            }
        }
    }

    // Shared by schedulePageChange, which keeps at most one pending advance on it, and onDestroy,
    // which clears it.
    private val handler = Handler(Looper.getMainLooper())

    // Replaces the reverse shared-element exit with a plain finish.
    override fun finishAfterTransition() {
        finish()
    }

    // Each page is the inflated view itself, tagged with its position, so isViewFromObject is a
    // plain identity check and destroyItem can cast the object back to a View.
    private class Adapter(val rotators: Array<String>) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_welcome_rotator, container, false)
            val textView = view.findViewById<TextView>(R.id.rotator_text_view)
            textView.text = rotators[position]
            view.tag = position
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return rotators.size
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-advance starts here only for a normal launch; after the loading screen it starts
        // only once a page is selected. Repeated resumes do not stack timers because
        // schedulePageChange clears pending callbacks first.
        if (!intent.getBooleanExtra(EXTRA_FROM_LOADING, false)) {
            schedulePageChange(false)
        }
    }

    // The result returns under REQUEST_CODE_SIGN_IN and, when OK, leads to home.
    private fun signInWithOutHamburgerMenu() {
        startActivityForResult(LoginToApplicationActivity.IntentBuilder.forLogin(taltelinContext).create(), REQUEST_CODE_SIGN_IN)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending page advance so it cannot run against this activity's views after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // After registration, OK chains into sign-in, PROFILE_UPDATED_SUCCESS goes to home,
            // and any other result leaves the welcome screen showing.
            1001 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    signInWithOutHamburgerMenu()
                }
                PROFILE_UPDATED_SUCCESS -> {
                    startActivity(HomeActivity.buildHomeActivityIntent(this).apply { putExtra("EXTRA_FROM_LOGIN_ACTIVITY", true) })
                    finish()
                }
            }
            // Only an OK sign-in result leaves this screen; a cancelled sign-in keeps the user
            // here.
            REQUEST_CODE_SIGN_IN -> {
                if (resultCode == Activity.RESULT_OK) {
                    startActivity(HomeActivity.buildHomeActivityIntent(this).apply { putExtra("EXTRA_FROM_LOGIN_ACTIVITY", true) })
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Plain accessors for count; nothing else in this class reads or changes it.
    fun getCount(): Int {
        return count
    }

    fun setCount(value: Int) {
        count = value
    }

    // Without accessibility mode, it clears any pending advance and posts one that moves to the
    // next page and reschedules itself with the same fromUser value. With accessibility mode
    // enabled, nothing is posted and the rotator is clicked instead.
    private fun schedulePageChange(fromUser: Boolean = false) {

        if (!AccessibilityUtil.isAccessibilityModeEnabled(this)) {
            val msUntilPageChange = when (fromUser) {
                false -> TimeUnit.SECONDS.toMillis(FOUR_SECONDS)
                true -> TimeUnit.SECONDS.toMillis(EIGHT_SECONDS)
            }
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(
                {
                    // The next index wraps with the remainder, so with 3 pages index 2 goes to (2
                    // + 1) rem 3 = 0. If there is no adapter the divisor is 1, which always yields
                    // 0.
                    viewPager.setCurrentItem((viewPager!!.currentItem + 1).rem(viewPager.adapter?.count ?: 1), true)
                    schedulePageChange(fromUser)
                },
                msUntilPageChange
            )
        } else {
            rotator.performClick()
        }
    }
}
