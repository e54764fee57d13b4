/*
 * Turns a coupon navigation destination into analytics plus a deferred navigation action.
 * buildLauncherAndFireAnalytics records the telemeter scenario that matches the destination right
 * away, then returns a lambda that the caller later invokes with whatever fragment, activity and
 * context it has. That lambda forwards to performDefaultNavigation, which dispatches each
 * destination to one private helper. When the host is already a CouponActivity, the helpers swap
 * fragments in its coupon_container, and otherwise they start a new activity. Feedback
 * destinations show toasts, snackbars or accessibility announcements on the fragment's view, and
 * most helpers skip their work when the host they need is null.
 */
package com.taltelin.mobile.coupon.list.interactor

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.adobe.mobile.Visitor
import com.google.android.material.snackbar.Snackbar
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.KdsToast
import com.taltelin.design.components.ToastState
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsAction
import com.taltelin.mobile.coupon.analytics.scenario.ExpandModalityDrawerDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.StartNavigateDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.ViewCashBackDealDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.ViewCouponDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.ViewProductDomainCouponScenario
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.orAnalyticsPositionNotApplicable
import com.taltelin.mobile.coupon.cashback.analytics.model.CashBackAnalyticsAction
import com.taltelin.mobile.coupon.cashback.savings.view.CashBackCashOutActivity
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.common.tab.view.CouponTabFragment
import com.taltelin.mobile.coupon.details.view.CouponDetailFragment
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEngageModalityDrawer
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithSignInStart
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCashBackDeal
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCoupon
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding
import com.taltelin.mobile.coupon.onboarding.model.CashBackAwarenessOnboardingAction
import com.taltelin.mobile.coupon.onboarding.model.OnboardingFeature
import com.taltelin.mobile.coupon.product.view.ProductCouponsListFragment
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.deeplink.DeepLinkLauncher
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import com.taltelin.mobile.digitalcoupons.domain.CouponType
import com.taltelin.mobile.digitalcoupons.refinement.view.CouponFilterAndSortActivity
import com.taltelin.mobile.digitalcoupons.ui.SpecialOffer
import com.taltelin.mobile.digitalcoupons.util.toCoupon
import com.taltelin.mobile.espot.EspotUtils
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingActivity
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingDialogFragment
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.savings.analytics.model.SavingsCenterAnalyticsAction
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import com.taltelin.mobile.util.LayoutTypeSpecifications

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Interactor for performing navigation to coupon related experiences.
 *
 * Building a launcher with [buildLauncherAndFireAnalytics] records a telemeter scenario for
 * the given destination.
 */
