/*
 * Lists the inventory contexts that choose the product control's texts, limits and actions.
 */
package com.taltelin.mobile.components.product_inventory

enum class InventoryType {
    CART, LIST, REGULARS, ORDER
}
