/*
 * Stacks the page content under one full-size white panel that covers it for the loading, empty
 * and error states. showContent only hides that panel. Every state reuses the same ProgressBar and
 * message TextView, and the visibility of the progress bar is what separates loading from the
 * other two states. A tap on the panel calls the retry listener only while the progress bar is
 * hidden.
 */
package com.solsarex.saas.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a page's content and lays a loading, empty or error state over it. The error and empty
 * states call the retry listener when tapped.
 */
public class PageStateLayout extends FrameLayout {

    private View content;
    private final LinearLayout stateView;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private Runnable retryListener;

    public PageStateLayout(Context context) {
        this(context, null);
    }

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on a visible panel are consumed and never reach the content beneath
        // it.
        stateView.setClickable(true);
        progressBar = new ProgressBar(context);
        stateView.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#999999"));
        // 16dp converted to pixels: at density 3.0 this gives 48px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        stateView.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateView.setOnClickListener(v -> {
            // Taps during loading are ignored, so retrying cannot start a second load while one is
            // showing.
            if (progressBar.getVisibility() != View.VISIBLE && retryListener != null) {
                retryListener.run();
            }
        });
        // Starts hidden, so the content is visible until a state is requested.
        stateView.setVisibility(GONE);
        // The panel is added first, and setContent inserts content at index 0, so the panel always
        // draws on top.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the page's content under the state view.
     */
    public void setContent(View view) {
        if (content != null) {
            // The old content is removed first, so only one content view ever sits under the
            // panel.
            removeView(content);
        }
        content = view;
        if (view != null) {
            if (view.getLayoutParams() == null) {
                // Full-size params are used only when the view has none; a view inflated against
                // this layout already carries params from its XML.
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            addView(view, 0);
        }
    }

    public View getContent() {
        return content;
    }

    public void setOnRetryListener(Runnable retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        messageView.setText("加载中...");
        stateView.setVisibility(VISIBLE);
    }

    public void showContent() {
        stateView.setVisibility(GONE);
    }

    public void showEmpty(String message) {
        progressBar.setVisibility(GONE);
        // A null or empty message falls back to the default text.
        messageView.setText(TextUtils.isEmpty(message) ? "暂无数据" : message);
        stateView.setVisibility(VISIBLE);
    }

    public void showError(String message) {
        progressBar.setVisibility(GONE);
        // The tap hint is always appended on its own line, whether or not a message is given.
        messageView.setText((TextUtils.isEmpty(message) ? "加载失败" : message) + "\n点击重试");
        stateView.setVisibility(VISIBLE);
    }

    /**
     * True for the loading, empty and error states alike.
     */
    public boolean isShowingState() {
        return stateView.getVisibility() == VISIBLE;
    }
}
