/*
 * Shows one owner's ledger records as a paged list with a summary header, and reloads it whenever
 * the filter changes. The owner arrives in the "OWNER" intent extra. Radio buttons, two date
 * pickers and the search screen all edit the shared search object and then call refresh, which
 * restarts paging at offset zero. Pages are requested through OwnerLogController and come back as
 * EventBus events on the main thread, where the offset, end-of-data and pending flags are updated.
 * The first page of each query also fills the header and clears the list.
 */
package com.solsarex.saas.module.log.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.OwnerLogHomeAdapter;
import com.solsarex.saas.controller.OwnerLogController;
import com.solsarex.saas.event.OwnerLogCover;
import com.solsarex.saas.event.OwnerLogHomeEvent;
import com.solsarex.saas.event.OwnerLogHomeSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OwnerLogHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.rg_log_home)
    RadioGroupWithLayout rg_log_home;
    /*分别显示的View*/
    @BindView(R.id.view_all)
    View view_all;
    @BindView(R.id.view_owe)
    View view_owe;
    @BindView(R.id.view_pay)
    View view_pay;

    @BindView(R.id.tv_date_start)
    TextView tv_date_start;
    @BindView(R.id.tv_date_end)
    TextView tv_date_end;


    @BindView(R.id.lv_log_home)
    ListView lv_log_home;
    /*Head的一些view*/
    private View view_head_log_owner2;
    private TextView tv_total_amount;//合计金额
    private TextView tv_pay_amount;//已结金额
    private TextView tv_discount_amount;//优惠金额
    private TextView tv_owe_count;//欠款笔数
    private TextView tv_rest_amount;//剩余应收账款

    @BindView(R.id.tv_owe_value)
    TextView tv_owe_value;

    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_pay_select)
    TextView tv_pay_select;
    /*适配器*/
    private OwnerLogHomeAdapter ownerLogHomeAdapter;

    /**
     * Offset of the next page to request. After each page it grows by the rows received, so it
     * equals the number of rows in the list; refresh resets it to 0.
     */
    private int start = 0;

    /**
     * Page size, and also the end test: a page shorter than this ends the data. So a query with
     * exactly 30 rows ends only after a third, empty request.
     */
    private int limit = 15;

    /**
     * True once a short page has come back. It blocks further scroll loads until refresh clears
     * it.
     */
    private boolean isFinish = false;

    /**
     * True while a page request is pending, so scroll loads and refreshes never send a second
     * request at the same time.
     */
    private boolean isRunning = false;

    /**
     * Set when the query changes while a page request is pending. That page is then dropped.
     */
    private boolean isStale = false;



    private OwnerLogController logController;
    /*当前货主*/
    private OwnerLogCover owner;
    /*搜索条件*/
    private OwnerLogHomeSearch search = new OwnerLogHomeSearch();
    /*页面切换*/
    private SliderManager sliderManager;
    /**
     * The order matches the three radio buttons: all, owed, paid. SliderManager gets this list and
     * is told which slider to show by view id.
     */
    private List<View> sliders = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_owner_log_home;
    }

    /**
     * The first query shows owed records only; the all and paid buttons later clear this filter.
     * It reads owner, so it must run after init has read the extra.
     */
    private void initSearch(){
        search.setOwner_id(owner.getOwner_id());
        search.setFilter_owed("1");
    }

    /**
     * Inflated without a parent. onCreate adds it as the list header, so these fields exist only
     * after init has run.
     */
    private void initHead(){
        view_head_log_owner2 = LayoutInflater.from(mContext).inflate(R.layout.view_head_log_owner2,null);
        tv_total_amount = (TextView) view_head_log_owner2.findViewById(R.id.tv_total_amount);
        tv_pay_amount = (TextView) view_head_log_owner2.findViewById(R.id.tv_pay_amount);
        tv_discount_amount = (TextView) view_head_log_owner2.findViewById(R.id.tv_discount_amount);
        tv_owe_count = (TextView) view_head_log_owner2.findViewById(R.id.tv_owe_count);
        tv_rest_amount = (TextView) view_head_log_owner2.findViewById(R.id.tv_rest_amount);
    }

    /**
     * Fills the header from the stat block of a first page. It also copies the owed amount into
     * owner, so the pay screens, which receive owner as an extra, see the latest figure.
     * tv_owe_value is outside the list header and shows the total owed amount.
     */
    private void setHeadData(OwnerLogHomeEvent event){
        OwnerLogHomeEvent.Stat data = event.getStat();
        tv_total_amount.setText(NumberUtil.numberDealPrice2_RMB(data.getAmount_payable()));
        tv_pay_amount.setText(NumberUtil.numberDealPrice2_RMB(data.getAmount_paid()));
        tv_discount_amount.setText(NumberUtil.numberDealPrice2_RMB(data.getDiscount_amount()));
        tv_owe_count.setText(data.getTotal_count()+"笔");
        owner.setAmount_owed(data.getAmount_owed());
        tv_rest_amount.setText(NumberUtil.numberDealPrice2_RMB(data.getAmount_owed()));

        tv_owe_value.setText(NumberUtil.numberDealPrice2_RMB(data.getTotal_owed_amount()));
    }

    /**
     * Order matters here: owner must be read before initSearch and setTitle use it, and initHead
     * must run before onCreate adds the header.
     */
    private void init(){
        owner = (OwnerLogCover) getIntent().getSerializableExtra("OWNER");
        initHead();
        initSearch();
        logController = new OwnerLogController(mContext);
        ownerLogHomeAdapter = new OwnerLogHomeAdapter(mContext);

        // The dates start empty with a hint. The picker opens with the current text, so the first
        // time it gets an empty string.
        tv_date_start.setText(null);
        tv_date_end.setText(null);
        tv_date_start.setHint("请选择时间");
        tv_date_end.setHint("请选择时间");

        sliders.add(view_all);//全部
        sliders.add(view_owe);//欠款数据
        sliders.add(view_pay);//收款数据

        sliderManager = new SliderManager(sliders);

        setTitle(owner.getName());
        rg_log_home.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                // Each button shows its slider and sets at most one of the owed and paid filters,
                // clearing the other. The list then reloads from offset 0.
                switch (checkedId){
                    case R.id.rb_all:
                        sliderManager.showSlider(R.id.view_all);
                        search.setFilter_owed(null);
                        search.setFilter_pay(null);
                        refresh();
                        break;
                    case R.id.rb_owe:
                        sliderManager.showSlider(R.id.view_owe);
                        search.setFilter_owed("1");
                        search.setFilter_pay(null);
                        refresh();
                        break;
                    case R.id.rb_pay:
                        sliderManager.showSlider(R.id.view_pay);
                        search.setFilter_owed(null);
                        search.setFilter_pay("1");
                        refresh();
                        break;
                }
            }
        });


        tv_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date is written to the search and shown as the text, and refresh
                // reloads the list with it.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        search.setBegin_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        tv_date_start.setText(search.getBegin_date());
                        refresh();
                    }
                }, tv_date_start.getText().toString());
            }
        });

        tv_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        search.setEnd_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        tv_date_end.setText(search.getEnd_date());
                        refresh();
                    }
                }, tv_date_end.getText().toString());
            }
        });

        /*收款*/
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OwnerLogPayActivity.class);
                intent.putExtra("OWNER", owner);
                // Both pay screens use request code 26. A result of 1 reloads the list and the
                // header.
                startActivityForResult(intent, 26);
            }
        });
        /*选单收款*/
        tv_pay_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is restored in onActivityResult whatever the result code, because
                // that check runs before the result code is tested.
                EventBus.getDefault().unregister(OwnerLogHomeActivity.this);
                Intent intent = new Intent(mContext, OwnerLogPaySelectActivity.class);
                intent.putExtra("OWNER", owner);
                intent.putExtra("SEARCH", search);
                startActivityForResult(intent, 26);
            }
        });

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OwnerLogHomeSearchActivity.class);
                intent.putExtra("SEARCH", search);
                // Request 15. On result 1 the returned search replaces the field.
                startActivityForResult(intent, 15);
            }
        });



    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request is sent, so the event for the first page has a
        // subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        init();
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);
        // The header is added before setAdapter, which ListView on older Android versions
        // requires. Passing false for isSelectable keeps it from being clicked.
        lv_log_home.addHeaderView(view_head_log_owner2,null,false);
        lv_log_home.setAdapter(ownerLogHomeAdapter);
        lv_log_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState==SCROLL_STATE_IDLE){
                    // getCount includes the header. With an empty list the count is 1, so when
                    // position 0 is visible a load is triggered. getOwnerLogHome ignores the call
                    // if a request is pending or the data has ended.
                    if(view.getLastVisiblePosition() >= view.getCount() - 1){
                        getOwnerLogHome();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //刷新
        getOwnerLogHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the end guard and the offset. If an older page is still pending, the new query is
     * sent once that page arrives and is dropped. Its first page resets the header and list.
     */
    private void refresh(){
        isFinish = false;
        start = 0;
        if(isRunning){
            isStale = true;
            return;
        }
        getOwnerLogHome();
    }

    /**
     * Sends one page request from start. The answer arrives in onEventMainThread, which clears
     * isRunning.
     */
    private void getOwnerLogHome(){
        if(isFinish || isRunning){
            return;
        }
        isRunning = true;
        logController.getOwnerLogHome(start, limit, search);
    }

    public void onEventMainThread(BaseEntity<OwnerLogHomeEvent> event) {
        // Only events of this type are pages for this screen; other events of the same class pass
        // unhandled.
        if (event.getType() == R.string.log_owner_detail) {
            // Example: the date changes while the page at start 15 is pending. refresh has set
            // start to 0 and isStale, so this page is dropped and refresh then sends the new query
            // from 0.
            if (isStale) {
                isStale = false;
                isRunning = false;
                refresh();
                return;
            }
            // start is 0 only for the first page of a query. So the header and the list are
            // replaced once per query, and later pages append.
            if (start == 0) {
                setHeadData(event.getData());
                ownerLogHomeAdapter.clear();
            }
            // Example with limit 15: pages of 15 and then 7 rows give start 15, then 22. The 7-row
            // page sets isFinish.
            if (event.getData().getList().size() < limit) {
                isFinish = true;
            }
            start = start + event.getData().getList().size();
            ownerLogHomeAdapter.addAll(event.getData().getList());
            isRunning = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-registers after the select-pay screen unregistered this screen. A page answered
        // meanwhile was missed, so it no longer holds back a reload.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            isRunning = false;
            isStale = false;
        }
        if (resultCode == 1) {
            switch (requestCode) {
                case 15:
                    // Fields the search screen does not set, such as the owed and paid filters,
                    // come back as they were sent.
                    search = (OwnerLogHomeSearch) data.getSerializableExtra("SEARCH");
                    tv_date_start.setText(search.getBegin_date());
                    tv_date_end.setText(search.getEnd_date());
                    refresh();
                    break;
                case 26://选单&下单收款
                    refresh();
                    break;
            }
        }
    }
}
