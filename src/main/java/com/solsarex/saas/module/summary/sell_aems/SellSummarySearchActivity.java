/*
 * Presents a filter form for sell summary reports and hands the edited filter back to the screen
 * that opened it. The caller passes a SellSummarySearch under "intent_search" and a report kind
 * under "intent_type", and the kind picks both the layout and which filter rows are shown. Tapping
 * a row opens a picker with its own request code, and onActivityResult copies the chosen id and
 * name into the shared search object and its label. The batch-type and sell-type chip groups write
 * straight into that object and are redrawn by refreshBatchType and refreshSellType. Confirm
 * copies the typed boxes in and returns the object with result code 1, while reset swaps in a new
 * object that keeps only the original dates.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.basic.batch.BatchSelectActivity;
import com.solsarex.saas.module.basic.batch.BatchSummaryActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomTypeSelectActivity;
import com.solsarex.saas.module.basic.defined_category.CategoryListActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.product.SelProductLevelActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.sell.BoardSelectActivity;
import com.solsarex.saas.module.stock.StockSelectTypeDActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.view.roundview.RoundRelativeLayout;

public class SellSummarySearchActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.ll_custom)
    LinearLayout llCustom;
    @BindView(R.id.tv_custom)
    TextView tvCustom;
    @BindView(R.id.ll_custom_type)
    LinearLayout llCustomType;
    @BindView(R.id.tv_custom_type)
    TextView tvCustomType;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.ll_owner)
    LinearLayout llOwner;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.ll_supplier)
    LinearLayout llSupplier;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.ll_product_type)
    LinearLayout llProductType;
    @BindView(R.id.ll_product_level)
    LinearLayout llProductLevel;
    @BindView(R.id.tv_product_level)
    TextView tvProductLevel;
    @BindView(R.id.tv_product_type)
    TextView tvProductType;
    @BindView(R.id.ll_batch_type)
    LinearLayout llBatchType;
    @BindView(R.id.rrl_batch_type_all)
    RoundRelativeLayout rrlBatchTypeAll;
    @BindView(R.id.iv_batch_type_all)
    ImageView ivBatchTypeAll;
    @BindView(R.id.tv_batch_type_all)
    TextView tvBatchTypeAll;
    @BindView(R.id.rrl_batch_type_self_no_batch)
    RoundRelativeLayout rrlBatchTypeSelfNoBatch;
    @BindView(R.id.iv_batch_type_self_no_batch)
    ImageView ivBatchTypeSelfNoBatch;
    @BindView(R.id.tv_batch_type_self_no_batch)
    TextView tvBatchTypeSelfNoBatch;
    @BindView(R.id.rrl_batch_type_self_batch)
    RoundRelativeLayout rrlBatchTypeSelfBatch;
    @BindView(R.id.iv_batch_type_self_batch)
    ImageView ivBatchTypeSelfBatch;
    @BindView(R.id.tv_batch_type_self_batch)
    TextView tvBatchTypeSelfBatch;
    @BindView(R.id.rrl_batch_type_agent)
    RoundRelativeLayout rrlBatchTypeAgent;
    @BindView(R.id.iv_batch_type_agent)
    ImageView ivBatchTypeAgent;
    @BindView(R.id.tv_batch_type_agent)
    TextView tvBatchTypeAgent;
    @BindView(R.id.ll_batch)
    LinearLayout llBatch;
    @BindView(R.id.ll_board_number)
    LinearLayout llBoardNumber;
    @BindView(R.id.tv_board_number)
    TextView tvBoardNumber;
    @BindView(R.id.et_order_no)
    EditText etOrderNo;
    @BindView(R.id.ll_order_no)
    LinearLayout llOrderNo;
    @BindView(R.id.tv_batch)
    TextView tvBatch;
    @BindView(R.id.ll_create_user)
    LinearLayout llCreateUser;
    @BindView(R.id.tv_create_user)
    TextView tvCreateUser;
    @BindView(R.id.ll_amount_range)
    LinearLayout ll_amount_range;

    @BindView(R.id.et_min_amount)
    EditText et_min_amount;
    @BindView(R.id.et_max_amount)
    EditText et_max_amount;

    @BindView(R.id.ll_group_by_level)
    LinearLayout ll_group_by_level;
    @BindView(R.id.si_group_by_level)
    Switch si_group_by_level;

    @BindView(R.id.ll_sell_type)
    LinearLayout llSellType;
    @BindView(R.id.rrl_sell_type_all)
    RoundRelativeLayout rrlSellTypeAll;
    @BindView(R.id.iv_sell_type_all)
    ImageView ivSellTypeAll;
    @BindView(R.id.tv_sell_type_all)
    TextView tvSellTypeAll;
    @BindView(R.id.rrl_sell_type_sell_order)
    RoundRelativeLayout rrlSellTypeSellOrder;
    @BindView(R.id.iv_sell_type_sell_order)
    ImageView ivSellTypeSellOrder;
    @BindView(R.id.tv_sell_type_sell_order)
    TextView tvSellTypeSellOrder;
    @BindView(R.id.rrl_sell_type_return_order)
    RoundRelativeLayout rrlSellTypeReturnOrder;
    @BindView(R.id.iv_sell_type_return_order)
    ImageView ivSellTypeReturnOrder;
    @BindView(R.id.tv_sell_type_return_order)
    TextView tvSellTypeReturnOrder;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_reset)
    TextView tvReset;

    /**
     * The one filter object that every listener, picker result, reset and confirm read and write.
     * searchClear replaces it with a new instance, so handlers always reach it through this field
     * and never keep their own copy.
     */
    private SellSummarySearch search;
    /**
     * Begin and end dates captured from the incoming filter at start, so searchClear can put them
     * back on the fresh object. No control on this screen edits them.
     */
    private String tempBeginDate;
    private String tempEndDate;

    private String loginUserType = SpUtils.getString("sp_login_user_type", "0");
    /**
     * Report kind read from "intent_type", defaulting to 2. It is a boxed Integer, so it must be
     * assigned before any switch reads it.
     */
    private Integer type;

    /**
     * Maps the report kind to a layout: 2 gives the summary layout, 3 to 5 the shop layout, 7 the
     * batch layout and 13 the self-batch layout. Every other value, including 12, falls to the
     * base layout. initView only toggles visibility on the bound rows, so which rows exist at all
     * depends on the layout chosen here.
     */
    @Override
    public int getLayoutResource() {

        switch (type) {
            case 2:
                return R.layout.activity_business_summary_search_ames_for_summary;
            case 3:
            case 4:
            case 5:
                return R.layout.activity_business_summary_search_ames_for_shop;
            case 7:
                return R.layout.activity_business_summary_search_ames_for_batch;
            case 13:
                return R.layout.activity_business_summary_search_ames_for_self_batch;
            default:
                return R.layout.activity_business_summary_search_ames;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that type is non-null whenever getLayoutResource runs
        // during base setup. A switch on a null Integer throws NullPointerException.
        type = getIntent().getIntExtra("intent_type", 2);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The filter is read on the very next line, so the caller must always supply
        // "intent_search". The two dates are saved here because later code replaces the search
        // object.
        search = (SellSummarySearch) getIntent().getSerializableExtra("intent_search");
        tempBeginDate = search.getBegin_date();
        tempEndDate = search.getEnd_date();
        // A case only makes its own rows visible, and rows it does not name keep whatever
        // visibility the layout gives them. For example, kind 7 shows batch, owner, supplier,
        // batch type, store and shop, and hides the order number row. Kind 12 shows the widest
        // set, and there the board row follows SystemSetting.isOpenBoard().
        switch (type) {
            case 2:
                llCustom.setVisibility(View.VISIBLE);
                llProduct.setVisibility(View.VISIBLE);
                llBatch.setVisibility(View.VISIBLE);
                llStore.setVisibility(View.VISIBLE);
                llShop.setVisibility(View.VISIBLE);
                llProductType.setVisibility(View.VISIBLE);
                llBatchType.setVisibility(View.VISIBLE);
                ll_group_by_level.setVisibility(View.VISIBLE);
                llEmployee.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                llCustom.setVisibility(View.VISIBLE);
                llEmployee.setVisibility(View.VISIBLE);
                llStore.setVisibility(View.VISIBLE);
                llShop.setVisibility(View.VISIBLE);
                break;
            case 5:
                llCustom.setVisibility(View.VISIBLE);
                llEmployee.setVisibility(View.VISIBLE);
                llCustomType.setVisibility(View.VISIBLE);
                llStore.setVisibility(View.VISIBLE);
                llShop.setVisibility(View.VISIBLE);
                break;
            case 7:
                llBatch.setVisibility(View.VISIBLE);
                llOrderNo.setVisibility(View.GONE);
                llOwner.setVisibility(View.VISIBLE);
                llSupplier.setVisibility(View.VISIBLE);
                llBatchType.setVisibility(View.VISIBLE);
                llStore.setVisibility(View.VISIBLE);
                llShop.setVisibility(View.VISIBLE);
                break;
            case 12:
                llCustom.setVisibility(View.VISIBLE);
                ll_amount_range.setVisibility(View.VISIBLE);
                llOrderNo.setVisibility(View.VISIBLE);
                llStore.setVisibility(View.VISIBLE);
                llShop.setVisibility(View.VISIBLE);
                llOwner.setVisibility(View.VISIBLE);
                llSupplier.setVisibility(View.VISIBLE);
                llEmployee.setVisibility(View.VISIBLE);
                llProduct.setVisibility(View.VISIBLE);
                llProductType.setVisibility(View.VISIBLE);
                llBatchType.setVisibility(View.VISIBLE);
                llBatch.setVisibility(View.VISIBLE);
                llCreateUser.setVisibility(View.VISIBLE);
                llBoardNumber.setVisibility(SystemSetting.isOpenBoard() ? View.VISIBLE : View.GONE);
                llSellType.setVisibility(View.VISIBLE);
                llProductLevel.setVisibility(View.VISIBLE);
                break;
            case 13:
                llSupplier.setVisibility(View.VISIBLE);
                llBatch.setVisibility(View.VISIBLE);
                llStore.setVisibility(View.VISIBLE);
                llShop.setVisibility(View.VISIBLE);
                break;
            default:
                // other types get no listeners and no filled-in values
                return;
        }
        // Each picker is launched with its own request code, and onActivityResult switches on that
        // code. The codes are 1 customer, 25 customer type, 3 warehouse, 4 shop, 33 owner, 2
        // supplier, 5 employee, 19 category, 6 product, 44 batch, 7 creator and 72 product level.
        llCustom.setOnClickListener(view ->
                startActivityForResult(new Intent(mContext, CustomSelectActivity.class), 1));
        llCustomType.setOnClickListener(view ->
                startActivityForResult(new Intent(mContext, CustomTypeSelectActivity.class), 25));
        llStore.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
            intent.putExtra("filter_warehouse", "1");
            startActivityForResult(intent, 3);
        });
        llShop.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ShopSelectActivity.class);
            intent.putExtra("isFilterShop", true);
            startActivityForResult(intent, 4);
        });
        llOwner.setOnClickListener(view ->
                startActivityForResult(new Intent(mContext, OwnerSelectActivity.class), 33));
        llSupplier.setOnClickListener(view ->
                startActivityForResult(new Intent(mContext, SupplierSelectActivity.class), 2));
        llEmployee.setOnClickListener(view ->
                startActivityForResult(new Intent(mContext, EmployeeSelectActivity.class), 5));
        llProductType.setOnClickListener(view ->
                startActivityForResult(new Intent(mContext, CategoryListActivity.class), 19));
        // Passes the current warehouse id and the already chosen product ids and names with
        // multiple selection on, so the picker can open on the present choice. The result comes
        // back on code 6.
        llProduct.setOnClickListener(view -> {

            Intent intent = new Intent(mContext, StockSelectTypeDActivity.class);

            intent.putExtra("WAREHOUSE_ID", search.getStore_id());
            intent.putExtra("isMultiple", true);
            intent.putExtra("productIdSelectList", search.getProduct_id());
            intent.putExtra("productNameSelectList", search.getProduct_name());
            startActivityForResult(intent, 6);
        });
        // The four batch-type chips stand for null (all), "1", "2" and "3". Each click stores its
        // value only when the current one differs, and then refreshBatchType recolours all four
        // chips, not only the one clicked.
        rrlBatchTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.getBatch_type() != null) {
                    search.setBatch_type(null);
                    refreshBatchType();
                }
            }
        });
        rrlBatchTypeSelfNoBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.getBatch_type() != "1") {
                    search.setBatch_type("1");
                    refreshBatchType();
                }
            }
        });
        rrlBatchTypeSelfBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.getBatch_type() != "2") {
                    search.setBatch_type("2");
                    refreshBatchType();
                }
            }
        });
        rrlBatchTypeAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.getBatch_type() != "3") {
                    search.setBatch_type("3");
                    refreshBatchType();
                }
            }
        });
        // Both branches use request code 44 but return different extras. Kind 13 opens
        // BatchSelectActivity and gets back a Batch object, while every other kind opens
        // BatchSummaryActivity and gets back a type and a number.
        llBatch.setOnClickListener(view -> {
            if (type == 13) {
                Intent intent = new Intent(mContext, BatchSelectActivity.class);
                intent.putExtra("intent_boolean_value",true);
                startActivityForResult(intent,
                        44);
            } else
                startActivityForResult(new Intent(mContext, BatchSummaryActivity.class), 44);
        });
        // Passes the agent sell id, batch number, warehouse, product ids and the current board id
        // and number, so the board list can start from the present filter. No request code is
        // given here, and case 68 in onActivityResult reads BoardId and BoardNumber from the
        // result.
        llBoardNumber.setOnClickListener(view -> {
            BoardSelectActivity.Companion.start(this, search.getAgent_sell_id(), search.getBatch_number(), search.getStore_id(), search.getProduct_id(),
                    search.getBoard_id(), search.getBoard_number(), true);
        });
        // Reuses the employee picker with request code 7 instead of 5, so its result fills the
        // creator fields rather than the employee fields.
        llCreateUser.setOnClickListener(view ->
                startActivityForResult(new Intent(mContext, EmployeeSelectActivity.class), 7));
        // The sell-type chips follow the same pattern as batch type: null means all, "1" is sell
        // order and "2" is return order. refreshSellType redraws them.
        rrlSellTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.getDeal_type() != null) {
                    search.setDeal_type(null);
                    refreshSellType();
                }
            }
        });
        rrlSellTypeSellOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.getDeal_type() != "1") {
                    search.setDeal_type("1");
                    refreshSellType();
                }
            }
        });
        rrlSellTypeReturnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.getDeal_type() != "2") {
                    search.setDeal_type("2");
                    refreshSellType();
                }
            }
        });

        // Both amount boxes share one filter array. The key listener limits typed characters to
        // digits, the point and the minus sign.
        InputFilter[] filters = new InputFilter[]{new FloorValueFilter().setDigits(2)};// 数据过滤器
        et_min_amount.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        et_max_amount.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        et_min_amount.setFilters(filters);
        et_max_amount.setFilters(filters);

        // Product level depends on a chosen product. With no product id the screen only shows a
        // toast. Otherwise the picker gets the product id and returns on code 72.
        llProductLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(search.getProduct_id())){
                    ToastUtils.showLong("请选择商品");
                }else{
                    Intent intent = new Intent(mContext, SelProductLevelActivity.class);
                    intent.putExtra("product_id", search.getProduct_id());
                    startActivityForResult(intent, 72);
                }
            }
        });

        tvReset.setOnClickListener(view -> searchClear());

        // Switching on stores "level" as the group type, and switching off stores null. The later
        // setChecked calls in initView and searchClear also pass through this listener whenever
        // they change the state.
        si_group_by_level.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                search.setGroup_type(isChecked ? "level" : null);
            }
        });

        // The order number and amount boxes are not watched while the user types, so their text
        // reaches the filter only here. Callers test result code 1, the same convention
        // onActivityResult uses for the pickers.
        tvConfirm.setOnClickListener(view -> {
            Intent intent = new Intent();
            search.setOrder_no(etOrderNo.getText().toString());
            search.setMinAmount(et_min_amount.getText().toString());
            search.setMaxAmount(et_max_amount.getText().toString());
            intent.putExtra("intent_search", search);
            intent.putExtra("intent_type", type);
            setResult(1, intent);
            finish();
        });

        // Fills every label from the incoming filter, so reopening the form shows the earlier
        // choices. The two chip groups are drawn by their refresh methods rather than set here.
        if (search != null) {
            etOrderNo.setText(search.getOrder_no());
            tvCustom.setText(search.getCustom_name());
            tvCustomType.setText(search.getType_name());
            tvStore.setText(search.getStore_name());
            tvShop.setText(search.getShop_name());
            tvOwner.setText(search.getOwner_name());
            tvSupplier.setText(search.getSupplier_name());
            tvEmployee.setText(search.getEmployee_name());
            tvProduct.setText(search.getProduct_name());
            tvProductType.setText(search.getCate_name());
            refreshBatchType();
            tvProductLevel.setText(search.getProduct_level_name());
            // The listener is already attached, so when this call changes the switch it also
            // rewrites group_type to the value just read from it.
            si_group_by_level.setChecked("level".equals(search.getGroup_type()));
            tvBatch.setText(search.getBatch_number());
            // The board label is filled only when boards are enabled, which matches when kind 12
            // shows that row.
            if (SystemSetting.isOpenBoard()) tvBoardNumber.setText(search.getBoard_number());
            tvCreateUser.setText(search.getCreate_user_name());
            refreshSellType();
            et_min_amount.setText(search.getMinAmount());
            et_max_amount.setText(search.getMaxAmount());
        }
    }

    /**
     * Swaps in a fresh search object and carries over only the begin and end dates taken at
     * launch, so a reset keeps the date range the caller chose. The two refresh calls then show
     * the "all" chip, because the new object has null types. The group-by-level switch is turned
     * off to match.
     */
    private void searchClear() {
        search = new SellSummarySearch();

        search.setBegin_date(tempBeginDate);
        search.setEnd_date(tempEndDate);

        etOrderNo.setText("");
        tvCustom.setText("");
        tvCustomType.setText("");
        tvStore.setText("");
        tvShop.setText("");
        tvOwner.setText("");
        tvSupplier.setText("");
        tvEmployee.setText("");
        tvProduct.setText("");
        tvProductType.setText("");
        refreshBatchType();
        tvBatch.setText("");
        if (SystemSetting.isOpenBoard()) tvBoardNumber.setText("");
        tvCreateUser.setText("");
        refreshSellType();
        tvProductLevel.setText("");
        si_group_by_level.setChecked(false);
        // Passing null to setText leaves both amount boxes empty, like the labels above. The
        // values stored by confirm then come from the empty text.
        et_min_amount.setText(null);
        et_max_amount.setText(null);
    }

    /**
     * Redraws the four batch-type chips from search.getBatch_type(). For null, "1", "2" or "3"
     * exactly one chip is highlighted. For example, with "2" the self-batch chip gets a white
     * background, color_F40C0C stroke and text, and a visible icon. The other three get a
     * color_F3F4F6 background and stroke, color_111928 text and a hidden icon. Any other value
     * leaves every chip unhighlighted.
     */
    private void refreshBatchType() {
        rrlBatchTypeAll.setRvBackgroundColor(ContextCompat.getColor(this, search.getBatch_type() == null ? R.color.white : R.color.color_F3F4F6));
        rrlBatchTypeAll.setRvStrokeColor(ContextCompat.getColor(this, search.getBatch_type() == null ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvBatchTypeAll.setTextColor(ContextCompat.getColor(this, search.getBatch_type() == null ? R.color.color_F40C0C : R.color.color_111928));
        ivBatchTypeAll.setVisibility(search.getBatch_type() == null ? View.VISIBLE : View.GONE);
        rrlBatchTypeSelfNoBatch.setRvBackgroundColor(ContextCompat.getColor(this, "1".equals(search.getBatch_type()) ? R.color.white : R.color.color_F3F4F6));
        rrlBatchTypeSelfNoBatch.setRvStrokeColor(ContextCompat.getColor(this, "1".equals(search.getBatch_type()) ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvBatchTypeSelfNoBatch.setTextColor(ContextCompat.getColor(this, "1".equals(search.getBatch_type()) ? R.color.color_F40C0C : R.color.color_111928));
        ivBatchTypeSelfNoBatch.setVisibility("1".equals(search.getBatch_type()) ? View.VISIBLE : View.GONE);
        rrlBatchTypeSelfBatch.setRvBackgroundColor(ContextCompat.getColor(this, "2".equals(search.getBatch_type()) ? R.color.white : R.color.color_F3F4F6));
        rrlBatchTypeSelfBatch.setRvStrokeColor(ContextCompat.getColor(this, "2".equals(search.getBatch_type()) ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvBatchTypeSelfBatch.setTextColor(ContextCompat.getColor(this, "2".equals(search.getBatch_type()) ? R.color.color_F40C0C : R.color.color_111928));
        ivBatchTypeSelfBatch.setVisibility("2".equals(search.getBatch_type()) ? View.VISIBLE : View.GONE);
        rrlBatchTypeAgent.setRvBackgroundColor(ContextCompat.getColor(this, "3".equals(search.getBatch_type()) ? R.color.white : R.color.color_F3F4F6));
        rrlBatchTypeAgent.setRvStrokeColor(ContextCompat.getColor(this, "3".equals(search.getBatch_type()) ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvBatchTypeAgent.setTextColor(ContextCompat.getColor(this, "3".equals(search.getBatch_type()) ? R.color.color_F40C0C : R.color.color_111928));
        ivBatchTypeAgent.setVisibility("3".equals(search.getBatch_type()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the same highlight scheme as refreshBatchType, applied to deal_type across three chips:
     * null selects all, "1" sell order and "2" return order.
     */
    private void refreshSellType() {
        rrlSellTypeAll.setRvBackgroundColor(ContextCompat.getColor(this, search.getDeal_type() == null ? R.color.white : R.color.color_F3F4F6));
        rrlSellTypeAll.setRvStrokeColor(ContextCompat.getColor(this, search.getDeal_type() == null ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvSellTypeAll.setTextColor(ContextCompat.getColor(this, search.getDeal_type() == null ? R.color.color_F40C0C : R.color.color_111928));
        ivSellTypeAll.setVisibility(search.getDeal_type() == null ? View.VISIBLE : View.GONE);
        rrlSellTypeSellOrder.setRvBackgroundColor(ContextCompat.getColor(this, "1".equals(search.getDeal_type()) ? R.color.white : R.color.color_F3F4F6));
        rrlSellTypeSellOrder.setRvStrokeColor(ContextCompat.getColor(this, "1".equals(search.getDeal_type()) ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvSellTypeSellOrder.setTextColor(ContextCompat.getColor(this, "1".equals(search.getDeal_type()) ? R.color.color_F40C0C : R.color.color_111928));
        ivSellTypeSellOrder.setVisibility("1".equals(search.getDeal_type()) ? View.VISIBLE : View.GONE);
        rrlSellTypeReturnOrder.setRvBackgroundColor(ContextCompat.getColor(this, "2".equals(search.getDeal_type()) ? R.color.white : R.color.color_F3F4F6));
        rrlSellTypeReturnOrder.setRvStrokeColor(ContextCompat.getColor(this, "2".equals(search.getDeal_type()) ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvSellTypeReturnOrder.setTextColor(ContextCompat.getColor(this, "2".equals(search.getDeal_type()) ? R.color.color_F40C0C : R.color.color_111928));
        ivSellTypeReturnOrder.setVisibility("2".equals(search.getDeal_type()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is accepted. A cancelled picker or any other code leaves the filter
        // and labels untouched.
        if (resultCode != 1) return;
        // Makes sure there is an object to write into before any case stores values.
        if (search == null) search = new SellSummarySearch();
        switch (requestCode) {
            // Most cases store the returned id and name in the filter and show the name on the
            // row's label. The extra keys differ from picker to picker.
            case 1:
                //客户
                search.setCustom_id(data.getStringExtra("customId"));
                search.setCustom_name(data.getStringExtra("customName"));
                tvCustom.setText(data.getStringExtra("customName"));
                break;
            case 3:
                search.setStore_id(data.getStringExtra("STORE_ID"));
                search.setStore_name(data.getStringExtra("STORE_NAME"));
                tvStore.setText(data.getStringExtra("STORE_NAME"));
                break;
            case 4:
                search.setShop_id(data.getStringExtra("SHOP_ID"));
                search.setShop_name(data.getStringExtra("SHOP_NAME"));
                tvShop.setText(data.getStringExtra("SHOP_NAME"));
                break;
            case 33:
                search.setOwner_id(data.getStringExtra("Id"));
                search.setOwner_name(data.getStringExtra("Name"));
                tvOwner.setText(data.getStringExtra("Name"));
                break;
            case 2:
                search.setSupplier_id(data.getStringExtra("SUPPLIER_ID"));
                search.setSupplier_name(data.getStringExtra("SUPPLIER_NAME"));
                tvSupplier.setText(data.getStringExtra("SUPPLIER_NAME"));
                break;
            case 5:
                search.setEmployee_id(data.getStringExtra("EMPLOYEE_ID"));
                search.setEmployee_name(data.getStringExtra("EMPLOYEE_NAME"));
                tvEmployee.setText(data.getStringExtra("EMPLOYEE_NAME"));
                break;
            case 6:
                // An empty id list clears both the ids and the names. Deselecting every product in
                // the picker therefore also empties the label, because the label is read back from
                // the filter.
                String productIds = data.getStringExtra("productIdSelectList");
                if (TextUtils.isEmpty(productIds)) {
                    search.setProduct_id(null);
                    search.setProduct_name(null);
                } else {
                    search.setProduct_id(productIds);
                    search.setProduct_name(data.getStringExtra("productNameSelectList"));
                }
                tvProduct.setText(search.getProduct_name());
                break;
            case 19:
                search.setCate_id(data.getStringExtra("DEFINED_CATEGORY_ID"));
                search.setCate_name(data.getStringExtra("DEFINED_CATEGORY_NAME"));
                tvProductType.setText(data.getStringExtra("DEFINED_CATEGORY_NAME"));
                break;
            case 44:
                // Kind 13 takes only the batch number from the returned Batch and leaves
                // batch_type and its chips unchanged.
                if (type == 13) {
                    Batch batchEntity = (Batch) data.getSerializableExtra("BATCH");
                    search.setBatch_number(batchEntity.getBatch_number());
                    tvBatch.setText(batchEntity.getBatch_number());
                } else {
                    // BATCH_TYPE "3" with an empty BATCH_NUMBER sets batch_type "3", shows the
                    // all-text label and stores the empty number. BATCH_TYPE "1" with number "B01"
                    // sets batch_type "2" and shows "B01". Any type other than "3" is stored as
                    // "2", and each branch also sets a matching display name.
                    String batchType = data.getStringExtra("BATCH_TYPE");
                    String batchNumber = data.getStringExtra("BATCH_NUMBER");
                    if (batchType.equals("3")) {
                        search.setBatch_type("3");
                        search.setBatch_type_name("代卖");
                        if (TextUtils.isEmpty(batchNumber)) {
                            tvBatch.setText("全部");
                        } else {
                            tvBatch.setText(batchNumber);
                        }
                    } else {
                        search.setBatch_type_name("自营批");
                        search.setBatch_type("2");
                        if (TextUtils.isEmpty(batchNumber)) {
                            tvBatch.setText("全部批次");
                        } else {
                            tvBatch.setText(batchNumber);
                        }
                    }
                    // The chips are redrawn here because choosing a batch also changes batch_type,
                    // which the chip row must show.
                    refreshBatchType();
                    search.setBatch_number(batchNumber);
                }
                break;
            case 7:
                search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
                search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                tvCreateUser.setText(data.getStringExtra("EMPLOYEE_NAME"));
                break;
            case 25:
                search.setType_id(data.getStringExtra("CUSTOM_TYPE_ID"));
                search.setType_name(data.getStringExtra("CUSTOM_TYPE_NAME"));
                tvCustomType.setText(data.getStringExtra("CUSTOM_TYPE_NAME"));
                break;
            // This case alone checks data for null before reading it. It copies the board id and
            // number into the filter and shows the number.
            case 68:
                if (data != null) {
                    String boardId = data.getStringExtra("BoardId");
                    String boardNumber = data.getStringExtra("BoardNumber");
                    search.setBoard_id(boardId);
                    search.setBoard_number(boardNumber);
                    tvBoardNumber.setText(boardNumber);
                }
                break;
            // The level name is stored first and then read back from the filter for the label, so
            // label and filter hold the same value.
            case 72:
                search.setProduct_level_name(data.getStringExtra("PRODUCT_LEVEL_NAME"));
                search.setProduct_level_id(data.getStringExtra("PRODUCT_LEVEL_ID"));
                tvProductLevel.setText(search.getProduct_level_name());
                break;
        }
    }

}
