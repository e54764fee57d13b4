/*
 * An activity builds a checkout form from an email input, a quantity stepper and a stateful pay
 * button, and a test drives it through the README flow. The three views are added to a vertical
 * LinearLayout in that order, and the test relies on that order to reach each one by its child
 * index. Pay's click listener reacts to an invalid email, and the test checks the result on the
 * button and on the email input.
 */
package com.taltelin.design

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.components.input.KdsEmailInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The README's example, as written there. */
class CheckoutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Kds)
        super.onCreate(savedInstanceState)
        val email = KdsEmailInput(this).apply { inlineValidation = true }   // its error shows after the first blur
        val quantity = KdsStepper(this).apply { maxQuantity = 5; buttonText = "Add" }
        val pay = KdsStatefulButton(this).apply {
            setKdsButtonText("Pay")
            indicatorMode = true                                              // a click shows the spinner
            setOnClickListener {
                // With an invalid email the spinner is turned off again and the email's validation
                // message is requested, so the test can see both effects.
                if (!email.isValid) {
                    isLoading = false
                    email.showValidationMessage(true)
                }
            }
        }
        // Adding email, quantity and pay in this order gives the child indices 0, 1 and 2 that the
        // test uses.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(email); addView(quantity); addView(pay)
        })
    }
}

@RunWith(RobolectricTestRunner::class)
class ReadmeExampleTest {
    @Test
    fun payWithAnInvalidEmailShowsTheEmailError() {
        val activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        // The form is the first child of the content frame, where setContentView placed it.
        val form = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val email = form.getChildAt(0) as KdsEmailInput
        val pay = form.getChildAt(2) as KdsStatefulButton
        // "shopper@" has nothing after the @, so isValid is expected to be false;
        // ValidationRulesTest likewise rejects "me@".
        email.text = "shopper@"

        // The click is performed on the inner kds_button_root_view rather than on the
        // KdsStatefulButton itself.
        pay.findViewById<View>(R.id.kds_button_root_view).performClick()

        assertFalse(pay.isLoading)
        assertEquals(View.VISIBLE, email.findViewById<KdsMessage>(R.id.message_label_input).visibility)
        // This checks that the stepper still holds the buttonText set in onCreate.
        assertEquals("Add", (form.getChildAt(1) as KdsStepper).buttonText)
    }
}
