/*
 * Merges three change sources into one LiveData<Unit> for refreshing the navigation menu: the
 * shopping list items content URI, the fulfillable basket items URI and the user's active
 * modality. Each emission from any source becomes a bare Unit, so observers learn that something
 * changed but not what. As a MediatorLiveData, it observes its sources only while it has active
 * observers of its own. Each call builds new content provider sources, so callers should keep the
 * returned instance rather than call this repeatedly.
 */
package com.taltelin.mobile.fragments.common

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema
import com.taltelin.mobile.ui.navigation.NavigationMenuAction
import com.taltelin.mobile.viewmodel.ContentProviderLiveData
import javax.inject.Inject

class NavigationMenuActionExecutor @Inject constructor(
    private val userModalityManager: UserModalityManager
) : NavigationMenuAction {

    override fun observeForNavigationMenuUpdate(context: Context): LiveData<Unit> {
        val mediatorLiveData = MediatorLiveData<Unit>()
        // A single observer is shared by all three sources. postValue can merge several posts made
        // before the main thread runs into one delivered update.
        val observer = Observer<Any> {
            mediatorLiveData.postValue(Unit)
        }
        mediatorLiveData.addSource(shoppingListUpdateEvent(context), observer)
        mediatorLiveData.addSource(cartUpdateEvent(context), observer)
        mediatorLiveData.addSource(modalityUpdateEvent(), observer)

        return mediatorLiveData
    }

    private fun shoppingListUpdateEvent(context: Context): ContentProviderLiveData {
        return ContentProviderLiveData(context, ShoppingListItemSQLSchema.buildShoppingListItemsUriForChange(), true)
    }

    private fun cartUpdateEvent(context: Context): ContentProviderLiveData {
        // Only the FULFILLABLE basket type is watched; changes to other basket types do not
        // trigger a menu update.
        return ContentProviderLiveData(context, CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE), true)
    }

    private fun modalityUpdateEvent(): LiveData<Modality> {
        return userModalityManager.activeModalityLiveData
    }
}
