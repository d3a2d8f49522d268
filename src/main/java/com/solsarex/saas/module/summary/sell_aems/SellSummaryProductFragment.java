/*
 * Shows a paged sales summary by product, with totals at the top and one card per product row
 * below. A search object, from setSearch or else built in initView from the arguments or today's
 * date, is handed to SummaryController together with an offset, page size and sort key. The reply
 * comes back as a SellProductSummaryEvent on the main thread through EventBus, which fills the
 * totals and appends the rows. Scrolling to the bottom of the NestedScrollView asks for the next
 * page, and choosing a sort or a new search restarts from offset zero. The isRunning, isFinish and
 * reloadPending flags keep one request out at a time.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dralelin.cancertool.Util.TimeUtils;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellProductSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellProductSummaryProduct;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.StringUtils;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.dialog.CommonConfirmDialog;
import com.solsarex.saas.view.pop.SpinnerPop_Common;
import com.solsarex.saas.view.roundview.RoundTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryProductFragment extends BaseFragment {

    /**
     * Views bound by ButterKnife from the layout named in getLayoutResource; they are not usable
     * before the view is created.
     */
    @BindView(R.id.tv_date_show)
    TextView tv_date_show;
    @BindView(R.id.tv_sell_summary_weight)
    TextView tv_sell_summary_weight;
    @BindView(R.id.tv_sell_summary_weight_unit)
    TextView tv_sell_summary_weight_unit;
    @BindView(R.id.tv_sell_summary_value)
    TextView tv_sell_summary_value;
    @BindView(R.id.rlSortTop)
    RelativeLayout rlSortTop;
    @BindView(R.id.rlSort)
    RelativeLayout rlSort;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.tvSortTop)
    TextView tvSortTop;
    @BindView(R.id.tv_sell_summary_package)
    TextView tv_sell_summary_package;
    @BindView(R.id.tv_sell_summary_profit)
    TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate)
    TextView tv_sell_summary_profit_rate;
    @BindView(R.id.rcy_business_product)
    RecyclerView rcyBusinessProduct;
    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;
    /**
     * Current filter; null until setSearch is called or initView builds a default one.
     */
    private SellSummarySearch search;
    private SummaryController summaryController;
    private BusinessProductAdapter productAdapter;
    /**
     * Backing list shared with productAdapter; it is changed here and followed by
     * notifyDataSetChanged, so the adapter always renders this same instance.
     */
    private List<SellProductSummaryProduct> summaryProductList = new ArrayList<>();
    /**
     * Row offset of the next page, advanced by the number of rows each reply returns.
     */
    private int start = 0;
    /**
     * Page size; a reply with fewer rows than this marks the end of the data.
     */
    private int limit = 15;
    /**
     * True once a short page has arrived; getProductSummary then does nothing until refresh clears
     * it.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its reply is handled in onEventMainThread.
     */
    private boolean isRunning = false;
    /**
     * Set when refresh runs while a request is out, so that the stale reply is discarded and page
     * one is requested instead.
     */
    private boolean reloadPending = false;
    /**
     * Passed to the adapter in initView, so it has to be set before onActivityCreated to reach it.
     */
    private View mAnchorView;
    /**
     * Index of the chosen sort entry, used to mark the checked item the next time the sort popup
     * opens.
     */
    private int sortPosition = 0;
    /**
     * Sort key sent with each request: null until a sort is chosen, then the chosen entry's
     * cat_id, which is empty for the default entry.
     */
    private String orderBy;

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Must be called only after onActivityCreated, because it writes to tv_date_show and
     * productAdapter, which exist only after view binding and initView. It replaces the filter,
     * updates the shown date range and the grouping mode, then reloads from the first page.
     */
    public void setSearch(SellSummarySearch search) {
        LogUtils.i("------SellSummaryProductFragment setSearch" + search.getBegin_date());
        this.search = search;
        tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        // Rows get their level name appended only when the group type is exactly "level".
        productAdapter.setGroupByLevel("level".equals(search.getGroup_type()));
        refresh();
    }

    public void setAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
    }

    /**
     * Registration happens before the first request, so the reply event for that request has a
     * subscriber.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check stops a second onActivityCreated on the same instance from registering it with
        // EventBus again; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getProductSummary();
    }

    /**
     * Builds a default filter only when setSearch has not already given one, then sets up the
     * list, its adapter, the controller and the scroll, row and sort listeners.
     */
    private void initView() {
        if (search == null) {
            search = new SellSummarySearch();
            if (getArguments() != null) {
                // Each argument is copied only when non-empty, so missing keys leave the
                // SellSummarySearch defaults in place.
                if (StringUtils.isNotEmpty(getArguments().getString("startDate"))) {
                    search.setBegin_date(getArguments().getString("startDate"));
                }

                if (StringUtils.isNotEmpty(getArguments().getString("endDate"))) {
                    search.setEnd_date(getArguments().getString("endDate"));
                }

                if (StringUtils.isNotEmpty(getArguments().getString("batchNo"))) {
                    search.setBatch_number(getArguments().getString("batchNo"));
                }

                if (StringUtils.isNotEmpty(getArguments().getString("batchId"))) {
                    search.setBatch_id(getArguments().getString("batchId"));
                }
            } else {
                search.setBegin_date(TimeUtils.getDate());
                search.setEnd_date(TimeUtils.getDate());
            }
            tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        }
        rcyBusinessProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        productAdapter = new BusinessProductAdapter(summaryProductList);
        productAdapter.setEmptyView(getEmptyView());
        productAdapter.setAnchorView(mAnchorView);
        rcyBusinessProduct.setAdapter(productAdapter);
        // The controller must exist before getProductSummary runs in onActivityCreated, since that
        // is the first call that uses it.
        summaryController = new SummaryController(mContext);

        // The RecyclerView sits inside the NestedScrollView, so paging and the sticky header are
        // driven by the outer scroll position instead of by the list itself.
        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Once the list top has scrolled past the viewport top, the pinned copy of the sort
            // bar rlSortTop is shown in place of the inline one.
            if (scrollY > rcyBusinessProduct.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }

            // Bottom detection: with a 3000px content child and a 1200px viewport the largest
            // scrollY is 1800, and reaching exactly 1800 asks for the next page. getProductSummary
            // ignores the call while a request is out or all pages are loaded.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                getProductSummary();
            }
        });

        // Builds a separate filter for the tapped row, keeping the outer search attached, and
        // opens the detail screen only when the host is SellSummaryActivity.
        productAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellProductSummaryProduct product = (SellProductSummaryProduct) adapter.getItem(position);
            SellSummarySearch searchTemp = new SellSummarySearch();
            searchTemp.setBegin_date(search.getBegin_date());
            searchTemp.setEnd_date(search.getEnd_date());
            searchTemp.setSearch(search);
            searchTemp.setProduct_id(product.getProduct_id());
            searchTemp.setProduct_name(product.getDefine_name());
            // Board fields are passed only for rows that are neither merged nor agent-merged; a
            // row with either flag equal to "1" covers several boards.
            if (!"1".equals(product.getIs_merge()) && !"1".equals(product.getIs_agent_merge())) {
                searchTemp.setBoard_id(product.getBoard_id());
                searchTemp.setBoard_number(product.getBoard_number());
            }
            // Merged rows leave the batch number unset, and agent-merged rows leave the agent sell
            // id unset, so the detail query is not narrowed to one value.
            if (!"1".equals(product.getIs_merge())) {
                searchTemp.setBatch_number(product.getBatch_number());
            }

            if (!"1".equals(product.getIs_agent_merge())) {
                searchTemp.setAgent_sell_id(product.getAgent_sell_id());
            }
            searchTemp.setBatch_type(product.getBatchType());
            searchTemp.setBatch_type_name(product.getBatchTypeName());

            searchTemp.setProduct_level_id(product.getProduct_level_id());
            searchTemp.setProduct_level_name(product.getProduct_level_name());
            searchTemp.setOwner_id(product.getOwner_id());
            searchTemp.setOwner_name(product.getOwner_name());

            if (getActivity() instanceof SellSummaryActivity) {
                ((SellSummaryActivity) getActivity()).gotoSummaryDetail(searchTemp);
            }


        });

        // Both sort bars open the same popup; the flag only decides which bar anchors it and whose
        // arrow icon changes.
        rlSort.setOnClickListener(v -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
    }

    /**
     * Resets the offset and paging and empties the list before requesting page one. While an
     * earlier request is still pending, its reply is dropped and page one is requested then.
     */
    public void refresh() {
        start = 0;
        isFinish = false;
        // Example: if page two is still loading when the user changes the sort, reloadPending
        // becomes true, getProductSummary below returns because isRunning is true, and the late
        // reply then triggers the page-one request.
        reloadPending = isRunning;
        // The list is emptied at once so old rows do not stay visible while the new first page
        // loads.
        summaryProductList.clear();
        productAdapter.notifyDataSetChanged();
        getProductSummary();
    }

    /**
     * Paging guard. It returns when every page has been loaded or a request is already out.
     * isRunning is cleared only in onEventMainThread, so repeated scroll callbacks send one request
     * at a time.
     */
    private void getProductSummary() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        summaryController.getSellProductSummary(start, limit, orderBy, search);
    }

    /**
     * Called by EventBus on the main thread for every SellProductSummaryEvent, so the views can be
     * changed directly.
     */
    public void onEventMainThread(SellProductSummaryEvent event) {
        // A reply that arrives while a reload is pending belongs to the old query; it is dropped
        // and isRunning is cleared first, because getProductSummary would otherwise return without
        // sending.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getProductSummary();
            return;
        }
        SellProductSummaryEvent.Data data = event.getData();
        // The totals describe the whole query, so each page reply overwrites them instead of
        // adding to them.
        tv_sell_summary_value.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_package()));
        tv_sell_summary_weight.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_weight()));
        tv_sell_summary_weight_unit.setText(String.format("重量(%s)", data.getTotal().getWeight_unit_str()));
        tv_sell_summary_profit.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(data.getTotal().getMargin_profit_rate());

        // Example with limit 15 and 40 matching rows: replies of 15, 15 and 10 rows move start
        // from 0 to 15, 30 and 40, and the third sets isFinish. With exactly 30 rows a fourth
        // request returns 0 rows, which sets isFinish and leaves start at 30.
        if (data.getList().size() < limit) {
            isFinish = true;
        }
        // Page one replaces whatever the list holds, so rows from a previous query never stay in
        // front of the new ones.
        if (start == 0) {
            summaryProductList.clear();
        }
        start += data.getList().size();
        summaryProductList.addAll(data.getList());
        productAdapter.notifyDataSetChanged();
        // Cleared last, after the list is updated, so a scroll callback fired during this update
        // cannot send an overlapping request.
        isRunning = false;
    }

    /**
     * Opens the sort choices below the tapped bar, with its arrow pointing up while the popup is
     * open and down again on dismiss.
     */
    private void showSwitchSortPop(boolean isTop) {
        if (isTop) {
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }

        // The first value of each Category is sent as orderBy; the empty first value stands for
        // the default order.
        List<Category> list = new ArrayList<>();
        list.add(new Category("", "默认排序"));
        list.add(new Category("package", "销售数量最多"));
        list.add(new Category("weight", "销售重量最多"));
        list.add(new Category("amount", "销售金额最多"));
        list.add(new Category("margin_profit", "销售利润最多"));

        SellSummarySortAdapter adapter = new SellSummarySortAdapter(list);
        adapter.setCheckPosition(sortPosition);
        SpinnerPop_Common spinnerPopCommon = new SpinnerPop_Common(mContext);
        spinnerPopCommon.setAdapter(adapter);
        spinnerPopCommon.show(isTop ? rlSortTop : rlSort);

        // Both labels are set so the pinned and the inline sort bars always show the same choice;
        // refresh then reloads from offset zero with the new orderBy.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Category category = (Category) adapter1.getItem(position);
            tvSortTop.setText(category.getName());
            tvSort.setText(category.getName());
            sortPosition = position;
            orderBy = category.getCat_id();
            spinnerPopCommon.dismiss();
            refresh();
        });

        spinnerPopCommon.setOnDismissListener(() -> {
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
        // Pairs with the registration in onActivityCreated, so no events are delivered to a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the view the adapter shows while the list is empty, which also covers the moment
     * between refresh clearing the list and the first page arriving.
     */
    private View getEmptyView() {
        View headerView = View.inflate(getContext(), R.layout.layout_common_empty_view, null);
        TextView tv_empty = headerView.findViewById(com.dralelin.common.R.id.tv_empty);
        tv_empty.setText("暂无数据");
        return headerView;
    }

    /**
     * Binds one product row per card, and picks the quantity, stock and price text by the row's
     * is_fixed value and the fixed-weight setting.
     */
    public class BusinessProductAdapter extends BaseQuickAdapter<SellProductSummaryProduct, BaseViewHolder> implements LoadMoreModule {

        private View mAnchorView;
        private boolean groupByLevel = false;
        /**
         * Read once when the adapter is built, so a change to this setting shows only after
         * initView creates a new adapter.
         */
        private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();
        /**
         * Last measured row height, written by getScollYDistance and read by getOffsetHeight.
         */
        private int itemHeight = 0;

        public BusinessProductAdapter(List<SellProductSummaryProduct> data) {
            super(R.layout.item_lv_business_product_ames, data);
        }

        public void setGroupByLevel(boolean groupByLevel) {
            this.groupByLevel = groupByLevel;
        }

        /**
         * Rows are recycled, so each branch below sets visibility, text and color explicitly; a
         * view left unset would keep the state of the row it last showed.
         */
        @Override
        protected void convert(BaseViewHolder helper, SellProductSummaryProduct item) {
            // The source code is hidden when empty or for merged or agent-merged rows. The
            // customer line is hidden only when there is no agent sell id, or it is "0", and also
            // no batch number.
            helper.setGone(R.id.tv_source, TextUtils.isEmpty(item.getSource_code()) ||
                    "1".equals(item.getIs_merge()) ||
                    "1".equals(item.getIs_agent_merge()))
                    .setText(R.id.tv_source, String.format("溯源码:%s", item.getSource_code()))
                    .setGone(R.id.tv_customer, (TextUtils.isEmpty(item.getAgent_sell_id()) || item.getAgent_sell_id().equals("0")) && TextUtils.isEmpty(item.getBatch_number()))
                    .setGone(R.id.tv_good_sn, false);

            TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
            RoundTextView rtv_agent = helper.getView(R.id.rtvAgent);
            TextView tv_batch_number = helper.getView(R.id.tv_batch_number);
            TextView tv_owner_name = helper.getView(R.id.tv_owner_name);
            TextView tv_left_stock = helper.getView(R.id.tv_less_stock);
            TextView tv_good_board = helper.getView(R.id.tv_good_board);
            TextView tv_loss_good_weight = helper.getView(R.id.tv_loss_good_weight);
            TextView tv_give_package = helper.getView(R.id.tv_give_package);
            TextView tv_loss_package = helper.getView(R.id.tv_loss_package);
            TextView tv_average_price = helper.getView(R.id.tv_average_price);
            // Bulk and calibration goods are priced per weight unit, for example yuan per the
            // row's weight unit; all others are priced per piece.
            String unit = TransformUtil.INSTANCE.isBulk(item.getIs_fixed()) || TransformUtil.INSTANCE.isCalibration(item.getIs_fixed()) ? ("元/" + item.getWeight_unit_str()) : "元/件";
            tv_average_price.setText(String.format("%s%s", UnitUtils2.INSTANCE.formatMoneyText(NumberUtils.toStringDecimal(item.getAvg_price())), unit));
            TextView tv_total_price = helper.getView(R.id.tv_total_price);
            tv_total_price.setText(String.format("%s元", UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getAmount()))));
            // is_fixed maps to an intermediate code: "1" becomes 2, "2" becomes 1 and "3" becomes
            // 0. Any other value stays at -1 and, like an empty value, gets the calibration icon.
            int goodText = -1;
            if (!TextUtils.isEmpty(item.getIs_fixed())) {
                switch (item.getIs_fixed()) {
                    case "1":
                        goodText = 2;
                        break;
                    case "2":
                        goodText = 1;
                        break;
                    case "3":
                        goodText = 0;
                        break;
                }
                if (goodText == 0) {
                    goodText = R.mipmap.ic_good_multi_unit;
                } else if (goodText == 1) {
                    goodText = R.mipmap.ic_good_bulk;
                } else if (goodText == 2) {
                    goodText = R.mipmap.ic_good_fixed;
                } else {
                    goodText = R.mipmap.ic_good_calibration;
                }

            } else {
                goodText = R.mipmap.ic_good_calibration;
            }
            // In level grouping mode the level name is added after a dash, giving a name such as
            // the define name followed by "-" and the level name.
            StringBuilder productName = new StringBuilder(item.getDefine_name());
            if (groupByLevel && !TextUtils.isEmpty(item.getProduct_level_name())) {
                productName.append("-");
                productName.append(item.getProduct_level_name());
            }
            tv_goods_name.setText(SpanUtil.getImageSpan(productName.toString(), ContextCompat.getDrawable(getContext(), goodText), "  "));
            ImageView imgTip = helper.getView(R.id.img_tip);
            // Only rows whose batch type is "3" show the tip icon; its click opens a one-button
            // dialog that only closes itself.
            if ("3".equals(item.getBatchType())) {
                imgTip.setVisibility(View.VISIBLE);
                imgTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonConfirmDialog dialog = CommonConfirmDialog.Companion.newInstance("销售均价", "代卖商品均价不包含销售佣金", false, Gravity.CENTER, "我知道了", false, "");
                        dialog.setOnClickListener(new CommonConfirmDialog.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getChildFragmentManager(), "tipsDialog");
                    }
                });
            } else {
                imgTip.setVisibility(View.GONE);
            }

            // Agent rows show the agent badge together with the owner name; both are hidden
            // together otherwise.
            if (TransformUtil.INSTANCE.isAgent(item.getAgent_sell_id())) {
                rtv_agent.setVisibility(View.VISIBLE);
                tv_owner_name.setVisibility(View.VISIBLE);
                tv_owner_name.setText(String.format("%s", item.getOwner_name()));
            } else {
                tv_owner_name.setVisibility(View.GONE);
                rtv_agent.setVisibility(View.GONE);
            }
            int finalGoodText = -1;
            // A null is_fixed is turned into "" because switching on a null String throws a
            // NullPointerException.
            switch (item.getIs_fixed() == null ? "" : item.getIs_fixed()) {
                case "1":
                    finalGoodText = 2;
                    break;
                case "2":
                    finalGoodText = 1;
                    break;
                case "3":
                    finalGoodText = 0;
                    break;
            }
            // Stock text by code: 0 shows the ready stock_package_show string, 1 the remaining
            // weight, 2 the packages plus the weight only when fixed weight is on, and any other
            // value both packages and weight.
            tv_left_stock.setText(String.format("剩余库存: %s", finalGoodText == 0 ?
                    item.getStock_package_show() :
                    finalGoodText == 1 ?
                            NumberUtils.toStringDecimal(item.getLeft_weight()) + item.getWeight_unit_str() :
                            finalGoodText == 2 ?
                                    isOpenFixedWeight ?
                                            NumberUtils.toStringDecimal(item.getLeft_package()) + item.getPackage_unit_name() + NumberUtils.toStringDecimal(item.getLeft_weight()) + item.getWeight_unit_str() :
                                            NumberUtils.toStringDecimal(item.getLeft_package()) + item.getPackage_unit_name()
                                    : NumberUtils.toStringDecimal(item.getLeft_package()) + item.getPackage_unit_name() +
                                    NumberUtils.toStringDecimal(item.getLeft_weight()) + item.getWeight_unit_str()));

            // Merged rows always show the batch line and fall back to fixed placeholder text when
            // the batch number is empty; other rows show the line only when a batch number exists.
            if ("1".equals(item.getIs_merge())) {
                tv_batch_number.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getBatch_number())) {
                    tv_batch_number.setText("自营非批");
                } else {
                    tv_batch_number.setText(item.getBatch_number());
                }
            } else {
                if (TextUtils.isEmpty(item.getBatch_number())) {
                    tv_batch_number.setVisibility(View.GONE);
                } else {
                    tv_batch_number.setText(item.getBatch_number());
                    tv_batch_number.setVisibility(View.VISIBLE);
                }
            }

            // The board line starts hidden in both branches and appears only for a non-merged row
            // that has a board number while the board setting is on.
            if ("1".equals(item.getIs_merge()) || "1".equals(item.getIs_agent_merge())) {
                tv_good_board.setVisibility(View.GONE);
            } else {
                tv_good_board.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getBoard_number()) && SystemSetting.isOpenBoard()) {
                    tv_good_board.setVisibility(View.VISIBLE);
                    tv_good_board.setText(String.format("板号:%s", item.getBoard_number()));
                }
            }

            // A negative package or weight count colors quantity, average price and total with
            // color_EB4646; otherwise all three use color_111928, which resets recycled rows.
            if (NumberUtil.toDouble(item.getPackageX()) < 0 || NumberUtil.toDouble(item.getWeight()) < 0) {
                tv_loss_good_weight.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EB4646));
                tv_average_price.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EB4646));
                tv_total_price.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EB4646));
            } else {
                tv_loss_good_weight.setTextColor(ContextCompat.getColor(getContext(), R.color.color_111928));
                tv_average_price.setTextColor(ContextCompat.getColor(getContext(), R.color.color_111928));
                tv_total_price.setTextColor(ContextCompat.getColor(getContext(), R.color.color_111928));
            }
            // Quantity, gift and loss lines follow the row type: multi-unit rows count pieces,
            // bulk rows weight, fixed rows packages plus weight only when fixed weight is on, and
            // any other row both pieces and weight.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
                tv_loss_good_weight.setText(String.format("%s件", NumberUtil.toStringDecimal(item.getPackageX())));

                // setTextColorSpanAfter is given ":" as the split point, so the label and the
                // value can take different styling.
                SpanUtil.setTextColorSpanAfter(tv_give_package,
                        getContext().getResources().getColor(R.color.color_111928),
                        String.format("赠送数量:%s件", NumberUtil.toStringDecimal(item.getGive_package())), ":");

                SpanUtil.setTextColorSpanAfter(tv_loss_package,
                        getContext().getResources().getColor(R.color.color_111928),
                        String.format("报损数量:%s件", NumberUtil.toStringDecimal(item.getLoss_package())), ":");

            } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed()))  {
                tv_loss_good_weight.setText(String.format("%s%s",
                        NumberUtil.toStringDecimal(item.getWeight()),
                        item.getWeight_unit_str()));

                SpanUtil.setTextColorSpanAfter(tv_give_package,
                        getContext().getResources().getColor(R.color.color_111928),
                        String.format("赠送数量:%s%s",
                                NumberUtil.toStringDecimal(item.getGive_weight()),
                                item.getWeight_unit_str()), ":");

                SpanUtil.setTextColorSpanAfter(tv_loss_package,
                        getContext().getResources().getColor(R.color.color_111928),
                        String.format("报损数量:%s%s",
                                NumberUtil.toStringDecimal(item.getLoss_weight()),
                                item.getWeight_unit_str()), ":");

            }else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
                if (isOpenFixedWeight) {
                    tv_loss_good_weight.setText(String.format("%s%s",
                            NumberUtil.toStringDecimal(item.getPackageX()),
                            item.getPackage_unit_name())
                            + String.format("%s%s",
                            NumberUtil.toStringDecimal(item.getWeight()),
                            item.getWeight_unit_str()));

                    SpanUtil.setTextColorSpanAfter(tv_give_package,
                            getContext().getResources().getColor(R.color.color_111928),
                            String.format("赠送数量:%s%s%s%s",
                                    NumberUtil.toStringDecimal(item.getGive_package()),
                                    item.getPackage_unit_name(),
                                    NumberUtil.toStringDecimal(item.getGive_weight()),
                                    item.getWeight_unit_str()), ":");

                    SpanUtil.setTextColorSpanAfter(tv_loss_package,
                            getContext().getResources().getColor(R.color.color_111928),
                            String.format("报损数量:%s%s%s%s",
                                    NumberUtil.toStringDecimal(item.getLoss_package()),
                                    item.getPackage_unit_name(),
                                    NumberUtil.toStringDecimal(item.getLoss_weight()),
                                    item.getWeight_unit_str()), ":");

                } else {
                    tv_loss_good_weight.setText(String.format("%s%s",
                            NumberUtil.toStringDecimal(item.getPackageX()),
                            item.getPackage_unit_name()));

                    SpanUtil.setTextColorSpanAfter(tv_give_package,
                            getContext().getResources().getColor(R.color.color_111928),
                            String.format("赠送数量:%s%s",
                                    NumberUtil.toStringDecimal(item.getGive_package()),
                                    item.getPackage_unit_name()), ":");

                    SpanUtil.setTextColorSpanAfter(tv_loss_package,
                            getContext().getResources().getColor(R.color.color_111928),
                            String.format("报损数量:%s%s",
                                    NumberUtil.toStringDecimal(item.getLoss_package()),
                                    item.getPackage_unit_name()), ":");
                }
            } else {
                tv_loss_good_weight.setText(String.format("%s件", NumberUtil.toStringDecimal(item.getPackageX()))
                        + String.format("%s%s",
                        NumberUtil.toStringDecimal(item.getWeight()),
                        item.getWeight_unit_str()));

                SpanUtil.setTextColorSpanAfter(tv_give_package,
                        getContext().getResources().getColor(R.color.color_111928),
                        String.format("赠送数量:%s件%s%s",
                                NumberUtil.toStringDecimal(item.getGive_package()),
                                NumberUtil.toStringDecimal(item.getGive_weight()),
                                item.getWeight_unit_str()), ":");

                SpanUtil.setTextColorSpanAfter(tv_loss_package,
                        getContext().getResources().getColor(R.color.color_111928),
                        String.format("报损数量:%s件%s%s",
                                NumberUtil.toStringDecimal(item.getLoss_package()),
                                NumberUtil.toStringDecimal(item.getLoss_weight()),
                                item.getWeight_unit_str()), ":");
            }

            // Cost, gross profit and margin rate are drawn the same way for every row type.
            SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_cost_price),
                    getContext().getResources().getColor(R.color.color_111928),
                    "成本:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getCost())) + "元", ":");

            SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_gross_profit),
                    getContext().getResources().getColor(R.color.color_111928),
                    "毛利润:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getMargin_profit())) + "元", ":");

            SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_gross_profit_rate),
                    getContext().getResources().getColor(R.color.color_111928),
                    "毛利率:" + item.getMargin_profit_rate(), ":");
            // The default stock image serves both as the placeholder while loading and as the
            // image shown on failure.
            ImageLoader.getInstance().load(item.getImg_url())
                    .placeholderId(R.mipmap.ic_stock_image_default)
                    .errorId(R.mipmap.ic_stock_image_default)
                    .into((ImageView) helper.getView(R.id.iv_pic));
        }

        /**
         * 展示平均价格提示
         */
        private void showAvgPriceTip(View anchorView, int position) {
            // Builds a 180dp wide tip popup whose pointer sits 33dp from its left edge. On Android
            // N and later it drops below the given anchor, shifted 20dp left and 65dp up. Older
            // versions anchor it to the adapter's mAnchorView, shifted down by the offset that
            // getOffsetHeight2 computes for the row.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_good_sumary_price_tip, null);
            PopupWindow popupWindow = new PopupWindow(contentView, DensityUtil.dip2px(getContext(), 180), ViewGroup.LayoutParams.WRAP_CONTENT);

            View view_tri = contentView.findViewById(R.id.view_tri);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_tri.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 33);
            view_tri.setLayoutParams(layoutParams);
            // Outside touches close the popup, and being focusable lets it take the back key.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(anchorView, -DensityUtil.dip2px(getContext(), 20), -DensityUtil.dip2px(getContext(), 65), Gravity.LEFT);
            } else {
                popupWindow.showAsDropDown(mAnchorView, 0, getOffsetHeight2(position), Gravity.RIGHT);
            }
        }


        public void setAnchorView(View anchorView) {
            this.mAnchorView = anchorView;
        }

        /**
         * getScollYDistance is called first because it refreshes itemHeight, which this formula
         * then reads. Example with 200px rows, 85px for the 85dp term, row 2 and 150px scrolled:
         * 200 - 85 + 400 - 150 = 365.
         */
        private int getOffsetHeight(int position) {
            int scollyDistance = getScollYDistance();
            return itemHeight - DensityUtil.dip2px(getContext(), 85) + position * itemHeight - scollyDistance;
        }

        /**
         * Estimates the scroll distance by treating every row as tall as the first visible one.
         * Example: first visible row 3, 200px tall, top at -50px gives 3 * 200 - (-50) = 650. The
         * first visible row must be laid out, since its view is measured here.
         */
        private int getScollYDistance() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(firstItem);
            itemHeight = firstVisibleChildView.getHeight();
            return firstItem * itemHeight - firstVisibleChildView.getTop();
        }


        /**
         * Returns the top of the row at that position plus 50dp; findViewByPosition gives null for
         * a row that is not laid out, so the row must be on screen.
         */
        private int getOffsetHeight2(int position) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            View view = layoutManager.findViewByPosition(position);
            return view.getTop() + DensityUtil.dip2px(getContext(), 50);
        }
    }

    /**
     * The layout this returns must contain every id bound above, because ButterKnife binds the
     * fields from it.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sell_summary_product_aems;
    }
}
