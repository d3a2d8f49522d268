/*
 * Shows a paged, filterable list of stock checks and lets the user open an existing one or start a
 * new one in CheckDetailActivity. Filter state lives in fields (date range, status code, warehouse
 * id, order number), and every filter change goes through refresh, which resets the offset and
 * empties the list before getStockCheck asks CheckController for a page. Results come back
 * asynchronously as EventBus events handled in onEventMainThread, which appends the page and
 * advances the offset, so the activity must be registered on the bus while a request is
 * outstanding. Warehouses are fetched through BaseController the first time that filter is tapped.
 */
package com.solsarex.saas.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CheckHomeTimeSelectAdapter;
import com.solsarex.saas.adapter.CheckHomeWarehouseAdapter;
import com.solsarex.saas.adapter.StockCheckAdapter;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.controller.CheckController;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.StockChecksEvent;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.view.keyboard.KeyboardUtil;
import com.solsarex.saas.view.pop.SingleCheckRecyclerViewPop;
import com.solsarex.saas.widget.icondottextview.IconDotTextView;
import com.solsarex.saas.widget.pickerview.TimePickerActionDialog;
import com.solsarex.saas.widget.pickerview.data.Type;
import com.solsarex.saas.widget.pickerview.listener.OnDateSetActionListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CheckHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    View toolbar_save;
    @BindView(com.dralelin.common.R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rcy_order_list)
    RecyclerView rcy_order_list;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.idt_time)
    IconDotTextView idt_time;
    @BindView(R.id.idt_status)
    IconDotTextView idt_status;
    @BindView(R.id.idt_warehouse)
    IconDotTextView idt_warehouse;
    @BindView(R.id.ll_item)
    LinearLayout ll_item;

    /**
     * Created by showTimePop on its first call; the date picker's callback in showTime reads it,
     * which works because showTime is reached only from that popup's item listener.
     */
    CheckHomeTimeSelectAdapter checkHomeTimeSelectAdapter;
    /**
     * Each filter popup is built once on first use and reused; later opens just call show.
     */
    private SingleCheckRecyclerViewPop timePop;
    private SingleCheckRecyclerViewPop statusPop;
    private SingleCheckRecyclerViewPop warehousePop;
    private TimePickerActionDialog timePickerActionDialog;

    private CheckController checkController;
    private BaseController baseController;

    /**
     * Offset of the next page: refresh resets it to 0 and each received page advances it by its
     * size, so a load-more request continues where the list ends.
     */
    private int start = 0;
    /**
     * Page size; a page shorter than this tells the adapter there is nothing more to load.
     */
    private int limit = 15;
    /**
     * Status filter sent with every request; -1 pairs with the first status option, 0 and 3 with
     * the other two (see showStatusPop).
     */
    private int state = - 1;

    /**
     * Both stay null until a warehouse is picked or a search is submitted; the cancel button puts
     * order_no back to null.
     */
    private String store_id;
    private String order_no;
    /**
     * The initial range is evaluated at construction and runs from 29 days back to today; choices
     * in the time popup later replace it with TimeUtil values.
     */
    private String begin_date = TimeUtils.getPastDate(29);
    private String end_date = TimeUtils.getDate();

    private StockCheckAdapter stockCheckAdapter;
    private List<StockChecksEvent.StockCheck> sellEntityList = new ArrayList<>();
    private List<Warehouse> warehouses = new ArrayList<>();

    @Override
    protected boolean showProgress() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request so its response reaches onEventMainThread; the guard
        // avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getStockCheck();
    }

    private void initView() {
        // Must exist before getStockCheck runs in onCreate, since every list request goes through
        // it.
        checkController = new CheckController(mContext);

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No ID extra here, unlike the item-click path; both paths use request code 0x10,
                // so onActivityResult can refresh the list when the detail screen returns result
                // code 0x01.
                Intent intent = new Intent(mContext, CheckDetailActivity.class);
                startActivityForResult(intent, 0x10);
            }
        });

        toolbar_back.setText("");

        swipe_refresh_layout.setColorSchemeColors(Constant.SWIPE_REFRESH_LAYOUT_COLORS);
        // Pull-to-refresh restarts from offset 0; onEventMainThread turns the spinner off when the
        // page arrives.
        swipe_refresh_layout.setOnRefreshListener(() -> refresh());

        stockCheckAdapter = new StockCheckAdapter(sellEntityList);
        rcy_order_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_order_list.setAdapter(stockCheckAdapter);
        // Load-more reuses the current start, which onEventMainThread advanced after the previous
        // page.
        stockCheckAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> getStockCheck());
        stockCheckAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockChecksEvent.StockCheck OrderEntity = (StockChecksEvent.StockCheck) adapter.getItem(position);
            Intent intent = new Intent();
            intent.setClass(mContext, CheckDetailActivity.class);
            // The check id under key "ID" tells CheckDetailActivity which record to open.
            intent.putExtra("ID", OrderEntity.getCheck_id());
            startActivityForResult(intent, 0x10);
        });

        edit_search.setHint("搜索单号");
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a query; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    order_no = edit_search.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the order-number filter and reloads with the other filters unchanged.
                order_no = null;
                edit_search.setText(null);
                KeyboardUtil.hideSystemSofeKeyboard(CheckHomeActivity.this, edit_search);
                refresh();
            }
        });

        idt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePop();
            }
        });

        idt_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no warehouses yet, this requests the list (offset 0, up to 10000 entries)
                // and lets the response handler open the popup; later taps open it directly.
                if (warehouses.isEmpty()) {
                    if (baseController == null) {
                        baseController = new BaseController(CheckHomeActivity.this);
                    }
                    baseController.getStoreList(0, 10000, "0", "1");
                } else {
                    showWarehousePop();
                }
            }
        });

        idt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPop();
            }
        });
    }

    private void showStatusPop() {
        // Built once; its adapter starts with the first label selected, matching the initial state
        // of -1.
        if (null == statusPop) {
            statusPop = new SingleCheckRecyclerViewPop(this);
            List<String> datas = new ArrayList<>();
            datas.add("全部");
            datas.add("已盘点");
            datas.add("草稿");

            CheckHomeTimeSelectAdapter adapter = new CheckHomeTimeSelectAdapter(datas);
            adapter.setSelected("全部");
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                String value = datas.get(position);
                if (TextUtils.equals(value, "全部")) {
                    state = -1;
                } else if (TextUtils.equals(value, "已盘点")) {
                    state = 0;
                } else if (TextUtils.equals(value, "草稿")) {
                    state = 3;
                }
                // state was updated above, so the reload uses the new status; the selection mark
                // then moves and the popup closes.
                refresh();
                adapter.setSelected(value);
                adapter.notifyDataSetChanged();
                statusPop.dismiss();
            });
            statusPop.setAdapter(adapter);
            statusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The arrow flips back down whenever the popup is dismissed, including by a
                    // tap outside it.
                    idt_status.setIcon(R.drawable.icon_arrow_down);
                }
            });
        }
        statusPop.show(ll_item);
        idt_status.setIcon(R.drawable.icon_arrow_up);
    }

    private void showWarehousePop() {
        if (null == warehousePop) {
            warehousePop = new SingleCheckRecyclerViewPop(this);
            CheckHomeWarehouseAdapter adapter = new CheckHomeWarehouseAdapter(warehouses);
            // The first entry is the all-warehouses item that the event handler inserts at index
            // 0, so it starts selected.
            if (null != warehouses && !warehouses.isEmpty()) {
                adapter.setSelectedWarehouse(warehouses.get(0));
            }
            warehousePop.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // Indexes the same list the adapter shows, so click positions line up with
                // entries.
                Warehouse warehouse = warehouses.get(position);
                store_id = warehouse.getWarehouse_id();
                idt_warehouse.setText(warehouse.getName());
                refresh();
                adapter.setSelectedWarehouse(warehouse);
                adapter.notifyDataSetChanged();
                warehousePop.dismiss();
            });
            warehousePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    idt_warehouse.setIcon(R.drawable.icon_arrow_down);
                }
            });
        }
        warehousePop.show(ll_item);
        idt_warehouse.setIcon(R.drawable.icon_arrow_up);
    }

    private void showTimePop() {
        if (null == timePop) {
            timePop = new SingleCheckRecyclerViewPop(this);
            List<String> timeSelects = new ArrayList<>();
            timeSelects.add("今天");
            timeSelects.add("近7天");
            timeSelects.add("近30天");
            timeSelects.add("自定义");

            checkHomeTimeSelectAdapter = new CheckHomeTimeSelectAdapter(timeSelects);
            // Preselected to match the default range set when the fields are initialised.
            checkHomeTimeSelectAdapter.setSelected("近30天");
            checkHomeTimeSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
                String value = timeSelects.get(position);
                if (TextUtils.equals(value, "今天")) {
                    // Today only: begin and end are the same date.
                    begin_date = TimeUtil.today();
                    end_date = begin_date;

                    refresh();
                    idt_time.setText(value);
                    checkHomeTimeSelectAdapter.setSelected(value);
                    checkHomeTimeSelectAdapter.notifyDataSetChanged();
                } else if (TextUtils.equals(value, "近7天")) {
                    begin_date = TimeUtil.getNDay(7);
                    end_date = TimeUtil.today();
                    refresh();
                    idt_time.setText(value);
                    checkHomeTimeSelectAdapter.setSelected(value);
                    checkHomeTimeSelectAdapter.notifyDataSetChanged();
                } else if (TextUtils.equals(value, "近30天")) {
                    end_date = TimeUtil.today();
                    begin_date = TimeUtil.getNDay(30);
                    refresh();
                    idt_time.setText(value);
                    checkHomeTimeSelectAdapter.setSelected(value);
                    checkHomeTimeSelectAdapter.notifyDataSetChanged();
                } else {
                    // Custom range: the date picker sets the dates and refreshes in its own
                    // callback, so no reload happens here.
                    showTime();
                }
                timePop.dismiss();
            });
            timePop.setAdapter(checkHomeTimeSelectAdapter);
            timePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    idt_time.setIcon(R.drawable.icon_arrow_down);
                }
            });
        }
        timePop.show(ll_item);
        idt_time.setIcon(R.drawable.icon_arrow_up);
    }

    private void showTime() {
        if (null == timePickerActionDialog) {
            // Built once and reused; the picker starts at the current time as of build, with
            // year-month-day wheels that do not wrap around.
            timePickerActionDialog = new TimePickerActionDialog.Builder()
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setCyclic(false)
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setType(Type.YEAR_MONTH_DAY)
                    .setWheelItemTextSize(12)
                    .setCallBack(new OnDateSetActionListener() {
                        @Override
                        public void onDateSet(String beginDate, String endDate, long startMillis, long endMillis) {
                            begin_date = beginDate;
                            end_date = endDate;
                            refresh();
                            idt_time.setText("自定义");
                            checkHomeTimeSelectAdapter.setSelected("自定义");
                            checkHomeTimeSelectAdapter.notifyDataSetChanged();
                            timePop.dismiss();
                        }

                    }).build(this);
        }
        timePickerActionDialog.show();
    }

    private void refresh() {
        // Resets paging before the request, so the response sees start == 0 and replaces the list
        // instead of appending to it.
        start = 0;
        sellEntityList.clear();
        // Notifying right away empties the visible list while the new page loads.
        stockCheckAdapter.notifyDataSetChanged();
        getStockCheck();
    }

    private void getStockCheck() {
        // Every page request carries all current filters; the result arrives later as a
        // StockChecksEvent.
        checkController.getCheckList(start, limit, state, store_id, order_no, begin_date, end_date);
    }

    /**
     * Delivered on the main thread by EventBus after getStoreList answers. It replaces the
     * warehouse list, puts an entry that has only a name at index 0, and then opens the popup.
     */
    public void onEventMainThread(BaseEntity<WarehouseListEntity> event) {
        warehouses.clear();
        warehouses.addAll(event.getData().getList());
        Warehouse warehouse = new Warehouse();
        warehouse.setName("全部仓库");
        warehouses.add(0, warehouse);
        showWarehousePop();
    }

    /**
     * Handles only events tagged with the stock_check_index string id; other types fall through
     * the empty default branch.
     */
    public void onEventMainThread(StockChecksEvent event) {
        switch (event.getType()) {
            case (R.string.stock_check_index):
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                // When start is 0 this is a first page, so it replaces the list rather than
                // extending it.
                if (start == 0) {
                    sellEntityList.clear();
                }
                sellEntityList.addAll(event.getData().getList());
                stockCheckAdapter.notifyDataSetChanged();
                // The empty view is attached only when the whole list is empty, not when a later
                // page comes back empty.
                if (sellEntityList.size() == 0) {
                    stockCheckAdapter.setEmptyView(getEmptyView());
                }
                // Example: with limit 15, a full first page moves start to 15 and keeps load-more
                // on; a next page of 4 moves it to 19 and, being under 15, ends load-more.
                start += event.getData().getList().size();

                if (event.getData().getList().size() < limit) {
                    stockCheckAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    stockCheckAdapter.getLoadMoreModule().loadMoreComplete();
                }
                break;
            default:
        }
    }

    private View getEmptyView() {
        // Inflates a fresh empty-state view on each call, as wide as the list and as tall as its
        // own content.
        View view = View.inflate(this, R.layout.layout_empty, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x10 is the request code both launch paths use; only result code 0x01 triggers a reload.
        if (requestCode == 0x10 && resultCode == 0x01) {
            // onActivityResult runs before onResume, after onPause has unregistered from the bus,
            // so registering here lets the refresh response be delivered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            refresh();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_check_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers after onPause; the guard covers the first resume, when onCreate has already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Non-sticky events posted while paused, such as a late page response, are not delivered
        // to this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
