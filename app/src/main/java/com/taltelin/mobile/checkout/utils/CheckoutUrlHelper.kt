package com.taltelin.mobile.checkout.utils

import android.net.Uri
import javax.inject.Inject

/**
 * Tells which page of the card web flow a web view is on: the site's home, its sign-in, the add
 * or edit card page and the page the flow redirects to when the card is saved (which carries the
 * card's id).
 */
class CheckoutUrlHelper @Inject constructor(
    private val webUrlJsHolder: WebUrlJsHolder
) {
    var addOrEditCardUrl: String? = null

    var addEditCardCompleteUrl: String? = null

    fun matchesHome(url: String?) = samePage(url, webUrlJsHolder.homeUrl)

    fun matchesSignIn(url: String?) = samePage(url, webUrlJsHolder.signInUrl)

    fun matchesAddOrEditCard(url: String?) = samePage(url, addOrEditCardUrl)

    fun matchesAddEditComplete(url: String?) = samePage(url, addEditCardCompleteUrl)

    /** The "cardId" query value of the completion URL, e.g. ".../add-edit-card-complete?cardId=42". */
    fun getCardIdFromAddEditCompleteUrl(url: String): String? = Uri.parse(url).getQueryParameter(CARD_ID_PARAM)

    /** Same scheme, host and path, whatever the query and fragment; trailing slashes aside. */
    private fun samePage(url: String?, page: String?): Boolean {
        if (url.isNullOrBlank() || page.isNullOrBlank()) return false
        val actual = Uri.parse(url)
        val expected = Uri.parse(page)
        return actual.scheme.equals(expected.scheme, ignoreCase = true) &&
            actual.host.equals(expected.host, ignoreCase = true) &&
            actual.path.orEmpty().trimEnd('/') == expected.path.orEmpty().trimEnd('/')
    }

    private companion object {
        const val CARD_ID_PARAM = "cardId"
    }
}
