/*
 * Robolectric tests for feedback and display components: stepper, messages, snackbar, toast,
 * loading indicator, skeleton shading, status indicator and price. Each test builds a component,
 * acts on it through its public methods or child views found by id, and asserts the resulting
 * text, visibility, enabled state, listener calls or drawing. Tests that need an activity
 * lifecycle or queued main-thread work build one with Robolectric and idle the main looper before
 * asserting.
 */
package com.taltelin.design

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.taltelin.design.components.KdsImpliedButton
import com.taltelin.design.components.KdsLoadingIndicatorCircular
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsPrice
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.KdsStatusIndicator
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.components.KdsToast
import com.taltelin.design.components.ToastState
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.util.KdsMessageType
import com.taltelin.design.util.SkeletonLoadingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val activity = kdsActivity()

    @Test
    fun stepperAddsStepsAndStopsAtItsBounds() {
        val stepper = KdsStepper(activity, attrs(R.attr.maxQuantity to "2", R.attr.buttonText to "Add to cart"))
        val changes = mutableListOf<Pair<Int, KdsStepper.StepperAction>>()
        stepper.registerListener(object : KdsStepper.Listener {
            override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
                changes.add(quantity to stepperAction)
            }
        })
        val add = stepper.findViewById<Button>(R.id.add_btn)
        assertEquals("Add to cart", add.text.toString())

        add.performClick()
        assertEquals(View.GONE, add.visibility)
        assertEquals(View.VISIBLE, stepper.findViewById<LinearLayout>(R.id.stepper_container).visibility)
        stepper.findViewById<ImageButton>(R.id.incrementButton).performClick()
        assertEquals(2, stepper.getQuantity())
        assertFalse(stepper.findViewById<ImageButton>(R.id.incrementButton).isEnabled)

        stepper.findViewById<ImageButton>(R.id.decrementButton).performClick()
        stepper.findViewById<ImageButton>(R.id.decrementButton).performClick()
        assertEquals(0, stepper.getQuantity())
        assertEquals(View.VISIBLE, add.visibility)
        // Every change, including the first Add click, reaches the listener with its direction, in
        // order.
        assertEquals(
            listOf(1 to KdsStepper.StepperAction.INCREMENT, 2 to KdsStepper.StepperAction.INCREMENT,
                1 to KdsStepper.StepperAction.DECREMENT, 0 to KdsStepper.StepperAction.DECREMENT),
            changes
        )
        // Values past the maximum are clamped: 1200 becomes 2.
        stepper.setQuantity(1200)
        assertEquals(2, stepper.getQuantity())
    }

    @Test
    fun openStepperCanAddAgainAfterDroppingFromItsMaximumToZero() {
        val stepper = KdsStepper(activity, attrs(R.attr.openMode to "true", R.attr.maxQuantity to "1"))
        val increment = stepper.findViewById<ImageButton>(R.id.incrementButton)
        increment.performClick()
        assertFalse(increment.isEnabled)

        stepper.findViewById<ImageButton>(R.id.decrementButton).performClick()
        assertEquals(0, stepper.getQuantity())
        assertTrue(increment.isEnabled)
    }

    @Test
    fun globalMessageTitlesItsStateAndCloses() {
        val message = KdsMessage(activity, attrs(R.attr.messageState to "ERROR", R.attr.messageLabel to "Card declined"))
        val title = message.findViewById<TextView>(R.id.tv_message_title)
        assertEquals("Error", title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("Card declined", message.findViewById<TextView>(R.id.validation_text_form_field).text.toString())

        message.findViewById<KdsImpliedButton>(R.id.iv_message_close).performClick()
        assertEquals(View.GONE, message.visibility)

        message.configureMessage(ValidationMessageState.INFO, KdsMessageType.INPUT)
        assertEquals(View.GONE, title.visibility)
    }

    @Test
    fun snackbarShowsItsActionAndLeavesWhenTheScreenPauses() {
        // setup() takes the activity through create to resume, so the snackbar is shown on a live
        // screen.
        val controller = Robolectric.buildActivity(KdsTestActivity::class.java).setup()
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        var undone = false

        val snackbar = KdsSnackbar(controller.get(), content, "Item removed").withAction("Undo") { undone = true }
        // Runs pending main-looper tasks so the queued show has happened before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(snackbar.isShownOrQueued)
        snackbar.view.findViewById<Button>(R.id.snackbar_action).performClick()
        assertTrue(undone)

        val second = KdsSnackbar(controller.get(), content, "Saved").withAction("Open") {}
        // Pausing the screen must dismiss the second snackbar; idling lets that dismissal run
        // before the check.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(second.isShownOrQueued)
    }

    @Test
    fun toastShowsAToastMessageOfItsState() {
        // A WARNING toast state is expected to appear as an ALERT message of TOAST type, and an
        // empty title hides the title view.
        KdsToast(activity, activity.findViewById(android.R.id.content), Toast.LENGTH_SHORT)
            .show("", "Coupon clipped", ToastState.WARNING)

        // The latest toast recorded by Robolectric carries the KdsMessage as its view.
        val message = ShadowToast.getLatestToast().view as KdsMessage
        assertEquals(KdsMessageType.TOAST, message.messageType)
        assertEquals(ValidationMessageState.ALERT, message.messageState)
        assertEquals("Coupon clipped", message.findViewById<TextView>(R.id.validation_text_form_field).text.toString())
        assertEquals(View.GONE, message.findViewById<TextView>(R.id.tv_message_title).visibility)
    }

    @Test
    fun loadingIndicatorSizesItselfAndSkeletonPaintsTheLoadingShade() {
        val indicator = KdsLoadingIndicatorCircular(
            activity, attrs(R.attr.kdsLoadingIndicatorType to "mediumIndicator", R.attr.loadingText to "Fetching")
        )
        val bar = indicator.findViewById<ProgressBar>(R.id.kds_progress_bar_circular)
        // The medium type is expected to size the circular bar to the kds_space_40 dimension; an
        // empty loadingText hides the label.
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.kds_space_40), bar.layoutParams.width)
        assertEquals("Fetching", indicator.findViewById<TextView>(R.id.kds_progress_bar_text).text.toString())
        indicator.loadingText = ""
        assertEquals(View.GONE, indicator.findViewById<TextView>(R.id.kds_progress_bar_text).visibility)

        val image = ImageView(activity)
        // The image is laid out at 100 by 40 and a pre-draw pass is dispatched before drawing; the
        // test expects one rounded rect over those full bounds, shaded by a linear gradient.
        image.layout(0, 0, 100, 40)
        val skeleton = SkeletonLoadingState(activity, image)
        image.viewTreeObserver.dispatchOnPreDraw()
        val painted = mutableListOf<RectF>()
        // A Canvas subclass records each rounded rect instead of testing pixels.
        skeleton.draw(object : Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
                assertTrue(paint.shader is LinearGradient)
                // Copied so any later change to the passed RectF cannot alter what was recorded.
                painted.add(RectF(rect))
            }
        })
        assertEquals(listOf(RectF(0f, 0f, 100f, 40f)), painted)
    }

    @Test
    fun statusIndicatorLabelsItsStatusUnlessGivenText() {
        // Without custom text the label follows the status; once customString is set it wins over
        // a later status change.
        val indicator = KdsStatusIndicator(activity, attrs(R.attr.status to "PENDING"))
        assertEquals("Pending", indicator.getIndicatorText())
        indicator.status = KdsStatusIndicator.Status.CANCELLED
        assertEquals("Cancelled", indicator.getIndicatorText())

        indicator.customString = "Refunded"
        indicator.status = KdsStatusIndicator.Status.COMPLETE
        assertEquals("Refunded", indicator.getIndicatorText())
    }

    @Test
    fun priceStrikesTheRegularPriceUnderAPromotion() {
        // A visible promotion strikes through the regular price; turning it off and setting 2.5
        // shows "$2.50" without the strike.
        val price = KdsPrice(
            activity,
            attrs(
                R.attr.standardPrice to "$4.99", R.attr.promotionalPrice to "$3.99",
                R.attr.promotionalPriceVisibility to "true", R.attr.aboutEachVisibility to "true"
            )
        )
        val regular = price.findViewById<TextView>(R.id.tv_price)
        // Masks out the strike-through bit of the paint flags.
        assertTrue(regular.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals(View.VISIBLE, price.findViewById<TextView>(R.id.tv_promotional_price).visibility)
        // The expected description ends with a space.
        assertEquals("Promotional price about $3.99 each, regular price $4.99 ", price.contentDescription)

        price.promotionalPriceVisibility = false
        price.setStandardPrice(2.5)
        assertEquals("$2.50", regular.text.toString())
        assertEquals(0, regular.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
    }
}
