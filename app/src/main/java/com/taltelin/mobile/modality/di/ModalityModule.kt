/*
 * Dagger module that supplies the ModalityProvider, built from a Context, the ModalityService and
 * the preferences manager. It also includes ModalityServiceModule, which adds that module's
 * bindings to the same graph.
 */
package com.taltelin.mobile.modality.di

import android.content.Context

import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.ModalityProvider
import com.taltelin.mobile.modality.api.ModalityService

import dagger.Module
import dagger.Provides
import dagger.multibindings.Multibinds

@Module(includes = [
    ModalityServiceModule::class
])
interface ModalityModule {

    @Multibinds
    fun bindModalityChangedActions(): Set<ModalityChangedAction>

    companion object {

        @Provides
        fun provideModality(
            context: Context,
            modalityService: ModalityService,
            preferencesManager: TaltelinPreferencesManager
        ): ModalityProvider {
            // This method has no scope annotation, so every injection request gets a new
            // ModalityProvider.
            return ModalityProvider(context, modalityService, preferencesManager)
        }
    }
}
