/*
 * Inflates the phone layout of the pharmacy menu, then hands the created view to the inherited
 * setup calls.
 */
package com.taltelin.mobile.pharmacy.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.Banners

/**
 * The pharmacy menu laid out for phones.
 */
class PharmacyMenuPhoneFragment : AbstractPharmacyHomeFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pharmacy_menu_phone_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Common controls are set up before the menu click listeners are attached.
        setupCommonViewControls(view)
        setupMenuItemClickListeners()
    }

    companion object {
        private const val EXTRA_USER_BANNER = "EXTRA_USER_BANNER"

        @JvmStatic
        fun newInstance(banner: Banners): PharmacyMenuPhoneFragment = PharmacyMenuPhoneFragment().apply {
            // The banner travels in the arguments, which Android keeps when it re-creates the
            // fragment, unlike values passed to a constructor.
            arguments = Bundle().apply { putSerializable(EXTRA_USER_BANNER, banner) }
        }
    }
}
