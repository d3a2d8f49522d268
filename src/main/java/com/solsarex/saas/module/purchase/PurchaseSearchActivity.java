/*
 * Lets the user edit a set of purchase search filters and hands the edited set back to the caller.
 * initView reads a BuySearch from the intent extra "SEARCH", copies its values into the form and
 * wires the listeners. Most listeners write straight into that shared search object. The employee,
 * warehouse and shop pickers report back through onActivityResult under request codes 5, 3 and 4.
 * refreshBatchType redraws the three batch-type options from the object's batch-number value.
 * Reset swaps in a fresh BuySearch with default dates; confirm copies the order number in, returns
 * the object with result code 1 and closes the screen.
 */
package com.solsarex.saas.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.event.BuySearch;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.dateSelect.DateSelectUtils;
import com.solsarex.saas.view.roundview.RoundRelativeLayout;

import java.util.ArrayList;

/**
 * The filter values live in the search field rather than in the views. The one exception is the
 * order number, which is read from its text field only on confirm.
 */
public class PurchaseSearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_order_no)
    EditText et_order_no;
    @BindView(R.id.tv_employee)
    TextView tv_employee;
    @BindView(R.id.tv_store)
    TextView tv_store;
    @BindView(R.id.tv_shop)
    TextView tv_shop;
    @BindView(R.id.sv_filter_zero)
    Switch sv_filter_zero;
    @BindView(R.id.sv_filter_finish_batch)
    Switch sv_filter_finish_batch;
    @BindView(R.id.tv_date_start)
    TextView tv_date_start;
    @BindView(R.id.tv_date_end)
    TextView tv_date_end;
    @BindView(R.id.tv_reset)
    TextView tv_reset;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.rrl_batch_type_all)
    RoundRelativeLayout rrlBatchTypeAll;
    @BindView(R.id.tv_batch_type_all)
    TextView tvBatchTypeAll;
    @BindView(R.id.iv_batch_type_all)
    ImageView ivBatchTypeAll;
    @BindView(R.id.rrl_batch_type_no_batch)
    RoundRelativeLayout rrlBatchTypeNoBatch;
    @BindView(R.id.tv_batch_type_no_batch)
    TextView tvBatchTypeNoBatch;
    @BindView(R.id.iv_batch_type_no_batch)
    ImageView ivBatchTypeNoBatch;
    @BindView(R.id.rrl_batch_type_batch)
    RoundRelativeLayout rrlBatchTypeBatch;
    @BindView(R.id.tv_batch_type_batch)
    TextView tvBatchTypeBatch;
    @BindView(R.id.iv_batch_type_batch)
    ImageView ivBatchTypeBatch;

    /**
     * Filter state shared by every listener and by onActivityResult. Reset replaces it, so
     * listeners read the field each time instead of keeping an earlier object. The listeners
     * dereference it without a null check, so it has to be set before any of them fires.
     */
    BuySearch search;
    private ArrayList<ProductBean> beanList = new ArrayList<>();
    private boolean isBuyReturn = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_purchase_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound view fields and the intent, so it runs after super.onCreate. The
        // toolbar save button is then hidden, because this screen returns its result through the
        // confirm button.
        initView();
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Whatever title was passed in, the toolbar title view is then overwritten with this fixed
        // text, so the call to super has to come first.
        super.onTitleChanged(title, color);
        ((TextView) findViewById(R.id.toolbar_title)).setText("筛选");
    }

    private void initView() {
        tvBack.setText("");
        // Without a "SEARCH" extra, nothing is copied into the form and the views keep their
        // layout defaults.
        search = (BuySearch) getIntent().getSerializableExtra("SEARCH");
        isBuyReturn = getIntent().getBooleanExtra("isBuyReturn", false);
        // setFilters replaces any filters already on the field, so the emoji filter is the only
        // one on the order number input.
        et_order_no.setFilters(new InputFilter[] { new EmojiInputFilter() });

        if (search != null) {
            tv_employee.setText(search.getCreate_user_name());
            tv_store.setText(search.getWarehouse_name());
            tv_shop.setText(search.getShop_name());
            et_order_no.setText(search.getOrder_no());
            // Called only once search is known to be non-null, because refreshBatchType reads it.
            refreshBatchType();
            tv_date_start.setText(search.getBegin_date());
            tv_date_end.setText(search.getEnd_date());
            // Only "0" and "1" change the switch; any other value leaves it in its layout state.
            // The switch's listener is attached further down, so setting it here does not write
            // back into search.
            if (search.getIs_empty_price().equals("0")) {
                sv_filter_zero.setChecked(false);
            } else if (search.getIs_empty_price().equals("1")) {
                sv_filter_zero.setChecked(true);
            }
            // The finish switch is on only for exactly "1". An empty, null or any other value
            // turns it off.
            if (!TextUtils.isEmpty(search.getIs_finish()) && search.getIs_finish().equals("1")) {
                sv_filter_finish_batch.setChecked(true);
            } else {
                sv_filter_finish_batch.setChecked(false);
            }
        }

        // Each picker opens with its own request code, and onActivityResult uses that code to
        // decide which field the result fills: 5 for employee, 3 for warehouse, 4 for shop.
        tv_employee.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, EmployeeSelectActivity.class);
            startActivityForResult(intent, 5);
        });

        tv_store.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, WareHouseSelectActivity.class);
            intent.putExtra("filter_warehouse", "1");
            startActivityForResult(intent, 3);
        });

        tv_shop.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, ShopSelectActivity.class);
            intent.putExtra("isFilterShop", true);
            startActivityForResult(intent, 4);
        });
        // The three batch-type options store null, "1" or "2" in the batch-number field, and
        // refreshBatchType then highlights the option that matches.
        rrlBatchTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setIs_batch_number(null);
                refreshBatchType();
            }
        });
        rrlBatchTypeNoBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setIs_batch_number("1");
                refreshBatchType();
            }
        });
        rrlBatchTypeBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setIs_batch_number("2");
                refreshBatchType();
            }
        });

        // The dialog receives both current dates. Its confirm callback updates both, keeping
        // search and the two labels in step, and then dismisses the dialog.
        tv_date_start.setOnClickListener(view -> {
            DateSelectUtils dateSelectUtils = new DateSelectUtils(mContext);
            dateSelectUtils.showDateDialog(search.getBegin_date(), search.getEnd_date(), new DateSelectUtils.Listener() {
                @Override
                public void onConfirm(String beginDate, String endDate) {
                    search.setBegin_date(beginDate);
                    search.setEnd_date(endDate);
                    tv_date_start.setText(beginDate);
                    tv_date_end.setText(endDate);
                    dateSelectUtils.dismiss();
                }
            }, 0, false, 0, false, 0);
        });

        // Same as the start-date handler, except that the third argument is 1 instead of 0.
        tv_date_end.setOnClickListener(view -> {
            DateSelectUtils dateSelectUtils = new DateSelectUtils(mContext);
            dateSelectUtils.showDateDialog(search.getBegin_date(), search.getEnd_date(), new DateSelectUtils.Listener() {
                @Override
                public void onConfirm(String beginDate, String endDate) {
                    search.setBegin_date(beginDate);
                    search.setEnd_date(endDate);
                    tv_date_start.setText(beginDate);
                    tv_date_end.setText(endDate);
                    dateSelectUtils.dismiss();
                }
            }, 1, false, 0, false, 0);
        });

        // Writes "1" when on and "0" when off, the two values initView reads back.
        sv_filter_zero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    search.setIs_empty_price("1");
                } else {
                    search.setIs_empty_price("0");
                }
            }
        });

        // Unlike the zero-price switch, turning this off clears the field to null rather than
        // writing "0"; initView treats null as off.
        sv_filter_finish_batch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    search.setIs_finish("1");
                } else {
                    search.setIs_finish(null);
                }
            }
        });

        // search is replaced before refreshBatchType runs, because that method reads the new
        // object. setChecked(false) fires a switch listener only if that switch was on. So
        // is_empty_price is set to "0" explicitly afterwards, which covers the case where the
        // switch was already off. The dates default to the past 30 days through today; the labels
        // and search each get their values from separate TimeUtils calls.
        tv_reset.setOnClickListener(view -> {
            search = new BuySearch();
            tv_employee.setText("");
            tv_store.setText("");
            tv_shop.setText("");
            et_order_no.setText("");
            refreshBatchType();
            tv_date_start.setText(TimeUtils.getPastDate(30));
            tv_date_end.setText(TimeUtils.getDate());
            sv_filter_zero.setChecked(false);
            sv_filter_finish_batch.setChecked(false);
            search.setIs_empty_price("0");
            search.setBegin_date(TimeUtils.getPastDate(30));
            search.setEnd_date(TimeUtils.getDate());
        });

        tv_confirm.setOnClickListener(view -> {
            Intent intent = new Intent();
            // The order number is copied from the text field only here, so edits to that field
            // never reach search unless the user confirms.
            search.setOrder_no(et_order_no.getText().toString());
            intent.putExtra("SEARCH", search);
            // Returns with result code 1, the same code this screen accepts from its pickers in
            // onActivityResult.
            setResult(1, intent);
            finish();
        });
    }

    /**
     * Each option's background, stroke, text colour and check icon come from one comparison with
     * the batch-number value: null selects all, "1" no batch, "2" batch. For example, with "1"
     * only the no-batch option gets white, color_F40C0C stroke and text, and a visible icon. The
     * other two get color_F3F4F6 fill and stroke, color_111928 text and hidden icons. A value
     * outside these three highlights no option.
     */
    private void refreshBatchType() {
        rrlBatchTypeAll.setRvBackgroundColor(ContextCompat.getColor(this, search.getIs_batch_number() == null ? R.color.white : R.color.color_F3F4F6));
        rrlBatchTypeAll.setRvStrokeColor(ContextCompat.getColor(this,  search.getIs_batch_number() == null ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvBatchTypeAll.setTextColor(ContextCompat.getColor(this,  search.getIs_batch_number() == null ? R.color.color_F40C0C : R.color.color_111928));
        ivBatchTypeAll.setVisibility(search.getIs_batch_number() == null ? View.VISIBLE : View.GONE);

        rrlBatchTypeNoBatch.setRvBackgroundColor(ContextCompat.getColor(this,  "1".equals(search.getIs_batch_number()) ? R.color.white : R.color.color_F3F4F6));
        rrlBatchTypeNoBatch.setRvStrokeColor(ContextCompat.getColor(this,  "1".equals(search.getIs_batch_number()) ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvBatchTypeNoBatch.setTextColor(ContextCompat.getColor(this,  "1".equals(search.getIs_batch_number()) ? R.color.color_F40C0C : R.color.color_111928));
        ivBatchTypeNoBatch.setVisibility("1".equals(search.getIs_batch_number()) ? View.VISIBLE : View.GONE);

        // The batch option tests the negated comparison with its branches swapped, which gives the
        // same outcome as the form used for the other two options.
        rrlBatchTypeBatch.setRvBackgroundColor(ContextCompat.getColor(this,  !"2".equals(search.getIs_batch_number()) ? R.color.color_F3F4F6 : R.color.white));
        rrlBatchTypeBatch.setRvStrokeColor(ContextCompat.getColor(this,  "2".equals(search.getIs_batch_number()) ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tvBatchTypeBatch.setTextColor(ContextCompat.getColor(this,  !"2".equals(search.getIs_batch_number()) ? R.color.color_111928 : R.color.color_F40C0C));
        ivBatchTypeBatch.setVisibility(!"2".equals(search.getIs_batch_number()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is handled, so a picker that returns any other code leaves search and
        // the labels unchanged. Each case stores both the id and the name in search and shows the
        // name.
        if (resultCode == 1) {
            switch (requestCode) {
                case 3:
                    search.setWarehouse_id(data.getStringExtra("STORE_ID"));
                    search.setWarehouse_name(data.getStringExtra("STORE_NAME"));
                    tv_store.setText(data.getStringExtra("STORE_NAME"));
                    break;
                case 4:
                    search.setShop_id(data.getStringExtra("SHOP_ID"));
                    search.setShop_name(data.getStringExtra("SHOP_NAME"));
                    tv_shop.setText(data.getStringExtra("SHOP_NAME"));
                    break;
                case 5:
                    search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
                    search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                    tv_employee.setText(data.getStringExtra("EMPLOYEE_NAME"));
                    break;
            }
        }
    }
}
