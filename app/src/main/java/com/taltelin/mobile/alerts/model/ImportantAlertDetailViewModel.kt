/*
 * Splits a raw alert string into message text, a deep-link URL and a button label. The message and
 * label are posted together as a one-shot event, and a click posts the bannerized URL. Assigning
 * alertMessage triggers the parse, and deepLinkClicked uses the URL that parse stored.
 */
package com.taltelin.mobile.alerts.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

class ImportantAlertDetailViewModel @Inject constructor(
    val taltelinContext: TaltelinContext
) : ViewModel() {
    var deepLinkUrl: String? = null

    /**
     * Each assignment reparses the text and posts a new pair.
     */
    var alertMessage: String = ""
        set(value) {
            field = value
            processAlertMessage()
        }

    val importAlertDetailsViewLiveData: SingleLiveEvent<Pair<String, String>> =
        SingleLiveEvent()
    val importAlertDetailsViewData: LiveData<Pair<String, String>> =
        importAlertDetailsViewLiveData

    val navigateToDeepLink = SingleLiveEvent<String>()

    private fun processAlertMessage() {
        if (alertMessage.contains(URL_BLOCK, ignoreCase = true)) {
            val (message, rest) = alertMessage.split(URL_BLOCK, ignoreCase = true, limit = 2)
            val link = rest.split(BUTTON_TEXT, ignoreCase = true, limit = 2)
            val buttonText = link.getOrElse(1) { "" }
            deepLinkUrl = link[0]
            importAlertDetailsViewLiveData.postValue(Pair(message, buttonText))
        } else {
            importAlertDetailsViewLiveData.postValue(Pair(alertMessage, ""))
        }
    }

    fun deepLinkClicked() {
        // Nothing is posted while no URL has been parsed.
        deepLinkUrl?.let {
            val link = BannerizeHelper.bannerize(it, taltelinContext)
            navigateToDeepLink.postValue(link)
        }
    }

    companion object {
        private const val URL_BLOCK = "#URL#"
        private const val BUTTON_TEXT = "#BUTTON#"
    }
}
