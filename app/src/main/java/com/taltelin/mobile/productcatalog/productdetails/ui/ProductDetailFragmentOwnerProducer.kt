package com.taltelin.mobile.productcatalog.productdetails.ui

import androidx.fragment.app.Fragment

/**
 * Lambda that supplies the fragment as the owner for its view models
 */
internal class ProductDetailFragmentOwnerProducer(
    private val productDetailFragment: Fragment
) : () -> Fragment {
    /**
     * Always returns the same fragment, so view models share its scope.
     */
    override fun invoke(): Fragment = productDetailFragment
}
