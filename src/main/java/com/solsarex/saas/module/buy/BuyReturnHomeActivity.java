/*
 * Shows a filterable, paged list of purchase returns, with a row of radio tabs that each move a
 * slider indicator and reset the list under a new state filter. Pages arrive as BuyReturnsEvent on
 * the main thread through the default EventBus. Each page appends rows, advances start, and sets
 * isFinish when it holds fewer than limit rows. The isRunning and isFinish flags gate
 * getBuyReturnList so scroll-end triggers don't overlap, and refrsh clears both. Tapping a row
 * opens the detail screen, and coming back from it refreshes the list.
 */
package com.solsarex.saas.module.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buy.BuyReturnAdapter;
import com.solsarex.saas.bussiness.BuyController;
import com.solsarex.saas.event.BuyReturnsEvent;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuyReturnHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.rg_buy_return)
    RadioGroupWithLayout rg_buy_return;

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

    /**
     * 所有滑块集合
     */
    private List<View> sliders;
    /**
     * 滑块管理器
     */
    private SliderManager sliderManager;
    @BindView(R.id.lv_buy_return_home)
    ListView lv_buy_return_home;

    private BuyReturnAdapter buyReturnAdapter;
    private BuyController buyController;
    private String buy_id;
    /**
     * 过滤条件
     */
    private int state = -1;
    /**
     * 当前点到第几条
     */
    private int start = 0;
    /**
     * 请求条数
     */
    private int limit = 15;
    /**
     * 如果加载到最后一条 则完结
     */
    private boolean isFinish = false;
    /**
     * 正在工作
     */
    private boolean isRunning = false;

    /**
     * Reads the bound indicator views, so onCreate calls it after super.onCreate. The slider list
     * order is all, check, finish, note, revoke.
     */
    private void init() {
        buy_id = getIntent().getStringExtra("ID");
        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_check);
        sliders.add(view_finish);
        sliders.add(view_note);
        sliders.add(view_revoke);
        sliderManager = new SliderManager(sliders);
        buyReturnAdapter = new BuyReturnAdapter(mContext);
        buyController = new BuyController(mContext);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_return_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        toolbar_save.setVisibility(View.GONE);
        // Each tab selects its indicator by id, sets state and refreshes, so switching tabs always
        // restarts from the first page. Unknown ids change nothing.
        rg_buy_return.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_all://所有
                    sliderManager.showSlider(R.id.view_all);
                    state = -1;
                    refrsh();
                    break;
                case R.id.rb_check://待审核
                    sliderManager.showSlider(R.id.view_check);
                    state = 1;
                    refrsh();
                    break;
                case R.id.rb_finish://已完成
                    sliderManager.showSlider(R.id.view_finish);
                    state = 0;
                    refrsh();
                    break;
                case R.id.rb_revoke://已驳回
                    sliderManager.showSlider(R.id.view_revoke);
                    state = 7;
                    refrsh();
                    break;
                case R.id.rb_note://预采退
                    sliderManager.showSlider(R.id.view_note);
                    state = 3;
                    refrsh();
                    break;
                default:
                    break;
            }
        });
        // Opens the detail screen for the tapped row's return id with request code 16, which
        // onActivityResult matches to reload the list.
        lv_buy_return_home.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent();
            intent.setClass(mContext, BuyReturnDetailActivity.class);
            intent.putExtra("ID", buyReturnAdapter.getItem(i).getReturn_id());
            startActivityForResult(intent, 16);
        });
        lv_buy_return_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads more only once scrolling has stopped with the last row visible. For
                // example, with 15 rows a last visible position of 14 meets 14 and triggers it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                    getBuyReturnList();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        lv_buy_return_home.setAdapter(buyReturnAdapter);
        getBuyReturnList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops delivering events to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets paging and empties the adapter first, so rows from the new filter are not appended to
     * the old ones. It clears isRunning too, so a load still pending does not block the new one.
     */
    private void refrsh(){
        isRunning = false;
        isFinish = false;
        start = 0;
        buyReturnAdapter.clear();
        lv_buy_return_home.setSelection(0);
        getBuyReturnList();
    }

    private void getBuyReturnList() {
        // Returns early while a page is pending or after the last page, so repeated scroll-end
        // callbacks can't start overlapping loads.
        if (isFinish || isRunning) {
            return;
        } else {
            isRunning = true;
        }
    }

    /**
     * A short page ends paging. With limit 15, a page of 9 rows sets isFinish, adds 9 to start and
     * appends the rows, while a full page of 15 leaves paging open. Clearing isRunning last lets
     * the next scroll load go ahead.
     */
    public void onEventMainThread(BuyReturnsEvent buyReturnsEvent) {
        if (buyReturnsEvent.getData().getList().size() < limit){
            isFinish = true;
        }
        start += buyReturnsEvent.getData().getList().size();
        buyReturnAdapter.addAll(buyReturnsEvent.getData().getList());
        isRunning = false;
    }



    /**
     * Code 16 is the detail request started from a row tap. After refreshing, this reports result
     * code 1 to this activity's own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 详情页返回后刷新列表
        if (requestCode == 16) {
            refrsh();
            setResult(1);
        }
    }
}
