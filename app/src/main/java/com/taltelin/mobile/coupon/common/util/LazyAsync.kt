package com.taltelin.mobile.coupon.common.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

/**
 * Runs lazily: the block starts only on start() or await(), inside lifecycleScope, so it is
 * cancelled with that scope. The default context adds Dispatchers.IO.
 */
inline fun <T> LifecycleOwner.lazyAsync(
    context: CoroutineContext = lifecycleScope.coroutineContext + Dispatchers.IO,
    noinline block: suspend CoroutineScope.() -> T
) =
    lifecycleScope.async(context, CoroutineStart.LAZY, block)

/**
 * Provides a to accept an [argGetter] function for fetching the typed value for a given [key] from
 * the Bundle, and respond with a Deferred object to asynchronously recall the value when desired.
 */
inline fun <T> Fragment.lazyArg(key: String, crossinline argGetter: Bundle.(key: String) -> T): Lazy<Deferred<T>> =
    lazy {
        // Arguments are read when the lazy value is first accessed, so access must come after
        // arguments are set.
        val bundle = arguments
        if (bundle != null) {
            lifecycleScope.async(lifecycleScope.coroutineContext + Dispatchers.IO,
                CoroutineStart.LAZY) {
                bundle.argGetter(key)
            }
        } else {
            // With no bundle, an already completed Deferred is returned, and awaiting it gives
            // null at once.
            CompletableDeferred(null as T)
        }
    }

fun Fragment.lazyStringArgAsync(key: String) = lazyArg(key, Bundle::getString)

fun Fragment.lazyStringListArgAsync(key: String): Lazy<Deferred<List<String>>> =
    lazyArg(key, Bundle::getStringArrayList)
