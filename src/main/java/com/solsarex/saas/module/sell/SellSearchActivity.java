/*
 * Lets the user edit a sales-order search filter and hand it back to the screen that opened it.
 * onCreate calls init, which reads the SellSearch passed as the "SEARCH" extra, hides rows
 * depending on the "TYPE" extra and the stored version type, fills the fields from the filter, and
 * wires the click handlers. Picker screens are started for results, and onActivityResult writes
 * each returned id and name into the shared search object and its label, while the pay-state and
 * date dialogs write to it directly. Confirm copies the typed fields in and returns the object
 * with result code 1, and reset swaps in an empty SellSearch.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.StockProductBatchEntity;
import com.solsarex.saas.event.ProductsEvent;
import com.solsarex.saas.event.SellSearch;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopListActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.dateSelect.DateSelectUtils;
import com.solsarex.saas.view.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class SellSearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.tv_employee)
    TextView tv_employee;
    @BindView(R.id.tv_custom)
    TextView tv_custom;
    @BindView(R.id.ll_custom)
    LinearLayout ll_custom;
    @BindView(R.id.tv_shop)
    TextView tv_shop;
    @BindView(R.id.tv_store)
    TextView tv_store;
    @BindView(R.id.tv_product)
    TextView tv_product;
    @BindView(R.id.ll_product)
    LinearLayout ll_product;
    @BindView(R.id.et_order_no)
    EditText et_order_no;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_pay_state)
    TextView tv_pay_state;
    @BindView(R.id.et_amount_min)
    EditText et_amount_min;
    @BindView(R.id.et_amount_max)
    EditText et_amount_max;
    @BindView(R.id.et_note)
    EditText et_note;
    @BindView(R.id.tv_date_start)
    TextView tv_date_start;
    @BindView(R.id.tv_date_end)
    TextView tv_date_end;
    @BindView(R.id.ll_date)
    LinearLayout ll_date;
    @BindView(R.id.tv_reset)
    TextView tv_reset;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.tv_batch)
    TextView tv_batch;
    @BindView(R.id.ll_batch)
    LinearLayout ll_batch;

    /**
     * The one filter object this screen edits: created from the intent in init, replaced by reset,
     * changed by the dialogs and onActivityResult, and returned on confirm. The handlers read this
     * field at click time, so after a reset they work on the new object.
     */
    private SellSearch search;

    /**
     * Evaluated once, when the activity object is constructed, from the stored "sp_version_type"
     * with a default of 1. Only the value 5 makes it true, and then init hides the batch row.
     */
    private boolean isBasicVersion = (5 == SpUtils.getInt("sp_version_type", 1));

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_search;
    }

    private void init(){

        setTitle("销售单搜索");

        String type = getIntent().getStringExtra("TYPE");

        // For TYPE "13" the customer, date and batch rows are hidden, and for "14" the product row
        // is hidden as well. Any other value, including a missing extra, leaves these rows
        // visible, apart from the version check below.
        if("13".equals(type)){
            ll_custom.setVisibility(View.GONE);
            ll_date.setVisibility(View.GONE);
            ll_batch.setVisibility(View.GONE);
        }else if("14".equals(type)){
            ll_custom.setVisibility(View.GONE);
            ll_product.setVisibility(View.GONE);
            ll_date.setVisibility(View.GONE);
            ll_batch.setVisibility(View.GONE);
        }

        if(isBasicVersion){
            ll_batch.setVisibility(View.GONE);
        }

        // The caller must supply a SellSearch under "SEARCH". It is dereferenced on the next line
        // with no null check.
        search = (SellSearch)this.getIntent().getSerializableExtra("SEARCH");

        tv_custom.setText(search.getCustom_name());
        tv_shop.setText(search.getShop_name());
        tv_employee.setText(search.getSell_user_name());
        tv_store.setText(search.getWarehouse_name());

        // Joins the product names with commas and no trailing separator, so goods A, B and C give
        // "A,B,C". An empty list gives an empty label, and a null list leaves the label as laid
        // out.
        if (search.getGoods() != null){
            StringBuilder sbf = new StringBuilder();
            for (int i = 0;i < search.getGoods().size();i++){
                if (i == search.getGoods().size() - 1){
                    sbf.append(search.getGoods().get(i).getName());
                }else{
                    sbf.append(search.getGoods().get(i).getName());
                    sbf.append(",");
                }
            }
            tv_product.setText(sbf.toString());
        }
        // The emoji filter is installed before setText, so Android also runs the restored order
        // number through it. The note field below follows the same order.
        et_order_no.setFilters(new InputFilter[]{new EmojiInputFilter()});
        et_order_no.setText(search.getOrder_no());
        et_note.setFilters(new InputFilter[]{new EmojiInputFilter()});
        et_note.setText(search.getNote());
        tv_account.setText(search.getAccount_name());
        tv_pay_state.setText(search.getReceived_state_name());

        // The owed-amount bounds are kept in the filter as strings and are restored unchanged.
        et_amount_min.setText(search.getMin_owed());
        et_amount_max.setText(search.getMax_owed());

        tv_date_start.setText(search.getBegin_date());
        tv_date_end.setText(search.getEnd_date());

        // Each picker is started for a result with its own request code: 5 for employee, 1 for
        // customer, 3 for warehouse, 6 for products and 0x31 for account. onActivityResult
        // switches on these codes, so changing a code here means changing the matching case there.
        tv_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, EmployeeSelectActivity.class);
                startActivityForResult(intent,5);
            }
        });

        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CustomSelectActivity.class);
                startActivityForResult(intent,1);
            }
        });

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop list is opened through its own start helper with the current shop id.
                // onActivityResult has a case 4 that reads SHOP_ID and SHOP_NAME.
                ShopListActivity.Companion.start(SellSearchActivity.this,search.getShop_id());
            }
        });

        tv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WareHouseSelectActivity.class);
                // The warehouse picker gets "filter_warehouse" set to "1". Its reply is read as
                // STORE_ID and STORE_NAME in case 3.
                intent.putExtra("filter_warehouse","1");
                startActivityForResult(intent,3);
            }
        });

        tv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, OrderSearchGoodsListActivity.class);
                if (search.getGoods() != null){
                    // The current product selection is passed as "list" only when it exists. The
                    // picker's reply is read back under the same key in case 6.
                    intent.putExtra("list",search.getGoods());
                }
                startActivityForResult(intent,6);
            }
        });

        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, AccountSelectActivity.class);
                startActivityForResult(intent,0x31);
            }
        });

        tv_pay_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog positions map to received_state: position 0 (全部, all) clears it to null,
                // and positions 1, 2 and 3 set "1", "2" and "3". For example, picking 部分收款 at
                // position 2 stores "2". The display name is saved too, so init can show it the
                // next time the screen opens.
                List<String> list = new ArrayList<>();
                list.add("全部");
                list.add("已收款");
                list.add("部分收款");
                list.add("未收款");
                final SelectDialog dialog = SelectDialog.newInstance(list);
                dialog.setOnClickListener(new SelectDialog.OnClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_pay_state.setText(list.get(position));
                        search.setReceived_state_name(list.get(position));
                            if (position == 0){
                                search.setReceived_state(null);
                            }else if (position == 1){
                                search.setReceived_state("1");
                            }else if (position == 2){
                                search.setReceived_state("2");
                            }else if (position == 3){
                                search.setReceived_state("3");
                            }
                        }
                });
                dialog.show(getFragmentManager(),"dialog");
            }
        });

        // One filter array is shared by both amount fields. The FloorValueFilter in it is
        // configured with setDigits(2).
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new FloorValueFilter().setDigits(2);

        et_amount_min.setFilters(filters);
        et_amount_max.setFilters(filters);

        tv_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date labels open the same range dialog, seeded with the current begin and
                // end dates, and on confirm both dates are written back to the labels and the
                // filter. The two calls differ only in the argument right after the listener: 0
                // here and 1 for the end label.
                final DateSelectUtils dateSelectUtils = new DateSelectUtils(mContext);
                dateSelectUtils.showDateDialog(search.getBegin_date(), search.getEnd_date(), new DateSelectUtils.Listener() {
                    @Override
                    public void onConfirm(String startTime, String endTime) {
                        tv_date_start.setText(startTime);
                        tv_date_end.setText(endTime);
                        search.setBegin_date(startTime);
                        search.setEnd_date(endTime);
                        dateSelectUtils.dismiss();
                    }
                },0,false,0,false,0);
            }
        });

        tv_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateSelectUtils dateSelectUtils = new DateSelectUtils(mContext);
                dateSelectUtils.showDateDialog(search.getBegin_date(), search.getEnd_date(), new DateSelectUtils.Listener() {
                    @Override
                    public void onConfirm(String startTime, String endTime) {
                        tv_date_start.setText(startTime);
                        tv_date_end.setText(endTime);
                        search.setBegin_date(startTime);
                        search.setEnd_date(endTime);
                        dateSelectUtils.dismiss();
                    }
                },1,false,0,false,0);
            }
        });

        // The batch picker receives the current batch list. onActivityResult handles the returned
        // list in case 169.
        ll_batch.setOnClickListener(view -> {
            // 打开选择批次界面
            SelectBatchActivity.Companion.star(SellSearchActivity.this,search.getBatchEntityList(),null);
        });

        // 回显已选批次
        if (search.getBatchEntityList() != null && !search.getBatchEntityList().isEmpty()){
            // Batch numbers are joined with commas, and an empty number is shown as 非批次
            // (non-batch). For example, the numbers "B1" and "" give "B1,非批次". A null or empty
            // list blanks the label.
            StringBuilder sbf = new StringBuilder();
            for (int i = 0;i < search.getBatchEntityList().size();i++){
                String batch_number = search.getBatchEntityList().get(i).getBatch_number();
                if ("".equals(batch_number)){
                    batch_number = "非批次";
                }
                if (i == search.getBatchEntityList().size() - 1){
                    sbf.append(batch_number);
                }else {
                    sbf.append(batch_number);
                    sbf.append(",");
                }
            }
            tv_batch.setText(sbf.toString());
        }else {
            tv_batch.setText("");
        }

        //重置
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset replaces the whole filter, dropping the ids along with the names, and
                // blanks every label. It does not close the screen, so the cleared filter reaches
                // the caller only through confirm. The row visibility set in init is left as it
                // is.
                search = new SellSearch();
                tv_custom.setText("");
                tv_shop.setText("");
                tv_employee.setText("");
                tv_store.setText("");
                tv_product.setText("");
                et_order_no.setText("");
                tv_account.setText("");
                tv_pay_state.setText("");
                tv_date_start.setText("");
                tv_date_end.setText("");
                et_amount_min.setText("");
                et_amount_max.setText("");
                et_note.setText("");
                tv_batch.setText("");

            }
        });

        //确定
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The four text inputs have no change listeners, so their values are copied into
                // the filter only here. The other fields were written when they were picked. The
                // caller receives the filter under "SEARCH" with result code 1.
                search.setOrder_no(et_order_no.getText().toString());
                search.setNote(et_note.getText().toString());
                search.setMin_owed(et_amount_min.getText().toString());
                search.setMax_owed(et_amount_max.getText().toString());
                intent.putExtra("SEARCH",search);
                setResult(1,intent);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate, and toolbar_save is hidden after init. Both steps use
        // the @BindView fields.
        init();
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. Any other code, such as a picker left with back, leaves
        // the filter and labels unchanged.
        if(resultCode == 1){
            switch (requestCode){
                case 1://选择客户
                    search.setCustom_id(data.getStringExtra("customId"));
                    search.setCustom_name(data.getStringExtra("customName"));
                    tv_custom.setText(data.getStringExtra("customName"));
                    break;
                case 0x31://选择收款账户
                    // The account comes back as a serialized Account object, not as separate id
                    // and name extras.
                    Account account = (Account) data.getSerializableExtra("ACCOUNT");
                    search.setAccount_id(account.getAccount_id());
                    search.setAccount_name(account.getName());
                    tv_account.setText(account.getName());
                    break;

                case 169:
                    // 选择批次回传
                    ArrayList<StockProductBatchEntity> batchList = (ArrayList<StockProductBatchEntity>) data.getSerializableExtra(SelectBatchActivity.Companion.getRESULT_selectedBatchEntityList());
                    // 显示选择的批次
                    if (batchList != null && !batchList.isEmpty()){
                        StringBuilder sbf = new StringBuilder();
                        for (int i = 0;i < batchList.size();i++){
                            String batch_number = batchList.get(i).getBatch_number();
                            if (batch_number.isEmpty()){
                                batch_number = "非批次";
                            }
                            if (i == batchList.size() - 1){
                                sbf.append(batch_number);
                            }else {
                                sbf.append(batch_number);
                                sbf.append(",");
                            }
                        }
                        tv_batch.setText(sbf.toString());
                    }else {
                        tv_batch.setText("");
                    }
                    // The returned list is stored even when it is null or empty, so an empty pick
                    // clears the earlier batch filter.
                    search.setBatchEntityList(batchList);
                    break;
                case 3://选择仓库
                    search.setWarehouse_id(data.getStringExtra("STORE_ID"));
                    search.setWarehouse_name(data.getStringExtra("STORE_NAME"));
                    tv_store.setText(data.getStringExtra("STORE_NAME"));
                    break;
                case 4://店铺
                    search.setShop_id(data.getStringExtra("SHOP_ID"));
                    search.setShop_name(data.getStringExtra("SHOP_NAME"));
                    tv_shop.setText(data.getStringExtra("SHOP_NAME"));
                    break;
                case 5://选择销售员
                    search.setSell_user_id(data.getStringExtra("EMPLOYEE_ID"));
                    search.setSell_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                    tv_employee.setText(data.getStringExtra("EMPLOYEE_NAME"));
                    break;
                case 6: //商品
                    ArrayList<ProductsEvent.Data.Product> list = (ArrayList<ProductsEvent.Data.Product>)data.getSerializableExtra("list");
                    // A null product list returns early and keeps the previous goods. A non-null
                    // list, even an empty one, replaces them and rebuilds the comma-joined label.
                    if (list == null){
                        return;
                    }else {
                        search.setGoods(list);
                        StringBuilder sbf = new StringBuilder();
                        for (int i = 0;i < list.size();i++){
                            if (i == list.size() - 1){
                                sbf.append(list.get(i).getName());
                            }else{
                                sbf.append(list.get(i).getName());
                                sbf.append(",");
                            }
                        }
                        tv_product.setText(sbf.toString());
                        break;
                    }
            }
        }
    }

}
