/*
 * Wraps one CartTabViewModel's currentTabType as a property reference, so code holding it reads
 * and writes that view model's tab type through get and set.
 */
package com.taltelin.mobile.newcart.ui.tabs

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class GetItemsProperty(owner: CartTabViewModel) : MutablePropertyReference0(owner) {
    override fun get(): Any? {
        return (receiver as CartTabViewModel).currentTabType
    }

    override fun set(value: Any?) {
        (receiver as CartTabViewModel).currentTabType = value as CartTabType
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CartTabViewModel::class.java)
    override val name: String get() = "currentTabType"
    override fun getSignature(): String = "getCurrentTabType()Lcom/taltelin/mobile/newcart/ui/tabs/CartTabType;"
}
