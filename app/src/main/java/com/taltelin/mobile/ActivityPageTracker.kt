/*
 * Sends an InitAppScenario analytics event through the app's analytics manager whenever an
 * activity starts or, inside a FragmentActivity, a fragment resumes, but only when InitAppMapper
 * yields a page name for it. Fragment tracking is set up per activity at creation, so each
 * FragmentActivity gets its own callback object.
 */
package com.taltelin.mobile

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.taltelin.mobile.analytics.events.common.InitAppMapper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario

/**
 * Tracks the page views for [Activity]s. Also tracks page views for any [Fragment]s from
 * [FragmentActivity]s.
 *
 * @property scope the scope that registered this tracker
 */
class ActivityPageTracker(
    private val scope: LifecycleCallbacksScope
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityDestroyed(activity: Activity?) {}

    override fun onActivityPaused(activity: Activity?) {}

    override fun onActivityResumed(activity: Activity?) {}

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

    override fun onActivityStopped(activity: Activity?) {}

    override fun onActivityStarted(activity: Activity?) {
        activity?.let {
            // Activities are looked up by simple class name, and a null page name sends nothing.
            InitAppMapper.getPageName(it.javaClass.simpleName, activity = activity)?.let { name ->
                scope.app.analyticsManager.sendScenarioAnalytics(InitAppScenario(name))
            }
        }
    }

    // Fragment page names are tracked through fragment lifecycle callbacks

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        // Other activities get only the start-time event above.
        if (activity is FragmentActivity) {
            // The true flag makes the callbacks recursive, so nested child fragments are reported
            // as well.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                        // Fragments are looked up by fully qualified class name, unlike
                        // activities.
                        InitAppMapper.getPageName(f.javaClass.name, fragment = f)?.let {
                            scope.app.analyticsManager.sendScenarioAnalytics(
                                InitAppScenario(it)
                            )
                        }
                        super.onFragmentResumed(fm, f)
                    }
                }, true
            )
        }
    }
}
