/*
 * Binds the in-store list item layout rooted at a ConstraintLayout: inflate builds the view tree,
 * and bind looks up every named child, wraps the price-change alert icon in its own
 * CartPriceChangeAlertIconBinding, and stores the results as public final fields for the list item
 * code to fill in. Lookups run in a fixed order and stop at the first absent view, which raises an
 * exception naming that resource, so a successful bind guarantees every field is non-null. The
 * root is exposed twice, through getRoot() and as productViewCell.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltelin.design.components.KdsBadgeButton;
import com.taltelin.mobile.components.product_availability.ProductAvailabilityMessagesView;
import com.taltelin.mobile.components.product_inventory.ProductInventoryView;
import com.taltelin.mobile.components.product_price.ProductPriceView;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class InStoreListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aisleCategory;

  @NonNull
  public final LinearLayout imageQuantityLayout;

  /**
   * Holds a CartPriceChangeAlertIconBinding built from the view found under
   * img_product_price_change_alert, not the view itself; reach that FrameLayout through its
   * getRoot().
   */
  @NonNull
  public final CartPriceChangeAlertIconBinding imgProductPriceChangeAlert;

  @NonNull
  public final ProductAvailabilityMessagesView inventoryAvailabilityMessages;

  @NonNull
  public final ImageView isFeaturedLabel;

  @NonNull
  public final TextView itemAvailableFulfillmentText;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ConstraintLayout itemInformationLayout;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemQuantityText;

  @NonNull
  public final TextView itemUnavailableFulfillmentText;

  @NonNull
  public final ImageView locationImage;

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
   * Refers to the same ConstraintLayout as the private rootView, filled from the root in bind
   * rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout productViewCell;

  private InStoreListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aisleCategory, @NonNull LinearLayout imageQuantityLayout,
      @NonNull CartPriceChangeAlertIconBinding imgProductPriceChangeAlert,
      @NonNull ProductAvailabilityMessagesView inventoryAvailabilityMessages,
      @NonNull ImageView isFeaturedLabel, @NonNull TextView itemAvailableFulfillmentText,
      @NonNull ImageView itemImage, @NonNull ConstraintLayout itemInformationLayout,
      @NonNull TextView itemName, @NonNull TextView itemQuantityText,
      @NonNull TextView itemUnavailableFulfillmentText, @NonNull ImageView locationImage,
      @NonNull ProductPriceView priceView, @NonNull ProductInventoryView productInventoryView,
      @NonNull KdsBadgeButton productListIconView, @NonNull LinearLayout productTagsContainer,
      @NonNull HorizontalScrollView productTagsScrollContainer,
      @NonNull ConstraintLayout productViewCell) {
    this.rootView = rootView;
    this.aisleCategory = aisleCategory;
    this.imageQuantityLayout = imageQuantityLayout;
    this.imgProductPriceChangeAlert = imgProductPriceChangeAlert;
    this.inventoryAvailabilityMessages = inventoryAvailabilityMessages;
    this.isFeaturedLabel = isFeaturedLabel;
    this.itemAvailableFulfillmentText = itemAvailableFulfillmentText;
    this.itemImage = itemImage;
    this.itemInformationLayout = itemInformationLayout;
    this.itemName = itemName;
    this.itemQuantityText = itemQuantityText;
    this.itemUnavailableFulfillmentText = itemUnavailableFulfillmentText;
    this.locationImage = locationImage;
    this.priceView = priceView;
    this.productInventoryView = productInventoryView;
    this.productListIconView = productListIconView;
    this.productTagsContainer = productTagsContainer;
    this.productTagsScrollContainer = productTagsScrollContainer;
    this.productViewCell = productViewCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InStoreListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InStoreListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; when attachToParent is
    // true the view is added right after, which needs a non-null parent, and bind runs on the same
    // root either way.
    View root = inflater.inflate(R.layout.in_store_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InStoreListViewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by resource name.
    int id;
    // Each step stores its resource id in id before searching, so a break from this labeled block
    // leaves id pointing at the missing view. For example, if aisle_category and
    // image_quantity_layout are found but img_product_price_change_alert is not, id holds
    // R.id.img_product_price_change_alert, the return is skipped, and the code after the block
    // reports that name.
    missingId: {
      id = R.id.aisle_category;
      TextView aisleCategory = rootView.findViewById(id);
      if (aisleCategory == null) {
        break missingId;
      }

      id = R.id.image_quantity_layout;
      LinearLayout imageQuantityLayout = rootView.findViewById(id);
      if (imageQuantityLayout == null) {
        break missingId;
      }

      id = R.id.img_product_price_change_alert;
      // Kept as a plain View because it is handed to CartPriceChangeAlertIconBinding.bind below
      // rather than used directly.
      View imgProductPriceChangeAlert = rootView.findViewById(id);
      if (imgProductPriceChangeAlert == null) {
        break missingId;
      }
      // That bind only checks for null, which the line above has already ruled out, then casts to
      // FrameLayout, so a view of another type under this id throws ClassCastException here
      // instead of a missing-id message.
      CartPriceChangeAlertIconBinding binding_imgProductPriceChangeAlert = CartPriceChangeAlertIconBinding.bind(imgProductPriceChangeAlert);

      id = R.id.inventory_availability_messages;
      ProductAvailabilityMessagesView inventoryAvailabilityMessages = rootView.findViewById(id);
      if (inventoryAvailabilityMessages == null) {
        break missingId;
      }

      id = R.id.is_featured_label;
      ImageView isFeaturedLabel = rootView.findViewById(id);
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

      id = R.id.item_information_layout;
      ConstraintLayout itemInformationLayout = rootView.findViewById(id);
      if (itemInformationLayout == null) {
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

      id = R.id.location_image;
      ImageView locationImage = rootView.findViewById(id);
      if (locationImage == null) {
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
      LinearLayout productTagsContainer = rootView.findViewById(id);
      if (productTagsContainer == null) {
        break missingId;
      }

      id = R.id.product_tags_scroll_container;
      HorizontalScrollView productTagsScrollContainer = rootView.findViewById(id);
      if (productTagsScrollContainer == null) {
        break missingId;
      }

      // No lookup here: the root view itself fills productViewCell, so it needs no step in the
      // missing-id chain.
      ConstraintLayout productViewCell = (ConstraintLayout) rootView;

      // Reached only when every lookup succeeded; the root cast requires the layout's top element
      // to be a ConstraintLayout.
      return new InStoreListViewBinding((ConstraintLayout) rootView, aisleCategory,
          imageQuantityLayout, binding_imgProductPriceChangeAlert, inventoryAvailabilityMessages,
          isFeaturedLabel, itemAvailableFulfillmentText, itemImage, itemInformationLayout, itemName,
          itemQuantityText, itemUnavailableFulfillmentText, locationImage, priceView,
          productInventoryView, productListIconView, productTagsContainer,
          productTagsScrollContainer, productViewCell);
    }
    // getResourceName expands the numeric id into package:type/name form, and the exception
    // carries that text so the absent view can be identified from the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
