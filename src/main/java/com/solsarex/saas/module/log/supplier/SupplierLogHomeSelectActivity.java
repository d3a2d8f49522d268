/*
 * Shows one supplier's owed documents page by page, lets the user select every loaded one, and
 * totals their amounts to pay. The search filter and supplier arrive as intent extras, and the
 * filter is narrowed to owed documents. Each page is requested from LogController, and its reply
 * comes back as a SupplierLogDetailEvent on the main thread, which appends it to the list. The
 * flags isRunning, isFinish and isStale keep at most one request pending, stop after the last page
 * and drop replies for a replaced search. The selection lives in ids, and count rebuilds the shown
 * number and sum from it.
 */
package com.solsarex.saas.module.log.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierLogDetailSelectAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.SupplierLogOrderEntity;
import com.solsarex.saas.entity.SupplierLogSelectEntity;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.event.SupplierLogDetailEvent;
import com.solsarex.saas.event.SupplierLogDetailSearch;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SupplierLogHomeSelectActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_log_detail)
    ListView lv_log_detail;
    @BindView(R.id.tv_pay_number)
    TextView tv_pay_number;
    @BindView(R.id.tv_pay_value)
    TextView tv_pay_value;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    /**
     * start is the offset of the next page and limit its size; start grows by the rows actually
     * received.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish stops paging after a short page, isRunning marks a pending request, and isStale
     * marks that pending request as belonging to a replaced search.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;
    private LogController logController;
    private SupplierLogDetailSelectAdapter supplierLogDetailAdapter;
    private SupplierLogDetailSearch search;
    private Supplier supplier;
    /**
     * Holds the selected documents as id and amount pairs. getIds returns this same list, so
     * callers see and change the live selection.
     */
    private List<SupplierLogOrderEntity> ids = new ArrayList<>();
    /**
     * "0" means the button offers select all; "1" means every loaded row is selected and the
     * button offers cancel.
     */
    private String bt_state = "0";
    Float amount_to_pay = 0f;
    public List<SupplierLogOrderEntity> getIds() {
        return ids;
    }
    /**
     * Called only from init, so it shapes the search read from the intent; a search returned by
     * the search screen replaces it without this step.
     */
    private void initSearch() {
        search.setFilter_owed("1");
        search.setFilter_pay(null);
        search.setFilter_return(null);
    }

    private void init() {
        // Both extras must be present, since supplier is dereferenced right away for the title.
        search = (SupplierLogDetailSearch) getIntent().getSerializableExtra("SEARCH");
        supplier = (Supplier) getIntent().getSerializableExtra("SUPPLIER");
        initSearch();
        setTitle(supplier.getName());
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);
        logController = new LogController(mContext);
        supplierLogDetailAdapter = new SupplierLogDetailSelectAdapter(mContext);
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded, only a toast is shown and the button state is left as it
                // is.
                if (supplierLogDetailAdapter.getCount() <= 0){
                    ToastUtil.show("暂无欠款单据");
                    return;
                }
                if (bt_state.equals("0")){
                    tv_select.setText("取消");
                    tv_select.setBackgroundResource(R.color.colorGray);
                    bt_state = "1";
                    // Select all rebuilds ids from scratch from the rows loaded so far, so rows
                    // that arrive later by scrolling are not in the selection.
                    ids.clear();
                    for (int i = 0; i < supplierLogDetailAdapter.getCount(); i++) {
                        ids.add(new SupplierLogOrderEntity(supplierLogDetailAdapter.getItem(i).getId(),supplierLogDetailAdapter.getItem(i).getAmount_topay()));
                    }
                    supplierLogDetailAdapter.notifyDataSetChanged();
                    count();
                } else if (bt_state.equals("1")) {
                    tv_select.setText("全选");
                    tv_select.setBackgroundResource(R.color.colorAquamarine);
                    bt_state = "0";
                    ids.clear();
                    supplierLogDetailAdapter.notifyDataSetChanged();
                    count();
                }
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying needs at least one selected document; otherwise only a toast is shown.
                if (ids.size() <= 0) {
                    ToastUtil.show("请选择结算单据！");
                } else {
                    SupplierLogSelectEntity supplierSelect = new SupplierLogSelectEntity();
                    supplierSelect.setSupplier_id(supplier.getSupplier_id());
                    supplierSelect.setSupplier_name(supplier.getName());
                    supplierSelect.setAmount_receivable(amount_to_pay+"");
                    supplierSelect.setOrders(ids);
                    Gson gson = new Gson();
                }
            }
        });
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SupplierLogHomeSearchActivity.class);
                intent.putExtra("SEARCH", search);
                // Request code 15 routes the reply to the search branch of onActivityResult.
                startActivityForResult(intent, 15);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice. Registering before init and the first request means
        // the activity is already subscribed when that request's reply is due.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        lv_log_detail.setAdapter(supplierLogDetailAdapter);
        lv_log_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests the next page once scrolling stops with the last row visible.
                // getSupplierLogDetail ignores the call while a page is pending or after the last
                // page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getSupplierLogDetail();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        getSupplierLogDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        // A request still pending for the old search is dropped when its reply arrives, and the
        // new search starts then.
        start = 0;
        isFinish = false;
        supplierLogDetailAdapter.clear();
        lv_log_detail.setSelection(0);
        if (isRunning) {
            isStale = true;
        } else {
            getSupplierLogDetail();
        }
    }

    private void getSupplierLogDetail() {
        // Repeated scroll triggers are therefore harmless: nothing is sent while a page is pending
        // or once isFinish is set.
        if (!isFinish && !isRunning) {
            isRunning = true;
            logController.getSupplierLogDetail(start, limit, search);
        }
    }

    /**
     * For each loaded row, scans ids for a matching id and adds that row's amount to pay, parsed
     * by NumberUtil. For example, two selected rows holding "10.5" and "4.5" give 15.0. The sum
     * uses the adapter rows' amounts, not those stored in ids.
     */
    public void count() {
        tv_pay_number.setText(""+ids.size());
        amount_to_pay = 0f;
        for (int i = 0; i < supplierLogDetailAdapter.getCount(); i++) {
            Boolean exist = false;
            for (int j = 0; j < ids.size(); j++) {
                if (ids.get(j).getId().equals(supplierLogDetailAdapter.getItem(i).getId())) {
                    exist = true;
                }
            }
            if (exist) {
                amount_to_pay = amount_to_pay + NumberUtil.stringToFloat(supplierLogDetailAdapter.getItem(i).getAmount_topay());
            }
        }
        tv_pay_value.setText(NumberUtil.numberDealPrice2_RMB(amount_to_pay+""));
    }

    /**
     * A reply for a replaced search is discarded. The request for the current search is sent in
     * its place, with start already reset to 0 by refresh.
     */
    public void onEventMainThread(SupplierLogDetailEvent event) {
        if (isStale) {
            isStale = false;
            isRunning = false;
            getSupplierLogDetail();
            return;
        }
        // The first page of a search resets the selection and the button, and clears the list
        // again. It also reports the owed total and the initial amount to the caller under result
        // code 1.
        if (start == 0) {
            if (bt_state.equals("1")) {
                tv_select.setText("全选");
                tv_select.setBackgroundResource(R.color.colorAquamarine);
                bt_state = "0";
            }
            ids.clear();
            supplierLogDetailAdapter.clear();
            count();
            Intent intent = new Intent();
            intent.putExtra("OWE", event.getData().getStat().getTotal_amount_topay());
            intent.putExtra("INIT", event.getData().getStat().getInit_amount());
            setResult(1, intent);
        }
        // A page shorter than limit marks the end. For example, pages of 15 and 7 rows leave start
        // at 22 with isFinish set. Exactly 30 rows need one more request, which returns empty.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();
        supplierLogDetailAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on; any other code leaves the search and the list unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case 15:
                    search = (SupplierLogDetailSearch) data.getSerializableExtra("SEARCH");
                    refresh();
                    break;
                // For request 46, result 1 is passed on to this activity's caller and the screen
                // closes.
                case 46:
                    setResult(1);
                    finish();
                    break;
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_log_select;
    }
}
