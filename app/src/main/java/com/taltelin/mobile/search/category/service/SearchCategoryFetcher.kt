package com.taltelin.mobile.search.category.service

import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager
import com.taltelin.mobile.search.category.model.SearchCategories

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches all search categories for the current store, if the cached data is stale.
 */
class SearchCategoryFetcher @Inject constructor(
  private val searchCategoriesApi: SearchCategoriesApi,
  private val searchCategoryCacheManager: SearchCategoryCacheManager
) {

  /**
   * Fetches the search category hierarchy for the given store info.
   *
   * @param storeNumber the store number
   * @param divisionNumber the division number
   * @param banner banner for the store to search in
   */
  fun fetchSearchCategories(storeNumber: String?, divisionNumber: String?, banner: String?) {
    // All three values must be non-blank; otherwise nothing is fetched and the cache is left
    // untouched.
    if (!storeNumber.isNullOrBlank() && !divisionNumber.isNullOrBlank() && !banner.isNullOrBlank()) {
      // The cache key is division followed by store with no separator, e.g. division "14" and
      // store "352" give "14352".
      val divisionStoreNumber = divisionNumber + storeNumber
      if (!searchCategoryCacheManager.isCacheValid(divisionStoreNumber)) {
        // The stamp is written before the request is enqueued, so it is already in place while the
        // call is in flight.
        searchCategoryCacheManager.setTimeStamp(divisionStoreNumber)
        searchCategoriesApi
          .fetchSearchCategories(divisionNumber, storeNumber, banner)
          .enqueue(handleSearchCategoryCallback(divisionStoreNumber))
      }
    }
  }
  private fun handleSearchCategoryCallback(
    divisionStoreNumber: String
  ): Callback<SearchCategories> =
    object : Callback<SearchCategories> {
      // clearCache takes no key, so a failure for one store clears cached data for every store.
      override fun onFailure(call: Call<SearchCategories>, t: Throwable) {
        searchCategoryCacheManager.clearCache()
      }

      // An unsuccessful or bodyless response stores nothing and clears the cache, as a failure does.
      override fun onResponse(
        call: Call<SearchCategories>?,
        response: Response<SearchCategories>?
      ) {
        // we check first if the response is null
        val searchCategories = response?.body()
        if (response?.isSuccessful == true && searchCategories != null) {
          searchCategoryCacheManager.setCategoriesForStore(divisionStoreNumber, searchCategories)
        } else {
          searchCategoryCacheManager.clearCache()
        }
      }
    }
}
