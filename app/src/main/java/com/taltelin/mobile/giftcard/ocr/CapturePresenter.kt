/*
 * Turns the view's events into navigation. A manual entry request is logged to analytics and then
 * sent to the gift card form. An OCR result goes straight to the balance screen, marked as coming
 * from the capture.
 */
package com.taltelin.mobile.giftcard.ocr

import com.taltelin.mobile.giftcard.balance.GiftCardAnalyticsWrapper
import javax.inject.Inject

/**
 * {@link Presenter} responsible for handling the view's user interaction.
 */
class CapturePresenter @Inject constructor(
        private val  giftCardAnalyticsWrapper: GiftCardAnalyticsWrapper
) : CaptureContract.Presenter() {

    override fun onNavigateToGiftCardForm() {
        giftCardAnalyticsWrapper.sendGiftCardNavigation("enter card info", false)
        requireView().navigateToGiftCardForm()
    }

    override fun onOcrResult(result: OcrDetectorProcessor.Result) {
        requireView().navigateToBalance(result.cardNumber, result.pin, true)
    }
}
