/*
 * Gives a fragment its hosting activity's ViewModelStore on each call, so view models resolve at
 * activity scope.
 */
package com.taltelin.mobile.registration.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
