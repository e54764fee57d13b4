/*
 * Refreshes search categories when the modality changes, passing the new modality's store and
 * division numbers with the injected banner's key to the fetcher.
 */
package com.taltelin.mobile.search.category.service

import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality

import javax.inject.Inject

class SearchCategoriesRefreshAction @Inject constructor(
  private val searchCategoryFetcher: SearchCategoryFetcher,
  private val banner: TaltelinBanner
) :
  ModalityChangedAction {
  override suspend fun onModalityChanged(modality: Modality) {
    // The fetcher sends no request if any value is null or blank, or the cache for that
    // division-and-store key is still valid.
    searchCategoryFetcher.fetchSearchCategories(modality.storeNumber, modality.divisionNumber, banner.bannerKey)
  }
}
