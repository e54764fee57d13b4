package com.taltelin.mobile.dump_log.components

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.dump_log.interactor.DumpLogInteractor
import com.taltelin.mobile.dump_log.services.DumpLogIntentService
import com.taltelin.mobile.http.error.HttpErrorHandlerComponent
import javax.inject.Inject
import okhttp3.HttpUrl

/**
 * Dump Log manager for the Taltelin context
 */
class DumpLogManagerComponent
/**
 * Both arguments are nullable so the no-argument constructor can build it; a null argument leaves
 * its lateinit field unassigned.
 */
@Inject
constructor(
    kontext: TaltelinContext?,
    dumpLogInteractor: DumpLogInteractor?
) : DumpLogComponent, HttpErrorHandlerComponent {

    private lateinit var interactor: DumpLogInteractor
    private lateinit var taltelinContext: TaltelinContext

    init {
        if (dumpLogInteractor != null) {
            interactor = dumpLogInteractor
        }
        if (kontext != null) {
            taltelinContext = kontext
        }
    }

    override fun getComponentDependencies(): List<Class<out TaltelinComponent>>? {
        return null
    }

    // Leaves both fields unset, so onCreate must assign taltelinContext before any feature check
    // reads it.
    @Suppress("unused")
    constructor(): this(null, null)

    override fun onCreate(taltelinContext: TaltelinContext) {
        this.taltelinContext = taltelinContext
    }

    override fun onLoad(taltelinContext: TaltelinContext) {
        if (isFeatureEnabled) {
            DumpLogIntentService.purgeLogs(taltelinContext.applicationContext)
        }
    }

    /**
     * Store the dump log in the database
     *
     * @param correlationId A correlation id that uniquely identifies this log dump
     */
    override fun dumpLogToDatabase(correlationId: String?) {
        // if the feature is enabled
        if (isFeatureEnabled) {
            // The DumpLogIntentService will handle storing the data in the database
            DumpLogIntentService.addLogToDatabase(taltelinContext.applicationContext, correlationId)
        }
    }

    /**
     * Load all of the dump logs
     *
     * @param receiver The observer of the data being loaded
     */
    override fun getLogDumps(receiver: DumpLogInteractor.DumpLogReceiver) {
        // Needs an interactor from the injected constructor; onCreate never assigns one.
        if (isFeatureEnabled) {
            interactor.execute(receiver)
        }
    }

    override fun onHttpError(
        taltelinContext: TaltelinContext?,
        responseCode: Int,
        serviceEndPoint: HttpUrl?,
        correlationId: String?
    ) {
        // A null or blank correlation id falls back to the endpoint URL; if both are missing, a
        // null id is logged.
        val id = if (correlationId.isNullOrBlank()) {
            serviceEndPoint?.toString()
        } else {
            correlationId
        }
        dumpLogToDatabase(id)
    }

    override fun sendToSupportLogs(correlationId: String?) {
        dumpLogToDatabase(correlationId)
    }

    /** @return true if the dump log feature is enabled */
    private val isFeatureEnabled: Boolean
        get() = ConfigurationClient.isBootstrapFeatureEnabled(taltelinContext, BootstrapFeatureWrapper.BootstrapFeature.DUMP_LOG)
}
