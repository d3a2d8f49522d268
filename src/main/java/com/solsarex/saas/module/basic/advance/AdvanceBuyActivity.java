/*
 * Edits a list of advance entries, each holding a payment type, an amount and a date, and hands
 * the list back to the caller. The starting list arrives as the LIST extra. The payment type is
 * chosen in PaymentTypeSelectActivity and stored in onActivityResult. The add button checks the
 * form before appending an entry to BuyAdvanceAdapter, after which refresh clears the form and
 * count recomputes the total shown in tv_value. Either save control copies the adapter's items
 * into a new list and finishes with result code 1 and that list under LIST.
 */
package com.solsarex.saas.module.basic.advance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.common.BuyAdvanceAdapter;
import com.solsarex.saas.event.log.AdvanceEntity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvanceBuyActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.ti_payment_type)
    TextItem ti_payment_type;
    @BindView(R.id.et_value)
    EditTextItem et_value;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.lv_other_fee)
    MyListView lv_other_fee;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.bt_save)
    Button bt_save;


    private BuyAdvanceAdapter buyAdvanceAdapter;

    //    名称关联payment_type_id
    private String payment_type_id;
    /**
     * Read from the TITLE extra and used as the screen title.
     */
    String title = "";
    /**
     * Defaults to true when EDIT_ENABLE is missing; false turns the screen into a read-only view
     * of the list.
     */
    Boolean editEnable = false;

    public Boolean getEditEnable() {
        return editEnable;
    }

    /**
     * Must run before onCreate sets the list adapter, because the adapter is created here.
     */
    private void inte() {
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        editEnable = intent.getBooleanExtra("EDIT_ENABLE", true);
        setTitle(title);

        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("保存");
        // The cast is unchecked. A missing extra becomes an empty list, so the adapter and the
        // total still work.
        List<AdvanceEntity> listinte = (List<AdvanceEntity>) getIntent().getSerializableExtra("LIST");
        buyAdvanceAdapter = new BuyAdvanceAdapter(mContext);
        List<AdvanceEntity> list = listinte == null ? new ArrayList<>() : listinte;
        buyAdvanceAdapter.addAll(list);
        count();
        if (editEnable) {
            ti_payment_type.setEnabled(true);
            et_value.setEnabled(true);
            ti_tdate.setEnabled(true);
            ti_tdate.setContent(TimeUtil.getDate());
        } else {
            // In read-only mode the input header and the bottom save button are hidden, but
            // toolbar_save still returns the unchanged list with result code 1.
            ll_head.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);
        }
        ti_payment_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
                // onActivityResult uses request code 11 to store the chosen payment type.
                intent.putExtra("TYPE", 2);
                startActivityForResult(intent, 11);
            }
        });

        // The picker opens at the date currently shown and writes the picked date back in the
        // format from DatePickerUtils.dateForm.
        ti_tdate.setOnClickListener(v -> DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
            }
        }, ti_tdate.getContent()));

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure: payment type, then a
                // non-empty amount, then an amount above zero after stringToFloat.
                if (TextUtils.isEmpty(payment_type_id)) {
                    ToastUtil.show("请选择账目类型！");
                } else if (TextUtils.isEmpty(et_value.getContent())) {
                    ToastUtil.show("请填写金额！");
                } else if (NumberUtil.stringToFloat(et_value.getContent())<=0f) {
                    ToastUtil.show("金额必须大于0！");
                } else {
                    AdvanceEntity advanceEntity = new AdvanceEntity();
                    advanceEntity.setPayment_type(payment_type_id);
                    advanceEntity.setPayment_type_name(ti_payment_type.getContent());
                    // The amount is stored as the typed text, and count parses it again each time
                    // the total is computed.
                    advanceEntity.setAmount(et_value.getContent());
                    advanceEntity.setTdate(ti_tdate.getContent());
                    buyAdvanceAdapter.add(advanceEntity);
                    refresh();
                    ToastUtil.show("添加成功！");
                }
            }
        });

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy is a new ArrayList, which is Serializable; its elements must be
                // serializable too for the extra to be written.
                List<AdvanceEntity> list = new ArrayList<>();
                for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
                    list.add(buyAdvanceAdapter.getItem(i));
                }
                Intent intent = new Intent();
                intent.putExtra("LIST", (Serializable) list);
                setResult(1, intent);
                finish();
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same result as the toolbar save handler, so both controls return
                // identical data.
                List<AdvanceEntity> list = new ArrayList<>();
                for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
                    list.add(buyAdvanceAdapter.getItem(i));
                }
                Intent intent = new Intent();
                intent.putExtra("LIST", (Serializable) list);
                setResult(1, intent);
                finish();
            }
        });

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_other_fee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
        lv_other_fee.setAdapter(buyAdvanceAdapter);
    }

    /**
     * Resets payment_type_id together with the shown name, so the next add is rejected until a
     * type is picked again. The date goes back to today.
     */
    private void refresh() {
        ti_payment_type.setContent("");
        payment_type_id = "";
        et_value.setContent("");
        ti_tdate.setContent(TimeUtil.getDate());
        count();
    }

    //计算列表合计金额
    public void count() {
        // Sums the amounts as floats and formats the sum as a price. For example, amounts "12.5"
        // and "7.5" give 20.0, which reaches the formatter as the string "20.0".
        Float value = 0f;
        for (int i = 0; i < buyAdvanceAdapter.getCount(); i++) {
            value += NumberUtil.stringToFloat(buyAdvanceAdapter.getItem(i).getAmount());
        }
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(value + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, so backing out of the payment type screen keeps the
        // current selection.
        if (resultCode != 1) return;
        switch (requestCode) {
            //支付类型
            case 11:
                payment_type_id = data.getStringExtra("PAYMENT_TYPE_ID");
                ti_payment_type.setContent(data.getStringExtra("PAYMENT_TYPE_NAME"));
                break;
        }
    }
}
