package com.taltelin.mobile.productcatalog.addproduct.usecase

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.regulars.dagger.RepurchaseRegularsApplicationComponent
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2Factory
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditorException
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.yellowtag.domain.YellowTagShoppingList
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Use Case class that handles the business logic for add or removing a product from the cart, list and weekly item.
 */
class ProductManager @Inject constructor(
    private val mCartHelper: CartHelper,
    private val mTaltelinContext: TaltelinContext,
    private val userModalityManager: UserModalityManager,
    private val executor: Executor,
    private val shoppingListRepository: ShoppingListRepository,
    private val shoppingListItemEditor2Factory: ShoppingListItemEditor2Factory
) {


    /**
     * The component is looked up on every access rather than held by this class.
     */
    private val weeklyItemsDb: RepurchaseRegularsRepository
        get() = mTaltelinContext.getComponent(
            RepurchaseRegularsApplicationComponent::class.java
        ).repurchaseRegularsRepository

    internal suspend fun getShoppingListEditor(): ShoppingListItemEditor2 =
        shoppingListItemEditor2Factory.createEditor(mTaltelinContext, executor, shoppingListRepository)

    private val currentModalityType: ModalityType
        get() = userModalityManager.activeModality?.modalityType ?: ModalityType.defaultModalityType

    private fun ModalityType?.orDefault(): ModalityType = this ?: ModalityType.defaultModalityType

    /**
     * Adds an [EnrichedProduct] to either the shopping list, weekly item, to the restricted and
     * non-restricted basket.
     * @param product This should be of type CartProduct or Item.
     * @param itemAction The enum action to perform against either the shopping list, weekly item or carts.
     * @param basketType the basketype of the product. Used only for add/update operations.
     * @param selectedFulfillmentType the userSelectedFulfillmentType. Used only for add/update operations.
     * @param addUpQuantities boolean value to tell product needs to add up quantities instead of just
     * overriding if already exists in the list. Used only for add/update operations.
     * @return ProductAddResult a custom object that returns the action performed.
     */
    suspend fun <T> addProduct(
        product: T,
        itemAction: ItemAction,
        basketType: BasketType = BasketType.FULFILLABLE,
        selectedFulfillmentType: FulfillmentType? = null,
        modality: Modality? = null,
        addUpQuantities: Boolean = false
    ): ProductAddResult where T : EnrichedProduct, T : ProductQuantity {
        // An explicit modality takes precedence over the user's active one, which may itself be
        // null.
        val resolvedModality = modality ?: userModalityManager.activeModality

        return when (itemAction) {
            ItemAction.LIST_DECREMENT -> {
                updateList(product)
                ProductAddResult(itemAction, false, resolvedModality?.modalityType.orDefault())
            }
            ItemAction.REGULARS_INCREMENT -> {
                // The increment is always one. It counts as added only when the DAO reports a new
                // ADDED entry, not when it updates an existing one.
                weeklyItemsDb.updateRegularsItem(product, 1).let { result ->
                    ProductAddResult(
                        itemAction,
                        result == RegularsItemSyncDao.Result.ADDED,
                        resolvedModality?.modalityType.orDefault()
                    )
                }
            }
            ItemAction.REGULARS_DECREMENT -> {
                // The DAO result is ignored, and a decrement never reports an add.
                weeklyItemsDb.updateRegularsItem(product, -1)
                ProductAddResult(itemAction, false, resolvedModality?.modalityType.orDefault())

            }
            else -> add(
                product,
                basketType,
                itemAction == ItemAction.LIST_INCREMENT,
                resolvedModality,
                addUpQuantities,
                selectedFulfillmentType
            )
        }
    }

    @JvmOverloads
    fun <T> addProduct(
        product: T,
        itemAction: ItemAction,
        basketType: BasketType = BasketType.FULFILLABLE,
        selectedFulfillmentType: FulfillmentType? = null,
        modality: Modality? = null,
        addUpQuantities: Boolean = false,
        callback: (ProductAddResult) -> Unit
    ) where T : EnrichedProduct, T : ProductQuantity {
        // Launched in GlobalScope, so the work is not cancelled with the caller. Main.immediate
        // runs the start inline when the caller is already on the main thread, and the callback
        // always runs on the main thread.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            callback(addProduct(product, itemAction, basketType, selectedFulfillmentType, modality, addUpQuantities))
        }
    }


    /**
     * Either adds a product to the shopping list or as an item to cart.
     * If there is no modality or cart enabled in the modality it will add product to the list only.
     * If forceList is true it adds product to the list only.
     * If there is a modality and cart enabled it adds product to cart.
     */
    internal suspend fun <T> add(
        product: T,
        basketType: BasketType,
        forceList: Boolean,
        modality: Modality?,
        addUpQuantities: Boolean,
        fulfillmentType: FulfillmentType? = null
    ): ProductAddResult where T : EnrichedProduct, T : ProductQuantity {
        // forceList overrides the cart, so a LIST_INCREMENT always goes to the list even when the
        // modality has a cart enabled.
        return if (!forceList && userModalityManager.isCartEnabled(modality)) {
            addProductToCart(product, basketType, modality, fulfillmentType)
        } else {
            addProductToList(product, addUpQuantities, modality?.modalityType.orDefault())
        }
    }

    internal suspend fun <T> addProductToCart(
        product: T,
        basketType: BasketType,
        modality: Modality?,
        selectedFulfillmentType: FulfillmentType?
    ): ProductAddResult where T : EnrichedProduct, T : ProductQuantity {
        // The cart modality comes from the selected fulfillment type's name, then from the given
        // modality, then from the default. For example, a non-null fulfillment type always wins
        // over the modality's own type.
        val modalityType =
            selectedFulfillmentType?.run { ModalityType.byValue(toString()) } ?: modality?.modalityType
                ?: ModalityType.defaultModalityType
        // A cart quantity of zero or below is a removal request, not an add, so no store or
        // division number is needed here.
        return if (product.getCartQuantity(modalityType) <= 0) {
            mCartHelper.removeProductFromCart(product, modalityType, basketType)
            //A Zero qty regardless of success or failure of the removal always means nothing added.
            ProductAddResult(ItemAction.CART_INCREMENT, false, modalityType)

        } else {
            mCartHelper.addOrUpdateProductToCart(
                product,
                modality?.storeNumber,
                modality?.divisionNumber,
                basketType,
                modalityType
            ).let { (_, addStatus: Boolean, modType) ->
                ProductAddResult(ItemAction.CART_INCREMENT, addStatus, modType)
            }
        }
    }

    internal suspend fun addProductToList(
        product: EnrichedProduct,
        addUpQuantities: Boolean,
        modalityType: ModalityType
    ): ProductAddResult {
        val added: Boolean? = try {
            when (product) {
                is Item -> {
                    addItemToList(product, addUpQuantities)
                }
                is CartProduct, is YellowTagShoppingList -> {
                    // addUpQuantities is not passed on for these types; only the Item path uses
                    // it.
                    getShoppingListEditor().let { editor ->
                        withContext(Dispatchers.IO) {
                            editor.addProductToList(product)
                        }
                    }
                }
                else -> throw IllegalArgumentException("Product is not a type that can be added to a shopping list")
            }
        } catch (e: ShoppingListItemEditorException) {
            // Only editor errors are caught: the error is logged and shown to the user as a
            // message. The IllegalArgumentException for unsupported types still propagates.
            Log.e(LOG_TAG, mTaltelinContext.applicationContext.getString(e.errorStringId))
            mTaltelinContext.applicationContext.run { GUIUtil.displayMessage(this, e.errorStringId) }
            null
        }

        // A caught editor error leaves added null, so the reported flag is false in that case;
        // only a non-null result from the editor can change it.
        return ProductAddResult(ItemAction.LIST_INCREMENT, added == true, modalityType)
    }


    /**
     * Adds an item to the user's list using the shopping list item editor2.
     * @param product - Item to be added.
     * @return the result of the editor's add.
     */
    internal suspend fun addItemToList(product: Item, addUpQuantites: Boolean): Boolean {
        val shoppingListItemEditor2 = getShoppingListEditor()
        // The editor is created on the caller's context; only the add itself runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            shoppingListItemEditor2.addItemToList(
                product,
                addUpQuantites,
                product.listQuantity,
                product.id,
                product.isFromRepurchaseRegular
            )
        }
    }


    /**
     * Update the quantity for an already existing EnrichedProduct. If the listQuantity
     * reaches 0, then the product will be removed from the shopping list instead.
     * @param product - EnrichedProduct who's quantity will be updated for the shopping list.
     */
     internal suspend fun <T> updateList(product: T) where T : EnrichedProduct {
        // T is only bounded by EnrichedProduct here, so the quantity capability has to be checked
        // at runtime.
        if (product !is ProductQuantity) {
            throw IllegalArgumentException("Product is not a type that can be added to a shopping list")
        }

        val itemQuantity = product.listQuantity
        val shopListItemEditor = getShoppingListEditor()
        // Only an exact zero deletes the entry; any other value, negative included, is written as
        // the new quantity.
        if (itemQuantity != 0) {
            shopListItemEditor.updateProductShoppingListItemQuantity(product, itemQuantity)
        } else {
            shopListItemEditor.deleteProductFromList(product)
        }
    }

    /**
     * The default modality type is read when the call is made, so it follows the current active
     * modality.
     */
    @JvmOverloads
    fun adjustQuantityOnAction(
        cartQty: Int,
        itemAction: ItemAction,
        product: ProductQuantity, //Don't care if it's CartProduct or Item
        modalityType: ModalityType = currentModalityType
    ) {
        when (itemAction) {
            // Cart actions set the given quantity directly for that modality rather than stepping
            // it.
            ItemAction.CART_INCREMENT, ItemAction.CART_DECREMENT -> {
                product.setCartQuantity(cartQty, modalityType)
            }
            else -> {
                adjustListAndRegularsQuantityOnAction(itemAction, product)
            }
        }
    }

    @JvmOverloads
    fun adjustQuantityOnAction(
        itemAction: ItemAction,
        product: ProductQuantity,
        modalityType: ModalityType = currentModalityType
    ) {
        when (itemAction) {
            ItemAction.CART_INCREMENT -> {
                // Steps by one for the given modality only, for example 2 becomes 3.
                product.setCartQuantity(product.getCartQuantity(modalityType) + 1, modalityType)
            }
            ItemAction.CART_DECREMENT -> {
                product.setCartQuantity(product.getCartQuantity(modalityType) - 1, modalityType)
            }
            else -> adjustListAndRegularsQuantityOnAction(itemAction, product)
        }

    }

    private fun adjustListAndRegularsQuantityOnAction(
        itemAction: ItemAction,
        product: ProductQuantity //Don't care if it's CartProduct or Item
    ) {
        // Anything other than the list actions, REGULARS_DECREMENT included, lowers the regulars
        // quantity. Nothing here stops at zero, so a list quantity of 0 decremented becomes -1.
        when (itemAction) {
            ItemAction.LIST_INCREMENT -> product.listQuantity = product.listQuantity + 1
            ItemAction.LIST_DECREMENT -> product.listQuantity = product.listQuantity - 1

            ItemAction.REGULARS_INCREMENT -> product.regularsQuantity = product.regularsQuantity + 1
            else -> product.regularsQuantity = product.regularsQuantity - 1
        }
    }

    companion object{
        private const val LOG_TAG = "AddProductUseCase"
    }
}
