/*
 * Shows account types in a list that loads more pages as the user scrolls to the end. Each request
 * goes through AccountController, and the rows come back as an EventBus event handled on the main
 * thread. For that reason the activity registers in onCreate and unregisters in onDestroy. Two
 * flags gate loading: isRunning blocks a new request until the current page arrives, and isFinish
 * stops all requests once a short page shows the end was reached.
 */
package com.solsarex.saas.module.basic.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountTypeSelectAdapter;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.event.account.AccountType;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AccountTypeSelectActivity extends BaseActivity {
    @BindView(R.id.lv_account_type_select)
    ListView lv_account_type_select;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    private AccountController accountController;
    private AccountTypeSelectAdapter accountTypeSelectAdapter;
    private int start = 0;
    private int limit = 15;
    //是否为最后一页
    private boolean isFinish = false;
    //是否正在加载
    private boolean isRunning = false;

    /**
     * Read from the isHideOnline extra, default false, and passed unchanged with every request.
     */
    private boolean isHideOnline  = false;

    private void inte(){
        isHideOnline  = getIntent().getBooleanExtra("isHideOnline",false);
        toolbar_save.setVisibility(View.GONE);
        accountTypeSelectAdapter = new AccountTypeSelectAdapter(mContext);
        accountController = new AccountController(mContext);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_account_type_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();

        lv_account_type_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is requested only when scrolling stops and the last row is on screen.
                if(scrollState== SCROLL_STATE_IDLE){
                    if (view.getLastVisiblePosition() >= view.getCount() - 1){
                        getAccountTypeIndex();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lv_account_type_select.setAdapter(accountTypeSelectAdapter);
        getAccountTypeIndex();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getAccountTypeIndex(){
        if (!isFinish){
            if (!isRunning){
                isRunning = true;
                accountController.getAccountTypeIndex(isHideOnline);
            }
        }
    }

    public void onEventMainThread(BaseEntity<List<AccountType>> baseEntity){
        // A page shorter than limit marks the end. With limit 15, a page of 15 rows allows another
        // request, while a page of 7 rows sets isFinish and no further pages are fetched.
        if (baseEntity.getData().size()<limit){
            isFinish = true;
        }
        start+=baseEntity.getData().size();
        accountTypeSelectAdapter.addAll(baseEntity.getData());
        accountTypeSelectAdapter.notifyDataSetChanged();
        // Clearing isRunning last lets the next scroll to the end request another page.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
