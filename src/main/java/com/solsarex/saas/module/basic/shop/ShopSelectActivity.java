/*
 * Shows a paged, searchable list of shops and hands the picked shop's id and name back to the
 * caller with result code 1. Pages are requested through BaseController and come back as
 * BaseEntity<ShopListEntity> events on EventBus's main-thread callback, which appends them and
 * moves the offset on. The fields start, isFinish, isRunning and isStale are shared by
 * getShopList, refresh and that callback, so through these methods at most one request is in
 * flight at a time. If the query changes while a request runs, its reply is marked stale, thrown
 * away, and the new query is sent instead.
 */
package com.solsarex.saas.module.basic.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ShopSelectAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.ShopListEntity;
import com.solsarex.saas.event.Shop;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.view.SimpleTextWatcher;

import de.greenrobot.event.EventBus;

/**
 * 选择门店
 */

public class ShopSelectActivity extends BaseActivity {

    /**
     * Its click opens ShopDetailActivity with request 16; the event handler hides it for version
     * types 4 and 5.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.lv_shop_select)
    ListView lv_shop_select;

    private BaseController baseController;
    private ShopSelectAdapter shopSelectAdapter;

    /**
     * Offset sent with the next request: the count of shops received for the current query, not
     * counting the inserted all-shops row (pages of 15 and 15 leave it at 30).
     */
    private int start = 0;          //分页起始位置
    private int limit = 15;         //每页数量
    /**
     * Once true, scroll-to-end and refresh-free calls to getShopList do nothing until refresh
     * clears it.
     */
    private boolean isFinish = false;   //是否到最后一页
    private boolean isRunning = false;  //是否在调用网络
    private boolean isAll = false;      //是否添加"全部门店"选项
    /**
     * Consumed by the next reply, which is then discarded and replaced by a fresh request.
     */
    private boolean isStale = false;    //正在进行的请求属于旧的查询
    /**
     * "1" or "0" from the isFilterShop extra, sent unchanged with every page request.
     */
    private String filterShop;
    /**
     * Read once when the activity object is built; only the values 4 and 5 change behaviour here.
     */
    private int versionType = SpUtils.getInt("sp_version_type", 1);

    @Override
    public int getLayoutResource() {
        return R.layout.activity_shop_select;
    }

    @Override
    protected boolean showProgress() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

        // Position indexes the adapter, so with the all-shops row at position 0, picking it
        // returns a null SHOP_ID.
        lv_shop_select.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("SHOP_ID", ((Shop) shopSelectAdapter.getItem(position)).getShop_id());
            intent.putExtra("SHOP_NAME", ((Shop) shopSelectAdapter.getItem(position)).getName());
            setResult(1, intent);
            finish();
        });
        lv_shop_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row visible; getShopList's guards
                // stop extra requests after the last page or while one is running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getShopList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_shop_select.setAdapter(shopSelectAdapter);
        getShopList();
    }

    private void initView() {
        isAll = getIntent().getBooleanExtra("IS_ALL", false);
        filterShop = getIntent().getBooleanExtra("isFilterShop", false) ? "1" : "0";
        baseController = new BaseController(mContext);
        shopSelectAdapter = new ShopSelectAdapter(mContext);
        // Marks the currently chosen shop; null when the caller passes no "shopId" extra.
        shopSelectAdapter.setSelectId(getIntent().getStringExtra("shopId"));

        toolbar_save.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, ShopDetailActivity.class);
            // Request 16 matches onActivityResult, which reloads the list when this screen returns
            // result 1.
            startActivityForResult(intent, 16);
        });

        etSearch.setHint("搜索门店");
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(CharSequence s) {
                // Every text change restarts from the first page, so the search box always holds
                // the active query.
                refresh();
            }
        });
        // The search key only hides the keyboard and consumes the action; the text watcher has
        // already sent the query.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v);
                return true;
            }
            return false;
        });
    }

    //重新加载列表
    private void refresh() {
        start = 0;
        isFinish = false;
        shopSelectAdapter.clear();
        lv_shop_select.setSelection(0);
        // A request that is still running belongs to the old query; its reply is dropped and the
        // new query is sent then.
        if (isRunning) {
            // Offset and list are already reset, so the resend from the event handler starts at 0
            // with the latest text.
            isStale = true;
            return;
        }
        getShopList();
    }

    public void getShopList() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        // The query text is read at send time, so a resend after a stale reply uses whatever is
        // typed then.
        baseController.getShopList(start, limit, "0", filterShop, etSearch.getText().toString());
    }

    public void onEventMainThread(BaseEntity<ShopListEntity> event) {
        // Reply to an old query: its rows are dropped and isRunning is cleared first so
        // getShopList is not blocked.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getShopList();
            return;
        }
        // A short page means no more pages: 15 asked, 7 returned ends paging; a last page of
        // exactly 15 costs one more request that returns 0 rows.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // The add button is hidden only when an unfiltered query returns shops and the version
        // type is 4 or 5.
        if (TextUtils.isEmpty(etSearch.getText()) && !event.getData().getList().isEmpty()) {
            if (versionType == 4 || versionType == 5) {
                toolbar_save.setVisibility(View.GONE);
            }
        }
        // Only the first reply of a query sees start at 0, so the row is added once and ahead of
        // all shops.
        if (start == 0 && isAll) {
            Shop shop = new Shop();
            shop.setName("全部门店");
            shop.setShop_id(null);
            shopSelectAdapter.add(shop);
        }
        start = start + event.getData().getList().size();
        shopSelectAdapter.addAll(event.getData().getList());

        // Cleared last, so a scroll during this handler cannot send a request with the old offset.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == 1) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
