/*
 * Binds the product_view_cell_in_store layout, a ConstraintLayout holding aisle, image, name and
 * quantity text and images, price and inventory views, a featured tag, a list icon button and one
 * Barrier. It has no fulfillment, seller, tag-container or message views. inflate hands the tree
 * to bind. bind resolves ten descendants by id, wraps the included price-change alert icon in
 * CartPriceChangeAlertIconBinding, and uses the root itself as productViewCell. The first id not
 * found ends binding with a NullPointerException that names it.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltelin.design.components.KdsBadgeButton;
import com.taltelin.design.components.KdsTags;
import com.taltelin.mobile.components.product_inventory.ProductInventoryView;
import com.taltelin.mobile.components.product_price.ProductPriceView;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class ProductViewCellInStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aisleCategory;

  /**
   * A ConstraintLayout helper that sets a virtual line at the outermost edge of its referenced
   * views and draws nothing itself.
   */
  @NonNull
  public final Barrier aisleCategoryListIconBarrier;

  /**
   * Holds the nested CartPriceChangeAlertIconBinding built during bind, not a View, so the
   * included icon is reached through that binding.
   */
  @NonNull
  public final CartPriceChangeAlertIconBinding imgProductPriceChangeAlert;

  @NonNull
  public final KdsTags isFeaturedLabel;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemQuantityText;

  @NonNull
  public final ProductPriceView priceView;

  @NonNull
  public final ProductInventoryView productInventoryView;

  @NonNull
  public final KdsBadgeButton productListIconView;

  /**
   * The same object as rootView; bind obtains it by casting the root, not by lookup.
   */
  @NonNull
  public final ConstraintLayout productViewCell;

  /**
   * Private, so every instance comes from bind, where each argument has already passed its null
   * check.
   */
  private ProductViewCellInStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aisleCategory, @NonNull Barrier aisleCategoryListIconBarrier,
      @NonNull CartPriceChangeAlertIconBinding imgProductPriceChangeAlert,
      @NonNull KdsTags isFeaturedLabel, @NonNull ImageView itemImage, @NonNull TextView itemName,
      @NonNull TextView itemQuantityText, @NonNull ProductPriceView priceView,
      @NonNull ProductInventoryView productInventoryView,
      @NonNull KdsBadgeButton productListIconView, @NonNull ConstraintLayout productViewCell) {
    this.rootView = rootView;
    this.aisleCategory = aisleCategory;
    this.aisleCategoryListIconBarrier = aisleCategoryListIconBarrier;
    this.imgProductPriceChangeAlert = imgProductPriceChangeAlert;
    this.isFeaturedLabel = isFeaturedLabel;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.itemQuantityText = itemQuantityText;
    this.priceView = priceView;
    this.productInventoryView = productInventoryView;
    this.productListIconView = productListIconView;
    this.productViewCell = productViewCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductViewCellInStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductViewCellInStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attachment is manual, so attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.product_view_cell_in_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductViewCellInStoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.aisle_category;
      // Lookups run in field order; when several views are absent, only the first in this order is
      // reported.
      TextView aisleCategory = rootView.findViewById(id);
      if (aisleCategory == null) {
        break missingId;
      }

      id = R.id.aisle_category_list_icon_barrier;
      Barrier aisleCategoryListIconBarrier = rootView.findViewById(id);
      if (aisleCategoryListIconBarrier == null) {
        break missingId;
      }

      id = R.id.img_product_price_change_alert;
      // Taken as a plain View and passed to the nested binding below.
      View imgProductPriceChangeAlert = rootView.findViewById(id);
      if (imgProductPriceChangeAlert == null) {
        break missingId;
      }
      // An exception from the nested bind leaves this method here, before the remaining seven
      // views are checked.
      CartPriceChangeAlertIconBinding binding_imgProductPriceChangeAlert = CartPriceChangeAlertIconBinding.bind(imgProductPriceChangeAlert);

      id = R.id.is_featured_label;
      KdsTags isFeaturedLabel = rootView.findViewById(id);
      if (isFeaturedLabel == null) {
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

      // This unchecked cast is reached only when all ten lookups succeeded. A root that is not a
      // ConstraintLayout then throws ClassCastException instead of the missing-view error.
      ConstraintLayout productViewCell = (ConstraintLayout) rootView;

      // rootView and productViewCell receive the same root object.
      return new ProductViewCellInStoreBinding((ConstraintLayout) rootView, aisleCategory,
          aisleCategoryListIconBarrier, binding_imgProductPriceChangeAlert, isFeaturedLabel,
          itemImage, itemName, itemQuantityText, priceView, productInventoryView,
          productListIconView, productViewCell);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
