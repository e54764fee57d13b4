package com.taltelin.mobile.giftcard.ocr

import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * Surface for the user to capture their gift card number/pin via the camera.
 */
interface CaptureContract {

    /**
     * View here is CaptureContract.View, the nested interface below, not android.view.View.
     * Implementations call requireView() to reach it, so a view must be attached first.
     */
    abstract class Presenter : AbstractPresenter<View>() {

        /**
         * Called when the user selects to enter their gift card information manually.
         */
        abstract fun onNavigateToGiftCardForm()

        /**
         * Called when text is detected from the view's camera preview.
         *
         * @param result The information that was detected from the user's camera feed.
         */
        abstract fun onOcrResult(result: OcrDetectorProcessor.Result)

    }

    /**
     * Implemented by CaptureFragment, which hands both navigations to the host
     * GiftCardBalanceActivity.
     */
    interface View {

        /**
         * Navigates the user to the manual gift card entry screen.
         */
        fun navigateToGiftCardForm()

        /**
         * Navigates the user to the balance screen.
         *
         * @param cardNumber Card number used to query balance.
         * @param pin Pin used to query balance.
         * @param fromCapture True if the inputs were provided by the camera capture, False otherwise.
         */
        fun navigateToBalance(cardNumber: String, pin: String, fromCapture: Boolean)

    }

}
