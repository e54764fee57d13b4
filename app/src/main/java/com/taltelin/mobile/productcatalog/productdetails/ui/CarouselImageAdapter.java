/*
 * Feeds a product image carousel from one of three modes: a single loading placeholder, a single
 * unavailable-image tile, or one zoomable image per ProductImage. The mode drives getItemCount,
 * getItemViewType and binding together, and each show method switches it and rebinds everything.
 * Tapping an image flips one expanded flag shared by all items, scrolls the tapped item to the
 * start, tells the listener and rebinds, so every image resizes between thumbnail and near-screen
 * size. The attached RecyclerView supplies measurements and gets an animator that scales items
 * between those sizes.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.commons.domains.ProductImage;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.app.CollectionUtil;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class CarouselImageAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

	/**
	 * Receives the tapped position after the shared expanded flag flips: zoomed when it became
	 * true, zoomed out when it became false.
	 */
	interface CarouselImageListener {
		void onImageZoomed(int position);
		void onImageZoomedOut(int position);
	}

	private static final int MODE_NORMAL = 0;
	private static final int MODE_LOADING = 1;
	private static final int MODE_NO_IMAGES = 2;

	private CarouselImageListener mListener;

	@interface Mode {}

	@Mode
	private int currentMode;

	private boolean isExpanded = false;

	/**
	 * Starts empty and is replaced only by showImages with a copy, so later changes to the
	 * caller's list do not reach the adapter.
	 */
	private List<ProductImage> images = Collections.emptyList();

	/**
	 * Set in onAttachedToRecyclerView; tap handling and expanded sizing read it, so both rely on
	 * the adapter being attached.
	 */
	private RecyclerView recyclerView;

	CarouselImageAdapter(CarouselImageListener listener) {
		// Stable ids come from ProductImage hash codes, letting change animations match items
		// across notifyDataSetChanged; when no images are held the id is -1.
		this.setHasStableIds(true);
		currentMode = MODE_LOADING;
		mListener = listener;
	}

	@Override
	public long getItemId(int position) {
		if(images.isEmpty()) {
			return -1;
		} else {
			return images.get(position).hashCode();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The layout resource id doubles as the view type, so onCreateViewHolder and
		// onBindViewHolder switch on it directly.
		switch (currentMode) {
			case MODE_LOADING:
				return R.layout.carousel_loading_placeholder;
			case MODE_NORMAL:
				return R.layout.multiple_shopping_list_carousel_item_image;
			case MODE_NO_IMAGES:
				// The no-images mode reuses the image layout so it can display the unavailable
				// drawable.
				return R.layout.multiple_shopping_list_carousel_item_image;
			default:
				throw new IllegalStateException("Unknown view type for mode " + currentMode);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case R.layout.carousel_loading_placeholder: {
				View inflated = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.carousel_loading_placeholder, parent, false);
				return new LoadingViewHolder(inflated);
			}
			case R.layout.multiple_shopping_list_carousel_item_image: {
				View inflated = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.multiple_shopping_list_carousel_item_image, parent, false);

				final CarouselImageAdapter.ImageViewHolder imageViewHolder = new CarouselImageAdapter.ImageViewHolder(inflated);

				imageViewHolder.image.setOnSingleTapListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The position is read at tap time rather than at creation because the
						// holder is recycled; NO_POSITION means the item is not currently bound to
						// a valid adapter position.
						int position = imageViewHolder.getAdapterPosition();
						if (position != RecyclerView.NO_POSITION) {
							// Assumes a LinearLayoutManager; the offset of 0 puts the tapped image
							// at the list's start edge.
							LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
							layoutManager.scrollToPositionWithOffset(position, 0);

							isExpanded = !isExpanded;

							if (isExpanded) {
								mListener.onImageZoomed(position);
							} else {
								mListener.onImageZoomedOut(position);
							}

							// Every item is rebound, not just the tapped one, because the shared
							// expanded flag sets the size of all images.
							notifyDataSetChanged();
						}
					}
				});
				return imageViewHolder;
			}
			default:
				throw new IllegalStateException("Unable to create ViewHolder for unknown view type " + viewType);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		switch (type) {
			case R.layout.carousel_loading_placeholder:
				// intentionally do nothing
				break;
			case R.layout.multiple_shopping_list_carousel_item_image:
				bindImageViewHolder((ImageViewHolder) holder, position);
				break;
			default:
				throw new IllegalStateException("Unable to bind ViewHolder for unknown type");
		}
	}

	private void bindImageViewHolder(ImageViewHolder holder, int position) {
		if (isExpanded) {
			holder.image.setZoomEnabled(true);

			ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
			Rect screenDimens = GUIUtil.getScreenDimens(holder.image.getContext());
			// In landscape the square image fills the height below the list's top edge. With a
			// 1080-pixel-high screen, the list at y=200 and 20 pixels each of top and bottom
			// padding, each side is 1080 - 200 - 20 - 20 = 840. In portrait each side equals the
			// screen width.
			if (screenDimens.height() < screenDimens.width()) {

				int[] location = new int[2];
				recyclerView.getLocationOnScreen(location);

				int topOfList = location[1];

				layoutParams.height =
						layoutParams.width = screenDimens.height() - topOfList - recyclerView.getPaddingTop()
								- recyclerView.getPaddingBottom();
			} else {
				layoutParams.width = screenDimens.width();
				layoutParams.height = screenDimens.width();
			}

			// The layout params object is changed in place, so a new layout pass must be requested
			// for the size to take effect.
			holder.image.requestLayout();
		} else {
			holder.image.setZoomEnabled(false);

			ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
			layoutParams.height =
					layoutParams.width = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.thumbnail_image_size);

			holder.image.requestLayout();
		}

		switch (currentMode) {
			case MODE_LOADING:
				throw new IllegalArgumentException("Should not attempt to bind an ImageView while in loading mode");
			case MODE_NORMAL:
				// Clears the image a recycled holder showed for another position before the new
				// one loads.
				holder.image.setImageResource(0);

				String imageUrl = images.get(position).getImageUrl();
				if (StringUtils.isEmpty(imageUrl)) {
					// Cancelling keeps an earlier load still pending for this recycled view from
					// replacing the unavailable drawable.
					Picasso.get().cancelRequest(holder.image);
					holder.image.setImageResource(R.drawable.image_unavailable);
				} else {
					Picasso.get()
							.load(imageUrl)
							.placeholder(R.drawable.image_loading_placeholder)
							.error(R.drawable.image_unavailable)
							.into(holder.image);
				}

				// Returns a recycled view to its unzoomed state.
				holder.image.resetZoom();
				break;
			case MODE_NO_IMAGES:
				holder.image.setImageResource(R.drawable.image_unavailable);
				break;
			default:
				throw new IllegalArgumentException("Unrecognized Mode while binding view");
		}
	}

	@Override
	public int getItemCount() {
		// Loading and no-images modes show exactly one item, whatever images are held.
		switch (currentMode) {
			case MODE_LOADING:
				return 1;
			case MODE_NORMAL:
				return images.size();
			case MODE_NO_IMAGES:
				return 1;
			default:
				throw new IllegalArgumentException("Unrecognized Mode while binding view");
		}
	}

	static class ImageViewHolder extends RecyclerView.ViewHolder {

		PinchZoomImageView image;

		ImageViewHolder(@NonNull View itemView) {
			super(itemView);
			image = (PinchZoomImageView) itemView;
		}
	}

	private static class LoadingViewHolder extends RecyclerView.ViewHolder {
		LoadingViewHolder(View itemView) {
			super(itemView);
		}
	}

	void showLoadingPlaceholder() {
		currentMode = MODE_LOADING;
		notifyDataSetChanged();
	}

	void showNoImages() {
		currentMode = MODE_NO_IMAGES;
		notifyDataSetChanged();
	}

	void showImages(@NonNull List<ProductImage> productImages) {
		currentMode = MODE_NORMAL;
		images = CollectionUtil.defensiveCopy(productImages);
		notifyDataSetChanged();
	}

	boolean isImagesExpanded() {
		return isExpanded;
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		super.onAttachedToRecyclerView(recyclerView);

		// The animator is installed at attach time and replaces whatever item animator the
		// RecyclerView had.
		recyclerView.setItemAnimator(new ResizingItemAnimator());
	}

	/**
	 * This class makes sure that popping in and out items when expanding
	 * and condensing items will be looking a bit more smoothly. Without this
	 * expanding item will instantly jump to a new size, but now the animation
	 * looks a bit less jarring.
	 *
	 * <p>Also note that canReuseUpdatedViewHolder() should return true. Otherwise
	 * this strategy wont work.
	 */
	private static class ResizingItemAnimator extends DefaultItemAnimator {

		@Override
		public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
			// Returning true makes RecyclerView pass the same holder to animateChange as old and
			// new, so one view is animated from its old bounds instead of two being cross-faded.
			return true;
		}

		@Override
		public boolean animateChange(@NonNull final RecyclerView.ViewHolder oldHolder,
									 @NonNull final RecyclerView.ViewHolder newHolder,
									 @NonNull ItemHolderInfo preInfo,
									 @NonNull ItemHolderInfo postInfo) {

			final View newView = newHolder.itemView;
			final int fromLeft = preInfo.left;
			final int fromTop = preInfo.top;
			final int fromRight = preInfo.right;
			final int fromBottom = preInfo.bottom;
			final int toLeft = postInfo.left;
			final int toTop = postInfo.top;
			final int toRight = postInfo.right;
			final int toBottom = postInfo.bottom;

			// Deltas are the offset between old and new centres, and scales are old size over new
			// size, so the resized view first appears at its old place and size. Example: widening
			// from left 0, right 100 to left 0, right 400 gives scaleX 0.25 and deltaLeft (100 -
			// 400) / 2 = -150.
			final int deltaTop = (fromTop + fromBottom - (toTop + toBottom)) / 2;
			final int deltaLeft = (fromLeft + fromRight - (toLeft + toRight)) / 2;
			float scaleX = ((float) (fromRight - fromLeft)) / ((float) (toRight - toLeft));
			float scaleY = ((float) (fromBottom - fromTop)) / ((float) (toBottom - toTop));
			oldHolder.itemView.setScaleX(scaleX);
			oldHolder.itemView.setScaleY(scaleY);
			oldHolder.itemView.setTranslationX(deltaLeft);
			oldHolder.itemView.setTranslationY(deltaTop);

			// Animating back to scale 1 with no translation reveals the new bounds; the finish
			// must be dispatched, or RecyclerView keeps treating this change as running.
			newView.animate().scaleX(1f).scaleY(1f)
						.translationX(0).translationY(0)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								dispatchAnimationFinished(newHolder);
							}

							@Override
							public void onAnimationCancel(Animator animation) {
								super.onAnimationCancel(animation);
							}
						});
			// True reports that an animation was started for this change.
			return true;
		}
	}
}
