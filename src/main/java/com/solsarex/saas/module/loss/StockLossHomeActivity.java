/*
 * Lists stock loss records a page at a time, filtered by a status tab, store, order number and
 * date range. Each page is requested through StockLossController with an offset and a limit. The
 * activity treats every StockLossesEvent it receives on EventBus as the reply to its pending
 * request: it appends the rows and advances the offset. The flags isRunning, isFinish and isStale
 * keep at most one request outstanding, stop paging after a short page, and drop the reply to a
 * request whose filters were replaced by refresh. Filters return from the search screen under
 * request code 15, and the detail screen's result under 16 triggers a reload.
 */
package com.solsarex.saas.module.loss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.StockLossController;
import com.solsarex.saas.event.StockLossesEvent;
import com.solsarex.saas.module.loss.adapter.StockLossListAdapter;
import com.solsarex.saas.module.stock.StockSearchActivity;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockLossHomeActivity extends BaseActivity {

    /**
     * Both toolbar ids come from the common library's R, not the app's R, and the binding class
     * must use the same ones.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;
    /**
     * One indicator view per status tab; they are handed as a group to SliderManager, which is
     * told by id which one to show.
     */
    @BindView(R.id.view_finish)
    View view_finish;
    @BindView(R.id.view_wait_check)
    View view_wait_check;
    @BindView(R.id.view_all)
    View view_all;
    @BindView(R.id.view_note)
    View view_note;

    @BindView(R.id.view_cancel)
    View view_cancel;

    @BindView(R.id.rg_stock_loss_home)
    RadioGroupWithLayout rg_stock_loss_home;
    @BindView(R.id.lv_stock_loss_home)
    ListView lv_stock_loss_home;

    private StockLossListAdapter stockLossAdapter;
    private StockLossController stockLossController;
    /**
     * Status sent with every request; -1 is also what the all tab sets, so the first load asks for
     * every status.
     */
    private int mState = -1;
    private String store_name;
    private String store_id;
    private String order_no;
    /**
     * Offset of the next page, equal to the rows received since the last refresh; mLimit is both
     * the page size and the threshold for spotting the last page.
     */
    private int mStart = 0;
    private int mLimit = 15;
    /**
     * Computed once when the activity is constructed, so the default range does not move while the
     * screen stays open; a search result overwrites both values.
     */
    private String begin_date = TimeUtils.getPastDate(29);
    private String end_date = TimeUtils.getDate();

    /**
     * isFinish is set by a page shorter than mLimit and blocks further loads until refresh;
     * isRunning stays true from sending a request until its event is handled.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * True when the request in flight was sent for filters that have since changed, so its page
     * must be dropped.
     */
    private boolean isStale = false;

    private SliderManager sliderManager;
    private List<View> sliders;

    /**
     * Must run before the listeners and setAdapter in onCreate, which use the adapter and the
     * slider manager it creates.
     */
    private void inte() {

        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_wait_check);
        sliders.add(view_finish);
        sliders.add(view_note);
        sliders.add(view_cancel);

        sliderManager = new SliderManager(sliders);


        stockLossAdapter = new StockLossListAdapter(mContext);
        stockLossController = new StockLossController(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the first refresh so the first reply is delivered; the check skips a
        // second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        inte();

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, StockLossDetailActivity.class);
                // No ID extra is sent, so the detail screen opens empty; its result comes back
                // under request code 16 like an opened row.
                startActivityForResult(intent, 16);
            }
        });
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black,0,0,0);
        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StockSearchActivity.class);
                // The current filters are passed so the search screen starts from them; the KEYS
                // array is passed unchanged.
                intent.putExtra("KEYS", new int[]{1, 4, 5, 6});
                intent.putExtra("STORE_ID", store_id);
                intent.putExtra("STORE_NAME", store_name);
                intent.putExtra("ORDER_NO", order_no);
                intent.putExtra("DATE_START", begin_date);
                intent.putExtra("DATE_END", end_date);

                startActivityForResult(intent, 15);
            }
        });

        rg_stock_loss_home.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                // Every handled case moves the indicator, sets the status and restarts paging; an
                // unknown id changes nothing.
                switch (checkedId) {
                    case R.id.rb_all:
                        sliderManager.showSlider(R.id.view_all);
                        mState = -1;//全部
                        refresh();
                        break;
                    case R.id.rb_wait_check:
                        sliderManager.showSlider(R.id.view_wait_check);
                        mState = 1;//待审核
                        refresh();
                        break;
                    case R.id.rb_finish:
                        sliderManager.showSlider(R.id.view_finish);
                        mState = 0;//已完成
                        refresh();
                        break;
                    case R.id.rb_note:
                        sliderManager.showSlider(R.id.view_note);
                        mState = 3;//草稿
                        refresh();
                        break;
                    case R.id.rb_cancel:
                        sliderManager.showSlider(R.id.view_cancel);
                        mState = 7;//已取消
                        refresh();
                        break;
                    default:
                        break;
                }
            }
        });

        lv_stock_loss_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, StockLossDetailActivity.class);
                // The cast assumes the adapter holds only StockLossesEvent.StockLoss items, which
                // is what onEventMainThread adds.
                intent.putExtra("ID", ((StockLossesEvent.StockLoss)stockLossAdapter.getItem(position)).getLoss_id());
                startActivityForResult(intent, 16);
            }
        });

        lv_stock_loss_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling stops with the last row visible; with 15
                    // rows, a last visible position of 14 passes 14 >= 14. getStockLoss drops the
                    // call if paging has ended or a request is running.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getStockLoss();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lv_stock_loss_home.setAdapter(stockLossAdapter);

        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts paging over from offset 0 with an empty list and clears the end-of-list guard. A
     * request still in flight is dropped on arrival, and the first page is requested then.
     */
    private void refresh() {
        mStart = 0;
        isFinish = false;
        if (isRunning) {
            isStale = true;
        }
        // Old rows are cleared at once, so rows from the previous filters never sit above the new
        // first page.
        stockLossAdapter.clear();
        lv_stock_loss_home.setSelection(0);
        // If a request is already running this returns at once; the new first page is then sent
        // from onEventMainThread when the stale reply arrives.
        getStockLoss();
    }

    private void getStockLoss() {
        if (isFinish) {
            return;
        }
        if (isRunning) {
            return;
        }

        // Set before the call, so a scroll during the request cannot send a second one.
        isRunning = true;
        stockLossController.getStockLossList(mStart, mLimit, mState, store_id, order_no, begin_date, end_date);

    }

    public void onEventMainThread(StockLossesEvent event) {
        // A stale reply is discarded; clearing isRunning lets getStockLoss send offset 0 with the
        // current filters, and isFinish was already reset by refresh.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockLoss();
            return;
        }
        // With mLimit 15, a page of 9 ends paging; a full page of 15 allows one more request, and
        // an empty reply then ends it.
        if (event.getData().getList().size() < mLimit) {
            isFinish = true;
        }
        // After pages of 15 and 9, mStart is 24.
        mStart += event.getData().getList().size();
        stockLossAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 15:
                if (resultCode == 1) {
                    store_id = data.getStringExtra("STORE_ID");
                    store_name = data.getStringExtra("STORE_NAME");
                    order_no = data.getStringExtra("ORDER_NO");
                    begin_date = data.getStringExtra("DATE_START");
                    end_date = data.getStringExtra("DATE_END");
                    refresh();
                }
                break;

            case 16:
                // A result of 1 from the detail screen reloads from the first page; other results
                // keep the current rows.
                if (resultCode == 1) {
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_loss_home;
    }
}
