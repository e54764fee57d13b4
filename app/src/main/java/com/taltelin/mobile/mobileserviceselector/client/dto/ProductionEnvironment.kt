package com.taltelin.mobile.mobileserviceselector.client.dto

/**
 * The environment the app uses when the mobile service selector selects none.
 *
 * The address of the production services is not part of these sources: the host is a placeholder
 * under the reserved .invalid domain, which resolves nowhere, and the environment carries no
 * application tokens. Select an environment in the service selector (its provider,
 * [Environments.selectedEnvironmentUri]) to point the app at a server.
 */
object ProductionEnvironment {

    const val HOST = "production.invalid"

    fun get(): Environment = Environment(
        name = Environments.PRODUCTION_NAME,
        host = HOST,
        port = 443,
        protocol = "https",
        atlasPath = "/",
        selected = true,
        // the raw resource of the analytics SDK's configuration (it names no server: nothing is sent)
        options = mapOf("analyticsJSON" to "adbmobileconfig")
    )
}
