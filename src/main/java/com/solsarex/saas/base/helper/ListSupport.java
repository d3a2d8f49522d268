package com.solsarex.saas.base.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dralelin.cancertool.entity.BaseListData;
import com.solsarex.saas.entity.ListData;
import com.solsarex.saas.entity.ListDataFisher;

import java.util.ArrayList;
import java.util.List;

/**
 * The list logic shared by the list pages (activities and fragments): the page's rows, paging from
 * BaseListData, load-more on the adapter and the empty view.
 */
public final class ListSupport {

    private ListSupport() {
    }

    /**
     * The rows of a page of the app's list formats (ListData, ListDataFisher); an empty list for
     * any other kind.
     */
    public static <T> List<T> rowsOf(BaseListData<T> data) {
        if (data instanceof ListData) {
            return ((ListData<T>) data).getList_();
        }
        if (data instanceof ListDataFisher) {
            return ((ListDataFisher<T>) data).getList_();
        }
        return new ArrayList<>();
    }

    /**
     * A BaseListData for a list page before anything is loaded: it starts at 0 and has no next
     * page.
     */
    public static <T> BaseListData<T> emptyListData() {
        ListData<T> data = new ListData<>();
        data.setStart(0);
        return data;
    }

    /**
     * Puts a loaded page into the page's list: the first page (start 0 or none) replaces the rows,
     * a later page is appended. Load-more is enabled while the page says another may follow.
     *
     * @return the rows of the page
     */
    public static <T> List<T> applyPage(BaseListData<T> data, List<T> list, BaseQuickAdapter<?, ?> adapter,
                                        final Runnable loadMore) {
        List<T> rows = rowsOf(data);
        Integer start = data.getPageStart();
        if (start == null || start == 0) {
            list.clear();
        }
        if (rows != null) {
            list.addAll(rows);
        }
        data.setPageCount(rows == null ? 0 : rows.size());
        adapter.notifyDataSetChanged();
        BaseLoadMoreModule module = loadMoreModule(adapter);
        if (module != null) {
            module.setOnLoadMoreListener(loadMore::run);
            module.setEnableLoadMore(true);
            Boolean next = data.isPageNext();
            if (next != null && next && rows != null && !rows.isEmpty()) {
                module.loadMoreComplete();
            } else {
                module.loadMoreEnd();
            }
        }
        return rows;
    }

    /**
     * Puts a whole list into the page's list (no paging).
     */
    public static <T> void applyAll(List<T> data, List<T> list, BaseQuickAdapter<?, ?> adapter) {
        if (data != list) {
            list.clear();
            if (data != null) {
                list.addAll(data);
            }
        }
        adapter.notifyDataSetChanged();
        BaseLoadMoreModule module = loadMoreModule(adapter);
        if (module != null) {
            module.loadMoreEnd();
        }
    }

    /**
     * A failed load-more shows the retry footer.
     */
    public static void loadFailed(BaseQuickAdapter<?, ?> adapter) {
        BaseLoadMoreModule module = loadMoreModule(adapter);
        if (module != null && module.isLoading()) {
            module.loadMoreFail();
        }
    }

    public static BaseLoadMoreModule loadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        if (adapter instanceof LoadMoreModule) {
            return adapter.getLoadMoreModule();
        }
        return null;
    }

    public static void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The default empty view of a list: "暂无数据".
     */
    public static View emptyView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("暂无数据");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (48 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
