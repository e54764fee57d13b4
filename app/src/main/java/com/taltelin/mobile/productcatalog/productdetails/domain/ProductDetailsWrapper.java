package com.taltelin.mobile.productcatalog.productdetails.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltelin.mobile.commons.domains.EnrichedProduct;

import org.apache.commons.lang3.StringUtils;

/**
 * Parcelable holder for a product and the user's quantities for it. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
public class ProductDetailsWrapper implements Parcelable {

    private EnrichedProduct mProduct;
    private int mCartQty;
    private int mRegularsQty;
    private int mListQty;
    private String mItemSource;
    private boolean mCanAddToCart;

    private String mSpecialInstructions;


    /**
     * Instantiates a new Product details wrapper.
     */
    public ProductDetailsWrapper() {
        // The product starts as an empty EnrichedProduct, so it is non-null until setProduct(null)
        // or unparcelling a null product.
        this.mProduct = new EnrichedProduct();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: product, cart, list, regulars,
     * flag byte, special instructions, item source. List comes before regulars, unlike the
     * declaration order. Reordering only one side would swap those two counts without any error.
     */
    protected ProductDetailsWrapper(Parcel in) {
        mProduct = in.readParcelable(EnrichedProduct.class.getClassLoader());
        mCartQty = in.readInt();
        mListQty = in.readInt();
        mRegularsQty = in.readInt();
        // The boolean travels as one byte, and any non-zero value reads back as true.
        mCanAddToCart = in.readByte() != 0;
        mSpecialInstructions = in.readString();
        mItemSource = in.readString();
    }

    /**
     * Does the wrapper have a valid product?
     *
     * @return does the wrapper have a valid product?
     */
    public boolean hasValidProduct() {
        // A product counts as valid only when it has at least one category. A null product or a
        // null or empty category list fails.
        return mProduct != null
                && mProduct.getCategoryList() != null
                && !mProduct.getCategoryList().isEmpty();
    }

    /**
     * The Creator for the {@link ProductDetailsWrapper}.
     * Handles marshalling and unmarshalling.
     */
    public static final Creator<ProductDetailsWrapper> CREATOR = new Creator<ProductDetailsWrapper>() {
        /**
         * Unmarshals the VO object from a parcel
         * @param in the parcel holding the VO object
         * @return a {@link ProductDetailsWrapper} object.
         */
        @Override
        public ProductDetailsWrapper createFromParcel(Parcel in) {
            return new ProductDetailsWrapper(in);
        }

        /**
         * Creates an array of {@link ProductDetailsWrapper} objects.
         * @param size the size of the array being created.
         * @return an array of {@link ProductDetailsWrapper} objects.
         */
        @Override
        public ProductDetailsWrapper[] newArray(int size) {
            return new ProductDetailsWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor above.
        dest.writeParcelable(mProduct, flags);
        dest.writeInt(mCartQty);
        dest.writeInt(mListQty);
        dest.writeInt(mRegularsQty);
        dest.writeByte((byte) (mCanAddToCart ? 1 : 0));
        dest.writeString(mSpecialInstructions);
        dest.writeString(mItemSource);
    }

    /**
     * Gets product.
     *
     * @return the product
     */
    public EnrichedProduct getProduct() {
        return mProduct;
    }

    /**
     * Sets the EnrichedProduct.
     *
     * @param product the EnrichedProduct value object
     */
    public void setProduct(EnrichedProduct product) {
        // Stores new EnrichedProduct(product) rather than the argument reference itself. Passing
        // null clears the product, and later getProduct calls then return null.
        this.mProduct = (product != null) ? new EnrichedProduct(product) : null;
    }

    /**
     * Gets the count of the product in a cart.
     *
     * @return the num of the product in a cart.
     */
    public int getCartQty() {
        return mCartQty;
    }

    /**
     * Sets the count of the product in a cart.
     *
     * @param cartQty the cart quantity value object
     */
    public void setCartQty(int cartQty) {
        this.mCartQty = cartQty;
    }

    /**
     * Sets the Regulars quantity.
     *
     * @param regularsQty the regulars quantity value object
     */
    public void setRegularsQty(int regularsQty) {
        this.mRegularsQty = regularsQty;
    }

    /**
     * Gets the count of the product in the user's regulars list.
     *
     * @return the regular quantity of the product
     */
    public int getRegularsQty() {
        return mRegularsQty;
    }

    /**
     * Gets the quantity of the product in a list.
     *
     * @return int the quantity the user has previously added to a list.
     */
    public int getListQty() {
        return mListQty;
    }

    /**
     * Sets the List quantity.
     *
     * @param listQty the list quantity value object
     */
    public void setListQty(int listQty) {
        this.mListQty = listQty;
    }

    /**
     * Gets the item source.
     *
     * @return the item source
     */
    public String getItemSource() {
        return mItemSource;
    }

    /**
     * Sets the item source.
     *
     * @param itemSource the item source value object
     */
    public void setItemSource(String itemSource) {
        this.mItemSource = itemSource;
    }

    /**
     * Sets whether the product can be added to a cart.
     *
     * @param canAddToCart does this item imply the ability to add this product to a cart/list.
     */
    public void setCanAddToCart(boolean canAddToCart) {
        this.mCanAddToCart = canAddToCart;
    }

    /**
     * Gets the special instructions for the product of interest.
     *
     * @return the special instructions guidance if any were provided.
     */
    public String getSpecialInstructions() {
        return mSpecialInstructions;
    }

    /**
     * Sets the special instructions of the product of interest.
     *
     * @param specialInstructions any special instructions the user should know about.
     */
    public void setSpecialInstructions(String specialInstructions) {
        this.mSpecialInstructions = specialInstructions;
    }

    /**
     * Indicates whether this item is available for adding to a cart.
     *
     * @return true if available to add to cart, otherwise false.
     */
    public boolean availableToAddToCart() {
        // Checks only the upc: null and "" both count as empty for StringUtils.isEmpty. This check
        // is independent of hasValidProduct, so a product with categories but no upc still returns
        // false.
        return mProduct != null && !StringUtils.isEmpty(mProduct.getUpc());
    }
}
