/*
 * Provides the screen for creating or editing a supplier record, with its contact, billing, bank
 * and opening-debt fields. An "ID" extra opens edit mode, which loads the stored supplier and
 * offers delete; without it, the screen fills in defaults and loads the custom shop list to use
 * for per-shop opening amounts. Server replies come back on the main thread through the two
 * onEventMainThread handlers, so EventBus registration in onCreate must happen before any request
 * is sent and is undone in onDestroy. The save button checks the form and then builds a
 * SupplierDetail. A successful save or delete sets result code 1 with an "action" extra and closes
 * the screen.
 */
package com.solsarex.saas.module.basic.supplier;

import android.content.Context;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.http.flowable.HttpObserver;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierInitAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.CustomShopEntity;
import com.solsarex.saas.event.CustomShopInitEvent;
import com.solsarex.saas.event.SupplierDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.area.AreaSelectActivity;
import com.solsarex.saas.service.SupplierService;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.RegularUtils;
import com.solsarex.saas.util.SpaceInputFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupplierDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_name)
    EditTextItem et_name;
    @BindView(R.id.et_supplier_code)
    EditTextItem et_supplier_code;
    @BindView(R.id.et_employee)
    EditTextItem et_employee;
    @BindView(R.id.et_phone)
    EditTextItem et_phone;
    @BindView(R.id.si_start)
    SwitchItem si_start;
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
    @BindView(R.id.et_count_cycle)
    EditTextItem et_count_cycle;
    @BindView(R.id.et_tel)
    EditTextItem et_tel;
    @BindView(R.id.et_email)
    EditTextItem et_email;
    @BindView(R.id.et_fax)
    EditTextItem et_fax;
    @BindView(R.id.et_web)
    EditTextItem et_web;
    @BindView(R.id.ti_area)
    TextItem ti_area;
    @BindView(R.id.et_address)
    EditTextItem et_address;
    @BindView(R.id.et_account_bank)
    EditTextItem et_account_bank;
    @BindView(R.id.et_account_name)
    EditTextItem et_account_name;
    @BindView(R.id.et_account_number)
    EditTextItem et_account_number;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.bt_supplier_save)
    Button bt_supplier_save;

    /**
     * Holds one row per shop with its opening amount; its rows come from the shop list in create
     * mode or from the loaded init_data in edit mode.
     */
    private SupplierInitAdapter supplierInitAdapter;
    /**
     * Null or empty means create mode; it is sent as-is in the save payload and used as the delete
     * key.
     */
    private String supplierId;
    private BaseController baseController;
    /**
     * Starts as an empty string, so a save with no area picked sends ""; it is replaced by the
     * area picker result or by the loaded supplier's area id.
     */
    private String areaId = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second registration of the same subscriber, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView may send the detail or shop-list request, so it runs after registration to be
        // sure the reply event is received.
        initView();
    }

    private void initView() {
        baseController = new BaseController(mContext);
        // Only the presence of this extra decides between edit and create layouts below.
        supplierId = getIntent().getStringExtra("ID");
        if (!TextUtils.isEmpty(supplierId)) {
            toolbar_title.setText("编辑供应商");
            toolbar_save.setVisibility(View.VISIBLE);
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toolbar_save.setText("删除");
            // Delete is reachable only from this listener, so requestDelete always has a non-empty
            // supplierId.
            toolbar_save.setOnClickListener(v -> showDeleteDialog());
            getSupplierDetail();
        } else {
            toolbar_title.setText("新增供应商");
            toolbar_save.setVisibility(View.GONE);
            // New suppliers default the opening-debt date to today and the sort order to "100".
            tiDate.setContent(TimeUtil.getDate());
            getShopList();
            et_order_no.setContent("100");
        }

        // The first array is used for the sort-order field and the second for the single opening
        // amount; the other fields get length and emoji filters.
        final InputFilter[] filters = {new IntegerValueFilter()};
        final InputFilter[] filter = {new FloorValueFilter().setDigits(2)};
        // setFilters replaces all existing filters, so the name field has no length limit here;
        // its 25-character limit is checked at save time instead.
        et_name.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter(), new SpaceInputFilter()});
        // A caller can pass "newContent" to prefill the name, for example when creating a supplier
        // from text typed elsewhere; an empty value is ignored.
        if (getIntent().hasExtra("newContent") && !TextUtils.isEmpty(getIntent().getStringExtra("newContent"))) {
            et_name.setContent(getIntent().getStringExtra("newContent"));
        }
        et_supplier_code.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new EmojiInputFilter()});
        et_employee.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_phone.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        etInitNote.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_tel.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_email.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_fax.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_web.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_address.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_account_bank.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_account_name.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_account_number.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        et_note.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        etOweInit.getEditText().setFilters(filter);
        et_count_cycle.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new EmojiInputFilter()});
        et_order_no.getEditText().setFilters(filters);

        supplierInitAdapter = new SupplierInitAdapter();
        rvShopAmount.setLayoutManager(new LinearLayoutManager(this));
        rvShopAmount.setHasFixedSize(true);
        rvShopAmount.setNestedScrollingEnabled(false);
        rvShopAmount.setAdapter(supplierInitAdapter);

        ti_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, AreaSelectActivity.class);
                // Request code 10 is the one onActivityResult checks for the area choice.
                startActivityForResult(intent, 10);
            }
        });

        // Passing false applies the initial visibility without overwriting the total field from
        // the still-empty adapter.
        setShopInitAttr(svShop.isChecked(), false);
        svShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user toggle passes true, which in create mode lets switching off copy the
                // per-shop sum into the single total field.
                setShopInitAttr(isChecked, true);
            }
        });

        tiDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date currently shown and writes the chosen date back
                // into the same item.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        tiDate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, tiDate.getContent());
            }
        });

        bt_supplier_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows its message and stops the save;
                // the supplier code is checked only when it is not empty.
                if (TextUtils.isEmpty(et_name.getContent())) {
                    ToastUtil.show("请填写名称");
                    return;
                }
                if (et_name.getContent().length() > 25) {
                    ToastUtil.show("供应商名称不能超过25位");
                    return;
                }
                if (et_account_number.getContent().length() > 25) {
                    ToastUtil.show("银行账户不能超过25位");
                    return;
                }
                if (TextUtils.isEmpty(et_order_no.getContent())) {
                    ToastUtil.show("请填写排序");
                    return;
                }
                if (!TextUtils.isEmpty(et_supplier_code.getContent()) && !RegularUtils.checkCode(et_supplier_code.getContent())) {
                    ToastUtil.show("供应商编号只支持数字和字母！");
                    return;
                }

                saveSupplier();
            }
        });
    }

    //获取供应商详情
    private void getSupplierDetail() {
        baseController.getSupplierDetail(supplierId);
    }

    //获取自定义门店列表
    private void getShopList() {
        baseController.getCustomShopList();
    }

    //自定义门店返回数据
    public void onEventMainThread(CustomShopEntity event) {
        // The same event class may carry other request types, so only replies typed
        // custom_shop_index fill the adapter.
        if (event.getType() == R.string.custom_shop_index) {
            List<CustomShopInitEvent> list = new ArrayList<>();
            // This reverses the event's own list in place before mapping, so the rows appear in
            // the opposite order from the server reply.
            Collections.reverse(event.getData().getList());
            for (CustomShopEntity.DataBean.ListBean bean : event.getData().getList()) {
                // Each row gets only the shop id and name; the amount is left for the user to
                // enter in the list.
                CustomShopInitEvent customShopInitEvent = new CustomShopInitEvent();
                customShopInitEvent.setShop_id(bean.getShop_id());
                customShopInitEvent.setName(bean.getName());
                list.add(customShopInitEvent);
            }
            supplierInitAdapter.setNewData(list);
        }
    }

    //保存供应商
    private void saveSupplier() {
        SupplierDetail supplierDetail = new SupplierDetail();
        // In create mode this is null or empty, which marks the payload as a new supplier.
        supplierDetail.setSupplier_id(supplierId);
        supplierDetail.setName(et_name.getContent());
        supplierDetail.setSupplier_no(et_supplier_code.getContent());
        supplierDetail.setCharge_man(et_employee.getContent());
        supplierDetail.setPhone(et_phone.getContent());
        // The switch on maps to state "0" and off to "1"; the detail handler reads the same
        // mapping back.
        if (si_start.isStart()) {
            supplierDetail.setState("0");
        } else {
            supplierDetail.setState("1");
        }
        supplierDetail.setIs_shop_init_amount(svShop.isChecked() ? "1" : "0");
        // In per-shop mode the rows are sent and their amounts summed into init_amount, e.g. rows
        // 10.5 and 20 give 30.5; in total mode the typed amount, date and note are sent instead.
        if (svShop.isChecked()) {
            supplierDetail.setInit_data(supplierInitAdapter.getData());
            double total_amount = 0;
            for (CustomShopInitEvent customerShopInitEvent : supplierInitAdapter.getData()) {
                total_amount = NumberUtils.add(total_amount, NumberUtils.toString(customerShopInitEvent.getInit_amount()));
            }
            supplierDetail.setInit_amount(NumberUtils.toStringDecimal(total_amount));
        } else {
            supplierDetail.setInit_amount(etOweInit.getContent());
            supplierDetail.setTdate(tiDate.getContent());
            supplierDetail.setInit_note(etInitNote.getContent());
        }
        supplierDetail.setBill_cycle_val(et_count_cycle.getContent());
        // The billing cycle unit is always sent as "1"; only the cycle value comes from the form.
        supplierDetail.setBill_cycle_unit("1");
        supplierDetail.setTel(et_tel.getContent());
        supplierDetail.setEmail(et_email.getContent());
        supplierDetail.setFax(et_fax.getContent());
        supplierDetail.setWebsite(et_web.getContent());
        supplierDetail.setArea_id(areaId);
        supplierDetail.setAddress(et_address.getContent());
        supplierDetail.setBank_name(et_account_bank.getContent());
        supplierDetail.setBank_username(et_account_name.getContent());
        supplierDetail.setBank_account(et_account_number.getContent());
        supplierDetail.setDisplay_order(et_order_no.getContent());
        supplierDetail.setNote(et_note.getContent());

        // The reply is expected as a BaseEntity typed supplier_save, which the handler below turns
        // into the screen result.
        baseController.saveSupplierDetail(supplierDetail);
    }

    public void onEventMainThread(BaseEntity<SupplierDetail> entity) {
        // Both the initial detail load and the save reply refresh every field from the returned
        // record.
        if (entity.getType().equals(R.string.supplier_detail) || entity.getType().equals(R.string.supplier_save)) {
            et_name.setContent(entity.getData().getName());
            et_supplier_code.setContent(entity.getData().getSupplier_no());
            et_employee.setContent(entity.getData().getCharge_man());
            et_phone.setContent(entity.getData().getPhone());
            // A state other than "0" or "1" leaves the switch as it was.
            if (entity.getData().getState().equals("0")) {
                si_start.setStart(true);
            } else if (entity.getData().getState().equals("1")) {
                si_start.setStart(false);
            }
            // Changing the checked state fires the switch listener; in edit mode supplierId is
            // set, so the loaded total is not overwritten by the per-shop sum.
            svShop.setChecked(entity.getData().getIs_shop_init_amount().equals("1"));
            etOweInit.setContent(NumberUtil.toStringDecimal(entity.getData().getInit_amount()));
            // An empty stored date falls back to today so the date item is never blank.
            tiDate.setContent(TextUtils.isEmpty(entity.getData().getTdate()) ? TimeUtil.getDate() : entity.getData().getTdate());
            etInitNote.setContent(entity.getData().getInit_note());

            supplierInitAdapter.setNewData(entity.getData().getInit_data());
            supplierInitAdapter.notifyDataSetChanged();

            et_count_cycle.setContent(entity.getData().getBill_cycle_val());
            et_tel.setContent(entity.getData().getTel());
            et_email.setContent(entity.getData().getEmail());
            et_fax.setContent(entity.getData().getFax());
            et_web.setContent(entity.getData().getWebsite());
            // Keeping the loaded area id means a later save re-sends it unless the user picks
            // another area.
            areaId = entity.getData().getArea_id();
            ti_area.setContent(entity.getData().getArea_name());
            et_address.setContent(entity.getData().getAddress());
            et_account_bank.setContent(entity.getData().getBank_name());
            et_account_name.setContent(entity.getData().getBank_username());
            et_account_number.setContent(entity.getData().getBank_account());
            et_order_no.setContent(entity.getData().getDisplay_order());
            et_note.setContent(entity.getData().getNote());
            // Only a save reply closes the screen, passing back "action" = "save" and the returned
            // record under "DETAIL".
            if (entity.getType() == R.string.supplier_save) {
                ToastUtil.show("保存成功！");
                Intent intent = new Intent();
                intent.putExtra("action", "save");
                intent.putExtra("DETAIL", entity.getData());
                setResult(1, intent);
                finish();
            }
        }
    }

    //设置是否输入总欠款/各门店欠款
    private void setShopInitAttr(boolean checked, boolean isLongClick) {
        // Checked shows the per-shop list and hides the single-total group; unchecked does the
        // reverse.
        if (checked) {
            vgInitTotal.setVisibility(View.GONE);
            rvShopAmount.setVisibility(View.VISIBLE);
        } else {
            vgInitTotal.setVisibility(View.VISIBLE);
            rvShopAmount.setVisibility(View.GONE);
            // Only a user toggle in create mode copies the sum, e.g. per-shop entries of 12 and 8
            // put 20 into the total field.
            if (isLongClick && TextUtils.isEmpty(supplierId)) {
                etOweInit.setContent(NumberUtil.toStringDecimal(getTotalInitAmount()));
            }
        }
    }


    /**
     * Adds each row's init_amount to a running total; an empty adapter gives 0.
     */
    private double getTotalInitAmount() {
        double totalAmount = 0;
        for (CustomShopInitEvent customShopInitEvent : supplierInitAdapter.getData()) {
            totalAmount = NumberUtil.add(totalAmount, NumberUtil.toString(customShopInitEvent.getInit_amount()));
        }

        return totalAmount;
    }


    private void showDeleteDialog() {
        // Only the confirm button starts the delete request; cancel just closes the dialog.
        new MaterialDialog.Builder(this).title("提醒").content("是否确定删除该供应商？").positiveText("确定").negativeText("取消").onPositive((dialog, which) -> requestDelete()).show();
    }

    private void requestDelete() {
        // The delete result comes back through the observer callbacks, not through EventBus.
        SupplierService.INSTANCE.deleteSupplier(supplierId)
                .compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<Object>() {

                    @Override
                    protected void onSucceed(Object data) {
                        ToastUtil.show("删除成功！");
                        Intent intent = new Intent();
                        intent.putExtra("action", "delete");
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    protected Context showProgressDialog() {
                        // Returns this activity as the context for the observer's progress dialog.
                        return SupplierDetailActivity.this;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with result code 1 is handled; the integer area id is stored as
        // text and falls back to "0" if the extra is missing.
        if (requestCode == 10 && resultCode == 1) {
            areaId = data.getIntExtra("AREA_ID", 0) + "";
            ti_area.setContent(data.getStringExtra("AREA_NAME"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the closed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
