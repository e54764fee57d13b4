package com.taltelin.mobile.abacus

import android.content.Context
import com.taltelin.mobile.abacus.configuration.Assigner
import com.taltelin.mobile.abacus.configuration.Logger
import com.taltelin.mobile.abacus.configuration.Repo
import com.taltelin.mobile.abacus.configuration.ToggleSystem
import com.taltelin.mobile.abacus.configuration.Variant
import com.taltelin.mobile.abacus.configuration.assigner.RandomAssigner
import com.taltelin.mobile.abacus.configuration.jsonparser.moshi.MoshiParser
import com.taltelin.mobile.abacus.configuration.repo.SharedPreferencesRepo
import com.taltelin.mobile.abacus.configuration.togglesystem.FirebaseProvider
import com.taltelin.mobile.abacus.configuration.togglesystem.FirebaseToggleSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Main Access point of the Abacus Library.
 *
 * This implementation accepts a [banner].  See [Coordinator] for other parameter information.
 *
 * This class is responsible for initial configuration and maintenance of the local repository.
 *
 * Methods on this class can be called from the main thread.
 *
 */
class CoordinatorConfiguration(
    private val context: Context,
    private val logger: Logger,
    private val disableCache: Boolean = false,
    private val environment: Environment = Environment.PRODUCTION,
    private val banner: String,
    private val assigner: Assigner = RandomAssigner(context, logger),
    private val repo: Repo = SharedPreferencesRepo(context),
    private val toggleSystem: ToggleSystem = FirebaseToggleSystem(
        context,
        FirebaseProvider(context, environment, disableCache),
        MoshiParser(),
        logger
    )
) {

    /**
     * Factory for a [Coordinator] that is configured for a given [experimentId].  The [Coordinator.getVariant] method will return the [defaultVariant] in the case of failure.
     */
    fun forExperiment(
        experimentId: String,
        defaultVariant: Variant = Constants.DEFAULT_VARIANT
    ): Coordinator = Coordinator(
        context, experimentId, defaultVariant, toggleSystem, repo, banner, logger, assigner
    )

    /**
     * Removes old experiments from the app.
     *
     * Cleans up old test variant assignments from the local repository. The work runs on Dispatchers.IO.
     *
     * @param force if true, does not check the toggle system and deletes all local experiment data.
     */
    fun cleanupExperiments(force: Boolean = false) {
        // A new Job and scope on each call, held nowhere and never cancelled. The cleanup outlives
        // the caller, and two calls run two cleanups at once.
        val job = Job()
        val scope = CoroutineScope(job + Dispatchers.IO)
        // launch returns at once, so main-thread callers never wait on the toggle system.
        scope.launch {
            try {
                logger.debug(context.getString(R.string.local_cleanup_job_start))
                // Shares this configuration's repo and toggle system, so it cleans the same
                // storage the coordinators write to.
                ExperimentCleaner(context, logger, disableCache, environment, repo, toggleSystem).cleanupLocalExperiments(
                    force
                )
                logger.debug(context.getString(R.string.local_cleanup_job_complete))
            } catch (e: Throwable) {
                // Failures are only logged; nothing reaches the caller.
                logger.error(context.getString(R.string.local_cleanup_job_error), e)
            }
        }
    }
}
