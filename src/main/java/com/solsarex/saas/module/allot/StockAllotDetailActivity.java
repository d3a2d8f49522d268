/*
 * Drives a screen for creating, editing and viewing a stock transfer bill that moves goods from
 * one warehouse to another. onCreate registers on the EventBus, wires the views in init and asks
 * the controller whether the user may set transfer prices. The reply to that check decides whether
 * an existing bill is fetched by its ID extra or a blank bill is prepared. Warehouses, account,
 * goods and other fees are chosen in other activities; their results come back through
 * onActivityResult, keyed by request codes 8, 9, 49, 6 and 40. stockAllotPost turns the current
 * state into a JSON body for the controller, and CommonResultEvent reports the outcome of save,
 * delete and revoke.
 */
package com.solsarex.saas.module.allot;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.stock.AllotProductEditAdapter;
import com.solsarex.saas.adapter.stock.AllotProductReadAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.StockAllotController;
import com.solsarex.saas.event.AllotCheckPriceAuthEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.StockAllotDetailEvent;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.module.allot.goods.GoodsListActivity;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.other_fee.OtherFeeBuyActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TabButton;
import com.solsarex.saas.util.TabManager;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.bill.BillMN;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.Cat;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StockAllotDetailActivity extends BaseActivity {

    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_creater)
    EditTextItem et_creater;
    @BindView(R.id.ti_store_out)
    TextItem ti_store_out;
    @BindView(R.id.ti_store_in)
    TextItem ti_store_in;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.ti_account)
    TextItem ti_account;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.view_cat)
    Cat view_cat;
    @BindView(R.id.lv_product)
    MyListView lv_product;
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.view_bill_m_n)
    BillMN view_bill_m_n;
    @BindView(R.id.tv_other_fee_add)
    TextView tv_other_fee_add;
    @BindView(R.id.iv_revoke)
    ImageView iv_revoke;
    @BindView(R.id.tv_other_fee_total)
    TextView tv_other_fee_total;


    /**
     * Last detail response received; kept for the life of the screen.
     */
    private StockAllotDetailEvent stockAllotDetailEvent;
    /**
     * Built from the bill's action list; decides which toolbar action and which bottom buttons are
     * shown.
     */
    private ActionHelper actonHelper;
    /**
     * Null or empty for a new bill; replaced by the server's allot_id once a detail arrives, so
     * later saves update that bill.
     */
    private String id;
    /**
     * Holds the goods that will be submitted; stockAllotPost and count read only this adapter.
     */
    private AllotProductEditAdapter allotProductEditAdapter;
    /**
     * Used only to display goods of bills that are not in state "3".
     */
    private AllotProductReadAdapter allotProductReadAdapter;
    private StockAllotController stockAllotController;
    /**
     * Forwarded to the other-fee screen so it opens in edit or view mode.
     */
    private boolean editEnable = false;
    /**
     * Replaced wholesale by the detail response or by the fee screen's result, never merged.
     */
    private List<OtherFee> otherFees = new ArrayList<>();
    /**
     * Set by the picker result or the detail response; goods selection is refused while it is
     * null.
     */
    private String storeOutId;
    private String storeInId, account_id;


    /**
     * Rebuilt on every detail response; tabManager renders it into ll_tab.
     */
    private List<TabButton> tabButtons;
    private TabManager tabManager;
    private TabButton tabButtonSave;
    private TabButton tabButtonPost;

    /**
     * Stays false until the price-auth event returns "1"; it controls whether prices are editable
     * and whether they are sent.
     */
    boolean isAllotPriceEnable = false;


    /**
     * Switches the header fields between editable and read-only, and relabels the goods section
     * and the fee button to match; order number and creator are not touched.
     */
    private void setBillEditEnable(Boolean isEnable) {
        editEnable = isEnable;
        if (isEnable) {
            ti_store_out.setEnabled(true);
            ti_store_in.setEnabled(true);
            ti_tdate.setEnabled(true);
            ti_account.setEnabled(true);

            et_note.setEnabled(true);
            view_cat.setEnabled(true);
            view_cat.setLabel("已选商品");
            tv_other_fee_add.setText("添加");
        } else {
            ti_store_out.setEnabled(false);
            ti_store_in.setEnabled(false);
            ti_tdate.setEnabled(false);
            ti_account.setEnabled(false);

            et_note.setEnabled(false);
            view_cat.setEnabled(false);
            view_cat.setLabel("调拨明细");
            tv_other_fee_add.setText("查看");
        }
    }


    private void init() {

        // Caps the note at 100 characters and passes input through EmojiInputFilter.
        et_note.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        // An absent or empty ID means a new bill is being created.
        id = getIntent().getStringExtra("ID");
        // Must exist before checkAllotPriceAuth in onCreate, which calls through it.
        stockAllotController = new StockAllotController(mContext);

        tabButtons = new ArrayList<>();
        tabManager = new TabManager();
        allotProductEditAdapter = new AllotProductEditAdapter(mContext);
        allotProductReadAdapter = new AllotProductReadAdapter(mContext);
        view_cat.setTheme(true, false);
        // Submitting needs both warehouses and at least one product, but unlike the draft button
        // it does not require an account.
        tabButtonPost = new TabButton("调拨", R.color.colorSaffronYellow, v -> {
            if (TextUtils.isEmpty(storeOutId)) {
                ToastUtil.show("调出仓库不能为空");
            } else if (TextUtils.isEmpty(storeInId)) {
                ToastUtil.show("调入仓库不能为空");
            } else if (allotProductEditAdapter.getCount() <= 0) {
                ToastUtil.show("至少选择一个商品");
            } else {
                DefinedDialog mDefinedDialog = DefinedDialog.newInstance("提示", "是否确认提交调拨单？", "确定", "取消");
                // Confirming the dialog submits with state 0; this runs from the listener
                // registered through setNegativeListener.
                mDefinedDialog.setNegativeListener(() -> {
                    stockAllotPost(0);
                });
                mDefinedDialog.show(((BaseActivity) mContext).getFragmentManager(), "base_post");
            }
        });
        // Saving a draft posts state "3", the same state the detail handler treats as an editable
        // draft.
        tabButtonSave = new TabButton("草稿", R.color.colorAquamarine, v -> {
            if (TextUtils.isEmpty(storeOutId)) {
                ToastUtil.show("调出仓库不能为空");
            } else if (TextUtils.isEmpty(storeInId)) {
                ToastUtil.show("调入仓库不能为空");
            } else if (allotProductEditAdapter.getCount() <= 0) {
                ToastUtil.show("至少选择一个商品");
            } else if (TextUtils.isEmpty(account_id)) {
                ToastUtil.show("请选择账户");
            } else {
                stockAllotPost(3);
            }
        });

        // Both warehouse rows open the same picker; request codes 8 and 9 tell onActivityResult
        // which side was chosen.
        ti_store_out.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
            startActivityForResult(intent, 8);
        });
        ti_store_in.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
            startActivityForResult(intent, 9);

        });
        // The picker opens at the date already shown, and the chosen date is written back as
        // formatted text.
        ti_tdate.setOnClickListener(v -> DatePickerUtils.initTime(getFragmentManager(), ((view, year, monthOfYear, dayOfMonth) -> {
            ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
        }), ti_tdate.getContent()));

        ti_account.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AccountSelectActivity.class), 49));
        //其他费用
        tv_other_fee_add.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, OtherFeeBuyActivity.class);
            intent.putExtra("TITLE", "其他费用");
            intent.putExtra("EDIT_ENABLE", editEnable);
            intent.putExtra("LIST", (Serializable) otherFees);
            startActivityForResult(intent, 40);
        });
        //已选商品
        view_cat.setOnClickListenerAdd(v -> {
            // Goods are picked from the outgoing warehouse's stock, so that warehouse must be
            // chosen first.
            if (storeOutId == null) {
                ToastUtil.show("请选择调出仓库");
            } else {
                Intent intent = new Intent(mContext, GoodsListActivity.class);
                // Copies the goods already chosen so the picker starts from the current selection;
                // its result replaces the whole list.
                List<ProductBean> stockArray = new ArrayList<>();
                for (int i = 0; i < allotProductEditAdapter.getCount(); i++) {
                    stockArray.add(allotProductEditAdapter.getItem(i));
                }
                intent.putExtra("STOCK_ARRAY", (Serializable) stockArray);
                intent.putExtra("WAREHOUSE_ID", storeOutId);
                intent.putExtra("isAllotPriceEnable", isAllotPriceEnable);
                startActivityForResult(intent, 6);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice if onCreate runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // init has to run first because it creates the controller and the adapters used below.
        init();
        checkAllotPriceAuth();
        // Hidden until a detail response grants DELETE or REVOKE.
        toolbar_save.setVisibility(View.GONE);
        lv_product.setAdapter(allotProductEditAdapter);
    }

    private void checkAllotPriceAuth() {
        stockAllotController.checkAllotPriceAuth();
    }

    /**
     * Nothing else loads until this event arrives; a non-zero code or null data leaves the screen
     * without a bill or buttons.
     */
    public void onEventMainThread(AllotCheckPriceAuthEvent event) {
        if (event != null && event.getCode() == 0 && event.getData() != null) {
            isAllotPriceEnable = event.getData().equals("1");
            if (!TextUtils.isEmpty(id))
                getStockAllotDetail(id);
            else {
                // New bill: no order number yet, the current user as creator, today's date,
                // editable fields and both the draft and submit buttons.
                et_order_no.setVisibility(View.GONE);
                et_creater.setContent(UserInfoCRUD.getmUserName());
                ti_tdate.setContent(TimeUtil.getDate());
                lv_product.setAdapter(allotProductEditAdapter);
                setBillEditEnable(true);
                tabButtons.add(tabButtonSave);
                tabButtons.add(tabButtonPost);
                tabManager.showTap(mContext, tabButtons, ll_tab);
            }
        }
    }

    private void getStockAllotDetail(String id) {
        stockAllotController.getStockAllotDetail(id);

    }

    //调拨单详情
    public void onEventMainThread(StockAllotDetailEvent stockAllotDetailEvent) {
        // Overwrites all bill state from the server response, including the ids that
        // stockAllotPost sends back.
        this.stockAllotDetailEvent = stockAllotDetailEvent;
        otherFees = stockAllotDetailEvent.getData().getOtherAmount();

        id = stockAllotDetailEvent.getData().getAllot_id();

        account_id = stockAllotDetailEvent.getData().getAccount_id();
        storeOutId = stockAllotDetailEvent.getData().getOut_warehouse_id();
        storeInId = stockAllotDetailEvent.getData().getIn_warehouse_id();
        et_order_no.setVisibility(View.VISIBLE);
        // Adapters, tab views and the button list are emptied first so a repeated response does
        // not add duplicate rows or buttons.
        allotProductEditAdapter.clear();

        allotProductReadAdapter.clear();
        ll_tab.removeAllViews();
        tabButtons.clear();

        actonHelper = new ActionHelper(stockAllotDetailEvent.getData().getActions());
        //判断是否是草稿
        if (stockAllotDetailEvent.getData().getState().equals("3")) {
            setBillEditEnable(true);
            allotProductEditAdapter.setAllotPriceEnable(isAllotPriceEnable);
            lv_product.setAdapter(allotProductEditAdapter);
            // Copies each product's price into cost_price before the products are handed to the
            // edit adapter.
            for (ProductBean bean : stockAllotDetailEvent.getData().getProducts()) {
                bean.setCost_price(bean.getPrice());
            }
            allotProductEditAdapter.addAll(stockAllotDetailEvent.getData().getProducts());
        } else {
            setBillEditEnable(false);
            lv_product.setAdapter(allotProductReadAdapter);
            allotProductReadAdapter.addAll(stockAllotDetailEvent.getData().getProducts());
        }


        et_order_no.setContent(stockAllotDetailEvent.getData().getOrder_no());
        et_creater.setContent(stockAllotDetailEvent.getData().getCreate_user_name());
        ti_store_out.setContent(stockAllotDetailEvent.getData().getOut_warehouse_name());
        ti_account.setContent(stockAllotDetailEvent.getData().getAccount_name());
        ti_store_in.setContent(stockAllotDetailEvent.getData().getIn_warehouse_name());
        tv_other_fee_total.setText(stockAllotDetailEvent.getData().getOther_amount());
        // A missing date or the placeholder "0000-00-00" is shown as an empty field.
        if (!TextUtils.isEmpty(stockAllotDetailEvent.getData().getTdate()) && !stockAllotDetailEvent.getData().getTdate().equals("0000-00-00")) {
            ti_tdate.setContent(stockAllotDetailEvent.getData().getTdate());
        } else {
            ti_tdate.setContent("");
        }
        et_note.setContent(stockAllotDetailEvent.getData().getNote());
        view_bill_m_n.setNumber(stockAllotDetailEvent.getData().getTotal_package());
        view_bill_m_n.setWeight(stockAllotDetailEvent.getData().getTotal_weight());
        // States "0" and "3" hide the state label; for other states its visibility is left as it
        // was.
        switch (stockAllotDetailEvent.getData().getState()) {
            case "0":
            case "3":
                tv_state.setVisibility(View.GONE);
                et_order_no.setVisibility(View.VISIBLE);
                break;
        }


        // State "7" shows the revoke image.
        switch (stockAllotDetailEvent.getData().getState()) {
            case "7":
                iv_revoke.setVisibility(View.VISIBLE);
                break;
        }


        // DELETE wins over REVOKE; if both are granted only the delete icon is shown.
        if (actonHelper.isAction("DELETE")) {
            toolbar_save.setVisibility(View.VISIBLE);
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);
            toolbar_save.setOnClickListener(v -> {
                deleteStockAllot();
            });
        } else if (actonHelper.isAction("REVOKE")) {
            toolbar_save.setVisibility(View.VISIBLE);
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_black, 0);
            // Revoke goes through a popup menu and then a confirmation dialog before the
            // controller is called.
            toolbar_save.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(StockAllotDetailActivity.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.haha, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.action_revoke:
                            DefinedDialog mDefinedDialog = DefinedDialog.newInstance("提示", "单据撤销将撤销相应的库存、财务,且撤销后不能恢复,是否确认撤销该单据？", "确定", "取消");
                            mDefinedDialog.setNegativeListener(() -> {
                                revokeAllotDetail();
                            });

                            mDefinedDialog.show(((BaseActivity) mContext).getFragmentManager(), "base_revoke");
                            break;

                    }
                    // The menu click is reported as not consumed.
                    return false;
                });
                popup.show();
            });
            registerForContextMenu(toolbar_save);
        } else {
            toolbar_save.setVisibility(View.GONE);
        }
        // Bottom buttons follow the granted actions; with neither DRAFT nor PUBLISH the tab bar
        // stays empty.
        if (actonHelper.isAction("DRAFT")) {
            tabButtons.add(tabButtonSave);

        }
        if (actonHelper.isAction("PUBLISH")) {
            tabButtons.add(tabButtonPost);
        }
        tabManager.showTap(mContext, tabButtons, ll_tab);

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_allot_edit;
    }

    private void deleteStockAllot() {
        stockAllotController.deleteStockAllot(id);
    }

    private void revokeAllotDetail() {
        stockAllotController.revokeAllotDetail(id);
    }


    /**
     * type is the state sent to the server: 0 from the submit button, 3 from the draft button.
     */
    private void stockAllotPost(int type) {
        JsonObject jsonObject = new JsonObject();
        // allot_id is omitted while id is null, which is the case for a new bill.
        if (id != null)
            jsonObject.addProperty("allot_id", id);
        jsonObject.addProperty("out_warehouse_id", storeOutId);
        jsonObject.addProperty("in_warehouse_id", storeInId);
        jsonObject.addProperty("tdate", ti_tdate.getContent());
        jsonObject.addProperty("account_id", account_id);
        jsonObject.addProperty("note", et_note.getContent());
        // Sent as a string, for example type 3 becomes "3".
        jsonObject.addProperty("state", type + "");
        // Tells the server whether prices in this request come from a user with price permission.
        jsonObject.addProperty("have_auth", isAllotPriceEnable ? 1 : 0);
        // Sends "0" when SystemSetting.isOpenKg() is true and "1" otherwise.
        jsonObject.addProperty("sell_weight_unit", SystemSetting.isOpenKg() ? "0" : "1");


        JsonArray products = new JsonArray();
        for (int i = 0; i < allotProductEditAdapter.getCount(); i++) {
            ProductBean bean = allotProductEditAdapter.getItem(i);
            JsonObject product = new JsonObject();
            product.addProperty("product_id", bean.getProduct_id());
            product.addProperty("package", bean.getPackage_());
            product.addProperty("weight", bean.getWeight());
            product.addProperty("agent_sell_id", bean.getAgent_sell_id());
            // Prices are included only when the price permission was granted.
            if (isAllotPriceEnable)
                product.addProperty("price", bean.getPrice());
            // An empty or null batch number is always sent as "".
            if (TextUtils.isEmpty(bean.getBatch_number())) {
                product.addProperty("batch_number", "");
            } else {
                product.addProperty("batch_number", bean.getBatch_number());
            }
            // board_id is sent only when SystemSetting.isOpenBoard() is enabled.
            if (SystemSetting.isOpenBoard()) {
                product.addProperty("board_id", bean.getBoard_id());
            }
            products.add(product);
        }
        jsonObject.add("products", products);
        JsonArray otherAmount = new JsonArray();
        // Each fee carries payment type, amount and date; an empty list sends an empty array.
        for (int i = 0; i < otherFees.size(); i++) {
            OtherFee otherFee = otherFees.get(i);
            JsonObject fee = new JsonObject();
            fee.addProperty("payment_type", otherFee.getPayment_type());
            fee.addProperty("amount", otherFee.getAmount());
            fee.addProperty("tdate", otherFee.getTdate());
            otherAmount.add(fee);
        }
        jsonObject.add("otherAmount", otherAmount);
        stockAllotController.saveStockAllotDetail(jsonObject.toString());

    }

    /**
     * Result code 1 tells the calling screen the bill changed; only delete closes this screen.
     */
    public void onEventMainThread(CommonResultEvent resultEvent) {
        switch (resultEvent.getType()) {
            case R.string.stock_allot_save:
                ToastUtil.show("保存成功！");
                setResult(1);
                break;
            case R.string.stock_allot_delete:
                setResult(1);
                ToastUtil.show("删除成功！");
                finish();
                break;
            case R.string.stock_allot_revoke:
                setResult(1);
                ToastUtil.show("撤销成功！");
                break;
        }
    }


    /**
     * Recomputes package and weight totals from the edit adapter; for items with packages "2" and
     * "3" and weights "1.5" and "4", it shows 5 packages and 5.5 weight.
     */
    public void count() {
        Float packageTotal = 0f;
        Float weightTotal = 0f;

        for (int i = 0; i < allotProductEditAdapter.getCount(); i++) {
            ProductBean bean = allotProductEditAdapter.getItem(i);
            // Each package and weight string is parsed with Float.valueOf before it is added.
            packageTotal += Float.valueOf(bean.getPackage_());
            weightTotal += Float.valueOf(bean.getWeight());
        }

        view_bill_m_n.setNumber(packageTotal);
        view_bill_m_n.setWeight(weightTotal);

    }

    //结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; any other result code leaves the bill unchanged.
        if (resultCode != 1)
            return;
        switch (requestCode) {
            case 8:
                // Changing to a different outgoing warehouse clears the chosen goods, since they
                // were picked from the old warehouse's stock; the first pick, or picking the same
                // warehouse again, keeps them.
                if (!TextUtils.isEmpty(storeOutId) && !data.getStringExtra("STORE_ID").equals(storeOutId)) {
                    allotProductEditAdapter.clear();
                    count();
                }
                storeOutId = data.getStringExtra("STORE_ID");
                ti_store_out.setContent(data.getStringExtra("STORE_NAME"));
                break;
            case 9:
                storeInId = data.getStringExtra("STORE_ID");
                ti_store_in.setContent(data.getStringExtra("STORE_NAME"));
                break;
            case 40:
                Float otherFeeTotal = 0f;
                // The fee total is recomputed from the returned list; amounts "10" and "2.5" give
                // 12.5, formatted by numberDealPrice2_RMB.
                otherFees = (List<OtherFee>) data.getSerializableExtra("LIST");
                for (OtherFee item : otherFees) {
                    otherFeeTotal += NumberUtil.stringToFloat(item.getAmount());
                }

                tv_other_fee_total.setText(NumberUtil.numberDealPrice2_RMB(otherFeeTotal + ""));
                // Refreshes the goods totals; fees do not enter count().
                count();

                break;
            case 6:
                // The picker returns the full selection, so the list is replaced rather than
                // appended and price editing is set again.
                List<ProductBean> productBeans = (List<ProductBean>) data.getExtras().getSerializable("STOCK_ARRAY");
                allotProductEditAdapter.clear();
                allotProductEditAdapter.setAllotPriceEnable(isAllotPriceEnable);
                allotProductEditAdapter.addAll(productBeans);
                count();
                break;
            case 49:
                // The account id is required before a draft can be saved.
                account_id = data.getStringExtra("ACCOUNT_ID");
                ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so events no longer reach this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
