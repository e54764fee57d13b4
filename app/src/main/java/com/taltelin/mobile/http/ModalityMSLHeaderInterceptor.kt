/*
 * Adds modality headers to each outgoing request, with the choice steered by marker headers on the
 * request. An Ignore-Active-Modality marker means no modality headers are added, and an
 * Override-Modality-Id marker means headers are fetched for that id. Otherwise the active
 * modality's headers are added. The markers used are stripped before the request proceeds, and
 * ModalityServicesComponent is looked up from TaltelinContext on every call.
 */
package com.taltelin.mobile.http

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityServicesComponent
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ModalityMSLHeaderInterceptor @Inject constructor(
    private val taltelinContext: TaltelinContext
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // The ignore check comes first in the when, so a request carrying both markers gets no
        // modality headers, and its Override-Modality-Id marker is not removed.
        val ignoreModality = chain.request().header("Ignore-Active-Modality") != null
        val overrideModality = chain.request().header("Override-Modality-Id")
        when {
            ignoreModality -> {
                requestBuilder.removeHeader("Ignore-Active-Modality")
            }
            overrideModality != null -> {
                addOverrideModalityHeader(requestBuilder, overrideModality)
                requestBuilder.removeHeader("Override-Modality-Id")
            }
            else -> addActiveModalityHeader(requestBuilder)
        }

        return chain.proceed(requestBuilder.build())
    }

    private fun addActiveModalityHeader(requestBuilder: Request.Builder) {
        val component = taltelinContext.getComponent(ModalityServicesComponent::class.java)
        component.getMslHeader().forEach {
            // header() replaces any existing value with the same name, so a modality header
            // overwrites one already on the request rather than adding a second.
            requestBuilder.header(it.key, it.value)
        }
    }

    private fun addOverrideModalityHeader(requestBuilder: Request.Builder, modalityId: String) {
        val component = taltelinContext.getComponent(ModalityServicesComponent::class.java)
        component.getMslHeader(modalityId).forEach {
            requestBuilder.header(it.key, it.value)
        }
    }
}
