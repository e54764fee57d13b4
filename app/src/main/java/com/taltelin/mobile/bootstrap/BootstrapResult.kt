package com.taltelin.mobile.bootstrap

import com.taltelin.mobile.util.app.ApplicationException

/**
 * The outcome of a bootstrap call: the response, or the error.
 */
data class BootstrapResult(
    val value: BootstrapFeaturesResponse? = null,
    val error: ApplicationException? = null
) {
    /**
     * The error, for Java callers.
     */
    val exception: ApplicationException?
        get() = error
}
