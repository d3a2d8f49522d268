/*
 * Lists the returns of one sell, filtered by a state chosen through radio tabs and by a search
 * object edited on a separate screen. Rows are loaded in pages tracked by start, limit, isFinish
 * and isRunning. getSellReturnList refuses to start while a page is pending or the list is
 * finished, and onEventMainThread appends each arriving page and advances the offset. Scrolling to
 * the bottom asks for the next page. Changing the tab, returning from search, or returning
 * successfully from a detail screen calls refresh, which resets paging and reloads from the start.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellReturnAdapter;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.event.SellReturnListEvent;
import com.solsarex.saas.event.SellReturnSearch;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SellReturnHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save; //保存
    @BindView(R.id.rg_sell_return)
    RadioGroupWithLayout rg_sell_return;
    @BindView(R.id.view_all)
    View view_all;
    @BindView(R.id.view_check)
    View view_check;
    @BindView(R.id.view_finish)
    View view_finish;
    @BindView(R.id.view_note)
    View view_note;
    @BindView(R.id.view_revoke)
    View view_revoke;

    @BindView(R.id.lv_sell_return_home)
    ListView lv_sell_return_home;

    /**
     * Built from the five indicator views in tab order; showSlider is given the id of the one
     * matching the checked tab.
     */
    private SliderManager sliderManager;
    private List<View> sliders;
    /**
     * 适配器
     **/
    private SellReturnAdapter sellReturnAdapter;

    private SellController sellController;

    /**
     * Offset of the next page, equal to the number of rows appended so far.
     */
    private int start = 0;

    /**
     * Page size. A page shorter than this marks the end of the list.
     */
    private int limit = 15;

    /**
     * isFinish stops further loads once a short page arrives; isRunning blocks a second load while
     * one is pending. refresh resets both.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;

    /**
     * Holds the sell id and state filter. The search screen edits it and may replace it whole.
     */
    private SellReturnSearch search = new SellReturnSearch();

    private void init() {
        // Every query is scoped to the sell id passed in as "ID".
        search.setSell_id(getIntent().getStringExtra("ID"));
        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_check);
        sliders.add(view_finish);
        sliders.add(view_note);
        sliders.add(view_revoke);
        sliderManager = new SliderManager(sliders);

        sellReturnAdapter = new SellReturnAdapter(mContext);
        sellController = new SellController(mContext);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_return_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init creates the adapter, controller and slider manager that the listeners below use, so
        // it must run first.
        init();

        /* 监听事件 */
        // 搜索
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_black, 0);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SellReturnHomeActivity.this, SellReturnSearchActivity.class);
                intent.putExtra("SEARCH", search);
                // Request code 15 is how onActivityResult recognises a search result.
                startActivityForResult(intent, 15);
            }
        });

        rg_sell_return.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                // Each tab sets the state filter and reloads. All uses null to drop the filter;
                // pending review, finished, draft and revoked map to "1", "0", "3" and "7".
                switch (checkedId) {
                    case R.id.rb_all:
                        // 全部
                        sliderManager.showSlider(R.id.view_all);
                        search.setState(null);
                        refresh();
                        break;
                    case R.id.rb_check:
                        // 待审核
                        sliderManager.showSlider(R.id.view_check);
                        search.setState("1");
                        refresh();
                        break;
                    case R.id.rb_finish:
                        // 已完成
                        sliderManager.showSlider(R.id.view_finish);
                        search.setState("0");
                        refresh();
                        break;
                    case R.id.rb_note:
                        // 退货草稿
                        sliderManager.showSlider(R.id.view_note);
                        search.setState("3");
                        refresh();
                        break;
                    case R.id.rb_revoke:
                        // 已撤销
                        sliderManager.showSlider(R.id.view_revoke);
                        search.setState("7");
                        refresh();
                        break;
                    default:
                        break;
                }
            }
        });

        lv_sell_return_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, SellReturnDetailActivity.class);
                // Items are cast to SellReturnListEvent.Data.SellReturn, and only the return id is
                // passed on. Request code 16 triggers a reload on a successful return.
                intent.putExtra("ID", ((SellReturnListEvent.Data.SellReturn) sellReturnAdapter.getItem(position)).getReturn_id());
                startActivityForResult(intent, 16);
            }
        });

        lv_sell_return_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling stops with the last row visible. Example: with 15
                // rows, count minus one is 14, so a last visible position of 14 triggers
                // getSellReturnList.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getSellReturnList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // 设置适配器
        lv_sell_return_home.setAdapter(sellReturnAdapter);
        // First load for the default tab.
        getSellReturnList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so list events stop reaching this activity once
        // it is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resetting start, isFinish and isRunning before clearing the adapter lets getSellReturnList
     * pass its guard and begin again from offset 0.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        isRunning = false;
        sellReturnAdapter.clear();
        getSellReturnList();
    }

    private void getSellReturnList() {
        // Returns without doing anything when a page is already pending or the last page has been
        // seen, so repeated scroll events start at most one load.
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
    }

    public void onEventMainThread(SellReturnListEvent event) {
        // Example with limit 15: pages of 15 and then 7 move start from 0 to 15 to 22, and the
        // page of 7 sets isFinish. An empty page also sets isFinish and leaves start unchanged.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start = start  + event.getData().getList().size();
        sellReturnAdapter.addAll(event.getData().getList());
        // isRunning is cleared only after the rows are appended, so the next scroll-triggered load
        // sees the updated start.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置结果成功
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 15:
                // 搜索编辑
                search = (SellReturnSearch)data.getSerializableExtra("SEARCH");
                refresh();
                break;
            // A successful return from detail reloads from the first page; control then falls into
            // default, which does nothing.
            case 16:
                refresh();
            default:
                break;
        }
    }
}
