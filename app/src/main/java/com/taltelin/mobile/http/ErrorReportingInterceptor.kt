package com.taltelin.mobile.http

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.error.HttpErrorHandlerComponent
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells every registered [HttpErrorHandlerComponent] about calls that fail: answers with a status
 * of 400 or more, and requests that get no answer (status -1). The answer or the exception goes
 * on to the caller unchanged.
 */
class ErrorReportingInterceptor @Inject constructor(
    private val taltelinContext: TaltelinContext
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            report(NO_ANSWER, request.url(), null)
            throw e
        }
        if (response.code() >= 400) {
            report(response.code(), request.url(), response.header(CORRELATION_ID_HEADER))
        }
        return response
    }

    private fun report(statusCode: Int, url: okhttp3.HttpUrl, correlationId: String?) {
        taltelinContext.componentManager
            .getComponentsForInterface(HttpErrorHandlerComponent::class.java)
            .forEach { it.onHttpError(taltelinContext, statusCode, url, correlationId) }
    }

    companion object {
        private const val NO_ANSWER = -1
        const val CORRELATION_ID_HEADER = "X-Correlation-Id"
    }
}
