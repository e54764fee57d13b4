package com.taltelin.mobile.regulars.dagger

import android.content.Context

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.productcatalog.dagger.EnrichedProductCatalogModule
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao
import com.taltelin.mobile.regulars.viewmodel.RepurchaseRegularsViewModel
import com.taltelin.mobile.room.AppDatabase
import com.taltelin.mobile.shoppinglist.action.RegularsAction
import com.taltelin.mobile.shoppinglist.action.RegularsActionExecutor
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

/**
 * This module is used by the regular vertical slice to
 * inject the [RepurchaseRegularsViewModel] and also
 * allows for the local [AppDatabase] to be access for
 * the [RepurchaseRegularsRepository].
 *
 */
@Module(includes = [EnrichedProductCatalogModule::class])
internal abstract class RepurchaseRegularsModule {

    /**
     * Puts the view model into the ViewModel map under its own class key, so a map-backed factory
     * can create it. Callers must ask for the ViewModel type to get this binding.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RepurchaseRegularsViewModel::class)
    internal abstract fun bindWeeklyItemsViewModel(viewModel: RepurchaseRegularsViewModel): ViewModel

    /**
     * The regulars actions of the shopping list screens and of its sync service.
     */
    @Binds
    abstract fun bindRegularsAction(regularsActionExecutor: RegularsActionExecutor): RegularsAction

    /**
     * The provider lives in the companion object because an abstract module has no instance to
     * call it on. Every call goes through AppDatabase.getInstance rather than keeping a database
     * reference here.
     */
    companion object {

        /**
         * Obtains the singleton instance of [AppDatabase]
         * and references the [RegularsItemSyncDao] and
         * provides a reference to an implementation of a
         * [RegularsItemSyncDao].
         *
         * @param context the default [Context] where the
         * room database is loaded.
         */
        @Provides
        fun provideRegularsItemSyncDao(context: Context): RegularsItemSyncDao =
            AppDatabase.getInstance(context).regularItemDao()
    }
}
