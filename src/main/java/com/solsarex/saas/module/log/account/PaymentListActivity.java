/*
 * Shows a paged list of account entries of one of five types, grouped under date headers. A row of
 * tabs switches the type, and the screen also offers filtering, opening details, deleting an entry
 * and going to batch spending. getPaymentList asks AccountController for a page of limit entries
 * starting at start. The reply arrives on the main thread through EventBus as a
 * PaymentListBaseEntity, and groupListSectionList appends it to listSectionEntities, the list the
 * adapter displays. The flags isRunning, isFinish and isStale keep one request open at a time and
 * stop paging after a short page; reFresh resets them so a type change, filter, delete or return
 * from another screen reloads from the first page.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.PaymentListAdapter;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.entity.PaymentGroup;
import com.solsarex.saas.entity.PaymentListBaseEntity;
import com.solsarex.saas.entity.PaymentListEntity;
import com.solsarex.saas.entity.PaymentListSearchEntity;
import com.solsarex.saas.entity.PaymentListSectionEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.util.SpanUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PaymentListActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbarSave;
    @BindView(com.dralelin.common.R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.rg_account_log)
    RadioGroup rgAccountLog;
    @BindView(R.id.rb_account_log_pay)
    RadioButton rb_account_log_pay;
    @BindView(R.id.rb_account_log_get)
    RadioButton rb_account_log_get;
    @BindView(R.id.rb_account_log_other)
    RadioButton rb_account_log_other;
    @BindView(R.id.rb_agent_fee)
    RadioButton rb_agent_fee;
    @BindView(R.id.rcy_payment)
    RecyclerView rcyPayment;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_batch_spending)
    TextView tvBatchSpending;

    /**
     * Shared with the adapter, which renders it directly; it holds header items carrying a date
     * and entry items, in display order.
     */
    private List<PaymentListSectionEntity> listSectionEntities = new ArrayList<>();

    private PaymentListAdapter paymentListAdapter;
    private AccountController accountController;

    /**
     * Current tab, following the mapping in initView: 1 get, 2 pay, 3 the pay_buy tab, 4 other, 5
     * agent fee. It is sent with every request and to the filter and batch spending screens.
     */
    private int type = 1;
    private PaymentListSearchEntity search = new PaymentListSearchEntity();
    /**
     * start is the offset of the next page, counted in entries rather than groups or list rows;
     * limit is the page size requested.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish stops paging once a page came back short, isRunning marks an open request, and
     * isStale marks that request's reply as outdated because reFresh ran while it was open.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded so the activity is not registered twice; onDestroy unregisters
        // it.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
        // This is the only initial load: initView checks the starting tab before the
        // checked-change listener is set, so that check does not also trigger reFresh.
        getPaymentList();
    }

    private void initView() {
        toolbarSave.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);
        toolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 15 ties the filter screen's result to onActivityResult, which
                // replaces search with the one it returns.
                Intent intent = new Intent(mContext, PaymentListFilterActivity.class);
                intent.putExtra("intent_search", search);
                intent.putExtra("intent_type", type);
                startActivityForResult(intent, 15);
            }
        });

        accountController = new AccountController(mContext);
        // The caller must pass intent_type as a numeric string; a missing or non-numeric extra
        // makes parseInt throw and the screen fails to open.
        type = Integer.parseInt(getIntent().getStringExtra("intent_type"));
        switch (type) {
            case 1:
                rgAccountLog.check(R.id.rb_account_log_get);
                tvBatchSpending.setVisibility(View.GONE);
                break;
            case 2:
                rgAccountLog.check(R.id.rb_account_log_pay);
                tvBatchSpending.setVisibility(View.GONE);
                break;
            case 3:
                rgAccountLog.check(R.id.rb_account_log_pay_buy);
                tvBatchSpending.setVisibility(View.VISIBLE);
                break;
            case 4:
                rgAccountLog.check(R.id.rb_account_log_other);
                tvBatchSpending.setVisibility(View.VISIBLE);

                // Only the other tab takes a preset filter from the intent; when a payment_type_id
                // is given, tdate becomes both begin and end date, so the first load covers that
                // single day.
                search.setPayment_type_id(getIntent().getStringExtra("payment_type_id"));
                if (!TextUtils.isEmpty(search.getPayment_type_id())) {
                    search.setPayment_type_name(getIntent().getStringExtra("payment_type_name"));
                    search.setBatch_number(getIntent().getStringExtra("batch_number"));
                    String tdate = getIntent().getStringExtra("tdate");
                    search.setBeginDate(tdate);
                    search.setEndDate(tdate);
                }
                break;
            case 5:
                rgAccountLog.check(R.id.rb_agent_fee);
                tvBatchSpending.setVisibility(View.VISIBLE);
                break;


        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Half the screen width in pixels, used below to bring the checked tab toward the middle.
        int center = display.getWidth() / 2;

        rb_agent_fee.setVisibility(SystemSetting.isOpenAgentFee() ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Hiding the agent fee tab also changes the pay tab's start margin from 24dp to 0 and
        // swaps the other tab's background; the new params make the pay tab wrap its width and
        // fill the group's height.
        if (rb_agent_fee.getVisibility() == View.GONE) {
            layoutParams.setMarginStart(0);
            rb_account_log_other.setBackgroundResource(R.drawable.sel_check_account_log_r);
        } else {
            layoutParams.setMarginStart(SizeUtils.dp2px(24));
            rb_account_log_other.setBackgroundResource(R.drawable.sel_check_account_log_c);
        }
        rb_account_log_pay.setLayoutParams(layoutParams);
        rgAccountLog.setOnCheckedChangeListener((group, checkedId) -> {
            int scrollX = scrollview.getScrollX();
            // getLeft is measured in the scrolled content, so subtracting scrollX gives the tab's
            // on-screen position. With getLeft 900, scrollX 200 and a 1080-pixel screen, distance
            // is 700 and the view scrolls by 160, placing the tab's left edge at pixel 540.
            int distance = ((RadioButton) group.findViewById(checkedId)).getLeft() - scrollX;
            //滑动到中间
            scrollview.smoothScrollBy(distance - center, 0);

            // This id-to-type mapping must match the switch on the intent type above, since both
            // feed the same requests; the batch spending link is visible only for types 3 to 5.
            switch (checkedId) {
                case R.id.rb_account_log_pay:
                    type = 2;
                    tvBatchSpending.setVisibility(View.GONE);

                    break;
                case R.id.rb_account_log_get:
                    type = 1;
                    tvBatchSpending.setVisibility(View.GONE);

                    break;
                case R.id.rb_account_log_pay_buy:
                    type = 3;
                    tvBatchSpending.setVisibility(View.VISIBLE);

                    break;
                case R.id.rb_account_log_other:
                    type = 4;
                    tvBatchSpending.setVisibility(View.VISIBLE);

                    break;
                case R.id.rb_agent_fee:
                    type = 5;
                    tvBatchSpending.setVisibility(View.VISIBLE);

                    break;
            }

            // Each tab change reloads from the first page with the new type but keeps the current
            // search.
            reFresh();

        });

        paymentListAdapter = new PaymentListAdapter(listSectionEntities);
        rcyPayment.setLayoutManager(new LinearLayoutManager(this));
        rcyPayment.setAdapter(paymentListAdapter);
        paymentListAdapter.setOnItemClickListener((adapter, view, position) -> {
            PaymentListSectionEntity item = (PaymentListSectionEntity) adapter.getItem(position);
            // Header rows carry only a date, so taps on them are ignored.
            if (item.isHeader()) {
                return;
            }
            PaymentListEntity entity = item.getPaymentListEntity();
            if (entity == null || TextUtils.isEmpty(entity.getDeal_type_id())) return;

            Intent intent = null;
            // Only deal types 13 and 14 open the detail screen, which gets the deal type and deal
            // id; other types do nothing. Request code 16 makes a result of 1 from that screen
            // reload the list.
            switch (entity.getDeal_type_id()) {
                case "13":
                    intent = new Intent(mContext, PaymentDetailActivity.class);
                    intent.putExtra("intent_type", "13");
                    break;
                case "14":
                    intent = new Intent(mContext, PaymentDetailActivity.class);
                    intent.putExtra("intent_type", "14");
                    break;
            }
            if (intent != null) {
                intent.putExtra("intent_id", entity.getDeal_id());
                startActivityForResult(intent, 16);
            }
        });
        paymentListAdapter.addChildClickViewIds(R.id.tv_merge_delete);
        paymentListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PaymentListSectionEntity item = (PaymentListSectionEntity) adapter.getItem(position);
            if (item.isHeader()) {
                return;
            }
            PaymentListEntity itemEntity = item.getPaymentListEntity();
            if (itemEntity == null) return;
            // The delete control responds only for entries whose can_delete is "1"; the dialog
            // receives the current tab type, not a type stored on the entry.
            if("1".equals(itemEntity.getCan_delete())) {
                showDeleteDialog(itemEntity.getId(), type);
            }
        });
        rcyPayment.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Loads the next page when the scroll state changes while the last row is fully visible;
        // item counts include header rows. Repeated triggers are harmless because getPaymentList
        // returns early while a request is open or after the last page.
        rcyPayment.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
                    getPaymentList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        tvBatchSpending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Batch spending gets the current filter and type, so it works on the same
                // selection the list shows.
                BatchSpendingActivity.Companion.start(PaymentListActivity.this, search,type);
            }
        });
    }

    /**
     * The flags are reset before getPaymentList, since otherwise its guard would block the reload
     * after the last page. During a pending request the reply is marked stale and the reload
     * starts once it arrives.
     */
    private void reFresh() {
        start = 0;
        isFinish = false;
        listSectionEntities.clear();
        paymentListAdapter.notifyDataSetChanged();
        if (isRunning) {
            isStale = true;
            return;
        }
        getPaymentList();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_payment_list;
    }

    private void getPaymentList() {
        // This guard is why reFresh must clear isFinish before calling here; isRunning stays set
        // until onEventMainThread handles the reply.
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        accountController.getPaymentList(start, limit, type, search, true);
    }

    public void onEventMainThread(PaymentListBaseEntity event) {
        switch (event.getType()) {
            case 1:
                // A reply that was open during reFresh belongs to the old type or filter. It is
                // dropped, isRunning is cleared so the guard passes, and the request is sent again
                // with start 0 and the current settings.
                if (isStale) {
                    isStale = false;
                    isRunning = false;
                    getPaymentList();
                    break;
                }
                PaymentListBaseEntity.DataBean data = event.getData();
                int size = 0;
                // Counts entries across all groups, because paging is by entries; for example,
                // groups of 10 and 3 entries give size 13.
                for (int i = 0; i < event.getData().getList().size(); i++) {
                    size += ((PaymentGroup) event.getData().getList().get(i)).getList().size();
                }

                // With limit 15, a page of 13 entries ends paging, while a page of 15 leaves it
                // open and moves start from 0 to 15 a few lines below.
                isFinish = size < limit;
                // Only the first page replaces the list and sets the total; an empty first page
                // shows a zero total, and later pages leave the total as it was.
                if (start == 0) {
                    listSectionEntities.clear();
                    if (data.getList().isEmpty()) {
                        SpanUtil.setTextSizeSpanTwo(this, tvTotalAmount, "\u00a5" + "0", "\u00a5", 18 );
                    } else {
                        String temp = "\u00a5" + data.getTotal().getAmount();
                        SpanUtil.setTextSizeSpanTwo(this, tvTotalAmount, temp, "\u00a5", 18);
                    }
                }
                start += size;
                groupListSectionList(data.getList());
                // The delete control is offered only for types 3, 4 and 5, and isRunning is
                // cleared only after the new rows are in place.
                paymentListAdapter.setShowDelete(type == 3 || type == 4 || type == 5);
                paymentListAdapter.notifyDataSetChanged();
                isRunning = false;
                break;
        }
    }


    /**
     * Appends groups to listSectionEntities so that a date split across two pages keeps a single
     * header. On an empty list, each group gets its date header followed by its entries. Otherwise
     * index 0 holds a header when the list was built here, so the decision is made at j = 0. If
     * the last row's entry has the group's date, the entries go under the existing header; if not,
     * a new header and the entries are added. For example, if page one ends with entries dated D
     * and page two brings groups dated D and E, the D entries join the old header and E gets a new
     * one.
     */
    private void groupListSectionList(List<PaymentGroup> paymentGroups) {
        for (int i = 0; i < paymentGroups.size(); i++) {
            PaymentListSectionEntity sectionEntity = null;
            if (!listSectionEntities.isEmpty()) {
                for (int j = 0; j < listSectionEntities.size(); j++) {
                    if (listSectionEntities.get(j).isHeader()) {
                        if (listSectionEntities.get(listSectionEntities.size() - 1).getPaymentListEntity().getTdate().equals(paymentGroups.get(i).getTdate())) {
                            for (PaymentListEntity orderListEntity : paymentGroups.get(i).getList()) {
                                listSectionEntities.add(new PaymentListSectionEntity(orderListEntity));
                            }
                            break;
                        } else {
                            listSectionEntities.add(new PaymentListSectionEntity(paymentGroups.get(i).getTdate()));
                            for (PaymentListEntity orderListEntity : paymentGroups.get(i).getList()) {
                                listSectionEntities.add(new PaymentListSectionEntity(orderListEntity));
                            }
                            break;
                        }
                    } else if (!listSectionEntities.get(j).isHeader() && listSectionEntities.get(j).getPaymentListEntity().getTdate().equals(paymentGroups.get(i).getTdate())) {
                        for (PaymentListEntity orderListEntity : paymentGroups.get(i).getList()) {
                            listSectionEntities.add(new PaymentListSectionEntity(orderListEntity));
                        }
                        continue;
                    } else {
                        listSectionEntities.add(new PaymentListSectionEntity(paymentGroups.get(i).getTdate()));
                        for (PaymentListEntity orderListEntity : paymentGroups.get(i).getList()) {
                            listSectionEntities.add(new PaymentListSectionEntity(orderListEntity));
                        }
                        break;
                    }
                }
            } else {
                sectionEntity = new PaymentListSectionEntity(paymentGroups.get(i).getTdate());
                listSectionEntities.add(sectionEntity);
                for (PaymentListEntity orderListEntity : paymentGroups.get(i).getList()) {
                    listSectionEntities.add(new PaymentListSectionEntity(orderListEntity));
                }
            }

        }
    }

    /**
     * Confirming sends the entry id and the type as a string to blockHangOrder; the list reloads
     * when a CommonResultEvent of type account_log_blockHangOrder arrives.
     */
    private void showDeleteDialog(String id, int type) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除此费用？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    accountController.blockHangOrder(id, type + "");
                })
                .show();
    }

    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            // Handles the delete outcome by reloading from the first page.
            case R.string.account_log_blockHangOrder:
                reFresh();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 counts, and any other result leaves the list unchanged. For
        // request 15, data must carry intent_search, since it replaces the filter outright.
        if (resultCode == 1) {
            switch (requestCode) {
                case 15:
                    search = (PaymentListSearchEntity) data.getSerializableExtra("intent_search");
                    reFresh();
                    break;
                case 16:
                    reFresh();
                    break;
                case 117:
                    // 通知上一页刷新
                    setResult(1);
                    // Passes result 1 on to this screen's own caller as well before reloading.
                    reFresh();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
