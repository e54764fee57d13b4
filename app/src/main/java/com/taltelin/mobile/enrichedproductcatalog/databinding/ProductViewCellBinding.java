/*
 * Binds the product_view_cell layout, a ConstraintLayout holding text, image, price, inventory,
 * tag and message views plus three Barrier helpers. Both inflate overloads build the tree and feed
 * it to bind. bind resolves twenty-one descendants by id, wraps the included price-change alert
 * icon in its own CartPriceChangeAlertIconBinding, and takes the root itself as productViewCell.
 * Binding stops at the first id that cannot be found and reports its resource name. A layout edit
 * that drops or renames a bound view therefore fails on the first bind, not when the field is
 * used.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltelin.design.components.KdsBadgeButton;
import com.taltelin.design.components.KdsMessage;
import com.taltelin.design.components.KdsTags;
import com.taltelin.mobile.components.product_availability.ProductAvailabilityMessagesView;
import com.taltelin.mobile.components.product_inventory.ProductInventoryView;
import com.taltelin.mobile.components.product_price.ProductPriceView;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class ProductViewCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aisleCategory;

  /**
   * A Barrier is a ConstraintLayout helper that places a virtual line at the outermost edge of the
   * views it references. It draws nothing itself. The same holds for priceListIconBarrier and
   * tagBarrier.
   */
  @NonNull
  public final Barrier fulfillmentBottomBarrier;

  @NonNull
  public final TextView highDemandText;

  /**
   * Typed as the nested CartPriceChangeAlertIconBinding that bind builds, not as a View. Callers
   * reach the included icon's views through that binding.
   */
  @NonNull
  public final CartPriceChangeAlertIconBinding imgProductPriceChangeAlert;

  @NonNull
  public final ProductAvailabilityMessagesView inventoryAvailabilityMessages;

  @NonNull
  public final KdsTags isFeaturedLabel;

  @NonNull
  public final TextView itemAvailableFulfillmentText;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemQuantityText;

  @NonNull
  public final TextView itemUnavailableFulfillmentText;

  @NonNull
  public final Barrier priceListIconBarrier;

  @NonNull
  public final ProductPriceView priceView;

  @NonNull
  public final ProductInventoryView productInventoryView;

  @NonNull
  public final KdsBadgeButton productListIconView;

  @NonNull
  public final LinearLayout productTagsContainer;

  @NonNull
  public final HorizontalScrollView productTagsScrollContainer;

  /**
   * The same ConstraintLayout as rootView, so this field and getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout productViewCell;

  @NonNull
  public final TextView sellerInformationDynamicText;

  @NonNull
  public final TextView sellerInformationTextLabel;

  @NonNull
  public final KdsMessage subComButton;

  @NonNull
  public final Barrier tagBarrier;

  /**
   * Private, so instances come only from bind, which null-checks every view before calling it.
   */
  private ProductViewCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aisleCategory, @NonNull Barrier fulfillmentBottomBarrier,
      @NonNull TextView highDemandText,
      @NonNull CartPriceChangeAlertIconBinding imgProductPriceChangeAlert,
      @NonNull ProductAvailabilityMessagesView inventoryAvailabilityMessages,
      @NonNull KdsTags isFeaturedLabel, @NonNull TextView itemAvailableFulfillmentText,
      @NonNull ImageView itemImage, @NonNull TextView itemName,
      @NonNull TextView itemQuantityText, @NonNull TextView itemUnavailableFulfillmentText,
      @NonNull Barrier priceListIconBarrier, @NonNull ProductPriceView priceView,
      @NonNull ProductInventoryView productInventoryView,
      @NonNull KdsBadgeButton productListIconView, @NonNull LinearLayout productTagsContainer,
      @NonNull HorizontalScrollView productTagsScrollContainer,
      @NonNull ConstraintLayout productViewCell, @NonNull TextView sellerInformationDynamicText,
      @NonNull TextView sellerInformationTextLabel, @NonNull KdsMessage subComButton,
      @NonNull Barrier tagBarrier) {
    this.rootView = rootView;
    this.aisleCategory = aisleCategory;
    this.fulfillmentBottomBarrier = fulfillmentBottomBarrier;
    this.highDemandText = highDemandText;
    this.imgProductPriceChangeAlert = imgProductPriceChangeAlert;
    this.inventoryAvailabilityMessages = inventoryAvailabilityMessages;
    this.isFeaturedLabel = isFeaturedLabel;
    this.itemAvailableFulfillmentText = itemAvailableFulfillmentText;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.itemQuantityText = itemQuantityText;
    this.itemUnavailableFulfillmentText = itemUnavailableFulfillmentText;
    this.priceListIconBarrier = priceListIconBarrier;
    this.priceView = priceView;
    this.productInventoryView = productInventoryView;
    this.productListIconView = productListIconView;
    this.productTagsContainer = productTagsContainer;
    this.productTagsScrollContainer = productTagsScrollContainer;
    this.productViewCell = productViewCell;
    this.sellerInformationDynamicText = sellerInformationDynamicText;
    this.sellerInformationTextLabel = sellerInformationTextLabel;
    this.subComButton = subComButton;
    this.tagBarrier = tagBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductViewCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductViewCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. When attachToParent is true, the addView
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.product_view_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductViewCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The id variable is assigned before every lookup, so after a break it still holds the id that
    // failed.
    missingId: {
      id = R.id.aisle_category;
      // Lookups follow field order. When several views are missing, only the first one in this
      // sequence is named in the exception.
      TextView aisleCategory = rootView.findViewById(id);
      if (aisleCategory == null) {
        break missingId;
      }

      id = R.id.fulfillment_bottom_barrier;
      Barrier fulfillmentBottomBarrier = rootView.findViewById(id);
      if (fulfillmentBottomBarrier == null) {
        break missingId;
      }

      id = R.id.high_demand_text;
      TextView highDemandText = rootView.findViewById(id);
      if (highDemandText == null) {
        break missingId;
      }

      id = R.id.img_product_price_change_alert;
      // Fetched as a plain View because it is handed to the nested binding instead of being stored
      // directly.
      View imgProductPriceChangeAlert = rootView.findViewById(id);
      if (imgProductPriceChangeAlert == null) {
        break missingId;
      }
      // If the nested bind throws, that exception leaves bind here, before the later views are
      // looked up.
      CartPriceChangeAlertIconBinding binding_imgProductPriceChangeAlert = CartPriceChangeAlertIconBinding.bind(imgProductPriceChangeAlert);

      id = R.id.inventory_availability_messages;
      ProductAvailabilityMessagesView inventoryAvailabilityMessages = rootView.findViewById(id);
      if (inventoryAvailabilityMessages == null) {
        break missingId;
      }

      id = R.id.is_featured_label;
      KdsTags isFeaturedLabel = rootView.findViewById(id);
      if (isFeaturedLabel == null) {
        break missingId;
      }

      id = R.id.item_available_fulfillment_text;
      TextView itemAvailableFulfillmentText = rootView.findViewById(id);
      if (itemAvailableFulfillmentText == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_quantity_text;
      TextView itemQuantityText = rootView.findViewById(id);
      if (itemQuantityText == null) {
        break missingId;
      }

      id = R.id.item_unavailable_fulfillment_text;
      TextView itemUnavailableFulfillmentText = rootView.findViewById(id);
      if (itemUnavailableFulfillmentText == null) {
        break missingId;
      }

      id = R.id.price_list_icon_barrier;
      Barrier priceListIconBarrier = rootView.findViewById(id);
      if (priceListIconBarrier == null) {
        break missingId;
      }

      id = R.id.price_view;
      ProductPriceView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.product_inventory_view;
      ProductInventoryView productInventoryView = rootView.findViewById(id);
      if (productInventoryView == null) {
        break missingId;
      }

      id = R.id.product_list_icon_view;
      KdsBadgeButton productListIconView = rootView.findViewById(id);
      if (productListIconView == null) {
        break missingId;
      }

      id = R.id.product_tags_container;
      // findViewById searches the root and its descendants, so this container is found even if it
      // is nested inside the scroll view found next.
      LinearLayout productTagsContainer = rootView.findViewById(id);
      if (productTagsContainer == null) {
        break missingId;
      }

      id = R.id.product_tags_scroll_container;
      HorizontalScrollView productTagsScrollContainer = rootView.findViewById(id);
      if (productTagsScrollContainer == null) {
        break missingId;
      }

      // The root is reused as productViewCell through an unchecked cast. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the first seventeen lookups have
      // passed and before the seller, message and tag barrier checks.
      ConstraintLayout productViewCell = (ConstraintLayout) rootView;

      id = R.id.seller_information_dynamic_text;
      TextView sellerInformationDynamicText = rootView.findViewById(id);
      if (sellerInformationDynamicText == null) {
        break missingId;
      }

      id = R.id.seller_information_text_label;
      TextView sellerInformationTextLabel = rootView.findViewById(id);
      if (sellerInformationTextLabel == null) {
        break missingId;
      }

      id = R.id.sub_com_button;
      KdsMessage subComButton = rootView.findViewById(id);
      if (subComButton == null) {
        break missingId;
      }

      id = R.id.tag_barrier;
      Barrier tagBarrier = rootView.findViewById(id);
      if (tagBarrier == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; both casts give the same object.
      return new ProductViewCellBinding((ConstraintLayout) rootView, aisleCategory,
          fulfillmentBottomBarrier, highDemandText, binding_imgProductPriceChangeAlert,
          inventoryAvailabilityMessages, isFeaturedLabel, itemAvailableFulfillmentText, itemImage,
          itemName, itemQuantityText, itemUnavailableFulfillmentText, priceListIconBarrier,
          priceView, productInventoryView, productListIconView, productTagsContainer,
          productTagsScrollContainer, productViewCell, sellerInformationDynamicText,
          sellerInformationTextLabel, subComButton, tagBarrier);
    }
    // getResourceName turns the numeric id into its package:type/entry name. Callers that want to
    // catch a missing view must catch NullPointerException, since that is the type thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
