/*
 * Shows a filter form for sales summaries and hands the edited filter back to the screen that
 * opened it. The TYPE extra chooses which filter rows become visible, and a SellSummarySearch
 * passed as SEARCH pre-fills them. Each row opens a picker activity or dialog, and the result
 * handlers copy the chosen id and name into the shared search object and onto the row, keeping the
 * object and the screen in step. The search button returns that object with the TYPE under result
 * code 1 and closes, while the clear button swaps in a fresh object with default dates. The search
 * field starts null and every handler that writes to it creates it on first use.
 */
package com.solsarex.saas.module.summary.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.basic.batch.BatchSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomTypeSelectActivity;
import com.solsarex.saas.module.basic.defined_category.CategoryListActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.stock.StockSelectTypeDActivity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售汇总查询界面
 */
public class SellSummarySearchActivity extends BaseActivity {
    /**
     * Each bound field is filled by SellSummarySearchActivity_ViewBinding, which looks every id up
     * as required, so the layout must contain all of them. This one comes from the
     * com.dralelin.common resources; the rest come from the app's own R.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    /**
     * The only free-text row; its content is copied into the search object at submit time rather
     * than on each change.
     */
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.ti_batch)
    TextItem ti_batch;
    @BindView(R.id.ti_batch_type)
    TextItem ti_batch_type;
    @BindView(R.id.ti_custom_type)
    TextItem ti_custom_type;
    @BindView(R.id.ti_custom)
    TextItem ti_custom;
    /**
     * Warehouse row; the warehouse id it stores is also passed to the product picker.
     */
    @BindView(R.id.ti_store)
    TextItem ti_store;
    @BindView(R.id.ti_employee)
    TextItem ti_employee;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.ti_product)
    TextItem ti_product;
    @BindView(R.id.ti_product_type)
    TextItem ti_product_type;
    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;
    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.bt_clear)
    Button bt_clear;
    @BindView(R.id.bt_search)
    Button bt_search;

    /**
     * The filter being edited, shared by every handler below. It is null until a caller passes
     * SEARCH or a handler first needs it, and searchClear replaces it with a new object, so
     * handlers always read the field afresh.
     */
    private SellSummarySearch search;
    /**
     * Summary kind from the TYPE extra, 0 when absent; it decides which rows show, whether a batch
     * number is required on search, and what searchClear keeps.
     */
    private Integer type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

        // Runs after init; the form submits through bt_search, so the toolbar's save action is
        // hidden.
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_business_summary_search_new;
    }

    private void init() {
        // Both extras are read before any view is touched; SEARCH may be absent, which leaves
        // search null.
        type = getIntent().getIntExtra("TYPE", 0);
        search = (SellSummarySearch) getIntent().getSerializableExtra("SEARCH");

        // Rows are only switched on here, apart from ti_batch_type, which is switched off, so a
        // row not listed for a type keeps its layout visibility. Types 1, 3, 4 and 6 show the same
        // four rows (customer, warehouse, employee, shop); 7, 10 and 11 show the batch row and
        // hide the batch type row.
        switch (type) {
            case 1:
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);

                break;
            case 2:
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_product_type.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);

                break;
            case 3:
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                break;
            case 4:
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                break;
            case 5:
                ti_custom_type.setVisibility(View.VISIBLE);
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                break;
            case 6:
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                break;
            case 7:
                ti_batch.setVisibility(View.VISIBLE);
                ti_batch_type.setVisibility(View.GONE);
                break;
            case 8:
                et_order_no.setVisibility(View.VISIBLE);
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                ti_product.setVisibility(View.VISIBLE);
                break;
            case 9:
                et_order_no.setVisibility(View.VISIBLE);
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                break;
            case 10:
                ti_batch.setVisibility(View.VISIBLE);
                ti_batch_type.setVisibility(View.GONE);
                ti_product.setVisibility(View.VISIBLE);
                break;
            case 11:
                et_order_no.setVisibility(View.VISIBLE);
                ti_batch.setVisibility(View.VISIBLE);
                ti_batch_type.setVisibility(View.GONE);
                ti_custom.setVisibility(View.VISIBLE);
                ti_store.setVisibility(View.VISIBLE);
                ti_employee.setVisibility(View.VISIBLE);
                ti_shop.setVisibility(View.VISIBLE);
                break;
            // A TYPE outside 1 to 11 returns here, so no saved values are restored and no click
            // listener is attached, including those for the search and clear buttons.
            default:
                return;
        }

        // Restores rows from names only and skips empty ones, so those rows keep their layout
        // text; the category row is gated on the id but shows the stored name.
        if (search != null) {
            if (!TextUtils.isEmpty(search.getOrder_no())) {
                et_order_no.setContent(search.getOrder_no());
            }
            if (!TextUtils.isEmpty(search.getType_name())) {
                ti_custom_type.setContent(search.getType_name());
            }
            if (!TextUtils.isEmpty(search.getCustom_name())) {
                ti_custom.setContent(search.getCustom_name());
            }
            if (!TextUtils.isEmpty(search.getStore_name())) {
                ti_store.setContent(search.getStore_name());
            }
            if (!TextUtils.isEmpty(search.getEmployee_name())) {
                ti_employee.setContent(search.getEmployee_name());
            }
            if (!TextUtils.isEmpty(search.getShop_name())) {
                ti_shop.setContent(search.getShop_name());
            }
            if (!TextUtils.isEmpty(search.getProduct_name())) {
                ti_product.setContent(search.getProduct_name());
            }
            if (!TextUtils.isEmpty(search.getBegin_date())) {
                ti_date_start.setContent(search.getBegin_date());
            }
            if (!TextUtils.isEmpty(search.getEnd_date())) {
                ti_date_end.setContent(search.getEnd_date());
            }
            if (!TextUtils.isEmpty(search.getCate_id())) {
                ti_product_type.setContent(search.getCate_name());
            }
            if (!TextUtils.isEmpty(search.getBatch_number())) {
                ti_batch.setContent(search.getBatch_number());
            }
            if (!TextUtils.isEmpty(search.getBatch_type_name())) {
                ti_batch_type.setContent(search.getBatch_type_name());
            }
        }

        //选择批次号
        ti_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IS_ALL is sent as the string "1"; the picker answers on request code 44, which
                // onActivityResult reads back as a Batch.
                Intent intent = new Intent(mContext, BatchSelectActivity.class);
                intent.putExtra("IS_ALL","1");
                startActivityForResult(intent, 44);
            }
        });

        ti_batch_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog positions map to stored batch_type codes: 0 to "0", 1 to "2", 2 to "3".
                // The label is stored too, so init can restore the row from batch_type_name.
                List<String> mStrings = new ArrayList<>();
                mStrings.add("全部");
                mStrings.add("自营批");
                mStrings.add("代卖");
                SelectDialog selectDialog = SelectDialog.newInstance(mStrings);
                selectDialog.setOnClickListener(new SelectDialog.OnClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog can be the first thing touched, so search may still be null
                        // here.
                        if (search == null) {
                            search = new SellSummarySearch();
                        }
                        switch (position) {
                            case 0:
                                ti_batch_type.setContent("全部");
                                search.setBatch_type_name("全部");
                                search.setBatch_type("0");
                                break;
                            case 1:
                                ti_batch_type.setContent("自营批");
                                search.setBatch_type_name("自营批");
                                search.setBatch_type("2");
                                break;
                            case 2:
                                ti_batch_type.setContent("代卖");
                                search.setBatch_type_name("代卖");
                                search.setBatch_type("3");
                                break;
                        }
                    }
                });
                selectDialog.show(getFragmentManager(),"dialog");
            }
        });

        //客户类型
        ti_custom_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomTypeSelectActivity.class);
                // Request code 25 pairs with the CUSTOM_TYPE_ID and CUSTOM_TYPE_NAME case in
                // onActivityResult; the pickers below use codes 1 (customer), 3 (warehouse), 5
                // (employee), 4 (shop), 19 (category) and 6 (product), and renumbering one means
                // changing its case too.
                startActivityForResult(intent, 25);
            }
        });

        ti_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomSelectActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        ti_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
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

        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                startActivityForResult(intent, 4);
            }
        });

        //商品分类
        ti_product_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CategoryListActivity.class);
                startActivityForResult(intent, 19);
            }
        });

        ti_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created before the intent is built because the picker is given the current
                // warehouse id plus the product id and name held in search, so choosing a
                // warehouse first changes what is passed.
                if (search == null) {
                    search = new SellSummarySearch();
                }
                Intent intent = new Intent(mContext, StockSelectTypeDActivity.class);
                intent.putExtra("WAREHOUSE_ID",search.getStore_id());
                intent.putExtra("isMultiple",true);
                intent.putExtra("productIdSelectList",search.getProduct_id());
                intent.putExtra("productNameSelectList",search.getProduct_name());
                startActivityForResult(intent, 6);
            }
        });

        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current text is the dialog's starting value; the chosen date goes
                // through dateForm for both the row and the search, so the two strings match.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        ti_date_start.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));

                        if (search == null) {
                            search = new SellSummarySearch();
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
                        // Same flow as the start date, writing end_date instead.
                        ti_date_end.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));

                        if (search == null) {
                            search = new SellSummarySearch();
                        }
                        search.setEnd_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_date_end.getContent());
            }
        });
        
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only resets the form; nothing is returned until the search button is pressed.
                searchClear();
            }
        });
        
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty batch number blocks only types 10 and 11; type 7 also shows the batch
                // row but may submit without one.
                if(ti_batch.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(ti_batch.getContent())){
                    if(type==10||type==11){
                        ToastUtil.show("批次号不能为空！");
                        return;
                    }

                }
                Intent intent  = new Intent();
                if (search == null) {
                    search = new SellSummarySearch();
                }
                // The order number is read from its row here, so typed text is captured even
                // though no listener tracks it; types that hide the row still copy whatever it
                // holds.
                search.setOrder_no(et_order_no.getContent());
                intent.putExtra("SEARCH", search);
                intent.putExtra("TYPE", type);
                // Result code 1 is the same success code this screen expects from its own pickers;
                // the caller receives SEARCH and TYPE.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Builds a new search object that keeps the old summary_type, sets the begin date from
     * TimeUtils.getPastDate(30) and the end date from getPastDate(1), and blanks every row except
     * the two date rows.
     */
    private void searchClear() {
        if (search == null) {
            search = new SellSummarySearch();
        }
        // Read before search is replaced, because the new object starts without it.
        String tye2 = search.getSummary_type();
        String productType = null;
        if (type == 11) {
            productType = search.getProduct_id();
        }
        search = new SellSummarySearch();
        search.setSummary_type(tye2);
        search.setCate_id(productType);
        search.setBegin_date(TimeUtils.getPastDate(30));
        search.setEnd_date(TimeUtils.getPastDate(1));
        et_order_no.setContent("");
        ti_batch.setContent("");
        ti_batch_type.setContent("");
        ti_custom_type.setContent("");
        ti_custom.setContent("");
        ti_store.setContent("");
        ti_employee.setContent("");
        ti_shop.setContent("");
        ti_product.setContent("");
        ti_product_type.setContent("");
        // Date rows show the new default dates instead of being blanked, so the screen matches the
        // object.
        ti_date_start.setContent(search.getBegin_date());
        ti_date_end.setContent(search.getEnd_date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pickers must answer with result code 1; a cancel or any other code leaves search and the
        // rows unchanged.
        if (resultCode != 1) {
            return;
        }
        if (search == null) {
            search = new SellSummarySearch();
        }

        // Each case stores the id for the query and the name in both search and the row, so init
        // can later rebuild the row from the name alone.
        switch (requestCode) {
            case 1:
                search.setCustom_id(data.getStringExtra("customId"));
                search.setCustom_name(data.getStringExtra("customName"));
                ti_custom.setContent(data.getStringExtra("customName"));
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
                // Reads a single product under PRODUCT and replaces any earlier product id and
                // name.
                Stock2 stock = (Stock2) data.getSerializableExtra("PRODUCT");
                search.setProduct_id(stock.getProduct_id());
                search.setProduct_name(stock.getName());
                ti_product.setContent(stock.getName());
                break;
            case 19:
                // 商品分类
                search.setCate_id(data.getStringExtra("DEFINED_CATEGORY_ID"));
                search.setCate_name(data.getStringExtra("DEFINED_CATEGORY_NAME"));
                ti_product_type.setContent(data.getStringExtra("DEFINED_CATEGORY_NAME"));
                break;
            case 25:
                search.setType_id(data.getStringExtra("CUSTOM_TYPE_ID"));
                search.setType_name(data.getStringExtra("CUSTOM_TYPE_NAME"));
                ti_custom_type.setContent(data.getStringExtra("CUSTOM_TYPE_NAME"));
                break;
            case 44:
                Batch batch = (Batch) data.getSerializableExtra("BATCH");
                // Only the batch number is kept from the returned Batch; the batch type is set
                // separately through the dialog.
                search.setBatch_number(batch.getBatch_number());
                ti_batch.setContent(batch.getBatch_number());
                break;
            case 62:
                String number = data.getStringExtra("BatchNumber");
                search.setBatch_number(number);
                ti_batch.setContent(number);
                break;
        }
    }
}
