/*
 * Stand-in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary, not served by Maven): a row
 * whose content slides aside to show a menu. Its children: the content, then the right menu (shown
 * by swiping left), then optionally the left menu (shown by swiping right); the library's
 * app:contentView / app:rightMenuView / app:leftMenuView ids are used instead when a layout sets
 * them. One layout is open at a time: getStateCache() is the state of the last one opened.
 */
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class EasySwipeMenuLayout extends ViewGroup {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static EasySwipeMenuLayout viewCache;
    private static State stateCache;

    private final int contentId, rightMenuId, leftMenuId;
    private final int touchSlop;
    private View content, rightMenu, leftMenu;
    private boolean canLeftSwipe = true;
    private boolean canRightSwipe = true;
    private float downX, downY;
    private int startScroll;
    private boolean dragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        contentId = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "contentView", 0);
        rightMenuId = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "rightMenuView", 0);
        leftMenuId = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "leftMenuView", 0);
        if (attrs != null) {
            canLeftSwipe = attrs.getAttributeBooleanValue(APP_NS, "canLeftSwipe", true);
            canRightSwipe = attrs.getAttributeBooleanValue(APP_NS, "canRightSwipe", true);
        }
    }

    public static State getStateCache() {
        return stateCache;
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
    }

    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
    }

    /** Closes this layout's menu. */
    public void resetStatus() {
        // Snaps shut at once; the library animates the close with a Scroller.
        scrollTo(0, 0);
        if (viewCache == this) {
            stateCache = State.CLOSE;
        }
    }

    private void findChildren() {
        content = contentId != 0 ? findViewById(contentId) : getChildCount() > 0 ? getChildAt(0) : null;
        rightMenu = rightMenuId != 0 ? findViewById(rightMenuId) : getChildCount() > 1 ? getChildAt(1) : null;
        leftMenu = leftMenuId != 0 ? findViewById(leftMenuId) : getChildCount() > 2 ? getChildAt(2) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View menu : new View[]{rightMenu, leftMenu}) {
            if (menu != null) {
                LayoutParams lp = menu.getLayoutParams();
                menu.measure(lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : menuWidth,
                        menuHeight);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (content != null) content.layout(0, 0, w, h);
        if (rightMenu != null) rightMenu.layout(w, 0, w + rightMenu.getMeasuredWidth(), h);
        if (leftMenu != null) leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, h);
    }

    private int maxScroll() {
        return canLeftSwipe && rightMenu != null ? rightMenu.getMeasuredWidth() : 0;
    }

    private int minScroll() {
        return canRightSwipe && leftMenu != null ? -leftMenu.getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startScroll = getScrollX();
                dragging = false;
                if (viewCache != null && viewCache != this) {
                    viewCache.resetStatus();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (maxScroll() != 0 || minScroll() != 0)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onInterceptTouchEvent(ev);
            super.onTouchEvent(ev);
            return true;
        }
        if (!dragging) {
            onInterceptTouchEvent(ev);
            if (!dragging) {
                return super.onTouchEvent(ev);
            }
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        int scroll = (int) (startScroll - (ev.getX() - downX));
        scroll = Math.max(minScroll(), Math.min(maxScroll(), scroll));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(scroll, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (scroll > maxScroll() / 2 && maxScroll() > 0) {
                    // Jumps straight to the end position; the library animates the settle with a
                    // Scroller.
                    scrollTo(maxScroll(), 0);
                    stateCache = State.RIGHTOPEN;
                } else if (scroll < minScroll() / 2 && minScroll() < 0) {
                    scrollTo(minScroll(), 0);
                    stateCache = State.LEFTOPEN;
                } else {
                    scrollTo(0, 0);
                    stateCache = State.CLOSE;
                }
                viewCache = this;
                return true;
            default:
                return true;
        }
    }
}
