/*
 * Shows a paged fee statement, with summary totals across the top and a per-shop list below. Each
 * page is requested through SummaryController and comes back as a StatementEvent on the EventBus.
 * The fields start, isFinish, isRunning and reloadPending together decide when the next page may
 * be requested, so one request at most is outstanding. A filter chosen on StatementSearchActivity
 * resets paging and reloads from offset zero. Tapping a shop opens StatementDetailActivity for
 * that shop within the current dates.
 */
package com.solsarex.saas.module.summary.statement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StatementAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.StatementEvent;
import com.solsarex.saas.entity.StatementSearchEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StatementActivity extends BaseActivity {

    @BindView(R.id.tv_all_amount)
    TextView tvAllAmount;
    @BindView(R.id.tv_custom_advance_charge)
    TextView tvCustomAdvanceCharge;
    @BindView(R.id.tv_purchase_charge)
    TextView tvPurchaseCharge;
    @BindView(R.id.tv_owner_advance_charge)
    TextView tvOwnerAdvanceCharge;
    @BindView(R.id.tv_agent_fee)
    TextView tvAgentFee;
    @BindView(R.id.tv_shop_others_charge)
    TextView tvShopOthersCharge;
    @BindView(R.id.rcy_shop_total)
    RecyclerView rcyShopTotal;

    private SummaryController summaryController;
    private StatementAdapter statementAdapter;
    /**
     * Current filter. It is replaced as a whole when the search screen returns, and its dates are
     * copied into each shop drill-down.
     */
    private StatementSearchEntity searchEntity = new StatementSearchEntity();
    /**
     * Handed to the adapter by reference, so it is changed in place and the adapter is notified
     * rather than replaced.
     */
    private List<StatementEvent.DataBean.ListBean> eventList = new ArrayList<>();

    /**
     * Offset of the next page, counted as rows received since the last reset rather than as a page
     * number.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set once a page shorter than limit arrives, and blocks further page requests until a new
     * filter resets it.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * True when the filter changed while a request was in flight, so the reply to that older
     * request is dropped and a fresh one is sent.
     */
    private boolean reloadPending = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_statement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps the activity from being registered twice when onCreate runs again on the
        // same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        summaryController = new SummaryController(this);
        rcyShopTotal.setLayoutManager(new LinearLayoutManager(this));
        statementAdapter = new StatementAdapter(eventList);
        rcyShopTotal.setAdapter(statementAdapter);
        statementAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked row supplies the shop and the current filter supplies the dates. A new
            // entity is built so searchEntity itself stays unchanged.
            StatementEvent.DataBean.ListBean listBean = (StatementEvent.DataBean.ListBean) adapter.getItem(position);
            StatementSearchEntity entity = new StatementSearchEntity();
            entity.setBegin_date(searchEntity.getBegin_date());
            entity.setEnd_date(searchEntity.getEnd_date());
            entity.setShop_id(listBean.getShop_id());
            entity.setShop_name(listBean.getShop_name());
            Intent intent1 = new Intent(this, StatementDetailActivity.class);
            intent1.putExtra("SEARCH", entity);
            startActivity(intent1);
        });
        rcyShopTotal.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Fires when the last row is fully visible. With an empty list the position is -1
                // and the count 0, so -1 >= -1 also triggers a request, and getStatementData's
                // guards stop repeats.
                if (lastVisibleItem >= totalItemCount - 1) {
                    getStatementData();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // First page, using the default filter.
        getStatementData();
    }

    private void getStatementData() {
        // A request already running or a list already complete turns scroll-triggered calls into
        // no-ops.
        if (!isFinish && !isRunning) {
            isRunning = true;
            summaryController.getFeeSummaryList(start, limit, searchEntity);
        }
    }

    public void onEventMainThread(StatementEvent event) {
        // The filter changed during this request, so these rows belong to the old filter and are
        // discarded. isRunning is cleared first so the guarded fetch can go out with start already
        // reset to 0.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getStatementData();
            return;
        }
        StatementEvent.DataBean.TotalBean totalBean = event.getData().getTotal();
        tvAllAmount.setText(totalBean.getTotal_amount());
        tvCustomAdvanceCharge.setText(String.format("客户垫付费用: %s", totalBean.getCustom_amount()));
        tvPurchaseCharge.setText(String.format("采购费用: %s", totalBean.getBuy_amount()));
        tvOwnerAdvanceCharge.setText(String.format("货主垫付费用: %s", totalBean.getOwner_amount()));
        tvAgentFee.setText(String.format("代卖费用: %s", totalBean.getAgent_other_amount()));
        tvShopOthersCharge.setText(String.format("门店其它费用: %s", totalBean.getOther_amount()));

        // With limit 15, pages of 15 and then 7 rows leave start at 22 and isFinish true, so
        // scrolling further sends nothing.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // start is 0 only for the first page or after a filter reset, so old rows are dropped
        // before the new page is added.
        if (start == 0) {
            eventList.clear();
        }
        start += event.getData().getList().size();
        eventList.addAll(event.getData().getList());
        statementAdapter.notifyDataSetChanged();
        // This flag is cleared only here.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 together with requestCode 15, the code the search button uses, applies
        // a new filter. Every other result is ignored.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 15://筛选
                        searchEntity = data.getParcelableExtra("SEARCH");
                        start = 0;
                        isFinish = false;
                        // If a request is in flight, getStatementData below does nothing and the
                        // stale reply starts the reload instead. Otherwise the reload starts here.
                        reloadPending = isRunning;
                        getStatementData();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_search_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search_type:
                Intent intent = new Intent(this, StatementSearchActivity.class);
                intent.putExtra("SEARCH", searchEntity);
                // Request code 15 is the one onActivityResult matches to apply the returned
                // filter.
                startActivityForResult(intent, 15);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering ends event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
