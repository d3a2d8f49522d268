/*
 * Shows one supplier's ledger of documents as a paged list, with summary totals and three tabs
 * that filter by owed or paid documents. Requests go out through LogController. Results come back
 * as SupplierLogDetailEvent on the EventBus, where onEventMainThread appends each page and moves
 * the offset forward. The isRunning, isFinish and isStale flags let this screen have only one
 * request pending at a time. Filter, search and payment screens report back through
 * onActivityResult, which resets paging through refresh.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierLogDetailAdapter;
import com.solsarex.saas.bean.TabEntity;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.SupplierLogSelectEntity;
import com.solsarex.saas.event.SupplierHomeSearch;
import com.solsarex.saas.event.SupplierLog;
import com.solsarex.saas.event.SupplierLogDetailEvent;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.module.buy.BuyReturnDetailActivity;
import com.solsarex.saas.module.log.common.CommonLogBorrowActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SupplierLogDetailActivity extends BaseActivity {

    /**
     * The order of these titles sets tab positions 0, 1 and 2, which onTabSelect maps to filter
     * settings.
     */
    private String[] mTitles = {"全部", "欠款单据", "付款单据"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @BindView(R.id.rcy_detail)
    RecyclerView rcyDetail;
    @BindView(R.id.tv_actual_amount)
    TextView tvActualAmount;
    @BindView(R.id.tv_owe_number)
    TextView tvOweNumber;
    @BindView(R.id.tv_payable_balance)
    TextView tvPayableBalance;
    @BindView(R.id.tv_discount_amount)
    TextView tvDiscountAmount;
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.tv_initial_balance)
    TextView tvInitialBalance;
    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;


    /**
     * Carries the shop and filter fields sent with every request; the advanced filter result
     * replaces the whole object.
     */
    private SupplierHomeSearch search = new SupplierHomeSearch();
    private LogController logController;
    private SupplierLogDetailAdapter supplierLogDetailAdapter;
    private List<SupplierLog> supplierLogList = new ArrayList<>();

    private String supplierName;
    private String supplierId;
    private String totalAmountToPay;//总欠款
    /**
     * start is the offset of the next page and equals the number of rows loaded so far; limit is
     * the page size.
     */
    private int start = 0;
    private int limit = 15;

    /**
     * isFinish is set once a page returns fewer than limit rows, isRunning is true while a request
     * is pending, and isStale marks the pending response to be discarded.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the first request so that its response event is delivered
        // here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
        getSupplierLogDetail();
    }

    private void initView() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tabLayout.setTabData(mTabEntities);

        supplierId = getIntent().getStringExtra("intent_id");
        supplierName = getIntent().getStringExtra("intent_name");
        setTitle(supplierName);
        search.setShop_id(getIntent().getStringExtra("intent_shop_id"));
        search.setShopName(getIntent().getStringExtra("intent_shop_name"));

        logController = new LogController(this);
        // The adapter is given this same list instance, so later code changes the list in place
        // and then calls notifyDataSetChanged.
        supplierLogDetailAdapter = new SupplierLogDetailAdapter(supplierLogList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcyDetail.setLayoutManager(layoutManager);
        rcyDetail.setAdapter(supplierLogDetailAdapter);
        supplierLogDetailAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SupplierLog supplierLog = (SupplierLog) adapter.getItem(position);
                Intent intent = new Intent();
                // deal_type_id picks the detail screen: "1", "3", "5", "11" and "21" each open
                // one, and other values do nothing. Only "5" opens with request code 46, so a
                // successful result there triggers a reload.
                if (supplierLog.getDeal_type_id().equals("1")) {//采购单
                    intent.setClass(mContext, PurchaseOrderDetailActivity.class);
                    intent.putExtra("ID", supplierLog.getDeal_id());
                    mContext.startActivity(intent);
                } else if (supplierLog.getDeal_type_id().equals("3")) {//退货单
                    intent.setClass(mContext, BuyReturnDetailActivity.class);
                    intent.putExtra("ID", supplierLog.getDeal_id());
                    mContext.startActivity(intent);
                } else if (supplierLog.getDeal_type_id().equals("5")) {//付款单
                    intent.setClass(mContext, SupplierLogPaySuccessActivity.class);
                    intent.putExtra("ID", supplierLog.getDeal_id());
                    startActivityForResult(intent, 46);
                } else if (supplierLog.getDeal_type_id().equals("11")) {
                    intent.setClass(mContext, BoxBuyReturnActivity.class);
                    intent.putExtra("ID", supplierLog.getDeal_id());
                    mContext.startActivity(intent);
                } else if (supplierLog.getDeal_type_id().equals("21")) {//借筐还筐
                    intent.setClass(mContext, CommonLogBorrowActivity.class);
                    intent.putExtra("ID", supplierLog.getDeal_id());
                    mContext.startActivity(intent);
                }
            }
        });
        rcyDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // This listener replaces the one set just above. When the scroll state changes and the
        // last item is fully visible, for example index 14 of 15 items, it asks for the next page;
        // getSupplierLogDetail ignores the call if paging is finished or a request is pending.
        rcyDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //显示最后一个item的位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastPosition >= layoutManager.getItemCount() - 1) {
                    getSupplierLogDetail();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The two filter flags are mutually exclusive: position 0 clears both, and 1 or 2
                // sets only one to "1".
                if (position == 0) {
                    search.setFilter_owed(null);
                    search.setFilter_pay(null);
                } else if (position == 1) {
                    search.setFilter_owed("1");
                    search.setFilter_pay(null);
                } else if (position == 2) {
                    search.setFilter_owed(null);
                    search.setFilter_pay("1");
                }
                refresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 刷新,搜索
     */
    private void refresh() {
        // While an older request is still pending, its response is dropped and the new first-page
        // request goes out when it arrives.
        start = 0;
        // isFinish is reset so that the new query can page again from the start.
        isFinish = false;
        if (isRunning) {
            isStale = true;
        } else {
            getSupplierLogDetail();
        }
    }

    /**
     * 获取供应商流转记录详情
     */
    private void getSupplierLogDetail() {
        // Calls made while finished or while a request is pending are dropped silently.
        if (!isFinish && !isRunning) {
            isRunning = true;
            logController.getSupplierLogDetail(start, limit, supplierId, search, 1, true);
        }
    }

    public void onEventMainThread(SupplierLogDetailEvent event) {
        // Events whose type is not 1 are ignored; requests from this screen pass 1 as their type
        // argument.
        if (event.getType() != 1) return;
        // The response belongs to a query that has since been replaced. isRunning is cleared first
        // because getSupplierLogDetail refuses to run while it is set, and start is already 0, so
        // the replacement request fetches the first page.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getSupplierLogDetail();
            return;
        }
        // Only the first page clears the list and fills in the summary totals, so appending later
        // pages leaves the header alone.
        if (start == 0) {
            supplierLogList.clear();
            SupplierLogDetailEvent.DataBean.StatBean logBeans = event.getData().getStat();
            SpanUtil.setOneTextColorAndSize(this, tvActualAmount, String.format("实付金额：%s元", logBeans.getAmount_paid()), "：", "元", R.style.tvStyleFive, R.style.tvStyleSix);
            SpanUtil.setTextSizeSpan(this, tvOweNumber, String.format("%s笔", logBeans.getTotal_count()), "元", 12);
            SpanUtil.setTextSizeSpan(this, tvPayableBalance, String.format("%s元", logBeans.getAmount_topay()), "元", 12);
            SpanUtil.setTextSizeSpan(this, tvDiscountAmount, String.format("%s元", logBeans.getDiscount_amount()), "元", 12);
            tvInitialBalance.setText(String.format("期初应付：¥%s", logBeans.getInit_amount()));
            tvPayAmount.setText(String.format("¥%s", logBeans.getTotal_amount_topay()));
            // Stored for the payment screen and stays null until a first page arrives.
            totalAmountToPay = "" + NumberUtil.toDouble(logBeans.getTotal_order_amount_topay());
        }
        // Example: pages of 15 and then 7 rows leave start at 22 and set isFinish, so scrolling
        // stops requesting more.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();
        supplierLogList.addAll(event.getData().getList());
        supplierLogDetailAdapter.notifyDataSetChanged();
        // isRunning is cleared only after the list is updated, so a scroll check made in the
        // meantime cannot request the same offset twice.
        isRunning = false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_log_detail;
    }

    /**
     * 接收回传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 1, including a cancel, leaves the list as it is.
        if (resultCode != 1) return;
        switch (requestCode) {
            // Search and payment results fall through to the same branch: setResult(1) passes the
            // change on to this screen's caller, and then the list is reloaded.
            case 15://搜索
            case 46://付款回传
                setResult(1);
                refresh();
                break;
            case 66://高级筛选
                // The returned object replaces search entirely, including its shop fields, before
                // the reload.
                search = (SupplierHomeSearch) data.getSerializableExtra("intent_search");
                refresh();
                break;
        }
    }

    /**
     * The binding class wires these four views to this method with debounced click listeners.
     */
    @OnClick({R.id.rb_screen, R.id.tv_order_number, R.id.tv_pay, R.id.tv_pay_select})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rb_screen://高级筛选
                intent.setClass(this, SupplierLogFilterActivity.class);
                intent.putExtra("intent_search", search);
                intent.putExtra("intent_type", 2);
                startActivityForResult(intent, 66);
                break;
            case R.id.tv_order_number://搜索
                intent.setClass(this, SupplierLogSearchActivity.class);
                intent.putExtra("intent_type", 2);
                intent.putExtra("intent_id", supplierId);
                startActivityForResult(intent, 15);
                break;
            case R.id.tv_pay://付款
                intent.setClass(this, SupplierLogPayActivity.class);
                // Built from the current screen state; the receivable amount comes from
                // totalAmountToPay, which is set when the first page loads.
                SupplierLogSelectEntity account = new SupplierLogSelectEntity();
                account.setBillPay(false);
                account.setSupplier_id(supplierId);
                account.setSupplier_name(supplierName);
                account.setAmount_receivable(totalAmountToPay);
                account.setShopId(search.getShop_id());
                account.setShopName(search.getShopName());
                intent.putExtra("ACCOUNT", account);
                startActivityForResult(intent, 46);
                break;
            case R.id.tv_pay_select:
                intent.setClass(this, SupplierLogBillSelectActivity.class);
                intent.putExtra("intent_id", supplierId);
                intent.putExtra("intent_name", supplierName);
                intent.putExtra("intent_search", search);
                // Passes on the boolean extra this screen was launched with, or false if it was
                // not set.
                intent.putExtra("intent_boolean_value", getIntent().getBooleanExtra("intent_boolean_value", false));
                startActivityForResult(intent, 46);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from being delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
