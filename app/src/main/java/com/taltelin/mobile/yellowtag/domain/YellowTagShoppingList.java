/*
 * Yellow tag product that also carries an aisle description and the quantities a shopper has set
 * for it: a shopping list count, a collection (regulars) count and per-modality cart counts held
 * in a ModalityCartQuantities. Each constructor leaves the cart container non-null. The public
 * ones create it through initModalityCartQuantities, and the Parcel one creates it through
 * resetModalityCartQuantities. Parceling appends these fields after YellowTag's.
 * getProductViewModel packs the min and max order limits for a modality, together with all three
 * quantities, into a ProductInventoryQuantity for the view model builder.
 */
package com.taltelin.mobile.yellowtag.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.taltelin.mobile.commons.domains.ModalityCartQuantities;
import com.taltelin.mobile.commons.domains.ModalityCartQuantity;
import com.taltelin.mobile.commons.domains.ProductQuantity;
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity;
import com.taltelin.mobile.commons.viewmodel.ProductViewModel;
import com.taltelin.mobile.modality.ModalityType;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to track the Cart, AddToShoppingList, and Collection
 * Quantities for each Yellow Tag Item.
 */
public class YellowTagShoppingList extends YellowTag implements ProductQuantity {
    /**
     * Kept at zero or above by setListQuantity, and isEmpty treats 0 as an empty entry.
     */
    private int shoppingListQuantity;
    private String aisleDescription;
    /**
     * Backs the regulars quantity. Unlike the list quantity, it is stored without clamping, so a
     * negative value is kept.
     */
    private int collectionQuantity;

    private ModalityCartQuantities modalityCartQuantities;

    /**
     * Constructs a default YellowTagShoppingList object.
     */
    public YellowTagShoppingList() {
        initModalityCartQuantities();
    }

    /**
     * Constructs a YellowTagShoppingList from the given YellowTag, copying its division, store and rank order.
     *
     * @param yellowTag The YellowTag to copy.
     */
    public YellowTagShoppingList(YellowTag yellowTag) {
        // The three extra values are passed explicitly, because YellowTag's constructor that takes
        // only an EnrichedProduct would leave them unset. The source's quantities and aisle
        // description are not copied, so the new item starts with an empty cart container.
        super(
                yellowTag,
                yellowTag.getDivisionNumber(),
                yellowTag.getStoreNumber(),
                yellowTag.getRankOrder());
        initModalityCartQuantities();
    }

    private void initModalityCartQuantities() {
        this.modalityCartQuantities = new ModalityCartQuantities();
    }

    public String getAisleDescription() {
        return aisleDescription;
    }

    public void setAisleDescription(String aisleDescription) {
        this.aisleDescription = aisleDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.shoppingListQuantity);
        dest.writeString(this.aisleDescription);
        dest.writeInt(this.collectionQuantity);
        // ModalityCartQuantities is passed to writeList, so it is a List. The Parcel constructor
        // reads it back with readArrayList at the same position, after the other three fields.
        dest.writeList(this.modalityCartQuantities);
    }

    protected YellowTagShoppingList(Parcel in) {
        super(in);
        this.shoppingListQuantity = in.readInt();
        this.aisleDescription = in.readString();
        this.collectionQuantity = in.readInt();

        // The class loader of ModalityCartQuantities is used to rebuild the ModalityCartQuantity
        // elements read from the parcel.
        ArrayList<ModalityCartQuantity> modalityCartQuantities =
                in.readArrayList(ModalityCartQuantities.class.getClassLoader());
        resetModalityCartQuantities(modalityCartQuantities);
    }

    private void resetModalityCartQuantities(List<ModalityCartQuantity> modalityCartQuantities) {
        // During Parcel construction the field is still null, because neither constructor-time
        // initialisation nor initModalityCartQuantities has run, so the container is created here
        // before the read items are added.
        if (this.modalityCartQuantities == null) {
            this.modalityCartQuantities = new ModalityCartQuantities();
        }

        this.modalityCartQuantities.clearAndAdd(modalityCartQuantities);
    }

    public static final Creator<YellowTagShoppingList> CREATOR =
            new Creator<YellowTagShoppingList>() {
                @Override
                public YellowTagShoppingList createFromParcel(Parcel in) {
                    return new YellowTagShoppingList(in);
                }

                @Override
                public YellowTagShoppingList[] newArray(int size) {
                    return new YellowTagShoppingList[size];
                }
            };

    /**
     * Based only on the list quantity: an item with cart or collection quantities but a list count
     * of 0 still reports empty.
     */
    public boolean isEmpty() {
        return getListQuantity() == 0;
    }

    @Override
    public ModalityCartQuantities getAllCartQuantities() {
        return modalityCartQuantities;
    }

    @Override
    public int getCartQuantity(@NonNull ModalityType modality) {
        return modalityCartQuantities.getCartQuantity(modality);
    }

    @Override
    public void setCartQuantity(int quantity, @NonNull ModalityType modality) {
        modalityCartQuantities.addOrUpdateCartQuantity(quantity, modality);
    }

    public void clearCartQuantities() {
        modalityCartQuantities.clear();
    }

    @Override
    public int getListQuantity() {
        return shoppingListQuantity;
    }

    @Override
    public void setListQuantity(int quantity) {
        // Negative input is clamped to 0. For example, setListQuantity(-3) stores 0, while
        // setListQuantity(2) stores 2.
        if (quantity < 0) {
            shoppingListQuantity = 0;
        } else {
            shoppingListQuantity = quantity;
        }
    }

    @Override
    public int getRegularsQuantity() {
        return collectionQuantity;
    }

    @Override
    public void setRegularsQuantity(int quantity) {
        collectionQuantity = quantity;
    }

    @Override
    public ProductViewModel getProductViewModel(ModalityType modalityType) {
        // A new view model is built on every call. The list and collection counts go in as their
        // current int values, while the cart container is passed by reference.
        return new ProductViewModel.Builder(
                this,
                getProductInventoryQuantity(modalityType),
                modalityType
        ).build();
    }

    private ProductInventoryQuantity getProductInventoryQuantity(ModalityType modalityType) {
        // The order limits are looked up for the requested modality through the inherited getters,
        // so each modality can get its own range.
        int minOrderQuantity = getMinimumOrderQuantity(modalityType);
        int maxOrderQuantity = getMaximumOrderQuantity(modalityType);

        return new ProductInventoryQuantity(
                minOrderQuantity,
                maxOrderQuantity,
                modalityCartQuantities,
                shoppingListQuantity,
                collectionQuantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
