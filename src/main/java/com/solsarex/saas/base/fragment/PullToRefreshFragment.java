/*
 * Adds pull-to-refresh to ListFragment. The swipe gesture and refresh() both reload from the first
 * page through onLoad(false). Both onLoadSuccess overloads and onPageComplete stop the spinner
 * before passing on. swipeRefreshLayout may be null when the layout lacks swipe_refresh_layout,
 * and every use here tolerates that.
 */
package com.solsarex.saas.base.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.entity.BaseListData;
import com.solsarex.saas.R;
import com.solsarex.saas.base.helper.ListSupport;

import java.util.List;

/**
 * A list fragment with pull-to-refresh: the content layout holds a SwipeRefreshLayout with the id
 * swipe_refresh_layout around the RecyclerView recycler_view.
 */
public abstract class PullToRefreshFragment<A extends BaseQuickAdapter<?, ?>, T> extends ListFragment<A, T>
        implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onPageContentCreated(View view) {
        super.onPageContentCreated(view);
        // Looked up in the PageStateLayout root that onViewCreated passes in, after ListFragment
        // has bound recycler_view.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    protected int onCreateContentResId() {
        return R.layout.layout_pull_to_refresh;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The gesture already shows the spinner, so only the first-page load is needed.
        onLoad(false);
    }

    @Override
    public void refresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Same first-page load as ListFragment.refresh, but it also shows the spinner because no
        // gesture started it.
        onLoad(false);
    }

    @Override
    public void onLoadSuccess(List<T> data) {
        ListSupport.stopRefreshing(swipeRefreshLayout);
        super.onLoadSuccess(data);
    }

    @Override
    public void onLoadSuccess(BaseListData<T> data) {
        ListSupport.stopRefreshing(swipeRefreshLayout);
        // The spinner stops before ListFragment replaces or appends rows and marks the page
        // loaded.
        super.onLoadSuccess(data);
    }

    @Override
    public void onPageComplete() {
        super.onPageComplete();
        // ProgressFragment.onPageComplete is empty, so stopping the spinner is the only work done
        // on completion.
        ListSupport.stopRefreshing(swipeRefreshLayout);
    }
}
