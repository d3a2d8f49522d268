package com.solsarex.saas.base.activity.toolbar;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.entity.BaseListData;
import com.solsarex.saas.R;
import com.solsarex.saas.base.helper.ListSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * ListActivity under the toolbar of ToolbarActivity. A page with a list: the content layout holds a RecyclerView with the id recycler_view, filled
 * by the adapter from onCreateAdapter() over `list`. onLoad(isLoadMore) loads a page; the result
 * goes to onLoadSuccess (a whole list, or a BaseListData page with paging: listData.getPageStart
 * gives the start of the next request).
 */
public abstract class ListActivity<A extends BaseQuickAdapter<?, ?>, T> extends ProgressActivity {

    protected ArrayList<T> list = new ArrayList<>();
    protected A adapter;
    protected RecyclerView recyclerView;
    protected BaseListData<T> listData = ListSupport.emptyListData();

    /**
     * Sets the list up before the subclass's onInit runs.
     */
    @Override
    protected void onPageContentCreated() {
        super.onPageContentCreated();
        recyclerView = findViewById(R.id.recycler_view);
        adapter = onCreateAdapter();
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = onCreateLayoutManager();
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null) {
            adapter.setOnItemClickListener(this::onItemClick);
            adapter.setOnItemChildClickListener(this::onItemChildClick);
        }
    }

    @Override
    protected int onCreateContentResId() {
        return R.layout.layout_recycler_view;
    }

    protected abstract A onCreateAdapter();

    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onLoad() {
        onLoad(false);
    }

    /**
     * 加载数据：isLoadMore为false时从头加载
     */
    public abstract void onLoad(boolean isLoadMore);

    /**
     * 刷新（从头加载）
     */
    public void refresh() {
        onLoad(false);
    }

    /**
     * A whole list: replaces the rows.
     */
    public void onLoadSuccess(List<T> data) {
        ListSupport.applyAll(data, list, adapter);
        setPageLoadComplete();
        if (list.isEmpty()) {
            showListEmpty();
        }
    }

    /**
     * A page of rows: the first page replaces the rows, later pages are appended.
     */
    public void onLoadSuccess(BaseListData<T> data) {
        if (data == null) {
            return;
        }
        listData = data;
        ListSupport.applyPage(data, list, adapter, () -> onLoad(true));
        setPageLoadComplete();
        if (list.isEmpty()) {
            showListEmpty();
        }
    }

    /**
     * 列表为空时显示的内容（默认“暂无数据”）
     */
    public void showListEmpty() {
        if (adapter != null) {
            adapter.setEmptyView(ListSupport.emptyView(this));
        }
    }

    @Override
    public void onPageError(int errorNO, String strMag) {
        super.onPageError(errorNO, strMag);
        ListSupport.loadFailed(adapter);
    }

    /**
     * 点击条目
     */
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    /**
     * 点击条目中的控件（adapter.addChildClickViewIds中的）
     */
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }
}
