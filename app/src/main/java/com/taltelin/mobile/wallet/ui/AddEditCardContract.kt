package com.taltelin.mobile.wallet.ui

import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * contract for adding or editing card information
 */
interface AddEditCardContract {

    /**
     * Implemented by AddEditCardFragment, which forwards its webview's page events to the
     * presenter.
     */
    interface View {

        /** launches webview to load add card or edit card html page
         * @param url full url path for adding or editing credit card html page
         */
        fun loadPage(url: String)

        /** loads auth js into webview and signs in the user
         * @param authJs string of auth javascript to load
         */
        fun signInToWebView(authJs: String)

        /**
         * shows webview and hides loading spinner
         */
        fun showWebView()

        /**
         * navigates back
         */
        fun navigateBack()

        /**
         * navigates back via the activity
         */
        fun navigateBackFinishActivity(cardId: String?)

        /**
         * shows loading view and hides webview
         */
        fun showLoading()

        /**
         * shows allertdialog with error and navigates back on dismiss
         */
        fun showErrorNavigateBack(errorMessage: String?)
    }

    /**
     * In add mode initialize receives an empty editCardId, not null, because the fragment turns a
     * missing card id into "". The presenter is attached before initialize runs, so initialize may
     * call view methods.
     */
    abstract class Presenter : AbstractPresenter<View>() {

        /**
         * Initializes the presenter with required fields
         * @param editCardId optional cardId for when in edit mode
         * @param finishActivityAfterwards boolean for if the activity should be finished when navigating back
         * @param autosaveCards boolean for if the card should be automatically saved if it is a new card
         * @param addEditCardUrl url of webview
         */
        abstract fun initialize(editCardId: String, finishActivityAfterwards: Boolean, autosaveCards: Boolean, addEditCardUrl: String)

        /**
         * Called when the error dialog from showErrorNavigateBack reports a click with its go-back
         * request code.
         */
        abstract fun onNavigateBack()

        /** Call when a page has been fully loaded
         * @param url url of the loaded page
         */
        abstract fun onPageLoaded(url: String?)

        /** Call if webview encounters an error
         * @param errorMessage optional error message
         */
        abstract fun onWebViewError(errorMessage: String?)

        /** Call when webview is redirected to a new page
         * @param url url of the new page
         */
        abstract fun onRedirect(url: String?): Boolean

        /** url of the add or edit card page to load after sign in */
        abstract val addOrEditCardUrl: String
    }
}
