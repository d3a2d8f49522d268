/*
 * A RelativeLayout that keeps all touches from its children and turns a press inside one chosen
 * view into a click on that view. A press is converted to screen coordinates and checked against
 * the chosen view's rectangle on screen.
 */
package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {


  public TouchRelativeLayout(Context context) {
    super(context);
    init();
  }

  public TouchRelativeLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init();
  }

  private View needTouchView;

  public void setNeedTouchView(View needTouchView) {
    this.needTouchView = needTouchView;
  }

  public TouchRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    init();
  }

  private void init() {
  }

  int originX = 0;
  int originY = 0;

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (needTouchView != null) {
      int[] location = new int[2];
      this.getLocationOnScreen(location);
      originX = location[0];
      originY = location[1];
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        // Event coordinates are relative to this layout, so its screen origin is added: a press at
        // (50, 20) in a layout at (0, 1000) becomes (50, 1020).
        final int rowliveX = (int) (ev.getX() + originX);
        final int rowliveY = (int) (ev.getY() + originY);

        int[] locationView = new int[2];
        needTouchView.getLocationOnScreen(locationView);
        final int viewX = locationView[0];
        final int viewY = locationView[1];

        final int right = viewX + needTouchView.getMeasuredWidth();
        final int bottom = viewY + needTouchView.getMeasuredHeight();
        // Edges count as inside: a view at (0, 1000) measuring 100 by 80 takes presses up to x 100
        // and y 1080.
        if (rowliveY >= viewY && rowliveY <= bottom && rowliveX >= viewX && rowliveX <= right) {
          needTouchView.performClick();
        }

      }
    }
    // True in every case, so children get no touches at all.
    return true;
  }
}
