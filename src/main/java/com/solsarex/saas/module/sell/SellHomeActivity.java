/*
 * Shows a paged list of sales orders with summary totals, filtered by state tab, date range and a
 * search screen, and routes the user into starting a new sale. Tab changes, pull-to-refresh and a
 * returned search all call refresh, which resets paging and asks SellController for a page through
 * getSellList. The reply arrives as an EventBus event in onEventMainThread, which fills the shared
 * list, advances the offset and tells the adapter whether more pages exist. The isRunning and
 * refreshPending flags are shared between refresh and that handler, so a filter change made while
 * a request is out is replayed once the stale reply lands. The activity registers on EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellAdapter;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.entity.ParallelOrder;
import com.solsarex.saas.entity.SellEntity;
import com.solsarex.saas.entity.SellListEntity;
import com.solsarex.saas.event.SellSearch;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.common.WarehouseListActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;
import com.solsarex.saas.util.DataUtils;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.util.SpEntityUtil;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：销售单列表
 */
@Deprecated
public class SellHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(R.id.rg_sell_home)
    RadioGroupWithLayout rg_sell_home;
    @BindView(R.id.view_all)
    View view_all;
    @BindView(R.id.view_finish)
    View view_finish;
    @BindView(R.id.view_order)
    View view_order;
    @BindView(R.id.view_note)
    View view_note;
    @BindView(R.id.view_revoke)
    View view_revoke;

    @BindView(com.dralelin.common.R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rcy_order_list)
    RecyclerView rcy_order_list;

    // 汇总数据
    @BindView(R.id.tv_receive_all)
    TextView tv_receive_all;
    @BindView(R.id.tv_receive_pay)
    TextView tv_receive_pay;
    @BindView(R.id.tv_number)
    TextView tv_number;

    /**
     * Views under the five tabs, in tab order, handed to SliderManager, which is later told which
     * one to show by view id.
     */
    private List<View> sliders;
    private SliderManager sliderManager;


    private SellController sellController;
    private SellAdapter sellAdapter;


    /**
     * The adapter holds this same list object, so it is only ever cleared and appended to, never
     * reassigned; a new list would leave the adapter showing the old rows.
     */
    private List<SellEntity> sellEntityList = new ArrayList<>();

    /**
     * Offset of the next page, equal to the number of rows received since the last reset; limit is
     * the page size, and a reply shorter than limit marks the last page.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isRunning is true while a page request is in flight. refreshPending is set when the filter
     * changes meanwhile; that request's reply is then dropped and the first page requested instead.
     */
    private boolean isRunning = false;
    private boolean refreshPending = false;

    /**
     * Filter sent with every request: state, begin and end dates. It is replaced as a whole by the
     * object returned from the search screen.
     */
    private SellSearch search = new SellSearch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guard so register is not called twice for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {

        sellController = new SellController(mContext);

        // 创建30天
        search.setBegin_date(TimeUtils.getPastDate(29));
        search.setEnd_date(TimeUtils.getDate());

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToSale();
            }
        });

        // Puts the search icon on the left of the toolbar button instead of text.
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);

        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 15 matches the case in onActivityResult; the current filter is
                // passed in so the search screen starts from it.
                Intent intent = new Intent(mContext, SellSearchActivity.class);
                intent.putExtra("SEARCH", search);
                startActivityForResult(intent, 15);

            }
        });

        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_finish);
        sliders.add(view_order);
        sliders.add(view_note);
        sliders.add(view_revoke);
        sliderManager = new SliderManager(sliders);
        rg_sell_home.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                // Each tab sets a state code on the filter and reloads from the first page; the
                // all tab sets null so no state is sent. The code strings are passed on to the
                // request unchanged.
                switch (checkedId) {
                    case R.id.rb_all:
                        sliderManager.showSlider(R.id.view_all);
                        search.setState(null);
                        refresh();
                        break;
                    case R.id.rb_finish:
                        sliderManager.showSlider(R.id.view_finish);
                        search.setState("0");
                        refresh();
                        break;
                    case R.id.rb_order:
                        sliderManager.showSlider(R.id.view_order);
                        search.setState("10");
                        refresh();
                        break;
                    case R.id.rb_note:
                        sliderManager.showSlider(R.id.view_note);
                        search.setState("3");
                        refresh();
                        break;
                    case R.id.rb_revoke:
                        sliderManager.showSlider(R.id.view_revoke);
                        search.setState("7");
                        refresh();
                        break;
                }
            }
        });

        swipe_refresh_layout.setColorSchemeColors(Constant.SWIPE_REFRESH_LAYOUT_COLORS);
        // Pull-to-refresh takes the same path as a tab change; the spinner is stopped in the event
        // handler when the reply arrives.
        swipe_refresh_layout.setOnRefreshListener(() -> refresh());

        rcy_order_list.setLayoutManager(new LinearLayoutManager(this));
        sellAdapter = new SellAdapter(sellEntityList);
        rcy_order_list.setAdapter(sellAdapter);
        // Load-more requests the next page from the current start offset, without checking
        // isRunning.
        sellAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            getSellList();
        });
        // The row's sell id is passed to the detail screen, opened for a result.
        sellAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellEntity sellEntity = (SellEntity) adapter.getItem(position);
            SalesDetailActivity.startActivityForResult(this,sellEntity.getSell_id(),true);
        });

        // Loads the first page with the default date range as soon as the views are set up.
        getSellList();

    }

    /**
     * Clears rows at once so old rows are not shown under a new filter while the request is in
     * flight. While an older page is pending, the new query goes out once that older reply arrives
     * and is discarded.
     */
    private void refresh() {
        // Resetting start to 0 makes the next reply replace the list instead of appending; e.g.
        // after three pages of 15, start drops from 45 to 0.
        start = 0;
        sellEntityList.clear();
        sellAdapter.notifyDataSetChanged();
        if (isRunning) {
            refreshPending = true;
            return;
        }
        getSellList();
    }

    /**
     * 获取列表
     */
    private void getSellList() {
        // Set before the request goes out, so a refresh in the meantime knows to defer rather than
        // send a second query.
        isRunning = true;
        sellController.getSellList(start, limit, search);
    }

    /**
     * 列表数据
     */
    public void onEventMainThread(BaseEntity<SellListEntity> entity) {
        // Generic types are erased, so EventBus delivers any BaseEntity event here; the type tag
        // picks out replies to the sales list request.
        if (entity.getType() == R.string.sell_index) {
            isRunning = false;
            if (refreshPending) {
                // This reply belongs to the filter before the tab, search or pull-to-refresh.
                refreshPending = false;
                // Requests again with the current filter and start, which refresh has already
                // reset to 0.
                getSellList();
                return;
            }
            if (swipe_refresh_layout.isRefreshing()) {
                swipe_refresh_layout.setRefreshing(false);
            }
            // A reply for the first page replaces any rows present, covering the first load and
            // reloads after a filter change.
            if (start == 0) {
                sellEntityList.clear();
            }
            sellEntityList.addAll(entity.getData().getList());
            sellAdapter.notifyDataSetChanged();
            // The empty view is attached only when the list is still empty after adding this page.
            if (sellEntityList.size() == 0) {
                sellAdapter.setEmptyView(getEmptyView());
            }
            // 设置起始位置
            start += entity.getData().getList().size();
            // 结束加载
            if (entity.getData().getList().size() < limit) {
                // With limit 15, a page of 15 followed by a page of 7 leaves start at 22 and ends
                // loading; a full page keeps load-more enabled for another request.
                sellAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                sellAdapter.getLoadMoreModule().loadMoreComplete();
            }
            // 汇总数据
            tv_receive_all.setText(entity.getData().getTotal_amount());
            // The totals are taken from each reply as they come, not summed across pages.
            tv_receive_pay.setText(entity.getData().getTotal_received_amount());
            tv_number.setText(entity.getData().getNumber());
        }
    }

    /**
     * Inflated anew on each call, sized to full width and wrapped height so it fits as a
     * RecyclerView row.
     */
    private View getEmptyView() {
        View emptyView = View.inflate(this, R.layout.layout_empty, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(lp);
        emptyView.setVisibility(View.VISIBLE);
        return emptyView;
    }



    /**
     * A new sale needs a global warehouse with a non-empty id; without one, a dialog offers to
     * pick a warehouse instead. With one, it opens the goods list when there are no parallel
     * orders, clears the stored list first when the first order has empty goods names, and
     * otherwise opens DesignatesActivity.
     */
    private void navigateToSale() {
        Warehouse warehouse = SpEntityUtil.INSTANCE.getGlobalWarehouse();
        // Covers both a missing warehouse and one stored with an empty id.
        if (warehouse == null || TextUtils.isEmpty(warehouse.getWarehouse_id())) {
            new MaterialDialog.Builder(mContext)
                .title("提醒")
                .content("请设置默认仓库")
                .positiveText("设置")
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Opens the warehouse picker; the dialog cannot be dismissed by tapping
                        // outside it.
                        WarehouseListActivity.Companion.startFilterWarehouse(mContext,
                            false,null);
                    }
                })
                .show();
        } else {
            if (SpEntityUtil.INSTANCE.getParallelOrderList().isEmpty()) {
                GoodsListActivityNew.Companion.startActivity((BaseActivity) mContext);
            } else if (TextUtils.isEmpty(SpEntityUtil.INSTANCE.getParallelOrderList().get(0).getGoodNames())) {
                ArrayList<ParallelOrder> sparseArray = new ArrayList<>();
                sparseArray.clear();
                SpEntityUtil.INSTANCE.setParallelOrderList(sparseArray);
                GoodsListActivityNew.Companion.startActivity((BaseActivity) mContext);
            } else {
                Intent intent3 = new Intent(mContext, DesignatesActivity.class);
                mContext.startActivity(intent3);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 15 and 16 treat result 1 as success; code 105 expects RESULT_OK (-1) and also
        // needs data, because the chosen warehouse is read from it.
        switch (requestCode) {
            case 15:
                if (resultCode == 1) {
                    // The filter is swapped before refresh so the reload uses the new criteria.
                    search = (SellSearch) data.getSerializableExtra("SEARCH");
                    refresh();
                }
                break;
            case 16:
                if (resultCode == 1) {
                    refresh();
                }
                break;
            case 105:
                if (resultCode == -1 && data != null) {
                    /*此处data对象参数返回用于仓库更改使用*/
                    Warehouse warehouse = (Warehouse) data.getSerializableExtra("intent_warehouse");
                    // The goods data is saved under the previous global warehouse id and, if a
                    // different warehouse was chosen, the new one's data is restored; both steps
                    // are skipped when no previous id is stored.
                    String globalWarehouseId = SpUtils.getString("sp_global_warehouse_id");
                    if (!TextUtils.isEmpty(globalWarehouseId)) {

                        DataUtils.INSTANCE.saveGoodsData(globalWarehouseId);
                        if (!globalWarehouseId.equals(warehouse.getWarehouse_id())) {
                            DataUtils.INSTANCE.restoreGoodsData(
                                    warehouse.getWarehouse_id());
                        }
                    }
                    // The chosen warehouse becomes the global one before routing, so later sale
                    // screens read it.
                    SpEntityUtil.INSTANCE.setGlobalWarehouse(warehouse.getWarehouse_id(), warehouse.getName(), warehouse.getShop_id());
                        // Same three-way routing as navigateToSale once a warehouse exists.
                        if (SpEntityUtil.INSTANCE.getParallelOrderList().isEmpty()) {
                            GoodsListActivityNew.Companion.startActivity(this);
                        } else if (TextUtils.isEmpty(
                                SpEntityUtil.INSTANCE.getParallelOrderList().get(0).getGoodNames())) {
                            ArrayList<ParallelOrder> sparseArray = new ArrayList<>();
                            sparseArray.clear();
                            SpEntityUtil.INSTANCE.setParallelOrderList(sparseArray);
                            GoodsListActivityNew.Companion.startActivity(this);
                        } else {
                            Intent intent2 = new Intent(this, DesignatesActivity.class);
                            startActivity(intent2);
                        }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished activity no longer receives list
        // replies.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_home;
    }
}
