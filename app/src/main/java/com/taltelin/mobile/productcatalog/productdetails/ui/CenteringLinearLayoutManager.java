package com.taltelin.mobile.productcatalog.productdetails.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Class that does all of the work that centers the carousel of images
 */
public class CenteringLinearLayoutManager extends LinearLayoutManager {

	private static float DECELERATION_RATE = 400000.0f;

	private static final float INFLEXION = 0.1f;
	private static double FRICTION = 0.1;

	private boolean isCentered = false;
	private int totalWidth;

	private double deceleration;

	public CenteringLinearLayoutManager(Context context) {
		super(context);

		calculateDeceleration(context);
	}

	public CenteringLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);

		calculateDeceleration(context);
	}

	public CenteringLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		calculateDeceleration(context);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Children are measured in order until their summed width exceeds the list width. If all
		// of them fit, the items are centered with equal side padding and horizontal scrolling is
		// blocked. For example, a 1000 px list with three 200 px items gives a total of 600 and
		// 200 px of padding on each side.
		int recyclerViewWidth = getWidth();
		totalWidth = 0;
		for (int i = 0; i < state.getItemCount(); i++) {
			View view = recycler.getViewForPosition(i);
			measureChildWithMargins(view, 0, 0);

			totalWidth = totalWidth + getDecoratedMeasuredWidth(view);
			if (totalWidth > recyclerViewWidth) {
				break;
			}
		}

		// This must be set before super.onLayoutChildren, which reads getPaddingLeft and
		// getPaddingRight during layout.
		isCentered = (totalWidth <= recyclerViewWidth);

		super.onLayoutChildren(recycler, state);
	}

	@Override
	public int getPaddingRight() {
		if (isCentered) {
			return (getWidth() - totalWidth) / 2;
		} else {
			return super.getPaddingRight();
		}
	}

	@Override
	public int getPaddingLeft() {
		if (isCentered) {
			return (getWidth() - totalWidth) / 2;
		} else {
			return super.getPaddingLeft();
		}
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (!isCentered) {
			return super.scrollHorizontallyBy(dx, recycler, state);
		} else {
			return 0;
		}
	}

	/**
	 * Determine the position that should be scrolled to based on the initial velocity
	 * and the child item height
	 * @param velocityX x velocity
	 * @param velocityY y velocity
	 * @return position to scroll to
	 */
	public int getPositionForVelocity(int velocityX, int velocityY) {
		//This method returns the position to which we want to smoothScroll.
		if (getChildCount() == 0) {
			return 0;
		}
		if (getOrientation() == HORIZONTAL) {
			return calcPosForVelocity(velocityX, getChildAt(0).getLeft(), getChildAt(0).getWidth(), getPosition(getChildAt(0)));
		} else {
			return calcPosForVelocity(velocityY, getChildAt(0).getTop(), getChildAt(0).getHeight(), getPosition(getChildAt(0)));
		}
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return CenteringLinearLayoutManager.this
						.computeScrollVectorForPosition(targetPosition);
			}

			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// The scroll takes 70 ms per inch. At 480 dpi that is about 0.146 ms per pixel.
				return 70f / displayMetrics.densityDpi;
			}

			@Override
			protected int getHorizontalSnapPreference() {
				return SNAP_TO_END;
			}

			@Override
			protected int getVerticalSnapPreference() {
				return SNAP_TO_ANY;
			}
		};
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	/**
	 * Figure out where we should be when the scrollview stops.
	 * @return position to where we should be headed
	 */
	public int getFixScrollPos() {
		int pos;
		if (getChildCount() == 0) {
			return 0;
		}
		View v = getChildAt(0);
		pos = getPosition(v);

		// The scroll moves on to the next item once the first visible child is more than a seventh
		// off screen. For example, a 700 px child at left -120 exceeds 100, so pos advances.
		if (getOrientation() == HORIZONTAL && Math.abs(v.getLeft()) > v.getMeasuredWidth() / 7) {
			pos++;
		} else if (getOrientation() == VERTICAL && Math.abs(v.getTop()) > v.getMeasuredHeight() / 7) {
			pos++;
		}
		return pos;
	}

	private double getSplineFlingDistance(double velocity) {
		final double l = getSplineDeceleration(velocity);
		final double decelMinusOne = DECELERATION_RATE - 1.0;

		// With DECELERATION_RATE at 400000 the exponent is almost 1, so the distance comes to
		// roughly INFLEXION * |velocity|. A velocity of 3000 gives about 300 px.
		return ViewConfiguration.getScrollFriction() * deceleration * Math.exp(DECELERATION_RATE / decelMinusOne * l);
	}

	private double getSplineDeceleration(double velocity) {
		return Math.log(INFLEXION * Math.abs(velocity) / (ViewConfiguration.getScrollFriction() * deceleration));
	}

	/**
	 * Here we calculate the distance covered using {@code velocity},
	 * friction and deceleration, and adding the value to the current position.
	 * After this we divide it by a child size and add it to the current position.
	 * Also we make a check if position value will be out of borders.
	 */
	private int calcPosForVelocity(int velocity, int currentPos, int childSize, int pos) {
		double distance = getSplineFlingDistance(velocity);
		distance = velocity > 0 ? currentPos + distance : currentPos - distance;
		// A negative velocity is clamped at position 0. A positive one rounds forward by adding
		// one item.
		return velocity < 0 ? (int) Math.max(pos + distance / childSize, 0)
				: (int) (pos + distance / childSize + 1);
	}

	/**
	 * Calculate how quickly the list is slowed down based on FRICTION
	 * @param context to get the resources from
	 */
	private void calculateDeceleration(Context context) {
		// At density 2 this is 2 * 386.09 * 160 ≈ 123550, and the deceleration is about 12355 with
		// FRICTION at 0.1.
		double PHYSICAL_COEF = context.getResources().getDisplayMetrics().density
									   * 386.0885886511961   // gravity in inch/s^2
									   * 160.0;
		this.deceleration = PHYSICAL_COEF * FRICTION;
	}
}
