/*
 * Edits a customer's opening balance, either as one amount with date and note or as per-shop
 * amounts in a list, chosen by a switch. onCreate sets up the views, then requests the customer by
 * the "ID" extra. The detail arrives as an EventBus event that fills the form and becomes the
 * object later saved, so saving does nothing until that event has arrived. A save-success event
 * shows a toast, sets RESULT_OK and closes the screen.
 */
package com.solsarex.saas.module.basic.customer;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CustomInitAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CustomDetail;
import com.solsarex.saas.event.CustomShopInitEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

@Deprecated
public class CustomInitActivity extends BaseActivity {

    /**
     * Customer id from the launching intent's "ID" extra, passed unchanged to the detail request.
     */
    private String id;
    /**
     * Null until the detail event arrives; the save path returns early while it is null, and the
     * same object is modified and sent back.
     */
    private CustomDetail detail;
    private CustomInitAdapter adapter;
    private BaseController baseController;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.si_shop)
    SwitchItem si_shop;
    @BindView(R.id.et_owe_init)
    EditTextItem et_owe_init;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.lv_init)
    ListView lv_init;
    @BindView(R.id.bt_save)
    Button bt_save;

    private void inte() {
        id = getIntent().getStringExtra("ID");
        toolbar_save.setVisibility(View.GONE);
        et_owe_init.setEnabled(true);
        ti_tdate.setEnabled(true);
        et_note.setEnabled(true);
        // setFilters replaces any filters the view had, so each array lists every filter its field
        // needs: the amount gets FloorValueFilter with setDigits(2), the note a 100-character
        // limit plus EmojiInputFilter.
        InputFilter[] filters = new InputFilter[]{
                new FloorValueFilter().setDigits(2)
        };
        InputFilter[] filter = new InputFilter[]{
                new InputFilter.LengthFilter(100),
                new EmojiInputFilter()
        };
        et_owe_init.getEditText().setFilters(filters);
        et_note.getEditText().setFilters(filter);
        adapter = new CustomInitAdapter(mContext);
        baseController = new BaseController(mContext);
        // The switch toggles between the two input modes and records the choice on detail as "1"
        // for per-shop amounts and "0" for a single amount, which saveCustomDetail reads back.
        si_shop.setOnToggleChangedListener(new SwitchItem.OnToggleChangedListener() {
            @Override
            public void OnToggleChanged(boolean on) {
                if (on) {
                    et_owe_init.setVisibility(View.GONE);
                    ti_tdate.setVisibility(View.GONE);
                    et_note.setVisibility(View.GONE);
                    lv_init.setVisibility(View.VISIBLE);
                    detail.setIs_shop_init_amount("1");
                } else {
                    et_owe_init.setVisibility(View.VISIBLE);
                    ti_tdate.setVisibility(View.VISIBLE);
                    et_note.setVisibility(View.VISIBLE);
                    lv_init.setVisibility(View.GONE);
                    detail.setIs_shop_init_amount("0");
                }
            }
        });
        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date text currently shown is passed as the picker's starting value, and the
                // chosen date is written back in DatePickerUtils' format.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_tdate.getContent());
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (si_shop.isStart()) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        double d = NumberUtil.toDouble(((CustomShopInitEvent) adapter.getItem(i)).getInit_amount());
                    }
                } else {
                    double d = NumberUtil.toDouble(et_owe_init.getContent());
                }
                saveCustomDetail();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        // The adapter is created in inte, so this must follow it; rows are added only later, when
        // the detail arrives.
        lv_init.setAdapter(adapter);
        getCustomDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops detail and save events from reaching the closed screen.
        EventBus.getDefault().unregister(this);
    }

    private void getCustomDetail() {
        baseController.getCustomDetail(id);
    }

    private void saveCustomDetail() {
        if (detail == null) {
            return;
        }
        // In mode "0" the form's amount, date and note are copied onto detail and its per-shop
        // list is set to null, so only the single amount is sent.
        if (detail.getIs_shop_init_amount().equals("0")) {
            detail.setInit_amount(et_owe_init.getContent());
            detail.setTdate(ti_tdate.getContent());
            detail.setInit_note(et_note.getContent());
            detail.setShop_init_amount_list(null);
        } else if (detail.getIs_shop_init_amount().equals("1")) {

        }
        baseController.saveCustomDetail(detail);
    }

    public void onEventMainThread(BaseEntity<CustomDetail> event) {
        detail = event.getData();
        // The date field is set from TimeUtil.getDate() on each detail arrival rather than from
        // the detail itself.
        ti_tdate.setContent(TimeUtil.getDate());
        et_owe_init.setContent(NumberUtil.toStringDecimal(event.getData().getInit_amount()));
        // A null shop list leaves the adapter empty; otherwise the rows are appended to whatever
        // the adapter already holds, not replacing it.
        if (event.getData().getShop_init_amount_list() != null) {
            adapter.addAll(event.getData().getShop_init_amount_list());
        }
        // The saved mode restores the switch; any value other than "1" or "0" leaves the switch in
        // its current state.
        if (event.getData().getIs_shop_init_amount().equals("1")) {
            si_shop.setStart(true);
        } else if (event.getData().getIs_shop_init_amount().equals("0")) {
            si_shop.setStart(false);
        }
    }

    public void onEventMainThread(CommonResultEvent event) {
        // Both the edit-save and the plain save result ids count as success; other
        // CommonResultEvent types are ignored by this screen.
        switch (event.getType()) {
            case R.string.custom_edit_save:
            case R.string.custom_save:
                ToastUtil.show("保存成功！");
                // setResult must come before finish for the caller to receive RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_owe_init;
    }
}
