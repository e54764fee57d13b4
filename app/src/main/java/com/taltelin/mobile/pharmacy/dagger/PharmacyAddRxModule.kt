/*
 * Generates activity-scoped Dagger subcomponents for the three screens of adding a prescription:
 * choosing the patient, locating the pharmacy and entering the prescription. Each installs
 * PharmacyModule and PharmacyBindsModule, so each screen gets its own instances of their
 * activity-scoped bindings.
 */
package com.taltelin.mobile.pharmacy.dagger

import com.taltelin.mobile.pharmacy.addprescription.PrescriptionInformationActivity
import com.taltelin.mobile.pharmacy.addprescription.SelectPatientActivity
import com.taltelin.mobile.pharmacy.pharmlocator.PharmacyLocatorFragmentActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Adding or transferring a prescription: whom it is for, the pharmacy to pick it up at, and the prescription.
 */
@Module
abstract class PharmacyAddRxModule {

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributeSelectPatientActivity(): SelectPatientActivity

    /**
     * The locator activity gets the same modules as the other two, so it can be injected with the
     * pharmacy API.
     */
    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePharmacyLocatorFragmentActivity(): PharmacyLocatorFragmentActivity

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePrescriptionInformationActivity(): PrescriptionInformationActivity
}
