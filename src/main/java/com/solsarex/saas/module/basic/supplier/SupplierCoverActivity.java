/*
 * Shows one supplier's details and amounts owed, and links to editing, opening-balance,
 * payment-log, opening-record and purchase-summary screens. The Supplier arrives in the "SUPPLIER"
 * extra; onCreate registers with EventBus and requests the detail, which returns as a
 * BaseEntity<SupplierDetail> event that fills the fields and the shared detail. Both log-opening
 * handlers do nothing until detail is set. Child screens that return result 1 either trigger a
 * fresh detail request or, for the opening balance, supply the new detail directly, and this
 * screen then sets result 1 for its own caller.
 */
package com.solsarex.saas.module.basic.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.event.SupplierDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.buysummary.BuySummarySearch;
import com.solsarex.saas.module.basic.customer.CustomInitLogActivity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogDetailNewActivity;
import com.solsarex.saas.module.summary.buy.BuySummaryOrderActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

public class SupplierCoverActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_supplier_code)
    EditTextItem et_supplier_code;
    @BindView(R.id.et_employee)
    EditTextItem et_employee;
    @BindView(R.id.et_phone)
    EditTextItem et_phone;
    @BindView(R.id.et_count_cycle)
    EditTextItem et_count_cycle;
    @BindView(R.id.ti_total_owe)
    TextItem ti_total_owe;
    @BindView(R.id.ti_init_owe)
    TextItem ti_init_owe;
    @BindView(R.id.tv_detail_edit)
    TextView tv_detail_edit;
    @BindView(R.id.tv_init_edit)
    TextView tv_init_edit;
    @BindView(R.id.tv_init_record)
    TextView tv_init_record;
    @BindView(R.id.bt_pay)
    Button bt_pay;
    @BindView(R.id.ll_buy_summary)
    LinearLayout ll_buy_summary;

    private BaseController baseController;

    /**
     * Every handler and the first request read its id, so the extra must be present.
     */
    private Supplier supplier;
    /**
     * Null until the first detail event or an opening-balance result arrives.
     */
    private SupplierDetail detail;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getSupplierDetail();
    }

    private void initView() {
        // Hidden because this screen has no save action; editing happens in
        // SupplierDetailActivity.
        toolbar_save.setVisibility(View.GONE);
        baseController = new BaseController(mContext);
        supplier = (Supplier) getIntent().getSerializableExtra("SUPPLIER");

        tv_detail_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SupplierDetailActivity.class);
                intent.putExtra("ID", supplier.getSupplier_id());
                // Request 16: result 1 with action "delete" closes this screen, otherwise the
                // detail is reloaded.
                startActivityForResult(intent, 16);
            }
        });
        tv_init_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SupplierInitActivity.class);
                intent.putExtra("ID", supplier.getSupplier_id());
                // Request 41: its result carries the updated SupplierDetail in the "DETAIL" extra.
                startActivityForResult(intent, 41);
            }
        });
        ti_total_owe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as bt_pay; the last argument is true only when is_shop_init_amount
                // equals "1".
                if (detail != null)
                    SupplierLogDetailNewActivity.Companion.start(SupplierCoverActivity.this, supplier.getSupplier_id(), supplier.getName(), null, null, detail.getIs_shop_init_amount().equals("1"));
            }
        });
        ll_buy_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BuySummaryOrderActivity.class);
                BuySummarySearch search = new BuySummarySearch();
                search.setSupplier_id(supplier.getSupplier_id());
                search.setSupplier_name(supplier.getName());
                // Summary range covers the past 30 days up to today's date.
                search.setBegin_date(TimeUtils.getPastDate(30));
                search.setEnd_date(TimeUtil.getDate());
                intent.putExtra("SEARCH", search);
                startActivity(intent);
            }
        });
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null)
                    SupplierLogDetailNewActivity.Companion.start(SupplierCoverActivity.this, supplier.getSupplier_id(), supplier.getName(), null, null, detail.getIs_shop_init_amount().equals("1"));
            }
        });

            tv_init_record.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, CustomInitLogActivity.class);
                intent.putExtra("id", supplier.getSupplier_id());
                // Type 3 tells the shared CustomInitLogActivity which kind of record the id
                // belongs to.
                intent.putExtra("type", 3);
                startActivity(intent);
            });

    }

    private void getSupplierDetail() {
        // The reply comes back through onEventMainThread rather than a return value.
        baseController.getSupplierDetail(supplier.getSupplier_id());
    }

    public void onEventMainThread(BaseEntity<SupplierDetail> event) {
        // The event type holds a string resource id used as a tag; only R.string.supplier_detail
        // is handled and other events are ignored.
        int index = event.getType();
        switch (index) {
            case R.string.supplier_detail:
                detail = event.getData();
                toolbar_title.setText(detail.getName());
                et_supplier_code.setContent(detail.getSupplier_no());
                et_employee.setContent(detail.getCharge_man());
                et_phone.setContent(detail.getPhone());
                et_count_cycle.setContent(detail.getBill_cycle_val());
                ti_init_owe.setContent(NumberUtil.numberDealPrice2_RMB(detail.getInit_amount()));
                // The total shown here comes from getAmount_topay, while an opening-balance result
                // uses getTotal_owed.
                ti_total_owe.setContent(NumberUtil.numberDealPrice2_RMB(detail.getAmount_topay()));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 is acted on, so a cancelled child screen changes nothing.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 16:
                        setResult(1);
                        // The edit screen must return a data intent with result 1; "delete" means
                        // the supplier is gone, so staying would show stale data.
                        if ("delete".equals(data.getStringExtra("action"))) {
                            finish();
                        } else {
                            getSupplierDetail();
                        }
                        break;
                    // Gets the same refresh and result as an edit that was not a delete.
                    case 26:
                        setResult(1);
                        getSupplierDetail();
                        break;
                    case 41:
                        // Replaces detail, so the log handlers now read is_shop_init_amount from
                        // this object; no new request is sent.
                        detail = (SupplierDetail) data.getSerializableExtra("DETAIL");
                        ti_init_owe.setContent(NumberUtil.numberDealPrice2_RMB(detail.getInit_amount()));
                        ti_total_owe.setContent(NumberUtil.numberDealPrice2_RMB(detail.getTotal_owed()));
                        setResult(1);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
