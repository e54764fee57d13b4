package com.taltelin.mobile.components.extensions

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<List<T>>.appendValues(newValues: List<T>) {
    // An unset value counts as empty, and postValue allows calling from a background thread.
    postValue((value ?: emptyList()) + newValues)
}
