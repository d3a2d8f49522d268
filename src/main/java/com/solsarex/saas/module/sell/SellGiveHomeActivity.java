/*
 * Shows a paged, pull-to-refresh list of sell-give records filtered by a shared SellSearch object.
 * Tab changes, search results and detail-screen results edit that filter and call refresh, which
 * resets the offset and asks SellController for the first page. Responses do not return from the
 * call: they arrive as EventBus events in onEventMainThread, which appends rows, advances the
 * offset and tells the load-more module whether another page may exist. The adapter reads the same
 * list the handler fills, so the list must be changed in place.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellGiveAdapter;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.entity.SellGiveListEntity;
import com.solsarex.saas.event.SellGive;
import com.solsarex.saas.event.SellSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellGiveHomeActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(R.id.rg_sell_give_home)
    RadioGroupWithLayout rg_sell_give_home;
    @BindView(R.id.view_all)
    View view_all;
    @BindView(R.id.view_finish)
    View view_finish;
    @BindView(R.id.view_note)
    View view_note;
    @BindView(R.id.view_revoke)
    View view_revoke;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rcy_order_list)
    RecyclerView rcy_order_list;

    /**
     * Indicator views in the same order as the tabs, handed to SliderManager so one is shown per
     * selected tab.
     */
    private List<View> sliders;
    private SliderManager sliderManager;

    /**
     * Offset of the next page to request, reset to 0 by refresh and advanced by the number of rows
     * each response carries.
     */
    private int start = 0;
    /**
     * Page size; a response with fewer rows than this is treated as the last page.
     */
    private int limit = 15;
    private SellController sellController;

    /**
     * Filter sent with every request; onActivityResult can replace it with the copy returned by
     * the search screen.
     */
    private SellSearch search = new SellSearch();
    private SellGiveAdapter sellGiveAdapter;
    /**
     * Backing list shared with the adapter, so it is cleared and appended rather than reassigned.
     */
    private List<SellGive> sellEntityList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_give_home;
    }

    @Override
    protected boolean showProgress() {
        return false;
    }

    /**
     * Registration happens before initView because initView sends the first request, and its
     * response event needs a registered subscriber; the guard avoids registering twice, which
     * EventBus rejects.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册eventBus
        }
        initView();
    }

    private void initView() {
        sellController = new SellController(mContext);
        // Seeds the default date range of the filter from TimeUtils before the first request uses
        // it.
        search.setBegin_date(TimeUtils.getPastDate(29));
        search.setEnd_date(TimeUtils.getDate());
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, SellGiveDetailActivity.class);
                // Request code 16 is also used by the item click, so a result code of 1 from
                // either detail launch reloads the list.
                startActivityForResult(intent, 16);
            }
        });
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);
        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, SellSearchActivity.class);
                intent.putExtra("TYPE", 3);
                // Passes the current filter so the search screen starts from it; SellSearch
                // travels as a Serializable, as the read in onActivityResult shows.
                intent.putExtra("SEARCH", search);
                startActivityForResult(intent, 15);
            }
        });
        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_finish);
        sliders.add(view_note);
        sliders.add(view_revoke);
        sliderManager = new SliderManager(sliders);
        rg_sell_give_home.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                // Each tab shows its indicator, sets the state filter (null for all records,
                // otherwise the code string passed as-is) and reloads from offset 0.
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
        //列表配置
        swipe_refresh_layout.setColorSchemeColors(Constant.SWIPE_REFRESH_LAYOUT_COLORS);
        swipe_refresh_layout.setOnRefreshListener(() -> refresh());
        rcy_order_list.setLayoutManager(new LinearLayoutManager(this));
        sellGiveAdapter = new SellGiveAdapter(sellEntityList);
        rcy_order_list.setAdapter(sellGiveAdapter);
        // Load-more requests the next page at the current start, so start must already count all
        // rows received.
        sellGiveAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> getSellGiveList());
        sellGiveAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellGive sellGive = (SellGive) adapter.getItem(position);
            Intent intent = new Intent();
            intent.setClass(mContext, SellGiveDetailActivity.class);
            intent.putExtra("ID", sellGive.getSell_give_id());
            startActivityForResult(intent, 16);
        });
        // The first load does not go through refresh, so start is still 0 and the handler's
        // first-page clear covers it.
        getSellGiveList();
    }

    /**
     * Clearing and redrawing before the request keeps old rows from showing under a new filter
     * while the response is pending.
     */
    private void refresh() {
        start = 0;
        sellEntityList.clear();
        sellGiveAdapter.notifyDataSetChanged();
        getSellGiveList();
    }

    private void getSellGiveList() {
        sellController.getSellGiveList(start, limit, search);
    }

    /**
     * EventBus delivers here on the main thread by the BaseEntity class, not its type argument, so
     * the switch on getType keeps other BaseEntity events out; only sell_give_index is handled.
     */
    public void onEventMainThread(BaseEntity<SellGiveListEntity> event) {
        switch (event.getType()) {
            case R.string.sell_give_index:
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                // A first-page response replaces the list instead of appending to it.
                if (start == 0) {
                    sellEntityList.clear();
                }
                sellEntityList.addAll(event.getData().getList());
                sellGiveAdapter.notifyDataSetChanged();
                if (sellEntityList.size() == 0) {
                    sellGiveAdapter.setEmptyView(getEmptyView());
                }
                // Example: start 0 with a full page of 15 rows sets start to 15 and calls
                // loadMoreComplete; a following page of 7 rows sets start to 22 and calls
                // loadMoreEnd, which stops further load-more.
                start += event.getData().getList().size();
                if (event.getData().getList().size() < limit) {
                    sellGiveAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    sellGiveAdapter.getLoadMoreModule().loadMoreComplete();
                }
                break;
        }

    }

    /**
     * Builds a new empty-state view on each call, full width and wrapped height, to fit as a
     * RecyclerView child.
     */
    private View getEmptyView() {
        View emptyView = View.inflate(this, R.layout.layout_empty, null);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        emptyView.setVisibility(View.VISIBLE);
        return emptyView;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 15:
                if (resultCode == 1) {
                    // Replaces the filter object, so later tab changes edit the returned copy, not
                    // the one passed to the search screen.
                    search = (SellSearch) data.getSerializableExtra("SEARCH");
                    refresh();
                }
                break;
            case 16:
                if (resultCode == 1) {//刷新列表
                    refresh();
                }
                break;
        }
    }

    /**
     * Unregistering ends delivery of events to this finished activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
