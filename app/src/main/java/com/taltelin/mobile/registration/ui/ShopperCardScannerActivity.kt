package com.taltelin.mobile.registration.ui

import android.content.Context
import android.content.Intent

import com.taltelin.mobile.barcode.BarcodeCaptureActivity
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem

import me.dm7.barcodescanner.zbar.Result

/**
 * An activity that allows the user to scan a shopperCard and returns the result
 * to the calling activity. The scanning is handled by the ZBar SDK.
 */
class ShopperCardScannerActivity : BarcodeCaptureActivity() {

    companion object {
        fun buildShopperCardScannerActivityIntent(context: Context) = Intent(
            context,
            ShopperCardScannerActivity::class.java
        ).apply {
            putExtra("EXTRA_FEATURE_NAME", "my account")
            putExtra(
                "EXTRA_MODE",
                "MODE_SHOPPER_CARD"
            )
        }
    }

    // settings navigation item
    override fun getNavigationMenuSelection(): ApplicationNavigationItem = ApplicationNavigationFactory.getApplicationNavigationItemById(18)

    override fun onScanResult(result: Result) {
        // remove 0 prefix
        var suggestedAccountNumber: String = result.contents
        // Only one leading zero is dropped, so "0012345" becomes "012345". An empty result fails
        // the check and passes through unchanged.
        if (suggestedAccountNumber.startsWith("0")) {
            suggestedAccountNumber = suggestedAccountNumber.substring(1)
        }

        // save the result and finish activity
        val intent = Intent()
        intent.putExtra("EXTRA_RESULT", suggestedAccountNumber)
        // The caller gets the barcode format's name alongside the trimmed number.
        intent.putExtra("EXTRA_RESULT_FORMAT", result.barcodeFormat.name)
        // The result must be set before finish() for the calling activity to receive it.
        setResult(RESULT_OK, intent)
        finish()
    }
}
