/*
 * Reports which onboarding topics are enabled, keeping their list order, and records that those
 * topics were shown. Both reads scan the same list on every access, so no result is cached between
 * calls.
 */
package com.taltelin.mobile.onboarding

import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.onboarding.model.OnBoardingTopic

import javax.inject.Inject

class FeatureOnBoarding @Inject constructor(
    val taltelinContext: TaltelinContext,
    val configurationComponent: ConfigurationComponent
) {

    private val orderedOnBoardingTopics: List<OnBoardingTopic> = emptyList()

    val isEnabled: Boolean
        get() = orderedOnBoardingTopics.any { it.isEnabled }

    /**
     * Builds a new list on each read, for example [A on, B off, C on] gives [A, C].
     */
    val enabledOnBoardings: List<OnBoardingTopic>
        get() {
            val result = mutableListOf<OnBoardingTopic>()
            orderedOnBoardingTopics.forEach { onBoardingTopic ->
                if (onBoardingTopic.isEnabled) {
                    result.add(onBoardingTopic)
                }
            }
            return result
        }

    /**
     * Marks the topics that are enabled at the time of the call, because enabledOnBoardings is
     * re-evaluated right here.
     */
    fun markAsShown() {
        enabledOnBoardings.forEach { it.setPreference(true) }
    }
}
