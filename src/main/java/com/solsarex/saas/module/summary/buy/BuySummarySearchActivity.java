/*
 * Edits a BuySummarySearch filter and hands it back to the screen that opened it. init reads the
 * TYPE and SEARCH extras, makes the filter items for that type visible, copies non-empty values
 * from the incoming filter into them, and wires each item. Pickers opened with
 * startActivityForResult fill ids and names in onActivityResult, dialogs set the order type and
 * dates, and the clear button resets the filter. Picker, dialog and date choices are written both
 * to the shown item and to the search object. The search button copies the order number and
 * returns the filter and type with result code 1.
 */
package com.solsarex.saas.module.summary.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.event.buysummary.BuySummarySearch;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.stock.StockSelectTypeDActivity;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.util.ArrayList;
import java.util.List;

public class BuySummarySearchActivity extends BaseActivity {
    @BindView(R.id.ti_order_type)
    TextItem ti_order_type;
    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;
    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.ti_supplier)
    TextItem ti_supplier;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.ti_store)
    TextItem ti_store;
    @BindView(R.id.ti_employee)
    TextItem ti_employee;
    @BindView(R.id.ti_product)
    TextItem ti_product;
    @BindView(R.id.bt_clear)
    Button bt_clear;
    @BindView(R.id.bt_search)
    Button bt_search;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    /**
     * This is null when the caller passed no SEARCH extra. The date handlers and onActivityResult
     * create a fresh one before writing to it.
     */
    private BuySummarySearch search;
    /**
     * Read with a default of 0. Only values 1 to 5 change visibility, and the value is sent back
     * unchanged with the result.
     */
    private Integer type;

    private void init() {
        type = getIntent().getIntExtra("TYPE", 0);
        search = (BuySummarySearch) getIntent().getSerializableExtra("SEARCH");
        // The cases only set items VISIBLE and never hide any, so items not named keep their
        // layout visibility. Type 2 differs from type 1 only in also showing the product item.
        switch (type) {
            case 1:
                et_order_no.setVisibility(View.VISIBLE);
                ti_supplier.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_order_type.setVisibility(View.VISIBLE);
                break;
            case 2:
                et_order_no.setVisibility(View.VISIBLE);
                ti_supplier.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_product.setVisibility(View.VISIBLE);
                ti_order_type.setVisibility(View.VISIBLE);
                break;
            case 3:
                ti_shop.setVisibility(View.VISIBLE);
                ti_product.setVisibility(View.VISIBLE);
                break;
            case 4:
                ti_shop.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                break;
            case 5:
                ti_shop.setVisibility(View.VISIBLE);
                ti_supplier.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        if (search != null) {
            // Each item is filled only when the filter holds a non-empty value, so empty fields
            // leave the item as it was.
            if (!TextUtils.isEmpty(search.getOrder_no())) {
                et_order_no.setContent(search.getOrder_no());
            }
            if (!TextUtils.isEmpty(search.getSupplier_name())) {
                ti_supplier.setContent(search.getSupplier_name());
            }
            if (!TextUtils.isEmpty(search.getShop_name())) {
                ti_shop.setContent(search.getShop_name());
            }
            if (!TextUtils.isEmpty(search.getStore_name())) {
                ti_store.setContent(search.getStore_name());
            }
            if (!TextUtils.isEmpty(search.getEmployee_name())) {
                ti_employee.setContent(search.getEmployee_name());
            }
            // Order type and product test the code or id but display the matching stored name.
            if (!TextUtils.isEmpty(search.getBuy_return_type())) {
                ti_order_type.setContent(search.getBuy_return_type_name());
            }
            if (!TextUtils.isEmpty(search.getBegin_date())) {
                ti_date_start.setContent(search.getBegin_date());
            }
            if (!TextUtils.isEmpty(search.getEnd_date())) {
                ti_date_end.setContent(search.getEnd_date());
            }
            if (!TextUtils.isEmpty(search.getProduct_id())) {
                ti_product.setContent(search.getProduct_name());
            }
        }
        // These listeners only launch pickers; the answers arrive in onActivityResult.
        ti_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SupplierSelectActivity.class);
                // Request codes 2 to 6 stand for supplier, store, shop, employee and product in
                // onActivityResult. A new picker needs its own code in both places.
                startActivityForResult(intent, 2);
            }
        });
        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                intent.putExtra("isFilterShop", true);
                startActivityForResult(intent, 4);
            }
        });
        ti_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
                intent.putExtra("filter_warehouse", "1");
                startActivityForResult(intent, 3);
            }
        });
        ti_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
                startActivityForResult(intent, 5);
            }
        });
        ti_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StockSelectTypeDActivity.class);
                startActivityForResult(intent, 6);
            }
        });
        // Dialog positions 0, 1 and 2 map to codes "0", "1" and "2". The name is stored with the
        // code so that init can show it again when the filter comes back.
        ti_order_type.setOnClickListener(v -> {
            List<String> data = new ArrayList<>();
            data.add("全部");
            data.add("采购单");
            data.add("采购退货单");

            SelectDialog selectDialog = SelectDialog.newInstance(data);
            selectDialog.setOnClickListener((parent, view, position, id) -> {
                switch (position) {
                    case 0:
                        search.setBuy_return_type("0");
                        search.setBuy_return_type_name("全部");
                        ti_order_type.setContent("全部");
                        break;
                    case 1:
                        search.setBuy_return_type("1");
                        search.setBuy_return_type_name("采购单");
                        ti_order_type.setContent("采购单");
                        break;
                    case 2:
                        search.setBuy_return_type("2");
                        search.setBuy_return_type_name("采购退货单");
                        ti_order_type.setContent("采购退货单");
                        break;
                    default:
                }
            });
            selectDialog.show(getFragmentManager(), "batch");
        });
        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label is passed as the picker's starting date. The same formatted
                // string goes into both the label and the filter, so what is shown is what is
                // sent.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        ti_date_start.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        if (search == null) {
                            search = new BuySummarySearch();
                        }
                        search.setBegin_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_date_start.getContent());
            }
        });
        ti_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        ti_date_end.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        if (search == null) {
                            search = new BuySummarySearch();
                        }
                        search.setEnd_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_date_end.getContent());
            }
        });
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClear();
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The order number has no listener, so it is read only here, at submit time.
                search.setOrder_no(et_order_no.getContent());
                intent.putExtra("SEARCH", search);
                intent.putExtra("TYPE", type);
                // Result code 1 carries the filter together with the unchanged TYPE, so the reply
                // names the form variant it came from.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The shared toolbar's save action is hidden; this screen submits through its search
        // button.
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_summary_search;
    }

    /**
     * Replaces the whole filter, so ids picked earlier and the order type code are dropped along
     * with the labels. Both dates reset to getDate(), the same range the fragment's today option
     * uses.
     */
    private void searchClear() {
        search = new BuySummarySearch();
        search.setBegin_date(TimeUtils.getDate());
        search.setEnd_date(TimeUtils.getDate());
        et_order_no.setContent("");
        ti_supplier.setContent("");
        ti_shop.setContent("");
        ti_store.setContent("");
        ti_employee.setContent("");
        ti_product.setContent("");
        ti_order_type.setContent("");
        ti_date_start.setContent(search.getBegin_date());
        ti_date_end.setContent(search.getEnd_date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; any other code, such as a cancelled picker, leaves the
        // filter and items as they were.
        if (resultCode == 1) {
            if (search == null) {
                search = new BuySummarySearch();
            }
            // Each case stores both the id and the name and shows the name; the name is what init
            // puts back into the item the next time this filter is opened.
            switch (requestCode) {
                case 2:
                    search.setSupplier_id(data.getStringExtra("SUPPLIER_ID"));
                    search.setSupplier_name(data.getStringExtra("SUPPLIER_NAME"));
                    ti_supplier.setContent(data.getStringExtra("SUPPLIER_NAME"));
                    break;
                case 3:
                    search.setStore_id(data.getStringExtra("STORE_ID"));
                    search.setStore_name(data.getStringExtra("STORE_NAME"));
                    ti_store.setContent(data.getStringExtra("STORE_NAME"));
                    break;
                case 4:
                    search.setShop_id(data.getStringExtra("SHOP_ID"));
                    search.setShop_name(data.getStringExtra("SHOP_NAME"));
                    ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                    break;
                case 5:
                    search.setEmployee_id(data.getStringExtra("EMPLOYEE_ID"));
                    search.setEmployee_name(data.getStringExtra("EMPLOYEE_NAME"));
                    ti_employee.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                    break;
                case 6:
                    // The product picker returns a serialized Stock2 rather than separate extras,
                    // and its product id and name are copied into the filter.
                    Stock2 product = (Stock2) data.getSerializableExtra("PRODUCT");
                    search.setProduct_id(product.getProduct_id());
                    search.setProduct_name(product.getName());
                    ti_product.setContent(product.getName());
                    break;
            }
        }
    }
}
