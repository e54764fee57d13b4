package com.taltelin.mobile.shopping_list.view_models

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import com.taltelin.mobile.R
import com.taltelin.mobile.util.app.LiveDataBuilder

/**
 * Function to map a boolean into a [LiveData] object holding the button's text color and
 * whether the button should be enabled.
 */
internal object ButtonStateMapper :
        Function<Boolean, LiveData<ShoppingListViewModel.ButtonState>> {
    override fun apply(input: Boolean): LiveData<ShoppingListViewModel.ButtonState> {
        // One flag sets both colour and enabled state, so a disabled button always shows the
        // subdued theme attribute.
        val textColor = if (input) {
            R.attr.inkAction
        } else {
            R.attr.inkSubdued
        }
        return LiveDataBuilder.create(
            ShoppingListViewModel.ButtonState(
                textColor,
                input));
    }
}
