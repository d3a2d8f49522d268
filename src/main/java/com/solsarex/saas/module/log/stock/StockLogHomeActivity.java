/*
 * Shows a paged list of stock in/out log entries, filtered by the store, product, date range and
 * fixed flag passed in the launching intent. getStockLogList asks StockLogController for the next
 * page. The reply arrives as a StockLogsEvent on the main thread through EventBus, where
 * onEventMainThread appends it to the adapter. The start, isRunning and isFinish fields are shared
 * by both methods, so one request runs at a time and paging stops after a short page. Tapping an
 * entry opens the detail screen mapped to its type.
 */
package com.solsarex.saas.module.log.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockLogAdapter;
import com.solsarex.saas.constant.LogList;
import com.solsarex.saas.controller.StockLogController;
import com.solsarex.saas.event.StockLogsEvent;

import de.greenrobot.event.EventBus;

// 出入库记录
public class StockLogHomeActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_stock_log_home)
    ListView lv_stock_log_home;

    private StockLogAdapter stockLogAdapter;
    private StockLogController stockLogController;

    // 列表参数
    private int start = 0;
    /**
     * Page size; a reply with fewer entries than this marks the end of the list.
     */
    private int limit = 15;
    private boolean isFinish = false;
    /**
     * Set just before a request and cleared when its event is handled, so repeated scroll stops
     * don't send overlapping requests.
     */
    private boolean isRunning = false;

    // 传递参数
    private String storeId;
    private String productId;
    private String dateStart;
    private String dateEnd;
    private String IsFixed;

    /**
     * Creates the adapter and controller, so it must run before the list is wired up in onCreate.
     */
    private void inte() {
        storeId = getIntent().getStringExtra("STORE_ID");
        productId = getIntent().getStringExtra("PRODUCT_ID");
        dateStart = getIntent().getStringExtra("DATE_START");
        dateEnd = getIntent().getStringExtra("DATE_END");
        IsFixed = getIntent().getStringExtra("IS_FIXED");
        stockLogAdapter = new StockLogAdapter(mContext,IsFixed);
        stockLogController = new StockLogController(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be in place before getStockLogList below, or the first page's event
        // would find no subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        toolbar_save.setVisibility(View.GONE);
        // 懒加载
        lv_stock_log_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads only when scrolling stops with the last row visible; e.g. with 15 rows,
                // seeing position 14 triggers a call, which getStockLogList drops if a request is
                // pending or paging is finished.
                if (i == SCROLL_STATE_IDLE &&
                        (absListView.getLastVisiblePosition() >= absListView.getCount() - 1)) {
                    getStockLogList();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        //   跳转到详情页
        lv_stock_log_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StockLogsEvent.StockLog stockLog = (StockLogsEvent.StockLog) stockLogAdapter.getItem(i);
                // type_id is parsed as an integer to find the detail screen; a type with no entry
                // in LogList.Log does nothing on tap.
                if (LogList.Log.getLog(Integer.valueOf(stockLog.getType_id())) != null) {
                    Intent intent = new Intent(mContext, LogList.Log.getLog(Integer.valueOf(stockLog.getType_id())).getActivity());
                    intent.putExtra("ID", stockLog.getTarget_id());
                    startActivity(intent);
                }
            }
        });
        lv_stock_log_home.setAdapter(stockLogAdapter);
        getStockLogList();
    }

    //    注销订阅者 反注册EventBus
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_log_home;
    }

    // 获取事件
    public void onEventMainThread(StockLogsEvent event) {
        // With limit 15, a 15-row reply keeps paging open, while a 7-row reply sets isFinish and
        // no further requests are sent.
        if (event.getData().getList().size() < limit)
            isFinish = true;
        // An offset of 0 means the first page, so any old rows are dropped before adding.
        if (start == 0)
            stockLogAdapter.clear();
        // The offset grows by the rows received, e.g. 15 after the first page and then 22 after a
        // 7-row page.
        start += event.getData().getList().size();
        stockLogAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    /**
     * Requests the page at the current offset only when paging is not finished and no request is
     * pending.
     */
    private void getStockLogList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            stockLogController.getStockLogList(start, limit, storeId, productId, dateStart, dateEnd);
        }
    }
}
