package com.taltelin.mobile.esbg.ui.presenter

import android.view.View

/**
 * Implemented by the activity hosting the product sheet: gives the sheet the scrim to fade.
 */
interface SbgProductBottomSheetListener {
    val scrim: View?
}
