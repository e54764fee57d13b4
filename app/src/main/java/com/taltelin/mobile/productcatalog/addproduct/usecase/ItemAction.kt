package com.taltelin.mobile.productcatalog.addproduct.usecase

import com.taltelin.design.components.KdsStepper

/**
 * Represents an action that can occur whenever an add_product item is
 * incremented or decremented via the stepper.
 */
enum class ItemAction {

    /**
     * Cart increment.
     */
    CART_INCREMENT,

    /**
     * Cart decrement.
     */
    CART_DECREMENT,

    /**
     * List decrement.
     */
    LIST_DECREMENT,

    /**
     * List increment.
     */
    LIST_INCREMENT,

    /**
     * Regulars increment.
     */
    REGULARS_INCREMENT,

    /**
     * Regulars decrement.
     */
    REGULARS_DECREMENT;

    /**
     * Each converter maps INCREMENT and DECREMENT to one stepper's pair of values, so the caller
     * chooses the function by which stepper fired.
     */
    companion object {
        /**
         * Convenience function for converting a [KdsStepper.StepperAction]
         * to one of the [ItemAction] values pertaining to the 'Cart' stepper.
         */
        @JvmStatic
        fun fromCartStepperAction(stepperAction: KdsStepper.StepperAction): ItemAction {
            // This when has no else branch and returns a value, so it must cover every
            // StepperAction; a new StepperAction breaks compilation here instead of mapping
            // silently.
            return when (stepperAction) {
                KdsStepper.StepperAction.INCREMENT -> CART_INCREMENT
                KdsStepper.StepperAction.DECREMENT -> CART_DECREMENT
            }
        }

        /**
         * Convenience function for converting a [KdsStepper.StepperAction]
         * to one of the [ItemAction] values pertaining to the 'List' stepper.
         */
        @JvmStatic
        fun fromListStepperAction(stepperAction: KdsStepper.StepperAction): ItemAction {
            // The same exhaustive mapping, for the List stepper.
            return when (stepperAction) {
                KdsStepper.StepperAction.INCREMENT -> LIST_INCREMENT
                KdsStepper.StepperAction.DECREMENT -> LIST_DECREMENT
            }
        }

        /**
         * Convenience function for converting a [KdsStepper.StepperAction]
         * to one of the [ItemAction] values pertaining to the 'Regulars' stepper.
         */
        @JvmStatic
        fun fromRegularsStepperAction(stepperAction: KdsStepper.StepperAction): ItemAction {
            // The same exhaustive mapping, for the Regulars stepper.
            return when (stepperAction) {
                KdsStepper.StepperAction.INCREMENT -> REGULARS_INCREMENT
                KdsStepper.StepperAction.DECREMENT -> REGULARS_DECREMENT
            }
        }
    }
}
