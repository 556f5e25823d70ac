package com.cyvatix.sdk.inner.ui.slidemenu.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a solid divider after each visible item except the last, for a list laid out by
 * LinearLayoutManager.
 */
public class SlideMenuItemDecoration extends RecyclerView.ItemDecoration {

  private int orientation;
  private int dividerSize;
  private Paint paint;


  /**
   * Orientation is validated first, so a bad value throws before the paint is created.
   */
  public SlideMenuItemDecoration(int orientation, int dividerSize, int dividerColor) {
    setOrientation(orientation);
    setDividerSize(dividerSize);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(dividerColor);
    paint.setStyle(Paint.Style.FILL);
  }

  /**
   * Used for VERTICAL. Each bar spans the parent's width inside its padding, starting below the
   * child's bottom margin. The loop stops at childCount - 1, so the last visible child gets no
   * bar.
   */
  private void drawHorizontal(Canvas canvas, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount - 1; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int top = child.getBottom() + layoutParams.bottomMargin;
      final int bottom = top + getDividerSize();
      if (paint != null) {
        canvas.drawRect(left, top, right, bottom, paint);
      }
    }
  }

  /**
   * Used for HORIZONTAL. Each bar spans the parent's padded height, starting right of the child's
   * right margin. This matches the right-edge offset set in getItemOffsets.
   */
  private void drawVertical(Canvas canvas, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount - 1; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int left = child.getRight() + layoutParams.rightMargin;
      final int right = left + getDividerSize();
      if (paint != null) {
        canvas.drawRect(left, top, right, bottom, paint);
      }
    }
  }


  public int getDividerSize() {
    return dividerSize;
  }

  /**
   * The reserved edge must match where onDraw paints: the right edge for HORIZONTAL, the bottom
   * edge otherwise. Space is reserved for every item, including the last.
   */
  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    if (orientation == LinearLayoutManager.HORIZONTAL) {
      outRect.set(0, 0, getDividerSize(), 0);
    } else { //纵向
      outRect.set(0, 0, 0, getDividerSize());
    }
  }

  @Override public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    super.onDraw(c, parent, state);
    if (orientation == LinearLayoutManager.HORIZONTAL) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }


  /**
   * Negative sizes clamp to 0, so -3 gives no divider and no offset.
   */
  public void setDividerSize(int dividerSize) {
    if (dividerSize < 0) {
      dividerSize = 0;
    }
    this.dividerSize = dividerSize;
  }

  /**
   * Only the two LinearLayoutManager constants are accepted. Anything else throws, including when
   * called from the constructor.
   */
  public void setOrientation(int orientation) {
    if (orientation != LinearLayoutManager.VERTICAL
        && orientation != LinearLayoutManager.HORIZONTAL) {
      throw new IllegalArgumentException("orientation error");
    }
    this.orientation = orientation;
  }

}
