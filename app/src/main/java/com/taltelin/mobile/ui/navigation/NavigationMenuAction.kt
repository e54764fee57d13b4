package com.taltelin.mobile.ui.navigation

import android.content.Context
import androidx.lifecycle.LiveData

/**
 * Tells when the navigation menu should be refreshed (its badges or items changed).
 */
interface NavigationMenuAction {
    fun observeForNavigationMenuUpdate(context: Context): LiveData<Unit>
}
