/*
 * Loads espots for the view model's productInfoRequest on the IO dispatcher, suspending until
 * done, then signals toaLiveData.
 */
package com.taltelin.mobile.shopping_list.view_models

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the shopping list espots and fires [ShoppingListViewModel.toaLiveData]
 *
 */
internal suspend fun ShoppingListViewModel.loadShoppingListToa(applicationContext: Context) {
    withContext(Dispatchers.IO) {
        this@loadShoppingListToa.espotAction.loadEspots(
            this@loadShoppingListToa.productInfoRequest,
            applicationContext);
    }
    // Runs on the caller's dispatcher only after loading finishes.
    this.toaLiveData.call()
}
