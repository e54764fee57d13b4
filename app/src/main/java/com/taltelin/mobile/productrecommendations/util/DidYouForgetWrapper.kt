package com.taltelin.mobile.productrecommendations.util

/**
 * wrapper class for did you forget items state
 */
sealed class DidYouForgetWrapper {
    /**
     * the loading state
     */
    object Loading : DidYouForgetWrapper()

    /**
     * the empty state
     */
    object Empty : DidYouForgetWrapper()

    /**
     * the error state
     * @property endPoint the failing endpoint if known
     * @property responseCode from the API
     */
    data class Error(val endPoint: String?, val responseCode: String?, val networkIssue: Boolean) : DidYouForgetWrapper()

    /**
     * the items state
     * @property didYouForgetItemList the item list to display
     */
    data class Items(val didYouForgetItemList: List<DidYouForgetItem>) : DidYouForgetWrapper()
}
