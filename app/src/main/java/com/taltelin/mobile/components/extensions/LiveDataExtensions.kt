package com.taltelin.mobile.components.extensions

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<List<T>>.appendValues(newValues: List<T>) {
    // An unset value counts as empty, and running the update on the main thread allows calling from a background thread.
    Handler(Looper.getMainLooper()).post { value = (value ?: emptyList()) + newValues }
}
