/*
 * Runs the wallet's add or edit card web flow: it picks the card form URL, opens the sign-in page
 * first, injects the stored login into it, and routes the user back once the form reports
 * completion. initialize must run before any other call, because it sets the form URL that
 * onRedirect and addOrEditCardUrl read. The chosen URLs are also stored on the shared
 * CheckoutUrlHelper, and its matchers decide each step in onRedirect and onPageLoaded. The web
 * view shows a loading state from attach until the card page itself has loaded.
 */
package com.taltelin.mobile.wallet.ui

import com.google.gson.GsonBuilder
import com.taltelin.mobile.checkout.utils.CheckoutUrlHelper
import com.taltelin.mobile.checkout.utils.WebUrlJsHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import javax.inject.Inject

/**
 * Presenter for Add/Edit webview in wallet
 **/
class AddEditCardPresenter @Inject
constructor(
    private val taltelinContext: TaltelinContext,
    private val checkoutUrlHelper: CheckoutUrlHelper,
    private val webUrlJsHolder: WebUrlJsHolder
) : AddEditCardContract.Presenter() {
    companion object {
        /**
         * One message is used for every sign-in failure, whether the user, the credentials or the
         * view is missing.
         */
        const val ILLEGAL_STATE_INVALID_AUTH =
            "An error occurred while authenticating. " +
                "Please go to Wallet in My Account and try again."
    }

    // An empty id means add mode and a non-empty id means edit mode, as isEditMode checks.
    private var editCardId: String = ""
    private var finishActivityAfterwards: Boolean = false
    // This is set only in initialize, so reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var addEditUrl: String

    override fun onViewAttached() {
        view?.showLoading()
    }

    override fun initialize(
        editCardId: String,
        finishActivityAfterwards: Boolean,
        autosaveCards: Boolean,
        addEditCardUrl: String
    ) {
        this.editCardId = editCardId
        this.finishActivityAfterwards = finishActivityAfterwards
        addEditUrl = if (isEditMode()) {
            webUrlJsHolder.transformEditCardUrl(addEditCardUrl, editCardId)
        } else {
            webUrlJsHolder.transformAddCardUrl(addEditCardUrl, autosaveCards)
        }
        checkoutUrlHelper.addOrEditCardUrl = addEditUrl
        checkoutUrlHelper.addEditCardCompleteUrl = webUrlJsHolder.addEditCardCompleteUrl
        // The flow starts at sign-in, not at the card form, which is loaded only after a redirect
        // to home.
        view?.loadPage(webUrlJsHolder.signInUrl)
    }

    // Returning true means the presenter handled the redirect by loading a page itself, and false
    // lets the web view follow the URL.
    override fun onRedirect(url: String?): Boolean =
        when {
            checkoutUrlHelper.matchesHome(url) -> { view?.loadPage(addEditUrl); true }
            checkoutUrlHelper.matchesAddEditComplete(url) -> {
                view?.loadPage(webUrlJsHolder.homeUrl)
                // The web view goes back to home, and the card id taken from the completion URL is
                // passed on when the activity should finish.
                routeUserBack(checkoutUrlHelper.getCardIdFromAddEditCompleteUrl(url!!))
                true
            }
            else -> false
        }

    override fun onPageLoaded(url: String?) {
        when {
            checkoutUrlHelper.matchesAddOrEditCard(url) -> view?.showWebView()
            checkoutUrlHelper.matchesSignIn(url) -> {
                val userManagerComponent =
                    taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
                // Each missing piece (authentication, basic credentials, username, password)
                // throws instead of injecting an incomplete login.
                if (!userManagerComponent.isAuthenticated) {
                    throw IllegalStateException(ILLEGAL_STATE_INVALID_AUTH)
                }
                val userAuthCredentials: BasicAuthCredentials = (
                    userManagerComponent.user
                        .getCredentials("BASIC_AUTH_TYPE")
                        as? BasicAuthCredentials
                    ?: throw IllegalStateException(ILLEGAL_STATE_INVALID_AUTH)
                    )
                val username = userAuthCredentials.username
                if (username.isNullOrEmpty()) {
                    throw IllegalStateException(ILLEGAL_STATE_INVALID_AUTH)
                }
                val password = userAuthCredentials.password
                if (password.isNullOrEmpty()) {
                    throw IllegalStateException(ILLEGAL_STATE_INVALID_AUTH)
                }
                val encodedAuth = getJavaScriptString(username, password)
                // A detached view also throws, so sign-in is never skipped silently.
                view?.signInToWebView(encodedAuth)
                    ?: throw IllegalStateException(ILLEGAL_STATE_INVALID_AUTH)
            }
        }
    }

    override fun onWebViewError(errorMessage: String?) {
        view?.showErrorNavigateBack(errorMessage)
    }

    override val addOrEditCardUrl: String get() = addEditUrl

    override fun onNavigateBack() {
        routeUserBack(null)
    }

    // Only the finishing route passes a card id, and onNavigateBack sends null.
    private fun routeUserBack(cardId: String?) {
        if (finishActivityAfterwards) {
            view?.navigateBackFinishActivity(cardId)
        } else {
            view?.navigateBack()
        }
    }

    private fun isEditMode(): Boolean = editCardId.isNotEmpty()

    private fun getJavaScriptString(userName: String, password: String): String {
        val bannerAuthModel = BannerAuthModel(Account(userName, password))
        val gson = GsonBuilder().create()
        val bannerAuth = gson.toJson(bannerAuthModel)
        return String
            .format(webUrlJsHolder.javascriptString, webUrlJsHolder.homeUrl, bannerAuth)
    }

    // Gson takes the JSON keys from these property names, so renaming them changes the sign-in
    // payload.
    data class BannerAuthModel(val account: Account)
    data class Account(val email: String, val password: String)
}
