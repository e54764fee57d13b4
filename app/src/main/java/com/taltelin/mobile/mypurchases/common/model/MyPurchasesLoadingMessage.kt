package com.taltelin.mobile.mypurchases.common.model

import androidx.annotation.StringRes

import com.taltelin.mobile.mypurchases.R

/**
 * What the progress dialog says while an order action runs.
 */
sealed class MyPurchasesLoadingMessage(@StringRes val message: Int) {
    object Modify : MyPurchasesLoadingMessage(R.string.my_purchases_loading_modify)
    object Cancel : MyPurchasesLoadingMessage(R.string.my_purchases_loading_cancel)
}
