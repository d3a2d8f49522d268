/*
 * Shows a paged list of per-customer sales totals, with an aggregate header, for the date range
 * and filters held in a SellSummarySearch. Each page is requested through
 * SummaryController.getSellCustomSummary with start, limit, orderBy and the search. The reply
 * comes back as a SellCustomSummaryEvent handled on the main thread, which fills the header and
 * appends the rows. isRunning allows one request at a time, isFinish stops paging after a short
 * page, and reloadPending makes a refresh discard the reply of a request already in flight.
 * Scrolling to the bottom loads the next page, a new filter or sort order calls refresh, and
 * tapping a row passes a copy of the filter, narrowed to that customer, to SellSummaryActivity.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellCustomSummaryCustom;
import com.solsarex.saas.event.sellsummary.SellCustomSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售汇总-销售客户Fragment
 */
public class SellSummaryCustomFragment extends BaseFragment {

    @BindView(R.id.nsvView)
    NestedScrollView nsvView;
    @BindView(R.id.rcy_business_custom)
    RecyclerView rcyBusinessCustom;
    @BindView(R.id.tv_date_show)
    TextView tv_date_show;

    @BindView(R.id.tv_sell_summary_value)
    TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package)
    TextView tv_sell_summary_package;
    @BindView(R.id.tv_sell_summary_weight)
    TextView tv_sell_summary_weight;
    @BindView(R.id.tv_sell_summary_weight_unit)
    TextView tv_sell_summary_weight_unit;
    @BindView(R.id.tv_sell_summary_profit)
    TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate)
    TextView tv_sell_summary_profit_rate;


    @BindView(R.id.rlSort)
    RelativeLayout rlSort;
    @BindView(R.id.tvSort)
    TextView tvSort;

    @BindView(R.id.rlSortTop)
    RelativeLayout rlSortTop;
    @BindView(R.id.tvSortTop)
    TextView tvSortTop;

    private BusinessCustomAdapter customAdapter;
    private SummaryController summaryController;
    /**
     * The adapter is built on this same list object, so every change to it must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<SellCustomSummaryCustom> summaryCustomList = new ArrayList<>();
    /**
     * Offset of the next page, equal to the number of rows received since the last reset; for
     * example, after two full pages of 15 it is 30.
     */
    private int start = 0;//初始为0
    /**
     * Page size; a reply with fewer rows than this marks the end of the data.
     */
    private int limit = 15;
    /**
     * Once set, no further page is requested until refresh clears it.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its reply is handled; getCustomSummary sends nothing while
     * it is set.
     */
    private boolean isRunning = false;
    /**
     * Set by refresh when a request is still in flight, so that request's reply is dropped and the
     * new query is sent in its place.
     */
    private boolean reloadPending = false;

    /**
     * Null until a sort is picked; the default entry sets it to an empty string.
     */
    private String orderBy; //排序字段
    /**
     * Index of the chosen entry in the sort popup, used to mark it as selected when the popup
     * opens again.
     */
    private int sortPosition = 0; //排序位置

    private SellSummarySearch search = new SellSummarySearch();

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Requires the views to be bound, because it writes the date label before reloading with the
     * new filter.
     */
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        refresh();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_business_custom_aems;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids registering the same subscriber twice when this callback runs again.
        // Registration comes before the first request so its reply is received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getCustomSummary();//获取销售客户汇总
    }

    private void initView() {
        // Arguments can supply the date range and a customer; without them the range is today to
        // today with no customer set.
        if (getArguments() != null) {
            search.setBegin_date(getArguments().getString("startDate"));
            search.setEnd_date(getArguments().getString("endDate"));
            search.setCustom_id(getArguments().getString("customId"));
            search.setCustom_name(getArguments().getString("customName"));
            tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        } else {
            search.setBegin_date(TimeUtils.getDate());
            search.setEnd_date(TimeUtils.getDate());
            tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        }
        rcyBusinessCustom.setLayoutManager(new LinearLayoutManager(getContext()));
        customAdapter = new BusinessCustomAdapter(summaryCustomList);
        customAdapter.setEmptyView(getEmptyView());
        rcyBusinessCustom.setAdapter(customAdapter);
        summaryController = new SummaryController(mContext);

        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The sticky sort bar shows only after the scroll passes the top of the list, when the
            // in-list sort bar has scrolled out of view.
            if (scrollY > rcyBusinessCustom.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }
            // The bottom is reached when scrollY equals content height minus viewport height; for
            // example, content 2000 and viewport 800 give 1200. getCustomSummary ignores the call
            // while loading or finished.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {//判断NestedScrollView是否到底部
                getCustomSummary();
            }
        });

        customAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellCustomSummaryCustom custom = (SellCustomSummaryCustom) adapter.getItem(position);
            // The chosen customer goes on a copy of search, so this fragment's own filter stays
            // unchanged.
            SellSummarySearch newSearch = new SellSummarySearch();
            newSearch.setSearch(search);
            newSearch.setCustom_id(custom.getCustom_id());
            newSearch.setCustom_name(custom.getCustom_name());
            // The tap does nothing unless the host is SellSummaryActivity.
            if (getActivity() instanceof SellSummaryActivity) {
                ((SellSummaryActivity) getActivity()).gotoSummaryTotal(newSearch);
            }
        });

        // The flag tells the popup which bar opened it, so it anchors there and flips that bar's
        // arrow.
        rlSort.setOnClickListener(view -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(view -> showSwitchSortPop(true));
    }

    /**
     * While an earlier request is still pending, its reply is dropped and the new query is sent
     * when it arrives.
     */
    private void refresh() {
        // Offset and end flag are reset so paging starts again from the first row under the new
        // filter or order.
        start = 0;
        isFinish = false;
        // If a request is in flight, the getCustomSummary call below returns at once because
        // isRunning is still true, and the event handler sends the new query when the old reply
        // arrives.
        reloadPending = isRunning;
        // Old rows are cleared at once so they are not shown under the new filter while the reply
        // is pending.
        summaryCustomList.clear();
        customAdapter.notifyDataSetChanged();
        getCustomSummary();
    }

    private void getCustomSummary() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        // The result comes back through onEventMainThread, which clears isRunning.
        summaryController.getSellCustomSummary(start, limit, orderBy, search);
    }

    public void onEventMainThread(SellCustomSummaryEvent event) {
        // This reply belongs to the query sent before refresh, so it is discarded and the current
        // query is sent instead.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getCustomSummary();
            return;
        }
        SellCustomSummaryEvent.Data data = event.getData();
        // The header totals are rewritten from every page's reply, not only the first.
        tv_sell_summary_value.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_package()));
        tv_sell_summary_weight.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_weight()));
        tv_sell_summary_weight_unit.setText(String.format("重量(%s)", data.getTotal().getWeight_unit_str()));
        tv_sell_summary_profit.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(data.getTotal().getMargin_profit_rate());

        // A short page ends paging; with limit 15, a page of 7 rows sets isFinish. A last page of
        // exactly 15 rows leads to one more request that comes back empty.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // The first page replaces whatever the list holds instead of adding to it.
        if (start == 0) {
            summaryCustomList.clear();
        }
        // The offset moves forward by the rows actually received, not by limit.
        start += event.getData().getList().size();
        summaryCustomList.addAll(event.getData().getList());
        customAdapter.notifyDataSetChanged();
        // Cleared last, after the rows are in the list, so the next scroll-triggered load uses the
        // updated offset.
        isRunning = false;
    }

    /**
     * The arrow on the bar that opened the popup points up while it is open, and the dismiss
     * listener turns it back down.
     */
    private void showSwitchSortPop(boolean isGone) {
        if (isGone) {
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }
        // Each Category's id is the sort field sent as orderBy, and its name is the label shown;
        // the first entry's empty id is the default order.
        List<Category> list = new ArrayList<>();
        list.add(new Category("", "默认排序"));
        list.add(new Category("total_package", "销售数量最多"));
        list.add(new Category("total_weight", "销售重量最多"));
        list.add(new Category("total_amount", "销售金额最多"));
        list.add(new Category("total_profit", "销售利润最多"));
        SellSummarySortAdapter adapter = new SellSummarySortAdapter(list);
        adapter.setCheckPosition(sortPosition); // 设置选中样式
        SpinnerPop_Common spinnerPopCommon = new SpinnerPop_Common(mContext);
        spinnerPopCommon.setAdapter(adapter);
        spinnerPopCommon.show(isGone ? rlSortTop : rlSort);
        // Both bar labels are updated so the sticky bar and the in-list bar agree, then the list
        // reloads from the first page in the new order.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Category bean = (Category) adapter1.getItem(position);
            tvSortTop.setText(bean.getName());
            tvSort.setText(bean.getName());
            sortPosition = position; // 记录选择的位置
            orderBy = bean.getCat_id(); // 排序字段
            spinnerPopCommon.dismiss();
            refresh();
        });
        // 弹窗消失监听，还原
        spinnerPopCommon.setOnDismissListener(() -> {
            // The arrow is reset on every dismiss, whether or not an entry was picked.
            if (isGone) {
                tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            } else {
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops replies from arriving after the views are gone.
        EventBus.getDefault().unregister(this);
    }

    //设置客户为空视图
    private View getEmptyView() {
        // listView或recycleView的emptyView
        View customView = View.inflate(getContext(), R.layout.layout_common_empty_view, null);
        // The id comes from a different module's R class than the layout itself.
        TextView tv_empty = customView.findViewById(com.dralelin.common.R.id.tv_empty);
        tv_empty.setText("暂无数据");
        return customView;
    }

    /**
     * Each row is drawn from one SellCustomSummaryCustom in the fragment's shared list.
     */
    public class BusinessCustomAdapter extends BaseQuickAdapter<SellCustomSummaryCustom, BaseViewHolder> implements LoadMoreModule {
        public BusinessCustomAdapter(List<SellCustomSummaryCustom> data) {
            super(R.layout.item_lv_business_custom_aems, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, SellCustomSummaryCustom item) {
            // Builds the quantity text from only the nonzero parts: both nonzero gives the package
            // count plus 件, followed directly by the weight and its unit; both zero leaves the
            // text empty.
            String packageNum = "";
            if (NumberUtils.toDouble(item.getTotal_package()) != 0) {
                packageNum = NumberUtil.toStringDecimal(item.getTotal_package()) + "件";
            }
            if (NumberUtils.toDouble(item.getTotal_weight()) != 0) {
                packageNum = packageNum + NumberUtil.toStringDecimal(item.getTotal_weight()) + item.getWeight_unit_str();
            }
            holder.setText(R.id.tvCustomName, item.getCustom_name())
                    .setText(R.id.tv_sell_package_weight, packageNum)
                    .setText(R.id.tv_sell_amount, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getTotal_amount())) + "元");
            // Both branches set the colours because views are reused across rows; a negative
            // amount uses color_EB4646, and any other amount uses color_111928.
            if (NumberUtils.toDouble(item.getTotal_amount()) < 0) {
                holder.setTextColor(R.id.tv_sell_package_weight, ContextCompat.getColor(requireContext(), R.color.color_EB4646));
                holder.setTextColor(R.id.tv_sell_amount, ContextCompat.getColor(requireContext(), R.color.color_EB4646));
            } else {
                holder.setTextColor(R.id.tv_sell_package_weight, ContextCompat.getColor(requireContext(), R.color.color_111928));
                holder.setTextColor(R.id.tv_sell_amount, ContextCompat.getColor(requireContext(), R.color.color_111928));
            }
            // Each line is built as label:value and passed to SpanUtil with ':' as the separator
            // and color_111928 as the colour.
            SpanUtil.setTextColorSpanAfter((TextView) holder.getView(R.id.tv_sell_number), getContext().getResources().getColor(R.color.color_111928), "销售笔数:" + item.getSell_count() + "笔", ":");
            SpanUtil.setTextColorSpanAfter((TextView) holder.getView(R.id.tv_floor_value), getContext().getResources().getColor(R.color.color_111928), "抹零金额:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getFloor_amount())) + "元", ":");
            SpanUtil.setTextColorSpanAfter((TextView) holder.getView(R.id.tv_cost_price), getContext().getResources().getColor(R.color.color_111928), "成本:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getCost())) + "元", ":");
            SpanUtil.setTextColorSpanAfter((TextView) holder.getView(R.id.tvMarginProfitValue), getContext().getResources().getColor(R.color.color_111928), "毛利润:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getMargin_profit())) + "元", ":");
            SpanUtil.setTextColorSpanAfter((TextView) holder.getView(R.id.tvMarginProfitRate), getContext().getResources().getColor(R.color.color_111928), "毛利率:" + item.getMargin_profit_rate(), ":");
        }
    }
}
