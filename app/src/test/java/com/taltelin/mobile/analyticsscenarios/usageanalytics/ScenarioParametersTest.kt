/*
 * Plain JUnit tests, run without Robolectric, of the parameter map an add-to-cart scenario builds.
 * addAllToCart fixes every field except the post-order one, so the two tests differ only in
 * whether the add followed an order.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ScenarioParametersTest {

    /**
     * The eligible and ineligible counts, 3 and 1, are different numbers, so a swap between the
     * two keys would fail the test.
     */
    private fun addAllToCart(postOrder: AddToCartPostOrder) = AddToCartScenario(
        event = AddToCartEvent.AddAllToCart1(listToCartEligible = 3, listToCartIneligible = 1),
        componentName = AddToCartComponentName.ListDetails,
        pageName = AnalyticsPageName.CartAndList.List,
        products = emptyList(),
        basketIDType = BasketIDType.Cart("basket-1"),
        search = AddToCartSearch.IsNotFromSearch,
        filter = AddToCartFilter.IsNotFromFilter,
        postOrder = postOrder
    ).parameters

    @Test
    fun scenarioReportsEachSetKeyValueUnderItsKey() {
        val parameters = addAllToCart(AddToCartPostOrder.IsNotFromPostOrder)

        // Names are given in their reported forms, such as "list details", and not as the Kotlin
        // names of the types.
        assertEquals("add-all-to-cart1", parameters["scenarioName"])
        assertEquals("list details", parameters["componentName"])
        assertEquals("app:shopping:list", parameters["pageName"])
        // Counts stay numbers in the map and are not turned into strings.
        assertEquals(3, parameters["listToCartEligible"])
        assertEquals(1, parameters["listToCartIneligible"])
        // An empty product list is still reported under its key, unlike the null order id checked
        // below.
        assertEquals(emptyList<Any>(), parameters["products"])
        // Ids are never sent as given.
        assertEquals("YmFza2V0LTE=", parameters["basketID"])
        // A key whose value is null is left out, and so is a search that did not happen.
        assertFalse(parameters.containsKey("orderID"))
        assertFalse(parameters.containsKey("search"))
    }

    @Test
    fun postOrderAddReportsTheEncodedOrderId() {
        val parameters = addAllToCart(AddToCartPostOrder.IsFromPostOrder("order-7"))

        // Once the add comes from a post-order, the order id is reported, encoded as the basket id
        // is.
        assertEquals("b3JkZXItNw==", parameters["orderID"])
    }
}
