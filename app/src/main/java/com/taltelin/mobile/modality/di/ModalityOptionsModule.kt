/*
 * Lets Dagger inject the modality options selector activity and fragment, each through its own
 * subcomponent.
 */
package com.taltelin.mobile.modality.di

import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity
import com.taltelin.mobile.modality.view.ModalityOptionsSelectorFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Injectors of the modality options picker: the activity and its fragment.
 */
@Module
abstract class ModalityOptionsModule {

    @ContributesAndroidInjector
    abstract fun contributeModalityOptionsSelectorActivity(): ModalityOptionsSelectorActivity

    /**
     * Only the fragment's subcomponent also gets the bindings of UserModalityModule.
     */
    @ContributesAndroidInjector(modules = [UserModalityModule::class])
    abstract fun contributeModalityOptionsSelectorFragment(): ModalityOptionsSelectorFragment
}
