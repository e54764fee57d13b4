package com.taltelin.mobile.customerfeedback

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent

import okhttp3.HttpUrl

/**
 * The address of the app feedback form of the current environment, with what the form shows:
 * banner, app version, phone or tablet, the screen the user came from and any feedback typed.
 */
class FeedbackUrlBuilder(private val taltelinContext: TaltelinContext) {

    private var formFactorSmall = true
    private var referrer: String? = null
    private var feedback: String? = null

    fun withIsFormFactorSmall(small: Boolean) = apply { formFactorSmall = small }

    fun withReferrer(referrer: String?) = apply { this.referrer = referrer }

    fun withFeedback(feedback: String?) = apply { this.feedback = feedback }

    fun build(): String {
        val environment = taltelinContext.getComponent(ApplicationEnvironmentComponent::class.java)
            .currentApplicationEnvironment
        val url = HttpUrl.Builder()
            .scheme(environment.protocol)
            .host(environment.host)
            .port(environment.port)
            .addPathSegments("mobilecustomerfeedback/feedback")
            .addQueryParameter("banner", taltelinContext.banner.bannerKey)
            .addQueryParameter("version", taltelinContext.version.toString())
            .addQueryParameter("formFactor", if (formFactorSmall) "phone" else "tablet")
        referrer?.takeIf { it.isNotEmpty() }?.let { url.addQueryParameter("referrer", it) }
        feedback?.takeIf { it.isNotEmpty() }?.let { url.addQueryParameter("feedback", it) }
        return url.build().toString()
    }
}
