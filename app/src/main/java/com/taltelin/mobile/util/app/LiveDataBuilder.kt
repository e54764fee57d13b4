package com.taltelin.mobile.util.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Live data holding a fixed value, e.g. the result of a switchMap.
 */
object LiveDataBuilder {
    @JvmStatic
    fun <T> create(value: T): LiveData<T> = MutableLiveData(value)
}
