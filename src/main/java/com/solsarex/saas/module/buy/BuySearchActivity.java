/*
 * Lets the user edit the criteria of a purchase search held in one BuySearch object, then returns
 * that object to the caller. The caller may pass an earlier BuySearch under "SEARCH" and a boolean
 * "isBuyReturn"; initView copies the search into the rows and wires the listeners. The rows for
 * supplier, employee, warehouse, shop, batch and product open picker screens. onActivityResult
 * writes each picked id and name into both the search object and the row, keyed by request code.
 * The clear button swaps in a fresh search, and the search button hands the search back with
 * result code 1 and finishes.
 */
package com.solsarex.saas.module.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BuySearch;
import com.solsarex.saas.module.basic.batch.BatchBuySelectActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.purchase.GoodsListPurchaseActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.util.ArrayList;

/**
 * Description:进货筛选页面
 */
public class BuySearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;
    @BindView(R.id.ti_supplier) TextItem ti_supplier;//供应商
    @BindView(R.id.et_order_no) EditTextItem et_order_no;//进货单号
    @BindView(R.id.ti_employee) TextItem ti_employee;//采购人员
    @BindView(R.id.ti_store) TextItem ti_store;//进货仓库
    @BindView(R.id.ti_shop) TextItem ti_shop;//进货门店
    @BindView(R.id.ti_is_batch) TextItem ti_is_batch;//是否批次
    @BindView(R.id.ti_batch) TextItem ti_batch;//批次号
    @BindView(R.id.ti_product) TextItem ti_product;//商品
    @BindView(R.id.si_filter_zero) SwitchItem si_filter_zero;
    @BindView(R.id.si_filter_finish_batch) SwitchItem si_filter_finish_batch;
    @BindView(R.id.ti_date_start) TextItem ti_date_start;//时间段
    @BindView(R.id.ti_date_end) TextItem ti_date_end;//时间段
    @BindView(R.id.bt_clear) Button bt_clear;
    @BindView(R.id.bt_search) Button bt_search;


    /**
     * Shared by every listener below. They read this field when they fire, so after clear()
     * replaces it they update the new object. It is non-null once initView has run.
     */
    private BuySearch search;
    /**
     * Passed to the product picker as its starting list; nothing in this class adds to it.
     */
    private ArrayList<ProductBean> beanList = new ArrayList<>();

    private boolean isBuyReturn = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The toolbar save action is hidden, so bt_search is the only way this screen returns a
        // result.
        toolbar_save.setVisibility(View.GONE);
    }

    private void initView() {
        // The fields are filled only if the caller passes a "SEARCH" extra. Without one an empty
        // search is used.
        search = (BuySearch) getIntent().getSerializableExtra("SEARCH");
        isBuyReturn = getIntent().getBooleanExtra("isBuyReturn", false);

        //不允许输入 emoji
        et_order_no.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});

        // For a buy return, the zero-price switch, the finish-batch switch and the order-number
        // row are hidden. Their values in search stay as passed or as the defaults.
        si_filter_zero.setVisibility(isBuyReturn ? View.GONE : View.VISIBLE);
        si_filter_finish_batch.setVisibility(isBuyReturn ? View.GONE : View.VISIBLE);
        et_order_no.setVisibility(isBuyReturn ? View.GONE: View.VISIBLE);

        if (search != null) {
            ti_supplier.setContent(search.getSupplier_name());
            ti_employee.setContent(search.getCreate_user_name());
            ti_store.setContent(search.getWarehouse_name());
            ti_shop.setContent(search.getShop_name());
            et_order_no.setContent(search.getOrder_no());
            ti_is_batch.setContent(search.getIs_batch_number_name());
            ti_batch.setContent(search.getBatch_number_name());
            ti_product.setContent(search.getProduct_name());
            ti_date_start.setContent(search.getBegin_date());
            ti_date_end.setContent(search.getEnd_date());
            // Needs a non-null is_empty_price in the passed search, or equals throws
            // NullPointerException. A value other than "0" or "1" leaves the switch as it was.
            if(search.getIs_empty_price().equals("0")){
                si_filter_zero.setStart(false);
            }else if(search.getIs_empty_price().equals("1")){
                si_filter_zero.setStart(true);
            }
            // Only the exact string "1" turns the switch on; null, empty or any other value turns
            // it off.
            if (!TextUtils.isEmpty(search.getIs_finish()) && search.getIs_finish().equals("1")){//显示完结批次
                si_filter_finish_batch.setStart(true);
            }else {
                si_filter_finish_batch.setStart(false);
            }

        } else {
            search = new BuySearch();
        }

        // Request codes tie each picker to a case in onActivityResult: 5 employee, 2 supplier, 3
        // warehouse, 4 shop, 44 batch.
        ti_employee.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, EmployeeSelectActivity.class);
            startActivityForResult(intent, 5);
        });
        ti_supplier.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, SupplierSelectActivity.class);
            startActivityForResult(intent, 2);
        });
        ti_store.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, WareHouseSelectActivity.class);
            intent.putExtra("filter_warehouse", "1");
            startActivityForResult(intent, 3);
        });
        ti_shop.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, ShopSelectActivity.class);
            intent.putExtra("isFilterShop",true);
            startActivityForResult(intent, 4);
        });

        ti_is_batch.setOnClickListener(view -> {
            showTypeDialog();
        });

        ti_batch.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BatchBuySelectActivity.class);
            intent.putExtra("intent_boolean_value", false);
            startActivityForResult(intent, 44);
        });

        ti_product.setOnClickListener(view -> {
            // onActivityResult picks up a product only under request code 6, from a ProductBean in
            // the "salesOrderItem" extra.
            GoodsListPurchaseActivity.Companion.start(BuySearchActivity.this,"",beanList,1);
        });

        ti_date_start.setOnClickListener(view -> {
            // The picker opens on the row's current text. The chosen day, formatted by
            // DatePickerUtils.dateForm, goes to both the row and begin_date.
            DatePickerUtils.initTime(getFragmentManager(), (datePickerDialog, i, i1, i2) -> {
                String start = DatePickerUtils.dateForm(i, i1, i2);
                ti_date_start.setContent(DatePickerUtils.dateForm(i, i1, i2));
                search.setBegin_date(start);
            },ti_date_start.getContent());
        });
        ti_date_end.setOnClickListener(view -> {
            DatePickerUtils.initTime(getFragmentManager(),(datePickerDialog, i, i1, i2) -> {
                String start = DatePickerUtils.dateForm(i, i1, i2);
                ti_date_end.setContent(start);
                search.setEnd_date(start);
            },ti_date_end.getContent());
        });

        // On maps to "1" and off to "0", so the flag is always sent once the switch has been
        // touched.
        si_filter_zero.setOnToggleChangedListener(isPushOn -> {
            if (isPushOn) {
                search.setIs_empty_price("1");
            } else {
                search.setIs_empty_price("0");
            }
        });

        // Unlike the zero-price switch, off stores null here rather than "0", so no finish filter
        // is sent.
        si_filter_finish_batch.setOnToggleChangedListener(isPushOn -> {
            if (isPushOn) {
                search.setIs_finish("1");
            } else {
                search.setIs_finish(null);
            }
        });

        bt_clear.setOnClickListener(view -> {
            clear();
        });
        bt_search.setOnClickListener(view -> {
            Intent intent = new Intent();
            // The order number is typed, not picked, so it is read from the row only at submit
            // time; earlier edits are not tracked.
            search.setOrder_no(et_order_no.getContent());
            intent.putExtra("SEARCH", search);
            // Result code 1 is also the only code this screen accepts from its own pickers.
            setResult(1, intent);
            finish();
        });

    }

    /**
     * Replaces search instead of blanking its fields, so ids from earlier picks are dropped with
     * it. The dates are not emptied but reset to TimeUtils.getPastDate(29) and
     * TimeUtils.getDate(), written to both the rows and the new search. is_empty_price becomes
     * "0", while is_finish stays as the new object leaves it.
     */
    private void clear() {
        search = new BuySearch();
        ti_supplier.setContent("");
        ti_employee.setContent("");
        ti_store.setContent("");
        ti_shop.setContent("");
        et_order_no.setContent("");
        ti_is_batch.setContent("");
        ti_batch.setContent("");
        ti_product.setContent("");
        ti_date_start.setContent(TimeUtils.getPastDate(29));
        ti_date_end.setContent(TimeUtils.getDate());
        si_filter_zero.setStart(false);
        si_filter_finish_batch.setStart(false);

        search.setIs_empty_price("0");
        search.setBegin_date(TimeUtils.getPastDate(29));
        search.setEnd_date(TimeUtils.getDate());
    }

    /**
     * The index maps to is_batch_number: 0 (全部) stores null, 1 stores "1" and 2 stores "2". For
     * example, picking 批次 gives i = 2, so typeIndex becomes 2, the label becomes "批次" and
     * is_batch_number becomes "2". typeIndex preselects that entry the next time the dialog opens.
     */
    private void showTypeDialog() {
        new MaterialDialog.Builder(this).title("单据类型")
                .items("全部","非批次", "批次")
                .itemsCallbackSingleChoice(search.getTypeIndex(), (dialog, view, i, sequence) -> {
                    search.setTypeIndex(i);
                    search.setIs_batch_number_name(sequence.toString());
                    if (i == 1) {
                        search.setIs_batch_number("1");
                    } else if (i == 2) {
                        search.setIs_batch_number("2");
                    } else {
                        search.setIs_batch_number(null);
                    }
                    ti_is_batch.setContent(sequence.toString());
                    return true;
                }).show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 1, such as from a cancelled picker, leaves the search
        // untouched.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 2://供应商
                // Cases other than 6 read data without a null check, so those pickers must return
                // an Intent along with result code 1.
                search.setSupplier_id(data.getStringExtra("SUPPLIER_ID"));
                search.setSupplier_name(data.getStringExtra("SUPPLIER_NAME"));
                ti_supplier.setContent(data.getStringExtra("SUPPLIER_NAME"));
                break;
            case 5://采购人员
                search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
                search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                ti_employee.setContent(data.getStringExtra("EMPLOYEE_NAME"));

                break;
            case 3://仓库
                search.setWarehouse_id(data.getStringExtra("STORE_ID"));
                search.setWarehouse_name(data.getStringExtra("STORE_NAME"));
                ti_store.setContent(data.getStringExtra("STORE_NAME"));

                break;

            case 4://门店
                search.setShop_id(data.getStringExtra("SHOP_ID"));
                search.setShop_name(data.getStringExtra("SHOP_NAME"));
                ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 6://商品
                if (data != null) {
                    ProductBean bean = (ProductBean) data.getSerializableExtra("salesOrderItem");
                    if (bean != null) {
                        search.setProduct_id(bean.getProduct_id());
                        search.setProduct_name(bean.getName());
                        ti_product.setContent(bean.getName());
                        // Returning here ends the method just as break would; when the bean is
                        // missing, nothing changes.
                        return;
                    }
                }
                break;
            case 44://批次
                // The batch number serves as both batch_number and its display name. A missing
                // "BATCH" extra would throw on getBatch_number.
                Batch batch = (Batch) data.getSerializableExtra("BATCH");
                search.setBatch_number(batch.getBatch_number());
                search.setBatch_number_name(batch.getBatch_number());
                ti_batch.setContent(batch.getBatch_number());
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_search;
    }
}
