package com.taltelin.mobile

import com.taltelin.mobile.dagger.AppComponent

/**
 * An application that holds the app's Dagger [AppComponent].
 */
interface HasApplicationComponent {
    fun getAppComponent(): AppComponent
}
