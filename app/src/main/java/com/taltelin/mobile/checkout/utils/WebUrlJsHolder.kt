/*
 * Supplies the WebView with start, sign-in and card-flow URLs and a sign-in script, rewriting
 * production host prefixes for the current application environment. The environment is read once
 * at construction; each URL getter recomputes its string on every access. The card helpers fill
 * the card-id and redirect tokens, with the redirect pointing at the environment's
 * add/edit-card-complete URL.
 */
package com.taltelin.mobile.checkout.utils

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.util.app.ApplicationEnvironment
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import javax.inject.Inject

/**
 * Holds url and JS values for WebView manager
 */

class WebUrlJsHolder @Inject constructor(taltelinContext: TaltelinContext) {

    /**
     * Captured once when the holder is built, so every getter uses this environment for the
     * holder's lifetime.
     */
    private val environment: ApplicationEnvironment =
        taltelinContext.getComponent(ApplicationEnvironmentComponent::class.java)
            .currentApplicationEnvironment

    val homeUrl: String
        get() = transformForEnvironment(HOME_URL)

    val signInUrl: String
        get() = transformForEnvironment(SIGNIN_URL)

    val javascriptString: String
        get() = SIGNIN_JS

    val paymentCompleteUrl: String
        get() = PAYMENT_COMPLETE_URL

    val addEditCardCompleteUrl: String
        get() = transformForEnvironment(ADD_EDIT_CARD_COMPLETE_URL)

    fun transformAddCardUrl(
        addCardUrl: String,
        alwaysSave: Boolean = false
    ): String {
        // The save flag is appended before the token swap. For example, "...?r=!REDIRECT!" with
        // alwaysSave true becomes "...?r=!REDIRECT!&alwaysSaveCard=true", and then "!REDIRECT!"
        // becomes the environment's add-edit-card-complete URL.
        return "$addCardUrl${ALWAYS_SAVE_PARAM.takeIf { alwaysSave }.orEmpty()}"
            .replace(REDIRECT_TOKEN, addEditCardCompleteUrl)
    }

    fun transformEditCardUrl(editCardUrl: String, cardId: String): String {
        return editCardUrl
            .replace(CARD_ID_TOKEN, cardId)
            .replace(REDIRECT_TOKEN, addEditCardCompleteUrl)
    }

    private fun transformForEnvironment(url: String): String {
        // Names are matched exactly; any other name leaves the URL with its production hosts.
        return when (environment.name) {
            "Production" ->
                stringReplacer(url, WWW_SUBDOMAIN_PROD, PAY_SUBDOMAIN_PROD)
            "Test" ->
                stringReplacer(url, WWW_SUBDOMAIN_TEST, PAY_SUBDOMAIN_TEST)
            "Stage" ->
                stringReplacer(url, WWW_SUBDOMAIN_STAGE, PAY_SUBDOMAIN_STAGE)
            "Development" ->
                stringReplacer(url, WWW_SUBDOMAIN_DEV, PAY_SUBDOMAIN_DEV)
            else -> url
        }
    }

    private fun stringReplacer(url: String, wwwEnv: String, payEnv: String): String {
        return when {
            url.contains(WWW_SUBDOMAIN_PROD) -> url.replace(WWW_SUBDOMAIN_PROD, wwwEnv)
            url.contains(PAY_SUBDOMAIN_PROD) -> url.replace(PAY_SUBDOMAIN_PROD, payEnv)
            else -> url
        }
    }

    companion object {

        private var HOME_URL = "https://www.grocer.example/"
        private var SIGNIN_URL = "https://www.grocer.example/signin"
        /**
         * javascriptString returns this script as is, with both %s placeholders (auth base URL,
         * JSON body) still unfilled.
         */
        private var SIGNIN_JS = "var xhr = new XMLHttpRequest();" +
                "xhr.open(\"POST\", \"%s//user/authenticate\", false);" + // auth url
                "xhr.setRequestHeader('Content-Type', 'application/json');" +
                "xhr.send(JSON.stringify(%s));" // password json send value
        private var ADD_EDIT_CARD_COMPLETE_URL = "https://www.grocer.example/add-edit-card-complete"
        private var PAYMENT_COMPLETE_URL = "grocerapp://payment-complete"
        private const val ALWAYS_SAVE_PARAM = "&alwaysSaveCard=true"
        private const val CARD_ID_TOKEN = "!CARDID!"
        private const val REDIRECT_TOKEN = "!REDIRECT!"
        private const val WWW_SUBDOMAIN_PROD = "www."
        private const val WWW_SUBDOMAIN_TEST = "www-test."
        private const val WWW_SUBDOMAIN_STAGE = "www-stage."
        private const val WWW_SUBDOMAIN_DEV = "www-dev."
        private const val PAY_SUBDOMAIN_PROD = "pay."
        private const val PAY_SUBDOMAIN_TEST = "pay-test."
        private const val PAY_SUBDOMAIN_STAGE = "pay-stage."
        private const val PAY_SUBDOMAIN_DEV = "pay-dev."
    }
}
