package com.taltelin.mobile.ui.dagger

import dagger.android.HasAndroidInjector

/**
 * Simple interface for injection for custom views.
 */
interface CustomViewInjection {

    /** Must be implemented in object that extend CustomViewInjection, generally the custom view */
    val application: HasAndroidInjector

    fun inject(instance: Any) {
        // Fails at runtime if no injector is bound for the instance's class.
        this.application.androidInjector().inject(instance)
    }
}
