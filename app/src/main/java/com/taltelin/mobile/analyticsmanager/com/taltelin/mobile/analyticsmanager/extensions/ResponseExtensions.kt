package com.taltelin.mobile.analyticsmanager.com.taltelin.mobile.analyticsmanager.extensions

import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventUtils
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.http.Response

/**
 * Returns the sanitized request path of the [Response]
 */
fun <R, E> Response<R, E>.getSanitizedResponsePath(
    banner: TaltelinBanner
): String = ErrorEventUtils.stripUrl(banner, requestUrl())
