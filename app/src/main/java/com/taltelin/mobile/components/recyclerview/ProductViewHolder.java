/*
 * Renders one product card in a RecyclerView list and relays the card's user actions back to
 * whoever built it. A nested Builder collects flags, a layout id and optional listeners. The
 * constructor inflates that layout, copies the flags into fields, looks up the child views and
 * strings, and attaches a ProductViewHolderPresenter that gets this holder as its view. Both bind
 * overloads end in bindInternal, which hands the flags to the presenter in a fixed order. The
 * presenter then calls the show and hide methods here to set text and visibility, while taps on
 * the cell, list badge, stepper and sub-com button reach the listeners with the holder's current
 * adapter position.
 */
package com.taltelin.mobile.components.recyclerview;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.design.components.KdsBadgeButton;
import com.taltelin.design.components.KdsMessage;
import com.taltelin.design.components.KdsTags;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.cart.components.FulfillmentMapper;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.AvailabilityMessage;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.FulfillmentDetail;
import com.taltelin.mobile.commons.viewmodel.ProductViewModel;
import com.taltelin.mobile.components.product_availability.ProductAvailabilityMessagesView;
import com.taltelin.mobile.components.product_inventory.ProductInventoryView;
import com.taltelin.mobile.components.product_inventory.ProductInventoryViewModel;
import com.taltelin.mobile.components.product_price.ProductPriceView;
import com.taltelin.mobile.components.product_price.ProductPriceViewModel;
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerView;
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerViewModel;
import com.taltelin.mobile.components.recyclerview.contract.ProductViewHolderContract;
import com.taltelin.mobile.components.recyclerview.presenter.ProductViewHolderPresenter;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.enrichedproductcatalog.R;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.ui.dialog.AlertDialogFragment;
import com.taltelin.mobile.ui.util.AccessibilityUtil;
import com.taltelin.mobile.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * ProductViewHolder
 *
 * This is a setup for a RecyclerView that only uses one type of ViewHolder,
 * and uses that ViewHolder to populate data for a Product[Model].
 *
 * Use the Builder.class to configure and create it.
 */
public class ProductViewHolder extends RecyclerView.ViewHolder implements ProductViewHolderContract.View {
    /**
     * The default layout resource id doubles as the view type value, so an adapter can return this
     * constant from getItemViewType, and the Builder starts from this same layout.
     */
    public static final int ITEM_VIEW_TYPE_PRODUCT = R.layout.product_card_view;
    /**
     * Appended after each visible fulfillment text that goes into the accessibility strings.
     */
    private static final String PERIOD = ".";

    protected final TaltelinContext taltelinContext;
    protected TextView title;
    /**
     * Read only inside bindInternal, so a change made through setCategoryShownBeforeAisle shows up
     * only on the next bind.
     */
    private boolean categoryFirst = false;
    private View priceChangeAlertIcon;
    private ImageView itemImage;
    private ProductPriceView priceView;
    private TextView secondLine;
    private View cell;
    private TextView quantityText;
    @Nullable
    private TextView availableFulfillmentsView;
    @Nullable
    private KdsMessage subComButton;
    private KdsBadgeButton productListIconView;
    @Nullable
    private TextView unavailableFulfilmentText;
    @Nullable
    private TextView highDemandMessage;
    @Nullable
    private ProductPromotionalBannerView promoBannerView;
    @Nullable
    private ProductAvailabilityMessagesView availabilityMessagesView;
    @Nullable
    private TextView sellerInformation;
    @Nullable
    private TextView sellerInformationLabel;
    /**
     * Each listener stays null unless its Builder method was called, and every method that calls
     * one checks for null first.
     */
    private ItemPressListener pressListener;
    private ItemActionListener actionListener;
    private ItemListActionListener itemListActionListener;
    private ViewOptionsListener viewOptionsListener;
    private TotalCartQuantityListener totalCartQuantityListener;
    private SubcomLimitListener subcomLimitListener;
    private String qtyLabel;
    private final boolean showProductCategory;
    private final boolean showAisleLocation;
    private final boolean isFromCartFlow;
    private final boolean isFromRepurchaseRegulars;
    private final boolean addToList;
    protected final boolean fromModifyOrder;
    protected final boolean excludeMostRelevantCoupons;
    private final boolean showSubComButton;
    private final boolean showPromotionalBanner;
    /**
     * Not final, but only the constructor assigns it, from the Builder's value.
     */
    private boolean showAvailabilityMessages;
    private final boolean showQuantity;
    private final boolean animateButton;
    protected final boolean inStoreMode;
    private String unavailableForFulfillmentType;
    private final String priceLabel;
    private final boolean showPrice;

    private final boolean isFromCartSearchFlow;
    private String productOutOfStockText;
    private String notForSaleString;
    private String inStoreOnlyFulfillmentString;
    private String unavailableForFulfilmentText;
    private String notSoldInStoreText;
    private String subcomLimitInfoText;
    private String addToListPlusText;
    private String subComTalkBack;

    /**
     * Recomputed only by bind(product, modality). A bind with a ProductViewModel alone keeps the
     * value from this holder's last product bind, or false if there was none.
     */
    private boolean isOutOfStock;

    /**
     * Read once from the bootstrap feature config in the constructor, so a holder keeps the value
     * for its whole life.
     */
    private boolean isStockQtyEnabled;
    private boolean isShipOnly;

    private final boolean fromPastPurchaseFlow;
    private final boolean fromCancelledOrderFlow;
    private final FulfillmentType fulfillmentType;
    /**
     * Built once per holder, with one display name for each FulfillmentType value, and passed to
     * the presenter on every bind.
     */
    private final Map<FulfillmentType, String> fulfillmentDisplayStringMap;
    private final boolean showFulfillmentAvailableMessage;
    private final boolean showFulfillmentUnAvailableMessage;
    private final boolean showAisleCategoryMessage;

