/*
 * Shows a paged sales summary for one date range: totals on top and a sortable list of sold
 * product lines below, each opening its source document when tapped. The search comes from
 * fragment arguments or from setSearch, and SummaryController fetches pages whose replies arrive
 * as SellSummaryProductDetailEvent over EventBus. onEventMainThread rewrites the totals and
 * appends each page to the list. The start, isFinish, isRunning and reloadPending fields form a
 * small state machine, so only one request is in flight at a time and a changed query never mixes
 * with rows from the old one.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellSummaryProductDetailEvent;
import com.solsarex.saas.event.sellsummary.SellSummaryProductDetailProduct;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity;
import com.solsarex.saas.module.aquatic.AquaticOrderDetailActivity;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.buy.BuyReturnOrderActivity;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.module.log.account.AccountLogDetailShowActivity;
import com.solsarex.saas.module.log.common.CommonLogBorrowActivity;
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity;
import com.solsarex.saas.module.log.owner.OwnerLogPayActivity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogPaySuccessActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SellReturnDetailActivity;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.pop.SpinnerPop_Common;
import com.solsarex.saas.view.roundview.RoundTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryDetailFragment extends BaseFragment {

    /**
     * Current query filters. It is built in initView from the arguments or today's date, and is
     * replaced wholesale by setSearch.
     */
    private SellSummarySearch search;
    private SummaryController summaryController;
    private BusinessProductDetailAdapter productDetailAdapter;
    /**
     * Backing list shared with productDetailAdapter, so clearing or appending here and then
     * notifying the adapter is what changes the screen.
     */
    private List<SellSummaryProductDetailProduct> productDetailProductList = new ArrayList<>();
    /**
     * Offset of the next page, equal to the number of rows already loaded. It is reset to 0 by
     * refresh and advanced by each reply's row count.
     */
    private int start = 0;
    /**
     * Page size. A reply with fewer rows than this marks the end of the data.
     */
    private int limit = 15;
    /**
     * Server sort key, taken from the chosen Category id. It stays null until the user picks a
     * sort, and becomes an empty string for the default sort.
     */
    private String orderBy;
    /**
     * Set once a short page arrives, so later scroll-to-bottom loads are ignored until refresh
     * clears it.
     */
    private boolean isFinish = false;
    /**
     * True from the moment a request is sent until its reply is handled. It blocks overlapping
     * requests.
     */
    private boolean isRunning = false;
    /**
     * Set by refresh when a request is already in flight, so that stale reply is thrown away and
     * page one is requested in its place.
     */
    private boolean reloadPending = false;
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

    @BindView(R.id.tv_date_show)
    TextView tv_date_show;

    @BindView(R.id.rlv_sort_top)
    RelativeLayout rlSortTop;
    @BindView(R.id.tv_sort_top)
    TextView tvSortTop;
    @BindView(R.id.rlv_sort)
    RelativeLayout rlSort;
    @BindView(R.id.tv_sort)
    TextView tvSort;

    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;

    @BindView(R.id.rcy_detail)
    RecyclerView rcyDetail;

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Needs the views bound and initView already run, because it writes the date label and calls
     * refresh, which uses the adapter and controller.
     */
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        refresh();
    }

    /**
     * Index of the selected sort option, used to pre-check the same row the next time the sort
     * popup opens.
     */
    private int sortPosition = 0;  //默认显示第一个

    /**
     * User type read from shared preferences when the fragment is constructed, with "0" as the
     * default, then handed to the adapter.
     */
    private String loginUserType = SpUtils.getString("sp_login_user_type", "0");

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sell_summary_detail_aems;
    }

    /**
     * Registers for EventBus before the first request is sent, so the reply to the initial load
     * has a subscriber.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered guard stops a second register call from throwing if this runs again on
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Initial load of page one, using the search and orderBy that initView has just set up.
        getSellSummaryProductDetail();

    }

    /**
     * Builds the default search only when none was set yet, then wires the list, the adapter, the
     * controller and all listeners.
     */
    private void initView() {
        if (search == null) {
            search = new SellSummarySearch();
            if (getArguments() != null) {
                search.setBegin_date(getArguments().getString("startDate"));
                search.setEnd_date(getArguments().getString("endDate"));

                // A serialized "search" argument replaces the whole object, dates included, so the
                // startDate and endDate arguments only count when it is absent.
                if (getArguments().getSerializable("search") != null) {
                    SellSummarySearch paramsTemp = (SellSummarySearch) getArguments().getSerializable("search");
                    if (paramsTemp != null) {
                        search = paramsTemp;
                    }
                }
            } else {
                //如果没有初始化日期,手动赋值当日
                search.setBegin_date(TimeUtils.getDate());
                search.setEnd_date(TimeUtils.getDate());
            }

            tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        }

        rcyDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        productDetailAdapter = new BusinessProductDetailAdapter(productDetailProductList);
        // The adapter shows this "no data" view whenever the backing list is empty.
        productDetailAdapter.setEmptyView(getEmptyView());
        productDetailAdapter.setLoginUserType(loginUserType);
        rcyDetail.setAdapter(productDetailAdapter);
        // Created here and not in a field initializer because it needs mContext, which only exists
        // once the fragment is attached.
        summaryController = new SummaryController(mContext);

        // One scroll listener handles both the sticky sort header and infinite loading, since the
        // RecyclerView sits inside the NestedScrollView and does not scroll on its own.
        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // Once the list's top edge scrolls past the viewport top, the pinned sort bar
            // (rlSortTop) appears in place of the inline one.
            if (scrollY > rcyDetail.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }

            //滑到底部
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                // Fires only when scrollY exactly equals content height minus viewport height. For
                // example, content 2000 and viewport 800 trigger at 1200. The isFinish and
                // isRunning checks turn repeated hits into no-ops.
                getSellSummaryProductDetail();
            }
        });
        // Opens the source document of a row, picking the detail screen from its deal type id.
        productDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Debounces rapid taps so one row does not open two detail screens.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            SellSummaryProductDetailProduct product = productDetailAdapter.getItem(position);
            Intent intent = null;
            // Deal type ids not listed here leave intent null, so tapping such a row does nothing.
            switch (product.getDeal_type_id()) {
                case "1":
                    intent = new Intent(mContext, PurchaseOrderDetailNewActivity.class);
                    break;
                case "2":
                    // Version type 5 in preferences routes sales rows to the basic-version detail
                    // screen. Every other value uses the standard one.
                    if (SpUtils.getInt("sp_version_type", 1) == 5) {
                        intent = new Intent(mContext, SalesDetailBasicActivity.class);
                    } else {
                        intent = new Intent(mContext, SalesDetailActivity.class);
                    }
                    break;
                case "3":
                    intent = new Intent(mContext, BuyReturnOrderActivity.class);
                    break;
                case "4":
                    intent = new Intent(mContext, SellReturnDetailActivity.class);
                    break;
                case "5":
                    intent = new Intent(mContext, SupplierLogPaySuccessActivity.class);
                    break;
                case "6":
                    intent = new Intent(mContext, CustomerReceiptsDetailNewActivity.class);
                    break;
                case "15":
                    intent = new Intent(mContext, OwnerLogPayActivity.class);
                    break;
                case "11":
                    intent = new Intent(mContext, BoxBuyReturnActivity.class);
                    break;
                case "12":
                    intent = new Intent(mContext, BoxSellReturnActivity.class);
                    break;
                case "8":
                    intent = new Intent(mContext, AgentOrderDetailNewActivity.class);
                    break;
                // Types 14 and 13 share one screen and are told apart only by the "TYPE" extra.
                case "14":
                    intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                    intent.putExtra("TYPE", "14");
                    break;
                case "21":
                    intent = new Intent(mContext, CommonLogBorrowActivity.class);
                    break;
                case "13":
                    intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                    intent.putExtra("TYPE", "13");
                    break;
                case "49":
                    intent = new Intent(mContext, AquaticOrderDetailActivity.class);
                    break;
            }
            if (null != intent) {
                // Navigation also needs a non-empty deal id, since the detail screens receive it
                // as "ID".
                if (!TextUtils.isEmpty(product.getDeal_id())) {
                    intent.putExtra("ID", product.getDeal_id());
                    startActivity(intent);
                }
            }
        });

        // The same popup serves both sort bars. The flag only picks which bar anchors it and whose
        // icon flips.
        rlSort.setOnClickListener(view -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(view -> showSwitchSortPop(true));
    }

    /**
     * Resets every paging field and empties the list before loading, so the next event is treated
     * as page one. A reply still pending for the old query is dropped, and page one is requested
     * when it arrives.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        // If a request is in flight, isRunning stays true, so the getSellSummaryProductDetail call
        // below returns at once. The pending reply then issues the new request itself.
        reloadPending = isRunning;
        productDetailProductList.clear();
        productDetailAdapter.notifyDataSetChanged();
        getSellSummaryProductDetail();
    }

    /**
     * Sends one page request with the current offset, page size, sort and search. The reply comes
     * back asynchronously through onEventMainThread.
     */
    private void getSellSummaryProductDetail() {
        // This gate is the only guard against duplicate or extra requests from the scroll listener
        // and refresh.
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        summaryController.getSellSummaryProductDetail(start, limit, null, orderBy, search);
    }

    /**
     * Called by EventBus on the main thread for every SellSummaryProductDetailEvent, so it can
     * touch views directly.
     */
    public void onEventMainThread(SellSummaryProductDetailEvent event) {
        // The reply belongs to a query that refresh has since replaced. Clearing isRunning first
        // lets the request for the new page one go out.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getSellSummaryProductDetail();
            return;
        }
        SellSummaryProductDetailEvent.Data data = event.getData();

        // Totals are overwritten on every page, so they always show the whole range, not just the
        // rows loaded so far.
        tv_sell_summary_value.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_package()));
        tv_sell_summary_weight.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_weight()));
        tv_sell_summary_weight_unit.setText(String.format("重量(%s)", data.getTotal().getWeight_unit_str()));

        tv_sell_summary_profit.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(data.getTotal().getMargin_profit_rate());

        // A short page means no more data. With limit 15, replies of 15 then 7 rows leave start at
        // 22 and isFinish true.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // Makes page one replace the current rows instead of appending to them.
        if (start == 0) {
            productDetailProductList.clear();
        }
        start += event.getData().getList().size();
        productDetailProductList.addAll(event.getData().getList());
        productDetailAdapter.notifyDataSetChanged();
        // Cleared last, so a scroll event that arrives during this update cannot start the next
        // page early.
        isRunning = false;
    }


    /**
     * TorF is true for the pinned top bar and false for the inline bar. Its icon points up while
     * the popup is open and down after it is dismissed.
     */
    private void showSwitchSortPop(boolean TorF) {

        if (TorF) {//需置顶
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);   //改变图标
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }

        // Each Category id is sent as the orderBy value. The default option uses an empty id.
        List<Category> viewList = new ArrayList<>();
        viewList.add(new Category("", "默认排序"));
        viewList.add(new Category("package", "销售数量最多"));
        viewList.add(new Category("weight", "销售重量最多"));
        viewList.add(new Category("amount", "销售金额最多"));
        viewList.add(new Category("margin_profit", "销售利润最多"));

        SellSummarySortAdapter adapter = new SellSummarySortAdapter(viewList);
        // Checks the row chosen last time, which is 0 (default) on first open.
        adapter.setCheckPosition(sortPosition);
        SpinnerPop_Common sortListGroupPop = new SpinnerPop_Common(mContext);
        sortListGroupPop.setAdapter(adapter);
        sortListGroupPop.show(TorF ? rlSortTop : rlSort);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            Category category = (Category) adapter1.getItem(position);
            // Both bar labels are updated so the pinned and inline copies always match.
            tvSortTop.setText(category.getName());
            tvSort.setText(category.getName());
            sortPosition = position;
            // Stored before refresh, so the reload requests page one under the new sort.
            orderBy = category.getCat_id();
            sortListGroupPop.dismiss();
            refresh();
        });
        // Restores the down arrow on whichever bar opened the popup, whether the user picked a row
        // or dismissed it.
        sortListGroupPop.setOnDismissListener(() -> {
            if (TorF) {
                tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);   //改变图标
            } else {
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so a reply arriving after the view is
        // gone is not delivered to dead views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each sold product line: image, type icon, tags, return badge, quantity, price and
     * party details.
     */
    public class BusinessProductDetailAdapter extends BaseQuickAdapter<SellSummaryProductDetailProduct, BaseViewHolder> implements LoadMoreModule {

        /**
         * Read once, when the adapter is created. A change to the setting only takes effect once
         * the list is rebuilt.
         */
        private boolean is_open_fixed_weight = SystemSetting.isOpenFixedWeight();  //是否开启定装定量

        private String loginUserType;  //当前登录 用户身份

        public BusinessProductDetailAdapter(List<SellSummaryProductDetailProduct> data) {
            super(R.layout.item_lv_business_summary_detail_aems, data);
        }

        public void setLoginUserType(String loginUserType) {
            this.loginUserType = loginUserType;
        }

        @Override
        protected void convert(BaseViewHolder helper, SellSummaryProductDetailProduct item) {
            // The serial number line is hidden when the row has no trace number.
            helper.setText(R.id.tv_flow_number, String.format("流水号:%s", item.getTrace_no()))
                    .setGone(R.id.tv_flow_number, TextUtils.isEmpty(item.getTrace_no()));
            LinearLayout llTags = helper.getView(R.id.ll_tag);
            RoundTextView rtvAgent = helper.getView(R.id.rtv_is_agent);
            TextView tvBatch = helper.getView(R.id.tv_batch);
            TextView tvBelongUser = helper.getView(R.id.tv_belong_user);
            TextView tvBoard = helper.getView(R.id.tv_board);
            TextView tvReturn = helper.getView(R.id.tv_return);
            TextView tvSellNumber = helper.getView(R.id.tv_sell_number);

            ImageLoader.getInstance()
                    .load(item.getImg_url())
                    .placeholderId(R.mipmap.ic_stock_image_default)
                    .errorId(R.mipmap.ic_stock_image_default)
                    .into((ImageView) helper.getView(R.id.iv_pic));

            //商品名称
            TextView tvProductName = helper.getView(R.id.tv_product_name);
            //商品图标
            Drawable productIcon = null;
            // is_fixed picks the name icon: "3" multi-unit, "2" bulk, "1" fixed. Both an empty
            // value and any other value get the calibration icon.
            if (!TextUtils.isEmpty(item.getIs_fixed())) {
                switch (item.getIs_fixed()) {
                    case "3": //复合多单位包装
                        productIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_good_multi_unit);
                        break;
                    case "2": //散装
                        productIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_good_bulk);
                        break;
                    case "1": //定装
                        productIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_good_fixed);
                        break;
                    default:
                        productIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_good_calibration);
                        break;
                }
            } else {
                productIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_good_calibration);
            }

            // The icon is set inline before the product name, with two spaces between them.
            tvProductName.setText(SpanUtil.getImageSpan(item.getDefine_name(), productIcon, "  "));

            // The tag row collapses only when batch and owner are both empty and no board tag
            // would show, meaning the board number is empty or board mode is off.
            if (TextUtils.isEmpty(item.getBatch_number()) && TextUtils.isEmpty(item.getBelong_user_name()) && (TextUtils.isEmpty(item.getBoard_number()) || !SystemSetting.isOpenBoard())) {
                llTags.setVisibility(View.GONE);
            } else {
                llTags.setVisibility(View.VISIBLE);
            }

            // The agent badge depends on the agent sell id. Batch and owner tags are filled the
            // same way in both branches.
            if (TransformUtil.INSTANCE.isAgent(item.getAgent_sell_id())) {
                rtvAgent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getBatch_number())) {
                    tvBatch.setVisibility(View.VISIBLE);
                    tvBatch.setText(item.getBatch_number());
                } else {
                    tvBatch.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getBelong_user_name())) {
                    tvBelongUser.setVisibility(View.VISIBLE);
                    tvBelongUser.setText(String.format("%s", item.getBelong_user_name()));
                } else {
                    tvBelongUser.setVisibility(View.GONE);
                }
            } else {
                rtvAgent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getBatch_number())) {
                    tvBatch.setVisibility(View.VISIBLE);
                    tvBatch.setText(item.getBatch_number());
                } else {
                    tvBatch.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getBelong_user_name())) {
                    tvBelongUser.setVisibility(View.VISIBLE);
                    tvBelongUser.setText(String.format("%s", item.getBelong_user_name()));
                } else {
                    tvBelongUser.setVisibility(View.GONE);
                }
            }
            //板号
            if (!TextUtils.isEmpty(item.getBoard_number()) && SystemSetting.isOpenBoard()) {
                // The board number shows only when present and board mode is enabled, which
                // matches the tag-row check above.
                tvBoard.setVisibility(View.VISIBLE);
                tvBoard.setText(String.format("板号:%s", item.getBoard_number()));
            } else {
                tvBoard.setVisibility(View.GONE);
            }
            // Only deal type "4" rows get the red return badge. Sales ("2"), "49" and all other
            // types keep it hidden.
            if ("2".equals(item.getDeal_type_id()) || "49".equals(item.getDeal_type_id())) {  //只显示售后单标识
                tvReturn.setVisibility(View.GONE);
            } else if ("4".equals(item.getDeal_type_id())) {  //售后单显示 红底白字标识
                tvReturn.setVisibility(View.VISIBLE);
                tvReturn.setText("退货");
                tvReturn.setBackgroundResource(R.drawable.shape_rec_eb4646_r4);
            } else {
                tvReturn.setVisibility(View.GONE);
            }

            // Each labeled line passes its full text, a dark color and ":" to SpanUtil.
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_order_time), getContext().getResources().getColor(R.color.color_111928),
                    "业务时间:" + item.getTdate(), ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_sell_cost), getContext().getResources().getColor(R.color.color_111928),
                    "成本:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getCost())) + "元", ":");
            // Holds the unit that fits the quantity branch below. The unit price line then reads
            // as yuan per that unit.
            String unit = "";
            // Multi-unit goods count packages in unit_name, and bulk goods count weight. Fixed
            // goods count packages, with weight appended when fixed-weight mode is on.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
                unit = item.getUnit_name();
                SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.color_111928),
                        String.format("销量:%s%s", NumberUtil.toStringDecimal(item.getPackageX()), item.getUnit_name()), ":");
            } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {
                unit = item.getWeight_unit_str();
                SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.color_111928),
                        String.format("销量:%s%s", NumberUtil.toStringDecimal(item.getWeight()), item.getWeight_unit_str()), ":");
            } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
                unit = item.getPackage_unit_name();
                if (is_open_fixed_weight) {
                    SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.color_111928),
                            String.format("销量:%s%s%s%s", NumberUtil.toStringDecimal(item.getPackageX()),
                                    item.getPackage_unit_name(),
                                    NumberUtil.toStringDecimal(item.getWeight()), item.getWeight_unit_str()), ":");
                } else {
                    SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.color_111928),
                            String.format("销量:%s%s", NumberUtil.toStringDecimal(item.getPackageX()),
                                    item.getPackage_unit_name()), ":");
                }
            } else {
                // Any other product type, calibration included, shows both package count and
                // weight, and prices per weight unit.
                unit = item.getWeight_unit_str();
                SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.color_111928),
                        String.format("销量:%s%s%s%s", NumberUtil.toStringDecimal(item.getPackageX()),
                                item.getPackage_unit_name(),
                                NumberUtil.toStringDecimal(item.getWeight()), item.getWeight_unit_str()), ":");
            }
            //价格
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_number), getContext().getResources().getColor(R.color.color_111928),
                    "单价:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getPrice())) + "元/" + unit, ":");
            //合计
            ((TextView) helper.getView(R.id.tv_cumulative)).setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getAmount())) + "元");

            // Margin profit is formatted as money and shown in yuan, like cost and amount.
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_margin_profit), getContext().getResources().getColor(R.color.color_111928),
                    String.format("毛利润:%s元", UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getMargin_profit()))), ":");

            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_custom), getContext().getResources().getColor(R.color.color_111928),
                    "客户:" + item.getCustom_name(), ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_h_name), getContext().getResources().getColor(R.color.color_111928),
                    "仓库:" + item.getWarehouse_name(), ":");
            // An empty settlement account is shown as "赊账".
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_accounts), getContext().getResources().getColor(R.color.color_111928),
                    "结算账户:" + (item.getAccounts().isEmpty() ? "赊账" : item.getAccounts()), ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_employee), getContext().getResources().getColor(R.color.color_111928),
                    "销售员:" + item.getSell_user_name(), ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_shop_name), getContext().getResources().getColor(R.color.color_111928),
                    "门店:" + item.getShop_name(), ":");
            SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_uer), getContext().getResources().getColor(R.color.color_111928),
                    "制单人:" + item.getCreate_user_name(), ":");
        }

    }

    /**
     * Built once in initView and handed to the adapter, which shows it in place of the rows when
     * the list is empty.
     */
    private View getEmptyView() {
        View empty_view = View.inflate(getContext(), R.layout.layout_common_empty_view, null);
        TextView tvEmpty = empty_view.findViewById(com.dralelin.common.R.id.tv_empty);
        tvEmpty.setText("暂无数据");
        return empty_view;
    }
}
