package com.taltelin.mobile.components.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Execute a block of code within the [CoroutineScope] provided by the [ViewModel]. When the
 * [ViewModel] is cleared so is the [CoroutineScope] and the underlying work will also be
 * cancelled. No need to override onCleared() anymore!
 */
fun <T: ViewModel> T.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend T.() -> Unit
): Job {
    val viewModel = this
    // viewModelScope is cancelled when the ViewModel is cleared, which cancels this job.
    return viewModelScope.launch(context) {
        // Invoked on the captured ViewModel so block's receiver is the ViewModel rather than the
        // coroutine scope.
        block.invoke(viewModel)
    }
}