    /**
     * Created at the end of the constructor. The list badge click handler set earlier in bindViews
     * only reads it when tapped, so by then it is assigned.
     */
    private final ProductViewHolderContract.Presenter presenter;
    /**
     * Left package-private and not null-checked, so every layout used with this holder needs a
     * product_inventory_view.
     */
    ProductInventoryView productInventoryView;

    @Override
    public void bindProductInventoryView(@NotNull ProductInventoryViewModel productInventoryViewModel) {
        productInventoryView.setVisibility(View.VISIBLE);
        productInventoryView.bind(productInventoryViewModel, getInventoryStepperType(), new ProductInventoryView.ProductInventoryViewListener() {
            @Override
            public void onTotalCartQuantityAction() {
                invokeTotalCartQuantityListener();
            }

            @Override
            public void onWaysToBuyAction() {
                invokeViewOptionsListener();
            }

            @Override
            public void onStepperMaxQuantityReached() {
                onMaxQuantityReached();
            }

            @Override
            public void onStepperAction(int quantity, @NotNull ItemAction action) {
                onProductStepperAction(quantity, action);
            }
        });
    }

    /**
     * Always returns STANDARD, so every bind uses the same stepper style.
     */
    private ProductInventoryView.StepperType getInventoryStepperType() {
        return ProductInventoryView.StepperType.STANDARD;
    }

    /**
     * The self-referencing type parameter T lets a subclass builder keep its own type through
     * chained calls, at the cost of an unchecked cast to T in each method. By default the sub-com
     * button, promo banner, availability messages, fulfillment messages, aisle category message,
     * price and button animation are on, and every flow flag is off.
     */
    public static class Builder<T extends Builder>  {

        private int layoutId;
        private boolean showAisleLocation = false;
        private boolean showProductCategory = false;
        private boolean useList = false;
        private boolean fromModifyOrderFlow = false;
        private boolean excludeMostRelevantCoupons = false;
        private boolean showSubComButton = true;
        private boolean showPromotionalBanner = true;
        private boolean showAvailabilityMessages = true;
        private boolean showQuantity = false;
        private boolean animateButtons = true;
        private boolean fromCartFlow = false;
        private boolean fromRepurchaseRegulars = false;
        private FulfillmentType fulfillmentType = null;
        private String priceLabel;
        private boolean showPrice = true;
        private boolean fromPastPurchaseFlow = false;
        private boolean fromCancelledOrderFlow = false;
        private final ViewGroup parent;
        private ItemPressListener itemPressListener;
        private ViewOptionsListener viewOptionsListener;
        private TotalCartQuantityListener totalCartQuantityListener;
        private SubcomLimitListener subcomLimitListener;
        private ItemActionListener itemActionListener;
        private ItemListActionListener itemListActionListener;
        protected final TaltelinContext taltelinContext;

        private boolean fromInStoreMode = false;
        private boolean showFulfillmentAvailableMessage = true;
        private boolean showFulfillmentUnAvailableMessage = true;
        private boolean isFromCartSearchFlow = false;
        private boolean isOutOfStock = false;
        private boolean isShipOnly = false;
        private boolean showAisleCategoryMessage = true;

        /**
         * Starts from getDefaultLayout. A later withLayout or inStoreMode call replaces it, and
         * the last of those calls wins.
         */
        public Builder(TaltelinContext taltelinContext, ViewGroup parent) {
            this.taltelinContext = taltelinContext;
            this.parent = parent;
            this.layoutId = getDefaultLayout();
        }

        protected int getDefaultLayout() {
            return ITEM_VIEW_TYPE_PRODUCT;
        }

        protected int getInStoreModeSearchLayout() {
            return R.layout.product_card_view_in_store;
        }

        @LayoutRes
        protected int getLayoutId() {
            return this.layoutId;
        }

        /**
         * Sets only the layout. If it runs after inStoreMode, the in-store layout is replaced but
         * fromInStoreMode stays true.
         */
        public T withLayout(@LayoutRes final int layoutId) {
            this.layoutId = layoutId;
            return (T) this;
        }

        public T withPriceLabel(@NonNull String newPriceLabel) {
            this.priceLabel = newPriceLabel;
            return (T) this;
        }

        public T withItemPressListener(@NonNull ItemPressListener listener) {
            this.itemPressListener = listener;
            return (T) this;
        }

        public T withViewOptionsListener(@NonNull ViewOptionsListener listener) {
            this.viewOptionsListener = listener;
            return (T) this;
        }

        public T withTotalCartQuantityListener(@NonNull TotalCartQuantityListener listener) {
            this.totalCartQuantityListener = listener;
            return (T) this;
        }

        public T withSubcomLimitListener(@NonNull SubcomLimitListener subcomLimitListener) {
            this.subcomLimitListener = subcomLimitListener;
            return (T) this;
        }

        public T withItemActionListener(@NonNull ItemActionListener listener) {
            this.itemActionListener = listener;
            return (T) this;
        }

        public T withCartItemActionListener(@NonNull ItemListActionListener listener) {
            this.itemListActionListener = listener;
            return (T) this;
        }

        /**
         * Turns on the cart flow. The holder passes this flag to the presenter for price,
         * inventory and fulfillment binding.
         */
        public T fromCart() {
            this.fromCartFlow = true;
            return (T) this;
        }

        public T fromRepurchaseRegulars() {
            this.fromRepurchaseRegulars = true;
            return (T) this;
        }

        public T fromModifyOrderFlow() {
            this.fromModifyOrderFlow = true;
            return (T) this;
        }

        public T withAisleShown() {
            this.showAisleLocation = true;
            return (T) this;
        }

