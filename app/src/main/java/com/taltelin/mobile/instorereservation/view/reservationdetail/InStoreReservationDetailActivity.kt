/*
 * Shows one in-store reservation passed in through its launching Intent by hosting a detail
 * fragment in the content container. The companion invoke packs the reservation as a parcelable
 * extra under a key that handleIntentData reads back in onCreate. That value feeds the detail
 * fragment when none is already attached. onCreate must read the intent before adding the
 * fragment, because building a new fragment reads the lateinit reservation.
 */
package com.taltelin.mobile.instorereservation.view.reservationdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.instorereservation.InStoreReservation
import com.owensmarket.mobile.R

class InStoreReservationDetailActivity : AbstractMenuFragmentActivity() {

    private lateinit var reservation: InStoreReservation

    /**
     * Reuses a fragment already registered under FRAGMENT_TAG, such as one restored after
     * recreation, and builds a new one from reservation only when the lookup finds nothing.
     */
    private val inStoreReservationDetailFragment: InStoreReservationDetailFragment
        get() {
            val reservationDetailTag = InStoreReservationDetailFragment.FRAGMENT_TAG

            return (supportFragmentManager.findFragmentByTag(reservationDetailTag)
                    ?: InStoreReservationDetailFragment(reservation)) as InStoreReservationDetailFragment
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()

        handleIntentData()

        addReservationDetailFragment()

        hideBottomNavigation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up button, shown in place of the drawer icon, behaves like the system
            // back action.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun addReservationDetailFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.content_container,
            inStoreReservationDetailFragment,
            InStoreReservationDetailFragment.FRAGMENT_TAG
        )
        transaction.commit()
    }

    private fun handleIntentData() {
        // A missing extra makes the activity finish instead of storing a reservation.
        val intentData: InStoreReservation? = intent.getParcelableExtra(RESERVATION_OBJECT)
        if (intentData == null) {
            this.finish()
        } else {
            reservation = intentData
        }
    }

    override fun getLayoutId(): Int {
        return com.taltelin.mobile.R.layout.activity_instore_reservation_detail
    }

    companion object {
        private const val RESERVATION_OBJECT = "RESERVATION_OBJECT"

        operator fun invoke(context: Context, reservation: InStoreReservation): Intent {
            val reservationDetailIntent = Intent(context, InStoreReservationDetailActivity::class.java)
            reservationDetailIntent.putExtra(RESERVATION_OBJECT, reservation)
            return reservationDetailIntent
        }
    }
}
