/*
 * Reads experiments stored as JSON strings in Firebase Remote Config. The config is obtained once
 * at construction. If that throws, the error is logged and the config stays null, so every key
 * reads as nonexistent and status queries return empty. In both lookups the parsed experiment's id
 * is replaced by its config key.
 */
package com.taltelin.mobile.abacus.configuration.togglesystem

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.taltelin.mobile.abacus.ExperimentStatus
import com.taltelin.mobile.abacus.R
import com.taltelin.mobile.abacus.configuration.Experiment
import com.taltelin.mobile.abacus.configuration.JsonParser
import com.taltelin.mobile.abacus.configuration.Logger
import com.taltelin.mobile.abacus.configuration.ToggleSystem

/**
 * [ToggleSystem] backed by Firebase Remote Config, which provides feature flags and A/B tests.
 * The [FirebaseProvider] is injected so that it can initialize the FirebaseRemoteConfig when this
 * is constructed, before it is called to get data.
 */
class FirebaseToggleSystem(
    private val context: Context,
    firebaseProvider: FirebaseProvider,
    private val jsonParser: JsonParser,
    private val logger: Logger
) : ToggleSystem {

    /**
     * Stays null when the provider failed during init.
     */
    var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    init {
        try {
            firebaseRemoteConfig = firebaseProvider.get()
        } catch (e: Throwable) {
            logger.error(
                context.getString(R.string.error_initializing_FirebaseToggleSystem),
                e
            )
        }
    }

    override fun getExperiment(experimentKey: String): Experiment {
        // A missing config and a blank value both lead to the DOES_NOT_EXIST stub below.
        val flag = firebaseRemoteConfig?.getString(experimentKey) ?: ""

        return if (flag.isBlank()) {
            logger.warning(
                context.getString(
                    R.string.experiment_does_not_exist,
                    experimentKey
                )
            )
            Experiment(
                id = experimentKey,
                status = ExperimentStatus.DOES_NOT_EXIST
            )
        } else {
            val experiment = jsonParser.fromJson(flag, Experiment::class.java)
            // Copying with the key discards any id in the JSON, so the id always equals the lookup
            // key.
            experiment.copy(id = experimentKey)
        }
    }

    override fun getExperimentsByStatuses(statuses: List<ExperimentStatus>): List<Experiment> {
        // Every stored entry is parsed as an Experiment before filtering, not only the requested
        // statuses.
        return firebaseRemoteConfig?.all?.map { (key, value) ->
            val experiment = jsonParser.fromJson(value.asString(), Experiment::class.java)
            experiment.copy(id = key)
        }?.filter {
            // An empty statuses list yields an empty result.
            statuses.contains(it.status)
        } ?: emptyList()
    }
}
