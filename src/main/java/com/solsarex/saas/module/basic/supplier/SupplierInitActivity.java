/*
 * Edits a supplier's opening payable balance, either as one amount with a date and a note or as
 * per-shop amounts in a list; a switch chooses between them. onCreate reads the supplier id from
 * the ID extra and requests its detail. The reply fills the form and is kept in detail. Saving
 * writes the form back into that same object and sends it. The save reply refills the form,
 * returns the object to the caller under DETAIL with result code 1, and closes the screen.
 */
package com.solsarex.saas.module.basic.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierInitAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.CustomShopInitEvent;
import com.solsarex.saas.event.SupplierDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SupplierInitActivity extends BaseActivity {
    @BindView(R.id.toolbar_save)
    TextView toolbarSave;
    @BindView(R.id.sv_shop)
    Switch svShop;
    @BindView(R.id.et_owe_init)
    EditTextItem etOweInit;
    @BindView(R.id.ti_date)
    TextItem tiDate;
    @BindView(R.id.et_init_note)
    EditTextItem etInitNote;
    @BindView(R.id.vg_init_total)
    LinearLayout vgInitTotal;
    @BindView(R.id.rv_shop_amount)
    RecyclerView rvShopAmount;
    @BindView(R.id.bt_save)
    Button btSave;
    /**
     * Supplier id from the ID extra, passed unchanged to the detail request.
     */
    private String id;
    /**
     * Null until the first detail reply arrives; saving does nothing until then, because the form
     * is written into this object.
     */
    private SupplierDetail detail;
    private BaseController baseController;
    private SupplierInitAdapter supplierInitAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_owe_init;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getSupplierDetail();
    }

    private void initView() {
        id = getIntent().getStringExtra("ID");
        toolbarSave.setVisibility(View.GONE);
        baseController = new BaseController(mContext);
        // The amount field accepts only input that passes a FloorValueFilter set with
        // setDigits(2).
        InputFilter[] amountFilters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        etOweInit.getEditText().setFilters(amountFilters);
        // The note is limited to 100 characters and also runs through the emoji filter.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(100),
                new EmojiInputFilter()
        };
        etInitNote.getEditText().setFilters(filters);
        supplierInitAdapter = new SupplierInitAdapter();
        rvShopAmount.setLayoutManager(new LinearLayoutManager(this));
        rvShopAmount.setAdapter(supplierInitAdapter);
        // The listener fires only on later changes, so the current state of the switch is applied
        // once here.
        setShopInitAttr(svShop.isChecked());
        svShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setShopInitAttr(isChecked);
            }
        });
        // The date picker opens at the date currently shown and writes the chosen date back into
        // the same field.
        tiDate.setOnClickListener(v -> DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                tiDate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
            }
        }, tiDate.getContent()));
        btSave.setOnClickListener(v -> {
            // An amount is required only in single-amount mode; in per-shop mode the list supplies
            // the values.
            if (TextUtils.isEmpty(etOweInit.getContent()) && !svShop.isChecked()) {
                ToastUtil.show("请输入期初应付！");
                return;
            }
            saveSupplierDetail();
        });
    }

    private void getSupplierDetail() {
        baseController.getSupplierDetail(id);
    }

    private void saveSupplierDetail() {
        if (detail == null) {
            return;
        }
        // The mode is sent as "1" for per-shop amounts and "0" for a single amount.
        detail.setIs_shop_init_amount(svShop.isChecked() ? "1" : "0");
        if (svShop.isChecked()) {
            // In per-shop mode only init_data is written. The amount, date and note keep the
            // values loaded from the last reply.
            detail.setInit_data(supplierInitAdapter.getData());
        } else {
            detail.setInit_amount(etOweInit.getContent());
            detail.setTdate(tiDate.getContent());
            detail.setInit_note(etInitNote.getContent());
        }
        baseController.saveSupplierDetail(detail);
    }

    public void onEventMainThread(BaseEntity<SupplierDetail> event) {
        // Both the detail reply and the save reply refill the form from the returned object and
        // replace detail with it.
        if (event.getType().equals(R.string.supplier_detail) || event.getType().equals(R.string.supplier_save)) {
            detail = event.getData();
            // The flag must not be null here; "1" turns per-shop mode on, and any other value
            // turns it off.
            svShop.setChecked(detail.getIs_shop_init_amount().equals("1"));
            etOweInit.setContent(detail.getInit_amount());
            // When there is no stored date, today's date from TimeUtil is shown, and it is sent on
            // a single-amount save.
            tiDate.setContent(TextUtils.isEmpty(detail.getTdate()) ? TimeUtil.getDate() : detail.getTdate());
            etInitNote.setContent(detail.getInit_note());
            supplierInitAdapter.setNewData(detail.getInit_data());
            // Only the save reply closes the screen; the detail reply just fills the form.
            if (event.getType() == R.string.supplier_save) {
                ToastUtil.show("保存成功！");
                Intent intent = new Intent();
                intent.putExtra("DETAIL", event.getData());
                setResult(1, intent);
                finish();
            }
        }
    }

    /**
     * Exactly one of the two inputs is visible: the per-shop list when checked, the single-amount
     * group otherwise.
     */
    private void setShopInitAttr(boolean isChecked) {
        if (isChecked) {
            vgInitTotal.setVisibility(View.GONE);
            rvShopAmount.setVisibility(View.VISIBLE);
        } else {
            vgInitTotal.setVisibility(View.VISIBLE);
            rvShopAmount.setVisibility(View.GONE);
        }
    }

    private double getTotalInitAmount() {
        double initAmount = 0;
        List<CustomShopInitEvent> data = supplierInitAdapter.getData();
        for (CustomShopInitEvent event : data) {
            initAmount = NumberUtil.add(Double.valueOf(initAmount), NumberUtil.toString(event.getInit_amount()));
        }
        return initAmount;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
