package com.taltelin.mobile.pharmacy.addprescription

import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.store.model.TaltelinStore

/**
 * Finding the pharmacy to pick a new or transferred prescription up at.
 */
interface PickUpLocationSearchContract {

    interface View {
        fun showSearching()
        fun showPharmacies(stores: List<TaltelinStore>)
        fun showNoPharmacies()
        fun showSearchError()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        /** Searches pharmacies near [query] (a ZIP code, or city and state). */
        abstract fun search(query: String)
    }
}
