package com.taltelin.mobile.mypurchases.details

import com.taltelin.mobile.mypurchases.common.model.MyPurchasesErrorMessage
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails

/**
 * Represents what is to be displayed for the purchase details screen.
 */
sealed class MyPurchasesDetailsState {

    /**
     * Purchase details was retrieved successfully.
     * @property details The details of the retrieved purchase.
     */
    data class Success(val details: PurchaseDetails) : MyPurchasesDetailsState()

    /**
     * Purchase details was not retrieved successfully.
     * @property error The error to display
     */
    data class Failed(val error: MyPurchasesErrorMessage = MyPurchasesErrorMessage.Generic) : MyPurchasesDetailsState()

    /**
     * Purchase details is trying to be retrieved.
     */
    object Loading : MyPurchasesDetailsState()
}
