/*
 * Dagger module that binds the repository and sync manager interfaces to their implementations, so
 * anything injecting ShoppingListRepository or ListSyncManager receives the Impl class.
 */
package com.taltelin.mobile.shoppinglist.di

import com.taltelin.mobile.shoppinglist.service.ListSyncManager
import com.taltelin.mobile.shoppinglist.service.ListSyncManagerImpl
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepositoryImpl

import dagger.Binds
import dagger.Module

@Module
abstract class ShoppingListRepositoryModule {

	@Binds
	internal abstract fun bindRepo(repo: ShoppingListRepositoryImpl): ShoppingListRepository

	@Binds
	internal abstract fun bindSyncManager(impl: ListSyncManagerImpl): ListSyncManager
}
