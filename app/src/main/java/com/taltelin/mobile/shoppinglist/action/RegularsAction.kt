/*
 * Exposes the regulars count, copying regulars into the list, and syncing regulars.
 */
package com.taltelin.mobile.shoppinglist.action

import androidx.lifecycle.LiveData

interface RegularsAction {
    fun getRegularsCountLiveData(): LiveData<Int>
    suspend fun copyRegularsItemsToList()
    fun syncRegularsList()
}
