package com.taltelin.mobile.esbg.model.data

import com.google.gson.annotations.Expose

/**
 * This model holds the receipt details of a confirmed session
 *
 * @property sbgReceiptItemCount         The count of the number of items in the order
 * @property sbgReceiptTotalPrice        The total price of the order
 * @property sbgReceiptDate              The receipt date
 * @property sbgReceiptTime              The receipt time
 * @property sbgReceiptTransactionNumber The transaction number of the order
 * @property sbgReceiptCardUsed          The card used to pay
 * @property sbgReceiptTerminal          The terminal where the payment was made
 * @property sbgPayNowId                 The pay now ID
 * @property sbgConfirmationTime         The confirmation time
 * @property sbgSessionId                The session id
 */
data class SbgCurrentSessionConfirmInfoModel(

    @Expose
    var sbgReceiptItemCount: Int,

    @Expose
    var sbgReceiptTotalPrice: String,

    @Expose
    var sbgReceiptDate: String,

    @Expose
    var sbgReceiptTime: String,

    @Expose
    var sbgReceiptTransactionNumber: String,

    @Expose
    var sbgReceiptCardUsed: String,

    @Expose
    var sbgReceiptTerminal: String,

    @Expose
    var sbgPayNowId: String,

    @Expose
    val sbgConfirmationTime: Long,

    @Expose
    val sbgSessionId: String
)
