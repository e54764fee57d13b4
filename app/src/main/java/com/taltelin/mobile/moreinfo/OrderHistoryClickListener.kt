package com.taltelin.mobile.moreinfo

import android.content.Context
import android.view.View
import com.taltelin.mobile.mypurchases.MyPurchasesActivity

/**
 * Opens the order history (My Purchases) when the "my purchases" phrase of an FAQ answer is tapped.
 */
class OrderHistoryClickListener(private val context: Context) : View.OnClickListener {

    override fun onClick(view: View?) {
        context.startActivity(MyPurchasesActivity.buildIntent(context))
    }
}
