/*
 * Shows a paged list of per-batch sales summaries for a date range, with a header of totals and a
 * popup for choosing the sort order. getSelfBatchSummary asks SummaryController for one page, and
 * the reply comes back through EventBus to onEventMainThread, which fills the header, appends the
 * rows and moves the paging offset on. The fields start, isFinish, isRunning and reloadPending are
 * shared by the scroll listener, refresh and the event handler, and together they let only one
 * request run at a time. initView must run before setSearch or a sort choice, because both use the
 * adapter, the controller and the bound views.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.event.sellsummary.SellSummarySelfBatchEvent;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound view fields are package-private so that the generated binding class can assign and
 * clear them.
 */
public class SellSummarySelfBatchFragment extends BaseFragment {

    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;
    @BindView(R.id.rcy_business_self_batch)
    RecyclerView rcyBusinessSelfBatch;
    @BindView(R.id.tv_date_show)
    TextView tv_date_show;
    @BindView(R.id.tv_sell_summary_value)
    TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package)
    TextView tv_sell_summary_package;
    @BindView(R.id.tv_sell_summary_package_title)
    TextView tv_sell_summary_package_title;
    @BindView(R.id.ll_sell_summary_weight)
    LinearLayout ll_sell_summary_weight;

    @BindView(R.id.tv_sell_summary_profit_title)
    TextView tv_sell_summary_profit_tile;
    @BindView(R.id.tv_sell_summary_profit)
    TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate_title)
    TextView tv_sell_summary_profit_rate_title;
    @BindView(R.id.tv_sell_summary_profit_rate)
    TextView tv_sell_summary_profit_rate;
    @BindView(R.id.rl_sort)
    RelativeLayout rlSort;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.rl_sort_top)
    RelativeLayout rlSortTop;
    @BindView(R.id.tv_sort_top)
    TextView tvSortTop;

    /**
     * The adapter is built over selfBatchEvents itself, so clearing or filling that list and then
     * notifying the adapter is how the rows change.
     */
    private SellSummarySelfBatchAdapter selfBatchAdapter;
    private List<SellSummarySelfBatchEvent.DataBean.ListBean> selfBatchEvents = new ArrayList<>();
    private SummaryController summaryController;

    /**
     * start is the offset of the next page to fetch and grows by the number of rows actually
     * received; limit is the page size sent with every request.
     */
    private int start = 0, limit = 15;
    /**
     * isFinish stops paging once a short page arrives; isRunning marks a request in flight;
     * reloadPending marks that request's reply as stale.
     */
    private boolean isFinish = false, isRunning = false, reloadPending = false;
    /**
     * orderBy stays null until a sort is picked; the default sort entry then sets it to an empty
     * id.
     */
    private String orderBy;
    private SellSummarySearch search = new SellSummarySearch();
    /**
     * Index of the checked popup entry, so the popup reopens with the last choice marked.
     */
    private int sortPosition = 0;

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Replaces the whole search object and starts again from the first page; tv_date_show must
     * already be bound when this is called.
     */
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        refresh();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sell_summary_self_batch_aems;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // greenrobot EventBus refuses to register the same subscriber twice, so the check is
        // needed when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
        // Requests the first page once the views, adapter and controller are ready.
        getSelfBatchSummary();
    }

    /**
     * Reads the optional "startDate" and "endDate" arguments into the search before the first
     * request uses it.
     */
    private void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            search.setBegin_date(arguments.getString("startDate"));
            search.setEnd_date(arguments.getString("endDate"));
            tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        }

        rcyBusinessSelfBatch.setLayoutManager(new LinearLayoutManager(getContext()));
        selfBatchAdapter = new SellSummarySelfBatchAdapter(selfBatchEvents);
        selfBatchAdapter.setEmptyView(getEmptyView());
        rcyBusinessSelfBatch.setAdapter(selfBatchAdapter);
        // The controller must exist before getSelfBatchSummary runs, which is why the first
        // request comes after initView.
        summaryController = new SummaryController(mContext);

        nsvView.setOnScrollChangeListener((NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
            // The top sort bar shows once the scroll passes the list's top, that is, after the
            // inline sort row has scrolled out of view.
            if (scrollY > rcyBusinessSelfBatch.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }

            // scrolled to the bottom: load the next page
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                // Reaching the bottom fires again on every scroll event that lands there; the
                // isFinish and isRunning guard turns the extra calls into no-ops.
                getSelfBatchSummary();
            }
        });

        // The detail search copies only the dates and adds the clicked batch number, so the chosen
        // sort is not passed on; nothing happens unless the host is SellSummaryActivity.
        selfBatchAdapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            SellSummarySelfBatchEvent.DataBean.ListBean item = selfBatchAdapter.getItem(position);
            SellSummarySearch search = new SellSummarySearch();
            search.setBegin_date(this.search.getBegin_date());
            search.setEnd_date(this.search.getEnd_date());
            search.setBatch_number(item.getBatch_number());
            if (getActivity() instanceof SellSummaryActivity) {
                ((SellSummaryActivity) getActivity()).gotoSummaryDetail(search);
            }

        });
        //展开/收起明细
        selfBatchAdapter.addChildClickViewIds(R.id.tv_fold);
        // The fold state is kept on the bean itself, so it survives rebinding and paging;
        // notifyDataSetChanged makes convert redraw the detail block and the arrow.
        selfBatchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_fold) {
                SellSummarySelfBatchEvent.DataBean.ListBean item = selfBatchAdapter.getItem(position);
                item.setUpFold(!item.isUpFold());
                selfBatchAdapter.notifyDataSetChanged();
            }
        });

        // Both sort rows open the same popup; the flag picks the anchor and which row's arrow icon
        // changes.
        rlSort.setOnClickListener(v -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
    }

    /**
     * Resets paging to the first page. While an earlier request is still pending, its reply is
     * dropped and the new request goes out when it arrives.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        // If a request is in flight, its reply is marked stale. The call below then returns early
        // because isRunning is still true, and onEventMainThread issues the new first-page request
        // when that reply arrives.
        reloadPending = isRunning;
        selfBatchEvents.clear();
        selfBatchAdapter.notifyDataSetChanged();
        getSelfBatchSummary();
    }

    private void getSelfBatchSummary() {
        // At most one request runs at a time, and none is sent after the last page.
        if (isFinish || isRunning) return;
        isRunning = true;
        summaryController.getSellSelfBatchSummary(start, limit, orderBy, search);
    }

    /**
     * greenrobot EventBus delivers events to a method with this name on the main thread, which is
     * why views can be updated here directly.
     */
    public void onEventMainThread(SellSummarySelfBatchEvent event) {
        // A reply to a request made before refresh is thrown away, and the first page for the
        // current search and sort is requested instead.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getSelfBatchSummary();
            return;
        }
        SellSummarySelfBatchEvent.DataBean data = event.getData();

        tv_sell_summary_value.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getSell_amount())));

        tv_sell_summary_profit_tile.setText("采购成本(元)");
        tv_sell_summary_profit.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getCost())));

        tv_sell_summary_profit_rate_title.setText("利润(元)");
        tv_sell_summary_profit_rate.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getTotal_profit())));

        tv_sell_summary_package_title.setText("采购笔数");
        tv_sell_summary_package.setText(NumberUtil.toStringDecimal(data.getCount()));
        // INVISIBLE hides the weight block but keeps its space in the header layout.
        ll_sell_summary_weight.setVisibility(View.INVISIBLE);


        // With limit 15, a page of 15 rows leaves paging open and a page of 7 ends it; if the
        // total is an exact multiple of 15, one more request returns 0 rows and ends it.
        if (data.getList().size() < limit)
            isFinish = true;

        // A first-page reply replaces whatever rows are still shown instead of adding to them.
        if (start == 0)
            selfBatchEvents.clear();

        // For example, start goes 0 → 15 → 30 as full pages arrive.
        start += data.getList().size();
        // The rebate column is shown only when the server sends "1"; the flag applies to every
        // row, including rows already loaded.
        selfBatchAdapter.setShowRebate("1".equals(data.getIs_auth_rebate()));
        selfBatchEvents.addAll(data.getList());
        selfBatchAdapter.notifyDataSetChanged();

        // Cleared last, so a scroll event can't start another request until this reply has been
        // applied.
        isRunning = false;
    }

    private void showSwitchSortPop(boolean isTop) {
        if (isTop) {
            // The arrow points up while the popup is open, and the dismiss listener below turns it
            // back down.
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }
        List<Category> list = new ArrayList<>();
        // Each Category id is sent as orderBy, so the default entry sends an empty id.
        list.add(new Category("", "默认排序"));
        list.add(new Category("sell_amount", "销售金额最多"));
        list.add(new Category("total_profit", "销售利润最多"));

        SellSummarySortAdapter adapter = new SellSummarySortAdapter(list);
        adapter.setCheckPosition(sortPosition);
        SpinnerPop_Common common = new SpinnerPop_Common(mContext);
        common.setAdapter(adapter);
        common.show(isTop ? rlSortTop : rlSort);
        // The lambda's sortPosition parameter hides the field, so the field is written through
        // this.
        adapter.setOnItemClickListener((adapter1, view, sortPosition) -> {
            Category item = (Category) adapter1.getItem(sortPosition);
            // Both labels are updated so the inline and sticky sort rows always show the same
            // choice.
            tvSortTop.setText(item.getName());
            tvSort.setText(item.getName());
            this.sortPosition = sortPosition;
            orderBy = item.getCat_id();
            common.dismiss();
            refresh();
        });
        common.setOnDismissListener(() -> {
            if (isTop) {
                tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            } else {
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onActivityCreated, so replies that
        // arrive after the view is gone are not delivered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shown by the adapter whenever the list has no rows, for example right after refresh clears
     * it.
     */
    private View getEmptyView() {
        View view = View.inflate(getContext(), R.layout.layout_common_empty_view, null);
        TextView tvEmptyTip = view.findViewById(com.dralelin.common.R.id.tv_empty);
        tvEmptyTip.setText("暂无数据");
        return view;
    }

    /**
     * An inner class, so each adapter keeps a reference to its fragment.
     */
    public class SellSummarySelfBatchAdapter extends BaseQuickAdapter<SellSummarySelfBatchEvent.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {

        private boolean showRebate = false;
        public void setShowRebate(boolean showRebate) {
            this.showRebate = showRebate;
        }

        public SellSummarySelfBatchAdapter(List<SellSummarySelfBatchEvent.DataBean.ListBean> list) {
            super(R.layout.item_sell_summary_self_batch_aems, list);
        }

        /**
         * The expense cell is other_amount plus buy_other_amount, for example 120 + 30 = 150, and
         * it is formatted as money with 元 added. The rebate cell and its title are hidden unless
         * showRebate is set.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder holder, SellSummarySelfBatchEvent.DataBean.ListBean bean) {
            holder.setText(R.id.tv_batch_name, bean.getBatch_number())
                    .setText(R.id.tv_supplier_name, "供应商:" + bean.getSupplier_name())
                    .setText(R.id.tv_sell_date, "业务日期:" + bean.getTdate())
                    .setText(R.id.tv_move_amount, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(bean.getSell_amount())) + "元")
                    .setText(R.id.tv_buy_cost, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(bean.getCost())) + "元")
                    .setText(R.id.tv_expense, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(Double.valueOf(NumberUtil.toDouble(bean.getOther_amount()) + NumberUtil.toDouble(bean.getBuy_other_amount())))) + "元")
                    .setGone(R.id.ll_detail, !bean.isUpFold())
                    .setText(R.id.tv_buy_count, NumberUtil.toStringDecimal(bean.getTotal_package()) + "件")
                    .setText(R.id.tv_sell_number, NumberUtil.toStringDecimal(bean.getSell_package()) + "件")
                    .setText(R.id.tv_buy_weight, NumberUtil.toStringDecimal(bean.getTotal_weight()) + UnitUtils2.INSTANCE.getWeightUnit())
                    .setText(R.id.tv_sell_weight, NumberUtil.toStringDecimal(bean.getSell_weight()) + UnitUtils2.INSTANCE.getWeightUnit())
                    .setText(R.id.tv_buy_floor, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(bean.getFloor_amount())) + "元")
                    .setText(R.id.tv_sell_average_price, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(bean.getAvg_amount())) + "元")
                    .setText(R.id.tv_freight, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(bean.getOther_amount())) + "元")
                    .setText(R.id.tv_sell_count, bean.getSell_count() + "笔")
                    .setText(R.id.tv_profit, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(bean.getTotal_profit())) + "元")
                    .setText(R.id.tv_buy_payment_advance, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(bean.getBuy_other_amount())) + "元")
                    .setText(R.id.tv_rebate,UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(bean.getRebate_amount())) + "元")
                    .setGone(R.id.tv_rebate,!showRebate)
                    .setGone(R.id.tv_rebate_title,!showRebate);
            TextView tvFold = holder.getView(R.id.tv_fold);
            // The arrow points up when the detail is expanded and down when it is collapsed,
            // matching the ll_detail visibility set above.
            tvFold.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.isUpFold() ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down, 0);
        }
    }
}
