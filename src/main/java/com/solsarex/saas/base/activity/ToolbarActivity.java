/*
 * Base activity that puts every screen inside a shared shell with a status-bar spacer, a toolbar
 * with back button and title, an optional custom header container, and a content frame. onCreate
 * inflates the shell and resolves the title. The final setContentView then inflates the subclass
 * layout into the frame, so subclasses must call it after super.onCreate has set flContainer.
 * setToolbarContainer swaps the standard toolbar for a custom header view.
 */
package com.solsarex.saas.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.Util.StringUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.base.view.Toolbar;
import com.solsarex.saas.util.StatusBarUtils;

public class ToolbarActivity extends Base2Activity {

    public Toolbar toolbar;
    private TextView mTvTitle;
    protected RelativeLayout mToolbarContainer;
    protected FrameLayout flContainer;
    protected View view_status_bar_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is called because this class's own setContentView is overridden to inflate into
        // flContainer, which does not exist yet.
        super.setContentView(R.layout.activity_toolbar);

        view_status_bar_height = findViewById(R.id.view_status_bar_height);
        toolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button goes through onBackPressed, so a subclass overriding onBackPressed
                // also changes what the toolbar back button does.
                ToolbarActivity.this.onBackPressed();
            }
        });
        mToolbarContainer = findViewById(R.id.toolbar_container);
        flContainer = findViewById(R.id.fl_container);

        // Title resolution order: onCreateToolbarTitle, then the deprecated getToolbarTitle, then
        // the activity's own title. For example, if both hooks return null, getTitle() is shown.
        // onCreateToolbarTitle is called twice here.
        CharSequence title = StringUtils.isBlank(onCreateToolbarTitle()) ? getToolbarTitle() : onCreateToolbarTitle();
        if (StringUtils.isBlank(title)) title = getTitle();
        mTvTitle.setText(title);
    }

    public void setTranslucentStatusBarBarHeight() {
        int result = StatusBarUtils.getStatusBarHeight(this);
        // fall back to a fixed height when the status bar height is unknown
        if (result == 0) {
            result = 28;
        }
        // The cast requires the spacer's parent to be a LinearLayout in activity_toolbar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_status_bar_height.getLayoutParams();
        layoutParams.height = result;
        view_status_bar_height.setLayoutParams(layoutParams);
    }

    public void setToolbarTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    @Deprecated
    protected CharSequence getToolbarTitle() {
        return null;
    }

    protected CharSequence onCreateToolbarTitle() {
        return null;
    }

    protected void setToolbarContainer(View view) {
        setToolbarContainer(view, false);
    }

    protected void setToolbarContainer(View view, boolean setFullscreen) {
        // The standard toolbar is hidden and the container cleared first, so repeated calls leave
        // only the latest header view.
        toolbar.setVisibility(View.GONE);
        mToolbarContainer.setVisibility(View.VISIBLE);
        // A view with no layout params is given MATCH_PARENT in both directions before it is
        // added.
        if (view.getLayoutParams() == null)
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mToolbarContainer.removeAllViews();
        mToolbarContainer.addView(view);
    }

    protected boolean showHomeAsUp() {
        return true;
    }

    @Override
    public final void setContentView(int layoutResID) {
        // attachToRoot is true, so the inflated layout becomes a child of flContainer inside the
        // shell rather than replacing it.
        LayoutInflater.from(this).inflate(layoutResID, flContainer, true);
    }

}
