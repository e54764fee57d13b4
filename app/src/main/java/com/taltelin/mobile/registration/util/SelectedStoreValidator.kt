/*
 * Decides whether a store belongs to the injected banner by comparing the two banner keys
 * case-insensitively.
 */
package com.taltelin.mobile.registration.util

import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.store.model.TaltelinStore

import javax.inject.Inject

/**
 * Interface for SelectedStoreValidator
 *
 */
interface SelectedStoreValidator {
    fun validateStore(taltelinStore: TaltelinStore): Boolean
    class Impl @Inject constructor(
        private val banner: TaltelinBanner
    ) : SelectedStoreValidator {
        /**
         * Both sides are lowercased, so keys that differ only in letter case still match.
         */
        override fun validateStore(taltelinStore: TaltelinStore): Boolean =
                banner.bannerKey.toLowerCase() == taltelinStore.bannerKey.toLowerCase()
    }
}
