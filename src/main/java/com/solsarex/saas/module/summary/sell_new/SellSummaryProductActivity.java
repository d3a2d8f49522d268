/*
 * Shows a paged list of sold products with sales totals, asking SummaryController for pages of 15
 * rows. Replies arrive as SellSummaryProductDetailEvent on the main thread through EventBus. The
 * scroll listener, refresh and the event handler share the paging state (start, isFinish,
 * isRunning, reloadPending), so only one request is in flight at a time and a reset drops any
 * reply still pending. Search criteria come from the launching intent or from
 * SellSummarySearchActivity's result, and sort keys from a popup; a change to either restarts
 * paging. Tapping a row opens a detail screen chosen by the row's deal type id.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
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

public class SellSummaryProductActivity extends BaseActivity {

    @BindView(R.id.tv_back) TextView tv_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_search) TextView tv_search;

    @BindView(R.id.nsvView) NestedScrollView nsvView;
    @BindView(R.id.rcyProductDetail) RecyclerView rcyProductDetail;

    @BindView(R.id.tv_sell_summary_value) TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package) TextView tv_sell_summary_package;
    @BindView(R.id.ll_profit_label) LinearLayout ll_profit_label;
    @BindView(R.id.tv_sell_summary_profit) TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate) TextView tv_sell_summary_profit_rate;

    @BindView(R.id.rlSort) RelativeLayout rlSort;
    @BindView(R.id.tvSort) TextView tvSort;
    @BindView(R.id.rlSortTop) RelativeLayout rlSortTop;
    @BindView(R.id.tvSortTop) TextView tvSortTop;

    private BusinessProductDetailAdapter productDetailAdapter;
    /**
     * Rows shown by the adapter built in initView; the code changes this list in place and then
     * calls notifyDataSetChanged.
     */
    private List<SellSummaryProductDetailProduct> productDetailProductList = new ArrayList<>();

    private SellSummarySearch search;
    private String jump;

    /**
     * Offset of the next page, advanced by the number of rows each reply holds; after replies of
     * 15 and 15 rows it is 30.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set once a reply has fewer than limit rows; no more pages are requested until refresh clears
     * it. If the total is an exact multiple of 15, one extra request returns an empty list, and 0
     * < 15 ends paging.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its reply is handled, so bottom-of-scroll events cannot
     * stack requests.
     */
    private boolean isRunning = false;
    /**
     * Marks the reply of the in-flight request as stale, so the handler discards it and sends the
     * current query instead.
     */
    private boolean reloadPending = false;

    /**
     * Index of the chosen sort option in the popup list; 0 is the default option, whose key is an
     * empty string, while orderBy starts as null before any choice.
     */
    private int sortPosition = 0;
    private String orderBy;
    /**
     * Read once when the activity is created; the value "1" hides the profit label and is also
     * passed to the adapter.
     */
    private String loginUserType = SpUtils.getString("sp_login_user_type", "0");
    private SummaryController summaryController;

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Replaces the criteria and restarts paging; it needs initView to have run, since refresh uses
     * the adapter and controller.
     */
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        refresh();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_summary_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only when not already registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        // First page request; it must follow initView, which sets search, jump and the controller
        // it uses.
        getSellSummaryProductDetail();
    }

    private void initView() {
        Intent intent = getIntent();
        search = (SellSummarySearch) intent.getSerializableExtra("intent_search");
        jump = intent.getStringExtra("intent_id");

        // Profit totals are hidden for login user type "1" and shown for any other value.
        ll_profit_label.setVisibility("1".equals(loginUserType) ? View.GONE : View.VISIBLE);

        rcyProductDetail.setLayoutManager(new LinearLayoutManager(this));
        productDetailAdapter = new BusinessProductDetailAdapter(productDetailProductList);
        productDetailAdapter.setLoginUserType(loginUserType);
        rcyProductDetail.setAdapter(productDetailAdapter);

        summaryController = new SummaryController(mContext);

        tv_back.setOnClickListener(v -> finish());

        tv_search.setOnClickListener(v -> {
            Intent intent1 = new Intent(mContext, SellSummarySearchActivity.class);
            intent1.putExtra("intent_search", search);
            intent1.putExtra("intent_type", 12);
            // Request code 15 is the one onActivityResult checks for new criteria.
            startActivityForResult(intent1, 15);
        });

        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The sticky sort bar appears once the scroll passes the list's top, standing in for
            // the inline bar that has scrolled away.
            if (scrollY > rcyProductDetail.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }

            // Reached the bottom: load the next page
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                // Repeated scroll events at the bottom do nothing while a page is loading or
                // paging has finished, because of the guard in getSellSummaryProductDetail.
                getSellSummaryProductDetail();
            }
        });

        productDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores a second tap that comes too soon, so one tap cannot open two detail screens.
            if (ClickUtils.isFastDoubleShortClick()) {
                return;
            }

            SellSummaryProductDetailProduct detailProduct = (SellSummaryProductDetailProduct) adapter.getItem(position);
            Intent intent1 = null;
            // A deal type not listed here leaves intent1 null, so tapping that row does nothing.
            // Type "2" picks the basic sales screen when the stored version type is 5.
            switch (detailProduct.getDeal_type_id()) {
                case "1"  : intent1 = new Intent(mContext, PurchaseOrderDetailNewActivity.class); break;
                case "2"  :
                    if (SpUtils.getInt("sp_version_type", 1) == 5) {
                        intent1 = new Intent(mContext, SalesDetailBasicActivity.class);
                    }else {
                        intent1 = new Intent(mContext, SalesDetailActivity.class);
                    }
                    break;
                case "3"  : intent1 = new Intent(mContext, BuyReturnOrderActivity.class); break;
                case "4"  : intent1 = new Intent(mContext, SellReturnDetailActivity.class); break;
                case "5"  : intent1 = new Intent(mContext, SupplierLogPaySuccessActivity.class); break;
                case "6"  : intent1 = new Intent(mContext, CustomerReceiptsDetailNewActivity.class); break;
                case "15" : intent1 = new Intent(mContext, OwnerLogPayActivity.class); break;
                case "11" : intent1 = new Intent(mContext, BoxBuyReturnActivity.class); break;
                case "12" : intent1 = new Intent(mContext, BoxSellReturnActivity.class); break;
                case "8"  : intent1 = new Intent(mContext, AgentOrderDetailNewActivity.class); break;
                // Types 13 and 14 open the same screen and are told apart by the TYPE extra.
                case "14" :
                    intent1 = new Intent(mContext, AccountLogDetailShowActivity.class);
                    intent1.putExtra("TYPE", "14");
                    break;
                case "13" :
                    intent1 = new Intent(mContext, AccountLogDetailShowActivity.class);
                    intent1.putExtra("TYPE", "13");
                    break;
                case "21" : intent1 = new Intent(mContext, CommonLogBorrowActivity.class); break;
                case "49" : intent1 = new Intent(mContext, AquaticOrderDetailActivity.class); break;
            }

            if (intent1 != null) {
                // Every target screen receives the row's deal id under the key "ID".
                intent1.putExtra("ID", detailProduct.getDeal_id());
                startActivity(intent1);
            }
        });

        rlSort.setOnClickListener(v -> showSwitchSortPop(false));

        rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
    }

    /**
     * Resets paging. If an earlier request has not answered yet, its reply is dropped and the new
     * query is sent when it arrives.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        // If a request is in flight, isRunning stays true, so the call below returns at once and
        // the stale reply later sends the new query.
        reloadPending = isRunning;

        // Old rows are cleared at once so the list is not shown under the new criteria while the
        // first page loads.
        productDetailProductList.clear();
        productDetailAdapter.notifyDataSetChanged();
        getSellSummaryProductDetail();
    }

    private void getSellSummaryProductDetail() {
        if (isFinish || isRunning) {
            return;
        }

        isRunning = true;
        // Sends the current offset, page size, intent id, sort key and criteria; the reply arrives
        // later through onEventMainThread.
        summaryController.getSellSummaryProductDetail(start, limit, jump, orderBy, search);
    }

    public void onEventMainThread(SellSummaryProductDetailEvent event) {
        // isRunning must be cleared before the call, or the guard would block the new request;
        // start is already 0 from refresh.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getSellSummaryProductDetail();
            return;
        }
        SellSummaryProductDetailEvent.Data data = event.getData();

        // With limit 15, a reply of 9 rows marks the last page.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // A reply at offset 0 is a first page and replaces whatever the list holds.
        if (start == 0) {
            productDetailProductList.clear();
        }
        // Advancing by rows received keeps the offset exact even when the last page is short.
        start += event.getData().getList().size();
        productDetailProductList.addAll(event.getData().getList());

        productDetailAdapter.notifyDataSetChanged();
        // isRunning is cleared only here, so the next page can load only after this one arrives.
        isRunning = false;

        // Each reply overwrites the totals; they are not added across pages.
        tv_sell_summary_value.setText(String.format("销售额: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getTotal_amount())));
        // Sales volume is shown as the package count, "件/", then the weight followed by its unit
        // text.
        String total_sale_str = NumberUtil.toStringDecimal(data.getTotal().getTotal_package())
                + "件/" + data.getTotal().getTotal_weight() + data.getTotal().getWeight_unit_str();
        tv_sell_summary_package.setText(String.format("销量: %s", total_sale_str));
        tv_sell_summary_profit.setText(String.format("毛利润: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(String.format("毛利率: %s", data.getTotal().getMargin_profit_rate()));
    }

    /**
     * isTop chooses which sort bar anchors the popup and shows the open arrow, the sticky one or
     * the inline one.
     */
    private void showSwitchSortPop(final boolean isTop) {
        if (isTop) {
            // The arrow points up while the popup is open; the dismiss listener turns it back
            // down.
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }
        // Each Category's id is the sort key sent as orderBy; the default option's key is empty.
        List<Category> list = new ArrayList<>();
        list.add(new Category("", "默认排序"));
        list.add(new Category("package", "销售数量最多"));
        list.add(new Category("weight", "销售重量最多"));
        list.add(new Category("amount", "销售金额最多"));
        list.add(new Category("margin_profit", "销售利润最多"));

        final SellSummarySortAdapter adapter = new SellSummarySortAdapter(list);
        adapter.setCheckPosition(sortPosition);

        final SpinnerPop_Common pop = new SpinnerPop_Common(mContext);
        pop.setAdapter(adapter);
        pop.show(isTop ? rlSortTop : rlSort);

        adapter.setOnItemClickListener((sortAdapter, view, position) -> {
            Category item = (Category) sortAdapter.getItem(position);
            // Both bars get the label so the sticky and inline bars always show the same choice.
            tvSortTop.setText(item.getName());
            tvSort.setText(item.getName());

            sortPosition = position;
            orderBy = item.getCat_id();

            // Dismissing first restores the arrow before the list reloads under the new sort key.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 on request 15 carries new criteria; any other result keeps the
        // current search and list.
        if (resultCode == 1 && requestCode == 15) {
            search = (SellSummarySearch) data.getSerializableExtra("intent_search");
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
