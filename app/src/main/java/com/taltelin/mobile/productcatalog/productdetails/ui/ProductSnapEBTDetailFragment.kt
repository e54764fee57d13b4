/*
 * Shows the snap_ebt_content layout through BaseFragment and adds no behaviour of its own.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import com.taltelin.mobile.R
import com.taltelin.mobile.ui.BaseFragment

class ProductSnapEBTDetailFragment: BaseFragment(
    R.layout.snap_ebt_content
)