@Suppress("LongParameterList")
public class CouponNavigationInteractor @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val telemeter: Telemeter,
    internal val featureOnboarding: FeatureOnboarding
) {

    /**
     * Analytics are recorded here, when the launcher is built, not when it is invoked. A launcher
     * that is built but never called still records its scenario, and a launcher called several
     * times navigates each time but records only once. The returned lambda captures the coroutine
     * scope, destination, analytics scope and analytics so they can be replayed later against any
     * host.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    public fun buildLauncherAndFireAnalytics(
        coroutineScope: CoroutineScope,
        destination: CouponNavigationDestination,
        scope: AnalyticsScopeWithCoupons,
        analytics: CouponAnalytics,
        activeModalityType: ModalityType,
        position: Position?,
    ): (Fragment?, Activity?, Context?) -> Unit {
        // This statement-form when lists every destination subtype. Destinations that should not
        // emit analytics are grouped at the end with a Unit branch, so adding a new subtype means
        // deciding its analytics here.
        when (destination) {
            is CouponNavigationDestination.CouponDetailPage -> {
                // url holds the scenario chosen for the coupon's type, or null when the analytics
                // scope cannot express that scenario.
                val url = when {
                    // A standard coupon records a view-coupon scenario only if the scope also
                    // implements AnalyticsScopeWithViewCoupon. A missing position is replaced by
                    // the not-applicable marker.
                    destination.coupon.type == CouponType.STANDARD && scope is AnalyticsScopeWithViewCoupon ->
                        ViewCouponDomainScenario(
                            scope,
                            destination.coupon,
                            analytics,
                            activeModalityType,
                            position.orAnalyticsPositionNotApplicable()
                        )
                    // A cash-back coupon needs a scope implementing
                    // AnalyticsScopeWithViewCashBackDeal. Unlike the standard branch, this
                    // scenario takes no active modality. Any other combination of coupon type and
                    // scope falls through to null.
                    destination.coupon.type == CouponType.CASH_BACK &&
                        scope is AnalyticsScopeWithViewCashBackDeal ->
                        ViewCashBackDealDomainScenario(
                            scope,
                            destination.coupon,
                            analytics,
                            position.orAnalyticsPositionNotApplicable()
                        )
                    else -> null
                }
                if (url != null) {
                    telemeter.record(url)
                } else {
                    // When no scenario matched, a descriptive string containing the scope is
                    // recorded instead, so the telemeter still receives an entry for the
                    // unsupported scope.
                    telemeter.record(
                        "Didn't fire view-coupon/view-cash-back-deal because the " +
                            "provided scope does not support them: $scope"
                    )
                }
            }

            is CouponNavigationDestination.ProductDetailPage -> {
                // Both conditions are required. A click on view options from a scope without
                // modality-drawer support records only the product-view scenario below.
                if (destination.viewOptionsClicked && scope is AnalyticsScopeWithEngageModalityDrawer) {
                    telemeter.record(
                        ExpandModalityDrawerDomainScenario(
                            scope,
                            destination.product,
                            position.orAnalyticsPositionNotApplicable()
                        )
                    )
                }
                // The product-view scenario is recorded for every product destination, after the
                // optional drawer scenario. A view-options click from a supporting scope therefore
                // records two scenarios, in that order.
                telemeter.record(
                    ViewProductDomainCouponScenario(
                        scope,
                        analytics,
                        destination.coupon.type,
                        position.orAnalyticsPositionNotApplicable(),
                        destination.product,
                        activeModalityType
                    )
                )
            }

            is CouponNavigationDestination.CouponFilterAndSort -> {
                // The navigate scenarios here and below receive the raw, possibly null position,
                // unlike the view scenarios above, which substitute the not-applicable marker.
                telemeter.record(
                    StartNavigateDomainScenario(
                        scope,
                        CouponAnalyticsAction.NavigateToFilterAndSort,
                        position
                    )
                )
            }

            is CouponNavigationDestination.AvailableCoupons -> {
                telemeter.record(
                    StartNavigateDomainScenario(
                        scope,
                        CouponAnalyticsAction.NavigateToProductCoupons,
                        position
                    )
                )
            }

            is CouponNavigationDestination.CouponsSection -> {
                // isViewAll takes precedence over isFromToast. If both flags are false, nothing is
                // recorded for this destination.
                if (destination.isViewAll) {
                    telemeter.record(
                        StartNavigateDomainScenario(
                            scope,
                            SavingsCenterAnalyticsAction.ViewAllCoupons,
                            position
                        )
                    )
                } else if (destination.isFromToast) {
                    // The toast entry point records a fixed page, component and custom "view"
                    // usage context, and uses neither the scope nor the position.
                    telemeter.record(
                        StartNavigateScenario(
                            AnalyticsPageName.SavingsCenter.Savings,
                            ComponentName.CouponToast,
                            UsageContext.Custom("view"),
                            StartNavigateExitApp.IsNotLeavingApp
                        )
                    )
                }
            }

            is CouponNavigationDestination.CashOutUrl ->
                telemeter.record(
                    StartNavigateDomainScenario(
                        scope,
                        CashBackAnalyticsAction.NavigateToCashOut,
                        position,
                        destination.cashOutUrl
                    )
                )

            is CouponNavigationDestination.CashBackSection ->
                telemeter.record(
                    StartNavigateDomainScenario(
                        scope,
                        SavingsCenterAnalyticsAction.ViewAllCashBackDeals,
                        position
                    )
                )

            is CouponNavigationDestination.CashBackOnboarding ->
                telemeter.record(
                    StartNavigateDomainScenario(
                        scope,
                        CashBackAnalyticsAction.NavigateToCashBackOnboarding,
                        position
                    )
                )

            // No analytics are recorded for these destinations
            is CouponNavigationDestination.SignIn,
            is CouponNavigationDestination.SpecialCouponDialog,
            is CouponNavigationDestination.CouponAddRemoveError,
            is CouponNavigationDestination.CouponAdded,
            is CouponNavigationDestination.CouponRemoved,
            is CouponNavigationDestination.RegisterCard,
            is CouponNavigationDestination.PushOnboarding,
            is CouponNavigationDestination.CouponEspot,
            is CouponNavigationDestination.CouponUnavailable,
            is CouponNavigationDestination.CashOut -> Unit
        }

        // The declared return type is Unit, so whatever performDefaultNavigation yields (a Job,
        // Snackbar, Unit or null) is discarded by the caller.
        return { fragment, activity, context ->
            performDefaultNavigation(
                coroutineScope,
                destination,
                scope,
                analytics,
                fragment,
                activity,
                context
            )
        }
    }

    /**
     * This is an expression-bodied when, so it must cover every destination. Its inferred result
     * type is the common supertype of the helpers' varied return values. Branches written without
     * "is" compare against singleton destinations, and branches with "is" unwrap data-carrying
     * ones.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun performDefaultNavigation(
        coroutineScope: CoroutineScope,
        destination: CouponNavigationDestination,
        scope: AnalyticsScopeWithCoupons,
        couponsAnalytics: CouponAnalytics,
        fragment: Fragment?,
        activity: Activity?,
        context: Context?
    ) =
        when (destination) {
            // The special-offer dialog only needs a context, so it still shows when no fragment or
            // activity is supplied.
            CouponNavigationDestination.SpecialCouponDialog -> navigateToSpecialCouponDialog(context)

            // The analytics scope is passed through so the sign-in screen can receive component
            // and page details when the scope provides them.
            CouponNavigationDestination.SignIn -> navigateToSignIn(scope, activity)

            // Both fragment and activity are needed: the activity builds the intent and the
            // fragment starts it.
            CouponNavigationDestination.RegisterCard -> navigateToRegisterCard(fragment, activity)

            is CouponNavigationDestination.CouponAddRemoveError -> navigateToCouponAddRemoveError(destination, fragment)

            is CouponNavigationDestination.CouponAdded -> announceCouponAdded(destination, fragment)

            is CouponNavigationDestination.CouponRemoved -> navigateToCouponRemoved(destination, fragment)

            is CouponNavigationDestination.CouponDetailPage -> navigateToCouponDetails(
                destination,
                couponsAnalytics,
                activity
            )

            is CouponNavigationDestination.ProductDetailPage -> navigateToProductDetails(destination, context)

            is CouponNavigationDestination.CouponEspot -> navigateToEspotProducts(destination, context)

            // The scope decides which filter-and-sort intent is built, and the fragment starts it
            // for a result.
            CouponNavigationDestination.CouponFilterAndSort -> navigateToCouponFilterAndSort(
                scope,
                fragment,
                activity
            )

            // The helper chooses between a full-screen activity and a dialog based on the device
            // and the activity's type.
            CouponNavigationDestination.PushOnboarding -> navigateToPushOnboarding(activity)

            is CouponNavigationDestination.AvailableCoupons -> navigateToAvailableCoupons(
                destination,
                couponsAnalytics,
                activity
            )

            is CouponNavigationDestination.CouponsSection -> navigateToCouponTabs(
                CouponTabFragment.COUPON_TABS,
                disableOnboarding = !destination.isViewAll,
                destinationTab = destination.tab,
                analytics = couponsAnalytics,
                activity = activity
            )

            is CouponNavigationDestination.CouponUnavailable -> navigateToCouponUnavailableToast(activity, context)

            is CouponNavigationDestination.CashOutUrl -> navigateToCashOutUrl(destination, fragment, context)

            is CouponNavigationDestination.CashOut -> navigateToCashOut(context)

            is CouponNavigationDestination.CashBackSection -> navigateToCashBackTabs(couponsAnalytics, activity)

            is CouponNavigationDestination.CashBackOnboarding ->
                navigateToCashBackOnboarding(coroutineScope, couponsAnalytics, activity)
        }

    /**
     * The returned Job lets the caller cancel the onboarding session. Navigation to the cash-back
     * tabs happens only if the user picks the view-deals action, and it uses the activity captured
     * when the launcher ran.
     */
    private fun navigateToCashBackOnboarding(
        coroutineScope: CoroutineScope,
        couponsAnalytics: CouponAnalytics,
        activity: Activity?
    ): Job {
        // The onboarding runs inside the caller's coroutine scope, so cancelling that scope also
        // ends the session and drops the pending callback.
        return coroutineScope.launch {
            featureOnboarding.startSession {
                val feature = OnboardingFeature.CashBackAwareness
                // this.launch is the session receiver's launch, not the coroutine builder. It
                // receives the feature, a flag, the arguments built from the same flag, and a
                // callback for the user's chosen action.
                this.launch(
                    feature,
                    true,
                    feature.buildArguments(true)
                ) { action ->
                    if (action == CashBackAwarenessOnboardingAction.ViewCashBackDeals) {
                        navigateToCashBackTabs(couponsAnalytics, activity)
                    }
                }
            }
        }
    }

    /**
     * Without a context nothing starts. The cash-out screen needs no extra data from the
     * destination.
     */
    private fun navigateToCashOut(context: Context?) {
        context?.startActivity(
            Intent(context, CashBackCashOutActivity::class.java)
        )
    }

    /**
     * Returns null when there is no context, or when the URL is missing and no fragment view
     * exists. It returns Unit once either the browser launch was attempted or the error toast was
     * shown.
     */
    private fun navigateToCashOutUrl(
        destination: CouponNavigationDestination.CashOutUrl,
        fragment: Fragment?,
        context: Context?
    ): Unit? {
        if (context == null) return null
        // A present URL always leads to a browser attempt, and let then yields Unit, so the error
        // toast after the elvis runs only when cashOutUrl itself is null.
        return destination.cashOutUrl?.let {
            try {
                // The Custom Tabs intent gets the theme's primary color as its toolbar color,
                // shows the page title, and uses NEW_TASK because the context may not be an
                // activity. The URL first passes through Visitor.appendToURL before parsing.
                context.startActivity(
                    CustomTabsIntent.Builder()
                        .setToolbarColor(
                            context.resolveColorAttribute(R.attr.colorPrimary)
                        )
                        .setShowTitle(true)
                        .build()
                        .intent
                        .setData(
                            Uri.parse(
                                Visitor.appendToURL(
                                    it
                                )
                            )
                        )
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                )
            } catch (e: ActivityNotFoundException) {
                // If no app can handle the intent, a generic no-browser message is shown instead
                // of letting the exception escape.
                GUIUtil.displayMessage(
                    context,
                    context.getString(R.string.error_no_browser_client)
                )
            }
            // The explicit Unit keeps let non-null after the try, so the elvis fallback is not
            // triggered when a browser was found.
            Unit
        } ?: fragment?.view?.let { view ->
            KdsToast(fragment, view, 0).show(
                "",
                context.getString(R.string.coupon_cash_back_balance_cash_out_error),
                ToastState.ERROR
            )
            // The Unit makes this branch's result non-null once the toast is shown, telling it
            // apart from the case with no fragment view.
            Unit
        }
    }

    /**
     * Gives only a spoken accessibility announcement, with no visible message. It needs the
     * fragment's view, so a fragment without a view announces nothing.
     */
    private fun announceCouponAdded(
        destination: CouponNavigationDestination.CouponAdded,
        fragment: Fragment?
    ) {
        fragment?.view?.run {
            // This when has one branch per coupon type, and each branch picks the text that
            // matches that type.
            announceForAccessibility(
                when (destination.coupon.type) {
                    CouponType.STANDARD -> context.getString(R.string.coupon_added_to_card_ada)
                    CouponType.CASH_BACK -> context.getString(R.string.coupon_cash_back_deal_loaded_ada)
                }
            )
        }
    }

    private fun navigateToCouponUnavailableToast(
        activity: Activity?,
        context: Context?
    ) {
        // The toast needs only a context. The screen closes only when an activity is also
        // supplied, and with no context neither happens.
        context?.run {
            Toast.makeText(this, R.string.coupon_not_available, Toast.LENGTH_LONG).show()
            // Pressing back after the toast leaves the screen that pointed at the unavailable
            // coupon.
            activity?.onBackPressed()
        }
    }

    /**
     * The default destinationTab is the first entry in tabs, which throws NoSuchElementException
     * for an empty list. disableOnboarding only affects the new-activity path, and the in-place
     * fragment swap ignores it.
     */
    private fun navigateToCouponTabs(
        tabs: List<CouponTabType>,
        destinationTab: CouponTabType = tabs.first(),
        disableOnboarding: Boolean = false,
        analytics: CouponAnalytics,
        activity: Activity?
    ) {
        activity?.run {
            // Inside an existing CouponActivity the tab fragment replaces the current content. It
            // is added to the back stack, so Back returns to the previous coupon screen.
            // commitAllowingStateLoss lets the commit go through after state has been saved, at
            // the cost of losing it on restore.
            if (activity is CouponActivity) {
                activity.supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.coupon_container,
                        CouponTabFragment.build(
                            tabs = tabs,
                            couponTab = destinationTab,
                            analytics = analytics
                        ),
                        "TAG_COUPON_TABS"
                    )
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            } else {
                // From any other activity a fresh CouponActivity is started with main navigation
                // disabled, carrying the tabs, the selected tab and the analytics.
                startActivity(
                    CouponActivity.build(
                        this,
                        tabs = tabs,
                        tab = destinationTab,
                        disableMainNavigation = true,
                        disableOnboarding = disableOnboarding,
                        analytics = analytics
                    )
                )
            }
        }
    }

    /**
     * Cash-back tabs always open on the first cash-back tab and keep onboarding enabled, through
     * the defaults of navigateToCouponTabs.
     */
    private fun navigateToCashBackTabs(analytics: CouponAnalytics, activity: Activity?) {
        return navigateToCouponTabs(
            CouponTabFragment.CASH_BACK_TABS,
            analytics = analytics,
            activity = activity
        )
    }

    private fun navigateToSpecialCouponDialog(context: Context?) =
        context?.let {
            // The dialog is built with both the given context and the shared application context
            // held by this interactor.
            SpecialOffer.buildSpecialOfferDialog(context, taltelinContext).show()
        }

    /**
     * Navigates to the [LoginToApplicationActivity] using the provided [Activity]
     *
     * @param scope [AnalyticsScopeWithCoupons]
     * @param activity [Activity]?
     */
    private fun navigateToSignIn(scope: AnalyticsScopeWithCoupons, activity: Activity?) {
        // Nothing happens without an activity, because the activity both starts the login screen
        // and supplies the breadcrumb class name.
        activity?.let {
            val builder = LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
            // Analytics details are attached only for scopes that name a sign-in start component
            // and page. Other scopes open sign-in without them.
            if (scope is AnalyticsScopeWithSignInStart) {
                builder.withAnalyticsDetails(
                    scope.signInStartComponentName,
                    scope.pageName
                )
            }
            // The breadcrumb is the launching activity's fully qualified class name.
            activity.startActivity(
                builder
                    .withBreadCrumbClass(activity.javaClass.name)
                    .create()
            )
        }
    }

    /**
     * The message text itself chooses the toast state. It is compared with the localized
     * already-clipped string from the application context, so a locale change between producing
     * and comparing the message changes the outcome.
     */
    private fun navigateToCouponAddRemoveError(
        couponAddRemoveError: CouponNavigationDestination.CouponAddRemoveError,
        fragment: Fragment?
    ) {
        fragment?.view?.let {
            // Example: if errorMessage equals the coupon_already_clipped text, the toast shows
            // that text in the success state, and any other text shows in the error state.
            if (couponAddRemoveError.errorMessage ==
                taltelinContext.applicationContext.getString(R.string.coupon_already_clipped)
            ) {
                KdsToast(fragment, it, 0).show(
                    "",
                    couponAddRemoveError.errorMessage,
                    ToastState.SUCCESS
                )
            } else {
                KdsToast(fragment, it, 0).show(
                    "",
                    couponAddRemoveError.errorMessage,
                    ToastState.ERROR
                )
            }
        }
    }

    /**
     * Builds a snackbar on the fragment's view, with an action that calls the destination's undo
     * callback, and returns it, or null when the fragment or its view is missing.
     */
    private fun navigateToCouponRemoved(
        couponRemovedDestination: CouponNavigationDestination.CouponRemoved,
        fragment: Fragment?
    ): Snackbar? =
        fragment?.view?.let { view ->
            KdsSnackbar(
                fragment,
                view,
                view.context.getString(
                    if (LayoutTypeSpecifications.isThisDeviceSmall(view.context)) {
                        // Small devices use coupon_remove_snackbar_text, and other devices use the
                        // single-line variant. Both are formatted with the coupon's title.
                        R.string.coupon_remove_snackbar_text
                    } else {
                        R.string.coupon_remove_snackbar_text_single_line
                    },
                    couponRemovedDestination.coupon.title
                )
            ).withAction(
                view.context.getString(R.string.coupon_remove_snackbar_action_text)
            ) {
                // The undo lambda comes from the destination, so the code that created the removal
                // decides what undoing means.
                couponRemovedDestination.undo.invoke()
            }
        }

    private fun navigateToRegisterCard(
        fragment: Fragment?,
        activity: Activity?
    ) {
        // If either the activity or the fragment is null, nothing starts.
        activity?.let {
            fragment?.startActivity(ChooseDestinyActivity.buildChooseDestinyActivity(it))
        }
    }

    private fun navigateToCouponDetails(
        couponDetailPageDestination: CouponNavigationDestination.CouponDetailPage,
        couponsAnalytics: CouponAnalytics,
        activity: Activity?
    ) {
        // Coupon details open in place inside a CouponActivity, and otherwise through a new
        // CouponActivity with a detail transition.
        activity?.let {
            // The four animations cover enter, exit, pop-enter and pop-exit, so going back plays
            // the reverse slide.
            if (activity is CouponActivity) {
                // Launch coupon details
                val couponNavToDetailAnimation =
                    activity.supportFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.pull_in_right,
                            R.anim.push_out_left,
                            R.anim.pull_in_left,
                            R.anim.push_out_right
                        )
                // The detail fragment receives both the coupon id and the analytics. It is added
                // to the back stack so Back returns to the list.
                couponNavToDetailAnimation
                    .replace(
                        R.id.coupon_container,
                        CouponDetailFragment(
                            CouponId(couponDetailPageDestination.coupon.id),
                            couponsAnalytics
                        ),
                        "TAG_COUPON_DETAIL"
                    )
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            } else {
                // The new-activity intent carries only the coupon id, with no analytics.
                CouponActivity.startWithDetailTransition(
                    activity,
                    CouponActivity.buildForDetails(
                        it,
                        CouponId(couponDetailPageDestination.coupon.id)
                    )
                )
            }
        }
    }

    private fun navigateToProductDetails(
        productDetailPageDestination: CouponNavigationDestination.ProductDetailPage,
        context: Context?
    ) {
        // The product analytic tags the item source as coupon-related and attaches the coupon
        // converted to the catalog model, and the product is opened by its UPC.
        context?.let { context ->
            val analytic = ProductAnalytic.Builder()
                .withItemSource(ItemSource.CouponRelatedItem.name)
                .withCoupon(productDetailPageDestination.coupon.toCoupon())
                .build()
            ProductDetailFragmentActivity.launchForProduct(
                context,
                productDetailPageDestination.product.upc,
                analytic,
                null
            )
        }
    }

    private fun navigateToEspotProducts(
        couponEspotDestination: CouponNavigationDestination.CouponEspot,
        context: Context?
    ) {
        // The espot's deep-link URL is resolved by EspotUtils and launched through the common
        // deep-link launcher with the shared application context.
        context?.let { context ->
            DeepLinkLauncher.launch(
                context,
                taltelinContext,
                EspotUtils.getDeepLinkUrl(couponEspotDestination.espot)
            )
        }
    }

    /**
     * The result is null when there is no activity, otherwise the value of
     * overridePendingTransition.
     */
    private fun navigateToCouponFilterAndSort(
        scope: AnalyticsScopeWithCoupons,
        fragment: Fragment?,
        activity: Activity?
    ) =
        activity?.let { activity ->
            val intent = if (scope is CouponPage.MyCouponList) {
                CouponFilterAndSortActivity.buildIntentForMyCoupons(activity)
            } else {
                CouponFilterAndSortActivity.buildIntentForAllCoupons(activity)
            }

            // The fragment, not the activity, starts the screen for a result with request code
            // 300, so the result is delivered to the fragment. With a null fragment nothing
            // starts, although the transition override below still runs.
            fragment?.startActivityForResult(intent, 300)
            // Coupon Filter and Sort supports slide up from bottom animation
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }

    private fun navigateToPushOnboarding(activity: Activity?) {
        activity?.let {
            when {
                // Small devices, and any activity that cannot host a dialog fragment, get the
                // full-screen onboarding activity. Larger FragmentActivity hosts get the dialog.
                LayoutTypeSpecifications.isThisDeviceSmall(it) || activity !is FragmentActivity ->
                    activity.startActivity(
                        PushNotificationsOnboardingActivity.create(it)
                    )
                else -> PushNotificationsOnboardingDialogFragment().showDialogInActivity(activity)
            }
        }
    }

    /**
     * The result is null without an activity, otherwise whatever the chosen branch returns.
     */
    private fun navigateToAvailableCoupons(
        availableCouponsDestination: CouponNavigationDestination.AvailableCoupons,
        couponsAnalytics: CouponAnalytics,
        activity: Activity?
    ) =
        activity?.let {
            if (activity is CouponActivity) {
                // This replacement inside CouponActivity adds no back-stack entry, unlike the tab
                // and detail transactions, so Back does not restore the replaced fragment.
                activity.supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.coupon_container,
                        ProductCouponsListFragment(
                            availableCouponsDestination.couponIds,
                            couponsAnalytics
                        ),
                        "TAG_PRODUCT_COUPONS"
                    )
                    .commitAllowingStateLoss()
            } else {
                // Outside CouponActivity a new one is started with the product's coupon ids and
                // the analytics.
                it.startActivity(
                    CouponActivity.buildForCouponList(
                        it,
                        couponIds = availableCouponsDestination.couponIds,
                        analytics = couponsAnalytics
                    )
                )
            }
        }
}
