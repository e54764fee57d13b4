package com.taltelin.mobile.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.IntRange;

/**
 * A TextureView subclass that maintains a consistent aspect ratio
 *
 */
public class AspectRatioTextureView extends TextureView {
  /**
   * Width divided by height. The default 1.0 gives a square content area until setAspectRatio is
   * called.
   */
  private double aspectRatio = 1.0;

  public AspectRatioTextureView(Context context) {
    super(context);
  }

  public AspectRatioTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AspectRatioTextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * This method sizes the free dimension from the other one using the aspect ratio.
   * @param widthMeasureSpec - int
   * @param heightMeasureSpec - int
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Padding is removed so the ratio applies to the content area only. It is added back after
    // resolving.
    int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // With neither axis constrained there is nothing to derive a size from, so the size measured
    // by super is kept.
    if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
      return;
    }

    if (widthMode == MeasureSpec.UNSPECIFIED) {
      width = getWidthForHeight(height);
    } else if (heightMode == MeasureSpec.UNSPECIFIED) {
      height = getHeightForWidth(width);
    } else {
      // Both dimensions are constrained: the largest size with the ratio that fits both is used
      int heightForWidth = getHeightForWidth(width);
      if (heightForWidth <= height) {
        height = heightForWidth;
      } else {
        width = getWidthForHeight(height);
      }
    }

    int measuredWidth = TextureView.resolveSize(width, widthMeasureSpec);
    int measuredHeight = TextureView.resolveSize(height, heightMeasureSpec);

    measuredWidth += getPaddingLeft() + getPaddingRight();
    measuredHeight += getPaddingTop() + getPaddingBottom();

    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  /**
   * This method uses the height value and the aspect ratio to calculate the desired width.
   * @param height int
   * @return - int
   */
  private int getWidthForHeight(@IntRange(from = 0) int height) {
    // Example: height 200 at ratio 1.5 gives width 300.
    return (int) Math.round(height * aspectRatio);
  }

  /**
   * This method uses the width value and the aspect ratio to calculate the desired height.
   *
   * @param width int
   * @return - int
   */
  private int getHeightForWidth(@IntRange(from = 0) int width) {
    // Example: width 300 at ratio 1.5 gives height 200.
    return (int) Math.round(width / aspectRatio);
  }

  /**
   * This takes effect on the next measure pass. This method does not request a new layout itself.
   */
  public void setAspectRatio(double aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

}
