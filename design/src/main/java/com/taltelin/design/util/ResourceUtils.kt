package com.taltelin.design.util

import android.content.Context
import androidx.annotation.StringRes

/**
 * Helper methods for the design library
 */
public object ResourceUtils {
    /**
     * Method to resolve a string resource safely. This is useful when you don't know if there will be a string resource associated with a string id.
     * @param resId String Id from your resources. This is the resource info you want to access.
     * @param context Context is the context from which you'd like to access the resources for this string.
     * @return A string representing your resource, or an empty String if there is no string resource for the provided id.
     */
    public fun resolveStringResourceSafely(context: Context, @StringRes resId: Int): String {
        // Any exception, not only a missing resource, yields "". Callers therefore cannot tell a
        // failed lookup from a resource that is itself empty.
        return try {
            context.getString(resId)
        } catch (e: Exception) {
            ""
        }
    }
}
