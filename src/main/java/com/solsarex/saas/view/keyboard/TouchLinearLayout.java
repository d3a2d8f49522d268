/*
 * LinearLayout that intercepts every touch from its children. When a target view is set, a press
 * landing inside that view's on-screen bounds is turned into a click on the target. It can also
 * outline itself in a chosen colour.
 */
package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

public class TouchLinearLayout extends LinearLayout {


  public TouchLinearLayout(Context context) {
    super(context);
    init();
  }

  public TouchLinearLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init();
  }

  /**
   * While null, touches are still intercepted but nothing is clicked.
   */
  private View needTouchView;

  public void setNeedTouchView(View needTouchView) {
    this.needTouchView = needTouchView;
  }

  public TouchLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    init();
  }

  private void init() {
  }

  /**
   * Outlines the row in the given colour resource (the focus highlight of a keyboard input row).
   */
  public void setFocusColor(int colorRes) {
    GradientDrawable outline = new GradientDrawable();
    // The stroke is one dp rounded to whole pixels, e.g. 3 px at density 3.0.
    outline.setStroke(Math.round(getResources().getDisplayMetrics().density), ContextCompat.getColor(getContext(), colorRes));
    setBackground(outline);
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
        // Event coordinates are local to this layout, so adding its screen origin makes them
        // comparable with the target's, e.g. origin (0, 200) plus touch (40, 30) gives (40, 230).
        final int rowliveX = (int) (ev.getX() + originX);
        final int rowliveY = (int) (ev.getY() + originY);

        int[] locationView = new int[2];
        needTouchView.getLocationOnScreen(locationView);
        final int viewX = locationView[0];
        final int viewY = locationView[1];

        final int right = viewX + needTouchView.getMeasuredWidth();
        final int bottom = viewY + needTouchView.getMeasuredHeight();
        // Edges count as inside, and the click fires on press-down rather than release.
        if (rowliveY >= viewY && rowliveY <= bottom && rowliveX >= viewX && rowliveX <= right) {
          needTouchView.performClick();
        }

      }
    }
    // Intercepting every event means children never receive touches; the whole gesture goes to
    // this layout's own onTouchEvent.
    return true;
  }
}
