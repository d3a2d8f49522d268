package com.solsarex.saas.module.common;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A BaseFragment for pages nested in another fragment's ViewPager: loadData runs the first time
 * the page is shown while its parent is shown too, and the child pages are told when that
 * happens.
 */
public abstract class NestedBaseLazyFragment extends BaseFragment {

    private boolean viewReady;
    private boolean dataLoaded;

    /**
     * 第一次显示时加载数据
     */
    protected abstract void loadData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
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

    /**
     * Shown to the user: its own page is selected and so are all the pages it is nested in.
     */
    protected boolean isShownToUser() {
        Fragment fragment = this;
        while (fragment != null) {
            if (!fragment.getUserVisibleHint() || fragment.isHidden()) {
                return false;
            }
            fragment = fragment.getParentFragment();
        }
        return true;
    }

    private void tryLoad() {
        if (viewReady && !dataLoaded && isResumed() && isShownToUser()) {
            dataLoaded = true;
            loadData();
            // Child pages could not load while this page was hidden; let them try now.
            if (isAdded()) {
                List<Fragment> children = getChildFragmentManager().getFragments();
                for (Fragment child : children) {
                    if (child instanceof NestedBaseLazyFragment && child.isResumed()) {
                        ((NestedBaseLazyFragment) child).tryLoad();
                    }
                }
            }
        }
    }
}
