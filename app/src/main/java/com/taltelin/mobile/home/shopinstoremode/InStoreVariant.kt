package com.taltelin.mobile.home.shopinstoremode

/**
 * Any variant name other than A or B resolves to OptInWidget.
 */
enum class InStoreVariant {
    /**
     * Variant A. shows the regular drop-in modal.
     */
    DropInModal,

    /**
     *  Variant C and default. shows the opt-in widget
     */
    OptInWidget,

    /**
     *  variant B. shows the opt-in modal
     */
    OptInModal
}
