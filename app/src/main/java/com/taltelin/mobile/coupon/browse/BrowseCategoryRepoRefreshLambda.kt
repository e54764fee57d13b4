package com.taltelin.mobile.coupon.browse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * The core refresh logic of [BrowseCategoryRepo.refresh], run in the refresh coroutine scope.
 * Only one refresh runs at a time, guarded by the repo's refresh mutex.
 */
private class BrowseCategoryRepoRefreshLambda(
    private val repo: BrowseCategoryRepo,
    private val force: Boolean,
    private val forceLoadingState: Boolean
)
{
suspend operator fun invoke(scope: CoroutineScope) {
    // Proceeds only when forced or suggested and no refresh is under way; every other caller waits
    // for the running refresh instead of starting its own.
    if (!(force || repo.refreshSuggested) || repo.isRefreshing) {
        // not forced and no refresh suggested, or a refresh is already running: wait for the
        // active refresh to complete, then return
        repo.awaitRefreshCompletion()
        return
    }

    // The mutex keeps two refreshes from interleaving their delete-and-insert.
    repo.refreshMutex.withLock {
        val offloadJob = scope.launch {
            if (forceLoadingState) {
                repo.mutableRefreshing.value = true
            }
        }

        // fetch
        val (
            categories,
            errors
        ) = repo.getBrowseDataFromService().data


        // transform data concurrently
        val categoryEntities = scope.async { BrowseCategoryRepoToEntities(categories)() }
        val offerEntities = scope.async { repo.toOfferEntities(categories) }
        val errorEntities = scope.async { BrowseCategoryRepoErrorsToEntities(errors, categories)() }

        // A failure in any transform or in the save is caught here, leaving the cache time and
        // authenticated flag untouched.
        kotlin.runCatching {
            // wait for the launched job before saving
            offloadJob.join()

            // save to db
            repo.browseCategoryDao.deleteAllAndInsert(categoryEntities.await(), offerEntities.await(), errorEntities.await())
        }
            .onSuccess {
                repo.browseCategoryCacheTime = System.currentTimeMillis()
                repo.browseCategoryCacheAuthenticated = repo.userManagerComponent.isAuthenticated()
            }
    }
}
}