        /**
         * Takes effect only if fromRepurchaseRegulars is not set, because the constructor computes
         * addToList as !fromRepurchaseRegulars && useList.
         */
        public T useShoppingList() {
            this.useList = true;
            return (T) this;
        }

        public T withProductCategoryShown() {
            this.showProductCategory = true;
            return (T) this;
        }

        public T withPriceHidden() {
            this.showPrice = false;
            return (T) this;
        }

        public T withQuantityText() {
            this.showQuantity = true;
            return (T) this;
        }

        public T withoutButtonAnimations() {
            this.animateButtons = false;
            return (T) this;
        }

        /**
         * Stays null unless set. It is passed as is to the presenter for inventory, fulfillment
         * and availability binding.
         */
        public T withFulfillmentType(FulfillmentType newFulfillmentType) {
            this.fulfillmentType = newFulfillmentType;
            return (T) this;
        }

        public T fromPastPurchaseFlow() {
            this.fromPastPurchaseFlow = true;
            return (T) this;
        }

        public T fromCanceledOrderFlow() {
            this.fromCancelledOrderFlow = true;
            return (T) this;
        }

        /**
         * Displays the item as tied to, and available in a store, not necessarily a cart.
         * This switches the card to the in-store layout.
         *
         * @return itself
         */
        public T inStoreMode() {
            // Changes two things at once: the in-store flag handed to the holder, and the inflated
            // layout.
            this.fromInStoreMode = true;
            this.layoutId = getInStoreModeSearchLayout();
            return (T) this;
        }

        /**
         * Configures the card for an in-store shopping list: shopping list use,
         * quantity text and aisle shown.
         *
         * @return itself
         */
        public T inStoreShoppingList() {
            // Turns on three flags: shopping-list mode, the read-only quantity text and the aisle
            // location.
            this.useShoppingList();
            this.withQuantityText();
            this.withAisleShown();
            return (T) this;
        }

        /**
         * show the additional tag view for the message related to Product's fulfillment availability
         * @param showFulfillmentAvailableMessage show the product fulfillment messages
         * @return itself
         */
        public T withFulfillmentAvailabilityMessage(boolean showFulfillmentAvailableMessage) {
            // One argument drives both the fulfillment-available flag and the availability
            // messages flag, so false hides both kinds of message.
            this.showFulfillmentAvailableMessage = showFulfillmentAvailableMessage;
            this.showAvailabilityMessages = showFulfillmentAvailableMessage;
            return (T) this;
        }

        /**
         * show the additional tag view for the message related to Product's fulfillment un availability
         * @param showFulfillmentUnAvailableMessage show the product fulfillment unavailability messages
         * @return itself
         */
        public T withFulfillmentUnAvailabilityMessage(boolean showFulfillmentUnAvailableMessage) {
            // One argument drives both the unavailable-fulfillment flag and the aisle category
            // message flag.
            this.showFulfillmentUnAvailableMessage = showFulfillmentUnAvailableMessage;
            this.showAisleCategoryMessage = showFulfillmentUnAvailableMessage;
            return (T) this;
        }


        /**
         * Allows products to be hidden from SubCom eligibility rules
         * @return itself
         */
        public T excludeSubComButton() {
            this.showSubComButton = false;
            return (T) this;
        }

        /**
         * Allow the promotional banner to be explicitly not shown
         * @return itself
         */
        public T excludePromotionalBanner() {
            this.showPromotionalBanner = false;
            return (T) this;
        }

        @NonNull
        public ProductViewHolder create() {
            // The constructor copies every Builder field it uses, so configure first. Changes made
            // to the Builder after create do not reach a holder that already exists.
            return new ProductViewHolder(this);
        }

        public T excludeMostRelevantCoupons() {
            this.excludeMostRelevantCoupons = true;
            return (T) this;
        }

        public T fromCartSearchFlow() {
            this.isFromCartSearchFlow = true;
            return (T) this;
        }
    }

    /**
     * Inflates with attachToRoot false and uses the parent only for layout params, because
     * RecyclerView attaches item views itself.
     */
    protected ProductViewHolder (Builder builder) {
        super(LayoutInflater.from(builder.parent.getContext())
                .inflate(builder.getLayoutId(), builder.parent, false));

        taltelinContext = builder.taltelinContext;
        isFromCartFlow = builder.fromCartFlow;
        isFromRepurchaseRegulars = builder.fromRepurchaseRegulars;
        showAisleLocation = builder.showAisleLocation;
        showProductCategory = builder.showProductCategory;
        actionListener = builder.itemActionListener;
        itemListActionListener = builder.itemListActionListener;
        pressListener = builder.itemPressListener;
        viewOptionsListener = builder.viewOptionsListener;
        totalCartQuantityListener = builder.totalCartQuantityListener;
        subcomLimitListener = builder.subcomLimitListener;
        // Example: useShoppingList() gives true, but fromRepurchaseRegulars() together with
        // useShoppingList() gives false, which hides the list badge path in the presenter.
        addToList = !isFromRepurchaseRegulars && builder.useList;
        fromModifyOrder = builder.fromModifyOrderFlow;
        excludeMostRelevantCoupons = builder.excludeMostRelevantCoupons;
        showSubComButton = builder.showSubComButton;
        showPromotionalBanner = builder.showPromotionalBanner;
        showAvailabilityMessages = builder.showAvailabilityMessages;
        showQuantity = builder.showQuantity;
        animateButton = builder.animateButtons;
        fulfillmentType = builder.fulfillmentType;
        priceLabel = builder.priceLabel;
        showPrice = builder.showPrice;
        fromPastPurchaseFlow = builder.fromPastPurchaseFlow;
        fromCancelledOrderFlow = builder.fromCancelledOrderFlow;
        // Safe to build here because super() has already set itemView, whose context supplies the
        // display names.
        fulfillmentDisplayStringMap = createFulfillmentDisplayStringMap();
        inStoreMode = builder.fromInStoreMode;
        showFulfillmentAvailableMessage = builder.showFulfillmentAvailableMessage;
        showFulfillmentUnAvailableMessage = builder.showFulfillmentUnAvailableMessage;
        showAisleCategoryMessage = builder.showAisleCategoryMessage;
        isFromCartSearchFlow = builder.isFromCartSearchFlow;
        // Copies the Builder's defaults, which are always false since no Builder method changes
        // them. bind(product, modality) overwrites both flags later.
        isOutOfStock = builder.isOutOfStock;
        isShipOnly = builder.isShipOnly;

        // The views are looked up before the strings and before the presenter exists. Later binds
        // and callbacks use these fields without looking them up again.
        bindViews(itemView);
        bindResources(itemView.getContext());

        isStockQtyEnabled = ConfigurationClient.isBootstrapFeatureEnabled(taltelinContext,
                BootstrapFeatureWrapper.BootstrapFeature.PRODUCT_STOCK_AVAILABILITY);

        // Without a press listener the cell gets no click handler from this class at all.
        if (pressListener != null) {
            cell.setOnClickListener(new View.OnClickListener() {
                // One timestamp per holder, kept across rebinds. It is updated only when a press
                // is accepted. Example: presses at 5000 ms and 5600 ms of elapsed time fire once,
                // because 600 is under 1000. A press at 6100 ms fires again, 1100 ms after the
                // last accepted one.
                private long mLastClickTime = 0;

                @Override
                public void onClick(View v) {
                    // Ignore presses on a holder that is no longer bound to an adapter position
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        //if a record is pressed within 1 second, no action should take place
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        pressListener.onItemPressed(getAdapterPosition());
                    }
                }
            });
        }

