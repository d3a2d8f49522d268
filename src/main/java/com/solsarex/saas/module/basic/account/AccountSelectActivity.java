/*
 * Lets the user pick an account from a list that is loaded from AccountService and shown through
 * AccountSelectAdapter. Intent extras set the mode before anything loads. With mType 1 every
 * account is fetched in one request and the search bar is hidden. Any other value fetches by shop,
 * warehouse and the typed keyword, may put a credit entry first, and may drop some account types.
 * Searching, or coming back with result code 1 from the account detail screen opened by the
 * toolbar button, clears the adapter and reloads through the same getAccountList path.
 */
package com.solsarex.saas.module.basic.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountSelectAdapter;
import com.solsarex.saas.entity.AccountListEntity;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.service.AccountService;
import com.solsarex.saas.util.HttpObserver;

import java.util.ArrayList;
import java.util.Iterator;

public class AccountSelectActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_account_home)
    ListView lv_account_home;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.et_search)
    EditText et_search;

    private AccountSelectAdapter accountSelectAdapter;

    //1 时加载全部账户且隐藏搜索栏
    private int mType;
    /**
     * Null until the first search action, so the first load in search mode sends a null keyword.
     */
    private String keyWord;
    /**
     * Both ids come from intent extras and are null when the caller leaves them out; only the
     * search-mode request uses them.
     */
    private String shop_id;
    private String warehouse_id;
    //是否显示在线支付
    private boolean isShowOnlinePay = true;
    //是否显示欠款
    private boolean isShowCredit = false;

    /**
     * Reads every mode extra with its default (online pay shown, credit hidden, mType 0) and
     * creates the adapter. It must run before the AddBtn check in onCreate, because it makes the
     * toolbar button visible unconditionally and that check then decides the final visibility.
     */
    private void inte() {
        shop_id = getIntent().getStringExtra("shop_id");
        warehouse_id = getIntent().getStringExtra("warehouse_id");
        isShowOnlinePay = getIntent().getBooleanExtra("isShowOnlinePay",true);
        isShowCredit = getIntent().getBooleanExtra("isShowCredit",false);
        mType = getIntent().getIntExtra("mType", 0);
        accountSelectAdapter = new AccountSelectAdapter(mContext);
        toolbar_save.setVisibility(View.VISIBLE);
        toolbar_save.setOnClickListener(v -> {
            Intent intent=new Intent(mContext,AccountDetailActivity.class);
            // onActivityResult matches request code 16 to reload the list after the detail screen
            // closes.
            startActivityForResult(intent,16);
        });
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_account_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();

        // AddBtn defaults to true, so a caller must pass false to hide the add button.
        if (getIntent().getBooleanExtra("AddBtn",true)){
            toolbar_save.setVisibility(View.VISIBLE);
        }else {
            toolbar_save.setVisibility(View.GONE);
        }
        // The footer is attached before setAdapter, which ListView on older platform versions
        // requires for footers.
        View view= LayoutInflater.from(mContext).inflate(R.layout.view_foot_common,null);
        lv_account_home.addFooterView(view);
        lv_account_home.setAdapter(accountSelectAdapter);
        getAccountList();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is read and the list reloaded once per action: on a soft
                    // keyboard action without a key event, or on the key-down of a hardware key.
                    // Returning false leaves the action unconsumed.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyWord = v.getText().toString();
                        reFresh();
                    }
                }
                return false;
            }
        });
    }

    private void reFresh() {
        // Clearing first matters because both success handlers append with addAll; without it, a
        // new search would be added below the old results.
        accountSelectAdapter.clear();
        lv_account_home.setSelection(0);
        getAccountList();
    }

    private void getAccountList() {
        // The mode decides both the search bar visibility and which request is sent. Mode 1 sends
        // no shop, warehouse or keyword filter.
        if (mType == 1) {
            rl_search.setVisibility(View.GONE);
            AccountService.INSTANCE.getAccountAllList(0, Integer.MAX_VALUE, "0")
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(new HttpObserver<AccountListEntity>() {
                        @Override
                        protected void onSucceed(AccountListEntity accountListEntity) throws Exception {
                            // A null body adds nothing and leaves the list as it was cleared.
                            if (accountListEntity != null)
                                accountSelectAdapter.addAll(accountListEntity.getList_());
                        }
                    });
        } else {
            rl_search.setVisibility(View.VISIBLE);
            AccountService.INSTANCE.getAccountList(shop_id,warehouse_id,keyWord)
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(new HttpObserver<ArrayList<Account>>() {
                        @Override
                        protected void onSucceed(ArrayList<Account> accounts) throws Exception {
                            if (accounts != null) {
                                // The credit entry is inserted at index 0 before filtering, so it
                                // appears first unless the filter below removes it.
                                if (isShowCredit){
                                    Account account=new Account("0","赊账");
                                    accounts.add(0,account);
                                }
                                if (!isShowOnlinePay){
                                    // Removal goes through the Iterator because calling
                                    // accounts.remove inside a for-each would throw
                                    // ConcurrentModificationException. For example, type ids "1",
                                    // "7", "3", "8" leave "1" and "3".
                                    for (Iterator<Account> iterator= accounts.iterator();iterator.hasNext();){
                                        Account account = iterator.next();
                                        if ("7".equals(account.getAccount_type_id())||"8".equals(account.getAccount_type_id())){
                                            iterator.remove();
                                        }
                                    }
                                }
                                accountSelectAdapter.addAll(accounts);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts; if the detail screen finishes with any other code, the list
        // stays as it is.
        if (resultCode != 1) return;
        switch (requestCode) {
            case 16:
                reFresh();
                break;
            default:
                break;
        }

    }
}
