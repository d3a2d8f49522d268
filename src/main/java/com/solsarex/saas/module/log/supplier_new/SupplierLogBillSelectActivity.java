/*
 * Lets the user pick unpaid supplier bills, and optionally the opening balance, to settle
 * together. Pages of bills are requested through LogController with type 3 and arrive on the main
 * thread in onEventMainThread. That method appends each page to supplierLogList and recomputes the
 * selected count and total. The fields start, isFinish, isRunning and isStale keep at most one
 * page request pending. Row clicks, the opening-balance box and the select-all box each change
 * check state and then call count(). Confirming builds a SupplierLogSelectEntity and opens
 * SupplierLogPayActivity; a result of 1 from that screen closes this one with result 1.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierLogDetailAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.SupplierLogOrderEntity;
import com.solsarex.saas.entity.SupplierLogSelectEntity;
import com.solsarex.saas.event.SupplierHomeSearch;
import com.solsarex.saas.event.SupplierLog;
import com.solsarex.saas.event.SupplierLogDetailEvent;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//账目结算页
public class SupplierLogBillSelectActivity extends BaseActivity {


    @BindView(R.id.tv_initial_balance)
    TextView tvInitialBalance;
    @BindView(R.id.rcy_detail)
    RecyclerView rcyDetail;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.ti_shop)
    TextItem tiShop;
    @BindView(R.id.cb_init_select)
    CheckBox cbInitSelect;
    @BindView(R.id.ll_initial)
    LinearLayout llInitial;
    /**
     * Filter sent with every page request. initView replaces it with the caller's extra and then
     * forces owed-only filtering on it.
     */
    private SupplierHomeSearch search = new SupplierHomeSearch();
    private String supplierId;
    private LogController logController;
    private SupplierLogDetailAdapter supplierLogDetailAdapter;
    private List<SupplierLog> supplierLogList = new ArrayList<>();
    /**
     * Offset of the next page, which equals the number of rows loaded so far; it goes back to 0
     * only through refresh().
     */
    private int start = 0;
    /**
     * Page size. A reply shorter than this marks the end of the data.
     */
    private int limit = 200;
    /**
     * Set once a short page arrives, so scroll-triggered loads stop.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its reply is handled, so overlapping requests are never
     * sent.
     */
    private boolean isRunning = false;
    /**
     * Marks the pending reply as outdated after a shop change; that reply is dropped and the first
     * page is requested instead.
     */
    private boolean isStale = false;
    /**
     * Set just before a row or the opening-balance box unchecks select-all in code. The select-all
     * listener then consumes the flag instead of clearing every row.
     */
    private boolean isItemClick;   // cb全选互斥
    /**
     * Shared buffer rebuilt by getCheckList(). onViewClicked reads it directly, so it holds the
     * selection from the last count().
     */
    private List<SupplierLog> checkList = new ArrayList<>();
    private boolean isShowShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice. Registration must happen before
        // the first request so its reply event is delivered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView();
        getSupplierLogDetail();
    }

    private void initView(){
        search = (SupplierHomeSearch) getIntent().getSerializableExtra("intent_search");
        supplierId = getIntent().getStringExtra("intent_id");
        isShowShop = getIntent().getBooleanExtra("intent_boolean_value",false);

        // 默认 门店数据
        if(isShowShop){
            tiShop.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(search.getShop_id())){
                search.setShop_id(UserInfoCRUD.getShopId());
                search.setShopName(UserInfoCRUD.getShopName());
            }
            tiShop.setContent(search.getShopName());
        }else {
            tiShop.setVisibility(View.GONE);
        }

        // Only owed bills are listed, with no pay-state filter, whatever the caller's filter held.
        search.setFilter_owed("1");
        search.setFilter_pay(null);

        logController = new LogController(this);
        tiShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                intent.putExtra("isFilterShop",true);
                // Request code 4 is handled in onActivityResult, which applies the chosen shop and
                // reloads.
                startActivityForResult(intent, 4);
            }
        });

        supplierLogDetailAdapter = new SupplierLogDetailAdapter(supplierLogList);
        rcyDetail.setLayoutManager(new LinearLayoutManager(this));
        rcyDetail.setAdapter(supplierLogDetailAdapter);
        supplierLogDetailAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SupplierLog item = (SupplierLog) adapter.getItem(position);
                item.setChecked(!item.isChecked());
                // Unchecking one row while select-all is on clears only the select-all box; the
                // other rows keep their state.
                if (cbSelectAll.isChecked() && !item.isChecked())  { // 取消全选
                    isItemClick =true;
                    cbSelectAll.setChecked(false);
                }

                count();
                adapter.notifyItemChanged(position);
            }
        });

        rcyDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        // setOnScrollListener replaces the listener set just above, so only this one is active.
        rcyDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount() - 1;
                // When scrolling settles with the last item fully visible, the next page is
                // requested. For example, with 200 rows itemCount is 199, and a last visible
                // position of 199 triggers a load. Repeated calls are ignored while a request is
                // running or after the end is reached.
                if (lastCompletelyVisibleItemPosition >= itemCount){
                    getSupplierLogDetail();
                }

            }
        });

        cbInitSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The opening-balance row stays hidden until the first page arrives, so changes
                // before that are ignored.
                if (llInitial.getVisibility() == View.GONE){
                    return;
                }
                getCheckList();

                // Unchecking the opening balance while select-all is on clears only select-all, as
                // a row click does.
                if (cbSelectAll.isChecked() && !isChecked) {
                    isItemClick = true;
                    cbSelectAll.setChecked(false);
                }

                count();

            }
        });

        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A user tap or an unflagged change in code applies to every row and the opening
                // balance. A flagged change only resets the flag.
                if (!isItemClick) {
                    setCheckedAll(isChecked);
                    count();
                } else {
                    isItemClick = false;
                }
            }
        });

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_log_bill_select;
    }

    /**
     * Resets paging to the first page. Because start is 0, the reply replaces the list instead of
     * appending to it. A request still pending is dropped when its reply arrives, and the first
     * page goes out then.
     */
    private void refresh(){
        start = 0;
        isFinish = false;
        if (isRunning){
            isStale = true;
        } else {
            getSupplierLogDetail();
        }
    }
    private void getSupplierLogDetail(){
        if (!isFinish && !isRunning){
            isRunning = true;
            // Type 3 is the value onEventMainThread matches to recognise this screen's replies.
            boolean isSupplier = isShowShop;
            logController.getSupplierLogDetail(start,limit,supplierId,search,3,isSupplier);
        }
    }

    public void onEventMainThread(SupplierLogDetailEvent event){
        int eventType = event.getType();
        switch (eventType){
            case 3:
                // This reply belongs to the request made before refresh(). Clearing isRunning lets
                // the next call send the first page with start already reset to 0.
                if (isStale){
                    isStale = false;
                    isRunning = false;
                    getSupplierLogDetail();
                    break;
                }
                // The first page replaces the list, shows the opening-balance row and fills its
                // amount from the reply's stats.
                if (start == 0){
                    supplierLogList.clear();
                    llInitial.setVisibility(View.VISIBLE);
                    tvInitialBalance.setText(event.getData().getStat().getInit_amount());

                }
                // For example, pages of 200 and then 57 rows give start 257 and set isFinish. If
                // exactly 200 rows remain, one more request returns 0 rows and finishes.
                if (event.getData().getList().size() < limit){
                    isFinish = true;
                }
                start += event.getData().getList().size();
                supplierLogList.addAll(event.getData().getList());
                supplierLogDetailAdapter.setSelect(true);
                supplierLogDetailAdapter.notifyDataSetChanged();
                isRunning = false;
                count();
                break;
        }
    }

    /**
     * Checking the opening-balance box here also fires its listener, which runs count() again once
     * that row is visible.
     */
    private void setCheckedAll(boolean checked) {
        for (SupplierLog log : supplierLogList) {
            log.setChecked(checked);
        }

        cbInitSelect.setChecked(checked);

        supplierLogDetailAdapter.notifyDataSetChanged();
    }



    /**
     * True only when every loaded row and the opening balance are checked. With no rows loaded,
     * the result depends on the opening balance alone.
     */
    private boolean isCheckedAll(){
        for (SupplierLog log : supplierLogList) {
            if (!log.isChecked()) return false;
        }

        if (!cbInitSelect.isChecked()) return false;

        return true;
    }




    /**
     * Adds each bill's amount_topay and, when its box is checked, the displayed opening balance.
     * For example, rows of 100.50 and 20 plus a checked balance of 30 give 150.50. Summing uses
     * double arithmetic.
     */
    private double countTotalAmount(List<SupplierLog> list){

        double totalAmount = 0;
        for (SupplierLog log : list) {
            totalAmount+= NumberUtil.toDouble(log.getAmount_topay());
        }

        if (cbInitSelect.isChecked()){
            totalAmount += NumberUtil.toDouble(tvInitialBalance.getText());
        }

        return totalAmount;
    }

    @SuppressLint("DefaultLocale")
    private void count(){


        // The opening balance counts as one bill, so three checked rows plus the balance show
        // "已选4单".
        SpanUtil.setOneTextColorAndSize(this,tvSelectNum, String.format("已选%s单", cbInitSelect.isChecked() ? getCheckList().size() + 1 : getCheckList().size()),
                "选","单", R.style.tvStyleFive, R.style.tvStyleSeven);

        // The total is shown with two decimals after a ¥ sign.
        tvTotalAmount.setText(String.format("¥%.2f",countTotalAmount(getCheckList())));

    }

    /**
     * Rebuilds the shared checkList in list order and returns that same instance, not a copy.
     */
    private List<SupplierLog> getCheckList(){
        checkList.clear();
        for (SupplierLog log : supplierLogList) {
            if(log.isChecked()) checkList.add(log);
        }

        return checkList;
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // Settling needs the opening balance or at least one checked row. The check reads
        // checkList as the last count() left it.
        if (!cbInitSelect.isChecked() && checkList.size() ==0){
            ToastUtils.showShort("请选择结算单据!");
            return;
        }
        SupplierLogSelectEntity entity = new SupplierLogSelectEntity();
        entity.setBillPay(true);
        entity.setSupplier_id(supplierId);
        entity.setSupplier_name(getIntent().getStringExtra("intent_name"));
        // The amount sent is the same total that count() displays.
        entity.setAmount_receivable(NumberUtil.toStringDecimal(countTotalAmount(getCheckList())));
        entity.setShopId(search.getShop_id());
        entity.setShopName(search.getShopName());
        List<SupplierLogOrderEntity> list = new ArrayList<>();
        if (cbInitSelect.isChecked()){
            // The opening balance goes first as an order with id "0" and the displayed amount
            // text.
            SupplierLogOrderEntity initialEnity = new SupplierLogOrderEntity("0",tvInitialBalance.getText().toString());
            list.add(initialEnity);
        }
        for (SupplierLog log : checkList) {
            SupplierLogOrderEntity e = new SupplierLogOrderEntity(log.getId(),log.getAmount_topay());
            list.add(e);
        }
        entity.setOrders(list);

        Intent intent = new Intent(mContext, SupplierLogPayActivity.class);
        intent.putExtra("ACCOUNT",entity);
        intent.putExtra("intent_boolean_value",isShowShop);
        // Request code 46 is handled in onActivityResult.
        startActivityForResult(intent, 46);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled; any other result, including a cancel, leaves this screen
        // as it is.
        if (resultCode ==1){
            switch (requestCode){
                case 46:

                    setResult(1);
                    finish();
                    break;
                case 4:
                    search.setShop_id(data.getStringExtra("SHOP_ID"));
                    search.setShopName(data.getStringExtra("SHOP_NAME"));
                    tiShop.setContent(search.getShopName());
                    if(cbInitSelect.isChecked()){
                        cbInitSelect.setChecked(false);
                    }
                    // select-all is unchecked here without isItemClick set, so its listener also
                    // clears every row before the reload.
                    if(cbSelectAll.isChecked()){
                        cbSelectAll.setChecked(false);
                    }
                    refresh();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
