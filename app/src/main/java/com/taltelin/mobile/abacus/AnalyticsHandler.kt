package com.taltelin.mobile.abacus

import android.content.Context

import com.taltelin.mobile.abacus.Constants.LOG_BANNER
import com.taltelin.mobile.abacus.Constants.LOG_EXPERIMENT_ACTION_VALUE
import com.taltelin.mobile.abacus.Constants.LOG_EXPERIMENT_ID
import com.taltelin.mobile.abacus.configuration.Analytics
import com.taltelin.mobile.abacus.configuration.Logger
import com.taltelin.mobile.abacus.configuration.ToggleSystem
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ABTestScenario

/**
 * AnalyticsHandler is responsible for sending any custom analytics through abacus.
 */
 @Suppress("LongParameterList")
class AnalyticsHandler(
    private val context: Context,
    private val analytics: Analytics,
    private val experimentId: String,
    private val logger: Logger,
    private val banner: String,
    private val toggleSystem: ToggleSystem
) {

    /**
     * Action taken within the experimentID, with a description.
     * Nothing is sent if the experiment is not running or not configured for the banner.
     *
     * @param actionValue Short action value to differentiate which action was taken.
     * @param pageName AnalyticsPageName to differentiate single page experiments.
     * @param componentName ComponentName to differentiate between different experiments.
     * @param identifyingCharacteristics passed in string to help identify between different actions.
     */
    fun actionTaken(
        actionValue: String,
        pageName: AnalyticsPageName,
        componentName: ComponentName = ComponentName.Custom(experimentId),
        identifyingCharacteristics: String = ""
    ) {
        // Built before the try so the warning, debug and error paths all log the same context.
        val logMap = mapOf(
            LOG_EXPERIMENT_ID to experimentId,
            LOG_BANNER to banner,
            LOG_EXPERIMENT_ACTION_VALUE to actionValue
        )
        // Any failure, including the experiment lookup, is logged here and never reaches the
        // caller.
        try {
            val experiment = toggleSystem.getExperiment(experimentId)
            // Skips sending unless the experiment is RUNNING. An experiment with an empty banner
            // list accepts any banner; otherwise this banner must be listed.
            if (experiment.status != ExperimentStatus.RUNNING ||
                experiment.banners.isNotEmpty() && banner !in experiment.banners
            ) {
                logger.warning(
                    context.getString(
                        R.string.analytics_action_not_recorded_because_experiment_not_running_or_not_configured_for_banner,
                        experimentId,
                        banner
                    ),
                    logMap
                )
            } else {
                // Blank or whitespace-only characteristics leave the value unchanged. For example,
                // "click" with "red" becomes "click - red".
                val analyticsActionValue = if (identifyingCharacteristics.isNotBlank()) {
                    "$actionValue - $identifyingCharacteristics"
                } else {
                    actionValue
                }
                val usageBuilder = ABTestScenario(
                    componentName = componentName,
                    pageName = pageName,
                    abActionType = AnalyticsObject.ABActionType.Action,
                    abActionValue = AnalyticsObject.ABActionValue.CustomValue(analyticsActionValue)
                )
                logger.debug(context.getString(R.string.sending_action_analytics), logMap)
                analytics.experimentEvent(usageBuilder)
            }
        } catch (throwable: Throwable) {
            logger.error(
                throwable = throwable,
                message = context.getString(R.string.error_while_sending_analytics_action),
                information = logMap
            )
        }
    }
}
