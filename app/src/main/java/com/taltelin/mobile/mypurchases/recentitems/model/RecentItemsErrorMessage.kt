package com.taltelin.mobile.mypurchases.recentitems.model

import androidx.annotation.StringRes
import com.taltelin.mobile.mypurchases.R

/**
 * A list of all the possible error messages with a title and message respectively.
 */
enum class RecentItemsErrorMessage(
    @StringRes val title: Int = R.string.common_technical_difficulties,
    @StringRes val message: Int
) {
    /**
     * Keeps the default technical-difficulties title and overrides only the message.
     */
    ProductUnavailable(
        message = R.string.common_generic_error_message
    )
}
