/*
 * Defers initData until the fragment is resumed, visible in its pager and not hidden, all at once,
 * and runs it once per created view. Each callback that can make the fragment visible calls
 * tryLoad, which checks every condition again.
 */
package com.solsarex.saas.module.common;

import android.os.Bundle;
import android.view.View;

/**
 * A BaseFragment whose data is loaded the first time it is shown (in a ViewPager: when its page is
 * selected): initData.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean viewReady;
    private boolean dataLoaded;

    /**
     * 第一次显示时加载数据
     */
    protected abstract void initData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        // A new view clears the flag, so the data loads again for it.
        dataLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    private void tryLoad() {
        if (viewReady && !dataLoaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            // The flag is set before initData runs, so a repeated callback cannot start a second
            // load.
            dataLoaded = true;
            initData();
        }
    }
}
