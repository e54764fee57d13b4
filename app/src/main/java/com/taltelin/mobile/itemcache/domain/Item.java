package com.taltelin.mobile.itemcache.domain;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ModalityCartQuantities;
import com.taltelin.mobile.commons.domains.ModalityCartQuantity;
import com.taltelin.mobile.commons.domains.ProductQuantity;
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity;
import com.taltelin.mobile.commons.viewmodel.ProductViewModel;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.provider.ApplicationContentProvider;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The item is a basic representation of an item a user would want to add to a shopping list
 */
public class Item extends EnrichedProduct implements Parcelable, ProductQuantity {

    /**
     * source and division map to the itemSource and itemDivisionNumber columns in
     * toInsertContentValues.
     */
    private String source;
    private String division;
    private long rowId;
    private int qtyOnList;
    private int qtyOnCollection;
    private boolean isFromRepurchaseRegular = false;
    private int itemRank;
    /**
     * Initialised here so the field is non-null before any constructor body runs.
     */
    @NotNull
    private ModalityCartQuantities modalityCartQuantities = new ModalityCartQuantities();

    public static final String CONTENT_ROOT_ITEM = "item";

    public static final String CONTENT_PATH_ITEM = ApplicationContentProvider.buildPath(
            CONTENT_ROOT_ITEM, "/#");
    public static final String CONTENT_PATH_ITEMS= ApplicationContentProvider.buildPath(
            CONTENT_ROOT_ITEM, "");
    public static final String CONTENT_PATH_ITEM_W_QTY = ApplicationContentProvider.buildPath(
            CONTENT_ROOT_ITEM, "/*/#");
    public static final String CONTENT_PATH_ITEMS_W_QTY = ApplicationContentProvider.buildPath(
            CONTENT_ROOT_ITEM, "/*");

    public static final String QUERY_ITEM_CACHE_DIVISION_PARAM = "division_param";
    public static final String QUERY_ITEM_CACHE_STORE_PARAM = "store_param";
    public static final String QUERY_ITEM_CACHE_SHOPPING_LIST_PARAM = "shopping_list_param";
    public static final String QUERY_ITEM_IN_STORE = "in_store_param";
    public static final String QUERY_ITEM_FULFILLMENT_TYPES_TO_FILTER = "fulfillment_types_to_filter";

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, which must
     * read fields in the order writeToParcel writes them.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        public Item createFromParcel(final Parcel in) {
            return new Item(in);
        }

