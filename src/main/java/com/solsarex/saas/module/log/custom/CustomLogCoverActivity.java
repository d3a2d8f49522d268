package com.solsarex.saas.module.log.custom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CustomLogHomeAdapter;
import com.solsarex.saas.adapter.ShopDialogSelectAdapter;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.ShopListEntity;
import com.solsarex.saas.event.CustomHomeSearch;
import com.solsarex.saas.event.CustomLogListEvent;
import com.solsarex.saas.event.Shop;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomLogCoverActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.lv_custom_log_home)
    SwipeMenuListView lv_custom_log_home;
    /**
     * The header is built in code rather than bound, because it is added to the list as a header
     * view instead of living in the activity layout.
     */
    private View view_head_log_custom_cover;
    private TextView tv_owe_amount, tv_owe_count, tv_all, tv_owe, tv_warn, tv_due, tv_due_over;
    private View ll_all, ll_owe, ll_warn, ll_due, ll_due_over;
    private CustomLogHomeAdapter customLogHomeAdapter;
    private LogController logController;

    private void initHead() {
        // Inflated with no parent, so its own root layout params are not applied until the list
        // attaches it.
        view_head_log_custom_cover = LayoutInflater.from(mContext).inflate(R.layout.view_head_log_custom_cover, null);
        tv_owe_amount = (TextView) view_head_log_custom_cover.findViewById(R.id.tv_owe_amount) ;
        tv_owe_count = (TextView) view_head_log_custom_cover.findViewById(R.id.tv_owe_count) ;
        tv_all = (TextView) view_head_log_custom_cover.findViewById(R.id.tv_all) ;
        tv_owe = (TextView) view_head_log_custom_cover.findViewById(R.id.tv_owe) ;
        tv_warn = (TextView) view_head_log_custom_cover.findViewById(R.id.tv_warn) ;
        tv_due = (TextView) view_head_log_custom_cover.findViewById(R.id.tv_due) ;
        tv_due_over = (TextView) view_head_log_custom_cover.findViewById(R.id.tv_due_over) ;
        ll_all = view_head_log_custom_cover.findViewById(R.id.ll_all);
        ll_owe = view_head_log_custom_cover.findViewById(R.id.ll_owe);
        ll_warn = view_head_log_custom_cover.findViewById(R.id.ll_warn);
        ll_due = view_head_log_custom_cover.findViewById(R.id.ll_due);
        ll_due_over = view_head_log_custom_cover.findViewById(R.id.ll_due_over);
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customFilter(0);
            }
        });

        ll_owe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customFilter(1);
            }
        });

        ll_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab order on screen and the filter codes differ: the warn tab sends 4, due
                // sends 2 and overdue sends 3.
                customFilter(4);
            }
        });

        ll_due.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customFilter(2);
            }
        });

        ll_due_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customFilter(3);
            }
        });
    }

    /**
     * Fills the header only from the first page of a query, because onEventMainThread calls it
     * just when start is 0.
     */
    private void setHeadData(CustomLogListEvent event) {
        tv_owe_amount.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getStat().getTotal_amount_owed()));
        tv_owe_count.setText(event.getData().getStat().getTotal_owed_count());
        tv_all.setText(event.getData().getStat().getCustom_count());
        tv_owe.setText(event.getData().getStat().getCustom_owed_count());
        tv_warn.setText(event.getData().getStat().getCustom_warning_count());
        tv_due.setText(event.getData().getStat().getCustom_due_count());
        tv_due_over.setText(event.getData().getStat().getCustom_overdue_count());

    }

    /**
     * Every tab is first reset to the thin-stroke background, and then the chosen one is
     * highlighted, so exactly one tab looks selected. For example, filterType 3 highlights the
     * overdue tab with its own colored drawable, stores "3" as filter_owed and reloads from offset
     * 0. A value outside 0 to 4 leaves every tab unhighlighted and the filter unchanged, but still
     * refreshes.
     */
    private void customFilter(Integer filterType) {
        ll_all.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
        ll_owe.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
        ll_warn.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
        ll_due.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
        ll_due_over.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
        switch (filterType) {
            case 0:
                ll_all.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro4_r0);
                search.setFilter_owed("0");
                break;
            case 1:
                ll_owe.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro4_r0);
                search.setFilter_owed("1");
                break;
            case 2:
                ll_due.setBackgroundResource(R.drawable.shape_rec_null_fec64b_stro4_r0);
                search.setFilter_owed("2");
                break;
            case 3:
                ll_due_over.setBackgroundResource(R.drawable.shape_rec_null_f16151_stro4_r0);
                search.setFilter_owed("3");
                break;
            case 4:
                ll_warn.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro4_r0);
                search.setFilter_owed("4");
                break;
        }
        refresh();
    }

    private void init() {
        initHead();
        toolbar_title.setText("全部门店");
        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0);
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);
        // Sends the current search to the search screen under request code 15 and stops receiving
        // events while that screen is open. onRestart registers again, and onActivityResult takes
        // the returned search.
        toolbar_save.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CustomLogCoverSearchActivity.class);
            intent.putExtra("SEARCH", search);
            startActivityForResult(intent, 15);
            unRegister();
        });
        edit_search.setHint("名称/手机号");
        logController = new LogController(mContext);
        customLogHomeAdapter = new CustomLogHomeAdapter(mContext);
        // Running a keyword search always falls back to the all tab: the highlight moves to that
        // tab and filter_owed is reset to "0" along with the new keyword.
        edit_search.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ll_all.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro4_r0);
                ll_owe.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
                ll_warn.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
                ll_due.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
                ll_due_over.setBackgroundResource(R.drawable.shape_rec_null_e6e6e6_stro1_r0);
                search.setKeyword(edit_search.getText().toString());
                search.setFilter_owed("0");
                refresh();
                return true;
            }
            return false;
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_log_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop list comes back as a BaseEntity event handled in
                // onEventMainThread(BaseEntity), which opens the picker.
                new BaseController(mContext).getShopList(0, 100, "0", "1", null);
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The return-box swipe action exists only when the sell-material setting is
                // non-empty. The click handler checks the same setting again before acting.
                if (!TextUtils.isEmpty(SystemSetting.getSellMetarial())) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF4, 0x0c, 0x0c)));
                    deleteItem.setWidth(DisplayUtil.dip2px(mContext, 68));
                    deleteItem.setTitle("退筐");
                    deleteItem.setTitleSize(12);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        lv_custom_log_home.setMenuCreator(creator);
        lv_custom_log_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (!TextUtils.isEmpty(SystemSetting.getSellMetarial())) {
                            Intent intent = new Intent(mContext, BoxSellReturnActivity.class);
                            // The row is taken from the adapter at the swiped position and passed
                            // as a Serializable extra. The activity unregisters from events while
                            // the return screen is in front.
                            intent.putExtra("CUSTOM", (Serializable) customLogHomeAdapter.getItem(position));
                            startActivity(intent);
                            unRegister();
                        }
                        break;
                }
                return false;
            }
        });
        lv_custom_log_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible.
                // getCustomLogList ignores the call if a request is running or the data is
                // exhausted.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getCustomLogList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The header is marked not selectable, yet it still takes position 0. For that reason, the
        // item click handler subtracts one to reach the adapter row.
        lv_custom_log_home.addHeaderView(view_head_log_custom_cover, null, false);
        lv_custom_log_home.setAdapter(customLogHomeAdapter);
        lv_custom_log_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A customer id of "0" cannot be opened for collection. Any other row opens the
                // detail screen under request code 45, and a result from there triggers a refresh.
                if (customLogHomeAdapter.getItem(position - 1).getCustom_id().equals("0")) {
                    ToastUtil.show("顾客不能收款！");
                    return;
                }
                CustomLogDetailActivity.Companion.start(CustomLogCoverActivity.this, customLogHomeAdapter.getItem(position - 1), search.getShop_id(), search.getShop_name(), 45);
            }
        });
        getCustomLogList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Offset of the next page; it is advanced in onEventMainThread by the number of rows accounted
     * for in each reply.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set once a reply returns fewer rows than limit; cleared only by refresh.
     */
    private boolean isFinish = false;
    /**
     * True from the moment a request is sent until its reply is handled, so at most one page
     * request is in flight.
     */
    private boolean isRunning = false;
    private boolean refreshPending = false;

    /**
     * Starts over from offset 0. Clears the rows and scrolls to the top. While an older page is
     * pending, the new query goes out once that older reply arrives and is discarded.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        customLogHomeAdapter.clear();
        lv_custom_log_home.setSelection(0);
        if (isRunning) {
            refreshPending = true;
            return;
        }
        getCustomLogList();
    }

    private void getCustomLogList() {
        // Does nothing while a request is in flight or after the last page, so scroll events and
        // repeated calls cannot send duplicate requests.
        if (isFinish || isRunning) {
        } else {
            isRunning = true;
            logController.getCustomLogList(start, limit, search);
        }
    }

    /**
     * Field initializers run before onCreate, so search already exists when init and the first
     * load use it.
     */
    private CustomHomeSearch search = new CustomHomeSearch();

    public void onEventMainThread(CustomLogListEvent event) {
        if (refreshPending) {
            // This reply belongs to the query sent before the tab, shop or keyword changed.
            refreshPending = false;
            isRunning = false;
            getCustomLogList();
            return;
        }
        // A first page replaces whatever rows are present and is the only page that updates the
        // header counts.
        if (start == 0) {
            customLogHomeAdapter.clear();
            setHeadData(event);
        }
        // With limit 15, a reply of 15 rows leaves more pages possible. A reply of 7 marks the
        // list finished, and later scroll loads stop.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // 过滤已存在的客户
        if ("0".equals(search.getFilter_owed())) {
            // On the all tab every row is appended, so 15 rows move start from 0 to 15.
            start += event.getData().getList().size();
            customLogHomeAdapter.addAll(event.getData().getList());
        } else {
            List<Custom> beans = customLogHomeAdapter.getData();
            List<Custom> list = new ArrayList<>();
            for (Custom custom : event.getData().getList()) {
                if (!check(beans, custom)) {
                    list.add(custom);
                }
            }
            // start moves only by the rows kept, or by the whole page when none are kept. For
            // example, 15 returned with 3 already shown adds 12 rows and advances start by 12.
            start += list.isEmpty() ? event.getData().getList().size() : list.size();
            customLogHomeAdapter.addAll(list);
        }
        isRunning = false;
    }

    /**
     * Returns true when the customer's id is already among the shown rows. Ids are parsed as
     * integers, so a non-numeric id throws NumberFormatException. The scan stops at the first
     * shown row whose id is smaller than the incoming one and reports no match. For example, with
     * shown ids 30, 20, 10 and incoming 20, it matches on the second row. With incoming 25, it
     * stops at 20 and returns false.
     */
    private boolean check(List<Custom> data, Custom custom) {
        int count = 0;
        int customId = Integer.parseInt(custom.getCustom_id());
        int newId;
        for (Custom oldBean : data) {
            count++;
            newId = Integer.parseInt(oldBean.getCustom_id());
            if (newId == customId) {
                LogUtils.d("count:" + count);
                return true;
            }
            if (customId > newId) {
                LogUtils.d("count:" + count);
                return false;
            }
        }
        return false;
    }

    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegister() {
        // Paired with register in onRestart, so events are not delivered while another screen
        // started from here is in front.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BaseEntity<ShopListEntity> entity) {
        switch (entity.getType()) {
            // Only the shop list reply is handled; other types of this event are ignored.
            case R.string.shop_index:
                SpinnerPop_Common popWindow = new SpinnerPop_Common(this);
                List<Shop> shopArray0 = new ArrayList<>();
                shopArray0.addAll(entity.getData().getList());
                // A synthetic first entry with an empty shop id stands for all shops, and choosing
                // it clears the shop filter.
                Shop shop = new Shop();
                shop.setShop_id("");
                shop.setName("全部门店");
                shopArray0.add(0, shop);
                ShopDialogSelectAdapter adapter = new ShopDialogSelectAdapter(shopArray0);
                adapter.setShop_id(search.getShop_id());
                popWindow.setAdapter(adapter);
                // The count includes the added entry, so seven or more entries cap the popup at
                // 288 dp, and fewer let it wrap its content.
                if (shopArray0.size() > 6) {
                    popWindow.getLayoutParams().height = DisplayUtil.dip2px(mContext, 288);
                } else {
                    popWindow.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                popWindow.show(toolbar);
                // Choosing a shop updates the title and the shop in the search, then restarts
                // paging from offset 0.
                adapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter0, View view, int position) -> {
                    Shop shop0 = (Shop) adapter0.getItem(position);
                    toolbar_title.setText(shop0.getName());
                    search.setShop_id(shop0.getShop_id());
                    search.setShop_name(shop0.getName());
                    popWindow.dismiss();
                    refresh();
                });
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        register();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 triggers any reload; other results leave the list as it is.
        if (1 == resultCode) {
            switch (requestCode) {
                case 15:
                    // Request 15 replaces the whole search object, including shop, keyword and
                    // filter, with the one returned by the search screen.
                    search = (CustomHomeSearch) data.getSerializableExtra("SEARCH");
                    refresh();
                    break;
                case 45:
                    refresh();
                    break;
            }
        }
    }
}
