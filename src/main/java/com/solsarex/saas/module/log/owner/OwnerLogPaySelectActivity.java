/*
 * Lets the user pick owed orders for one owner, totals them and hands the selection to the pay
 * screen. Orders arrive page by page: a request goes out through the controller, and the reply
 * comes back as an EventBus event handled on the main thread, which appends rows and advances the
 * offset. Scrolling to the end asks for the next page. The select-all toggle and count() keep ids
 * and the shown total in step with the loaded rows. Paying opens the pay screen, and when that
 * screen reports result 1, this screen returns 1 too and closes.
 */
package com.solsarex.saas.module.log.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.OwnerLogSelectAdapter;
import com.solsarex.saas.controller.OwnerLogController;
import com.solsarex.saas.entity.SupplierLogOrderEntity;
import com.solsarex.saas.event.OwnerLogAccountEvent;
import com.solsarex.saas.event.OwnerLogCover;
import com.solsarex.saas.event.OwnerLogHomeEvent;
import com.solsarex.saas.event.OwnerLogHomeSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OwnerLogPaySelectActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_owner_log_select)
    ListView lv_owner_log_select;

    @BindView(R.id.tv_pay_value)
    TextView tv_pay_value;
    @BindView(R.id.tv_pay_number)
    TextView tv_pay_number;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.tv_pay)
    TextView tv_pay;


    private OwnerLogController logController;
    private OwnerLogSelectAdapter ownerLogSelectAdapter;

    private OwnerLogHomeSearch search;

    private OwnerLogCover owner;


    /**
     * Offset of the next page; it grows by each page's row count, so after pages of 15 and 7 rows
     * it is 22.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish stops further loads once a short page arrives; isRunning blocks a second request
     * while one is still out.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;

    /**
     * Selected orders with their to-pay amounts; this list is what the pay screen receives.
     */
    private List<SupplierLogOrderEntity> ids = new ArrayList<>();

    /**
     * "0" means the toggle will select all, "1" means it will clear the selection.
     */
    private String bt_state = "0";

    /**
     * Returns the live list, not a copy, so callers that change it change the selection itself.
     */
    public List<SupplierLogOrderEntity> getIds() {
        return ids;
    }

    /**
     * Last total computed by count(); it is sent as the payable amount.
     */
    private float amount_owe = 0.0f;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_owner_log_select;
    }


    /**
     * Overrides only these two filters on the search passed in, forcing the owed filter to "1" and
     * dropping the pay filter; all other filters set by the caller stay as they are.
     */
    private void initSearch() {
        search.setFilter_owed("1");
        search.setFilter_pay(null);
    }


    private void init() {
        toolbar_save.setVisibility(View.GONE);
        // The caller must supply SEARCH, since initSearch writes to it right away, and OWNER,
        // which the pay button reads.
        search = (OwnerLogHomeSearch) getIntent().getSerializableExtra("SEARCH");
        owner = (OwnerLogCover) getIntent().getSerializableExtra("OWNER");
        initSearch();

        logController = new OwnerLogController(mContext);
        ownerLogSelectAdapter = new OwnerLogSelectAdapter(mContext);
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows loaded, the toggle only shows a message and leaves its state
                // unchanged.
                if (ownerLogSelectAdapter.getCount() <= 0) {
                    ToastUtil.show("暂无欠款单据");
                    return;
                }
                if (bt_state.equals("0")) {
                    tv_select.setText("取消");
                    tv_select.setBackgroundResource(R.color.colorGray);
                    bt_state = "1";
                    ids.clear();
                    // Select-all copies only the rows loaded so far; rows from later pages are not
                    // added.
                    for (int i = 0; i < ownerLogSelectAdapter.getCount(); i++) {
                        ids.add(new SupplierLogOrderEntity(ownerLogSelectAdapter.getItem(i).getId(), ownerLogSelectAdapter.getItem(i).getAmount_topay()));
                    }
                    ownerLogSelectAdapter.notifyDataSetChanged();
                    // Recomputes the count and total after each change to ids.
                    count();
                } else if (bt_state.equals("1")) {
                    tv_select.setText("全选");
                    tv_select.setBackgroundResource(R.color.colorAquamarine);
                    bt_state = "0";
                    ids.clear();
                    ownerLogSelectAdapter.notifyDataSetChanged();
                    count();
                }
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ids.size() <= 0) {
                    ToastUtil.show("请选择结算单据！");
                } else {
                    OwnerLogAccountEvent ownerLogAccount = new OwnerLogAccountEvent();
                    ownerLogAccount.setOwner_id(owner.getOwner_id());
                    ownerLogAccount.setOwner_name(owner.getName());
                    ownerLogAccount.getOrders().addAll(ids);
                    // The float total becomes a string such as "15.0" for the account event.
                    ownerLogAccount.setAmount_payable(amount_owe + "");
                    Intent intent = new Intent(mContext, OwnerLogPayActivity.class);
                    intent.putExtra("ACCOUNT", ownerLogAccount);
                    // Request code 26 is the one matched in onActivityResult.
                    startActivityForResult(intent, 26);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        lv_owner_log_select.setAdapter(ownerLogSelectAdapter);
        lv_owner_log_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads more only when the list comes to rest with its last row visible.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getOwnerLogHome();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });
        getOwnerLogHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getOwnerLogHome() {
        // Skips the call while a request is still out or after the last page has arrived.
        if (!isFinish && !isRunning) {
            isRunning = true;
            logController.getOwnerLogHome(start, limit, search);
        }
    }
    /**
     * Counts the selected orders and sums the to-pay amounts of loaded rows whose id is in ids.
     * With rows A at 10.5 and B at 4.5 both selected, the count shows 2 and the total 15.0.
     * Amounts are read from the rows, not from ids, and the nested scan costs rows times selected
     * entries.
     */
    public void count(){
        tv_pay_number.setText(ids.size() + "");
        float pay = 0.0f;
        for (int i = 0; i < ownerLogSelectAdapter.getCount(); i++) {
            Boolean ok = false;
            for (int dd = 0; dd < ids.size(); dd++) {
                if (ids.get(dd).getId().equals(ownerLogSelectAdapter.getItem(i).getId())) {
                    ok = true;
                }
            }
            if (ok) {
                pay = pay + NumberUtil.stringToFloat(ownerLogSelectAdapter.getItem(i).getAmount_topay());
            }
        }
        tv_pay_value.setText(NumberUtil.numberDealPrice2_RMB(pay + ""));
        amount_owe = pay;
    }
    /**
     * Handles each page reply; greenrobot EventBus calls this on the main thread for events of
     * this type.
     */
    public void onEventMainThread(BaseEntity<OwnerLogHomeEvent> baseEntity) {
        // A reply to the first page resets the selection, the rows and the totals, so a fresh load
        // starts from nothing.
        if (start == 0) {
            ids.clear();
            ownerLogSelectAdapter.clear();
            count();

        }
        // A page shorter than limit is taken as the last one. An empty page also ends loading, and
        // an exactly full final page leads to one more request that returns fewer rows.
        if (baseEntity.getData().getList().size() < limit) {
            isFinish = true;
        }
        start = start + baseEntity.getData().getList().size();
        ownerLogSelectAdapter.addAll(baseEntity.getData().getList());
        // Reset only here, so the next page can be requested once this one has been shown.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 26 passes the result up and closes this screen; any other
        // result leaves it open.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 26:
                        setResult(1);
                        finish();
                        break;
                }
                break;
        }
    }
}
