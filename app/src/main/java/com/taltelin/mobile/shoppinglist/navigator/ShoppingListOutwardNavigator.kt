package com.taltelin.mobile.shoppinglist.navigator

import android.content.Context

/**
 * Navigation routing out of the shopping list.
 */
interface ShoppingListOutwardNavigator {
    /**
     * Starts activity to show product details page.
     */
    fun startProductDetailsFlow(context: Context, upc: String?, productPosition: Int)

    /**
     * Starts activity to allow users to view their previous purchases to add items to list.
     */
    fun startPastPurchasesFlow(context: Context)

    /**
     * Starts activity to show the user's regulars.
     * Sending the value of [isFromListOfShoppingLists] belonging to activity
     * that started Regulars activity.
     */
    fun startRegularsFlow(context: Context, isFromListOfShoppingLists: Boolean)
}
