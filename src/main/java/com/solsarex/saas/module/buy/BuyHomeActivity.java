/*
 * Shows a paged list of buy records with a filter bar and a search, receiving list pages as
 * EventBus events. onCreate registers for events, builds the default search and the helpers in
 * inte(), wires the toolbar buttons and the scroll listener, and then makes the first getBuyList
 * call. start, isFinish and isRunning form the paging state: getBuyList goes ahead only when
 * neither flag is set, a BuyListEntity event advances start and clears isRunning, and refresh
 * resets all three before asking again. Coming back from the search or order screen with result
 * code 0x01 restarts the list.
 */
package com.solsarex.saas.module.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.BuyAdapter;
import com.solsarex.saas.bussiness.BuyController;
import com.solsarex.saas.entity.BuyListEntity;
import com.solsarex.saas.event.BuySearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.purchase.PurchaseOrderActivity;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BuyHomeActivity extends BaseActivity {

    @BindView(R.id.rg_buy_home)
    RadioGroupWithLayout rg_buy_home;

    @BindView(R.id.lv_buy_home)
    ListView lv_buy_home;

    @BindView(R.id.view_revoke_check)
    View view_revoke_check;

    @BindView(R.id.view_buy_check)
    View view_buy_check;

    @BindView(R.id.view_reject)
    View view_reject;

    @BindView(R.id.view_revoke)
    View view_revoke;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;

    @BindView(R.id.view_all)
    View view_all;

    @BindView(R.id.view_finish)
    View view_finish;

    @BindView(R.id.view_note)
    View view_note;

    /**
     * Current filter; it is passed to the search screen, replaced by that screen's result, and its
     * dates fill the footer text.
     */
    private BuySearch search;

    private View view_sell_footer;

    private BuyAdapter buyAdapter;

    private SliderManager sliderManager;

    private BuyController buyController;

    private List<View> sliders;

    /**
     * Offset of the next page, equal to the number of items received so far.
     */
    private int start = 0;

    /**
     * Page size; a page with fewer items than this ends paging.
     */
    private int limit = 15;

    private boolean isFinish = false;

    /**
     * Set while a page is awaited, so scroll events that reach the bottom again do not start a
     * second load.
     */
    private boolean isRunning = false;

    private void inte() {
        search = new BuySearch();
        // The default range uses TimeUtils.getPastDate(29) as its begin and TimeUtils.getDate() as
        // its end; the footer later shows these strings.
        search.setBegin_date(TimeUtils.getPastDate(29));
        search.setEnd_date(TimeUtils.getDate());

        // Inflated once with no parent, then attached and removed as a list footer as pages
        // arrive.
        view_sell_footer= LayoutInflater.from(mContext).inflate(R.layout.view_sell_footer, null);

        // The seven filter views go to SliderManager in this order.
        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_buy_check);
        sliders.add(view_finish);
        sliders.add(view_note);
        sliders.add(view_revoke_check);
        sliders.add(view_revoke);
        sliders.add(view_reject);

        sliderManager = new SliderManager(sliders);
        buyAdapter = new BuyAdapter(mContext);
        buyController = new BuyController(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check keeps registration
        // to once per instance; onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // inte() puts the bound filter views into sliders, so it runs after super.onCreate and
        // before the listeners that read search.
        inte();

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PurchaseOrderActivity.class);
                // Request code 0x10 is matched in onActivityResult, which only refreshes for it.
                startActivityForResult(intent, 0x10);
            }
        });

        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);

        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, BuySearchActivity.class);
                intent.putExtra("SEARCH", search);
                // Request code 0x0F tells onActivityResult to read a new BuySearch from the
                // result.
                startActivityForResult(intent, 0x0F);
            }
        });

        lv_buy_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //这段代码表示滚动到底部自动加载
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    // getCount includes footer views, so the check is against the last row or the
                    // footer. Example: with 15 rows and no footer, position 14 being visible
                    // triggers a load.
                    if(view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getBuyList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lv_buy_home.setAdapter(buyAdapter);
        getBuyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh(){
        // isRunning is cleared first so that the getBuyList guard lets the new request through
        // even if a page was still awaited.
        isRunning = false;
        isFinish = false;
        start = 0;
        buyAdapter.clear();
        lv_buy_home.setSelection(0);
        getBuyList();
    }

    private void getBuyList(){
        if(!isFinish && !isRunning){
            isRunning = true;
        }
    }

    public void onEventMainThread(BaseEntity<BuyListEntity> event) {
        // Only events typed R.string.buy_index belong to this list; other
        // BaseEntity<BuyListEntity> events are ignored.
        if(event.getType() == R.string.buy_index) {

            // The footer is removed before each page is handled, so a refreshed list loses the old
            // footer and no more than one copy is ever attached.
            lv_buy_home.removeFooterView(view_sell_footer);
            // Example: pages of 15 and then 7 move start to 15 and then 22, and the 7-item page
            // sets isFinish, which blocks further getBuyList calls until refresh.
            if (event.getData().getList().size() < limit) {
                isFinish = true;
            }
            start+=event.getData().getList().size();

            if (isFinish) {

                // Passing false makes the footer unselectable, so taps on it do not count as list
                // item clicks.
                lv_buy_home.addFooterView(view_sell_footer, null, false);

                TextView tv_duration = (TextView) view_sell_footer.findViewById(R.id.tv_duration);
                if (!TextUtils.isEmpty(search.getBegin_date()) && !TextUtils.isEmpty(search.getEnd_date())) {
                    tv_duration.setText("查询时间 : " + search.getBegin_date()+"至"+search.getEnd_date());
                } else {
                    tv_duration.setText("查询全部");
                }
            }
            isRunning=false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 0x01 counts; with any other code, including a cancel, the list and the
        // search stay as they were.
        if(resultCode != 0x01) {
            return;
        }

        switch (requestCode){
            case 0x0F:
                // The search screen returns the edited BuySearch under the same "SEARCH" key it
                // was given.
                search= (BuySearch) data.getSerializableExtra("SEARCH");
                refresh();
                break;

            case 0x10:
                refresh();
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_home;
    }

}
