package com.taltelin.mobile.customerfeedback

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import com.taltelin.mobile.util.app.hostUrl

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
        val url = taltelinContext.getComponent(ApplicationEnvironmentComponent::class.java).hostUrl()
            .addPathSegments("mobilecustomerfeedback/feedback")
            .addQueryParameter("banner", taltelinContext.banner.bannerKey)
            .addQueryParameter("version", taltelinContext.version.toString())
            .addQueryParameter("formFactor", if (formFactorSmall) "phone" else "tablet")
        referrer?.takeIf { it.isNotEmpty() }?.let { url.addQueryParameter("referrer", it) }
        feedback?.takeIf { it.isNotEmpty() }?.let { url.addQueryParameter("feedback", it) }
        return url.build().toString()
    }
}
