/*
 * Shows a paged list of suppliers with payable totals, and lets the user filter, switch between
 * all and payable suppliers, and open details. Requests go out through LogController and replies
 * come back as SupplierLogCoverList events on EventBus. getSupplierLogList and onEventMainThread
 * therefore share the paging state: start, isFinish, isRunning and isStale. Scrolling to the end
 * asks for the next page, while the tab clicks, the filter screen and some child results call
 * refresh, which restarts at offset 0.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierLogHomeAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.event.SupplierHomeSearch;
import com.solsarex.saas.event.SupplierLogCoverList;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.util.SpanUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SupplierLogHomeActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_amount_value)
    TextView tvAmountValue;
    @BindView(R.id.tv_number_value)
    TextView tvNumberValue;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_all_line)
    TextView tvAllLine;
    @BindView(R.id.tv_payable)
    TextView tvPayable;
    @BindView(R.id.tv_payable_line)
    TextView tvPayableLine;
    @BindView(R.id.rcy_supplier_log)
    RecyclerView rcySupplierLog;

    private List<Supplier> supplierList = new ArrayList<>();
    private LogController logController;
    private SupplierLogHomeAdapter supplierLogHomeAdapter;
    /**
     * Sent with every page request. The filter screen's result replaces it as a whole, and the
     * tabs set its filter_owed.
     */
    private SupplierHomeSearch search = new SupplierHomeSearch();
    /**
     * Offset of the next page, advanced by the number of rows in each reply; limit is the page
     * size. For example, replies of 15 and then 7 rows leave start at 22.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish stops paging after a short page, and isRunning blocks a second request while one is
     * pending. refresh resets isFinish.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Set when a refresh comes while a page is pending; that reply is dropped and the reload goes
     * out when it arrives.
     */
    private boolean isStale = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
        getSupplierLogList();
    }

    private void initView() {
        toolbar_title.setText("供应商对账");
        logController = new LogController(this);
        supplierLogHomeAdapter = new SupplierLogHomeAdapter(supplierList);
        rcySupplierLog.setLayoutManager(new LinearLayoutManager(this));
        rcySupplierLog.setAdapter(supplierLogHomeAdapter);
        supplierLogHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Supplier customer = (Supplier) adapter.getItem(position);
            // Opens the detail screen with the supplier and the current shop filter. The last
            // argument is true only when is_shop_init_amount equals "1".
            SupplierLogDetailNewActivity.Companion.start(SupplierLogHomeActivity.this,
                    customer.getSupplier_id(), customer.getName(), search.getShop_id(), search.getShopName(), customer.getIs_shop_init_amount().equals("1"));
        });
        // The box return view inside each row must be registered as a child click id before its
        // clicks reach the listener below.
        supplierLogHomeAdapter.addChildClickViewIds(R.id.tv_box_return);
        supplierLogHomeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Supplier supplier = (Supplier) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.tv_box_return:
                    Intent intent = new Intent(mContext, BoxBuyReturnActivity.class);
                    intent.putExtra("SUPPLIER", supplier);
                    // Request code 16 is handled in onActivityResult with a refresh.
                    startActivityForResult(intent, 16);
                    break;
            }

        });
        rcySupplierLog.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        rcySupplierLog.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastCompletelyPosition = manager.findLastCompletelyVisibleItemPosition();
                // Loads more when the last row is fully visible as the scroll state changes. With
                // 15 rows, position 14 triggers a request; with an empty list the manager reports
                // -1, which equals 0 - 1, so that also triggers. getSupplierLogList ignores the
                // call when paging is finished or a request is pending.
                if (lastCompletelyPosition >= manager.getItemCount() - 1) {
                    getSupplierLogList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    private void refresh() {
        // Resetting start to 0 makes the next reply take the first-page branch in
        // onEventMainThread, which also rewrites the header figures.
        start = 0;
        isFinish = false;
        supplierList.clear();
        // While an earlier request is pending, the reload waits for its reply (see isStale).
        if (isRunning)
            isStale = true;
        else
            getSupplierLogList();
    }

    private void getSupplierLogList() {
        // These guards let the scroll listener call this as often as it likes. isRunning is set
        // before the request so a second scroll event cannot send a duplicate.
        if (!isFinish && !isRunning) {
            isRunning = true;
            // The last argument 1 matches the only event type that onEventMainThread handles.
            logController.getSupplierBalanceList(start, limit, search, 1);
        }
    }

    /**
     * EventBus calls this on the main thread, so the list and views are changed directly.
     */
    public void onEventMainThread(SupplierLogCoverList event) {
        switch (event.getType()) {
            case 1:
                // A reply to a request sent before refresh belongs to the old search or offset, so
                // it is dropped and the new first page is requested. isRunning is cleared first so
                // that getSupplierLogList does not skip.
                if (isStale) {
                    isStale = false;
                    isRunning = false;
                    getSupplierLogList();
                    break;
                }
                if (start == 0) {
                    supplierList.clear();
                    SupplierLogCoverList.Stat stat = event.getData().getStat();
                    // The tab counts are rewritten only while no owed filter is set, so on the
                    // payable tab they keep the values from the last unfiltered first page.
                    if (TextUtils.isEmpty(search.getFilter_owed())) {
                        SpanUtil.setTextSizeSpan(this, tvAll,
                                String.format("全部供应商（%s）", stat.getTotal_count()), "（", 12);
                        SpanUtil.setTextSizeSpan(this, tvPayable,
                                String.format("应付供应商（%s）", stat.getTopay_count()), "（", 12);
                    }
                    SpanUtil.setTextSizeSpan(this, tvAmountValue,
                            String.format("%s元", stat.getAmount_topay()), "元", 12);
                    SpanUtil.setTextSizeSpan(this, tvNumberValue,
                            String.format("%s笔", stat.getCount_topay()), "笔", 12);
                }
                // A page shorter than limit ends paging. With limit 15, a reply of 7 rows sets
                // isFinish. A reply of exactly 15 does not, so one more request is made, and an
                // empty reply then ends paging.
                if (event.getData().getList().size() < limit)
                    isFinish = true;
                start += event.getData().getList().size();
                supplierList.addAll(event.getData().getList());
                supplierLogHomeAdapter.notifyDataSetChanged();
                isRunning = false;
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers a reload; cancelled children change nothing.
        if (resultCode != 1)
            return;

        switch (requestCode) {
            case 26:
                // For 26, this screen also reports result 1 to its own caller before reloading.
                setResult(1);
                // falls through to refresh
            case 16:
                refresh();
                break;
            case 66:
                // The whole search is replaced by the filter screen's copy, including the owe
                // bounds as typed there.
                search = (SupplierHomeSearch) data.getSerializableExtra("intent_search");
                refresh();
                break;
        }
    }

    @OnClick({R.id.rb_screen, R.id.tv_search, R.id.rl_all, R.id.rl_payable})
    public void onViewClickView(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.tv_search:
                // The search screen is started without a result, so nothing here reacts when it
                // closes.
                intent.setClass(this, SupplierLogSearchActivity.class);
                intent.putExtra("intent_type", 1);
                startActivity(intent);
                break;
            case R.id.rb_screen:
                intent.setClass(this, SupplierLogFilterActivity.class);
                intent.putExtra("intent_search", search);
                intent.putExtra("intent_type", 1);
                // The filter screen gets the current search and type 1, and its reply arrives
                // under request code 66.
                startActivityForResult(intent, 66);
                break;
            case R.id.rl_all:
                // The underline's visibility marks the active tab, so tapping the active tab
                // returns without reloading.
                if (tvAllLine.getVisibility() == View.VISIBLE)
                    return;
                tvAll.setTextColor(getResources().getColor(R.color.color_F40C0C));
                tvAllLine.setTextColor(getResources().getColor(R.color.color_F40C0C));
                tvAllLine.setVisibility(View.VISIBLE);
                tvPayable.setTextColor(getResources().getColor(R.color.color_30));
                tvPayableLine.setVisibility(View.INVISIBLE);
                // A null filter_owed lists all suppliers and "1" lists payable ones. In both cases
                // refresh restarts the list at offset 0.
                search.setFilter_owed(null);
                refresh();
                break;
            case R.id.rl_payable:
                if (tvPayableLine.getVisibility() == View.VISIBLE)
                    return;
                tvAll.setTextColor(getResources().getColor(R.color.color_30));
                tvAllLine.setVisibility(View.INVISIBLE);
                tvPayable.setTextColor(getResources().getColor(R.color.color_F40C0C));
                tvPayableLine.setTextColor(getResources().getColor(R.color.color_F40C0C));
                tvPayableLine.setVisibility(View.VISIBLE);
                search.setFilter_owed("1");
                refresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered after destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_log_home;
    }
}
