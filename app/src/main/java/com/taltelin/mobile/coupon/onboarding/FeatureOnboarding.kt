package com.taltelin.mobile.coupon.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.coupon.onboarding.model.FeatureOnboardingAction
import com.taltelin.mobile.coupon.onboarding.model.OnboardingFeature
import com.taltelin.mobile.coupon.onboarding.model.OnboardingFeatureWithArguments
import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingActivity
import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingHost
import com.taltelin.mobile.toggle.Toggles
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Class used to launch feature onboarding sequences. Builds a [FeatureOnboardingActivity] to
 * handle showing the onboarding screen(s) and responds to various [FeatureOnboardingAction]s.
 *
 * @property applicationContext - used to start an activity from this singleton
 * @property preferencesManager - holds which onboarding sequences the user has seen
 * @property toggles - optional toggle settings for feature onboarding
 */
@Singleton
class FeatureOnboarding @Inject constructor(
    private val applicationContext: Context,
    private val preferencesManager: TaltelinPreferencesManager,
    private val toggles: Toggles,
    private val telemeter: Telemeter
) {
    companion object {
        /**
         * key used to store onboarding on/off setting based on OnboardingFeature
         */
        private const val FEATURE_ONBOARDING_PREFERENCE_PREFIX =
            "PREF_FEATURE_ONBOARDING_HAS_SHOWN"
    }

    /**
     * The preference storage identifier for the passed feature.
     *
     * @param feature - a feature from the sealed class to determine the key for
     * @return a String for the key
     */
    private fun preferenceName(feature: OnboardingFeature<*>) =
        FEATURE_ONBOARDING_PREFERENCE_PREFIX + "_" + feature.name

    /**
     * Checks to see if the feature has not been presented before and is enabled (if toggle present)
     *
     * @param feature - the feature to check
     * @return Boolean true if feature should be shown, false otherwise
     */
    private fun shouldBeShown(feature: OnboardingFeature<*>) =
        !preferencesManager.getBoolean(preferenceName(feature)) &&
            (
                feature.toggle?.let {
                    // With no toggle the feature is treated as enabled.
                    toggles[it].isEnabled
                } ?: true
                )

    /**
     * Keyed by the coroutine context of each open subscription, so every collection of a feature's
     * flow gets its own entry, even for the same feature.
     */
    private val subscribers: MutableMap<Any, Pair<KClass<out FeatureOnboardingAction>, (FeatureOnboardingAction) -> Unit>> =
        mutableMapOf()

    /**
     * Object to track all the subscriptions to action channels for the current onboarding session.
     * This is needed in case the action that ends the last onboarding sequence is received before a
     * previous action has been processed.
     */
    internal var sessionSupervisor: CompletableJob = SupervisorJob()

    /**
     * Opens a subscription to a feature's data flow. The data flow is exposed as a coroutine flow,
     * but is an open channel under the hood (and can be opened any number of times subject to
     * implementation rules--see [channelFlow]).
     *
     * The subscriber is removed once the flow's channel is closed.
     */
    internal fun <T : FeatureOnboardingAction> openSubscription(
        feature: OnboardingFeature<T>
    ) = channelFlow<T> {
        // Each collection runs a fresh producer with its own context, so several subscriptions can
        // exist at once without replacing each other.
        subscribers[coroutineContext] = Pair(feature.actionClass) {
            // The cast holds because sendAction only calls this listener after checking the action
            // against feature.actionClass.
            @Suppress("UNCHECKED_CAST")
            offer(it as T)
        }
        // Keeps the producer alive until the collector is cancelled, then drops the entry so
        // sendAction stops delivering to it.
        awaitClose { subscribers.remove(coroutineContext) }
    }

    /**
     * Starts the [FeatureOnboardingActivity] with a list of features that need to be shown.
     *
     * @param features the list of features that include any intent parameters for starting their
     * greeter fragment. Internally, this method builds the launch intent from the list of features.
     */
    private fun showOnboardings(features: List<OnboardingFeatureWithArguments<*>>) {
        // An empty list starts no activity and writes no preferences.
        if (features.isNotEmpty()) {
            val launchIntent = FeatureOnboardingActivity(applicationContext, features)
            // Required when starting an activity from an application context rather than an
            // activity.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            applicationContext.startActivity(launchIntent)

            // Marked after launch, forced features included, so they count as shown on the next
            // session.
            features.forEach { (feature, _) ->
                preferencesManager.setBoolean(preferenceName(feature), true)
            }
        }
    }

    /**
     * The required parameter for start of a session. The [components] property returns the entire
     * list of components included in the session. Once the session has started, any added
     * components will be ignored. Use at least one of the [launch] methods to launch only the
     * features the client deems necessary.
     */
    class OnboardingSession(
        internal val components: MutableList<SessionComponent> = mutableListOf()
    ) {
        /**
         * A data class, so startSession can destructure feature and listener.
         */
        data class SessionComponent(
            val feature: OnboardingFeature<*>,
            val forceDisplay: Boolean,
            val arguments: Bundle?,
            val listener: ((FeatureOnboardingAction) -> Unit)?
        )

        /**
         * Adds an onboarding feature to the session.
         *
         * @param feature - the feature to display
         * @param forceDisplay - display the feature even if it was shown before or is toggled off
         * @param arguments - arguments passed to the feature's screen
         * @param listener - for a feature to receive callbacks on the actions on that feature.
         */
        fun <T : FeatureOnboardingAction> launch(
            feature: OnboardingFeature<T>,
            forceDisplay: Boolean = false,
            arguments: Bundle? = null,
            listener: ((T) -> Unit)? = null
        ) {
            @Suppress("UNCHECKED_CAST")
            components.add(
                SessionComponent(
                    feature,
                    forceDisplay,
                    arguments,
                    listener?.let {
                        { action: FeatureOnboardingAction -> it(action as T) }
                    }
                )
            )
        }
    }

    /**
     * Starts an instance of a greeter/onboarding session.
     *
     * @param block an [OnboardingSession] builder function. When the session returns, the enabled
     * and not triggered flag for each component will be used to determine if that feature can be
     * displayed.
     *
     * @return the session built by [block].
     */
    suspend fun startSession(
        block: suspend OnboardingSession.() -> Unit
    ): OnboardingSession {
        val session = OnboardingSession()
        // Components are read once after the builder returns; anything added to the session later
        // is ignored.
        block(session)

        val shownComponents = session.components.filter {
            // forceDisplay bypasses both the has-shown preference and the toggle.
            shouldBeShown(it.feature) || it.forceDisplay
        }
        val launchComponents = shownComponents.map { OnboardingFeatureWithArguments(it.feature, it.arguments) }

        // The activity is started before any listener subscription is opened.
        showOnboardings(launchComponents)

        coroutineScope {
            shownComponents.forEach {
                (feature, _, _, listener) ->
                if (listener != null) {
                    // Passing sessionSupervisor makes each collector a child of the supervisor
                    // rather than of this scope, so collectors outlive startSession and one
                    // failing listener does not cancel the others.
                    launch(sessionSupervisor) {
                        openSubscription(feature).collect { listener(it) }
                    }
                }
            }
        }

        return session
    }

    /**
     * Clears the preferences for onboarding features when the clearOnSignOut value is true.
     */
    fun userSignedOut() {
        // Only direct sealed subclasses that are objects are covered; objectInstance is null for
        // the rest, which are skipped.
        OnboardingFeature::class.sealedSubclasses.map { kclass ->
            (kclass.objectInstance)?.let {
                feature ->
                if (feature.clearOnSignOut) {
                    preferenceName(feature)
                } else {
                    null
                }
            }
        }.filterNotNull()
            .forEach {
                preferencesManager.remove(it)
            }
    }

    /**
     * Logs a page access to the usage analytics.
     */
    fun sendInit(host: FeatureOnboardingHost.WithAnalytics) {
        telemeter.record(InitAppScenario(host.pageName))
    }

    /**
     * Logs an action to the usage analytics based on the hosting fragment and data sent back,
     * passes it on to the matching subscribers and ends the session's subscriptions if requested.
     */
    fun sendAction(
        host: FeatureOnboardingHost,
        action: FeatureOnboardingAction,
        sessionEnded: Boolean
    ) {
        // Recorded only when both host and action carry analytics data.
        if (host is FeatureOnboardingHost.WithAnalytics &&
            action is FeatureOnboardingAction.WithAnalytics
        ) {
            telemeter.record(
                action.createScenario(host.pageName)
            )
        }

        // isInstance also matches subclasses, so one action can reach several subscribers.
        subscribers.values.forEach { (actionType, listener) ->
            if (actionType.isInstance(action)) {
                listener.invoke(action)
            }
        }

        if (sessionEnded) {
            // cancelChildren leaves the supervisor itself active, so collectors launched by a
            // later session still start normally.
            sessionSupervisor.cancelChildren()
        }
    }
}
