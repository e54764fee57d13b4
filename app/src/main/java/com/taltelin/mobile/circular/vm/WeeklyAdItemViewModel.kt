/*
 * Feeds a weekly ad item detail screen through two LiveData states, each starting as loading. Work
 * runs in viewModelScope coroutines and results are posted with postValue. An item is fetched from
 * the circulars repo or passed in directly, then paired with its shopping list count from the
 * interactor. A separate call posts only the shopping list pairing, and gives signed-out users a
 * zero count without calling the interactor.
 */
package com.taltelin.mobile.circular.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem
import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItemState
import com.taltelin.mobile.circular.model.WeeklyAdItemDetailState
import com.taltelin.mobile.circular.vm.interactors.ShoppingListRepositoryInteractor
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import com.taltelin.mobile.weeklyads.repo.WeeklyAdCircularsRepo

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WeeklyAdItemViewModel @Inject constructor(
    private val weeklyAdCircularsRepo: WeeklyAdCircularsRepo,
    private val shoppingListRepositoryInteractor: ShoppingListRepositoryInteractor
) : ViewModel() {

    /**
     * Starts as WeeklyAdItemLoading so observers see loading before any launch posts a result;
     * only this class writes it, and the public field exposes it read-only.
     */
    private val mutableWeeklyAdItemLiveData: MutableLiveData<WeeklyAdItemDetailState> =
        MutableLiveData<WeeklyAdItemDetailState>().apply {
            value = WeeklyAdItemDetailState.WeeklyAdItemLoading
        }
    private val mutableShoppingListWeeklyAdItemLiveData: MutableLiveData<ShoppingListWeeklyAdItemState> = MutableLiveData<ShoppingListWeeklyAdItemState>().apply {
        value = ShoppingListWeeklyAdItemState.ShoppingListWeeklyAdItemLoading
    }
    val weeklyAdItemLiveData: LiveData<WeeklyAdItemDetailState> = mutableWeeklyAdItemLiveData
    val shoppingListWeeklyAdItemLiveData: LiveData<ShoppingListWeeklyAdItemState> = mutableShoppingListWeeklyAdItemLiveData

    /**
     * Wraps the item in a one-element list for the interactor and takes the first returned
     * pairing.
     */
    private suspend fun getWeeklyAdItemWithCount(weeklyAdItem: WeeklyAdItem): ShoppingListWeeklyAdItem {
        val listItem = shoppingListRepositoryInteractor.getWeeklyAdItemCounts(listOf(weeklyAdItem))

        // we'll get here if we had an error on the api call OR if there's not actually a listItem in this
        // weekly ad
        // return shoppingListItem with zero count
        return listItem?.firstOrNull() ?: ShoppingListWeeklyAdItem(weeklyAdItem, 0)
    }

    /**
     * Returns the launched Job. A null repo result posts WeeklyAdItemNotFound; otherwise the count
     * lookup finishes before WeeklyAdItemFound is posted.
     */
    fun getWeeklyAdItem(
        modality: Modality,
        weeklyAdId: Long,
        itemId: Long
    ) = viewModelScope.launch {
        weeklyAdCircularsRepo.getWeeklyAdItem(
            modality,
            weeklyAdId,
            itemId
        )?.let {
            mutableWeeklyAdItemLiveData.postValue(
                WeeklyAdItemDetailState.WeeklyAdItemFound(getWeeklyAdItemWithCount(it))
            )
        } ?: mutableWeeklyAdItemLiveData.postValue(
            WeeklyAdItemDetailState.WeeklyAdItemNotFound
        )
    }

    /**
     * Skips the repo fetch for an item the caller already holds, but still waits on the count
     * lookup before posting.
     */
    fun setWeeklyAdItem(weeklyAdItem: WeeklyAdItem) = viewModelScope.launch {
        mutableWeeklyAdItemLiveData.postValue(
            WeeklyAdItemDetailState.WeeklyAdItemFound(getWeeklyAdItemWithCount(weeklyAdItem))
        )
    }

    fun getShoppingListWeeklyAdItem(weeklyAdItem: WeeklyAdItem, isAuthenticated: Boolean) = viewModelScope.launch {
        // Signed-out users get a zero count at once, with no interactor call.
        if (!isAuthenticated) {
            mutableShoppingListWeeklyAdItemLiveData.postValue(
                ShoppingListWeeklyAdItemState.ShoppingListWeeklyAdItemFound(ShoppingListWeeklyAdItem(weeklyAdItem, 0))
            )
            return@launch
        }
        val listItem = shoppingListRepositoryInteractor.getWeeklyAdItemCounts(listOf(weeklyAdItem))
        // A null list and an empty list both take the zero-count branch; every path posts
        // ShoppingListWeeklyAdItemFound, so this LiveData has no error state.
        if (listItem?.isNotEmpty() == true) {
            mutableShoppingListWeeklyAdItemLiveData.postValue(
                ShoppingListWeeklyAdItemState.ShoppingListWeeklyAdItemFound(listItem[0])
            )
        } else {
            // we'll get here if we had an error on the api call OR if there's not actually a listItem in this
            // weekly ad
            // return shoppingListItem with zero count
            mutableShoppingListWeeklyAdItemLiveData.postValue(
                ShoppingListWeeklyAdItemState.ShoppingListWeeklyAdItemFound(ShoppingListWeeklyAdItem(weeklyAdItem, 0))
            )
        }
    }
}
