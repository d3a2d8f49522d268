/*
 * Shows one payment type in a form for adding or editing it, and sends saves, deletes and blocks
 * through PaymentTypeController. The controller's answers come back as EventBus events handled on
 * the main thread. An "ID" extra puts the screen in edit mode: the detail is fetched, filled in by
 * the PaymentTypeDetailEvent handler, and a delete action appears in the toolbar. Without that
 * extra the form starts blank, with an order of 100 and a type taken from the optional "type"
 * extra. The type field holds "1" for income or "2" for expense and is shared by the picker
 * dialog, the detail handler and the save. The CommonResultEvent handler closes the screen, and
 * sets result 1 after a save so the caller can reload.
 */
package com.solsarex.saas.module.basic.payment_type;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.PaymentTypeController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.PaymentTypeDetailEvent;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_name)
    EditTextItem et_name;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.ti_type)
    TextItem ti_type;
    @BindView(R.id.si_start)
    SwitchItem si_start;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.bt_save)
    Button bt_save;

    /**
     * Server id of the payment type being edited, read from the "ID" extra; empty or null means a
     * new one is being added.
     */
    private String id;
    /**
     * Type code sent on save, "1" for income or "2" for expense; it is set from the intent, the
     * picker dialog or the loaded detail.
     */
    private String type;
    private PaymentTypeController paymentTypeController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_payment_type_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before the check below, because it is what reads id from the intent.
        initView();
        //隐藏删除按钮
        toolbar_save.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(id)) {
            toolbar_title.setText("编辑账目类型");
            // The fetch is asynchronous; the fields are filled later by
            // onEventMainThread(PaymentTypeDetailEvent).
            getPaymentTypeDetail();
            //显示删除按钮
            toolbar_save.setVisibility(View.VISIBLE);
            toolbar_save.setText("删除");
            // Removes any icon so the toolbar action shows only the delete text.
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toolbar_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletePaymentType(String.valueOf(id));
                }
            });
        } else {
            toolbar_title.setText("添加账目类型");
            // A "type" extra of "2" preselects expense; any other value, or no extra at all, gives
            // income.
            if (getIntent().hasExtra("type")) {
                if ("2".equals(getIntent().getStringExtra("type"))) {
                    type = "2";
                    ti_type.setContent("支出");
                } else {
                    type = "1";
                    ti_type.setContent("收入");
                }
            }else{
                type = "1";
                ti_type.setContent("收入");
            }
            et_order_no.setContent("100");
        }
    }

    private void initView() {
        id = getIntent().getStringExtra("ID");
        paymentTypeController = new PaymentTypeController(mContext);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePaymentTypeDetail();
            }
        });

        // The order number accepts only what IntegerValueFilter lets through, while name and note
        // pass through EmojiInputFilter.
        InputFilter[] filters = {new IntegerValueFilter()};
        InputFilter[] emojiFilters = {new EmojiInputFilter()};
        et_name.getEditText().setFilters(emojiFilters);
        et_order_no.getEditText().setFilters(filters);
        et_note.getEditText().setFilters(emojiFilters);
        ti_type.setOnClickListener((View view) -> {
            List<String> mListData = new ArrayList<>();
            mListData.add("收入");
            mListData.add("支出");
            SelectDialog dialog = SelectDialog.newInstance(mListData);
            // The listener's id parameter shadows the field and is unused; position 0 means income
            // and 1 means expense, matching the list order above.
            dialog.setOnClickListener((parent, itemView, position, id) -> {
                switch (position) {
                    case 0:
                        type = "1";
                        ti_type.setContent("收入");
                        break;
                    case 1:
                        type = "2";
                        ti_type.setContent("支出");
                        break;
                }
            });
            dialog.show(getFragmentManager(), "type");
        });
    }

    private void getPaymentTypeDetail() {
        paymentTypeController.getPaymentTypeDetail(id);
    }

    public void onEventMainThread(PaymentTypeDetailEvent event) {
        et_name.setContent(event.getData().getName());//名称
        et_order_no.setContent(event.getData().getDisplay_order());
        type = event.getData().getType();
        // A stored type locks the picker. Only when the server sends no type can the user choose
        // one; the label then shows expense while type stays empty until a choice is made.
        ti_type.setEnabled(TextUtils.isEmpty(type));
        ti_type.setContent(TextUtils.isEmpty(type) ? "支出" : (type.equals("1") ? "收入" : "支出"));
        // State "0" turns the switch on and "1" turns it off, mirroring savePaymentTypeDetail; any
        // other value leaves the switch as it was.
        if (event.getData().getState().equals("0")) {
            si_start.setStart(true);
        } else if (event.getData().getState().equals("1")) {
            si_start.setStart(false);
        }
        et_note.setContent(event.getData().getNote());//备注
    }

    private void savePaymentTypeDetail() {
        RequestParams requestParams = new RequestParams();
        // Sending payment_type_id is what makes the save an edit; without it the server is asked
        // to create a new type.
        if (!TextUtils.isEmpty(id)) {
            requestParams.put("payment_type_id", id);
        }
        requestParams.put("name", et_name.getContent());
        requestParams.put("type", type);
        requestParams.put("display_order", et_order_no.getContent());
        requestParams.put("note", et_note.getContent());
        // The switch is stored inverted: on is sent as "0" and off as "1".
        if (si_start.isStart()) {
            requestParams.put("state", "0");
        } else {
            requestParams.put("state", "1");
        }
        paymentTypeController.savePaymentTypeDetail(requestParams);
    }

    /**
     * Handles the results of save, block and delete requests issued through the controller.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.payment_type_save:
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.show("保存成功");
                } else {
                    ToastUtil.show("编辑成功");
                }
                // Result 1 is what PaymentTypeHomeActivity checks before it reloads its list.
                setResult(1);
                finish();
                break;
            case R.string.payment_type_block:
                finish();
                break;
            case R.string.payment_type_delete:
                // A result code of 110 on a delete opens a dialog offering to block the type
                // instead; any other delete result closes the screen.
                if (event.getCode() == 110) {
                    final DefinedDialog dialog = DefinedDialog.newInstance("提示", "该账目类型不能删除，是否对其进行禁用?", "确定", "取消");
                    dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            // The id is read back from the params of the delete request, so the
                            // block targets the same item the delete was sent for.
                            blockPaymentType(String.valueOf((Object) BaseBusiness.getParam(event.getRequestParams(), "payment_type_id")));
                        }
                    });
                    dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
                } else {
                    finish();
                }
                break;
        }
    }

    private void deletePaymentType(String id) {
        paymentTypeController.deletePaymentType(id);
    }

    private void blockPaymentType(String id) {
        paymentTypeController.blockPaymentType(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the guarded register in onCreate, so the bus stops holding this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
