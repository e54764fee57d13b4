package com.taltelin.mobile.components

import dagger.Subcomponent

/**
 * Injects [StoreLocatorLayout], a view built by layout inflation rather than by Dagger; created
 * from AppComponent.storeLocatorLayoutComponent().
 */
@Subcomponent
interface StoreLocatorLayoutComponent {
    fun inject(layout: StoreLocatorLayout)
}
