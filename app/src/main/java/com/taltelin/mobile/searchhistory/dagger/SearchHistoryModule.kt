/*
 * Binds the presenter contract to SearchHistoryPresenterImpl, so whatever injects
 * SearchHistoryContract.Presenter receives that class through its @Inject constructor.
 */
package com.taltelin.mobile.searchhistory.dagger

import com.taltelin.mobile.searchhistory.SearchHistoryContract
import com.taltelin.mobile.searchhistory.presenter.SearchHistoryPresenterImpl
import dagger.Binds
import dagger.Module

/**
 * Bindings of the search landing options.
 */
@Module
abstract class SearchHistoryModule {
    @Binds
    abstract fun bindSearchHistoryPresenter(presenter: SearchHistoryPresenterImpl): SearchHistoryContract.Presenter
}