        public Item[] newArray(final int size) {
            return new Item[size];
        }
    };


    /**
     * Leaves source, division and all quantities at their defaults.
     */
    private Item() {}

    /**
     * List and collection quantities start at zero, and cart quantities start empty.
     */
    public Item(@NotNull String upc, @NotNull String source, @NotNull String division) {
        super();
        super.setUpc(upc);
        this.source = source;
        this.division = division;
        this.qtyOnList = 0;
        this.qtyOnCollection = 0;
        initModalityCartQuantities();
    }

    /**
     * Copies the product fields only. Source and division stay null, and the list quantity stays
     * 0.
     */
    public Item(EnrichedProduct enrichedProduct) {
        super(enrichedProduct);
        initModalityCartQuantities();
    }

    /**
     * Constructor that takes in an Item quantity value.
     * @param enrichedProduct The enrichedProduct used for creating an instance of this class
     * @param listQuantity The initial quantity value for this item
     */
    public Item(EnrichedProduct enrichedProduct, int listQuantity){
        this(enrichedProduct, listQuantity, false);
    }

    /**
     * Constructor that takes the list quantity and if the product is from a repurchase regular.
     * @param enrichedProduct The enrichedProduct used for creating an instance of this class.
     * @param listQuantity The initial quantity value for this item.
     * @param isFromRepurchaseRegular Marks if this is a product from the repurchase category.
     */
    public Item(EnrichedProduct enrichedProduct, int listQuantity,
                boolean isFromRepurchaseRegular) {
        super(enrichedProduct);
        // Stored as given; unlike setListQuantity, a negative value is not clamped to 0.
        this.qtyOnList = listQuantity;
        this.isFromRepurchaseRegular = isFromRepurchaseRegular;
        initModalityCartQuantities();
    }

    /**
     * Read order must mirror writeToParcel exactly: parent fields, source, division, list
     * quantity, collection quantity, rank, then cart quantities.
     */
    public Item(final Parcel in) {
        super(in);
        source = in.readString();
        division = in.readString();
        qtyOnList = in.readInt();
        qtyOnCollection = in.readInt();
        itemRank = in.readInt();
        // The cart list is read with the ModalityCartQuantities class loader so its elements can
        // be unparcelled.
        resetModalityCartQuantities(
                in.readArrayList(ModalityCartQuantities.class.getClassLoader())
        );
    }

    /**
     * Replaces the current entries with the given list rather than merging them.
     */
    private void resetModalityCartQuantities(@NotNull List<ModalityCartQuantity> in) {
        if (modalityCartQuantities == null) {
            modalityCartQuantities = new ModalityCartQuantities();
        }
        modalityCartQuantities.clearAndAdd(in);
    }

    /**
     * Discards any existing cart quantities by swapping in a new, empty container.
     */
    private void initModalityCartQuantities() {
        modalityCartQuantities = new ModalityCartQuantities();
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    /**
     * Always returns 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeString(source);
        out.writeString(division);
        out.writeInt(qtyOnList);
        out.writeInt(qtyOnCollection);
        out.writeInt(itemRank);
        // Written last because the Parcel constructor reads it last.
        out.writeList(modalityCartQuantities);
    }

    public static int deleteAllItemsBySource(ContentResolver resolver, String source, String division){
        Uri itemUri = buildUriForItems();
        // Matching is case-insensitive because both the stored source and the argument are
        // upper-cased. For example, "usuals" and "Usuals" delete the same rows.
        String where = "upper(itemSource) = upper(?)";
        String[] selectionArgs = new String[]{source};
        return resolver.delete(itemUri, where, selectionArgs);
    }

    public static Uri buildUriForItems(){
        return ApplicationContentProvider.buildUri(CONTENT_PATH_ITEMS);
    }

    /**
     * Build the Uri for Item.class.
     * @param id The id of the product to retrieve from the database.
     * @return A Uri for retrieving a specific Item from the database.
     */
    public static Uri buildUriForItem(long id){
        // The id is appended as one more path segment; for example, id 42 adds "42".
        String itemId = Long.toString(id);
        return ApplicationContentProvider.buildUri(CONTENT_PATH_ITEM).buildUpon()
                .appendPath(itemId)
                .build();
    }

    /**
     * prepares a uri to query for all Item objects within a division.
     * @param division The division to query items for
     * @param store The store to query items for
     * @param inStore Used to determine store fulfillment type
     * @param fulfillmentTypesToFilterAllowedOrderChannels The fulfillment types to filter by
     * @return uri to be used in a query.
     */
    public static Uri buildUriForItemsUi(String division, String store, boolean inStore, String fulfillmentTypesToFilterAllowedOrderChannels) {
        // Same as the three-argument overload, plus the fulfillment-type filter parameter. The
        // boolean is sent as "true" or "false".
        return buildUriForItems().buildUpon()
                .appendQueryParameter(QUERY_ITEM_CACHE_STORE_PARAM, store)
                .appendQueryParameter(QUERY_ITEM_CACHE_DIVISION_PARAM, division)
                .appendQueryParameter(QUERY_ITEM_IN_STORE, String.valueOf(inStore))
                .appendQueryParameter(QUERY_ITEM_FULFILLMENT_TYPES_TO_FILTER, fulfillmentTypesToFilterAllowedOrderChannels)
                .build();
    }

    public static Uri buildUriForItemsUi(String division, String store, boolean inStore){
        return buildUriForItems().buildUpon()
                .appendQueryParameter(QUERY_ITEM_CACHE_STORE_PARAM, store)
                .appendQueryParameter(QUERY_ITEM_CACHE_DIVISION_PARAM, division)
                .appendQueryParameter(QUERY_ITEM_IN_STORE, String.valueOf(inStore))
                .build();
    }

    /**
     * prepares a uri to query for items in the item cache with a quantity from the shopping list.
     *
     * @param shoppingListId
     *            the shopping list whose quantities are queried.
     * @return uri to be used in a query.
     */
    public static Uri buildUriForItemsWithShoppingListQty(String shoppingListId, String division, String store, boolean inStore) {
        return buildUriForItems().buildUpon()
                .appendQueryParameter(QUERY_ITEM_CACHE_SHOPPING_LIST_PARAM, shoppingListId)
                .appendQueryParameter(QUERY_ITEM_CACHE_STORE_PARAM, store)
                .appendQueryParameter(QUERY_ITEM_CACHE_DIVISION_PARAM, division)
                .appendQueryParameter(QUERY_ITEM_IN_STORE,  String.valueOf(inStore))
                .build();
    }

    /**
     * Bulk insert a list of items to the ApplicationContentResolver, for insertion into the
     * internal database.
     * @param contentResolver The ContentResolver used to insert items.
     * @param items A List of items to be inserted.
     * @return The bulkInsert method call return value.
     */
    public static int insertItems(ContentResolver contentResolver, List<Item> items){
        // An empty list produces a zero-length array, which is still passed to bulkInsert.
        ContentValues[] contentValues = new ContentValues[items.size()];
        for (int index = 0; index < items.size(); index++){
            contentValues[index] = items.get(index).toInsertContentValues();
        }
        return contentResolver.bulkInsert(Item.buildUriForItems(), contentValues);
    }

    /**
     * Only source, UPC, division and rank are stored. List, collection and cart quantities are not
     * included in these values.
     */
    public ContentValues toInsertContentValues(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("itemSource", source);
        contentValues.put("itemUPC", getUpc());
        contentValues.put("itemDivisionNumber", division);
        contentValues.put("itemRank", itemRank);
        return contentValues;
    }

    public long getId() {
        return rowId;
    }

    @NotNull
    @Override
    public ModalityCartQuantities getAllCartQuantities() {
        return modalityCartQuantities;
    }

    @Override
    public int getCartQuantity(@NonNull ModalityType modalityType) {
        return modalityCartQuantities.getCartQuantity(modalityType);
    }

    @Override
    public void setCartQuantity(int quantity, @NonNull ModalityType modalityType) {
        // Adds an entry for the modality, or overwrites the existing one.
        modalityCartQuantities.addOrUpdateCartQuantity(quantity, modalityType);
    }

    public void clearCartQuantities() {
        modalityCartQuantities.clear();
    }

    @Override
    public int getListQuantity() {
        return qtyOnList;
    }

    @Override
    public void setListQuantity(int quantity) {
        // Negative quantities are clamped to 0; for example, -3 becomes 0.
        if (quantity < 0){
            qtyOnList = 0;
        } else {
            qtyOnList = quantity;
        }
    }

    @Override
    public int getRegularsQuantity() {
        return qtyOnCollection;
    }

    @Override
    public void setRegularsQuantity(int quantity) {
        // No clamping here, so a negative value is stored unchanged.
        qtyOnCollection = quantity;
    }

    /**
     * Retrieves the ranking of the product within it's collection
     * @return The rank of the product as an integer
     */
    public int getItemRank() {
        return itemRank;
    }

    /**
     * Sets the rank of a product within it's collection
     */
    public void setItemRank(int itemRank) {
        this.itemRank = itemRank;
    }

    /**
     * Determines if the product was marked as from repurchase regular when the object was created.
     * @return true if the product is with the products from repurchase regular, false if
     * product does not belong to repurchase regular.
     */
    public boolean isFromRepurchaseRegular() {
        return isFromRepurchaseRegular;
    }

    /**
     * Create a ProductViewModel based on the product information.
     *
     * @param modalityType the type of modality to build the ProductViewModel for.
     * @return The ProductViewModel representing the product information.
     */
    @NotNull
    @Override
    public ProductViewModel getProductViewModel(@NotNull ModalityType modalityType) {
        return new ProductViewModel.Builder(
                this, getProductInventoryQuantity(modalityType), modalityType
        ).build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares the exact class, so an Item never equals an instance of a subclass or a plain
        // EnrichedProduct.
        if (o == null || Item.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Item item = (Item) o;
        // Beyond the parent's fields, only rank takes part in equality; quantities and source are
        // ignored.
        return itemRank == item.itemRank;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds in rank the same way equals compares it, keeping hashCode consistent with equals.
        result = 31 * result + itemRank;
        return result;
    }

    private ProductInventoryQuantity getProductInventoryQuantity(@NotNull ModalityType modalityType) {
        // Combines the order limits for the requested modality with the current cart, list and
        // collection quantities.
        return new ProductInventoryQuantity(
                getMinimumOrderQuantity(modalityType),
                getMaximumOrderQuantity(modalityType),
                modalityCartQuantities,
                qtyOnList,
                qtyOnCollection
        );
    }

}
