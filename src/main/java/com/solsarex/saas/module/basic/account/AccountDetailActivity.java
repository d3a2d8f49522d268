/*
 * Shows a form for creating or editing one account and sends it through AccountController, whose
 * replies arrive as EventBus events handled on the main thread. An "ID" extra selects edit mode,
 * which requests the account's detail and fills the form from the reply; without it the form
 * starts with an opening amount of 0.00 and display order 0. Account type and shop come from two
 * picker activities, and their ids are held in detail_post until saving copies the remaining
 * fields into it. Save, delete and block each report back through the event handlers, and a
 * successful save or delete closes the screen with result code 1.
 */
package com.solsarex.saas.module.basic.account;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.account.AccountDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

public class AccountDetailActivity extends BaseActivity {
    private AccountController accountController;
    /**
     * Account id from the "ID" extra; when it is empty or null the screen creates a new account
     * and save leaves account_id unset.
     */
    private String id;
    /**
     * Request object kept for the screen's lifetime: the type and shop ids are written into it
     * when picked or loaded, and saveAccountDetail fills the other fields just before sending.
     */
    private AccountDetail detail_post;
    @BindView(R.id.et_init)
    EditTextItem et_init;
    @BindView(R.id.et_bank)
    EditTextItem et_bank;
    @BindView(R.id.et_account)
    EditTextItem et_account;
    @BindView(R.id.et_user)
    EditTextItem et_user;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_name)
    EditTextItem et_name;
    @BindView(R.id.ti_type)
    TextItem ti_type;
    @BindView(R.id.si_start)
    SwitchItem si_start;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.et_handling_rate)
    EditText et_handling_rate;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is checked first because EventBus throws when the same subscriber registers
        // twice, and it must happen before getAccountDetail sends a request whose reply the
        // handlers below receive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init has to run before the id check because it is what reads id from the intent.
        init();
        if (!TextUtils.isEmpty(id)) {
            setTitle("编辑账户");
            getAccountDetail();
        } else {
            setTitle("新增账户");
            et_init.setContent("0.00");
            et_order_no.setContent("0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        id = getIntent().getStringExtra("ID");
        detail_post = new AccountDetail();
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("保存");
        InputFilter[] filtersNumber = new InputFilter[]{new IntegerValueFilter()};
        // Limits input to two decimal places and is shared by the opening amount and the fee
        // field.
        InputFilter[] filtersDouble = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        InputFilter[] filtersEmoticonFilter = new InputFilter[]{new EmojiInputFilter()};
        et_init.getEditText().setFilters(filtersDouble);
        // The key listener is set after the filters and admits the minus sign, so the opening
        // amount may be negative while the two-decimal filter still applies.
        et_init.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        et_order_no.getEditText().setFilters(filtersNumber);
        et_name.getEditText().setFilters(filtersEmoticonFilter);
        et_bank.getEditText().setFilters(filtersEmoticonFilter);
        et_account.getEditText().setFilters(filtersEmoticonFilter);
        et_user.getEditText().setFilters(filtersEmoticonFilter);
        et_handling_rate.setFilters(filtersDouble);
        et_note.getEditText().setFilters(filtersEmoticonFilter);
        accountController = new AccountController(mContext);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and account type are the only checks before saving; the shop may stay
                // empty.
                if (TextUtils.isEmpty(et_name.getContent())) {
                    ToastUtil.show("请填写名称");
                    return;
                }
                if (detail_post == null || TextUtils.isEmpty(detail_post.getAccount_type_id())) {
                    ToastUtil.show("请选择账户类型");
                    return;
                }
                saveAccountDetail();
            }
        });
        ti_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AccountTypeSelectActivity.class);
                // Request code 48 is matched in onActivityResult, which stores the chosen type.
                intent.putExtra("isHideOnline", true);
                startActivityForResult(intent, 48);
            }
        });
        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                intent.putExtra("isFilterShop", true);
                // Request code 4 is matched in onActivityResult, which stores the chosen shop.
                startActivityForResult(intent, 4);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAccount();
            }
        });
    }

    public void getAccountDetail() {
        accountController.getAccountDetail(id);
    }

    private void saveAccountDetail() {
        // With an id the request targets the existing account; without one it goes out as a new
        // account.
        if (!TextUtils.isEmpty(id)) {
            detail_post.setAccount_id(id);
        }
        detail_post.setName(et_name.getContent());
        detail_post.setInit_amount(et_init.getContent());
        detail_post.setAccount(et_account.getContent());
        detail_post.setUser_name(et_user.getContent());
        detail_post.setDisplay_order(et_order_no.getContent());
        detail_post.setNote(et_note.getContent());
        // Switch on maps to state "0" and off to "1", the same mapping the detail handler reads
        // back.
        if (si_start.isStart()) {
            detail_post.setState("0");
        } else {
            detail_post.setState("1");
        }
        detail_post.setBank(et_bank.getContent());
        // The fee is read raw from the plain EditText, so an empty field is sent as an empty
        // string.
        detail_post.setFee(et_handling_rate.getText().toString());
        accountController.saveAccountDetail(detail_post);
    }

    private void deleteAccount() {
        accountController.deleteAccount(id);
    }

    private void blockAccount(String account_id) {
        accountController.blockAccount(account_id);
    }

    //保存结果或获取详情
    public void onEventMainThread(BaseEntity<AccountDetail> entity) {
        // Any other type is treated as the detail reply in edit mode; the type and shop ids are
        // copied into detail_post so they are kept if the user saves without picking again.
        if (entity.getType() == R.string.account_save) {
            setResult(1);
            ToastUtil.show("保存成功！");
            finish();
        } else {
            detail_post.setAccount_type_id(entity.getData().getAccount_type_id());
            detail_post.setShop_id(entity.getData().getShop_id());
            et_name.setContent(entity.getData().getName());
            et_init.setContent(entity.getData().getInit_amount());
            et_account.setContent(entity.getData().getAccount());
            et_user.setContent(entity.getData().getUser_name());
            et_order_no.setContent(entity.getData().getDisplay_order());
            et_note.setContent(entity.getData().getNote());
            ti_type.setContent(entity.getData().getAccount_type_name());
            ti_shop.setContent(entity.getData().getShop_name());
            et_bank.setContent(entity.getData().getBank());
            et_handling_rate.setText(NumberUtil.toStringDecimal(entity.getData().getFee()));
            // A state other than "0" or "1" leaves the switch as the layout set it.
            if (entity.getData().getState().equals("0")) {
                si_start.setStart(true);
            } else if (entity.getData().getState().equals("1")) {
                si_start.setStart(false);
            }
            // Delete is offered only once an existing account has loaded.
            tv_delete.setVisibility(View.VISIBLE);
            // Accounts of type 7, 8, 13, 14 or 15 are shown read-only; the fee field and the
            // delete button stay enabled.
            if ("7".equals(entity.getData().getAccount_type_id()) || "8".equals(entity.getData().getAccount_type_id())
                    || "13".equals(entity.getData().getAccount_type_id()) || "14".equals(entity.getData().getAccount_type_id())
                    || "15".equals(entity.getData().getAccount_type_id())) {
                et_name.setEnabled(false);
                ti_type.setEnabled(false);
                ti_shop.setEnabled(false);
                et_init.setEnabled(false);
                et_bank.setEnabled(false);
                et_account.setEnabled(false);
                et_user.setEnabled(false);
                si_start.setEnabled(false);
                et_order_no.setEnabled(false);
                et_note.setEnabled(false);
            }
        }
    }

    public void onEventMainThread(final CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.account_block://禁用账户
                // After a block the switch shows the account as off and result code 1 is set, but
                // the screen stays open.
                si_start.setStart(false);
                setResult(1);
                break;
            case R.string.account_delete://删除账户
                // Code 110 means the account could not be deleted; the dialog then offers to block
                // it, taking account_id back from the failed request's parameters rather than from
                // the id field.
                if (event.getCode() == 110) {
                    DefinedDialog dialog = DefinedDialog.newInstance("提示", "该账户不能删除，是否对其进行禁用?", "确定", "取消");
                    dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            blockAccount(String.valueOf((Object) BaseBusiness.getParam(event.getRequestParams(), "account_id")));
                        }
                    });
                    dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
                } else if (event.getCode() == 0) {
                    ToastUtil.show("删除成功！");
                    setResult(1);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pickers report a choice with result code 1; any other code, such as backing out, keeps
        // the current selection.
        if (resultCode != 1) {
            return;
        }

        switch (requestCode) {
            case 4:         //选择门店
                detail_post.setShop_id(data.getStringExtra("SHOP_ID"));
                ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 48:         //选择账户类型
                detail_post.setAccount_type_id(data.getStringExtra("ACCOUNT_TYPE_ID"));
                ti_type.setContent(data.getStringExtra("ACCOUNT_TYPE_NAME"));
                break;
        }
    }
}
