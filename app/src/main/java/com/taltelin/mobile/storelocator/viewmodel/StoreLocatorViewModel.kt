package com.taltelin.mobile.storelocator.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Shared by the store locator and its bottom sheet: the sheet's state (a BottomSheetBehavior
 * state), so the screens can scroll their content back to the top when it collapses.
 */
class StoreLocatorViewModel @Inject constructor() : ViewModel() {

    private val _bottomSheetState = MutableLiveData<Int>()
    val bottomSheetState: LiveData<Int> = _bottomSheetState

    fun setBottomSheetState(state: Int) {
        _bottomSheetState.value = state
    }
}
