/*
 * Shows a paged list of fee-category amounts for one spending type and date range, with a total
 * and an amount sort. Requests go out through SummaryController, and replies come back in
 * onEventMainThread, which either appends rows or, after a refresh, replaces them. The fields
 * start, isFinish, isRunning and reloadPending are shared by refresh, getStatementDetailData and
 * the event handler, and they keep at most one request outstanding. Picking a type in the top
 * dialog, tapping a sort button or getting a result from the search screen all restart paging
 * through refresh.
 */
package com.solsarex.saas.module.summary.statement;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StatementDetailAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.StatementDetailEvent;
import com.solsarex.saas.entity.StatementSearchEntity;
import com.solsarex.saas.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表中心 -- 费用分类明细Activity
 */

public class StatementDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_statistics_time)
    TextView tvStatisticsTime;
    @BindView(R.id.tv_price_sort)
    TextView tvPriceSort;
    @BindView(R.id.rcy_statement_detail)
    RecyclerView rcyStatementDetail;
    @BindView(R.id.rg_sort)
    RadioGroup rgSort;
    @BindView(R.id.rb_up)
    RadioButton rbUp;
    @BindView(R.id.rb_down)
    RadioButton rbDown;

    private StatementDetailAdapter detailAdapter;

    private SummaryController summaryController;//费用分类明细

    /**
     * Rows shown by the adapter; each reply adds to it, and a reply for offset 0 clears it first.
     */
    private List<StatementDetailEvent.DataBean.ListBean> detailEventList = new ArrayList<>();
    private StatementSearchEntity searchEntity;
    /**
     * Which dialog row is highlighted; it is not always equal to typeId, since the purchase row is
     * index 2 with typeId "3" and the agent-advance row is index 3 with typeId "2".
     */
    private int selectIndex = 1;//费用分类弹框选中行

    /**
     * Offset of the next page, advanced by the number of rows each reply brings.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set once a page comes back short; blocks further loads until refresh clears it.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its reply is handled; only onEventMainThread clears it.
     */
    private boolean isRunning = false;
    /**
     * Set when refresh runs while a request is out, so that request's reply is discarded.
     */
    private boolean reloadPending = false;
    private String typeId = "1";//筛选类型   0：全部 1：销售垫付    2：代卖垫付    3：采购垫付    4：其他支出    5：代卖费用
    private int order = 0;//排序 0：默认 1：按金额排序
    /**
     * With order 1, a value of 1 means ascending (rbUp) and 0 means descending (rbDown); with
     * order 0 it stays 0.
     */
    private int sort = 0;//排序类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initView because initView sends the first request, whose reply
        // is delivered as an event; the isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {      //加上判断
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        summaryController = new SummaryController(this);
        // The date range and filters come from the caller; without them an empty entity is used.
        searchEntity = getIntent().getParcelableExtra("SEARCH");
        if (searchEntity == null) {
            searchEntity = new StatementSearchEntity();
        }
        // The title matches the default typeId "1".
        tvTitle.setText("销售垫付费用");
        tvStatisticsTime.setText(String.format("%s 至 %s", searchEntity.getBegin_date(), searchEntity.getEnd_date()));
        rcyStatementDetail.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new StatementDetailAdapter(detailEventList);
        rcyStatementDetail.setAdapter(detailAdapter);
        // Checking either button switches to amount ordering and reloads from the first page; when
        // clearCheck leaves neither checked, nothing reloads, so callers that clear the group
        // issue their own refresh.
        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbUp.isChecked()) {
                    order = 1;
                    sort = 1;
                    refresh();
                } else if (rbDown.isChecked()) {
                    order = 1;
                    sort = 0;
                    refresh();
                }
            }
        });
        // Opens the detail screen for the tapped row, passing its id under "ID".
        detailAdapter.setOnItemClickListener((adapter, view, position) -> {
            StatementDetailEvent.DataBean.ListBean detailBean = (StatementDetailEvent.DataBean.ListBean) adapter.getItem(position);
            Intent intent = new Intent(this, StatementCategoryDetailActivity.class);
            intent.putExtra("ID", detailBean.getId());
            startActivity(intent);
        });
        // Loads the next page when the scroll state changes with the last item fully visible. With
        // an empty list both sides are -1 (no visible position and itemCount - 1), so it fires
        // too; the guards in getStatementDetailData drop the call when a load is out or the data
        // is exhausted.
        rcyStatementDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int size = layoutManager.getItemCount() - 1;
                if (lastVisibleItemPosition >= size) {
                    getStatementDetailData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // First page at offset 0.
        getStatementDetailData();
    }

    /**
     * Restart paging from offset 0. If a page request is still pending, its reply is dropped and
     * the reload goes out when it arrives.
     */
    private void refresh() {
        // start must be 0 before the reply arrives so that onEventMainThread clears the old rows
        // instead of appending to them.
        start = 0;
        isFinish = false;
        // When isRunning is true, the call below returns at once, and this flag makes the event
        // handler send the reload instead.
        reloadPending = isRunning;
        getStatementDetailData();
    }

    private void getStatementDetailData() {
        // The single gate for every load: nothing is sent after the last short page or while a
        // reply is awaited.
        if (isFinish || isRunning) return;
        isRunning = true;
        // Nothing is returned here; results reach this screen through onEventMainThread.
        summaryController.getFeeCategorySummary(start, limit, searchEntity, typeId, order, sort);
    }

    //分类选择弹框
    private void showCategoryDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_statement_detail_select, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // Highlights the row of the current selection; a value outside 0–5 highlights nothing.
        switch (selectIndex) {
            case 0:
                textSelect(view, R.id.tv_all_charge);
                break;
            case 1:
                textSelect(view, R.id.tv_sell_advance_charge);
                break;
            case 2:
                textSelect(view, R.id.tv_purchase_charge);
                break;
            case 3:
                textSelect(view, R.id.tv_agent_advance_charge);
                break;
            case 4:
                textSelect(view, R.id.tv_other_expenditure_detail);
                break;
            case 5:
                textSelect(view, R.id.tv_agent_charge);
                break;
        }
        // Drops down from the top with a 43.2 dp top margin.
        DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.TOP)
                .setMargin(0, DisplayUtil.dip2px(mContext, 43.2f), 0, 0)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // A click whose id matches none of these keeps typeId but still falls
                        // through to the reset and reload below.
                        switch (view.getId()) {
                            case R.id.tv_sell_advance_charge://销售垫付费用
                                tvTitle.setText("销售垫付费用");
                                typeId = "1";
                                selectIndex = 1;
                                break;
                            case R.id.tv_agent_advance_charge://代卖垫付费用
                                tvTitle.setText("代卖垫付费用");
                                typeId = "2";
                                selectIndex = 3;
                                break;
                            case R.id.tv_purchase_charge://采购费用
                                tvTitle.setText("采购费用");
                                typeId = "3";
                                selectIndex = 2;
                                break;
                            case R.id.tv_agent_charge://代卖费用
                                tvTitle.setText("代卖费用");
                                typeId = "5";
                                selectIndex = 5;
                                break;
                            case R.id.tv_other_expenditure_detail://其他支出详情
                                tvTitle.setText("其他支出详情");
                                typeId = "4";
                                selectIndex = 4;
                                break;
                            case R.id.tv_all_charge://全部费用
                                tvTitle.setText("全部");
                                typeId = "0";
                                selectIndex = 0;
                                break;
                        }
                        // A new type starts unsorted; clearCheck fires the group listener with
                        // neither button checked, so it adds no second load.
                        order = 0;
                        sort = 0;
                        rgSort.clearCheck();
                        refresh();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * EventBus calls this on the main thread for each StatementDetailEvent.
     */
    public void onEventMainThread(StatementDetailEvent event) {
        // This reply answers a request that was out when refresh ran. Its rows belong to the old
        // query, so they are dropped and the refreshed first page is requested now.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getStatementDetailData();
            return;
        }
        tvTotalAmount.setText(event.getData().getTotal_amount());
        // With limit 15, a page of 9 rows marks the end. A page of exactly 15 leaves loading open,
        // and the next page, which may be empty, ends it.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // Checked before start is advanced, so only the first page after a refresh replaces the
        // rows.
        if (start == 0) {
            detailEventList.clear();
        }
        start = start + event.getData().getList().size();
        detailEventList.addAll(event.getData().getList());
        detailAdapter.notifyDataSetChanged();
        // Cleared last, once the list reflects the reply, so the next scroll can load again.
        isRunning = false;
    }

    private void textSelect(View view, Integer id) {
        TextView tvChoose = (TextView) view.findViewById(id);
        tvChoose.setTextColor(getResources().getColor(R.color.color_white));
        tvChoose.setBackgroundResource(R.color.color_bg_black_59636f);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_statement_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's result is handled; it returns code 1 with the updated entity
        // under "SEARCH".
        if (resultCode != 1) return;
        switch (requestCode) {
            case 15:
                searchEntity = data.getParcelableExtra("SEARCH");
                order = 0;
                sort = 0;
                tvStatisticsTime.setText(String.format("%s 至 %s", searchEntity.getBegin_date(), searchEntity.getEnd_date()));
                // Unchecks the sort buttons so the screen matches the order and sort that were
                // zeroed above.
                if (rbUp.isChecked()) {
                    rbUp.setChecked(false);
                }
                if (rbDown.isChecked()) {
                    rbDown.setChecked(false);
                }
                refresh();
                break;
        }
    }

    @OnClick({R.id.back, R.id.tv_title, R.id.tv_price_sort, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title:
                showCategoryDialog();
                break;
            case R.id.search:
                Intent intent = new Intent(this, StatementSearchActivity.class);
                // Tells the search screen to show its spending-category row.
                searchEntity.setHasCategory(true);
                intent.putExtra("SEARCH", searchEntity);
                startActivityForResult(intent, 15);
                break;
            case R.id.tv_price_sort:
                // Alternates the direction. From sort 0, checking rbUp makes the group listener
                // set sort to 1 and reload; the next tap finds sort 1, checks rbDown, and the
                // listener sets sort back to 0.
                if (sort == 0) {
                    rbUp.setChecked(true);
                    rbDown.setChecked(false);
                } else if (sort == 1) {
                    rbUp.setChecked(false);
                    rbDown.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}
