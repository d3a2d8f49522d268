/*
 * Shows a paged list of sales detail rows with summary totals, loaded through SummaryController
 * and returned as an EventBus event. onActivityCreated registers for events, builds a default
 * search and the views, then asks for the first page. Scrolling to the bottom of the
 * NestedScrollView asks for the next page, and a new search or sort order restarts from offset
 * zero. The fields start, isRunning, isFinish and reloadPending keep one request in flight at a
 * time and stop paging after a short page. They also drop a reply that arrives after a restart and
 * request a fresh first page in its place. Tapping a row opens a detail screen chosen by the row's
 * deal type.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.adapter.sellsummary.BusinessProductDetailAdapter;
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
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryDetailFragment extends BaseFragment {
    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;
    @BindView(R.id.rcy_detail)
    RecyclerView rcyDetail;
    @BindView(R.id.tv_sell_summary_value)
    TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package)
    TextView tv_sell_summary_package;
    @BindView(R.id.ll_profit_label)
    LinearLayout ll_profit_label;
    @BindView(R.id.tv_sell_summary_profit)
    TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate)
    TextView tv_sell_summary_profit_rate;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.rl_sort_top)
    RelativeLayout rlSortTop;
    @BindView(R.id.tv_sort_top)
    TextView tvSortTop;
    @BindView(R.id.rl_sort)
    RelativeLayout rlSort;

    private BusinessProductDetailAdapter productDetailAdapter;
    /**
     * The adapter is built over this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<SellSummaryProductDetailProduct> productDetailProductList = new ArrayList<>();
    /**
     * Offset of the next page to request; it grows by the number of rows each reply holds and
     * returns to 0 on refresh.
     */
    private int start = 0;
    /**
     * Page size sent with each request; a reply with fewer rows than this marks the end of the
     * data.
     */
    private int limit = 15;
    private boolean isFinish = false;
    /**
     * Set when a request is sent and cleared when its reply is handled; while set, further page
     * requests are ignored.
     */
    private boolean isRunning = false;
    /**
     * True when a refresh happened while a request was in flight, so that request's reply must be
     * dropped.
     */
    private boolean reloadPending = false;
    private SellSummarySearch search;
    /**
     * Index of the chosen entry in the sort menu; 0 is the default order.
     */
    private int sortPosition = 0;// 排序
    /**
     * Sort key sent to the server: null until a sort is picked, then the chosen entry's cat_id,
     * which is empty for the default order.
     */
    private String orderBy;
    /**
     * Read once when the fragment is created; the value "1" hides the profit label and is also
     * passed to the adapter.
     */
    private String loginUserType = SpUtils.getString("sp_login_user_type","0");
    private SummaryController summaryController;

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Call only after onActivityCreated, because refresh uses the adapter and controller that
     * initView creates.
     */
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        refresh();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sell_summary_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers only once, since EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initView();
        // Requests the first page; a search set before this point is kept by initView.
        getSellSummaryProductDetail();
    }

    private void initView() {
        // With no search yet, the date range comes from the "startDate" and "endDate" arguments,
        // or both ends default to today.
        if(search==null) {
            // 先判断是否传入了时间，如果没有默认当天

            search = new SellSummarySearch();

            if(getArguments()!=null) {
                search.setBegin_date(getArguments().getString("startDate"));
                search.setEnd_date(getArguments().getString("endDate"));
            }else {
                search.setBegin_date(TimeUtils.getDate());
                search.setEnd_date(TimeUtils.getDate());
            }
        }
        ll_profit_label.setVisibility("1".equals(loginUserType) ? View.GONE : View.VISIBLE);
        rcyDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        productDetailAdapter = new BusinessProductDetailAdapter(productDetailProductList);
        productDetailAdapter.setLoginUserType(loginUserType);
        rcyDetail.setAdapter(productDetailAdapter);

        // The controller sends requests; replies come back through onEventMainThread, not as
        // return values.
        summaryController = new SummaryController(mContext);

        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Shows the pinned copy of the sort bar once the scroll position passes the top of the
            // list.
            if (scrollY > rcyDetail.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }

            // At the bottom, scrollY equals content height minus viewport height; for example,
            // 2000 minus 800 gives 1200. Repeated bottom events are harmless because the fetch
            // checks isFinish and isRunning.
            boolean b = scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight());
            if (b) {
                getSellSummaryProductDetail();
            }
        });

        productDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickUtils.isFastDoubleClick())
                return;

            SellSummaryProductDetailProduct item = (SellSummaryProductDetailProduct)adapter.getItem(position);
            Intent intent = null;

            // Picks the detail screen from the row's deal type id; type "2" depends on the stored
            // version type, where 5 selects the basic sales screen.
            switch (item.getDeal_type_id()){
                case "1":
                    intent = new Intent(mContext, PurchaseOrderDetailNewActivity.class);
                    break;
                case "2":
                    if(5 == SpUtils.getInt("sp_version_type",1)){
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
                case "11":
                    intent = new Intent(mContext, BoxBuyReturnActivity.class);
                    break;
                case "12":
                    intent = new Intent(mContext, BoxSellReturnActivity.class);
                    break;
                case "15":
                    intent = new Intent(mContext, OwnerLogPayActivity.class);
                    break;

                case "8":
                    intent = new Intent(mContext, AgentOrderDetailNewActivity.class);
                    break;

                case "49":
                    intent = new Intent(mContext, AquaticOrderDetailActivity.class);
                    break;

                case "21":
                    intent = new Intent(mContext, CommonLogBorrowActivity.class);
                    break;

                case "14":
                    intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                    // Types "14" and "13" open the same screen, and the TYPE extra tells them
                    // apart.
                    intent.putExtra("TYPE", "14");
                    break;

                case "13":
                    intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                    intent.putExtra("TYPE", "13");
                    break;

                // Unknown deal types leave intent null, so the tap does nothing.
                default:
                    break;
            }

            // A row also needs a non-empty deal id, passed as "ID", before a screen opens.
            if (intent != null && !TextUtils.isEmpty(item.getDeal_id())) {
                intent.putExtra("ID", item.getDeal_id());
                startActivity(intent);
            }
        });

        rlSort.setOnClickListener(v -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
    }

    /**
     * Resets paging before the next request. A request still in flight has its reply dropped,
     * and the new first page is requested when it arrives.
     */
    private void refresh() {
        // Clears paging state and the visible list. If a request is in flight, reloadPending makes
        // its reply be dropped and a new first page be requested.
        start = 0;
        isFinish = false;
        reloadPending = isRunning;
        productDetailProductList.clear();
        productDetailAdapter.notifyDataSetChanged();

        // While a request is in flight this call returns at the isRunning guard; for example, a
        // sort change during page 2 waits for that reply, drops it, and then fetches from offset
        // 0.
        getSellSummaryProductDetail();
    }

    private void getSellSummaryProductDetail() {
        // Stops once a short page has been seen and while a request is outstanding, so at most one
        // request runs at a time.
        if (isFinish)
            return;
        if (isRunning)
            return;
        isRunning = true;

        // Asks for limit rows starting at start, with the current sort key and search.
        summaryController.getSellSummaryProductDetail(start, limit, null, orderBy, search);
    }

    /**
     * EventBus delivers this on the main thread, going by the onEventMainThread method name, so
     * views can be updated directly.
     */
    public void onEventMainThread(SellSummaryProductDetailEvent event) {
        // Drops a reply that belongs to paging from before a refresh. isRunning is cleared first
        // so the guard lets the new first-page request through.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getSellSummaryProductDetail();
            return;
        }
        SellSummaryProductDetailEvent.Data data = event.getData();

        // The totals in each reply replace the header values, so every page refreshes them.
        tv_sell_summary_value.setText(String.format("销售额: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(String.format("销量: %s件/%s%s", NumberUtil.toStringDecimal(data.getTotal().getTotal_package()), data.getTotal().getTotal_weight(),data.getTotal().getWeight_unit_str()));
        tv_sell_summary_profit.setText(String.format("毛利润: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(String.format("毛利率: %s", data.getTotal().getMargin_profit_rate()));

        // With a limit of 15, a 9-row reply ends paging. If exactly 15 rows remain, the next
        // request gets an empty reply and ends it then.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // The list is cleared again on a first-page reply, so rows left from before a refresh
        // cannot stay.
        if (start == 0)
            productDetailProductList.clear();
        // Offsets move 0, 15, 30 for full pages; this must happen before isRunning is cleared.
        start += event.getData().getList().size();
        productDetailProductList.addAll(event.getData().getList());
        productDetailAdapter.notifyDataSetChanged();

        // Cleared only after the list is updated, so a scroll event during the update cannot send
        // a request with the old offset.
        isRunning = false;
    }

    //region 排序
    private void showSwitchSortPop(boolean isTop) {
        // Flips the arrow on whichever bar opened the menu; the dismiss listener sets it back.
        if (isTop) {
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }

        // Each entry's cat_id becomes orderBy and its name becomes the label; the order in which
        // entries are added must match sortPosition.
        List<Category> list = new ArrayList<>();
        Category category1 = new Category("", "默认排序");
        // 销量
        Category category2 = new Category("package", "销售数量最多");
        // 重量
        Category category3 = new Category("weight", "销售重量最多");
        // 金额
        Category category4 = new Category("amount", "销售金额最多");
        // 利润
        Category category5 = new Category("margin_profit", "销售利润最多");
        list.add(category1);
        list.add(category2);
        list.add(category3);
        list.add(category4);
        list.add(category5);
        final SellSummarySortAdapter adapter = new SellSummarySortAdapter(list);
        // Marks the current sort as checked in the menu.
        adapter.setCheckPosition(sortPosition);
        final SpinnerPop_Common pop = new SpinnerPop_Common(mContext);
        pop.setAdapter(adapter);
        pop.show(isTop ? rlSortTop : rlSort);


        // Updates both the inline and pinned labels so they agree, then dismisses the menu and
        // reloads from the first page with the new order.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Category category = (Category) adapter1.getItem(position);
            tvSortTop.setText(category.getName());
            tvSort.setText(category.getName());
            sortPosition = position;
            orderBy = category.getCat_id();
            pop.dismiss();
            refresh();
        });
        pop.setOnDismissListener(() -> {
            if (isTop) {
                tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            } else {
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            }
        });
    }
    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onActivityCreated; when the view is recreated,
        // onActivityCreated registers again.
        EventBus.getDefault().unregister(this);
    }
}
