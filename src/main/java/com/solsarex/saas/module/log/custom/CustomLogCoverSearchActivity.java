/*
 * Lets the user edit customer-log filter values, all held in one CustomHomeSearch object, and
 * hands that object back to the caller. init takes the object from the launching Intent, or starts
 * a blank one, fills the views from it and wires each row. Three rows open selection screens whose
 * answers arrive in onActivityResult, and two rows open date pickers. Clear empties both the views
 * and the object. Search copies the owed range into the object, returns it with result code 1 and
 * closes the screen.
 */
package com.solsarex.saas.module.log.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomHomeSearch;
import com.solsarex.saas.module.basic.customer.CustomTypeSelectActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomLogCoverSearchActivity extends BaseActivity{

    @BindView(R.id.bt_clear)
    TextView bt_clear;
    @BindView(R.id.bt_search)
    TextView bt_search;
    @BindView(R.id.et_owe_max)
    EditText et_owe_max;
    @BindView(R.id.et_owe_min)
    EditText et_owe_min;
    @BindView(R.id.ll_customer_type)
    View ll_customer_type;
    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;
    @BindView(R.id.ti_seller)
    TextItem ti_seller;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.tv_customer_type)
    TextView tv_customer_type;
    /**
     * Single filter object shared by every listener and by onActivityResult. Picker answers are
     * written into it as soon as they arrive, while the owed range is copied from the text fields
     * only when Search is pressed.
     */
    private CustomHomeSearch search;
    /********************方法重写********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Runs after init, so the toolbar save action stays hidden; results leave this screen only
        // through bt_search.
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a finished selection; any other code, such as
        // RESULT_CANCELED (0) from a back press, leaves search and the views unchanged. The
        // request codes match those passed to startActivityForResult in init: 4 for shop, 5 for
        // employee and 25 for customer type.
        if (resultCode == 1){
            switch (requestCode){
                case 4:
                    // Each case stores both the id and the display name, so the name can be shown
                    // again when this screen is reopened with the same search.
                    search.setShop_id(data.getStringExtra("SHOP_ID"));
                    search.setShop_name(data.getStringExtra("SHOP_NAME"));
                    ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                    break;
                case 5:
                    search.setSell_user_id(data.getStringExtra("EMPLOYEE_ID"));
                    search.setSell_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                    ti_seller.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                    break;
                case 25:
                    search.setType_id(data.getStringExtra("CUSTOM_TYPE_ID"));
                    search.setType_name(data.getStringExtra("CUSTOM_TYPE_NAME"));
                    tv_customer_type.setText(data.getStringExtra("CUSTOM_TYPE_NAME"));
                    break;
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_log_cover_search;
    }

    /****************Private Functions * *****************************/
    private void init(){
        // When the screen is reopened with an earlier search, every field is restored from it.
        // Without the extra, a blank object is created so that later setter calls never hit null.
        search = (CustomHomeSearch) getIntent().getSerializableExtra("SEARCH");
        if (search != null) {
            tv_customer_type.setText(search.getType_name());
            ti_seller.setContent(search.getSell_user_name());
            ti_shop.setContent(search.getShop_name());
            ti_date_start.setContent(search.getBegin_date());
            ti_date_end.setContent(search.getEnd_date());
            // The owed bounds are kept as strings and shown as typed, with no number formatting.
            et_owe_min.setText(search.getMin_owed());
            et_owe_max.setText(search.getMax_owed());
        } else {
            search = new CustomHomeSearch();
        }
        // Request code 25 must stay in step with its case in onActivityResult, as must 5 for the
        // seller row and 4 for the shop row below.
        ll_customer_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CustomTypeSelectActivity.class);
                startActivityForResult(intent,25);
            }
        });
        ti_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
                startActivityForResult(intent, 5);
            }
        });
        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ShopSelectActivity.class);
                startActivityForResult(intent, 4);
            }
        });
        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // dateForm turns the picker's year, month and day into the stored date
                        // string, and that same string is shown in the row and saved as
                        // begin_date.
                        String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        ti_date_start.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        search.setBegin_date(date);
                    }
                }, ti_date_start.getContent());
            }
        });
        ti_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start date, but it writes end_date; nothing checks that the end
                // date comes after the start date.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        ti_date_end.setContent(date);
                        search.setEnd_date(date);
                    }
                }, ti_date_end.getContent());
            }
        });
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the views and the object together, so a later Search returns no filters;
                // the activity stays open after clearing.
                tv_customer_type.setText("");
                ti_seller.setContent("");
                ti_shop.setContent("");
                ti_date_start.setContent("");
                ti_date_end.setContent("");
                et_owe_min.setText("");
                et_owe_max.setText("");

                // Fields become null rather than empty strings, which matches how Search stores an
                // empty owed range.
                search.setType_id(null);
                search.setType_name(null);
                search.setSell_user_id(null);
                search.setSell_user_name(null);
                search.setShop_id(null);
                search.setShop_name(null);
                search.setBegin_date(null);
                search.setEnd_date(null);
                search.setMin_owed(null);
                search.setMax_owed(null);
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with min left empty and max set to "500", min_owed becomes null and
                // max_owed becomes "500". Whatever text is typed is passed through as it is.
                if (!TextUtils.isEmpty(et_owe_min.getText().toString())) {
                    search.setMin_owed(et_owe_min.getText().toString());
                } else {
                    search.setMin_owed(null);
                }
                if (!TextUtils.isEmpty(et_owe_max.getText().toString())) {
                    search.setMax_owed(et_owe_max.getText().toString());
                } else {
                    search.setMax_owed(null);
                }
                Intent intent = new Intent();
                intent.putExtra("SEARCH",search);
                // The caller must test for result code 1; the whole CustomHomeSearch goes back
                // under the same "SEARCH" key that init reads.
                setResult(1,intent);
                finish();
            }
        });
    }
}
