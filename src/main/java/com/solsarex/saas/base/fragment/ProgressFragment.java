package com.solsarex.saas.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelin.cancertool.mvp.IPageView;
import com.solsarex.saas.base.view.PageStateLayout;

/**
 * A fragment that loads its data: the content layout (getContentResId) sits in a PageStateLayout
 * that can show loading, empty and error states. onInit(view, state) sets it up, then onLoad
 * loads it (when isAutoLoad); with isOpenResumeLoad it loads again whenever it comes back after a
 * successful load. An HttpObserver whose showPageView() returns the fragment drives the states.
 */
public abstract class ProgressFragment extends BaseFragment implements IPageView {

    protected PageStateLayout pageStateLayout;
    private boolean loadComplete;
    private boolean resumedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageStateLayout = new PageStateLayout(inflater.getContext());
        int contentResId = getContentResId();
        if (contentResId != 0) {
            pageStateLayout.setContent(inflater.inflate(contentResId, pageStateLayout, false));
        }
        pageStateLayout.setOnRetryListener(this::onLoad);
        return pageStateLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resumedOnce = false;
        onPageContentCreated(view);
        onInit(view, savedInstanceState);
        onFirstLoad();
    }

    /**
     * The first load once the view is set up; LazyFragment defers it until the fragment is
     * visible.
     */
    void onFirstLoad() {
        if (isAutoLoad()) {
            onLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumedOnce && isLoadComplete() && isOpenResumeLoad()) {
            onLoad();
        }
        resumedOnce = true;
    }

    /**
     * Called once the content layout is in place, before onInit (the list fragments set up their
     * list here).
     */
    protected void onPageContentCreated(View view) {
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
     * 初始化
     */
    protected void onInit(View view, Bundle savedInstanceState) {
    }

    /**
     * 加载数据
     */
    public void onLoad() {
    }

    protected boolean isAutoLoad() {
        return true;
    }

    protected boolean isOpenResumeLoad() {
        return true;
    }

    /**
     * 是否已加载成功过
     */
    protected boolean isLoadComplete() {
        return loadComplete;
    }

    /**
     * Marks the page as loaded (list fragments call it when rows arrive).
     */
    protected void setPageLoadComplete() {
        loadComplete = true;
    }

    public IPageView getPageView() {
        return this;
    }

    public void showLoadingView() {
        if (pageStateLayout != null) {
            pageStateLayout.showLoading();
        }
    }

    public void showContentView() {
        if (pageStateLayout != null) {
            pageStateLayout.showContent();
        }
    }

    public void showEmptyView() {
        if (pageStateLayout != null) {
            pageStateLayout.showEmpty(null);
        }
    }

    public void showErrorView(String message) {
        if (pageStateLayout != null) {
            pageStateLayout.showError(message);
        }
    }

    @Override
    public void onPageEmpty() {
        showEmptyView();
    }

    @Override
    public void onPageError(int errorNO, String strMag) {
        if (!loadComplete) {
            showErrorView(strMag);
        }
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
}
