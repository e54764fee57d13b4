package com.taltelin.mobile.coupon.cashback.savings.view

import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutPage
import com.taltelin.mobile.coupon.cashback.savings.vm.CashBackCashOutViewModel
import com.taltelin.mobile.coupon.cashback.savings.vm.SavingsCenterCashBackViewModel
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import javax.inject.Inject

/**
 * The activity to hold all of the cash out options including fragment logic and toolbar handling.
 */
public class CashBackCashOutActivity : AbstractFragmentActivity() {

    /**
     * viewModels reads this factory lazily on first access, so it must be set before observeData
     * runs.
     */
    @Inject
    public lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The saving center view model to get data from various places.
     */
    private val cashBackViewModel: SavingsCenterCashBackViewModel by viewModels { viewModelFactory }

    /**
     * The view model to store data about the cash out screen.
     */
    private val cashOutViewModel: CashBackCashOutViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_back_cash_out)

        // Set toolbar
        setSupportActionBar(findViewById(R.id.cash_back_cash_out_toolbar))
        updateActionBar(getString(R.string.coupon_cash_back_balance_cash_out))

        observeData()
        // This runs only on first creation, so recreation after a configuration change keeps the
        // current page.
        if (savedInstanceState == null) {
            cashOutViewModel.switchScreen(CashOutPage.CASH_OUT_LANDING)
        }
    }

    /**
     * Observe data changes.
     */
    private fun observeData() {
        // Every page change swaps the whole content fragment, and nothing is kept per page in this
        // activity.
        cashOutViewModel.currentCashOutPageLiveData.observe(this, Observer { nextCashOutScreen ->
            when (nextCashOutScreen) {
                CashOutPage.CASH_OUT_LANDING -> swapCashOutFragment(
                    CashBackCashOutFragment.build()
                )

                CashOutPage.CASH_OUT_SHOPPERS_CARD -> swapCashOutFragment(
                    CashOutShoppersCardFragment.build()
                )

                CashOutPage.CASH_OUT_PAY_PAL -> swapCashOutFragment(
                    CashOutPaypalFragment.build()
                )

                CashOutPage.CASH_OUT_COMPLETE -> {
                    swapCashOutFragment(
                        CashOutCompleteFragment.build()
                    )
                }
            }
        })
    }

    /**
     * Swap the cash out fragment holding current screens.
     */
    private fun swapCashOutFragment(fragment: Fragment) {
        // A page restored on recreation is kept, so the complete page does not redeem again.
        val current = supportFragmentManager.findFragmentById(R.id.cash_back_cash_out_content_container)
        if (current?.javaClass == fragment.javaClass) return
        val transaction = supportFragmentManager.beginTransaction()
        // Nothing is added to the back stack, so back leaves the activity instead of returning to
        // the previous cash out page.
        transaction.replace(R.id.cash_back_cash_out_content_container, fragment)
        transaction.commit()
    }

    /**
     * Update action bar with associated title.
     */
    private fun updateActionBar(title: String) {
        // If no action bar is set, the dismiss icon gets no click handler, image or description.
        supportActionBar?.apply {
            this.title = title

            findViewById<ImageView>(R.id.cash_back_cash_out_dismiss_iv).setOnClickListener {
                // The close icon behaves like the system back action.
                onBackPressed()
            }
            findViewById<ImageView>(R.id.cash_back_cash_out_dismiss_iv).setImageResource(
                R.drawable.kds_icons_close
            )
            findViewById<ImageView>(R.id.cash_back_cash_out_dismiss_iv).contentDescription =
                this@CashBackCashOutActivity.getString(R.string.close_cash_out)
        }
    }
}
