/*
 * Shows the stock movement log and period totals for one product search passed in through the
 * intent. onLoad asks StockLogController for rows using the search fields. The reply comes back as
 * a StockLogsEvent on the EventBus to onEventMainThread, which fills the summary views on the
 * first page and appends rows to the list behind the adapter. The fields start, isFinish,
 * isRunning and isReloadPending are shared between these methods so that only one request is out
 * at a time. A new search returned from StockDetailSearchActivity resets the offset and reloads,
 * waiting for any request still out.
 */
package com.solsarex.saas.module.stock_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.StockDetailAdapter;
import com.solsarex.saas.constant.LogList;
import com.solsarex.saas.controller.StockLogController;
import com.solsarex.saas.event.StockLogSearch;
import com.solsarex.saas.event.StockLogsEvent;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存明细
 */
@Deprecated
public class StockDetailActivity extends BaseActivity {
    @BindView(com.solsarex.saas.R.id.tv_back)
    TextView tvBack;
    @BindView(com.solsarex.saas.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.solsarex.saas.R.id.tv_search)
    TextView tvSearch;

    @BindView(com.solsarex.saas.R.id.tv_period)
    TextView tvPeriod;
    @BindView(com.solsarex.saas.R.id.tv_stock_in_num)
    TextView tvStockInNum;
    @BindView(com.solsarex.saas.R.id.tv_stock_out_num)
    TextView tvStockOutNum;
    @BindView(com.solsarex.saas.R.id.tv_stock_balance)
    TextView tvStockBalance;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private StockDetailAdapter stockDetailAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place, so notifyDataSetChanged must
     * follow each change.
     */
    private List<StockLogsEvent.StockLog> stockLogList = new ArrayList<StockLogsEvent.StockLog>();
    private StockLogController controller;//库存流水控制器
    /**
     * Offset of the next page, equal to the number of rows appended since it was last reset to 0.
     */
    private int start = 0;
    private int limit = Integer.MAX_VALUE;//每页显示的最大条数
    private boolean isFinish = false;//是否已经是最后一页
    private boolean isRunning = false;//是否正在加载数据
    private boolean isReloadPending = false;//搜索条件改变时，旧请求尚未返回
    private StockLogSearch stockLogSearch = new StockLogSearch();
    private boolean isHomeEntry;// 是否是首页进入，如果是首页进入，则不予许修改搜索条件。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load so the reply event reaches this activity; the guard
        // avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
        onLoad();
    }

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_stock_detail;
    }

    private void initView() {
        // Replaces the default StockLogSearch; the caller must supply "search", since its getters
        // are read just below and in onLoad.
        stockLogSearch = getIntent().getParcelableExtra("search");
        isHomeEntry = getIntent().getBooleanExtra("isHomeEntry",false);
        stockDetailAdapter = new StockDetailAdapter(stockLogList);
        controller = new StockLogController(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(stockDetailAdapter);

        tvTitle.setText(stockLogSearch.getProductName());
        tvSearch.setVisibility(isHomeEntry?View.GONE:View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, StockDetailSearchActivity.class);
                i.putExtra("SEARCH", stockLogSearch);
                // Request code 15 pairs with the check in onActivityResult, which reads the new
                // search back from the "search" extra.
                startActivityForResult(i, 15);
            }
        });
        stockDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockLogsEvent.StockLog stockLog = stockDetailAdapter.getItem(position);
            // Rows whose type id maps to no LogList.Log entry do nothing; otherwise the mapped
            // activity opens with the row's target id as "ID".
            if (LogList.Log.getLog(Integer.valueOf(stockLog.getType_id())) != null) {
                Intent i = new Intent(mContext, LogList.Log.getLog(Integer.valueOf(stockLog.getType_id())).getActivity());
                i.putExtra("ID", stockLog.getTarget_id());
                startActivity(i);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastItem;//最后一条的索引
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // On an empty list findLastCompletelyVisibleItemPosition gives -1 and
                // getItemCount() - 1 is also -1, so the check passes and a load is tried; onLoad's
                // flags make repeated calls no-ops.
                if (lastItem >= layoutManager.getItemCount() - 1) {
                    onLoad();
                }
            }
        });
    }

    private void onLoad() {
        // isRunning stays true until onEventMainThread handles the reply, and isFinish blocks
        // loads after the last page.
        if (!isFinish && !isRunning) {
            isRunning = true;
            controller.getStockLogList(start, limit, stockLogSearch.getWarehouseId(), stockLogSearch.getProductId(), stockLogSearch.getBatch_number()
                    , stockLogSearch.getContainer_no(), stockLogSearch.getSell_agent_id(), stockLogSearch.getIs_sell()
                    , stockLogSearch.getBeginDate(), stockLogSearch.getEndDate(), stockLogSearch.getType_id());
        }
    }

    /**
     * Runs on the main thread for each StockLogsEvent, so it can update views directly.
     */
    public void onEventMainThread(StockLogsEvent event) {
        // The search changed while this request was out, so its rows belong to the old search;
        // they are dropped and the request for the new search is sent instead.
        if (isReloadPending) {
            isReloadPending = false;
            isRunning = false;
            onLoad();
            return;
        }
        // With limit at Integer.MAX_VALUE any reply is shorter, so the first reply sets isFinish
        // and later scroll loads stop until a new search clears it.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // The first page of a search also carries the period totals shown in the header.
        if (start == 0) {
            stockLogList.clear();
            final StockLogsEvent.TotalBean total = event.getData().getTotal();

            String curPeriod;
            String inNum;
            String outNum;
            String balance;

            final String packageUnit = total.getPackage_unit_name();
            // is_fixed picks the format: fixed multi-unit uses the preformatted package strings,
            // bulk shows weights only, fixed shows package counts, and any other value shows both,
            // e.g. an initial package count of 3 gives "3" + packageUnit + "/" + the formatted
            // initial weight + the weight unit.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(stockLogSearch.getIs_fixed())) {
                curPeriod = total.getInit_package_show();
                inNum = total.getIn_package_show();
                outNum = total.getOut_package_show();
                balance = total.getLeft_package_show();
            } else if (TransformUtil.INSTANCE.isBulk(stockLogSearch.getIs_fixed())) {//散装
                curPeriod = UnitUtils.getWeightWithUnit(total.getInit_weight()) + UnitUtils2.INSTANCE.getWeightUnit();
                inNum = UnitUtils.getWeightWithUnit(total.getIn_weight()) + UnitUtils2.INSTANCE.getWeightUnit();
                outNum = UnitUtils.getWeightWithUnit(total.getOut_weight()) + UnitUtils2.INSTANCE.getWeightUnit();
                balance = UnitUtils.getWeightWithUnit(total.getLeft_weight()) + UnitUtils2.INSTANCE.getWeightUnit();
            } else if (TransformUtil.INSTANCE.isFixed(stockLogSearch.getIs_fixed())) {//定装
                curPeriod = total.getInit_package() + packageUnit;
                inNum = total.getIn_package() + packageUnit;
                outNum = total.getOut_package() + packageUnit;
                balance = total.getLeft_package() + packageUnit;
            }else {
                curPeriod = total.getInit_package() + packageUnit + "/" + UnitUtils.getWeightWithUnit(total.getInit_weight()) + UnitUtils2.INSTANCE.getWeightUnit();
                inNum = total.getIn_package() + packageUnit + "/" + UnitUtils.getWeightWithUnit(total.getIn_weight()) + UnitUtils2.INSTANCE.getWeightUnit();
                outNum = total.getOut_package() + packageUnit + "/" + UnitUtils.getWeightWithUnit(total.getOut_weight()) + UnitUtils2.INSTANCE.getWeightUnit();
                balance = total.getLeft_package() + packageUnit + "/" + UnitUtils.getWeightWithUnit(total.getLeft_weight()) + UnitUtils2.INSTANCE.getWeightUnit();
            }

            tvPeriod.setText(curPeriod);
            tvStockInNum.setText(inNum);
            tvStockOutNum.setText(outNum);
            tvStockBalance.setText(balance);
        }
        // Advancing start by the rows received keeps it equal to the count already shown, so the
        // next onLoad asks for the following rows.
        start += event.getData().getList().size();
        stockLogList.addAll(event.getData().getList());
        // The adapter gets the current is_fixed on every reply, since a new search may change it.
        stockDetailAdapter.setFixed(stockLogSearch.getIs_fixed());
        stockDetailAdapter.notifyDataSetChanged();
        // Releasing the guard lets the next scroll-triggered onLoad send a request.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the search screen counts; other results keep the current search
        // and list.
        if (requestCode == 15 && resultCode == 1) {
            stockLogSearch = data.getParcelableExtra("search");
            tvTitle.setText(stockLogSearch.getProductName());
            // start and isFinish are reset so onLoad() is not blocked by the old state. A request
            // still in flight replies first and the new load follows it. Old rows are
            // cleared when the start == 0 reply arrives.
            start = 0;//搜索条件改变的时候，需要重新装载数据
            isFinish = false;//同上
            if (isRunning) {
                isReloadPending = true;
            } else {
                onLoad();//重新加载数据
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so a reply arriving after destruction is not delivered to this activity's
        // views.
        EventBus.getDefault().unregister(this);
    }
}
