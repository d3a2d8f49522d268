/*
 * Shows a paged list of one account's log entries grouped by date, with four totals above it, and
 * lets the user change the date range or open a filter screen. Each load goes out through
 * AccountController.getAccountLogHome and comes back as an AccountLogEvent on the main thread
 * through EventBus. The fields start, isRunning, isFinish and refreshPending together keep this
 * activity to at most one request in flight and decide what the next request asks for. Every
 * change of query goes through reFresh, which resets paging and then loads the first page again.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountLogGroupAdapter;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.account.AccountLogEvent;
import com.solsarex.saas.event.account.AccountLogGroup;
import com.solsarex.saas.event.account.AccountLogSearch;
import com.solsarex.saas.util.NumberUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AccountLogHomeActivity extends BaseActivity {

    @BindView(R.id.content_view)
    View content_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_return)
    TextView tv_return;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_amount_rest)
    TextView tv_amount_rest;
    @BindView(R.id.tv_amount_init)
    TextView tv_amount_init;
    @BindView(R.id.tv_amount_get)
    TextView tv_amount_get;
    @BindView(R.id.tv_amount_pay)
    TextView tv_amount_pay;
    @BindView(R.id.tv_duration_select)
    TextView tv_duration_select;
    @BindView(R.id.lv_account_log_home_group)
    ListView lv_account_log_home_group;
    @BindView(R.id.tv_log_add)
    TextView tv_log_add;

    private AccountLogGroupAdapter accountLogGroupAdapter;
    private AccountController accountController;
    View view_foot_common;

    /**
     * Offset for the next request, counted in log entries across all groups rather than in groups;
     * reFresh resets it to 0.
     */
    private int start = 0;
    /**
     * Page size: a response with fewer entries than this in total marks the list as complete.
     */
    private int limit = 15;
    /**
     * True once the last page has arrived; getAccountList then does nothing until reFresh clears
     * it.
     */
    private boolean isFinish = false;
    /**
     * True from the moment a request is sent until its AccountLogEvent is handled, so overlapping
     * requests are blocked.
     */
    private boolean isRunning = false;
    /**
     * Set when the query changes while a request is outstanding; that request's response is
     * discarded and the current query is requested instead.
     */
    private boolean refreshPending = false;
    /**
     * Current query; it is handed to the search screen in the SEARCH extra and replaced wholesale
     * by that screen's result.
     */
    private AccountLogSearch search = new AccountLogSearch();

    private Integer dateSelection = 0;

    /**
     * False when the account is tied to a shop, so the search screen refuses to change the shop
     * filter.
     */
    Boolean shopClickEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice; neither onEventMainThread overload receives events
        // before this runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Loads the next page when scrolling stops with the last row on screen; getAccountList
        // ignores the call while a request runs or after the last page.
        lv_account_log_home_group.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastItem = view.getLastVisiblePosition();
                if (scrollState == SCROLL_STATE_IDLE && lastItem >= view.getCount() - 1) {
                    getAccountList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_account_log_home_group.setAdapter(accountLogGroupAdapter);
        // First page load; start is 0 here, so the response also fills the totals.
        getAccountList();
    }

    private void initView() {
        // The ACCOUNT extra is required; if it is missing, the next line fails.
        Account account = (Account) getIntent().getSerializableExtra("ACCOUNT");
        search.setAccount_id(account.getAccount_id());
        tv_title.setText(account.getName());
        // An empty or "0" shop id leaves the query without a shop filter; any other id is fixed
        // into the query and locked against change.
        if (TextUtils.isEmpty(account.getShop_id())  || account.getShop_id().equals("0")) {

        } else {
            search.setShop_id(account.getShop_id());
            search.setShop_name(account.getShop_name());
            shopClickEnable = false;
        }

        // The default range is a single day, from TimeUtil.getDate() to itself, which is the same
        // range as option 0 of the period picker.
        search.setBegin_date(TimeUtil.getDate());
        search.setEnd_date(TimeUtil.getDate());
        // Footer shown under the list once every entry has been loaded.
        view_foot_common = LayoutInflater.from(mContext).inflate(R.layout.view_foot_common, null);
        accountLogGroupAdapter = new AccountLogGroupAdapter(mContext);
        accountController = new AccountController(mContext);


        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountLogSearchActivity.class);
                intent.putExtra("SEARCH", search);
                intent.putExtra("SHOP_ENABLE", shopClickEnable);
                // Request code 15: onActivityResult takes the edited query back from the SEARCH
                // extra.
                startActivityForResult(intent, 15);
            }
        });
        tv_log_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountLogDetailActivity.class);
                // Request code 16: any accepted result only reloads the list.
                startActivityForResult(intent, 16);
            }
        });
        tv_duration_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerWindow();
            }
        });

    }

    OptionsPickerView pickerBuilder;

    /**
     * Builds a fresh picker on every call and keeps it in pickerBuilder so the custom buttons can
     * reach it. Every range ends at TimeUtil.getDate(). Index 0 begins on that date, 1 at
     * getFirstDayOfWeek(), 2 at getFirstDayOfMonth() and 3 at getFirstDayOfYear(). The label shown
     * is the matching entry of data_list, and then the list reloads.
     */
    private void showPickerWindow() {
        final List<String> data_list = new ArrayList<>();
        data_list.add("本日");
        data_list.add("本周");
        data_list.add("本月");
        data_list.add("本年");
        pickerBuilder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            switch (options1) {
                case 0:
                    search.setBegin_date(TimeUtil.getDate());
                    search.setEnd_date(TimeUtil.getDate());
                    tv_duration_select.setText("本日");
                    break;
                case 1:
                    search.setBegin_date(TimeUtil.getFirstDayOfWeek());
                    search.setEnd_date(TimeUtil.getDate());
                    tv_duration_select.setText("本周");
                    break;
                case 2:
                    search.setBegin_date(TimeUtil.getFirstDayOfMonth());
                    search.setEnd_date(TimeUtil.getDate());
                    tv_duration_select.setText("本月");
                    break;
                case 3:
                    search.setBegin_date(TimeUtil.getFirstDayOfYear());
                    search.setEnd_date(TimeUtil.getDate());
                    tv_duration_select.setText("本年");
                    break;
            }
            // Runs on every pick, even when the same period is chosen again.
            reFresh();
        }
        )
                .setLayoutRes(R.layout.layout_date_select_wheel_dialog, v -> {
                    final TextView btnCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    final TextView btnSubmit = (TextView) v.findViewById(R.id.tv_submit);
                    btnCancel.setOnClickListener(v1 -> pickerBuilder.dismiss());
                    btnSubmit.setOnClickListener(v2 -> {
                        // returnData passes the current wheel index to the select listener above;
                        // cancel skips it, so the query stays as it was.
                        pickerBuilder.returnData();
                        pickerBuilder.dismiss();
                    });

                })
                .setOutSideCancelable(false)
                .build();

        pickerBuilder.setPicker(data_list);
        pickerBuilder.show();
    }

    /**
     * Resets paging and empties the list before loading page one of the current query. If a
     * request is still out, its response would belong to the old query, so refreshPending makes
     * the event handler drop that response and ask again instead of loading now.
     */
    private void reFresh() {
        start = 0;
        isFinish = false;
        accountLogGroupAdapter.clear();
        accountLogGroupAdapter.notifyDataSetChanged();
        lv_account_log_home_group.setSelection(0);
        if (isRunning) {
            refreshPending = true;
            return;
        }
        getAccountList();
    }

    private void getAccountList() {
        // Both flags are checked because idle scroll events can arrive while a page is loading or
        // after the last page.
        if (isFinish || isRunning) return;
        isRunning = true;
        // The reply is handled later in onEventMainThread(AccountLogEvent), which clears
        // isRunning.
        accountController.getAccountLogHome(start, limit, search);
    }

    /**
     * Handles one page. It counts entries across the page's groups, fills the totals on the first
     * page, advances start, appends the groups and shows or hides the footer. Example with limit
     * 15: groups of 5, 6 and 4 entries give a sum of 15, so isFinish stays false and start goes
     * from 0 to 15. A next page with 7 entries then sets isFinish, and start becomes 22.
     */
    public void onEventMainThread(AccountLogEvent accountLogEvent) {
        if (refreshPending) {
            // This response belongs to the previous query; request the current one instead.
            refreshPending = false;
            // isRunning has to drop first, or getAccountList would return without sending.
            isRunning = false;
            getAccountList();
            return;
        }
        int i;
        int sum = 0;
        for (i = 0; i < accountLogEvent.getData().getList().size(); i++) {
            sum += ((AccountLogGroup) accountLogEvent.getData().getList().get(i)).getList().size();
        }
        // A page with exactly limit entries leaves isFinish false, so one more request follows; an
        // empty reply gives a sum of 0 and ends the paging.
        this.isFinish = sum < limit;
        // Totals come only from the first page, so this check has to come before start += sum.
        if (start <= 0) {
            tv_amount_rest.setText(NumberUtil.numberDealPrice2_RMB(accountLogEvent.getData().getAmount()));
            tv_amount_init.setText(NumberUtil.numberDealPrice2_RMB(accountLogEvent.getData().getInit_amount()));
            tv_amount_get.setText(NumberUtil.numberDealPrice2_RMB(accountLogEvent.getData().getReceived_amount()));
            tv_amount_pay.setText(NumberUtil.numberDealPrice2_RMB(accountLogEvent.getData().getPaid_amount()));
        }
        start += sum;
        // Merge the first incoming group into the last shown group when both have the same date
        if (accountLogGroupAdapter.getCount() > 0 && accountLogEvent.getData().getList().size() > 0) {
            // A date can span two pages. Example: the last shown group is dated D with 4 entries
            // and the new page opens with a D group of 2. Those 2 are appended to the shown group
            // and the incoming group is removed from the event's list, so D is not listed twice.
            if (accountLogGroupAdapter.getItem(accountLogGroupAdapter.getCount() - 1).getDate().equals(((AccountLogGroup) accountLogEvent.getData().getList().get(0)).getDate())) {
                ((AccountLogGroup) accountLogGroupAdapter.getItem(accountLogGroupAdapter.getCount() - 1)).getList().addAll(((AccountLogGroup) accountLogEvent.getData().getList().get(0)).getList());
                accountLogEvent.getData().getList().remove(0);
            }

        }
        accountLogGroupAdapter.addAll(accountLogEvent.getData().getList());
        isRunning = false;
        if (this.isFinish) {
            // Removing the footer first keeps it from being added twice; it is added as a
            // non-selectable row.
            lv_account_log_home_group.removeFooterView(view_foot_common);
            lv_account_log_home_group.addFooterView(view_foot_common, null, false);
        } else {
            lv_account_log_home_group.removeFooterView(view_foot_common);
        }
    }

    /**
     * Only events of type R.string.account_log_block reload the list; other types are ignored.
     */
    public void onEventMainThread(CommonResultEvent resultEvent) {
        switch (resultEvent.getType()) {
            case R.string.account_log_block:
                reFresh();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens report success with result code 1; any other code leaves the list as
        // it is.
        if (resultCode != 1) return;
        switch (requestCode) {
            case 15:
                search = (AccountLogSearch) data.getSerializableExtra("SEARCH");
                reFresh();
                break;
            case 16:
                reFresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_account_log_home;
    }
}
