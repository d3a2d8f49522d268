/*
 * Routes a toolbar's title into a TextView taken from the inflated toolbar_container layout
 * instead of the built-in title, and lets callers replace the whole toolbar content with their own
 * view.
 */
package com.solsarex.saas.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsarex.saas.R;

public class Toolbar extends androidx.appcompat.widget.Toolbar {

	private final String TAG = getClass().getSimpleName();

	private TextView toolbarTitle;

	public Toolbar(Context context) {
		this(context, null);
	}

	public Toolbar(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.toolbarStyle);
	}

	public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Inflated with a null root, so the layout gets no parent here; getToolbarTitle hands the
		// TextView out to callers.
		View containerView = View.inflate(getContext(), R.layout.toolbar_container, null);

		toolbarTitle = containerView.findViewById(R.id.toolbar_title);
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		// Both setTitle overloads end here, so titles set through the framework API land in
		// toolbarTitle.
		toolbarTitle.setText(title);
	}

	public void setToolbarContainer(View toolbarContainer) {
		setToolbarContainer(toolbarContainer, false);
	}

	public void setToolbarContainer(View toolbarContainer, boolean isWarpContent) {
		setTitle("");

		// Layout params the caller already set are kept; otherwise height fills the toolbar and
		// only the width follows the flag.
		if (toolbarContainer.getLayoutParams() == null) {
			int width;
			if (isWarpContent) {
				width = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				width = ViewGroup.LayoutParams.MATCH_PARENT;
			}

			toolbarContainer.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// Existing children are removed first, then zero content insets let the container reach
		// both edges.
		removeAllViews();
		addView(toolbarContainer);
		setContentInsetsAbsolute(0, 0);
	}

	public TextView getToolbarTitle() {
		return toolbarTitle;
	}
}
