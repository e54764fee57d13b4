/*
 * Activity that hosts the tip-rate screens for one order. It sets up its own view model, then asks
 * it to load the order whose number comes from the launch intent. When the activity finishes it
 * always opens the purchases details screen for that same order first.
 */
package com.taltelin.mobile.tiprate.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.modifyorder.view.ModifyOrderActivity
import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.mypurchases.common.model.OrderStatus
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseType
import com.taltelin.mobile.tiprate.TipRateViewModel

import javax.inject.Inject

class TipRateActivity : AbstractFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tip_rate_activity)

        setUpActionBar()

        // The first read of viewModel here runs the lazy factory, so vmFactory must already be
        // injected when super.onCreate returns.
        viewModel.getOrder(getOrderNumber())
    }

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    val viewModel by viewModels<TipRateViewModel>(
        factoryProducer = { vmFactory }
    )

    /**
     * Set up the action bar
     */
    private fun setUpActionBar() {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)

        setSupportActionBar(toolbar)
        // Throws when no support action bar exists after setSupportActionBar.
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.your_delivery_order)
        } ?: throw IllegalStateException("${ModifyOrderActivity::class.java.name} requires an ActionBar")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like back, which ends in finish and the details screen.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun finish() {
        // Each finish, whether from back, up or anything else, first launches the purchases
        // details screen for this order number, marked as a completed Instacart purchase with
        // empty dates and a zero total.
        startActivity(MyPurchasesActivity.buildIntentForDetailsScreen(this, OrderSummary(orderNo = getOrderNumber(), purchaseType = PurchaseType.Instacart, status = OrderStatus.COMPLETE, creationDate = null, pickupDate = null, pickupBeginTime = null, pickupEndTime = null, zuluBeginDateTime = null, zuluEndDateTime = null, grandTotal = 0.0, storeId = null, receiptSummaryInfo = null)))
        super.finish()
    }

    fun getOrderNumber() : String {
            // Falls back to ORDER_NUMBER_DEFAULT when the activity was launched without
            // buildIntent's extra.
            return intent.getStringExtra(EXTRA_ORDER_NUMBER) ?: ORDER_NUMBER_DEFAULT
    }

    companion object {
        private const val ORDER_NUMBER_DEFAULT = "no order number"
        private const val EXTRA_ORDER_NUMBER = "extra order number"

        /**
         * Puts the order number under the same key that getOrderNumber reads.
         */
        fun buildIntent(ctx : Context, orderNumber : String)
                : Intent {
            val intent = Intent(ctx, TipRateActivity::class.java)
            intent.putExtra(EXTRA_ORDER_NUMBER, orderNumber)

            return intent
        }
    }
}
