/*
 * Lists replenishment records a page at a time through AgentSellController, filtered by a
 * ReplenishmentSearch built from a state tab, an optional container number from the intent, and
 * the criteria returned by the search screen. Pages arrive through the EventBus handler and are
 * appended to the adapter. Scrolling to the bottom asks for the next page, and changing the filter
 * calls refresh, which restarts from offset zero. The flags isRunning, isFinish and isStale
 * together make sure only one request is in flight and that a response for an outdated filter is
 * thrown away. Tapping a row opens the newer detail screen for its rid.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ReplenishmentAdapter;
import com.solsarex.saas.controller.AgentSellController;
import com.solsarex.saas.entity.ReplenishmentListEntity;
import com.solsarex.saas.event.ReplenishmentEvent;
import com.solsarex.saas.event.ReplenishmentSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.agent_new.ReplenishmentDetailNewActivity;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReplenishmentHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.rg_home)
    RadioGroupWithLayout rg_home;
    @BindView(R.id.view_all)
    View view_all;
    @BindView(R.id.view_finish)
    View view_finish;
    @BindView(R.id.view_revoke)
    View view_revoke;

    @BindView(R.id.lv_replenishment_home)
    ListView lv_replenishment_home;


    private ReplenishmentAdapter adapter;
    private AgentSellController agentController;

    /**
     * Footer shown under the list once the last page has arrived.
     */
    private View view_foot_common;

    /**
     * Offset of the next page, equal to the number of rows already loaded. The page size is 15.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set when a page comes back shorter than limit; it blocks further load-more requests until
     * refresh.
     */
    private boolean isFinish = false;
    /**
     * True while a request is pending; it keeps scroll events from sending duplicate requests.
     */
    private boolean isRunning = false;
    // Set when the filter changed while a request was pending; that response is dropped.
    private boolean isStale = false;

    // 选项卡
    private List<View> sliders;
    private SliderManager sliderManager;

    /**
     * Sent with every list request. It is replaced wholesale when the search screen returns.
     */
    private ReplenishmentSearch search;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_replenishment_home;
    }

    /**
     * Creates the search, the adapter and the controller that onCreate uses right after, so it
     * must run first.
     */
    private void inte() {
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_black, 0);
        search = new ReplenishmentSearch();
        search.setContainer_no(getIntent().getStringExtra("BATCH_NUMBER"));
        view_foot_common=LayoutInflater.from(mContext).inflate(R.layout.view_foot_common,null);
        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_finish);
        sliders.add(view_revoke);
        sliderManager = new SliderManager(sliders);
        // Each tab shows its underline view, sets the state filter (null for all states) and
        // reloads from the first page.
        rg_home.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_all:// 全部
                    sliderManager.showSlider(R.id.view_all);
                    search.setState(null);
                    refresh();
                    break;
                case R.id.rb_finish:
                    sliderManager.showSlider(R.id.view_finish);
                    search.setState("0");
                    refresh();
                    break;
                case R.id.rb_revoke:// 已撤销
                    sliderManager.showSlider(R.id.view_revoke);
                    search.setState("7");
                    refresh();
                    break;
            }
        });
        adapter = new ReplenishmentAdapter(mContext);
        agentController = new AgentSellController(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        // The search screen gets the current criteria. Its answer comes back under request code 15
        // in onActivityResult.
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, ReplenishmentSearchActivity.class);
                i.putExtra("SEARCH", search);
                startActivityForResult(i, 15);
            }
        });
        lv_replenishment_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 打开补货单明细
                ReplenishmentDetailNewActivity.Companion.start(ReplenishmentHomeActivity.this,((ReplenishmentEvent) adapter.getItem(i)).getRid(),null,false);
            }
        });
        lv_replenishment_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads more only when scrolling stops with the last row visible. For example,
                // with 15 rows and no footer the count is 15, so last-visible 14 ≥ 14 triggers it.
                // Once finished, the footer is added and isFinish makes the call do nothing.
                if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                    getReplenishmentList();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        lv_replenishment_home.setAdapter(adapter);

        getReplenishmentList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The paging flags are reset before reloading, otherwise a finished list would block the new
     * first request. A pending request is marked stale and the first page is requested once it returns.
     */
    private void refresh(){
        // If a request is still pending, isRunning stays true and the getReplenishmentList call
        // below does nothing. The response handler then sees isStale, drops the data and asks
        // again with start 0 and the new search.
        isStale = isRunning;
        isFinish = false;
        start = 0;
        adapter.clear();
        lv_replenishment_home.setSelection(0);
        getReplenishmentList();
    }

    /**
     * The only entry point for a network request, gated so that nothing is sent after the last
     * page or while another request runs.
     */
    private void getReplenishmentList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            agentController.getReplenishmentList(start, limit, search);
        }
    }

    public void onEventMainThread(BaseEntity<ReplenishmentListEntity> event) {
        switch (event.getType()) {
            case R.string.agent_sell_replenishment_index:
                // A stale page belongs to the old filter. It is dropped, and a first page is
                // requested for the current search instead.
                if (isStale) {
                    isStale = false;
                    isRunning = false;
                    getReplenishmentList();
                    break;
                }
                // Removed first so that the footer is never added twice.
                lv_replenishment_home.removeFooterView(view_foot_common);
                // A short page marks the end: with limit 15, a page of 9 sets isFinish and moves
                // start from, say, 15 to 24.
                if (event.getData().getList().size() < limit) {
                    isFinish = true;
                }
                start = start + event.getData().getList().size();
                // Added as not selectable so tapping it does nothing.
                if (isFinish) lv_replenishment_home.addFooterView(view_foot_common,null,false);
                adapter.addAll(event.getData().getList());
                isRunning = false;
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers any change. For request 15 this code also reads the extras
        // of data.
        if (resultCode!=1)return;
        switch (requestCode){
            case 15:
                search= (ReplenishmentSearch) data.getSerializableExtra("SEARCH");
                refresh();
                break;
            // Passes result 1 on to this screen's own caller and reloads the list.
            case 59:// 明细撤销返回
                setResult(1);
                refresh();
                break;
        }
    }
}
