/*
 * Inflates the heading-to-store layout, which holds a stepper and a view-list text, and offers
 * small setters that look up the stepper or text by id to change its listener, visibility or
 * quantity. At construction, when the system font scale is above 1.0, the constraints are rebuilt.
 * The text then reaches to the container's end, and the stepper moves below the view-list text and
 * stretches between the container's start and end. viewListConfig either routes clicks on the
 * view-list text to the given action or hides that text.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.R

class HeadingToStoreContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.heading_to_store_container, this)
        setConstraints(resources.configuration.fontScale)
    }

    /**
     * Example: a fontScale of 1.3 rebuilds the constraints, while 1.0 or less keeps the inflated
     * XML layout unchanged.
     */
    private fun setConstraints(fontScale: Float) {
        if (fontScale > 1.0f) {
            val constraintSet = ConstraintSet()
            // clone copies the container's current constraints, so only the connections set below
            // change when applyTo writes them back.
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.heading_to_store))
            constraintSet.connect(
                R.id.headingToStoreText,
                ConstraintSet.END,
                com.owensmarket.mobile.R.id.heading_to_store,
                ConstraintSet.END
            )
            constraintSet.connect(
                com.owensmarket.mobile.R.id.add_to_list_stepper_view,
                ConstraintSet.START,
                com.owensmarket.mobile.R.id.heading_to_store,
                ConstraintSet.START
            )
            constraintSet.connect(
                com.owensmarket.mobile.R.id.add_to_list_stepper_view,
                ConstraintSet.END,
                com.owensmarket.mobile.R.id.heading_to_store,
                ConstraintSet.END
            )

            constraintSet.connect(
                com.owensmarket.mobile.R.id.add_to_list_stepper_view,
                ConstraintSet.TOP,
                com.owensmarket.mobile.R.id.view_list,
                ConstraintSet.BOTTOM
            )
            // MATCH_CONSTRAINT lets the stepper's width follow its start and end connections.
            constraintSet.constrainDefaultWidth(
                com.owensmarket.mobile.R.id.add_to_list_stepper_view,
                ConstraintSet.MATCH_CONSTRAINT
            )
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.heading_to_store))

            val stepperView = findViewById<KdsStepper>(R.id.add_to_list_stepper_view)
            // After the constraint set is applied, a fixed width from pdp_stepper_width_large is
            // then written into the stepper's layout params.
            stepperView.layoutParams.width = resources.getDimensionPixelOffset(R.dimen.pdp_stepper_width_large)
        }
    }

    fun registerKdsStepperListener(listener: KdsStepper.Listener) {
        val kdsStepper = findViewById<KdsStepper>(R.id.add_to_list_stepper_view)
        kdsStepper.registerListener(listener)
    }

    fun stepperVisibility(visibility: Int) {
        val kdsStepper = findViewById<KdsStepper>(R.id.add_to_list_stepper_view)
        kdsStepper.visibility = visibility
    }

    fun stepperQuantity(quantity: Int) {
        val kdsStepper = findViewById<KdsStepper>(R.id.add_to_list_stepper_view)
        kdsStepper.setQuantity(quantity)
    }

    /**
     * When shown, the text keeps its layout visibility and only gains the click action.
     */
    fun viewListConfig(showViewList: Boolean, clickAction: () -> Unit) {
        if (showViewList) {
            val viewList = findViewById<TextView>(R.id.view_list)
            viewList.setOnClickListener {
                clickAction()
            }
        } else {
            val viewList = findViewById<TextView>(R.id.view_list)
            viewList.visibility = View.GONE
        }
    }
}
