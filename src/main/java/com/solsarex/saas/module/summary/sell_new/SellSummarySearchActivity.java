/*
 * Collects the filters for a sales summary search and hands them back to the screen that opened
 * it. The caller passes a report type and, optionally, an earlier SellSummarySearch. initView
 * shows the rows that type needs, attaches the pickers and restores the earlier values. Each
 * picker row starts another screen with its own request code, and onActivityResult writes the
 * returned id and name into the shared search object and into that row's label. The search button
 * checks the dates, copies the typed fields into that same object and finishes with result code 1.
 * The clear button swaps in a fresh object with default dates.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.aquatic.AquaticBatchListActivity;
import com.solsarex.saas.module.basic.batch.BatchSelectActivity;
import com.solsarex.saas.module.basic.batch.BatchSummaryActivity;
import com.solsarex.saas.module.basic.batch.BatchTypeActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomTypeSelectActivity;
import com.solsarex.saas.module.basic.defined_category.CategoryListActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.product.SelProductLevelActivity;
import com.solsarex.saas.module.basic.product.SellTypeActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.sell.BoardSelectActivity;
import com.solsarex.saas.module.stock.StockSelectTypeDActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SellSummarySearchActivity extends BaseActivity {

    /**
     * Normally the order number input, but for type 7 with login user type "1" it is relabelled
     * and used for an owner name. Its content is copied into order_no on search in every case.
     */
    @BindView(R.id.itOrderNumber)
    EditTextItem etOrderNo;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_custom)
    TextItem tiCustom;
    @BindView(R.id.ti_custom_type)
    TextItem tiCustomType;
    @BindView(R.id.view_one)
    View viewOne;
    @BindView(R.id.ti_store)
    TextItem tiStore;
    @BindView(R.id.ti_shop)
    TextItem tiShop;
    @BindView(R.id.ti_owner)
    TextItem tiOwner;
    @BindView(R.id.ti_supplier)
    TextItem tiSupplier;
    @BindView(R.id.ti_employee)
    TextItem tiEmployee;
    @BindView(R.id.ti_product)
    TextItem tiProduct;
    @BindView(R.id.ti_product_type)
    TextItem tiProductType;
    @BindView(R.id.ti_product_level)
    TextItem ti_product_level;
    @BindView(R.id.ti_batch_type)
    TextItem tiBatchType;
    @BindView(R.id.ti_batch)
    TextItem tiBatch;
    @BindView(R.id.ti_board_number)
    TextItem tiBoardNumber;
    @BindView(R.id.ti_create_user)
    TextItem tiCreateUser;
    @BindView(R.id.ti_sell_type)
    TextItem tiSellType;
    @BindView(R.id.ti_date_start)
    TextItem tiDateStart;
    @BindView(R.id.ti_date_end)
    TextItem tiDateEnd;
    @BindView(R.id.bt_clear)
    Button btClear;
    @BindView(R.id.bt_search)
    Button btSearch;
    @BindView(R.id.view_two)
    View view_two;
    @BindView(R.id.si_group_by_level)
    SwitchItem si_group_by_level;
    /**
     * Holds the minimum and maximum amount inputs. Only type 12 makes this row visible, although
     * the key listener and filters are attached for every handled type.
     */
    @BindView(R.id.ll_amount_range)
    LinearLayout ll_amount_range;
    @BindView(R.id.et_min_amount)
    EditText et_min_amount;
    @BindView(R.id.et_max_amount)
    EditText et_max_amount;

    /**
     * Read once when the activity instance is created, defaulting to "0". Wherever it equals "1",
     * fewer rows are shown, the batch row opens a different picker, and type 14 also requires a
     * batch id before searching.
     */
    private String loginUserType = SpUtils.getString("sp_login_user_type", "0");

    /**
     * Report type from the caller. It picks which rows are visible, which batch picker opens, how
     * a request-44 result is read, and it is echoed back as "intent_type".
     */
    private Integer type;

    /**
     * The single mutable filter object. Every picker result, the date pickers and the search
     * button write into it, and searchClear replaces it. It is also read when building extras for
     * the product, level, batch and board pickers.
     */
    private SellSummarySearch search;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_business_summary_search_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The toolbar save action is hidden because the search and clear buttons at the bottom are
        // the only way to leave with a result.
        toolbar_save.setVisibility(View.GONE);
    }

    private void initView() {
        // A missing "intent_type" extra falls back to 2. A missing "intent_search" extra is
        // replaced by an empty search once the listeners are attached.
        type = getIntent().getIntExtra("intent_type", 2);
        // This is null when the caller sent no earlier search. The cast assumes the extra, when
        // present, is a SellSummarySearch.
        search = (SellSummarySearch) getIntent().getSerializableExtra("intent_search");
        // Each case only turns rows on, except type 7, which hides the order input. Any row not
        // named keeps the visibility the layout gives it. For example, type 14 shows just the
        // batch and product rows plus whatever the layout already shows.
        switch (type) {
            case 2:
                tiCustom.setVisibility(View.VISIBLE);
                tiProduct.setVisibility(View.VISIBLE);
                tiBatch.setVisibility(View.VISIBLE);
                // For type 2, the store, shop, product type, batch type and group-by-level rows
                // only appear when the login user type is not "1".
                if (!"1".equals(loginUserType)) {
                    tiStore.setVisibility(View.VISIBLE);
                    tiShop.setVisibility(View.VISIBLE);
                    tiProductType.setVisibility(View.VISIBLE);
                    tiBatchType.setVisibility(View.VISIBLE);
                    view_two.setVisibility(View.VISIBLE);
                    si_group_by_level.setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                tiCustom.setVisibility(View.VISIBLE);
                ll_amount_range.setVisibility(View.VISIBLE);

                if (!"1".equals(loginUserType)) {
                    etOrderNo.setVisibility(View.VISIBLE);
                    viewOne.setVisibility(View.VISIBLE);
                    tiStore.setVisibility(View.VISIBLE);
                    tiShop.setVisibility(View.VISIBLE);
                    tiOwner.setVisibility(View.VISIBLE);
                    tiSupplier.setVisibility(View.VISIBLE);
                    tiEmployee.setVisibility(View.VISIBLE);
                    tiProduct.setVisibility(View.VISIBLE);
                    tiProductType.setVisibility(View.VISIBLE);
                    tiBatchType.setVisibility(View.VISIBLE);
                    tiBatch.setVisibility(View.VISIBLE);
                    tiCreateUser.setVisibility(View.VISIBLE);
                    // The board row follows SystemSetting.isOpenBoard(). The restore block and
                    // searchClear check the same setting before touching its label.
                    tiBoardNumber.setVisibility(SystemSetting.isOpenBoard()?View.VISIBLE:View.GONE);
                    tiSellType.setVisibility(View.VISIBLE);
                    ti_product_level.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                tiCustom.setVisibility(View.VISIBLE);
                tiEmployee.setVisibility(View.VISIBLE);
                tiStore.setVisibility(View.VISIBLE);
                tiShop.setVisibility(View.VISIBLE);
                break;
            case 4:
                tiCustom.setVisibility(View.VISIBLE);
                tiEmployee.setVisibility(View.VISIBLE);
                tiStore.setVisibility(View.VISIBLE);
                tiShop.setVisibility(View.VISIBLE);
                break;
            case 5:
                tiCustom.setVisibility(View.VISIBLE);
                tiEmployee.setVisibility(View.VISIBLE);
                tiCustomType.setVisibility(View.VISIBLE);
                tiStore.setVisibility(View.VISIBLE);
                tiShop.setVisibility(View.VISIBLE);
                break;
            case 7:
                if (!"1".equals(loginUserType)) {
                    // For type 7 the order input is explicitly hidden, so the relabelled
                    // owner-name input below appears only for login user type "1".
                    etOrderNo.setVisibility(View.GONE);
                    tiOwner.setVisibility(View.VISIBLE);
                    tiSupplier.setVisibility(View.VISIBLE);
                    tiBatch.setVisibility(View.VISIBLE);
                    tiBatchType.setVisibility(View.VISIBLE);
                    tiStore.setVisibility(View.VISIBLE);
                    tiShop.setVisibility(View.VISIBLE);
                } else {
                    // the order number field is reused as an owner name search
                    tiBatch.setVisibility(View.VISIBLE);
                    etOrderNo.setVisibility(View.VISIBLE);
                    etOrderNo.setLabel("货主名称");
                    etOrderNo.setHint("请输入货主名称");
                }
                break;
            case 13:
                tiSupplier.setVisibility(View.VISIBLE);
                tiBatch.setVisibility(View.VISIBLE);
                tiStore.setVisibility(View.VISIBLE);
                tiShop.setVisibility(View.VISIBLE);
                break;
            case 14:
                tiBatch.setVisibility(View.VISIBLE);
                tiProduct.setVisibility(View.VISIBLE);
                break;
            // Any other type returns before the listeners are attached and before the null search
            // is replaced. The buttons then do nothing and search may stay null.
            default:
                return;
        }

        // Each row's request code must match a case in onActivityResult: customer 1, customer type
        // 25, warehouse 3, shop 4, owner 33, supplier 2, employee 5.
        tiCustom.setOnClickListener(view -> startActivityForResult(new Intent(mContext, CustomSelectActivity.class), 1));
        tiCustomType.setOnClickListener(view -> startActivityForResult(new Intent(mContext, CustomTypeSelectActivity.class), 25));
        // The warehouse picker is opened with "filter_warehouse" set to "1", and its result comes
        // back under request code 3.
        tiStore.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
            intent.putExtra("filter_warehouse", "1");
            startActivityForResult(intent, 3);
        });
        tiShop.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ShopSelectActivity.class);
            intent.putExtra("isFilterShop", true);
            startActivityForResult(intent, 4);
        });
        tiOwner.setOnClickListener(view -> startActivityForResult(new Intent(mContext, OwnerSelectActivity.class), 33));
        tiSupplier.setOnClickListener(view -> startActivityForResult(new Intent(mContext, SupplierSelectActivity.class), 2));
        tiEmployee.setOnClickListener(view -> startActivityForResult(new Intent(mContext, EmployeeSelectActivity.class), 5));

        tiProductType.setOnClickListener(view -> startActivityForResult(new Intent(mContext, CategoryListActivity.class), 19));
        // Opens the multi-select product picker, passing the current store id and the current
        // product id and name lists. The request-6 result then replaces both lists.
        tiProduct.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, StockSelectTypeDActivity.class);
            intent.putExtra("WAREHOUSE_ID", search.getStore_id());
            intent.putExtra("isMultiple", true);
            intent.putExtra("productIdSelectList", search.getProduct_id());
            intent.putExtra("productNameSelectList", search.getProduct_name());
            startActivityForResult(intent, 6);
        });
        tiBatchType.setOnClickListener(view -> startActivityForResult(new Intent(mContext, BatchTypeActivity.class), 64));
        // The batch row has three paths. Login user type "1" uses AquaticBatchListActivity's start
        // helper with the current batch id. Type 13 opens BatchSelectActivity with a boolean flag.
        // All others open BatchSummaryActivity. The last two share request code 44, and
        // onActivityResult tells them apart by type again.
        tiBatch.setOnClickListener(view -> {
            if ("1".equals(loginUserType)) {
                AquaticBatchListActivity.Companion.start(this, search.getBatch_id());
                return;
            }
            if (type == 13){
                Intent intent = new Intent(mContext, BatchSelectActivity.class);
                intent.putExtra("intent_boolean_value", true);
                startActivityForResult(intent, 44);
                return;
            }
            startActivityForResult(new Intent(mContext, BatchSummaryActivity.class), 44);
        });
        // The board picker receives the current agent sell id, batch number, store, product and
        // board selections from search, so they must be set before this row is tapped to narrow
        // the list.
        tiBoardNumber.setOnClickListener(v ->
                BoardSelectActivity.Companion.start(this, search.getAgent_sell_id(), search.getBatch_number(), search.getStore_id(), search.getProduct_id(), search.getBoard_id(), search.getBoard_number(), true)
        );
        tiCreateUser.setOnClickListener(view -> startActivityForResult(new Intent(mContext, EmployeeSelectActivity.class), 7));
        tiSellType.setOnClickListener(view -> startActivityForResult(new Intent(mContext, SellTypeActivity.class), 63));

        // The same filter array instance is set on both amount inputs. The key listener accepts
        // only digits, '.' and '-'. The raw text is stored as entered when the search button is
        // pressed.
        InputFilter[] inputFilters = {new FloorValueFilter().setDigits(2)};
        et_min_amount.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        et_max_amount.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        et_min_amount.setFilters(inputFilters);
        et_max_amount.setFilters(inputFilters);

        // A product level can only be picked after a product is chosen, because the level picker
        // receives product_id. Without one, a toast is shown and nothing opens.
        ti_product_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(search.getProduct_id())){
                    ToastUtils.showLong("请选择商品");
                    return;
                }
                Intent intent = new Intent(mContext, SelProductLevelActivity.class);
                intent.putExtra("product_id", search.getProduct_id());
                startActivityForResult(intent, 72);
            }
        });

        tiDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerUtils.initTime(getFragmentManager(), (view1, year, monthOfYear, dayOfMonth) -> {
                    tiDateStart.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    if (search == null){
                        search = new SellSummarySearch();
                    }
                    search.setBegin_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                }, tiDateStart.getContent());
            }
        });

        // The date picker opens at the date currently shown in the row. Its callback formats the
        // chosen date once with DatePickerUtils.dateForm and writes the same string to the label
        // and to begin_date. search is recreated if it is null.
        tiDateStart.setOnClickListener(view -> DatePickerUtils.initTime(getFragmentManager(), (view1, year, monthOfYear, dayOfMonth) -> {
            tiDateStart.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
            if (search == null){
                search = new SellSummarySearch();
            }
            search.setBegin_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
        }, tiDateStart.getContent()));
        // Same flow as the start date, but writing end_date. Nothing here checks that the end date
        // is not before the start date.
        tiDateEnd.setOnClickListener(view -> DatePickerUtils.initTime(getFragmentManager(), (view1, year, monthOfYear, dayOfMonth) -> {
            tiDateEnd.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
            if (search == null){
                search = new SellSummarySearch();
            }
            search.setEnd_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
        }, tiDateEnd.getContent()));
        btClear.setOnClickListener(view -> searchClear());
        // The switch maps on to group_type "level" and off to null. The restore block turns it
        // back on only when group_type equals "level".
        si_group_by_level.setOnToggleChangedListener(isChecked -> search.setGroup_type(isChecked?"level":null));
        // Begin and end dates are both required. An incoming search without dates must get them
        // from the pickers or from clear before this button succeeds.
        btSearch.setOnClickListener(view -> {
            if(TextUtils.isEmpty(search.getBegin_date())){
                ToastUtil.show("请选择起始日期");
                return;
            }
            if(TextUtils.isEmpty(search.getEnd_date())){
                ToastUtil.show("请选择结束日期");
                return;
            }
            // Only for type 14 with login user type "1" is a batch id also required. Other
            // combinations may search without a batch.
            if (type == 14 && "1".equals(loginUserType)){
                if (TextUtils.isEmpty(search.getBatch_id())){
                    ToastUtil.show("请选择批次号");
                    return;
                }
            }
            Intent intent = new Intent();
            // The order input and the amount inputs are not kept in sync while typing. They are
            // copied into search only here, just before it is returned.
            search.setOrder_no(etOrderNo.getContent());
            search.setMinAmount(et_min_amount.getText().toString());
            search.setMaxAmount(et_max_amount.getText().toString());
            intent.putExtra("intent_search", search);
            intent.putExtra("intent_type", type);
            // Result code 1 is what the caller is expected to check, the same convention this
            // activity applies to its own picker results.
            setResult(1, intent);
            finish();
        });

        // Restores labels from the earlier search. Labels show names while the ids stay inside
        // search, so the ids survive and are sent back unchanged unless a picker overwrites them.
        if (search != null) {
            etOrderNo.setContent(search.getOrder_no());
            tiCustom.setContent(search.getCustom_name());
            tiCustomType.setContent(search.getType_name());
            tiStore.setContent(search.getStore_name());
            tiShop.setContent(search.getShop_name());
            tiOwner.setContent(search.getOwner_name());
            tiSupplier.setContent(search.getSupplier_name());
            tiEmployee.setContent(search.getEmployee_name());
            tiProduct.setContent(search.getProduct_name());
            tiProductType.setContent(search.getCate_name());
            tiBatchType.setContent(search.getBatch_type_name());
            ti_product_level.setContent(search.getProduct_level_name());
            si_group_by_level.toggleOn("level".equals(search.getGroup_type()));
            tiBatch.setContent(search.getBatch_number());
            // The board label is only filled when the board setting is on, matching the row's
            // visibility for type 12.
            if (SystemSetting.isOpenBoard()) {
                tiBoardNumber.setContent(search.getBoard_number());
            }
            tiCreateUser.setContent(search.getCreate_user_name());
            tiSellType.setContent(search.getDeal_type_name());
            et_min_amount.setText(search.getMinAmount());
            et_max_amount.setText(search.getMaxAmount());
            tiDateStart.setContent(search.getBegin_date());
            tiDateEnd.setContent(search.getEnd_date());
        }
        // From here on search is non-null for every handled type, which the product, batch, board,
        // level, switch and button listeners rely on without checking.
        if (search == null) {
            search = new SellSummarySearch();
        }
    }

    /**
     * Replaces the whole search object, so every id, name, group type, board and batch value is
     * dropped at once. The begin date comes from TimeUtils.getPastDate(29) and the end date from
     * TimeUtils.getDate(). The type and the visible rows are left as they are.
     */
    private void searchClear() {
        search = new SellSummarySearch();
        search.setBegin_date(TimeUtils.getPastDate(29));
        search.setEnd_date(TimeUtils.getDate());
        etOrderNo.setContent("");
        tiCustom.setContent("");
        tiCustomType.setContent("");
        tiStore.setContent("");
        tiShop.setContent("");
        tiOwner.setContent("");
        tiSupplier.setContent("");
        tiEmployee.setContent("");
        tiProduct.setContent("");
        tiProductType.setContent("");
        tiBatchType.setContent("");
        tiBatch.setContent("");
        // Same board-setting check as the restore block, so the board label is touched only when
        // the row can be visible.
        if (SystemSetting.isOpenBoard()) {
            tiBoardNumber.setContent("");
        }
        tiCreateUser.setContent("");
        tiSellType.setContent("");
        ti_product_level.setContent("");
        si_group_by_level.toggleOn(false);
        // The amount inputs are emptied by setting null text. Their values only reach search on
        // the next press of the search button.
        et_min_amount.setText(null);
        et_max_amount.setText(null);
        tiDateStart.setContent(search.getBegin_date());
        tiDateEnd.setContent(search.getEnd_date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 1, such as a picker closed with back, leaves the search
        // unchanged.
        if (resultCode != 1) {
            return;
        }
        // Guards types that returned early in initView, where search may still be null.
        if (search == null){
            search = new SellSummarySearch();
        }
        switch (requestCode) {
            case 1:
                search.setCustom_id(data.getStringExtra("customId"));
                search.setCustom_name(data.getStringExtra("customName"));
                tiCustom.setContent(data.getStringExtra("customName"));
                break;
            case 2:
                search.setSupplier_id(data.getStringExtra("SUPPLIER_ID"));
                search.setSupplier_name(data.getStringExtra("SUPPLIER_NAME"));
                tiSupplier.setContent(data.getStringExtra("SUPPLIER_NAME"));
                break;
            case 3:
                search.setStore_id(data.getStringExtra("STORE_ID"));
                search.setStore_name(data.getStringExtra("STORE_NAME"));
                tiStore.setContent(data.getStringExtra("STORE_NAME"));
                break;
            case 4:
                search.setShop_id(data.getStringExtra("SHOP_ID"));
                search.setShop_name(data.getStringExtra("SHOP_NAME"));
                tiShop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 5:
                search.setEmployee_id(data.getStringExtra("EMPLOYEE_ID"));
                search.setEmployee_name(data.getStringExtra("EMPLOYEE_NAME"));
                tiEmployee.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                break;
            case 6:
                // An empty or missing id list clears both product id and name. Otherwise the ids
                // and the name list are stored as returned. The label is then set from search, so
                // clearing the selection empties it.
                String productIds = data.getStringExtra("productIdSelectList");
                if (TextUtils.isEmpty(productIds)) {
                    search.setProduct_id(null);
                    search.setProduct_name(null);
                } else {
                    search.setProduct_id(productIds);
                    search.setProduct_name(data.getStringExtra("productNameSelectList"));
                }
                tiProduct.setContent(search.getProduct_name());
                break;
            // Reuses the employee picker's result keys, but stores them as the creating user
            // instead of the employee filter.
            case 7:
                search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
                search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                tiCreateUser.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                break;
            case 19:
                search.setCate_id(data.getStringExtra("DEFINED_CATEGORY_ID"));
                search.setCate_name(data.getStringExtra("DEFINED_CATEGORY_NAME"));
                tiProductType.setContent(data.getStringExtra("DEFINED_CATEGORY_NAME"));
                break;
            case 25:
                search.setType_id(data.getStringExtra("CUSTOM_TYPE_ID"));
                search.setType_name(data.getStringExtra("CUSTOM_TYPE_NAME"));
                tiCustomType.setContent(data.getStringExtra("CUSTOM_TYPE_NAME"));
                break;
            case 33:
                search.setOwner_id(data.getStringExtra("Id"));
                search.setOwner_name(data.getStringExtra("Name"));
                tiOwner.setContent(data.getStringExtra("Name"));
                break;
            // For type 13 the result is a serialized Batch object, and only its batch number is
            // stored. Batch type and batch id are left unchanged.
            case 44:
                if (type == 13){
                    Batch batch = (Batch) data.getSerializableExtra("BATCH");
                    search.setBatch_number(batch.getBatch_number());
                    tiBatch.setContent(batch.getBatch_number());
                    break;
                }
                // The batch summary picker returns a type and a number. Type "3" keeps "3", and
                // any other value is stored as "2". For example, BATCH_TYPE "3" with BATCH_NUMBER
                // "" stores type "3", shows the all-batches text and stores batch_number "".
                String batchType = data.getStringExtra("BATCH_TYPE");
                String batchNumber = data.getStringExtra("BATCH_NUMBER");
                if (batchType.equals("3")) {
                    search.setBatch_type("3");
                    search.setBatch_type_name("代卖");
                    tiBatchType.setContent("代卖");
                    if (batchNumber.equals("")) {
                        tiBatch.setContent("全部");
                    } else {
                        tiBatch.setContent(batchNumber);
                    }
                } else {
                    search.setBatch_type_name("自营批");
                    tiBatchType.setContent("自营批");
                    search.setBatch_type("2");
                    if (TextUtils.isEmpty(batchNumber)) {
                        tiBatch.setContent("全部批次");
                    } else {
                        tiBatch.setContent(batchNumber);
                    }
                }
                // The raw number is stored even when the label shows the all-batches text. An
                // empty value therefore means no specific batch.
                search.setBatch_number(batchNumber);
                break;
            case 64:
                // Changing to a different batch type clears the chosen batch number and its label.
                // For example, a stored type "2" followed by a pick of "3" clears the batch.
                // Picking the same type, or picking with no type stored, keeps it.
                String batchTypeId = data.getStringExtra("BATCH_TYPE_ID");
                // a different batch type invalidates the chosen batch number
                if (!TextUtils.isEmpty(search.getBatch_type())){
                    if (!batchTypeId.equals(search.getBatch_type())){
                        search.setBatch_number(null);
                        tiBatch.setContent("");
                    }
                }
                search.setBatch_type(batchTypeId);
                search.setBatch_type_name(data.getStringExtra("BATCH_TYPE_NAME"));
                tiBatchType.setContent(data.getStringExtra("BATCH_TYPE_NAME"));
                break;
            case 63:
                search.setDeal_type(data.getStringExtra("SELL_TYPE_ID"));
                search.setDeal_type_name(data.getStringExtra("SELL_TYPE_NAME"));
                tiSellType.setContent(data.getStringExtra("SELL_TYPE_NAME"));
                break;
            // The level name and id come from the level picker that was opened with the current
            // product_id.
            case 72:
                search.setProduct_level_name(data.getStringExtra("PRODUCT_LEVEL_NAME"));
                search.setProduct_level_id(data.getStringExtra("PRODUCT_LEVEL_ID"));
                ti_product_level.setContent(search.getProduct_level_name());
                break;
            // No startActivityForResult call in this class uses 68. The branch reads the board id
            // and number only when data is non-null.
            case 68:
                if (data != null) {
                    String boardId = data.getStringExtra("BoardId");
                    String boardNumber = data.getStringExtra("BoardNumber");
                    search.setBoard_id(boardId);
                    search.setBoard_number(boardNumber);
                    tiBoardNumber.setContent(boardNumber);
                }
                break;
            // Request 164 fills batch id and number together. This is the only branch here that
            // sets batch_id, which the type-14 check on search requires for login user type "1".
            case 164:
                if (data != null) {
                    String batchId = data.getStringExtra("batchId");
                    String batchNo = data.getStringExtra("batchNo");
                    search.setBatch_id(batchId);
                    search.setBatch_number(batchNo);
                    tiBatch.setContent(batchNo);
                }
                break;
            default:
                break;
        }
    }
}
