/*
 * Lists the accounts of a shop, or of a shop and warehouse, and returns the user's choice to the
 * caller with result code 1. In single mode a tapped row goes back as "ACCOUNT" with IS_MORE "0";
 * when the multi switch is on, the adapter takes per-account amounts and the save button returns
 * every row as "LIST" with IS_MORE "1". The toolbar button opens AccountDetailActivity to add an
 * account, after which the list is requested again and earlier amounts are copied onto the new
 * rows by account id. Replies arrive through an EventBus handler on the main thread.
 */
package com.solsarex.saas.module.basic.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountListSelectAdapter;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.account.AccountSelectListEvent;
import com.solsarex.saas.view.tableitem.SwitchItem;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountListSelectActivity extends BaseActivity {
    private AccountController accountController;
    @BindView(R.id.lv_account_home)
    ListView lv_account_home;
    @BindView(R.id.si_is_more)
    SwitchItem si_is_more;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.toolbar_back)
    TextView toolbar_back;
    @BindView(R.id.tv_save)
    TextView tv_save;
    private AccountListSelectAdapter selectAdapter;
    private String shop_id;
    private String warehouse_id;
    /**
     * Preselected account id, handed to the adapter to mark that row.
     */
    private String accountId;
    /**
     * Overwritten in initView by the "IS_MORE" extra, which may be null.
     */
    private String is_more = "0";
    private boolean isSupportMinus;
    /**
     * Rows whose amounts are copied onto the next loaded list; it starts as the caller's "LIST"
     * extra and is replaced by the current rows before each reload.
     */
    private List<Account> list_temp;
    /**
     * When false, accounts of type 7 and 8 are dropped from every loaded list.
     */
    private boolean isShowOnlinePay = true;
    private boolean isNotShowMore;
    /**
     * Value 1 changes back navigation so that the caller always receives result code 1 together
     * with isBackRefresh.
     */
    private int mType = 0;
    /**
     * Set once an account is added while mType is 1, so that the caller learns the list changed.
     */
    private boolean isBackRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_foot_common, null);
        // The footer is added before setAdapter, which older Android versions require, and is not
        // selectable, so clicked positions map straight to adapter rows.
        lv_account_home.addFooterView(view, null, false);
        lv_account_home.setAdapter(selectAdapter);
        lv_account_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResultOk((Account) selectAdapter.getItem(position));
            }
        });
        getAccountList();
    }

    private void initView() {
        shop_id = getIntent().getStringExtra("shop_id");
        warehouse_id = getIntent().getStringExtra("warehouse_id");
        this.is_more = getIntent().getStringExtra("IS_MORE");
        isShowOnlinePay = getIntent().getBooleanExtra("isShowOnlinePay", true);
        accountId = getIntent().getStringExtra("account_id");
        mType = getIntent().getIntExtra("mType", 0);
        // Without the extra the multi switch is shown; with it, a true value hides the switch.
        if (getIntent().hasExtra("isNotShowMore")) {
            si_is_more.setVisibility(getIntent().getBooleanExtra("isNotShowMore", false) ? View.GONE : View.VISIBLE);
        } else {
            si_is_more.setVisibility(View.VISIBLE);
        }
        isSupportMinus = getIntent().getBooleanExtra("isSupportMinus", false);
        list_temp = (List<Account>) getIntent().getSerializableExtra("LIST");
        selectAdapter = new AccountListSelectAdapter(mContext);
        selectAdapter.setSelectAccountId(accountId);
        accountController = new AccountController(mContext);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar_save.setVisibility(View.VISIBLE);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountDetailActivity.class);
                startActivityForResult(intent, 16);
            }
        });
        si_is_more.setOnToggleChangedListener(new SwitchItem.OnToggleChangedListener() {
            @Override
            public void OnToggleChanged(boolean b) {
                if (b) {
                    selectAdapter.setIs_more(true, isSupportMinus);
                    tv_save.setVisibility(View.VISIBLE);
                } else {
                    // Turning multi mode off clears every row's amount so that none of them is
                    // returned later.
                    for (int i = 0; i < selectAdapter.getCount(); i++) {
                        Account account = (Account) selectAdapter.getItem(i);
                        account.setAmount(null);
                    }
                    selectAdapter.setIs_more(false, isSupportMinus);
                    tv_save.setVisibility(View.GONE);
                }
            }
        });
        // Only "1" starts in multi mode; a missing extra leaves it off.
        if (is_more != null) {
            if (is_more.equals("1")) {
                si_is_more.setStart(true);
            }
        }
        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("IS_MORE", "1");
                List<Account> accounts = new ArrayList<>();
                // Every row is returned, including rows with no amount entered.
                for (int i = 0; i < selectAdapter.getCount(); i++) {
                    Account account = (Account) selectAdapter.getItem(i);
                    accounts.add(account);
                }
                intent.putExtra("LIST", (Serializable) accounts);
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_account_list_select;
    }

    private void getAccountList() {
        // On the first load the adapter is empty, so list_temp keeps the caller's list.
        if (selectAdapter.getCount() > 0) {
            // Keeps the amounts currently shown so the reloaded list gets them back.
            list_temp = new ArrayList<>();
            for (int i = 0; i < selectAdapter.getCount(); i++) {
                list_temp.add((Account) selectAdapter.getItem(i));
            }
        }
        // Both branches clear the adapter before the request and the event handler appends the
        // reply, so each load replaces the rows.
        if (TextUtils.isEmpty(warehouse_id)) {
            selectAdapter.clear();
            accountController.getAccountSelectList(shop_id);
        } else {
            selectAdapter.clear();
            accountController.getAccountSelectList(shop_id, warehouse_id, "");
        }
    }

    public void onEventMainThread(AccountSelectListEvent event) {
        List<Account> list = event.getData();
        if (!isShowOnlinePay) {
            // The iterator's remove is used so that rows can be dropped while looping.
            for (Iterator<Account> it = list.iterator(); it.hasNext(); ) {
                Account account = it.next();
                if ("7".equals(account.getAccount_type_id()) || "8".equals(account.getAccount_type_id()))
                    it.remove();
            }
        }

        // Each loaded account takes the amount of the first list_temp entry with the same
        // account_id; for example, a kept row with id "3" and amount "50" puts "50" on the
        // reloaded row "3", while rows with no match keep their own amount.
        if (list_temp != null && list_temp.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list_temp.size(); j++) {
                    if (list.get(i).getAccount_id().equals(list_temp.get(j).getAccount_id())) {
                        list.get(i).setAmount(list_temp.get(j).getAmount());
                        break;
                    }
                }
            }
        }
        selectAdapter.addAll(list);
    }

    private void setResultOk(Account result) {
        Intent intent = new Intent();
        intent.putExtra("IS_MORE", "0");
        intent.putExtra("ACCOUNT", result);

        // isBackRefresh is sent only when mType is 1.
        if (mType == 1) {
            intent.putExtra("isBackRefresh", isBackRefresh);
        }

        setResult(1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mType == 1) {
            // With mType 1, back returns result code 1 with a null account instead of cancelling,
            // so isBackRefresh still reaches the caller.
            setResultOk(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != 1) {
            return;
        }

        switch (requestCode) {
            case 16:             //添加账户返回
                // A newly added account appears only after this reload, and amounts already
                // entered survive it through list_temp.
                getAccountList();

                if (mType == 1) {
                    isBackRefresh = true;
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
