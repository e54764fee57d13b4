package com.taltelin.mobile.abacus

import android.content.Context

import com.taltelin.mobile.abacus.Constants.EMPTY_STRING
import com.taltelin.mobile.abacus.configuration.Logger
import com.taltelin.mobile.abacus.configuration.Repo
import com.taltelin.mobile.abacus.configuration.ToggleSystem
import com.taltelin.mobile.abacus.configuration.jsonparser.moshi.MoshiParser
import com.taltelin.mobile.abacus.configuration.logger.ConsoleLogger
import com.taltelin.mobile.abacus.configuration.repo.SharedPreferencesRepo
import com.taltelin.mobile.abacus.configuration.togglesystem.FirebaseProvider
import com.taltelin.mobile.abacus.configuration.togglesystem.FirebaseToggleSystem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The public methods catch Throwable so experiment lookups never break analytics or header
 * building.
 */
@Suppress("TooGenericExceptionCaught")
class AbacusHelper(
    private val context: Context,
    private val logger: Logger = ConsoleLogger(),
    private val environment: Environment = Environment.PRODUCTION,
    private val banner: String,
    private val repo: Repo = SharedPreferencesRepo(context),
    private val toggleSystem: ToggleSystem = FirebaseToggleSystem(
        context = context,
        firebaseProvider = FirebaseProvider(context, environment),
        jsonParser = MoshiParser(),
        logger = logger
    )

) {

    /**
     * Constructor requiring a context in order to initialize the firebase applications required.
     *
     * Using this constructor will initialize the default Repo which is the SharedPreferencesRepo,
     * the default Logger which is the ConsoleLogger, and also the default ToggleSystem which is Firebase.
     *
     * @param context Context
     * @param environment Environment used by the Firebase provider
     * @param banner Banner used to filter experiments
     */
    constructor(context: Context, environment: Environment, banner: String)
            : this(context, banner = banner, environment = environment, repo = SharedPreferencesRepo(context))

    /**
     * Map keys for each entry returned by analyticsMetadata.
     */
    companion object {
        val TEST_ORIGIN = "testOrigin"
        val TEST_ID = "testID"
        val TEST_VERSION = "testVersion"
    }

    /**
     * Get information for all running experiments to pass along with analytics.
     */
    fun analyticsMetadata(): List<Map<String, String>> {
        // Any Throwable from the toggle system or the repo is logged and becomes an empty list, so
        // analytics callers never see an exception.
        return try {
            getExperiments()
                .map { experiment ->
                    mapOf(
                        TEST_ID to experiment.id,
                        TEST_ORIGIN to experiment.origin,
                        TEST_VERSION to (repo.get(experiment.id))
                    )
                }
        } catch (exception: Throwable) {
            logger.error(
                context.getString(R.string.error_retrieving_experiments_for_analytics_metadata),
                exception
            )
            emptyList()
        }
    }

    data class AnalyticsABTest(val testId: String, val testOrigin: String, val testVersion: String)

    /**
     * @return A list of AnalyticsABTest that can be sent as AB Test Analytics Metadata
     */
    fun analyticsMetadataV2(): List<AnalyticsABTest> {
        /**
         * Same failure rule as analyticsMetadata: on any Throwable, log the error and return no
         * tests.
         */
        return try {
            getExperiments().map { experiment ->
                AnalyticsABTest(
                    testId = experiment.id,
                    testOrigin = experiment.origin,
                    testVersion = repo.get(experiment.id)
                )
            }
        } catch (exception: Throwable) {
            logger.error(
                context.getString(R.string.error_retrieving_experiments_for_analytics_metadata),
                exception
            )
            emptyList()
        }
    }

    /**
     * Moshi codegen produces this adapter, so the plain Moshi.Builder() in aLayerHeader can
     * serialize Alayer without reflection.
     */
    @JsonClass(generateAdapter = true)
    data class Alayer(
        val testOrigin: String,
        val testID: String,
        val testVersion: String
    )

    /**
     * Get information for all running experiments as a JSON String for a header,
     * or an empty String if there are none.
     */
    fun aLayerHeader(): String {
        return try {
            var stringBuilder = ""
            val experiments = getExperiments()
            val jsonExperiments = experiments.map {
                Alayer(
                    testOrigin = it.origin,
                    testID = it.id,
                    testVersion = repo.get(it.id)
                )
            }
            // With no experiments the header stays the empty string rather than "[]".
            if (jsonExperiments.isNotEmpty()) {
                val moshi = Moshi.Builder().build()
                // Builds the parameterized type so Moshi knows the list's element type, which is
                // erased at runtime.
                val type = Types.newParameterizedType(List::class.java, Alayer::class.java)
                val adapter: JsonAdapter<List<Alayer>> = moshi.adapter(type)
                stringBuilder = adapter.toJson(jsonExperiments)
            }
            stringBuilder
        } catch (exception: Throwable) {
            logger.error(
                context.getString(R.string.error_retrieving_experiments_for_header),
                exception
            )
            EMPTY_STRING
        }
    }

    private fun getExperiments() =
        toggleSystem.getExperimentsByStatuses(listOf(ExperimentStatus.RUNNING)).filter {
            // Keeps an experiment only if the repo holds an entry for its id and it either targets
            // no banners or lists this banner. An empty banner list means every banner, and &&
            // binds tighter than ||.
            repo.exists(it.id) && (it.banners.isNotEmpty() && banner in it.banners || it.banners.isEmpty())
        }
}
