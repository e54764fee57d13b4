package com.taltelin.mobile.mypurchases.common.view

import android.os.Bundle
import android.view.View

import com.taltelin.mobile.fragments.common.AbstractFragment

/**
 * A fragment that observes its view models while its view exists: [setupObservers] once the view
 * is created, [removeObservers] when it is destroyed.
 */
abstract class ObserverFragment : AbstractFragment() {

    abstract fun setupObservers()

    abstract fun removeObservers()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
    }

    override fun onDestroyView() {
        removeObservers()
        super.onDestroyView()
    }
}