        // The presenter is created and attached last, so its callbacks can rely on every view and
        // string field being set. Creating it before bindViews would let it call methods that read
        // null fields.
        presenter = new ProductViewHolderPresenter(taltelinContext);
        presenter.attachView(this);
    }

    /**
     * Caches the strings once per holder. Several of them are format strings that later get a
     * fulfillment name or type display string through String.format.
     */
    private void bindResources(Context context) {
        qtyLabel = context.getString(R.string.cart_quantity_label);
        unavailableForFulfillmentType = context.getString(R.string.unavailable_for_fulfillment_type);
        productOutOfStockText = context.getString(R.string.product_card_out_of_stock_text);
        notForSaleString = context.getString(R.string.common_not_for_sale);
        inStoreOnlyFulfillmentString = context.getString(R.string.in_store_only_fulfillment);
        unavailableForFulfilmentText = context.getString(R.string.product_card_unavailable_fulfilment_text);
        notSoldInStoreText = context.getString(R.string.product_card_not_sold_in_store_text);
        subcomLimitInfoText = context.getString(R.string.product_subcom_limit_info_text);
        addToListPlusText = context.getString(R.string.common_add_to_list_badge_icon_plus);
        subComTalkBack = context.getString(R.string.product_card_sub_com_talk_back_action);
    }

    /**
     * title, cell, itemImage, priceView, priceChangeAlertIcon, secondLine, quantityText and
     * productListIconView are used without null checks. Any layout passed to withLayout therefore
     * needs those ids.
     */
    private void bindViews(View v) {
        title = v.findViewById(R.id.item_name);
        priceChangeAlertIcon = v.findViewById(R.id.img_product_price_change_alert);
        itemImage = v.findViewById(R.id.item_image);
        priceView = v.findViewById(R.id.price_view);
        secondLine =v.findViewById(R.id.aisle_category);
        cell = v.findViewById(R.id.product_view_cell);
        quantityText = v.findViewById(R.id.item_quantity_text);
        subComButton = v.findViewById(R.id.sub_com_button);
        productInventoryView = v.findViewById(R.id.product_inventory_view);
        productListIconView = v.findViewById(R.id.product_list_icon_view);
        unavailableFulfilmentText = v.findViewById(R.id.item_unavailable_fulfillment_text);
        availableFulfillmentsView = v.findViewById(R.id.item_available_fulfillment_text);
        highDemandMessage = itemView.findViewById(R.id.high_demand_text);
        priceView = v.findViewById(R.id.price_view);
        promoBannerView = itemView.findViewById(R.id.promo_banner_view);
        availabilityMessagesView = itemView.findViewById(R.id.inventory_availability_messages);
        sellerInformation = itemView.findViewById(R.id.seller_information_dynamic_text);
        sellerInformationLabel = itemView.findViewById(R.id.seller_information_text_label);

        productListIconView.setOnClickListener(view -> listIconOnClickListener());
    }

    /**
     * Runs in this order: the presenter announces the increment, the action listener gets quantity
     * 0 with LIST_INCREMENT, and the list listener returns a refreshed model that rebinds the
     * whole card. If that model is null, or there is no list listener, the card stays as it was.
     */
    private void listIconOnClickListener() {
        presenter.announceListIncrement();
        onProductStepperAction(0, ItemAction.LIST_INCREMENT);
        if (itemListActionListener != null) {
            ProductViewModel viewModel = itemListActionListener.updateListQuantity(getAdapterPosition());
            if (viewModel != null) {
                bindInternal(viewModel);
            }
        }
    }

    /**
     * Keys every FulfillmentType value to the display name FulfillmentMapper gives for this item's
     * context.
     */
    private Map<FulfillmentType, String> createFulfillmentDisplayStringMap() {
        Map<FulfillmentType, String> fulfillmentDisplayValues = new HashMap<>();

        for (FulfillmentType durableType : FulfillmentType.values()) {
            fulfillmentDisplayValues.put(
                    durableType,
                    FulfillmentMapper.INSTANCE.getDisplayName(itemView.getContext(), durableType)
            );
        }
        return fulfillmentDisplayValues;
    }

    /**
     * Like the other relays below, it reads the adapter position at callback time. Unlike the cell
     * press handler, it applies no NO_POSITION filter.
     */
    private void invokeViewOptionsListener() {
        if (this.viewOptionsListener != null) {
            this.viewOptionsListener.onViewOptionsPressed(getAdapterPosition());
        }
    }

    private void invokeTotalCartQuantityListener() {
        if (this.totalCartQuantityListener != null) {
            this.totalCartQuantityListener.onTotalCartQuantityPressed(getAdapterPosition());
        }
    }

    private void invokeSubcomLimitListener() {
        if (this.subcomLimitListener != null) {
            this.subcomLimitListener.onSubComLimitPressed(getAdapterPosition());
        }
    }

    /**
     * Relays stepper and list-badge actions. The position comes from the holder at call time, not
     * from the last bind.
     */
    private void onProductStepperAction(int newQuantity, @NonNull ItemAction itemAction) {
        if (this.actionListener != null) {
            this.actionListener.onItemAction(newQuantity, getAdapterPosition(), itemAction);
        }
    }

    /**
     * Needs no position; it only tells the action listener the stepper hit its limit.
     */
    private void onMaxQuantityReached() {
        if (this.actionListener != null) {
            this.actionListener.onMaxQuantityReached();
        }
    }

    /**
     * Leaves isOutOfStock and isShipOnly as they are, so out-of-stock messages keep whatever the
     * last product bind on this recycled holder set.
     */
    public void bind(@NonNull ProductViewModel productViewModel) {
        bindInternal(productViewModel);
    }

    /**
     * We should be binding on the product view model and pulling all data we need from the
     * ProductViewModel.
     *
     * @param product The product we wish to bind
     * @param fulfillmentType The modality used to build the product view model and to
     *                        determine the out of stock state
     */
    public <T extends EnrichedProduct> void bind(T product, ModalityType fulfillmentType) {
        // Throws NullPointerException for a null product. The ship-only and out-of-stock flags are
        // set before bindInternal because presenter callbacks such as showSubComButton and
        // showUnAvailableFulfillmentMessage read them during the bind.
        ProductViewModel productViewModel = Objects.requireNonNull(product).getProductViewModel(
                fulfillmentType);
        this.isShipOnly = productViewModel.isShipOnlyFulfilment();
        this.updateOutOfStock(product, fulfillmentType);
        bindInternal(productViewModel);
    }

    /**
     * Update flag showing whether the category is shown before the aisle or not
     * @param isCategoryShownBeforeAisle true if the category should be shown first, false otherwise
     */
    public void setCategoryShownBeforeAisle(boolean isCategoryShownBeforeAisle) {
        // Stored only. It takes effect on the next bind, when it reaches the presenter's
        // description and accessibility calls.
        this.categoryFirst = isCategoryShownBeforeAisle;
    }

    @Override
    public void bindInternal(ProductViewModel productViewModel) {
        presenter.bind(showAisleLocation, productViewModel);
        presenter.bindPrice(isFromCartFlow, showPrice, priceLabel);
        // An empty string is passed as the description base, and the presenter builds the aisle
        // and category text and calls bindCategoryAndAisleDescription back.
        presenter.bindCategoryAndAisleDescription("", categoryFirst, showProductCategory);
        bindFulfillment();
        bindAvailabilityMessages();
        // Without an action listener the stepper and list badge are hidden, whatever the list or
        // flow flags say.
        if (actionListener != null) {
            bindProductInventory(addToList, fromModifyOrder, isFromCartFlow, isFromRepurchaseRegulars, fulfillmentType, fromPastPurchaseFlow);
        } else {
            hideProductInventory();
        }
        presenter.bindSubComButton(showSubComButton);
        presenter.bindPromotionalBanner(showPromotionalBanner);
        presenter.bindReadOnlyQuantity(qtyLabel, addToList , actionListener, showQuantity);
        // The two helper calls are evaluated here, after every earlier step has set its views, so
        // they capture this bind's visible state.
        presenter.bindAccessibilityString(fromModifyOrder, categoryFirst, showProductCategory, "", showPromotionalBanner, showPrice, getFulfilmentAccessibilityText(), getAvailabilityMessagesContentDescription());
        presenter.bindSellerInformation();

        subComLimitButtonOnClickObserver();
    }

    /**
     * Delegates to the presenter, which decides whether to call disableClickListener on this view.
     */
    public void unBindClickListener() {
        presenter.unBindClickListener();
    }

    @Override
    public void disableClickListener() {
        // The press listener is only installed in the constructor, so once it is cleared here it
        // stays cleared for this holder across later binds.
        cell.setOnClickListener(null);
        cell.setClickable(false);
    }

    private void hideProductInventory() {
        hideProductInventoryView();
        hideListIcon();
    }

    @Override
    public void showSubComButton(@NotNull String subComMessage) {
        // Does nothing when the layout has no sub-com button, and then the high-demand message and
        // fulfillment views keep their state too.
        if (subComButton != null) {
            subComButton.setVisibility(View.VISIBLE);
            subComButton.announceForAccessibility(subComMessage);
            // A new delegate replaces any earlier one on each call. It gives the click action the
            // sub-com TalkBack label.
            subComButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    String talkBack = subComTalkBack;
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), talkBack));
                }

                @Override
                public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onPopulateAccessibilityEvent(host, event);
                    //Disabling long click for accessibility
                    host.setLongClickable(false);
                }
            });
            subComButton.setMessageLink(subComMessage);
            subComButton.setContentDescription(subComMessage);
            showHighDemandMessage();
            // The available-fulfillments line is hidden only when the item is in stock and the
            // unavailable line does not read the in-store-only text. Otherwise both lines stay
            // next to the button.
            if (!isOutOfStock && !inStoreOnlyFulfillmentString.equals(unavailableFulfilmentText.getText()) ) {
                hideAvailableFulfillments();
            }
            // Example: an item that is out of stock for this modality and ship-only has the button
            // shown and then hidden at once. hideSubComButton also hides the high-demand message
            // set just above.
            if (isOutOfStock && isShipOnly) {
                hideSubComButton();
            }
        }
    }

    /**
     * The high-demand message only ever becomes visible together with the sub-com button.
     */
    private void showHighDemandMessage() {
        if (highDemandMessage != null) {
            highDemandMessage.setVisibility(View.VISIBLE);
        }
    }

    private void hideHighDemandMessage() {
        if (highDemandMessage != null) {
            highDemandMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSubComButton() {
        if (subComButton != null) {
            subComButton.setVisibility(View.GONE);
            hideHighDemandMessage();
        }
    }

    @Override
    public void showPromotionalBanner(@NonNull ProductPromotionalBannerViewModel promotionalBannerViewModel) {
        if (promoBannerView != null) {
            promoBannerView.setVisibility(View.VISIBLE);
            promoBannerView.bindPromotionalBanner(promotionalBannerViewModel);
        }
    }

    @Override
    public void hidePromotionalBanner() {
        if (promoBannerView != null) {
            promoBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProductInventoryView() {
        this.productInventoryView.setVisibility(View.GONE);
    }

    /**
     * Passes the arguments on with fromPastPurchaseFlow moved ahead of fulfillmentType, in the
     * presenter's parameter order.
     */
    private void bindProductInventory(boolean addToList, boolean fromModifyOrder, boolean fromCartFlow, boolean fromRepurchaseRegulars, FulfillmentType fulfillmentType, boolean fromPastPurchaseFlow) {
        presenter.bindProductInventory(addToList, fromModifyOrder, fromCartFlow, fromRepurchaseRegulars, fromPastPurchaseFlow, fulfillmentType);
    }

    private void bindFulfillment() {
        // The presenter picks among the fulfillment show and hide callbacks below. Each of those
        // that shows unavailable text writes into the same unavailableFulfilmentText view.
        presenter.bindFulfillment(fulfillmentDisplayStringMap, fromModifyOrder, fulfillmentType, fromPastPurchaseFlow, fromCancelledOrderFlow, addToList, showFulfillmentAvailableMessage, showFulfillmentUnAvailableMessage);
    }

    private void bindAvailabilityMessages() {
        // Passes only the message flags and fulfillment type. The presenter supplies the message
        // list to showAvailabilityMessages.
        presenter.bindInventoryMessages(showAvailabilityMessages, showAisleCategoryMessage, fulfillmentType);
    }

    @Override
    public void showTitle(@NotNull String productTitle) {
        title.setText(productTitle);
    }

    @Override
    public void hidePrice() {
        priceView.setVisibility(View.GONE);
    }

    @Override
    public void bindPrice(@NotNull ProductPriceViewModel productPriceViewModel) {
        // Visibility is set before binding, so a price hidden by a previous bind on this recycled
        // holder comes back.
        priceView.setVisibility(View.VISIBLE);
        priceView.bindPrice(productPriceViewModel);
    }

    @Override
    @NotNull
    public String getPriceAccessibilityString() {
        // Reads the description from the price view after it has been bound, so it matches the
        // price shown.
        return priceView.getAccessibilityDescription();
    }

    @Override
    @Nullable
    public String getBannerAccessibilityString(ProductPromotionalBannerViewModel productPromotionalViewModel) {
        // Returns null when the layout has no banner view.
        return promoBannerView != null ? promoBannerView.getAccessibilityDescription(productPromotionalViewModel) : null;
    }

    @Override
    public void hidePriceChangeAlertIcon() {
        priceChangeAlertIcon.setVisibility(View.GONE);
    }

    @Override
    public void showPriceChangeAlertIcon() {
        priceChangeAlertIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindCategoryAndAisleDescription(@Nullable String description) {
        // Null hides and clears the second line. A non-null string, even an empty one, shows the
        // line.
        if(description == null){
            secondLine.setVisibility(View.GONE);
            secondLine.setText("");
        }else{
            secondLine.setVisibility(View.VISIBLE);
            secondLine.setText(description);
        }
    }

    @Override
    public void showAndSetQuantityText(String quantity, String units) {
        quantityText.setVisibility(View.VISIBLE);
        // Joins the two parts with one space. Example: quantity "2" and units "lb" give "2 lb".
        quantityText.setText(String.format("%s %s", quantity, units));
    }

    @Override
    public void hideQuantityText() {
        quantityText.setVisibility(View.GONE);
    }

    @Override
    public void setCellContentDescription(String contentDescription) {
        // A new delegate replaces any earlier one on each call. It attaches the click action label
        // to the cell for accessibility services.
        cell.setContentDescription(contentDescription);
        cell.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(
                    new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                            "get item details")
                );
            }
        });
    }

    @Override
    public void loadImage(@Nullable String uri) {
        // A null or empty URI sets the unavailable drawable directly. Otherwise Picasso shows the
        // missing-image placeholder while it loads, shows the unavailable drawable if the load
        // fails, and replaces any earlier request for this ImageView.
        if (!StringUtils.isEmpty(uri)) {
            Picasso.get()
                    .load(uri)
                    .placeholder(R.drawable.kds_icons_image_missing)
                    .error(R.drawable.image_unavailable)
                    .into(itemImage);
        } else {
            itemImage.setImageResource(R.drawable.image_unavailable);
        }
    }

    @Override
    public void hideAvailableFulfillments() {
        // Does nothing when the layout lacks the view. The same holds for the show method below.
        if (availableFulfillmentsView != null) {
            availableFulfillmentsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAvailableFulfillments(@NotNull String availableFulfillmentsText) {
        if (availableFulfillmentsView != null) {
            availableFulfillmentsView.setVisibility(View.VISIBLE);
            availableFulfillmentsView.setText(availableFulfillmentsText);
        }
    }

    @Override
    public void hideFulfillment() {
        // Clears both fulfillment lines. The availability messages view is handled separately.
        hideAvailableFulfillments();
        hideUnAvailableFulfillmentMessage();
    }

    @Override
    public void showAvailabilityMessages(@NonNull List<AvailabilityMessage> availabilityMessages) {
        // Binds the list only when the layout has the messages view, and shows it before binding.
        if (availabilityMessagesView != null) {
            availabilityMessagesView.setVisibility(View.VISIBLE);
            availabilityMessagesView.bind(availabilityMessages);
        }
    }

    @Override
    public void hideAvailabilityMessages() {
        if (availabilityMessagesView != null) {
            availabilityMessagesView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAddToListIcon() {
        // The badge shows the plus text, and its content description uses a count of 0.
        productListIconView.setVisibility(View.VISIBLE);
        productListIconView.setBadgeVisibility(true);
        productListIconView.setText(addToListPlusText);
        // Outline badge flavor
        productListIconView.setBadgeFlavor(0);
        productListIconView.setContentDescription(itemView.getContext().getString(R.string.add_to_list_badge_button_accessibility_description, 0));
    }

    @Override
    public void showListQuantityIcon(int quantity, boolean isFinalQuantity) {
        productListIconView.setVisibility(View.VISIBLE);
        productListIconView.setBadgeVisibility(true);
        // The badge is clickable only when isFinalQuantity is true. Flavor 1 and the real count
        // distinguish it from the add state above.
        productListIconView.setEnabled(isFinalQuantity);
        productListIconView.setText(String.valueOf(quantity));
        // Filled badge flavor
        productListIconView.setBadgeFlavor(1);
        productListIconView.setContentDescription(itemView.getContext().getString(R.string.add_to_list_badge_button_accessibility_description, quantity));
    }

    @Override
    public void announceListIncrement(int quantity) {
        // Example: quantity 3 is announced as "3" followed by the in-list string, formatted in the
        // device's default locale.
        AccessibilityUtil.announcementNow(itemView.getContext(), String.format(Locale.getDefault(), "%s %s", quantity, itemView.getContext().getString(R.string.ada_common_in_list)));
    }

    @Override
    public void hideListIcon() {
        // Hides both the badge button and its badge.
        productListIconView.setVisibility(View.GONE);
        productListIconView.setBadgeVisibility(false);
    }

    @Override
    public void showInStoreOnlyFulfillment() {
        showUnAvailableMessage(inStoreOnlyFulfillmentString);
    }

    @Override
    public void showItemUnavailableForSale() {
        showUnAvailableMessage(notForSaleString);
    }

    @Override
    public void showUnavailableFulfilmentMessageForModifyOrderFlow() {
        // Reads the display string of the fulfillment type set on the Builder. The modify-order
        // flow therefore expects withFulfillmentType to have been called.
        showUnAvailableMessage(String.format(unavailableForFulfillmentType, fulfillmentType.getDisplayString()));
    }

    @Override
    public void showUnAvailableFulfillmentMessage(@NotNull String fulfillmentName) {
        // Uses the out-of-stock format when the last product bind found the item out of stock, and
        // the unavailable-fulfillment format otherwise. The fulfillment name fills either one.
        showUnAvailableMessage(String.format(isOutOfStock ? productOutOfStockText : unavailableForFulfilmentText, fulfillmentName));
    }

    @Override
    public void showAisleCategoryMessage(@NotNull String aisleCategoryMessage) {
        showUnAvailableMessage(aisleCategoryMessage);
    }

    @Override
    public void hideUnAvailableFulfillmentMessage() {
        if (unavailableFulfilmentText != null) {
            unavailableFulfilmentText.setVisibility(View.GONE);
        }
    }

    /**
     * Determine if the product is out of stock based on the fulfillment inventory level
     * @param product Product model
     * @param fulfillmentType fulfillment type
     */
    private void updateOutOfStock(EnrichedProduct product, ModalityType fulfillmentType) {
        // When several details match the modality, the last match wins. When none match,
        // isOutOfStock is false. The result is always false while the stock
        // availability feature is off.
        isOutOfStock = false;
        // Each detail whose modality matches overwrites the flag. Example, with the feature on: a
        // single matching detail at "OUT" gives true, and any other level gives false.
        List<FulfillmentDetail> fulfillmentDetails = product.getFulfillmentDetails();
        for(FulfillmentDetail detail : fulfillmentDetails) {
            if(detail.isOfModality(fulfillmentType)) {
                isOutOfStock = detail.getInventoryLevel().equals("OUT") && isStockQtyEnabled;
            }
        }
    }

    @Override
    public void showNotSoldInStoreMessage() {
        showUnAvailableMessage(notSoldInStoreText);
    }

    private void showUnAvailableMessage(String message) {
        // Does nothing when the layout lacks the view. Otherwise it shows the line with the given
        // text, replacing any earlier message.
        if (unavailableFulfilmentText != null) {
            unavailableFulfilmentText.setVisibility(View.VISIBLE);
            unavailableFulfilmentText.setText(message);
        }
    }

    @Override
    public void showFuelIcon() {
        // Replaces the product image. A later loadImage call on the same holder replaces it again.
        itemImage.setImageResource(R.drawable.ic_vector_fuel);
    }

    public void bindTags(KdsTagData... tagData) {
        // Looked up on every call rather than cached. The call does nothing when the layout has no
        // tag container.
        LinearLayout container = itemView.findViewById(R.id.product_tags_container);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            // Clears earlier tags first, because recycled holders would otherwise pile them up.
            // With no tag data, the container is left visible and empty.
            container.removeAllViews();
            for (KdsTagData tagDatum : tagData) {
                KdsTags tag = new KdsTags(itemView.getContext());
                tag.setTagLabelString(tagDatum.getLabel());
                tag.setTagType(tagDatum.getType());
                // A tag gets an icon only when its data has a resource id. Otherwise it shows only
                // its label and type.
                if (tagDatum.getIconResourceId() != null) {
                    tag.setTagIconDrawable(tagDatum.getIconResourceId());
                }
                container.addView(tag);
            }
        }
    }

    private String getFulfilmentAccessibilityText() {
        // Example: visible texts "Pickup" and "Delivery unavailable" give "Pickup.Delivery
        // unavailable.", with no space added after each period.
        return getTextIfVisible(availableFulfillmentsView)
                + getTextIfVisible(unavailableFulfilmentText);
    }

    private String getTextIfVisible(final TextView view) {
        // Returns an empty string for a missing view, null or blank text, or a view that is
        // INVISIBLE or GONE.
        if (view != null && view.getText() != null && !StringUtil.isNullOrBlank(view.getText().toString()) && view.getVisibility() == View.VISIBLE) {
            return view.getText().toString().concat(PERIOD);
        }
        return "";
    }

    private String getAvailabilityMessagesContentDescription() {
        String contentDescription = "";
        // Adds the messages view's content description only while the view is visible, then the
        // unavailable line's text through the same visibility check.
        if (availabilityMessagesView != null && availabilityMessagesView.getVisibility() == View.VISIBLE) {
            contentDescription += availabilityMessagesView.getContentDescription();
        }

        contentDescription += getTextIfVisible(unavailableFulfilmentText);

        return contentDescription;
    }

    @Override
    public void showSubcomInfoDialog(String subCmomTitle){
        // Casts the cell's context to AppCompatActivity to reach its fragment manager, so the card
        // must be inflated under an AppCompatActivity context. The dialog uses the cached limit
        // text as its message and an OK cancel button.
        AlertDialogFragment.alertDialogFragment("", subcomLimitInfoText)
                .withTitle(subCmomTitle)
                .withCancelButton(cell.getContext().getString(R.string.ok_btn))
                .withCancelable(true)
                .build()
                .show(((AppCompatActivity) cell.getContext()).getSupportFragmentManager(), "AlertDialogWithListener");
        // Called right after show is requested, so the limit listener runs while the dialog is
        // still opening, not after it is closed.
        invokeSubcomLimitListener();
    }

    private void subComLimitButtonOnClickObserver(){
        if(subComButton != null){
            // Taps on the button and on its message link go to the same presenter method. Both
            // listeners are set again on every bind, replacing the earlier ones.
            subComButton.setOnClickListener(v -> presenter.onSubComButtonClicked());
            subComButton.setOnMessageLink1ClickListener((View.OnClickListener) v -> presenter.onSubComButtonClicked());
        }
    }

    @Override
    public void showSellerInformation(String sellerInformationText){
        // Both the label and the value view must exist. If either is missing, neither is changed,
        // and the hide method below follows the same rule.
        if(sellerInformation!=null && sellerInformationLabel!=null){
            sellerInformationLabel.setVisibility(View.VISIBLE);
            sellerInformation.setVisibility(View.VISIBLE);
            sellerInformation.setText(sellerInformationText);
        }
    }

    @Override
    public void hideSellerInformation(){
        if(sellerInformation!=null && sellerInformationLabel!=null){
            sellerInformationLabel.setVisibility(View.GONE);
            sellerInformation.setVisibility(View.GONE);
        }
    }

    /**
     * Receives stepper and list-badge actions. The index comes from the holder's adapter position
     * at the time of the action.
     */
    public interface ItemActionListener {
        /**
         * @param newQuantity  The new quantity for the product
         * @param productIndex The index of the current product
         * @param actionType current product action type
         */
        void onItemAction(int newQuantity, int productIndex, ItemAction actionType);

        /**
         * Callback for when a maximum quantity has been reached for a given product card
         */
        void onMaxQuantityReached();
    }

    /**
     * Returning null leaves the card unchanged. A non-null model is bound right away through
     * bindInternal.
     */
    public interface ItemListActionListener {
        /**
         * @param productIndex The index of the current product
         * @return productModel    Returns the updated/refreshed productViewModel
         */
        ProductViewModel updateListQuantity(int productIndex);
    }

    /**
     * Called at most once per second per holder, and only while the holder has an adapter
     * position.
     */
    public interface ItemPressListener {

        /**
         * @param adapterPosition The adapter position of the pressed product
         */
        void onItemPressed(int adapterPosition);
    }

    public interface ViewOptionsListener {
        /**
         * Called from the inventory view's ways-to-buy callback.
         */
        void onViewOptionsPressed(int adapterPosition);
    }

    public interface TotalCartQuantityListener {
        /**
         * Called from the inventory view's total-cart-quantity callback.
         */
        void onTotalCartQuantityPressed(int adapterPosition);
    }

    public interface SubcomLimitListener {
        /**
         * Called after the sub-com limit dialog has been asked to show.
         */
        void onSubComLimitPressed(int adapterPosition);
    }

    /**
     * Overriding implementations must call super.
     * @return String for view content description
     */
    @Override
    @CallSuper
    @NonNull
    public String getAccessibilityString() {
        // Returns an empty string here; a subclass may add text but must call this method too.
        return "";
    }
}
