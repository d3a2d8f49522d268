/*
 * Shows a customer's log entries page by page and lets the user tick entries, plus an optional
 * initial-balance row. It passes the selection and its summed owed amount to the payment screen.
 * The search filter arrives by intent, is scoped to a shop and is sent through
 * CustomLogController. Results come back asynchronously as a CustomLogDetailEvent over EventBus,
 * so the registration in onCreate and the removal in onDestroy bracket all loading. The paging
 * state (start, isFinish, isRunning, isReloadPending) is shared by scroll loading, by refresh
 * after a new filter or shop, and by the event handler. Each change to the ticks recomputes the
 * count, the total and the select-all label from the adapter data.
 */
package com.solsarex.saas.module.log.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CustomLogDetailSelectAdapter;
import com.solsarex.saas.controller.CustomLogController;
import com.solsarex.saas.event.CustomLog;
import com.solsarex.saas.event.CustomLogDetailEvent;
import com.solsarex.saas.event.CustomLogDetailSearch;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.event.log.CustomLogAccountEvent;
import com.solsarex.saas.event.log.CustomLogOtherEntity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomLogHomeSelectActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_shop)
    TextItem tiShop;
    @BindView(R.id.ll_initial)
    LinearLayout llInitial;
    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_initial_balance)
    TextView tvInitialBalance;
    @BindView(R.id.rcy_log_detail)
    RecyclerView rcyLogDetail;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;

    private CustomLogController logController;
    private CustomLogDetailSearch search;
    private CustomLogDetailSelectAdapter customLogDetailAdapter;
    /**
     * Offset of the next page, equal to the number of rows loaded so far. limit is the page size,
     * and a page shorter than limit marks the end.
     */
    private int start = 0;
    private int limit = 200;
    /**
     * isFinish stops further page requests once the last page has arrived. isRunning allows only
     * one request in flight.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Set when refresh() runs while a request is pending; that response is dropped and the first
     * page is requested again.
     */
    private boolean isReloadPending = false;

    private ArrayList<CustomLog> customLogList = new ArrayList<>();
    /**
     * Reused buffer filled by getCheckList. Each call clears it, so a list returned earlier
     * changes with the next call.
     */
    private ArrayList<CustomLog> checkList = new ArrayList<>();
    /**
     * Initial-balance record taken from the first page. getCheckList reads it whenever cbSelect is
     * checked.
     */
    private CustomLogDetailEvent.Init initDetail;
    private Custom custom;
    /**
     * Read when the activity is created, with "0" as the default. Only the value "1" hides the
     * shop picker.
     */
    private String loginUserType = SpUtils.getString("sp_login_user_type", "0");

    /**
     * Clears the return filter on the search received at start-up. A search that comes back from
     * the search screen is used as it arrives.
     */
    private void initSearch() {
        search.setFilter_return(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before getCustomLogDetail, because its result arrives as an
        // event handled by this activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getCustomLogDetail();
    }

    private void initView() {
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);
        // The incoming search keeps its other filters but loses its word and order number. Without
        // a shop it defaults to the logged-in user's shop, so the first request is scoped to a
        // shop.
        search = (CustomLogDetailSearch) getIntent().getSerializableExtra("SEARCH");
        search.setWord(null);
        search.setOrder_no(null);
        custom = (Custom) getIntent().getSerializableExtra("CUSTOM");
        if (TextUtils.isEmpty(search.getShop_id())) {
            search.setShop_id(UserInfoCRUD.getShopId());
            search.setShop_name(UserInfoCRUD.getShopName());
        }

        // The shop picker appears only when the customer's is_shop_init_amount is "1" and the
        // login user type is not "1". Otherwise the default shop is used without being shown.
        if (!TextUtils.isEmpty(custom.getIs_shop_init_amount()) && custom.getIs_shop_init_amount().equals("1") && !"1".equals(loginUserType)) {
            tiShop.setVisibility(View.VISIBLE);
            tiShop.setContent(search.getShop_name());
        } else {
            tiShop.setVisibility(View.GONE);
        }

        initSearch();
        logController = new CustomLogController(mContext);
        customLogDetailAdapter = new CustomLogDetailSelectAdapter(customLogList);
        rcyLogDetail.setLayoutManager(new LinearLayoutManager(this));
        rcyLogDetail.setAdapter(customLogDetailAdapter);

        // Tapping a row flips its checked flag and redraws just that row, then updates the
        // select-all label, the count and the total.
        customLogDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            CustomLog res = (CustomLog) adapter.getItem(position);
            res.setChecked(!res.isChecked());
            adapter.notifyItemChanged(position);

            setAllSelectAttr();
            setRefresh();
        });

        rcyLogDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Load the next page once the last item is fully visible
        rcyLogDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // When scrolling settles with the last row fully in view, the next page is
                // requested. getCustomLogDetail ignores this while a request runs or after the
                // last page, so repeated scroll events send nothing extra.
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    getCustomLogDetail();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        tiShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                intent.putExtra("isFilterShop", true);
                // Request code 4; the picked shop comes back through onActivityResult.
                startActivityForResult(intent, 4);
            }
        });

        // The initial-balance checkbox counts as one selectable row, so its change refreshes the
        // count, the total and the select-all label just like a row tap.
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getCheckList();
                setRefresh();
                setAllSelectAttr();
            }
        });

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedAll();

                setRefresh();
                setAllSelectAttr();
            }
        });

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomLogHomeSearchActivity.class);
                intent.putExtra("SEARCH", search);
                // Request code 15; the edited search replaces this one and the list reloads.
                startActivityForResult(intent, 15);
            }
        });
    }

    private void refresh() {
        // This resets the paging state. If an older request is pending, its response is dropped
        // and the first page is requested once it arrives.
        start = 0;
        isFinish = false;
        // The list and the screen are emptied at once, so the old rows disappear even while an
        // older response is still on its way.
        customLogList.clear();
        customLogDetailAdapter.notifyDataSetChanged();
        if (isRunning) {
            isReloadPending = true;
            return;
        }
        getCustomLogDetail();
    }

    private void getCustomLogDetail() {
        // Returns early when the last page has arrived or a request is outstanding. isRunning is
        // cleared by the event handler once the response has been applied.
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        logController.getCustomLogOweDetail(start, limit, search);
    }

    /**
     * Sets the text and icon of the select-all toggle from the current state: the first pair when
     * everything is already checked, the second pair otherwise.
     */
    public void setAllSelectAttr() {
        if (isCheckedAll()) {
            tvSelectAll.setText("取消");
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_button_select_02, 0, 0, 0);
        } else {
            tvSelectAll.setText("全选");
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_button_select_01, 0, 0, 0);
        }
    }

    private void setCheckedAll() {
        // Example: with three rows and one unchecked, isCheckedAll is false, so all three become
        // checked, and pressing again unchecks all three. The initial-balance box follows only
        // when its row is visible, so a hidden row stays unselected.
        boolean temp = !isCheckedAll();
        for (int i = 0; i < customLogDetailAdapter.getData().size(); i++) {
            CustomLog res = customLogDetailAdapter.getItem(i);
            res.setChecked(temp);
        }

        // Changing cbSelect here runs its change listener when the state changes, which recomputes
        // the count and the total once more.
        cbSelect.setChecked(temp && (llInitial.getVisibility() == View.VISIBLE));
        customLogDetailAdapter.notifyDataSetChanged();
    }

    private boolean isCheckedAll() {
        for (int i = 0; i < customLogDetailAdapter.getData().size(); i++) {
            CustomLog res = customLogDetailAdapter.getItem(i);
            if (!res.isChecked()) {
                return false;
            }
        }

        // Reached only when every row is checked. The result is true only if the initial row is
        // also checked or is hidden, so no rows plus a hidden initial row also counts as all
        // checked.
        if (cbSelect.isChecked() || llInitial.getVisibility() != View.VISIBLE) {
            return true;
        }

        return false;
    }

    private ArrayList<CustomLogOtherEntity> getCheckIds() {
        ArrayList<CustomLogOtherEntity> temp = new ArrayList<>();
        ArrayList<CustomLog> checkList = getCheckList();
        for (CustomLog res : checkList) {
            // Each selected entry becomes an id paired with its owed amount. The initial row is
            // included when cbSelect is checked.
            temp.add(new CustomLogOtherEntity(res.getId(), res.getOwed_amount()));
        }
        return temp;
    }

    /**
     * Sums the owed amounts as doubles. For example, 12.5 and 30 give 42.5, which setRefresh shows
     * as "¥42.50".
     */
    private double countTotalAmount(List<CustomLog> data) {
        double temp = 0;
        for (CustomLog res : data) {
            temp += NumberUtil.toDouble(res.getOwed_amount());
        }
        return temp;
    }

    public void setRefresh() {
        // The count and the total are both recomputed from the adapter on every call, so they
        // follow each selection change without a stored running sum.
        SpanUtil.setOneTextColorAndSize(this,
                tvSelectNum,
                String.format("已选%s单", getCheckList().size()),
                "选", "单", R.style.tvStyleFive, R.style.tvStyleSeven);

        tvTotalAmount.setText(String.format("¥%.2f", countTotalAmount(getCheckList())));
    }

    private ArrayList<CustomLog> getCheckList() {
        checkList.clear();
        for (int i = 0; i < customLogDetailAdapter.getData().size(); i++) {
            CustomLog res = customLogDetailAdapter.getItem(i);
            if (res.isChecked()) {
                checkList.add(res);
            }
        }

        // A checked initial-balance box adds an entry built from initDetail's id, owed amount and
        // paid amount, so it is counted and totalled like any row.
        if (cbSelect.isChecked()) {
            CustomLog res = new CustomLog();
            res.setId(initDetail.getId());
            res.setOwed_amount(initDetail.getOwed_amount());
            res.setAmount_paid(initDetail.getPay_amount());
            checkList.add(res);
        }

        return checkList;
    }

    /**
     * Opens the account payment screen with request code 45. A result of 1 from that screen closes
     * this one too.
     */
    public void onEventMainThread(CustomLogAccountEvent event) {
        Intent intent = new Intent(this.mContext, CustomLogPayActivity.class);
        intent.putExtra("ACCOUNT", event);
        startActivityForResult(intent, 45);
    }

    public void onEventMainThread(CustomLogDetailEvent event) {
        // A response that arrives after refresh belongs to the old filter. It is discarded, and
        // because refresh already set start to 0, the first page is requested again with the
        // current search.
        if (isReloadPending) {
            isReloadPending = false;
            isRunning = false;
            getCustomLogDetail();
            return;
        }
        // The first page carries the initial-balance record and the statistics. A zero owed amount
        // hides the initial row. The totals are put into the result at once, so the caller
        // receives them even if the user backs out.
        if (start == 0) {
            customLogList.clear();
            initDetail = event.getData().getInit();
            double init_amount = NumberUtils.toDouble(initDetail.getOwed_amount());
            if (init_amount == 0) {
                llInitial.setVisibility(View.GONE);
            } else {
                llInitial.setVisibility(View.VISIBLE);
                tvName.setText(initDetail.getDeal_type_name());
                tvInitialBalance.setText(initDetail.getOwed_amount());
            }
            Intent intent = new Intent();
            intent.putExtra("OWE", event.getData().getStat().getTotal_amount_owed());
            intent.putExtra("INIT", initDetail.getOwed_amount());
            setResult(1, intent);
        }

        // Example with limit 200: a 200-row page moves start to 200 and loading can continue. A
        // following 57-row page moves start to 257 and sets isFinish, so no further request is
        // made.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }

        start += event.getData().getList().size();
        customLogList.addAll(event.getData().getList());

        if (event.getData().getStat() != null) {
            // The related-customer column is shown only when the statistics report link type "2".
            // Without statistics, the adapter keeps its previous setting.
            customLogDetailAdapter.setShowRelatedCustomer("2".equals(event.getData().getStat().getLink_custom_type()));
        }
        customLogDetailAdapter.notifyDataSetChanged();
        // Clearing isRunning here re-enables paging for the next scroll.
        isRunning = false;
        setRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on; a cancelled child screen leaves the list unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case 15:
                    search = (CustomLogDetailSearch) data.getSerializableExtra("SEARCH");
                    refresh();
                    break;
                case 4:
                    search.setShop_id(data.getStringExtra("SHOP_ID"));
                    search.setShop_name(data.getStringExtra("SHOP_NAME"));
                    tiShop.setContent(search.getShop_name());

                    // The initial balance belongs to the previous shop, so its checkbox is cleared
                    // before the reload.
                    if (cbSelect.isChecked()) {
                        cbSelect.setChecked(false);
                    }
                    refresh();
                    break;
                case 45:
                    // After a completed payment, this screen also closes with result 1, passing
                    // the success on to its own caller.
                    setResult(1);
                    finish();
                    break;
            }
        }
    }

    @OnClick({R.id.tv_select})
    public void onViewClicked() {
        // At least one selection is required, and the initial row counts as one. Otherwise a toast
        // is shown and nothing opens.
        if (getCheckIds().size() <= 0) {
            ToastUtil.show("请选择结算单据！");
            return;
        }
        // The payment screen receives the customer, whether shop initial amounts apply, the
        // current shop, the selected total formatted by NumberUtil, and the selected ids with
        // their amounts.
        CustomerLogPayActivity.Companion.start(this,
                custom.getCustom_id(),
                custom.getName(),
                "1".equals(custom.getIs_shop_init_amount()),
                search.getShop_id(),
                search.getShop_name(),
                NumberUtil.toStringDecimal(countTotalAmount(getCheckList())),
                getCheckIds());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_log_detail_select;
    }
}
