package com.taltelin.mobile.components.product_card_coupon

/**
 * Remembers which products, keyed by upc, are expanded; handleExpandCollapse toggles membership
 * and ignores a null upc, which isExpanded therefore always reports as collapsed.
 */
class ProductCardCouponExpandHelper {
    private val expandedSet = HashSet<String>()

    fun isExpanded(upc: String?) : Boolean {
        return expandedSet.contains(upc)
    }

    fun handleExpandCollapse(upc:String?){
        if(upc != null) {
            if (expandedSet.contains(upc)) {
                expandedSet.remove(upc)
            } else {
                expandedSet.add(upc)
            }
        }
    }
}
