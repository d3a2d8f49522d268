/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven): a
 * layout around a scrollable view that reports pull-down (refresh) and pull-up (load more).
 * Pull-down is a SwipeRefreshLayout; pull-up fires when the view is scrolled to its end. Both
 * stay "refreshing" until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean showHeaderLoadingLayout() { return this == PULL_FROM_START || this == BOTH; }
        /**
         * MANUAL_REFRESH_ONLY gives false here, so in this stub scrolling to the end never reports
         * pull-up in that mode, unlike the library, where that mode also shows the footer.
         */
        public boolean showFooterLoadingLayout() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final SwipeRefreshLayout swipeLayout;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeLayout = new SwipeRefreshLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        swipeLayout.addView(refreshableView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(() -> {
            if (refreshing) {
                return;
            }
            refreshing = true;
            if (listener != null) {
                listener.onPullDownToRefresh(this);
            }
        });
        swipeLayout.setEnabled(mode.showHeaderLoadingLayout());
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
        swipeLayout.setEnabled(this.mode.showHeaderLoadingLayout());
    }

    /**
     * Only the two-way listener is taken; the library also has an overload for the one-way
     * OnRefreshListener.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        swipeLayout.setRefreshing(false);
    }

    /** Called by subclasses when the view has been scrolled to its end. */
    protected final void onReachedEnd() {
        if (!refreshing && mode.showFooterLoadingLayout()) {
            refreshing = true;
            if (listener != null) {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
