/*
 * Holds the selected product for display, reports loyalty status from the active customer profile,
 * and turns presses on shopping list items into one-shot navigation events. onItemPressed sends an
 * item with a upc to a catalog detail event and one without a upc to a customer-defined detail
 * event carrying its name and category. Each of these events carries an in-store analytics record.
 * Weekly ad items treated as freeform produce no event. Observers subscribe through read-only
 * LiveData views of private mutable holders.
 */
package com.taltelin.mobile.instore.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType
import com.taltelin.mobile.shoppinglist.domain.WeeklyAdShoppingListItem
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import javax.inject.Inject

/**
 * View model seeding view consumers with product data and observable listeners.
 */
class InStoreShoppingListItemViewModel @Inject constructor(val customerProfileRepository: CustomerProfileRepository) : ViewModel() {
  private val itemNavigationViewEvent = SingleLiveEvent<ItemNavigationView>()
  /**
   * Assigned only by setSelectedProduct; as a lateinit property, reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var upc: String
  private val productMutable = MutableLiveData<EnrichedProduct>()
  private val _registerPlusCardEvent = SingleLiveEvent<Any>()

  internal val itemNavigationLiveData: LiveData<ItemNavigationView>
    get() = itemNavigationViewEvent

  internal val productLiveData: LiveData<EnrichedProduct>
    get() = productMutable

  val isLoyal: Boolean
    get() {
      val currentProfile = customerProfileRepository.activeProfile
      // False when there is no active profile, or its loyalty card number is null or empty.
      return currentProfile?.loyaltyCardNumber?.isNotEmpty() ?: false
    }

  val registerPlusCardEvent: LiveData<Any>
    get() = _registerPlusCardEvent

  fun setSelectedProduct(product: EnrichedProduct) {
    // postValue hands the product to observers asynchronously on the main thread, while upc is
    // updated at once on the calling thread.
    productMutable.postValue(product)
    upc = product.upc
  }

  /**
   * Callback when a shopping list item is pressed.
   */
  fun onItemPressed(
    item: ShoppingListItem,
    itemPosition: Int
  ) {
    if (item.itemType == ShoppingListItemType.WEEKLY_AD) {
      // The cast relies on WEEKLY_AD items being WeeklyAdShoppingListItem instances.
      if ((item as WeeklyAdShoppingListItem).treatAsFreeform()) {
        return // Free form item has no impact when pressed
      }
    }
    // A null or empty upc, such as "", marks the item as customer-defined, so it goes to the name
    // and category detail view instead of a catalog lookup.
    if (item.upc.isNullOrEmpty()) {
      onNavigationToCustomerDefinedItemDetailView(item, itemPosition)
    } else {
      onNavigateToItemDetailView(item, itemPosition)
    }
  }

  /**
   * Navigates to the detail view of the selected item.
   */
  private fun onNavigateToItemDetailView(
    item: ShoppingListItem,
    itemPosition: Int
  ) {
    val analytic = ProductAnalytic.Builder()
        .withItemPosition(itemPosition)
        .withFeatureName("list details")
        .withBasketType(BasketType.FULFILLABLE)
        .withItemSource(ItemSource.Catalog.toString())
        .withIsInStoreMode(true)
        .build()
    // The upc is non-empty here because of the check in onItemPressed, so the let only narrows its
    // nullable type.
    item.upc?.let {
      itemNavigationViewEvent.postValue(ItemNavigationView.ItemDetailView(it, analytic))
    }
  }

  /**
   * Navigate to the customer defined item
   */
  private fun onNavigationToCustomerDefinedItemDetailView(
    item: ShoppingListItem,
    itemPosition: Int
  ) {
    val analytic = ProductAnalytic.Builder()
        .withItemPosition(itemPosition)
        .withFeatureName("list details")
        .withBasketType(BasketType.FULFILLABLE)
        .withItemSource(ItemSource.CustomerDefined.toString())
        .withIsInStoreMode(true)
        .build()
    itemNavigationViewEvent.postValue(
        ItemNavigationView.CustomerDifinedItemDetailView(
                item.name,
                item.categoryName,
                item.categoryId.toString(),
                analytic
            )
    )
  }

  fun registerPlusCard() {
    // Emits a payload-less event to registerPlusCardEvent observers.
    _registerPlusCardEvent.call()
  }

  /**
   * Sealed, so a when over the navigation targets can handle every subtype without an else branch.
   */
  internal sealed class ItemNavigationView {
    data class WeeklyAdDetailsView(val weeklyAd: WeeklyAdItem, val itemIndex: Int) :
        ItemNavigationView()
    data class ItemDetailView(val upc: String, val productAnalytic: ProductAnalytic) :
        ItemNavigationView()
    data class CustomerDifinedItemDetailView(
      val itemName: String,
      val category: String,
      val categoryId: String,
      val productAnalytic: ProductAnalytic
    ) : ItemNavigationView()
  }
}
