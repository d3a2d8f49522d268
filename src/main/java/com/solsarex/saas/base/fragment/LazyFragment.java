package com.solsarex.saas.base.fragment;

/**
 * A ProgressFragment that loads the first time it is shown (in a ViewPager: when its page is
 * selected): onLazyLoad, which by default calls onLoad. With isAutoLoad false it does not load by
 * itself.
 */
public abstract class LazyFragment extends ProgressFragment {

    private boolean viewReady;
    protected boolean lazyLoaded;

    @Override
    void onFirstLoad() {
        viewReady = true;
        lazyLoaded = false;
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            tryLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    private void tryLazyLoad() {
        if (!viewReady || lazyLoaded || !isResumed() || !getUserVisibleHint() || isHidden()) {
            return;
        }
        lazyLoaded = true;
        if (isAutoLoad()) {
            onLazyLoad();
        }
    }

    /**
     * 第一次显示时加载
     */
    protected void onLazyLoad() {
        onLoad();
    }
}
