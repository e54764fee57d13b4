package com.taltelin.mobile.checkout.create_order

import android.content.Context
import com.taltelin.mobile.context.TaltelinContext
import javax.inject.Inject

/**
 * Keeps the order being checked out between app starts; clearOrder forgets it (on sign-out).
 */
class CurrentOrderRepository @Inject constructor(
    private val taltelinContext: TaltelinContext
) {
    fun clearOrder() {
        taltelinContext.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "current_order"
    }
}
