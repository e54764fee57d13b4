package com.taltelin.mobile.mypurchases.actions.model

import androidx.annotation.StringRes

import com.taltelin.mobile.mypurchases.R

/**
 * What the user can do with a purchase from its list row or details. A disabled action shows but
 * does nothing; one with a [prompt] asks first; the list row shows only the actions available for
 * the simplified view.
 */
sealed class MyPurchasesAction(
    @StringRes val simpleDisplayRes: Int,
    val enabled: Boolean = true,
    val availableForSimplified: Boolean = true,
    val prompt: Prompt? = null
) {
    /**
     * The confirmation asked before the action is taken.
     */
    data class Prompt(@StringRes val title: Int, @StringRes val message: Int, @StringRes val confirm: Int)

    object ImHere : MyPurchasesAction(R.string.my_purchases_action_im_here)
    object ImHereChangeSpot : MyPurchasesAction(R.string.my_purchases_action_change_spot)
    object ImHereDisabled : MyPurchasesAction(R.string.my_purchases_action_im_here, enabled = false)
    object OnMyWay : MyPurchasesAction(R.string.my_purchases_action_on_my_way)
    object OnMyWayDisabled : MyPurchasesAction(R.string.my_purchases_action_on_my_way, enabled = false)
    object ModifyEnabled : MyPurchasesAction(R.string.my_purchases_action_modify)
    object ModifyDisabled : MyPurchasesAction(R.string.my_purchases_action_modify, enabled = false)
    object CancelEnabled : MyPurchasesAction(
        R.string.my_purchases_action_cancel,
        prompt = Prompt(
            R.string.my_purchases_cancel_prompt_title,
            R.string.my_purchases_cancel_prompt_message,
            R.string.my_purchases_action_cancel
        )
    )
    object CancelDisabled : MyPurchasesAction(R.string.my_purchases_action_cancel, enabled = false)
    object AddAllToCart : MyPurchasesAction(R.string.my_purchases_action_add_all, availableForSimplified = false)
    object RefundEnabled : MyPurchasesAction(R.string.my_purchases_action_refund, availableForSimplified = false)
    object RefundPending : MyPurchasesAction(R.string.my_purchases_action_refund_pending, availableForSimplified = false)
}
