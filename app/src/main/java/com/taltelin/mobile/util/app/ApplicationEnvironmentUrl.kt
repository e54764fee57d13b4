package com.taltelin.mobile.util.app

import okhttp3.HttpUrl

/**
 * The address of the selected environment's host, as NetworkModule builds the services' base URL,
 * for the app's pages and forms to add their paths to.
 */
fun ApplicationEnvironmentComponent.hostUrl(): HttpUrl.Builder {
    val environment = currentApplicationEnvironment
    return HttpUrl.Builder()
        .scheme(environment.protocol)
        .host(environment.host)
        .port(environment.port)
}
