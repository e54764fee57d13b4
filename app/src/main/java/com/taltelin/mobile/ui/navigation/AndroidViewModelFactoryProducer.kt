/*
 * Serves as a factory-producer function: each call returns the shared AndroidViewModelFactory for
 * the wrapped activity's application.
 */
package com.taltelin.mobile.ui.navigation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies [ViewModelProvider.AndroidViewModelFactory] for [ViewModelLazy]
 */
internal class AndroidViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.AndroidViewModelFactory {
    override operator fun invoke(): ViewModelProvider.AndroidViewModelFactory {
        // Throws IllegalArgumentException when the activity has no application yet, so invoke only
        // after the activity is attached.
        val application = activity.application ?: throw IllegalArgumentException(
                "ViewModel can be accessed only when Activity is attached"
            )
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
}
