/*
 * Edits a SupplierHomeSearch passed in the "intent_search" extra and hands it back to the caller.
 * initView copies the search into the fields, and each picker then writes its choice straight into
 * that shared search object. The shop and type pickers answer through onActivityResult, and the
 * dates come from date dialogs. The owe range is copied from the text fields only when search is
 * pressed, which returns the search with result code 1 and closes the screen. The "intent_type"
 * extra decides which fields are shown.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.SupplierHomeSearch;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierLogFilterActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ti_shop)
    TextItem tiShop;
    @BindView(R.id.ti_bill_type)
    TextItem tiBillType;
    @BindView(R.id.ti_supplier_type)
    TextItem tiSupplierType;
    @BindView(R.id.ll_owe)
    LinearLayout llOwe;
    @BindView(R.id.et_owe_min)
    EditText etOweMin;
    @BindView(R.id.et_owe_max)
    EditText etOweMax;
    @BindView(R.id.ti_date_start)
    TextItem tiDateStart;
    @BindView(R.id.ti_date_end)
    TextItem tiDateEnd;
    @BindView(R.id.bt_clear)
    Button btClear;
    @BindView(R.id.bt_search)
    Button btSearch;

    /**
     * Records which picker launched request 65: 1 for supplier type, 2 for bill type.
     * onActivityResult reads it to decide which fields of the search get the reply. It is saved
     * with the instance state so that a recreated screen still routes the reply correctly.
     */
    private int selectType;
    /**
     * This is the search being edited. Every picker writes into it, and it is the object returned
     * on search. It starts as the one read from the intent, or as a fresh object after Clear.
     */
    private SupplierHomeSearch search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved search is put back into the launch intent before initView runs,
        // because initView always reads the search from the intent and not from the bundle.
        if (savedInstanceState != null) {
            selectType = savedInstanceState.getInt("selectType");
            getIntent().putExtra("intent_search", savedInstanceState.getSerializable("intent_search"));
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectType", selectType);
        outState.putSerializable("intent_search", search);
    }

    private void initView() {
        toolbar_title.setText("筛选");
        // The value is cast and then dereferenced with no null check, so the caller must always
        // pass an intent_search extra.
        search = (SupplierHomeSearch) getIntent().getSerializableExtra("intent_search");
        tiShop.setContent(search.getShopName());
        tiSupplierType.setContent(search.getCatName());
        tiBillType.setContent(search.getTypeName());
        // The key listener only limits which characters can be typed (digits, '.' and '-'). Text
        // such as "1-.2" can still be entered and is passed on as typed.
        etOweMin.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        etOweMax.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        etOweMin.setText(search.getMin_owed());
        etOweMax.setText(search.getMax_owed());
        tiDateStart.setContent(search.getBegin_date());
        tiDateEnd.setContent(search.getEnd_date());
        // A missing extra defaults to 1. With 1, supplier type and owe range are shown and bill
        // type and dates are hidden; any other value shows bill type and dates instead. For
        // example, the home screen passes 1, so its filter shows shop, supplier type and owe
        // range.
        int type = getIntent().getIntExtra("intent_type", 1);

        tiBillType.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        tiSupplierType.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        llOwe.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        tiDateStart.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        tiDateEnd.setVisibility(type == 1 ? View.GONE : View.VISIBLE);

        tiShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ShopSelectActivity.class);
                it.putExtra("isFilterShop", true);
                // Request code 4 is matched in onActivityResult, which reads SHOP_ID and SHOP_NAME
                // from the reply.
                startActivityForResult(it, 4);
            }
        });
        tiSupplierType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both type items open the same activity with the same request code, 65.
                // selectType is therefore set before launching so the reply can be routed, and the
                // same value is sent as intent_type.
                selectType = 1;
                Intent it = new Intent(mContext, SupplierTypeActivity.class);
                it.putExtra("intent_type", selectType);
                startActivityForResult(it, 65);
            }
        });
        tiBillType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 2;
                Intent it = new Intent(mContext, SupplierTypeActivity.class);
                it.putExtra("intent_type", selectType);
                startActivityForResult(it, 65);
            }
        });

        tiDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Both the field text and the stored begin date come from the same
                        // dateForm call, so what is shown matches what is searched.
                        String dateForm2=DatePickerUtils.dateForm(year,monthOfYear,dayOfMonth);
                        tiDateStart.setContent(DatePickerUtils.dateForm(year,monthOfYear,dayOfMonth));
                        search.setBegin_date(dateForm2);
                    }
                }, tiDateStart.getContent());
            }
        });
        tiDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String dateForm2=DatePickerUtils.dateForm(year,monthOfYear,dayOfMonth);
                        tiDateEnd.setContent(DatePickerUtils.dateForm(year,monthOfYear,dayOfMonth));
                        search.setEnd_date(dateForm2);
                    }
                }, tiDateEnd.getContent());
            }
        });
        btClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear swaps in a fresh search object, which drops every id as well as the names.
                // The date fields show the new object's begin and end dates rather than being
                // blanked.
                search =new SupplierHomeSearch();
                tiShop.setContent("");
                tiSupplierType.setContent("");
                tiBillType.setContent("");
                etOweMax.setText(null);
                etOweMin.setText(null);
                tiDateStart.setContent(search.getBegin_date());
                tiDateEnd.setContent(search.getEnd_date());
            }
        });
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owe bounds are taken from the text fields only at this point, possibly as empty
                // strings. Result code 1 is what the home screen requires before it reads
                // intent_search.
                Intent it = new Intent();
                search.setMin_owed(etOweMin.getText().toString());
                search.setMax_owed(etOweMax.getText().toString());
                it.putExtra("intent_search", search);
                setResult(1, it);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with any other result code, including a cancelled picker, leaves the search and
        // the fields untouched.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {

            case 65:
                // selectType is still the value set by whichever type item was tapped last, or the
                // value restored from the saved state.
                if (selectType == 1) {
                    search.setCat_id(data.getStringExtra("intent_id"));
                    search.setCatName(data.getStringExtra("intent_name"));
                    tiSupplierType.setContent(search.getCatName());
                } else {
                    search.setTypeId(data.getStringExtra("intent_id"));
                    search.setTypeName(data.getStringExtra("intent_name"));
                    tiBillType.setContent(search.getTypeName());
                }
                break;
            case 4:
                search.setShop_id(data.getStringExtra("SHOP_ID"));
                search.setShopName(data.getStringExtra("SHOP_NAME"));
                tiShop.setContent(search.getShopName());
                break;
        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_log_filter;
    }
}
