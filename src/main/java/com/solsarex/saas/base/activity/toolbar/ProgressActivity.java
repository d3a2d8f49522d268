package com.solsarex.saas.base.activity.toolbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelin.cancertool.mvp.IPageView;
import com.solsarex.saas.base.activity.ToolbarActivity;
import com.solsarex.saas.base.view.PageStateLayout;

/**
 * ProgressActivity under the toolbar of ToolbarActivity (title from onCreateToolbarTitle,
 * getToolbarTitle or setToolbarTitle). A page that loads its data: the content layout
 * (getContentResId) sits in a PageStateLayout that can show loading, empty and error states. onInit sets the page up, then onLoad loads it (when
 * isAutoLoad); with isOpenResumeLoad it loads again whenever the page comes back.
 * The page is an IPageView: an HttpObserver whose showPageView() returns it drives the states.
 */
public abstract class ProgressActivity extends ToolbarActivity implements IPageView {

    protected PageStateLayout pageStateLayout;
    private boolean loadComplete;
    private boolean resumedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageStateLayout = new PageStateLayout(this);
        int contentResId = getContentResId();
        if (contentResId != 0) {
            View content = LayoutInflater.from(this).inflate(contentResId, pageStateLayout, false);
            pageStateLayout.setContent(content);
        }
        pageStateLayout.setOnRetryListener(this::onLoad);
        flContainer.addView(pageStateLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The page's views (a toolbar_back among them) came after the toolbar layout: let BaseActivity find them.
        onContentChanged();
        onPageContentCreated();
        onInit(savedInstanceState);
        if (isAutoLoad()) {
            onLoad();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumedOnce && isLoadComplete() && isOpenResumeLoad()) {
            onLoad();
        }
        resumedOnce = true;
    }

    /**
     * Called once the content layout is in place, before onInit (the list pages set up their list
     * here).
     */
    protected void onPageContentCreated() {
    }

    /**
     * 内容布局
     */
    protected int getContentResId() {
        return onCreateContentResId();
    }

    protected int onCreateContentResId() {
        return 0;
    }

    /**
     * 初始化页面
     */
    protected void onInit(Bundle savedInstanceState) {
    }

    /**
     * 加载数据
     */
    public void onLoad() {
    }

    /**
     * 创建后是否自动加载
     */
    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * 回到页面时是否重新加载
     */
    protected boolean isOpenResumeLoad() {
        return true;
    }

    /**
     * 是否已加载成功过
     */
    protected boolean isLoadComplete() {
        return loadComplete;
    }

    public IPageView getPageView() {
        return this;
    }

    public void showLoadingView() {
        pageStateLayout.showLoading();
    }

    public void showContentView() {
        pageStateLayout.showContent();
    }

    public void showEmptyView() {
        pageStateLayout.showEmpty(null);
    }

    public void showErrorView(String message) {
        pageStateLayout.showError(message);
    }

    @Override
    public void onPageEmpty() {
        showEmptyView();
    }

    @Override
    public void onPageError(int errorNO, String strMag) {
        if (loadComplete) {
            return;
        }
        showErrorView(strMag);
    }

    @Override
    public void onPageLoading() {
        if (!loadComplete) {
            showLoadingView();
        }
    }

    @Override
    public void onPageSuccess() {
        loadComplete = true;
        showContentView();
    }

    @Override
    public void onPageComplete() {
    }

    /**
     * Marks the page as loaded (list pages call it when a page of rows arrives).
     */
    protected void setPageLoadComplete() {
        loadComplete = true;
    }
}
