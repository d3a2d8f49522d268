/*
 * Edits an existing order: its goods rows (weight, batch), warehouse, seller, date and note. The
 * result is then saved, or submitted as a sale through OrderManageController.saveOrderSell. Order
 * data comes from a serialized "data" extra, or from an orderDetail request whose
 * OrderDetailEntity reply reaches the same handler. That handler then asks
 * CollectionSettingController for store accounts. The CollectionSettingEntity reply picks
 * account_id or builds an account-choice dialog. It may also finish a sale submission the user
 * started before the accounts had loaded. When the controller reports ChangeOrderEntity or
 * ResaleOrderEntity, the activity posts RefreshPageEntity, returns RESULT_OK and closes.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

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
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ChangeGoodsAdapter;
import com.solsarex.saas.controller.CollectionSettingController;
import com.solsarex.saas.controller.OrderManageController;
import com.solsarex.saas.entity.buyer_easy_shop.ChangeOrderEntity;
import com.solsarex.saas.entity.buyer_easy_shop.CollectionSettingEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshPageEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RequestResaleOrderEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ResaleOrderEntity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.dialog.SelectSettlementAccountDialog;
import com.solsarex.saas.view.keyboard.KeyBoardHelperChangeGoods;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChangeGoodsResaleOrderActivity extends BaseActivity {

    @BindView(R.id.tv_weight_title)
    TextView tvWeightTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.tv_receivable)
    TextView tvReceivable;
    @BindView(R.id.recycler_view_goods)
    RecyclerView recyclerViewGoods;
    @BindView(R.id.et_client)
    EditTextItem etClient;
    @BindView(R.id.tv_warehouse)
    TextItem tvWarehouse;
    @BindView(R.id.tv_seller)
    TextItem tvSeller;
    @BindView(R.id.tv_date)
    TextItem tvDate;
    @BindView(R.id.et_note)
    EditTextItem etNote;
    @BindView(R.id.tv_resale_order)
    TextView tvResaleOrder;

    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_coupon_amount)
    TextView tvCouponAmount;
    private ChangeGoodsAdapter changeGoodsAdapter;
    private KeyBoardHelperChangeGoods keyBoardHelperChangeGoods;
    /**
     * Holds the goods rows. changeGoodsAdapter is built over this same list, so rows are changed
     * in place and then followed by notifyDataSetChanged.
     */
    private List<OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX> listBeans;
    private OrderManageController orderManageController;
    private String wareHouseId;
    private String sellUserId;
    /**
     * Remembers which row opened batch selection, so that the request-44 result is written to that
     * row.
     */
    private int currentClickPosition;
    private CollectionSettingController collectionSettingController;
    private SelectSettlementAccountDialog selectSettlementAccountDialog;
    /**
     * Stays null until an OrderDetailEntity arrives. Sale submission checks it before use.
     */
    private OrderDetailEntity.DataBean data;
    // 是否需要显示结算账户弹框
    private boolean isNeedShowSelectSettlementAccountDialog = false;
    /**
     * "0" means no settlement account chosen yet. The sale path then asks for one, unless
     * delay_pay is "1", which asks in every case.
     */
    private String account_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvWeightTitle.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
        orderManageController = new OrderManageController(mContext);
        collectionSettingController = new CollectionSettingController(mContext);
        keyBoardHelperChangeGoods = new KeyBoardHelperChangeGoods().createDialog(this);

        listBeans = new ArrayList<>();
        changeGoodsAdapter = new ChangeGoodsAdapter(listBeans);
        recyclerViewGoods.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewGoods.setAdapter(changeGoodsAdapter);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initListener();
    }

    private void initData() {
        // The sale button shows by default and is hidden only when the caller passes false.
        boolean isShowRButton = getIntent().getBooleanExtra("isShowRButton", true);
        tvResaleOrder.setVisibility(isShowRButton ? View.VISIBLE : View.GONE);
        OrderDetailEntity entity = (OrderDetailEntity) getIntent().getSerializableExtra("data");
        if (entity != null) {
            // A passed-in order is applied at once through the same handler the network reply
            // uses, so both sources fill the screen the same way.
            onEventMainThread(entity);
        }
        String orderId = getIntent().getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            orderManageController.orderDetail(orderId);
        }
    }

    /**
     * Either controller reply ends the screen the same way: RefreshPageEntity lets other screens
     * reload, and RESULT_OK tells the caller something changed.
     */
    public void onEventMainThread(ChangeOrderEntity entity) {
        EventBus.getDefault().post(new RefreshPageEntity());
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(ResaleOrderEntity entity) {
        EventBus.getDefault().post(new RefreshPageEntity());
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(CollectionSettingEntity entity) {
        // A dialog is needed when the store has no WeChat account id, or when the order's
        // delay_pay is "1". Otherwise the WeChat account id is taken directly. Reads data, so it
        // relies on OrderDetailEntity having arrived first, which is what triggers
        // getStoreAccount.
        if (TextUtils.isEmpty(entity.getData().getWechat_account_id()) || TextUtils.equals("1", data.getDelay_pay())) {
            // The dialog and its account list are built only once. Later replies reuse it.
            if (selectSettlementAccountDialog == null) {
                ArrayList<CollectionSettingEntity.DataBean.AccountListBean> accountListBeanArrayList = new ArrayList<>();
                accountListBeanArrayList.addAll(entity.getData().getAccount_list());
                selectSettlementAccountDialog = SelectSettlementAccountDialog.newInstance(accountListBeanArrayList);
                selectSettlementAccountDialog.setNegativeListener(new SelectSettlementAccountDialog
                        .NegativeListener() {
                    @Override
                    public void OnClick(CollectionSettingEntity.DataBean.AccountListBean accountListBean) {
                        // Picking an account stores it and goes straight to the sale submission.
                        account_id = accountListBean.getAccount_id();
                        commit(R.string.build_sell);
                    }
                });

            }
            // The dialog opens only if the user already tapped the sale button while no dialog
            // existed. The flag is cleared so that one tap opens it only once.
            if (isNeedShowSelectSettlementAccountDialog) {
                isNeedShowSelectSettlementAccountDialog = false;
                selectSettlementAccountDialog.show(getFragmentManager(), "selectSettlementAccountDialog");
            }
        } else {
            account_id = entity.getData().getWechat_account_id();
            // Completes a pending sale tap now that the account is known.
            if (isNeedShowSelectSettlementAccountDialog) {
                isNeedShowSelectSettlementAccountDialog = false;
                commit(R.string.build_sell);
            }
        }
    }

    private void initListener() {
        tvSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
                // Request code 5 is read back in onActivityResult as the seller pick.
                startActivityForResult(intent, 5);
            }
        });

        tvWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
                // Request code 3 is read back as the warehouse pick.
                startActivityForResult(intent, 3);
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. No padding is added, so
                        // month index 0 and day 5 give "-1-5" after the year.
                        tvDate.setContent(String.format("%d-%d-%d",
                                year, monthOfYear+1, dayOfMonth));
                    }
                }, tvDate.getContent());
            }
        });
        changeGoodsAdapter.addChildClickViewIds(R.id.tv_weight,R.id.tv_choose_betch);
        changeGoodsAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            switch (view.getId()){
                case R.id.tv_weight:
                    // Only rows whose is_fixed parses to 0 open the weight keyboard. Taps on any
                    // other row do nothing.
                    if (Integer.parseInt(listBeans.get(position).getIs_fixed()) == 0) { //0 计重商品 ，1 非计重商品
                        keyBoardHelperChangeGoods.show(listBeans.get(position), position);
                    }
                    break;
                case R.id.tv_choose_betch:
                    currentClickPosition = position;
                    Intent intent = new Intent(mContext, ChooseBatchActivity.class);
                    // Batches are listed for the current warehouse, and request 44 returns the
                    // chosen one for currentClickPosition.
                    intent.putExtra("wareHouseId", wareHouseId);
                    intent.putExtra("product_id", listBeans.get(position).getProduct_id());
                    startActivityForResult(intent, 44);
                    break;
                default:
            }
        });

        keyBoardHelperChangeGoods.setOnFinishListener(new KeyBoardHelperChangeGoods.OnFinishListener() {
            @Override
            public void onFinish(OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX listBeanX, int current) {
                // The keyboard returns the edited row together with its index, and that object
                // replaces the row at that index.
                listBeans.set(current, listBeanX);
                changeGoodsAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onEventMainThread(OrderDetailEntity entity) {
        data = entity.getData();
        wareHouseId = data.getWarehouse_id();
        sellUserId = data.getSell_user_id();

        // custom_id is parsed as a number, so "0" and "0.0" both keep tvTitle visible. Any
        // non-zero id hides it.
        if (Double.parseDouble(data.getCustom_id()) != 0) {
            tvTitle.setVisibility(View.GONE);
        }
        etClient.setContent(data.getCustom_name());
        tvWarehouse.setContent(data.getWarehouse_name());
        tvSeller.setContent(data.getSell_user_name());
        // Clears before adding, so a second detail reply replaces the rows instead of repeating
        // them.
        listBeans.clear();
        listBeans.addAll(data.getProduct_info().getList());
        changeGoodsAdapter.notifyDataSetChanged();
        tvDate.setContent(data.getSell_date());
        etNote.setContent(data.getSell_note());

        tvNum.setText(String.format("总数量:%s", data.getProduct_info().getTotal_package()));
        tvWeight.setText(String.format("总净重:%s", data.getProduct_info().getTotal_weight()));
        tvAllMoney.setText(String.format("商品合计:%s元", data.getProduct_info().getTotal_amount()));
        tvCouponAmount.setText(String.format("已优惠¥%s,将转为抹零金额", data.getCoupon_amount()));
        tvReceivable.setText(String.format("¥%s", data.getProduct_info().getTotal_amount()));
        // Account settings are requested only once order data exists, since their handler reads
        // data.getDelay_pay().
        collectionSettingController.getStoreAccount();
    }

    @OnClick({R.id.tv_resale_order, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_resale_order:
                if (data != null) {
                    // && binds before ||, so the dialog path runs when delay_pay is "1", or when
                    // no account is set yet. Example: delay_pay "0" with account_id "0" asks.
                    // delay_pay "0" with the WeChat id already stored commits at once.
                    if (TextUtils.equals(account_id, "0") && !TextUtils.equals("1", data.getDelay_pay())
                            || TextUtils.equals("1", data.getDelay_pay())) {
                        if (selectSettlementAccountDialog == null) {
                            // With no dialog built yet, the tap is recorded and the accounts are
                            // fetched again, and the reply opens the dialog.
                            isNeedShowSelectSettlementAccountDialog = true;
                            collectionSettingController.getStoreAccount();
                        } else {
                            selectSettlementAccountDialog.show(getFragmentManager(), "selectSettlementAccountDialog");
                        }
                    } else {
                        commit(R.string.build_sell);
                    }
                }
                break;
            case R.id.tv_save:
                // Saving skips the account step and sends whatever account_id currently holds.
                commit(R.string.save_custom_orders);
                break;
        }
    }

    /**
     * The type is a string resource id, build_sell or save_custom_orders, passed through unchanged
     * to the controller to pick the action.
     */
    private void commit(int type) {
        // Stops with a toast before building the request if no warehouse is set.
        if (TextUtils.isEmpty(wareHouseId)) {
            ToastUtil.show("请选择仓库");
            return;
        }
        List<RequestResaleOrderEntity> entityList = new ArrayList<>();
        for (OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX listBeanX : listBeans) {
            // Each row's displayed placeholder text "选择批次号" means no batch, so it is sent as an
            // empty batch number.
            RequestResaleOrderEntity requestResaleOrderEntity = new RequestResaleOrderEntity(listBeanX.getId(),
                    listBeanX.getProduct_id(), listBeanX.getWeight(),
                    "选择批次号".equals(listBeanX.getBatch_number()) ? "" : listBeanX.getBatch_number(),
                    listBeanX.getAgent_sell_id());
            entityList.add(requestResaleOrderEntity);
        }
        orderManageController.saveOrderSell(type, data.getOrder_id(),
                wareHouseId, sellUserId, tvDate.getContent(), etNote.getContent(), entityList, account_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only when the picker returned code 1. Other codes, and cancels, leave
        // the screen unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case 5:
                    sellUserId = data.getStringExtra("EMPLOYEE_ID");
                    tvSeller.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                    break;
                case 3:
                    // A warehouse change clears the batch on every row, since batches belong to a
                    // warehouse.
                    wareHouseId = data.getStringExtra("STORE_ID");
                    tvWarehouse.setContent(data.getStringExtra("STORE_NAME"));
                    //清除当前商品与仓库相关的批次号
                    for (OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX listBeanX : listBeans) {
                        listBeanX.setBatch_number("");
                        listBeanX.setAgent_sell_id("");
                    }
                    changeGoodsAdapter.notifyDataSetChanged();
                    break;
                case 44:
                    String agentSellId = data.getStringExtra("agentSellId");
                    String batchNumber = data.getStringExtra("batchNumber");
                    // Writes to the row saved at tap time, because the result carries only the
                    // batch and not a row index.
                    listBeans.get(currentClickPosition).setBatch_number(batchNumber);
                    listBeans.get(currentClickPosition).setAgent_sell_id(agentSellId);
                    changeGoodsAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling handlers on this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_change_goods_resale_order;
    }
}
