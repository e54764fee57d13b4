package com.taltelin.mobile.newcart.ui.listonboarding

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.taltelin.mobile.R
import com.taltelin.mobile.newcart.ui.CartActivity

/**
 * Shown once over the cart: tells that lists and cart are apart, and returns whether the customer
 * goes to the list, stays on the cart or closes it.
 */
class ListOnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_onboarding)
        findViewById<Button>(R.id.list_onboarding_go_to_list).setOnClickListener {
            finishWith(CartActivity.RESULT_CODE_GO_TO_LIST)
        }
        findViewById<Button>(R.id.list_onboarding_continue_to_cart).setOnClickListener {
            finishWith(CartActivity.RESULT_CODE_CONTINUE_TO_CART)
        }
        findViewById<ImageButton>(R.id.list_onboarding_close).setOnClickListener {
            finishWith(CartActivity.RESULT_CODE_DISMISS)
        }
    }

    override fun onBackPressed() {
        finishWith(CartActivity.RESULT_CODE_DISMISS)
    }

    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }
}
