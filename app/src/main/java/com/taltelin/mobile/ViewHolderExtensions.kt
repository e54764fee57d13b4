package com.taltelin.mobile

import android.view.View
import android.widget.LinearLayout

/**
 * Get product view.
 */
fun View.getProductView(): LinearLayout =
    findViewById<LinearLayout>(com.taltelin.mobile.enrichedproductcatalog.R.id.product_view)
