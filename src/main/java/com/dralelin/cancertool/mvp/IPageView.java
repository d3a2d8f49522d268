/*
 * Callbacks a page view receives for its load states: empty, error with a code and message,
 * loading, success and complete.
 */
package com.dralelin.cancertool.mvp;

/**
 * 页面VIEW接口
 */

public interface IPageView extends IBaseView {

    public void onPageEmpty();

    public void onPageError(int errorNO, String strMag);


    public void onPageLoading();

    public void onPageSuccess();

    public void onPageComplete();
}
