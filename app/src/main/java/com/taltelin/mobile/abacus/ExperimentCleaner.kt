/*
 * Deletes locally stored variant assignments: all of them when forced, otherwise only those whose
 * experiment id is not among the running or paused experiments the toggle system reports. The work
 * runs as one blocking call, so callers such as the configuration's cleanup job run it off the
 * main thread.
 */
package com.taltelin.mobile.abacus

import android.content.Context
import com.taltelin.mobile.abacus.configuration.Experiment
import com.taltelin.mobile.abacus.configuration.Logger
import com.taltelin.mobile.abacus.configuration.Repo
import com.taltelin.mobile.abacus.configuration.ToggleSystem
import com.taltelin.mobile.abacus.configuration.jsonparser.moshi.MoshiParser
import com.taltelin.mobile.abacus.configuration.repo.SharedPreferencesRepo
import com.taltelin.mobile.abacus.configuration.togglesystem.FirebaseProvider
import com.taltelin.mobile.abacus.configuration.togglesystem.FirebaseToggleSystem
import java.io.IOException

internal class ExperimentCleaner(
    private val context: Context,
    private val logger: Logger,
    private val disableCache: Boolean = false,
    private val environment: Environment = Environment.PRODUCTION,
    private val repo: Repo = SharedPreferencesRepo(context),
    private val toggleSystem: ToggleSystem = FirebaseToggleSystem(
        context,
        FirebaseProvider(context, environment, disableCache),
        MoshiParser(),
        logger
    )
) {

    @Throws(IOException::class)
    fun cleanupLocalExperiments(force: Boolean = false) {
        // Force never queries the toggle system, and the keys are logged before removeAll so the
        // message lists what was deleted.
        if (force) {
            logger.debug(
                context.getString(
                    R.string.experiment_cleanup_job_remove_experiment,
                    repo.getAll().keys.toList()
                )
            )
            repo.removeAll()
        } else {
            // Experiments in these statuses keep their local assignments; they are not deleted.
            val experimentsToDelete =
                mutableListOf(ExperimentStatus.RUNNING, ExperimentStatus.PAUSED)
            val currentOnlineExperiments: List<Experiment> =
                toggleSystem.getExperimentsByStatuses(experimentsToDelete.toList())
            // keep only local entries that no running or paused experiment still uses
            val localVariants = repo.getAll().filter { localVariant ->
                !(currentOnlineExperiments.any { onlineExperiment ->
                    onlineExperiment.id == localVariant.key
                })
            }.filter { it.key != "" }

            // Example: local keys exp1, exp2 and exp3, with only exp1 running or paused online,
            // give [exp2, exp3]. Entries with an empty key are never removed.
            val staleExperiments = localVariants.keys.toList()
            logger.debug(
                context.getString(
                    R.string.experiment_cleanup_job_remove_experiment,
                    staleExperiments
                )
            )
            // If the toggle-system lookup throws, this line is never reached and nothing is
            // removed.
            repo.removeAll(staleExperiments)
        }
    }
}
