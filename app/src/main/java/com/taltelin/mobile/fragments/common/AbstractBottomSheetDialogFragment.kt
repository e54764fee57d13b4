/*
 * Base bottom sheet dialog fragment that tries to inject its dependencies and captures the
 * application-wide TaltelinContext when attached, then reports its class name to the
 * crash-reporting component when created. The fragment lifecycle calls onAttach before onCreate,
 * so the context field is set by the time onCreate reads it. Analytics hooks return empty
 * page-view data and suite 0 unless a subclass overrides them.
 */
package com.taltelin.mobile.fragments.common

import android.content.Context
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taltelin.mobile.CrashlyticsConfigComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.util.log.Log
import dagger.android.support.AndroidSupportInjection

abstract class AbstractBottomSheetDialogFragment : BottomSheetDialogFragment(), AnalyticsFragment, TaltelinContextProvider {
    /**
     * Set in onAttach from the application context. Reading taltelinContext before attach throws
     * UninitializedPropertyAccessException, so onCreate relies on onAttach having run first.
     */
    private lateinit var taltelinContextInstance: TaltelinContext

    override fun getTaltelinContext(): TaltelinContext
        = taltelinContextInstance

    override fun getPageViewContextData(): Map<String, Any>
        = mapOf()

    override fun getAnalyticsSuite(): Int
        = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getComponent can return null; the ?. operator then skips the call, so a missing
        // component only means nothing is recorded.
        taltelinContext.getComponent(CrashlyticsConfigComponent::class.java)
            ?.setLastViewedFragment(javaClass.simpleName)
        // The same class name is recorded both as the last viewed fragment and as a log entry.
        taltelinContext.getComponent(CrashlyticsConfigComponent::class.java)
            ?.setLog(javaClass.simpleName)
    }

    override fun onAttach(context: Context) {
        try {
            // Injection runs before super.onAttach, so injected fields are filled before the base
            // class attaches.
            AndroidSupportInjection.inject(this)
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from a missing injector is only logged at debug level,
            // so subclasses without a registered injector still attach normally.
            Log.d(
                    "Android Injection",
                    "Failed to find a component for ${javaClass.simpleName}. " +
                            "This is only a problem if you wanted it to be injected."
            )
        }

        super.onAttach(context)

        // The application must implement TaltelinContextProvider, otherwise this cast throws
        // ClassCastException.
        val contextHolder = context.applicationContext as TaltelinContextProvider
        taltelinContextInstance = contextHolder.taltelinContext
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
