/*
 * Runs the search screen launched from the cart, taking its modality and fulfillment type from the
 * launching Intent. The companion builders write the same fulfillment extra that
 * getFulfillmentType reads, and they persist the modality that getModality reads back. This
 * variant never reports the modify-order flow. Launching through the builders keeps the extras and
 * the overrides consistent.
 */
package com.taltelin.mobile.home.search

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.modality.domain.Modality

class CartSearchActivity : SearchComponentActivity() {

    override fun getModality(): Modality {
        // Falls back to the superclass modality when the Intent carries none, for example when
        // buildIntentForCategory got a null modality.
        return Modality.readFromIntent(intent) ?: super.getModality()
    }

    override fun getFulfillmentType(): FulfillmentType? {
        // Yields null when the extra is missing or was put as null, which buildIntent allows.
        return intent.getSerializableExtra(
            EXTRA_FULFILLMENT_TYPE
        ) as FulfillmentType?
    }

    override fun isModifyOrderFlow(): Boolean {
        return false
    }

    companion object {

        private const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"

        fun buildIntent(
            context: Context,
            modality: Modality,
            fulfillmentType: FulfillmentType?
        ): Intent {
            return Intent(context, CartSearchActivity::class.java).apply {
                modality.persistIntoIntent(this)
                putExtra("EXTRA_FROM_CART", true)
                putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
            }
        }

        /**
         * Unlike buildIntent, this builder takes an optional modality and adds category and
         * shopping-list extras. A null categoryId or categoryName is stored as a null extra.
         */
        fun buildIntentForCategory(
            context: Context,
            categoryId: String?,
            categoryName: String?,
            fulfillmentType: FulfillmentType?,
            fromShoppingList: Boolean,
            modality: Modality?
        ): Intent {
            return Intent(context, CartSearchActivity::class.java).apply {
                modality?.persistIntoIntent(this)
                putExtra("EXTRA_FROM_CART", true)
                putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
                putExtra("EXTRA_CATEGORY_ID", categoryId)
                putExtra("EXTRA_CATEGORY_NAME", categoryName)
                putExtra("EXTRA_FROM_SHOPPING_LIST", fromShoppingList)
            }
        }
    }
}
