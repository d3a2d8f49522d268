/*
 * Shows a sortable, paged list of per-shop sales totals for a date range, with the totals for the
 * whole range in a header above the list. getShopSummary asks SummaryController.getSellShopSummary
 * for one page. The reply comes back later as a SellShopSummaryEvent on EventBus, and
 * onEventMainThread fills the header and appends the rows. The fields start, isFinish, isRunning
 * and reloadPending are shared paging state. Scrolling to the bottom requests the next page, while
 * a new search or sort calls refresh, which restarts from offset 0. Tapping a row sends a copy of
 * the search, with that row's shop id and name, to SellSummaryActivity.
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
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellShopSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellShopSummaryShop;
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

public class SellSummaryShopFragment extends BaseFragment {

    @BindView(R.id.rcy_business_shop)
    RecyclerView rcyBusinessShop;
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
    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;

    @BindView(R.id.rl_sort)
    RelativeLayout rlSort;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.rl_sort_top)
    RelativeLayout rlSortTop;
    @BindView(R.id.tv_sort_top)
    TextView tvSortTop;

    private SummaryController summaryController;
    private BusinessShopAdapter shopAdapter;
    /**
     * Backing list shared with shopAdapter; refresh and onEventMainThread change it in place and
     * then notify, so the adapter never has to be rebuilt.
     */
    private List<SellShopSummaryShop> summaryShopList = new ArrayList<>();

    /**
     * start is the offset of the next page and grows by each reply's row count; limit is the page
     * size. Replies of 15 and then 7 rows move start to 15 and then to 22, and the short second
     * reply sets isFinish.
     */
    private int start = 0, limit = 15;
    /**
     * isFinish means no pages are left, isRunning means a request is outstanding, and
     * reloadPending means the outstanding reply belongs to an older query and must be dropped.
     */
    private boolean isFinish = false, isRunning = false, reloadPending = false;
    /**
     * Sort key passed to the controller as is: null until a sort option is picked, and an empty
     * string for the first option.
     */
    private String orderBy;
    /**
     * Index of the chosen option in the list built by showSwitchSortPop, used to mark it as
     * checked when the popup reopens.
     */
    private int sortPosition = 0;
    private SellSummarySearch search = new SellSummarySearch();

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Needs the views bound, because it writes tv_date_show; the new search then restarts paging
     * through refresh.
     */
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before getShopSummary, because it creates summaryController, which
        // getShopSummary uses.
        initView();
        getShopSummary();
    }

    private void initView() {
        // The startDate and endDate arguments seed the search; with no arguments, the dates keep
        // SellSummarySearch's defaults and the date label stays unset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            search.setBegin_date(bundle.getString("startDate"));
            search.setEnd_date(bundle.getString("endDate"));
            tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        }
        rcyBusinessShop.setLayoutManager(new LinearLayoutManager(getContext()));
        shopAdapter = new BusinessShopAdapter(summaryShopList);
        shopAdapter.setEmptyView(getEmptyView());
        rcyBusinessShop.setAdapter(shopAdapter);
        summaryController = new SummaryController(mContext);
        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, i, i2, i3, i4) -> {
            // i2 is the new scroll Y; once the list's top has scrolled out of view, the pinned
            // copy of the sort bar is shown.
            if (i2 > rcyBusinessShop.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }
            // load the next page once scrolled to the bottom
            if (i2 == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                getShopSummary();
            }
        });
        shopAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellShopSummaryShop summaryShop = (SellShopSummaryShop) adapter.getItem(position);

            // s is a copy of search, so the shop id and name do not stay on search.
            SellSummarySearch s = new SellSummarySearch();
            s.setSearch(search);
            s.setShop_id(summaryShop.getShop_id());
            s.setShop_name(summaryShop.getShop_name());
            // Navigation happens only when the host is SellSummaryActivity; in any other host the
            // tap does nothing.
            if (getActivity() instanceof SellSummaryActivity) {
                ((SellSummaryActivity) getActivity()).gotoSummaryTotal(s);
            }
        });
        rlSort.setOnClickListener(v -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
    }


    /**
     * Paging state is reset before fetching. While an earlier request is pending, its reply is
     * dropped and the new query goes out when it arrives.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        reloadPending = isRunning;
        summaryShopList.clear();
        // The list is emptied on screen at once, so the adapter's empty view shows until the first
        // page of the new query arrives.
        shopAdapter.notifyDataSetChanged();
        getShopSummary();
    }

    /**
     * This guard stops repeated scroll-to-bottom callbacks from sending overlapping requests.
     * isRunning is cleared only by onEventMainThread, so no further page is requested until a
     * reply arrives.
     */
    private void getShopSummary() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        // The result is not returned here; it comes back asynchronously as a SellShopSummaryEvent.
        summaryController.getSellShopSummary(start, limit, orderBy, search);
    }


    public void onEventMainThread(SellShopSummaryEvent event) {
        // A stale reply from before a refresh: isRunning is cleared so the guard lets the new
        // request through with the current start (0), orderBy and search, and the header and list
        // are left untouched.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getShopSummary();
            return;
        }
        SellShopSummaryEvent.Data data = event.getData();
        // The header is overwritten by every page's totals, so it always shows the latest reply.
        tv_sell_summary_value.setText(UnitUtils2.INSTANCE.formatMoneyText( NumberUtil.toStringDecimal(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_package()));
        tv_sell_summary_weight.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_weight()));
        tv_sell_summary_weight_unit.setText(String.format("重量(%s)", data.getTotal().getWeight_unit_str()));
        tv_sell_summary_profit.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(data.getTotal().getMargin_profit_rate());

        // A page with exactly limit rows leads to one more request; if that request returns zero
        // rows, isFinish is set then.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // On the first page, the list is cleared again so those rows replace anything already
        // shown.
        if (start == 0) {
            summaryShopList.clear();
        }
        start += event.getData().getList().size();

        summaryShopList.addAll(event.getData().getList());
        shopAdapter.notifyDataSetChanged();
        isRunning = false;
    }

    /**
     * isTop picks which bar, pinned or inline, anchors the popup and gets its arrow flipped up;
     * the dismiss listener sets the arrow back down.
     */
    private void showSwitchSortPop(boolean isTop) {
        if (isTop) {
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }
        // Options are rebuilt on each open; each cat id becomes orderBy, and the first option's
        // empty id stands for the default order.
        List<Category> list = new ArrayList<>();
        list.add(new Category("", "默认排序"));
        list.add(new Category("total_package", "销售数量最多"));
        list.add(new Category("total_weight", "销售重量最多"));
        list.add(new Category("total_amount", "销售金额最多"));
        list.add(new Category("total_profit", "销售利润最多"));


        SellSummarySortAdapter adapter = new SellSummarySortAdapter(list);
        adapter.setCheckPosition(sortPosition);
        SpinnerPop_Common spinnerPop = new SpinnerPop_Common(mContext);
        spinnerPop.setAdapter(adapter);
        spinnerPop.show(isTop ? rlSortTop : rlSort);

        // A pick updates both bar labels so they match, stores the position and sort key, closes
        // the popup and re-queries from the first page.
        adapter.setOnItemClickListener((adapter1, view, i) -> {
            Category category = (Category) adapter1.getItem(i);
            tvSortTop.setText(category.getName());
            tvSort.setText(category.getName());
            sortPosition = i;
            orderBy = category.getCat_id();
            spinnerPop.dismiss();
            refresh();
        });
        spinnerPop.setOnDismissListener(() -> {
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
        // Pairs with the registration in onActivityCreated, so that reply events stop reaching
        // this fragment once its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_business_shop_aems;
    }

    private View getEmptyView() {
        // Set as the adapter's empty view in initView, and shown while summaryShopList is empty.
        View inflate = View.inflate(getContext(), R.layout.layout_common_empty_view, null);
        TextView tvDesc = inflate.findViewById(com.dralelin.common.R.id.tv_empty);
        tvDesc.setText("暂无数据");
        return inflate;
    }

    /**
     * Inner, not static, so that convert can use the fragment's context for colors; it binds one
     * row per shop.
     */
    public class BusinessShopAdapter extends BaseQuickAdapter<SellShopSummaryShop, BaseViewHolder> implements
            LoadMoreModule {


        public BusinessShopAdapter(List<SellShopSummaryShop> data) {
            super(R.layout.item_lv_business_shop_aems, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SellShopSummaryShop item) {
            // Joins the package count and the weight, each only when nonzero. With a package count
            // of 3 and a weight of 0, only the package part and its suffix appear; when both are
            // zero, the text stays empty.
            String weightStr = "";
            if (NumberUtils.toDouble(item.getTotal_package()) != 0) {
                weightStr += NumberUtil.toStringDecimal(item.getTotal_package()) + "件";
            }
            if (NumberUtils.toDouble(item.getTotal_weight()) != 0) {
                weightStr += NumberUtil.toStringDecimal(item.getTotal_weight()) + item.getWeight_unit_str();
            }
            helper.setText(R.id.tv_customer_name, item.getShop_name())
                    .setText(R.id.tv_sell_weight, weightStr)
                    .setText(R.id.tv_sell_money, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getTotal_amount())) + "元");

            // Both branches set a color, because recycled row views would otherwise keep the red
            // from an earlier negative row.
            if (NumberUtils.toDouble(item.getTotal_amount()) < 0) {
                helper.setTextColor(R.id.tv_sell_weight, ContextCompat.getColor(requireContext(), R.color.color_EB4646));
                helper.setTextColor(R.id.tv_sell_money, ContextCompat.getColor(requireContext(), R.color.color_EB4646));
            } else {
                helper.setTextColor(R.id.tv_sell_weight, ContextCompat.getColor(requireContext(), R.color.color_111928));
                helper.setTextColor(R.id.tv_sell_money, ContextCompat.getColor(requireContext(), R.color.color_111928));
            }
            // Each line builds its label and value as one string and passes ":" as the split
            // point, together with color_111928, to SpanUtil.setTextColorSpanAfter.
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_sell_number), getContext().getResources().getColor(R.color.color_111928), "销售笔数:"+item.getSell_count()+"笔", ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_floor_value), getContext().getResources().getColor(R.color.color_111928), "抹零金额:"+ UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getFloor_amount()))+"元", ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_cost_price), getContext().getResources().getColor(R.color.color_111928), "成本:"+UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getCost()))+"元", ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_margin_profit), getContext().getResources().getColor(R.color.color_111928), "毛利润:"+UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getMargin_profit()))+"元", ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_margin_profit_rate), getContext().getResources().getColor(R.color.color_111928), "毛利率:"+item.getMargin_profit_rate(), ":");
        }
    }
}
