/*
 * Shows a paged list of allot orders that can be filtered by status tab, order-number text, in and
 * out store, and date range. A change to any filter calls refresh, which resets paging and asks
 * StockAllotController for the first page. Each page arrives as a StockAllotsEvent in
 * onEventMainThread, which appends the rows and advances the offset. Scrolling to the last row
 * asks for the next page. isRunning keeps one request in flight at a time, isFinish stops paging
 * after a short page, and isStale drops a response that was requested under old filters. The
 * filter screen reports its choices back through onActivityResult.
 */
package com.solsarex.saas.module.allot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.StockAllotAdapter;
import com.solsarex.saas.controller.StockAllotController;
import com.solsarex.saas.event.StockAllotsEvent;
import com.solsarex.saas.module.stock.StockSearchActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockAllotHomeActivity extends BaseActivity {
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(com.solsarex.saas.R.id.et_search)
    EditText et_search;
    @BindView(com.solsarex.saas.R.id.tv_filter)
    TextView tv_filter;
    @BindView(com.solsarex.saas.R.id.view_all)
    View view_all;
    @BindView(com.solsarex.saas.R.id.view_wait_check)
    View view_wait_check;
    @BindView(com.solsarex.saas.R.id.view_finish)
    View view_finish;
    @BindView(com.solsarex.saas.R.id.view_note)
    View view_note;
    @BindView(com.solsarex.saas.R.id.view_cancel)
    View view_cancel;
    @BindView(com.solsarex.saas.R.id.rg_home)
    RadioGroupWithLayout rg_home;
    @BindView(com.solsarex.saas.R.id.lv_stock_allot_home)
    ListView lv_stock_allot_home;
    private StockAllotAdapter stockAllotAdapter;
    private StockAllotController stockAllotController;
    private SliderManager sliderManager;
    private List<View> sliders;
    /**
     * The status sent with each request. It is -1 on the all tab; otherwise the tab listener sets
     * the code for the checked tab.
     */
    private int mState = -1;
    /**
     * The offset of the next page, equal to the number of rows received since the last refresh.
     * For example, after two full pages of 15 rows it is 30.
     */
    private int mStart = 0;
    /**
     * The page size. A response with fewer rows than this marks the end of the list.
     */
    private int mLimit = 15;
    private String order_no;
    private String store_in_id;
    private String store_in_name;
    private String store_out_id;
    private String store_out_name;
    /**
     * The default range runs from TimeUtils.getPastDate(29) to TimeUtils.getDate(). The filter
     * screen receives both values and may replace them.
     */
    private String begin_date = TimeUtils.getPastDate(29);
    private String end_date = TimeUtils.getDate();
    /**
     * Set once a page comes back short; it blocks further loads until refresh clears it.
     */
    private boolean isFinish = false;
    /**
     * True from the moment a request is sent until its event is handled; getStockAllot sends
     * nothing while it is set.
     */
    private boolean isRunning = false;
    /**
     * Set when the list is refreshed while a request is pending; that response is dropped and the
     * first page is requested again with the current filters.
     */
    private boolean isStale = false;

    private void init() {
        // The sliders are added in the same order as the tabs, and SliderManager is given the
        // whole list to switch between.
        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_wait_check);
        sliders.add(view_finish);
        sliders.add(view_note);
        sliders.add(view_cancel);
        sliderManager = new SliderManager(sliders);
        stockAllotAdapter = new StockAllotAdapter(mContext);
        stockAllotController = new StockAllotController(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so this registers only when not
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

        toolbar_save.setOnClickListener(view -> {
            AllotOrderAddNewActivity.Companion.start(mContext,null);
        });

        toolbar_more.setVisibility(View.GONE);
        et_search.setHint("搜索单据编号");
        InputFilter[] filters = new InputFilter[] {new EmojiInputFilter()};
        et_search.setFilters(filters);

        tv_filter.setVisibility(View.VISIBLE);
        tv_filter.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, StockSearchActivity.class);
            // The current filter values go to the search screen so it opens with them. Its answer
            // comes back to onActivityResult under request code 0x0f.
            intent.putExtra("KEYS", new int[]{2, 3, 5, 6});
            intent.putExtra("STORE_IN_ID", store_in_id);
            intent.putExtra("STORE_IN_NAME", store_in_name);
            intent.putExtra("STORE_OUT_ID", store_out_id);
            intent.putExtra("STORE_OUT_NAME", store_out_name);
            intent.putExtra("DATE_START", begin_date);
            intent.putExtra("DATE_END", end_date);
            startActivityForResult(intent, 0x0f);
        });

        et_search.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a refresh. Fast typing can therefore refresh while an earlier
                // request is still pending; isStale handles that case.
                order_no = editable.toString();
                refresh();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });

        // Each tab moves the slider, sets mState and reloads from the first page. An id not listed
        // here leaves the state and the list unchanged.
        rg_home.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case com.solsarex.saas.R.id.rb_all:
                    sliderManager.showSlider(com.solsarex.saas.R.id.view_all);
                    mState = -1;
                    refresh();
                    break;
                case com.solsarex.saas.R.id.rb_wait_check:
                    sliderManager.showSlider(com.solsarex.saas.R.id.view_wait_check);
                    mState = 1;
                    refresh();
                    break;
                case com.solsarex.saas.R.id.rb_finish:
                    sliderManager.showSlider(com.solsarex.saas.R.id.view_finish);
                    mState = 0;
                    refresh();
                    break;
                case com.solsarex.saas.R.id.rb_note:
                    sliderManager.showSlider(com.solsarex.saas.R.id.view_note);
                    mState = 3;
                    refresh();
                    break;
                case com.solsarex.saas.R.id.rb_cancel:
                    sliderManager.showSlider(com.solsarex.saas.R.id.view_cancel);
                    mState = 7;
                    refresh();
                    break;
            }
        });

        lv_stock_allot_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // This fires only when scrolling stops with the last row showing. For example,
                    // with 15 rows the last visible position 14 is at least 15 - 1. getStockAllot
                    // ignores the call while a request is running or the list is finished.
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                        getStockAllot();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        lv_stock_allot_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AllotOrderDetailNewActivity.Companion.start(StockAllotHomeActivity.this,stockAllotAdapter.getItem(position).getAllot_id(),false);
            }
        });

        lv_stock_allot_home.setAdapter(stockAllotAdapter);

        // The first load uses the all tab, no order number and the default dates.
        refresh();
    }

    private void refresh() {
        mStart = 0;
        isFinish = false;
        // If a request is still in flight, its response belongs to the old filters. The call below
        // then sends nothing, because isRunning is still true, and the stale response triggers the
        // new request when it arrives.
        isStale = isRunning;
        stockAllotAdapter.clear();
        // Scrolls back to the top so the emptied list is not left at an old position.
        lv_stock_allot_home.setSelection(0);
        getStockAllot();
    }

    private void getStockAllot() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            stockAllotController.getStockAllotList(mStart, mLimit, mState, store_in_id, store_out_id,
                    order_no, begin_date, end_date);
        }
    }

    public void onEventMainThread(StockAllotsEvent event) {
        // The discarded response leaves mStart at 0. Clearing isRunning lets getStockAllot send
        // the first page again with the current filters.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockAllot();
            return;
        }
        // A page of 15 followed by a page of 15 and then one of 0 rows ends the list only on that
        // third, empty response. A last page with exactly mLimit rows therefore costs one extra
        // request.
        if (event.getData().getList().size() < mLimit) {
            isFinish = true;
        }
        mStart += event.getData().getList().size();
        stockAllotAdapter.addAll(event.getData().getList());
        // The flag is cleared only after the rows are added, so a scroll event in the meantime
        // cannot request the same offset twice.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x0f:
                switch (resultCode) {
                    // Only result code 0x01 applies the filter values, and it reads them from
                    // data; any other result code keeps the current filters.
                    case 0x01:
                        store_in_id = data.getStringExtra("STORE_IN_ID");
                        store_in_name = data.getStringExtra("STORE_IN_NAME");
                        store_out_id = data.getStringExtra("STORE_OUT_ID");
                        store_out_name = data.getStringExtra("STORE_OUT_NAME");
                        begin_date = data.getStringExtra("DATE_START");
                        end_date = data.getStringExtra("DATE_END");
                        refresh();
                        break;
                }
                break;
            // Request 0x10 with result 0x01 only reloads the list from the first page, keeping the
            // current filters.
            case 0x10:
                switch (resultCode) {
                    case 0x01:
                        refresh();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so no events reach the activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean showProgress() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_stock_allot_home;
    }
}
