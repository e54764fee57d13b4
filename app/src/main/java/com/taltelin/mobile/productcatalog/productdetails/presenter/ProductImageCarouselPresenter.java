/*
 * Decides what the product image carousel shows when a view attaches, and reacts to the view's
 * load result and to the store-selection press. attachView shows the product the view already
 * holds. Failing that, it asks the view to load the product by UPC, using the active modality from
 * the context. Otherwise it shows no images. The view is cleared on detach, and every callback
 * checks it, so results that arrive later are dropped.
 */
package com.taltelin.mobile.productcatalog.productdetails.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ProductImage;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.productcatalog.productdetails.contract.ProductImageCarouselContract;
import com.taltelin.mobile.util.app.Optional;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProductImageCarouselPresenter implements ProductImageCarouselContract.Presenter {
	@Nullable
	private ProductImageCarouselContract.View view;

	private EnrichedProduct product;
	private TaltelinContext taltelinContext;

	public ProductImageCarouselPresenter(TaltelinContext taltelinContext) {
		this.taltelinContext = taltelinContext;
	}

	@Override
	public void attachView(@NonNull ProductImageCarouselContract.View view) {
		this.view = view;

		String upc = view.getProductUpc();

		product = view.getProduct();

		// A held product with an empty image list falls through to the UPC branch, so it is
		// reloaded rather than shown as imageless whenever a UPC is present.
		if (product != null && !product.getImageList().isEmpty()) {
			view.showImages(product.getImageList());
		}
		else if (!StringUtils.isEmpty(upc)) {
			Modality activeModality = taltelinContext.getComponent(UserModalityManager.class).getActiveModality();

			// Loading needs an active modality; without one a store error is shown instead of
			// starting a load.
			if (activeModality != null) {
				view.beginLoadingProduct(upc, activeModality);
			} else {
				view.showStoreErrorSnackbar();
			}
		} else {
			view.showNoImages();
		}
	}

	@Override
	public void detachView() {
		this.view = null;
	}

	@Override
	public void onLoadFinished(@NonNull Optional<EnrichedProduct> productOptional) {
		if (view != null) {
			if (productOptional.isPresent()) {
				// The loaded product replaces the cached one even when its image list is empty.
				this.product = productOptional.get();
				List<ProductImage> imageList = product.getImageList();
				if (imageList.isEmpty()) {
					view.showNoImages();
				} else {
					view.showImages(imageList);
				}
			} else {
				view.showNoImages();
			}
		}
	}

	@Override
	public void onShowStoresPressed() {
		if (view != null) {
			this.view.navigateToStoreSelection();
		}
	}
}
